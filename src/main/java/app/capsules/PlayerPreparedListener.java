/*
 * Hides a CapsulesPlayerFragment's progress bar once its MediaPlayer reports that the media is
 * prepared.
 */
package app.capsules;

import android.media.MediaPlayer;
import android.widget.ProgressBar;

import bindings.CapsulesDetailsBinding;

import com.velvetro.swishLive.ui.capsules.CapsulesPlayerFragment;

import kotlin.jvm.internal.Intrinsics;

public final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    public final CapsulesPlayerFragment fragment;

    public PlayerPreparedListener(CapsulesPlayerFragment capsulesPlayerFragment) {
        this.fragment = capsulesPlayerFragment;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        int defaultValue = CapsulesPlayerFragment.defaultValue;
        CapsulesPlayerFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        CapsulesDetailsBinding capsulesPlayerBinding = fragment.binding;
        ProgressBar progressBar = capsulesPlayerBinding != null ? (ProgressBar) capsulesPlayerBinding.bar : null;
        // A null binding, or a binding whose bar is null, ends the callback with nothing changed;
        // otherwise 8 (View.GONE) removes the bar from layout.
        if (progressBar == null) {
            return;
        }
        progressBar.setVisibility(8);
    }
}
