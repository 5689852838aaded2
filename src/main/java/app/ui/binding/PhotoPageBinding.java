/*
 * Binds the photo_page layout. It exposes a zoomable PhotoView, a SwipeRefreshLayout and a toolbar
 * on a LinearLayout root. bind looks up three required ids in order and throws, naming the first
 * absent one. inflate creates the tree, optionally adds it to the parent, and then binds it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;

import net.garnovan.android.photoexifeditor.R;

public final class PhotoPageBinding {
    private final LinearLayout rootView;

    public final PhotoView photoView;
    public final SwipeRefreshLayout refreshLayout;
    /**
     * Typed as the AppCompat Toolbar, so a MaterialToolbar, which subclasses it, also passes the
     * cast in bind.
     */
    public final Toolbar toolbar;

    private PhotoPageBinding(LinearLayout rootView,
                             PhotoView photoView,
                             SwipeRefreshLayout refreshLayout,
                             Toolbar toolbar) {
        this.rootView = rootView;
        this.photoView = photoView;
        this.refreshLayout = refreshLayout;
        this.toolbar = toolbar;
    }

    public static PhotoPageBinding bind(View view) {
        // R.id.image must hold a PhotoView here, whereas other bindings cast the same id to
        // ImageView or AppCompatImageView. Each layout supplies its own widget under that id.
        int id = R.id.image;
        PhotoView photo = (PhotoView) ViewBindings.findChildViewById(view, id);
        if (photo != null) {
            id = R.id.refresh_layout;
            SwipeRefreshLayout refresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(view, id);
            if (refresh != null) {
                id = R.id.toolbar;
                Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, id);
                if (toolbar != null) {
                    return new PhotoPageBinding((LinearLayout) view, photo, refresh, toolbar);
                }
            }
        }
        // id holds the last id searched. For example, with the image and refresh layout present
        // but no toolbar, the message names toolbar.
        throw new NullPointerException("Missing required view with ID: "
                .concat(view.getResources().getResourceName(id)));
    }

    public static PhotoPageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.photo_page, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
