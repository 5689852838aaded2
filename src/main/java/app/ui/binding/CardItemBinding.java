/*
 * Gives typed access to the four children of the card_item layout: a button, a card, a title text
 * and a toolbar. Each one is looked up once and kept in a final field. Either inflate builds the
 * tree and passes it to bind, or a caller passes an existing tree straight to bind. Both paths
 * return a complete binding or throw, so callers never see a null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import net.garnovan.android.photoexifeditor.R;

public final class CardItemBinding {
    private final LinearLayout rootView;

    public final MaterialButton actionButton;
    public final MaterialCardView cardView;
    public final MaterialTextView titleView;
    public final MaterialToolbar toolbar;

    private CardItemBinding(LinearLayout rootView,
                            MaterialButton actionButton,
                            MaterialCardView cardView,
                            MaterialTextView titleView,
                            MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.cardView = cardView;
        this.titleView = titleView;
        this.toolbar = toolbar;
    }

    public static CardItemBinding bind(View view) {
        // id always holds the id of the lookup in progress, so the exception names the first child
        // that came back null. For example, with no card_view child, the walk stops at the second
        // check and the message names card_view.
        int id = R.id.action_button;
        MaterialButton action = (MaterialButton) ViewBindings.findChildViewById(view, id);
        if (action != null) {
            id = R.id.card_view;
            MaterialCardView card = (MaterialCardView) ViewBindings.findChildViewById(view, id);
            if (card != null) {
                id = R.id.card_title;
                MaterialTextView title = (MaterialTextView) ViewBindings.findChildViewById(view, id);
                if (title != null) {
                    id = R.id.toolbar;
                    MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(view, id);
                    if (toolbar != null) {
                        // This cast throws ClassCastException, not the NullPointerException below,
                        // when the layout's top view is not a LinearLayout.
                        return new CardItemBinding((LinearLayout) view, action, card, title, toolbar);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: "
                .concat(view.getResources().getResourceName(id)));
    }

    public static CardItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Giving parent to the inflater lets it build layout params for that container. Passing
        // false means addView below attaches the view only once. If attachToParent is true, parent
        // must be non-null.
        View view = inflater.inflate(R.layout.card_item, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
