/*
 * Handles a row click for several RecyclerView adapters and picks the action by type. Types 0 and
 * 1 store a page or a group on a FacebookListAdapter's view model. Type 2 moves the selection in a
 * SportAdapter and reports the sport. Type 3 moves the selection in a ScreenShapeDelegate only if
 * its predicate accepts the feed. Any other value passes an image click to a PartnerWallAdapter.
 * Adapter and item are held as plain types and cast in onClick, so type must match what was passed
 * in or the cast throws ClassCastException.
 */
package app.facebook.setup;

import app.capsule.RallaRaAPIFeed;
import app.capsule.FacebookGroup;
import app.capsule.FacebookPage;

import app.broadcast.LivePagesViewModel;

import app.scoreboard.PartnerWallAdapter;

import app.shape.ScreenShapeDelegate;

import app.sport.SportConfig;

import app.sport2.SportAdapter;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Bitmap;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemClickListener implements View.OnClickListener {
    public final int type;
    public final RecyclerView.Adapter adapter;
    public final Object item;
    public final int position;

    public ItemClickListener(FacebookListAdapter adapter, Object item, int position, int type) {
        this.type = type;
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    /**
     * Takes any adapter, with position before item, unlike the other constructor, which takes item
     * first.
     */
    public ItemClickListener(RecyclerView.Adapter adapter, int position, Object item, int type) {
        this.type = type;
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        int position = this.position;
        Object item = this.item;
        RecyclerView.Adapter adapter = this.adapter;
        switch (type) {
            case 0:
                {
                    FacebookListAdapter facebookListAdapter = (FacebookListAdapter) adapter;
                    FacebookPage facebookPage = (FacebookPage) item;
                    Intrinsics.checkNotNullParameter(facebookListAdapter, "this$0");
                    Intrinsics.checkNotNullParameter(facebookPage, "$facebookPage");
                    LivePagesViewModel livePagesViewModel = facebookListAdapter.viewModel;
                    livePagesViewModel.getClass();
                    // Selecting a page replaces facebookUser. The full refresh then rebinds every
                    // row, so only the clicked position ends up highlighted.
                    livePagesViewModel.facebookUser = facebookPage;
                    facebookListAdapter.selectedPosition = position;
                    facebookListAdapter.notifyDataSetChanged();
                    return;
                }
            case 1:
                {
                    FacebookListAdapter facebookListAdapter = (FacebookListAdapter) adapter;
                    FacebookGroup facebookGroup = (FacebookGroup) item;
                    Intrinsics.checkNotNullParameter(facebookListAdapter, "this$0");
                    Intrinsics.checkNotNullParameter(facebookGroup, "$facebookGroup");
                    LivePagesViewModel livePagesViewModel = facebookListAdapter.viewModel;
                    livePagesViewModel.getClass();
                    // A group is stored in youtubeUser, not in facebookUser, so the page choice
                    // and the group choice stay in separate fields.
                    livePagesViewModel.youtubeUser = facebookGroup;
                    facebookListAdapter.selectedPosition = position;
                    facebookListAdapter.notifyDataSetChanged();
                    return;
                }
            case 2:
                {
                    SportAdapter sportAdapter = (SportAdapter) adapter;
                    SportConfig sportConfig = (SportConfig) item;
                    Intrinsics.checkNotNullParameter(sportAdapter, "this$0");
                    Intrinsics.checkNotNullParameter(sportConfig, "$sport");
                    // Only the old and new rows are rebound. notifyItemChanged schedules the
                    // rebind for the next layout pass, so setting selectedPosition after the first
                    // call still shows in both rows.
                    sportAdapter.notifyItemChanged(sportAdapter.selectedPosition);
                    sportAdapter.selectedPosition = position;
                    sportAdapter.notifyItemChanged(position);
                    sportAdapter.listener.invoke(sportConfig);
                    return;
                }
            case 3:
                {
                    ScreenShapeDelegate screenShapeDelegate = (ScreenShapeDelegate) adapter;
                    RallaRaAPIFeed apiFeed = (RallaRaAPIFeed) item;
                    Intrinsics.checkNotNullParameter(screenShapeDelegate, "this$0");
                    screenShapeDelegate.notifyItemChanged(screenShapeDelegate.selectedPosition);
                    screenShapeDelegate.notifyItemChanged(position);
                    // Both rows are rebound whatever the outcome, but the selection moves only
                    // when the predicate returns true. Otherwise the old row stays selected.
                    if (((Boolean) screenShapeDelegate.predicate.invoke(apiFeed)).booleanValue()) {
                        screenShapeDelegate.selectedPosition = position;
                    }
                    return;
                }
            default:
                {
                    PartnerWallAdapter partnerWallAdapter = (PartnerWallAdapter) adapter;
                    Bitmap bitmap = (Bitmap) item;
                    Intrinsics.checkNotNullParameter(partnerWallAdapter, "this$0");
                    Intrinsics.checkNotNullParameter(bitmap, "$image");
                    // The position is boxed to Integer because clickHandler takes objects. The
                    // handler runs before the full refresh, so the refresh shows any change it
                    // makes.
                    Integer index = position;
                    partnerWallAdapter.clickHandler.invoke(index, bitmap);
                    partnerWallAdapter.notifyDataSetChanged();
                    return;
                }
        }
    }
}
