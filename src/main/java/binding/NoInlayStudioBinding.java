/*
 * Inflates fragment_no_inlay_studio and binds its fourteen views to final fields in one pass.
 * inflate() hands the tree to bind(), which looks each view up by id in the order below and throws
 * naming the first one missing, so a returned binding always has every field set.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.pedro.rtplibrary.view.OpenGlView;
import com.velvetro.swishLive.R;

/**
 * View binding of the studio without a scoreboard (fragment_no_inlay_studio): the camera preview and the stream, camera and partner wall controls.
 */
public final class NoInlayStudioBinding implements ViewBinding {
    /**
     * Private ConstraintLayout root, returned by getRoot().
     */
    private final ConstraintLayout rootView;
    public final OpenGlView glView;
    public final ImageButton optionButton;
    public final TextView percentText;
    public final TextView messageText;
    public final ImageButton settings;
    /**
     * startStream is the one MaterialButton; settings, back, advantages, menu, rotate and mute are
     * ImageButtons.
     */
    public final MaterialButton startStream;
    public final SeekBar zoomSeekBar;
    /**
     * percentText, messageText, statusText and liveText share TextView, so their ids alone keep
     * them apart.
     */
    public final TextView statusText;
    public final TextView liveText;
    public final ImageButton back;
    public final ImageButton advantages;
    public final ImageButton menu;
    public final ImageButton rotate;
    public final ImageButton mute;

    /**
     * Private; only bind() calls it, passing the views in this exact positional order.
     */
    private NoInlayStudioBinding(ConstraintLayout rootView, OpenGlView glView, ImageButton optionButton, TextView percentText, TextView messageText, ImageButton settings, MaterialButton startStream, SeekBar zoomSeekBar, TextView statusText, TextView liveText, ImageButton back, ImageButton advantages, ImageButton menu, ImageButton rotate, ImageButton mute) {
        this.rootView = rootView;
        this.glView = glView;
        this.optionButton = optionButton;
        this.percentText = percentText;
        this.messageText = messageText;
        this.settings = settings;
        this.startStream = startStream;
        this.zoomSeekBar = zoomSeekBar;
        this.statusText = statusText;
        this.liveText = liveText;
        this.back = back;
        this.advantages = advantages;
        this.menu = menu;
        this.rotate = rotate;
        this.mute = mute;
    }

    /**
     * Narrows ViewBinding's View return type to ConstraintLayout.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without attaching so the parent still supplies layout params, then adds the root
     * itself if asked; attachToParent true needs a non-null parent.
     */
    public static NoInlayStudioBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_no_inlay_studio, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Every view must be in the layout: a missing one fails here with its resource name. */
    public static NoInlayStudioBinding bind(View rootView) {
        // id tracks the lookup in progress so missing() can report it.
        int id;
        id = R.id.no_inlay_gl_view;
        // Searches only below rootView and casts to OpenGlView: a different class under this id
        // throws ClassCastException.
        OpenGlView glView = ViewBindings.findChildViewById(rootView, id);
        if (glView == null) {
            // missing() always throws; the return statement only fits its declared type.
            return missing(rootView, id);
        }
        id = R.id.no_inlay_option_button;
        ImageButton optionButton = ViewBindings.findChildViewById(rootView, id);
        if (optionButton == null) {
            return missing(rootView, id);
        }
        id = R.id.no_inlay_percent_text;
        TextView percentText = ViewBindings.findChildViewById(rootView, id);
        if (percentText == null) {
            return missing(rootView, id);
        }
        id = R.id.no_inlay_message_text;
        TextView messageText = ViewBindings.findChildViewById(rootView, id);
        if (messageText == null) {
            return missing(rootView, id);
        }
        id = R.id.no_inlay_settings;
        ImageButton settings = ViewBindings.findChildViewById(rootView, id);
        if (settings == null) {
            return missing(rootView, id);
        }
        id = R.id.no_inlay_start_stream;
        // Must be a MaterialButton or subclass in the layout, not just any Button.
        MaterialButton startStream = ViewBindings.findChildViewById(rootView, id);
        if (startStream == null) {
            return missing(rootView, id);
        }
        id = R.id.no_inlay_zoom_seek_bar;
        // Bound from no_inlay_zoom_seek_bar into zoomSeekBar; the field name differs from the
        // baseball studio's zoomBar.
        SeekBar zoomSeekBar = ViewBindings.findChildViewById(rootView, id);
        if (zoomSeekBar == null) {
            return missing(rootView, id);
        }
        id = R.id.no_inlay_status_text;
        TextView statusText = ViewBindings.findChildViewById(rootView, id);
        if (statusText == null) {
            return missing(rootView, id);
        }
        id = R.id.no_inlay_live_text;
        TextView liveText = ViewBindings.findChildViewById(rootView, id);
        if (liveText == null) {
            return missing(rootView, id);
        }
        id = R.id.no_inlay_back;
        ImageButton back = ViewBindings.findChildViewById(rootView, id);
        if (back == null) {
            return missing(rootView, id);
        }
        id = R.id.no_inlay_advantages;
        ImageButton advantages = ViewBindings.findChildViewById(rootView, id);
        if (advantages == null) {
            return missing(rootView, id);
        }
        id = R.id.no_inlay_menu;
        ImageButton menu = ViewBindings.findChildViewById(rootView, id);
        if (menu == null) {
            return missing(rootView, id);
        }
        id = R.id.no_inlay_rotate;
        ImageButton rotate = ViewBindings.findChildViewById(rootView, id);
        if (rotate == null) {
            return missing(rootView, id);
        }
        id = R.id.no_inlay_mute;
        ImageButton mute = ViewBindings.findChildViewById(rootView, id);
        if (mute == null) {
            return missing(rootView, id);
        }
        // The root must be a ConstraintLayout for this cast to hold.
        return new NoInlayStudioBinding((ConstraintLayout) rootView, glView, optionButton, percentText, messageText, settings, startStream, zoomSeekBar, statusText, liveText, back, advantages, menu, rotate, mute);
    }

    private static NoInlayStudioBinding missing(View rootView, int id) {
        // The message carries the id's full resource name; the NullPointerException leaves bind()
        // and inflate() uncaught.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
