/*
 * Holds no activity. invoke casts its argument to List and returns the result of the static
 * returnNullForList.
 */
package callbacks;

import java.util.List;
import kotlin.jvm.functions.Function1;

import net.garnovan.android.photoexifeditor.PhotoMapActivity;

/**
 * Callback for permissions left ungranted; the map activity does nothing with them.
 */
public final class PhotoMapNoopCallback implements Function1 {

    @Override
    public final Object invoke(Object list) {
        return PhotoMapActivity.returnNullForList((List) list);
    }
}
