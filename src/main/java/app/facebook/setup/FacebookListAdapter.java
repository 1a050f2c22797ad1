/*
 * Backs a RecyclerView that lists either Facebook pages or Facebook groups, chosen by mode, and
 * highlights one chosen row. Each row is inflated into a CardHolder wrapped in an ItemViewHolder.
 * Binding fills in the name and marks the icon selected when the row's index equals
 * selectedPosition. A click goes through ItemClickListener, which stores the chosen page or group
 * on the shared LivePagesViewModel, moves selectedPosition and refreshes every row.
 */
package app.facebook.setup;

import app.capsule.FacebookGroup;
import app.capsule.FacebookPage;

import app.broadcast.LivePagesViewModel;

import app.binding.CardHolder;

import androidx.viewbinding.ViewBindings;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.velvetro.swishLive.R;

import java.util.List;

import kotlin.collections.EmptyList;

public final class FacebookListAdapter extends RecyclerView.Adapter {
    public final LivePagesViewModel viewModel;
    /**
     * Index of the highlighted row. -1 matches no position, so nothing is highlighted until a row
     * is clicked. It is an index, not an item, so replacing pages or groups keeps the highlight on
     * the same index.
     */
    public int selectedPosition = -1;
    public StreamMode mode = StreamMode.Pages;
    public List<FacebookPage> pages = EmptyList.INSTANCE;
    public List<FacebookGroup> groups = EmptyList.INSTANCE;

    public FacebookListAdapter(LivePagesViewModel livePagesViewModel) {
        Intrinsics.checkNotNullParameter(livePagesViewModel, "facebookViewModel");
        this.viewModel = livePagesViewModel;
    }

    @Override
    public final int getItemCount() {
        // Ordinal 1 counts groups. Ordinal 0 and any other value count pages.
        int ordinal = this.mode.ordinal();
        if (ordinal == 0) {
            return this.pages.size();
        }
        if (ordinal != 1) {
            return this.pages.size();
        }
        return this.groups.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(itemViewHolder, "holder");
        int ordinal = this.mode.ordinal();
        CardHolder cardHolder = itemViewHolder.binding;
        if (ordinal == 0) {
            final FacebookPage facebookPage = this.pages.get(i);
            Intrinsics.checkNotNullParameter(facebookPage, "page");
            cardHolder.nameText.setText(facebookPage.getName());
            // setSelected runs on every bind, not only for the selected row, so a recycled view
            // loses any highlight left over from an earlier position.
            cardHolder.iconView.setSelected(i == this.selectedPosition);
            // Type 0 makes the listener cast item to a page. The position is captured here, so the
            // listener holds the index this row had at bind time.
            itemViewHolder.itemView.setOnClickListener(new ItemClickListener(this, facebookPage, i, 0));
            return;
        }
        if (ordinal != 1) {
            return;
        }
        final FacebookGroup facebookGroup = this.groups.get(i);
        Intrinsics.checkNotNullParameter(facebookGroup, "group");
        cardHolder.nameText.setText(facebookGroup.getName());
        cardHolder.iconView.setSelected(i == this.selectedPosition);
        itemViewHolder.itemView.setOnClickListener(new ItemClickListener(this, facebookGroup, i, 1));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // attachToRoot is false because the RecyclerView adds the row itself. The viewType
        // argument is ignored because every row uses one layout.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(2131558666, viewGroup, false);
        // missingId always names the first view that was not found, so the exception message
        // reports that view's resource name.
        int missingId = R.id.iconView;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(inflate, R.id.iconView);
        if (imageView != null) {
            missingId = R.id.nameText;
            TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.nameText);
            if (textView != null) {
                return new ItemViewHolder(new CardHolder((ConstraintLayout) inflate, imageView, textView, 0));
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }
}
