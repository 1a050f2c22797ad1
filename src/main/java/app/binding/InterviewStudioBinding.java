/*
 * Creates the interview studio's binding by inflating fragment_interview_studio or from a root
 * that is already inflated. It looks up all fifteen child views in a fixed order. The first
 * missing view stops the lookup and throws a NullPointerException naming its resource, so a
 * binding exists only when every view is present. The root is cast to ConstraintLayout before
 * being stored.
 */
package app.binding;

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
import com.velvetro.swishLive.ui.studio.view.StudioSpeakersView;

/**
 * View binding of the interview studio (fragment_interview_studio): the camera preview, the stream and camera controls and the speakers.
 */
public final class InterviewStudioBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final OpenGlView glView;
    public final TextView messageView;
    public final TextView percentText;
    public final TextView startLabel;
    public final ImageButton timeCapsuleButton;
    public final SeekBar zoomSeekBar;
    public final MaterialButton goLiveButton;
    public final ImageButton endLiveButton;
    public final ImageButton shareButton;
    public final ImageButton cameraButton;
    public final ImageButton micButton;
    public final ImageButton zoomInButton;
    public final ImageButton zoomOutButton;
    public final ImageButton muteButton;
    public final StudioSpeakersView speakersView;

    /**
     * The constructor is private, so instances come only from bind, which has already checked
     * every view.
     */
    private InterviewStudioBinding(ConstraintLayout rootView, OpenGlView glView, TextView messageView, TextView percentText, TextView startLabel, ImageButton timeCapsuleButton, SeekBar zoomSeekBar, MaterialButton goLiveButton, ImageButton endLiveButton, ImageButton shareButton, ImageButton cameraButton, ImageButton micButton, ImageButton zoomInButton, ImageButton zoomOutButton, ImageButton muteButton, StudioSpeakersView speakersView) {
        this.rootView = rootView;
        this.glView = glView;
        this.messageView = messageView;
        this.percentText = percentText;
        this.startLabel = startLabel;
        this.timeCapsuleButton = timeCapsuleButton;
        this.zoomSeekBar = zoomSeekBar;
        this.goLiveButton = goLiveButton;
        this.endLiveButton = endLiveButton;
        this.shareButton = shareButton;
        this.cameraButton = cameraButton;
        this.micButton = micButton;
        this.zoomInButton = zoomInButton;
        this.zoomOutButton = zoomOutButton;
        this.muteButton = muteButton;
        this.speakersView = speakersView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * parent must be non-null when attachToParent is true, because addView is called on it.
     */
    public static InterviewStudioBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated without attaching, so the parent supplies only the layout params;
        // it is attached by hand just below.
        View root = inflater.inflate(R.layout.fragment_interview_studio, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs on the new root whether or not it was attached, so the same checks apply both
        // ways.
        return bind(root);
    }

    /** Every view must be in the layout: a missing one fails here with its resource name. */
    public static InterviewStudioBinding bind(View rootView) {
        // id is updated before each lookup, so the failure names the view that was actually
        // missing.
        int id;
        id = R.id.interview_gl_view;
        OpenGlView glView = ViewBindings.findChildViewById(rootView, id);
        // Each check stops at the first gap, and the views after it are never looked up.
        if (glView == null) {
            return missing(rootView, id);
        }
        id = R.id.interview_message;
        TextView messageView = ViewBindings.findChildViewById(rootView, id);
        if (messageView == null) {
            return missing(rootView, id);
        }
        id = R.id.interview_percent;
        TextView percentText = ViewBindings.findChildViewById(rootView, id);
        if (percentText == null) {
            return missing(rootView, id);
        }
        id = R.id.interview_start_label;
        TextView startLabel = ViewBindings.findChildViewById(rootView, id);
        if (startLabel == null) {
            return missing(rootView, id);
        }
        id = R.id.interview_time_capsule_button;
        ImageButton timeCapsuleButton = ViewBindings.findChildViewById(rootView, id);
        if (timeCapsuleButton == null) {
            return missing(rootView, id);
        }
        id = R.id.interview_zoom_seek_bar;
        // The lookup's result is cast to SeekBar without a check, so a view of another class under
        // this id fails with ClassCastException at the assignment.
        SeekBar zoomSeekBar = ViewBindings.findChildViewById(rootView, id);
        if (zoomSeekBar == null) {
            return missing(rootView, id);
        }
        id = R.id.interview_go_live_button;
        MaterialButton goLiveButton = ViewBindings.findChildViewById(rootView, id);
        if (goLiveButton == null) {
            return missing(rootView, id);
        }
        id = R.id.interview_end_live_button;
        ImageButton endLiveButton = ViewBindings.findChildViewById(rootView, id);
        if (endLiveButton == null) {
            return missing(rootView, id);
        }
        id = R.id.interview_share_button;
        ImageButton shareButton = ViewBindings.findChildViewById(rootView, id);
        if (shareButton == null) {
            return missing(rootView, id);
        }
        id = R.id.interview_camera_button;
        ImageButton cameraButton = ViewBindings.findChildViewById(rootView, id);
        if (cameraButton == null) {
            return missing(rootView, id);
        }
        id = R.id.interview_mic_button;
        ImageButton micButton = ViewBindings.findChildViewById(rootView, id);
        if (micButton == null) {
            return missing(rootView, id);
        }
        id = R.id.interview_zoom_in_button;
        ImageButton zoomInButton = ViewBindings.findChildViewById(rootView, id);
        if (zoomInButton == null) {
            return missing(rootView, id);
        }
        id = R.id.interview_zoom_out_button;
        ImageButton zoomOutButton = ViewBindings.findChildViewById(rootView, id);
        if (zoomOutButton == null) {
            return missing(rootView, id);
        }
        id = R.id.interview_mute_button;
        ImageButton muteButton = ViewBindings.findChildViewById(rootView, id);
        if (muteButton == null) {
            return missing(rootView, id);
        }
        id = R.id.interview_speakers_view;
        // StudioSpeakersView is a custom view; the layout must declare it under this id for the
        // binding to succeed.
        StudioSpeakersView speakersView = ViewBindings.findChildViewById(rootView, id);
        if (speakersView == null) {
            return missing(rootView, id);
        }
        // The cast needs the layout's root to be a ConstraintLayout.
        return new InterviewStudioBinding((ConstraintLayout) rootView, glView, messageView, percentText, startLabel, timeCapsuleButton, zoomSeekBar, goLiveButton, endLiveButton, shareButton, cameraButton, micButton, zoomInButton, zoomOutButton, muteButton, speakersView);
    }

    /**
     * It is declared to return the binding type even though it always throws, so each check can
     * end bind with return missing(...).
     */
    private static InterviewStudioBinding missing(View rootView, int id) {
        // getResourceName gives the id in package:id/name form, for example ending in
        // id/interview_mic_button.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
