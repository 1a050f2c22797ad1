/*
 * Holds the views of the page or group list screen, found once after inflation so callers can use
 * them as fields. inflate is the only way to build one: it casts the inflated view to LinearLayout
 * and looks up the three children by id.
 */
package pagebinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.velvetro.swishLive.R;

/**
 * Views of R.layout.fragment_page_group (FacebookPageGroupFragment): the title, the list of pages or groups and the
 * text shown instead of the list.
 */
public final class PageGroupBinding {
    public final LinearLayout root;
    public final TextView title;
    public final RecyclerView recyclerView;
    public final TextView emptyView;

    private PageGroupBinding(LinearLayout root, TextView title, RecyclerView recyclerView, TextView emptyView) {
        this.root = root;
        this.title = title;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
    }

    public static PageGroupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, inflate returns parent instead of the layout's root, so the
        // cast below then needs parent to be a LinearLayout.
        View view = inflater.inflate(R.layout.fragment_page_group, parent, attachToParent);
        // findChildViewById returns null for an id it does not find, so that field is null and no
        // error is raised.
        return new PageGroupBinding((LinearLayout) view,
                ViewBindings.findChildViewById(view, R.id.page_group_title),
                ViewBindings.findChildViewById(view, R.id.page_group_list),
                ViewBindings.findChildViewById(view, R.id.page_group_empty));
    }
}
