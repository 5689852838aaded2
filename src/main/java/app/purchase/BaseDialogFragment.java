/*
 * A base DialogFragment for the purchase screens. In onCreate it stores the host activity, the
 * application, the child fragment manager and a logger named after the runtime subclass, and every
 * helper below relies on these. The dialog it builds lets subclasses block the Back key. It also
 * offers one-call builders that show AlertDialogs, and it drives an inline content panel:
 * bindContent registers the panel, bindDialogButtons fills it and shows it, and hideContent hides
 * it again. bindContent must run before the other two. Toasts go through one tracked instance so
 * that a new message replaces the old one.
 */
package app.purchase;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import org.apache.log4j.Logger;

import app.core.BaseActivity;
import app.core.BaseApplication;
import app.storage.LogFactory;
import net.garnovan.android.photoexifeditor.R;

public class BaseDialogFragment extends DialogFragment {
   protected BaseDialogFragment baseFragment;
   protected BaseActivity host;
   protected BaseApplication application;
   protected FragmentManager childFragmentManager;
   protected Logger logger;
   private View contentView;
   private Toast toast;

   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Style 1 is DialogFragment.STYLE_NO_TITLE, so no title bar is drawn. The current theme is
      // passed through unchanged.
      this.setStyle(1, this.getTheme());
      // The Back handler of the anonymous Dialog reads this field. Because the call is virtual, a
      // subclass's isBackBlocked override takes effect.
      this.baseFragment = this;
      // The host activity must be a BaseActivity, or this cast throws. Later helpers build dialogs
      // and toasts on this host, so they must not run before onCreate.
      this.host = (BaseActivity)this.getActivity();
      this.application = (BaseApplication)this.host.getApplication();
      this.childFragmentManager = this.getChildFragmentManager();
      this.logger = LogFactory.getLogger(this.getClass().getSimpleName());
   }

   /**
    * Subclasses return true to stop the Back key from dismissing the dialog, for example while an
    * operation is still running.
    */
   public boolean isBackBlocked() {
      return false;
   }

   public Dialog onCreateDialog(Bundle savedInstanceState) {
      // This builds a plain themed Dialog. Back presses reach the default handling, which
      // dismisses the dialog, only when isBackBlocked returns false.
      return new Dialog(this.getActivity(), this.getTheme()) {
         public void onBackPressed() {
            if(!BaseDialogFragment.this.baseFragment.isBackBlocked()) {
               super.onBackPressed();
            }

         }
      };
   }

   public void onDestroyView() {
      super.onDestroyView();
   }

   public boolean onOptionsItemSelected(MenuItem item) {
      return false;
   }

   /**
    * This resolves the message resource to text, then delegates to createTwoButtonDialog.
    */
   public AlertDialog createTwoButtonDialogById(int title, int message, int buttonYes, DialogInterface.OnClickListener yesListener, int buttonNo, DialogInterface.OnClickListener noListener) {
      return this.createTwoButtonDialog(title, this.getString(message), buttonYes, yesListener, buttonNo, noListener);
   }

   public AlertDialog createOkDialogById(int title, int message, DialogInterface.OnClickListener positiveListener) {
      return this.createOkDialog(title, this.getString(message), positiveListener);
   }

   /**
    * The dialog is built on the host activity and shown at once, so the AlertDialog returned is
    * already on screen.
    */
   public AlertDialog createTwoButtonDialog(int title, String message, int buttonYes, DialogInterface.OnClickListener yesListener, int buttonNo, DialogInterface.OnClickListener noListener) {
      return (new AlertDialog.Builder(this.host)).setTitle(title).setMessage(message).setPositiveButton(buttonYes, yesListener).setNegativeButton(buttonNo, noListener).show();
   }

   public AlertDialog createOkDialog(int title, String message, DialogInterface.OnClickListener positiveListener) {
      // The single button always uses the platform's OK label.
      return (new AlertDialog.Builder(this.host)).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, positiveListener).show();
   }

   /**
    * A null view is ignored and leaves any earlier panel in place. A registered panel starts
    * hidden (GONE) and loses any click listener until bindDialogButtons fills it.
    */
   protected void bindContent(View view) {
      if(view != null) {
         this.contentView = view;
         this.contentView.setVisibility(8);
         this.contentView.setOnClickListener((View.OnClickListener)null);
      }

   }

   /**
    * This does nothing until bindContent has registered a panel. The title resource id is stored
    * as the panel's tag and shown in message_text. A button title of -1 hides that button. For
    * example, positiveTitle -1 with a real negativeTitle shows only the negative button.
    */
   protected void bindDialogButtons(int title, int positiveTitle, View.OnClickListener positiveListener, int negativeTitle, View.OnClickListener negativeListener) {
      if(this.contentView != null) {
         this.contentView.setTag(Integer.valueOf(title));
         ((TextView)this.contentView.findViewById(R.id.message_text)).setText(title);
         Button positiveButton = (Button)this.contentView.findViewById(R.id.positive_button);
         // -1 marks "no positive button". Any other value is taken as a string resource id.
         boolean hasPositiveButton = positiveTitle != -1;
         if(hasPositiveButton) {
            positiveButton.setText(positiveTitle);
            positiveButton.setOnClickListener(positiveListener);
         }

         // 0 is View.VISIBLE and 8 is View.GONE, so a missing button also takes up no space.
         positiveButton.setVisibility(hasPositiveButton?0:8);
         Button negativeButton = (Button)this.contentView.findViewById(R.id.negative_button);
         boolean hasNegativeButton = negativeTitle != -1;
         if(hasNegativeButton) {
            negativeButton.setText(negativeTitle);
            negativeButton.setOnClickListener(negativeListener);
         }

         negativeButton.setVisibility(hasNegativeButton?0:8);
         // The panel is made visible only after both buttons are set up, so it never shows
         // half-filled.
         this.contentView.setVisibility(0);
      }

   }

   protected void hideContent() {
      if(this.contentView != null) {
         this.contentView.setVisibility(8);
      }

   }

   /**
    * Duration 0 is Toast.LENGTH_SHORT.
    */
   protected void showToastById(int id) {
      this.showToastWithDuration(this.host.getString(id), 0);
   }

   protected void showToast(String string) {
      this.showToastWithDuration(string, 0);
   }

   protected void showToastWithDuration(String string, int length) {
      // This cancels the previous toast so that quick calls replace each other instead of queuing.
      // Only the latest toast is tracked.
      if(this.toast != null) {
         this.toast.cancel();
      }

      this.toast = Toast.makeText(this.host, string, length);
      this.toast.show();
   }
}
