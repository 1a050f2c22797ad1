/*
 * Holds the exported montage screen's views under fixed names, built by the caller from views it
 * already has, and hands back the root for the ViewBinding contract.
 */
package widgets;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

/**
 * Views of the exported montage's screen (layout 2131558499, ClipsMountResultFragment): the save, delete and share
 * buttons, the progress bar (read as bar and as progressBar) and the video.
 */
public final class RecordSettingsBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    /**
     * Fields are typed View although a Button, ProgressBar and VideoView arrive, so a caller casts
     * before using their own methods.
     */
    public final View button;
    public final View button1;
    public final View bar;
    public final View progressBar;
    public final View button2;
    public final View videoView;

    public RecordSettingsBinding(ConstraintLayout rootView, Button button, Button button1, Guideline guideline,
                                 ProgressBar bar, Button button2, VideoView videoView) {
        this.rootView = rootView;
        this.button = button;
        this.button1 = button1;
        this.bar = bar;
        // Same object as bar, so a change through either name reaches one progress bar.
        this.progressBar = bar;
        this.button2 = button2;
        this.videoView = videoView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
