/*
 * Starts coroutines by resuming their intercepted continuation with Unit, so the dispatcher
 * decides where the first step runs. If starting throws, the failure is delivered to the
 * completion continuation as a failed Result and then rethrown to the caller.
 */
package coroutine.util;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

import coroutines.Continuation;

import functions.Function1;
import functions.Function2;

import internal.DispatchedContinuationKt;

import intrinsics.IntrinsicsKt;

public abstract class CoroutineStartKt {
   public static final void startCoroutine(Continuation block, Continuation completion) {
      try {
         // The block is already a continuation. It is only wrapped by its interceptor and resumed
         // with Unit, with no cancellation callback.
         DispatchedContinuationKt.resumeCancellableWith$default(IntrinsicsKt.intercepted(block), Result.b(Unit.INSTANCE), (Function1)null, 2, (Object)null);
      } catch (Throwable failure) {
         resumeWithFailure(completion, failure);
      }

   }

   public static void startCoroutineCancellable$default(Function2 fn, Object receiver, Continuation completion, Function1 onCancellation, int mask, Object unused) {
      // Bit 4 set means the caller left onCancellation out, so it becomes null.
      if ((mask & 4) != 0) {
         onCancellation = null;
      }
      startCoroutineCancellable(fn, receiver, completion, onCancellation);
   }

   public static final void startCoroutineCancellable(Function2 fn, Object receiver, Continuation completion, Function1 onCancellation) {
      try {
         // This builds the coroutine from fn with receiver and completion, then wraps it with the
         // context's interceptor before the first resume.
         Continuation e = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(fn, receiver, completion));
         DispatchedContinuationKt.resumeCancellableWith(e, Result.b(Unit.INSTANCE), onCancellation);
      } catch (Throwable failure) {
         resumeWithFailure(completion, failure);
      }

   }

   /**
    * First the completion receives the failure as a Result. The throw then enters the catch, which
    * rethrows the same throwable, checked or not. If resumeWith itself throws, that exception
    * escapes instead.
    */
   private static final void resumeWithFailure(Continuation completion, Throwable e) {
      try {
         Object failure = Result.b(ResultKt.createFailure(e));
         completion.resumeWith(failure);
         throw e;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows any throwable unchanged without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
