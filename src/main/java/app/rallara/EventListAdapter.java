/*
 * Paging adapter that shows RallaRaApiFeed events as rows. onCreateViewHolder inflates a row and
 * looks up one image view and four TextViews, in that order, wraps them in an EglContextList
 * inside an EventViewHolder, and throws naming the first view not found. onBindViewHolder reads
 * the feed from the differ's presenter and fills in the name, description, start and end texts. It
 * marks the image selected when the row's position equals selectedPosition and sets a
 * PositionClickListener built for that row.
 */
package app.rallara;

import app.capsule.RallaRaApiFeed;

import viewbinding.ViewFinder;

import clickhandlers.PositionClickListener;

import app.ui.actions.ObserverLambda;

import paging.PagingListAdapter;
import paging.PagingRepository;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function1;

import layouts.EglContextList;

import kotlin.jvm.internal.Intrinsics;

public final class EventListAdapter extends PagingListAdapter {
    public final Function1 onEventSelected;
    /**
     * -1 matches no row, because bound positions start at 0.
     */
    public int selectedPosition;

    public EventListAdapter(ObserverLambda onEventSelected) {
        this.onEventSelected = onEventSelected;
        this.selectedPosition = -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder genericHolder, int position) {
        EventViewHolder holder = (EventViewHolder) genericHolder;

        Intrinsics.checkNotNullParameter(holder, "holder");

        // Reads the item at `position` while the differ is flagged as being read from
        PagingRepository repository = this.differ;
        Object item;
        // The finally block resets inGetItem even when get throws, so the flag is never left set
        // after this read.
        try {
            repository.inGetItem = true;
            item = repository.presenter.get(position);
        } finally {
            repository.inGetItem = false;
        }
        RallaRaApiFeed feed = (RallaRaApiFeed) item;
        Intrinsics.checkNotNull(feed);

        EglContextList binding = holder.binding;
        ((TextView) binding.fifthView).setText(feed.getName());
        ((TextView) binding.secondView).setText(feed.getDescription());

        String rawStart = feed.getStart();
        String startText = null;
        if (rawStart != null) {
            // The raw start string and the two pattern strings go to d_2.k; a null start skips the
            // call, and setText(null) then leaves the view empty.
            startText = com.bumptech.glide.d_2.k(rawStart, "dd/MM/yyyy HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
        }
        TextView startView = (TextView) binding.fourthView;
        startView.setText(startText);

        String rawEnd = feed.getEnd();
        String endText = null;
        if (rawEnd != null) {
            endText = com.bumptech.glide.d_2.k(rawEnd, "dd/MM/yyyy HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
        }
        TextView endView = (TextView) binding.thirdView;
        endView.setText(endText);

        // With selectedPosition 2, only the row bound at position 2 gets true; every other row is
        // set to false, so a recycled view does not keep an old selection.
        boolean isSelected = position == selectedPosition;
        ((AppCompatImageView) binding.firstView).setSelected(isSelected);

        View root = holder.itemView;
        // Each bind installs a new listener that captures this row's position and feed and
        // replaces the one left from the view's previous item.
        PositionClickListener listener = new PositionClickListener(this, position, feed, 3);
        root.setOnClickListener(listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(2131558684, parent, false);

        // missingId is set to each id just before that id is looked up; if the image is found but
        // the name view is not, it still holds the name view's id when the lookup chain ends.
        int missingId = 2131362470;
        AppCompatImageView iconView = (AppCompatImageView) ViewFinder.findChildViewById(view, 2131362470);
        if (iconView != null) {
            missingId = 2131362521;
            TextView nameView = (TextView) ViewFinder.findChildViewById(view, 2131362521);
            if (nameView != null) {
                missingId = 2131362522;
                TextView descView = (TextView) ViewFinder.findChildViewById(view, 2131362522);
                if (descView != null) {
                    missingId = 2131362527;
                    TextView startView = (TextView) ViewFinder.findChildViewById(view, 2131362527);
                    if (startView != null) {
                        missingId = 2131362528;
                        TextView endView = (TextView) ViewFinder.findChildViewById(view, 2131362528);
                        if (endView != null) {
                            EglContextList binding = new EglContextList(
                                (ConstraintLayout) view, iconView, nameView, descView, startView, endView, 13);
                            return new EventViewHolder(binding);
                        }
                    }
                }
            }
        }

        // Reached only when a lookup returned null, so the message names the view that was not
        // found.
        String missing = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(missing));
    }
}
