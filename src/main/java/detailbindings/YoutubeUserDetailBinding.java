/*
 * Looks up the four views of the YouTube detail layout by id in bind and keeps them together with
 * the root. As a ViewBinding, it hands the root back through getRoot.
 */
package detailbindings;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvetro.swishLive.R;

/**
 * Views of R.layout.youtube_detail_layout (YoutubeUserDetailView): the channel's avatar and title,
 * the privacy setting and the refresh button.
 */
public final class YoutubeUserDetailBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ImageView avatar;
    public final TextView titleView;
    public final TextView privacyText;
    public final ImageButton refreshButton;

    /**
     * The constructor is private, so bind, which does the lookups, is the only way to make one.
     */
    private YoutubeUserDetailBinding(ConstraintLayout rootView, ImageView avatar, TextView titleView, TextView privacyText,
                                     ImageButton refreshButton) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.titleView = titleView;
        this.privacyText = privacyText;
        this.refreshButton = refreshButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static YoutubeUserDetailBinding bind(View view) {
        // The root must be a ConstraintLayout or the cast throws. A child id missing from the
        // layout leaves that field null, since findChildViewById returns null for an id it can't
        // find.
        return new YoutubeUserDetailBinding((ConstraintLayout) view,
                ViewBindings.findChildViewById(view, R.id.youtube_detail_avatar),
                ViewBindings.findChildViewById(view, R.id.youtube_detail_title),
                ViewBindings.findChildViewById(view, R.id.youtube_detail_privacy),
                ViewBindings.findChildViewById(view, R.id.youtube_detail_refresh_button));
    }
}
