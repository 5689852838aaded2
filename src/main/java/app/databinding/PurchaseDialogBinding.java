/*
 * Inflates purchase_dialog and holds its toolbar, product container, and the rows, buttons and
 * progress view for the paid app and the rewarded ad, each found once by id. The included message
 * layout is reached only through Content, whose root is the view with id content.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

import net.garnovan.android.photoexifeditor.R;

/**
 * Binds the upgrade dialog: the paid app and rewarded ad rows, the products and the message
 * with its two buttons.
 */
public final class PurchaseDialogBinding {
    private final View rootView;
    public final Content content;
    public final MaterialToolbar toolbar;
    public final LinearLayout productContainer;
    public final View paidAppLayout;
    public final Button paidAppButton;
    public final View rewardedAdLayout;
    public final Button rewardedAdButton;
    public final View rewardedAdProgress;
    public final View productsLayout;

    /** The included message with its buttons. */
    public static final class Content {
        /**
         * Null when the layout has no view with id content; the Content wrapper itself is always
         * created.
         */
        public final View root;

        Content(View root) {
            this.root = root;
        }
    }

    private PurchaseDialogBinding(View rootView) {
        this.rootView = rootView;
        this.content = new Content(ViewBindings.findChildViewById(rootView, R.id.content));
        this.toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
        this.productContainer = ViewBindings.findChildViewById(rootView, R.id.product_container);
        this.paidAppLayout = ViewBindings.findChildViewById(rootView, R.id.paid_app_layout);
        this.paidAppButton = ViewBindings.findChildViewById(rootView, R.id.paid_app_button);
        this.rewardedAdLayout = ViewBindings.findChildViewById(rootView, R.id.rewarded_ad_layout);
        this.rewardedAdButton = ViewBindings.findChildViewById(rootView, R.id.rewarded_ad_button);
        this.rewardedAdProgress = ViewBindings.findChildViewById(rootView, R.id.rewarded_ad_progress);
        this.productsLayout = ViewBindings.findChildViewById(rootView, R.id.products_layout);
    }

    public static PurchaseDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so parent still supplies the layout parameters, then added only when
        // attachToParent is set; that case needs a non-null parent.
        View view = inflater.inflate(R.layout.purchase_dialog, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return new PurchaseDialogBinding(view);
    }

    public View getRoot() {
        return rootView;
    }
}
