/*
 * Runs when a ClipsMountResultFragment's VideoView has prepared its media: it hides the fragment's
 * progress bar and anchors the fragment's MediaController to that VideoView.
 */
package app.capsules;

import android.media.MediaPlayer;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import widgets.RecordSettingsBinding;

import com.velvetro.swishLive.ui.capsules.ClipsMountResultFragment;

import kotlin.jvm.internal.Intrinsics;

public final class MountVideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final ClipsMountResultFragment fragment;
    public final VideoView videoView;

    public MountVideoPreparedListener(ClipsMountResultFragment clipsMountResultFragment, VideoView videoView) {
        this.fragment = clipsMountResultFragment;
        this.videoView = videoView;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        int defaultValue = ClipsMountResultFragment.defaultValue;
        ClipsMountResultFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        VideoView videoView = this.videoView;
        Intrinsics.checkNotNullParameter(videoView, "$this_apply");
        RecordSettingsBinding recordSettingsBinding = fragment.binding;
        // The binding is read at callback time and may be null, in which case the bar is left
        // alone.
        ProgressBar progressBar = recordSettingsBinding != null ? (ProgressBar) recordSettingsBinding.progressBar : null;
        if (progressBar != null) {
            // 8 is View.GONE, so the bar also stops taking layout space.
            progressBar.setVisibility(8);
        }
        MediaController mediaController = fragment.mediaController;
        if (mediaController != null) {
            // Anchoring after prepare positions the controller relative to the video view; with no
            // controller set this step is skipped.
            mediaController.setAnchorView(videoView);
        }
    }
}
