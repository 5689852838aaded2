/*
 * Shows an AlertDialog with a progress bar, in one of two layouts chosen by the style field when
 * the dialog is created: a spinner layout with its own message text, or a horizontal layout with a
 * count label and a percent label. Setters called before onCreate have no bar to write to, so they
 * park their values in the pending fields. onCreate inflates the layout, replays those values
 * through the same setters and only then hands over to AlertDialog. In the horizontal style each
 * change queues a Handler message that redraws both labels. runSafely and postToMessageView close
 * the dialog before running follow-up work.
 */
package net.garnovan.android.photoexifeditor.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.google.android.material.textview.MaterialTextView;

import java.text.NumberFormat;

import net.garnovan.android.photoexifeditor.R;

public class ProgressDialogView extends androidx.appcompat.app.AlertDialog {

    private static final int STYLE_SPINNER = 0;
    private static final int STYLE_HORIZONTAL = 1;

    /**
     * Closes the given dialog if its host is still alive, then runs the task; the task is dropped
     * when the host activity is finishing or destroyed.
     */
    public static void runSafely(ProgressDialogView progressDialogView, Runnable runnable) {
        progressDialogView.dismissAndRun(runnable);
    }


    /**
     * True between onStart and onStop; setProgress writes straight to the bar only while this is
     * set.
     */
    private boolean shown;

    private int style = STYLE_SPINNER;

    private MaterialTextView messageText;


    private ProgressBar progressBar;
    /**
     * Values given before onCreate builds the bar; onCreate replays only those greater than zero,
     * so zero or negative ones are ignored. The increments add up across calls, e.g.
     * incrementProgress(3) then incrementProgress(4) stores 7.
     */
    private int pendingProgress;
    private int pendingSecondaryProgress;
    private int pendingMax;
    private int pendingProgressIncrement;
    private int pendingSecondaryIncrement;
    private Drawable progressDrawable;
    private Drawable indeterminateDrawable;
    private CharSequence pendingMessage;
    private boolean pendingIndeterminate;
    private String progressFormat;
    private Handler progressHandler;
    private MaterialTextView progressNumberText;
    private MaterialTextView percentText;
    private NumberFormat percentFormat;

    private final Context context;

    public ProgressDialogView(Context context) {
        super(context);
        this.context = context;
        initFormats();
    }

    /**
     * Queues at most one label refresh: if message 0 is still waiting, it already covers this
     * change, so a burst of updates redraws once with the bar's values at that time.
     */
    private void sendProgressUpdate() {
        if (this.style == STYLE_HORIZONTAL && this.progressHandler != null
                && !this.progressHandler.hasMessages(0)) {
            this.progressHandler.sendEmptyMessage(0);
        }
    }

    /**
     * '%1d/%2d' renders progress 30 of max 120 as '30/120'; with no fraction digits the percent
     * format shows 0.25 as a whole percentage, e.g. 25% in an English locale.
     */
    private void initFormats() {
        this.progressFormat = "%1d/%2d";
        this.percentFormat = NumberFormat.getPercentInstance();
        this.percentFormat.setMaximumFractionDigits(0);
    }

    /**
     * When the context is an Activity that is finishing or destroyed, neither dismiss nor the
     * action runs; a context that is not an Activity counts as alive. An IllegalArgumentException
     * from dismiss, as when the window is no longer attached, also drops the action.
     */
    private void dismissAndRun(Runnable action) {
        boolean destroyed = false;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            destroyed = activity.isFinishing() || activity.isDestroyed();
        }
        if (!destroyed) {
            try {
                if (isShowing()) {
                    dismiss();
                }
            } catch (IllegalArgumentException e) {
                destroyed = true;
            }
            if (!destroyed) {
                action.run();
            }
        }
    }

    public void setIndeterminate(boolean indeterminate) {
        if (progressBar != null) {
            progressBar.setIndeterminate(indeterminate);
        } else {
            pendingIndeterminate = indeterminate;
        }
    }

    public void setIndeterminateDrawable(Drawable indeterminateDrawable) {
        if (progressBar != null) {
            progressBar.setIndeterminateDrawable(indeterminateDrawable);
        } else {
            this.indeterminateDrawable = indeterminateDrawable;
        }
    }

    public void setMax(int max) {
        if (progressBar != null) {
            progressBar.setMax(max);
            sendProgressUpdate();
        } else {
            pendingMax = max;
        }
    }

    /**
     * Unlike the other setters this tests shown, so until onStart the value is stored in
     * pendingProgress rather than written to the bar.
     */
    public void setProgress(int value) {
        if (shown) {
            progressBar.setProgress(value);
            sendProgressUpdate();
        } else {
            pendingProgress = value;
        }
    }

    public void setProgressDrawable(Drawable d) {
        if (progressBar != null) {
            progressBar.setProgressDrawable(d);
        } else {
            progressDrawable = d;
        }
    }

    public void setSecondaryProgress(int secondaryProgress) {
        if (progressBar != null) {
            progressBar.setSecondaryProgress(secondaryProgress);
            sendProgressUpdate();
        } else {
            pendingSecondaryProgress = secondaryProgress;
        }
    }

    /**
     * Sets the message shown by the dialog. If the dialog has not been created
     * yet, the message is stored and applied in {@link #onCreate(Bundle)}.
     *
     * @param message The message to display.
     */
    @Override
    public void setMessage(final CharSequence message) {
        // The horizontal layout has no message view of its own and uses AlertDialog's message; the
        // spinner layout writes into its message text.
        if (progressBar != null) {
            if (style == STYLE_HORIZONTAL) {
                super.setMessage(message);
            } else {
                messageText.setText(message);
            }
        } else {
            pendingMessage = message;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // AlertDialog lays out its content in super.onCreate from the view given to setView, which
        // is why that call comes last here.
        LayoutInflater inflater = LayoutInflater.from(context);
        if (style == STYLE_HORIZONTAL) {
            progressHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    // Update the number and percent
                    int progress = progressBar.getProgress();
                    int max = progressBar.getMax();
                    if (progressFormat != null) {
                        String format = progressFormat;
                        progressNumberText.setText(String.format(format, progress, max));
                    } else {
                        progressNumberText.setText("");
                    }
                    if (percentFormat != null) {
                        // Share of max as a fraction: progress 30 of max 120 gives 0.25, shown in
                        // bold as a whole percentage.
                        double percent = (double) progress / (double) max;
                        SpannableString tmp = new SpannableString(percentFormat.format(percent));
                        tmp.setSpan(new StyleSpan(Typeface.BOLD), 0, tmp.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        percentText.setText(tmp);
                    } else {
                        percentText.setText("");
                    }
                }
            };

            View view = inflater.inflate(R.layout.layout_x_alert_progress_dialog, null);
            progressBar = view.findViewById(R.id.progress);
            progressNumberText = view.findViewById(R.id.progress_number);
            percentText = view.findViewById(R.id.progress_percent);
            setView(view);
        } else {
            View view = inflater.inflate(R.layout.layout_x_progress_dialog, null);
            progressBar = view.findViewById(R.id.progress);
            messageText = view.findViewById(R.id.message);
            setView(view);
        }
        // Each setter now sees a non-null progressBar and writes through, except setProgress,
        // which still depends on shown.
        if (pendingMax > 0) {
            setMax(pendingMax);
        }
        if (pendingProgress > 0) {
            setProgress(pendingProgress);
        }
        if (pendingSecondaryProgress > 0) {
            setSecondaryProgress(pendingSecondaryProgress);
        }
        if (pendingProgressIncrement > 0) {
            incrementProgress(pendingProgressIncrement);
        }
        if (pendingSecondaryIncrement > 0) {
            incrementSecondaryProgress(pendingSecondaryIncrement);
        }
        if (progressDrawable != null) {
            setProgressDrawable(progressDrawable);
        }
        if (indeterminateDrawable != null) {
            setIndeterminateDrawable(indeterminateDrawable);
        }
        if (pendingMessage != null) {
            setMessage(pendingMessage);
        }
        setIndeterminate(pendingIndeterminate);
        sendProgressUpdate();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        shown = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        shown = false;
    }

    /**
     * Needs the spinner layout to be created, since only it sets messageText; r then runs on that
     * view's queue after the dialog is dismissed.
     */
    public void postToMessageView(final Runnable r) {
        messageText.post(() -> runSafely(ProgressDialogView.this, r));
    }

    public void incrementProgress(int diff) {
        if (progressBar != null) {
            progressBar.incrementProgressBy(diff);
            sendProgressUpdate();
        } else {
            pendingProgressIncrement += diff;
        }
    }

    public void incrementSecondaryProgress(int diff) {
        if (progressBar != null) {
            progressBar.incrementSecondaryProgressBy(diff);
            sendProgressUpdate();
        } else {
            pendingSecondaryIncrement += diff;
        }
    }

}
