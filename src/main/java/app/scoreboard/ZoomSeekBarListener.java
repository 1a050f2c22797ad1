/*
 * Forwards zoom seek bar changes from one of four studio fragments to the streaming service. The
 * integer given at construction picks the fragment type that the stored LandscapeFragment is cast
 * to. Each branch then logs the new value under a Zoom tag and passes it unchanged to
 * RtpService.Companion.setZoom. Only changes made by the user are acted on, so calls to
 * setProgress from code have no effect here.
 */
package app.scoreboard;

import android.widget.SeekBar;

import com.velvetro.swishLive.service.RtpService;
import com.velvetro.swishLive.ui.base.LandscapeFragment;
import com.velvetro.swishLive.ui.studio.MatchStudioFragment;
import com.velvetro.swishLive.ui.studio.NoInlayStudioFragment;
import com.velvetro.swishLive.ui.studio.baseball.BaseballStudioFragment;
import com.velvetro.swishLive.ui.studio.interview.InterviewStudioFragment;

import logging.Log2;

public final class ZoomSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    /**
     * Selects the cast: 0 for MatchStudioFragment, 1 for NoInlayStudioFragment, 2 for
     * BaseballStudioFragment and any other value for InterviewStudioFragment. A fragment of a
     * different type throws ClassCastException on the first change made by the user.
     */
    public final int actionId;
    public final LandscapeFragment fragment;

    /**
     * Touch start and stop need no handling, because zoom follows each progress change as it
     * happens.
     */
    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
        switch (this.actionId) {
            case 0: {
                LandscapeFragment landscapeFragment = this.fragment;
                // The progress value goes to setZoom without scaling, so the seek bar's range is
                // the zoom range; for example, progress 40 sets zoom 40.
                if (fromUser) {
                    Log2.logger.tag("Zoom");
                    Log2.logger.log("value:" + i);
                    StudioInterface studioInterface = ((MatchStudioFragment) landscapeFragment).getStudioInterface();
                    RtpService.Companion.setZoom(i);
                    return;
                }
                return;
            }
            case 1: {
                LandscapeFragment landscapeFragment = this.fragment;
                if (fromUser) {
                    Log2.logger.tag("Zoom");
                    Log2.logger.log("value:" + i);
                    StudioInterface studioInterface = ((NoInlayStudioFragment) landscapeFragment).getStudioInterface();
                    RtpService.Companion.setZoom(i);
                    return;
                }
                return;
            }
            case 2: {
                LandscapeFragment landscapeFragment = this.fragment;
                if (fromUser) {
                    Log2.logger.tag("Zoom");
                    Log2.logger.log("value:" + i);
                    StudioInterface studioInterface = ((BaseballStudioFragment) landscapeFragment).getStudioInterface();
                    RtpService.Companion.setZoom(i);
                    return;
                }
                return;
            }
            default: {
                LandscapeFragment landscapeFragment = this.fragment;
                if (fromUser) {
                    Log2.logger.tag("Zoom");
                    Log2.logger.log("value:" + i);
                    StudioInterface studioInterface = ((InterviewStudioFragment) landscapeFragment).getStudioInterface();
                    RtpService.Companion.setZoom(i);
                    return;
                }
                return;
            }
        }
    }

    /**
     * Stores the arguments only. The type check happens in the cast, on the first change made by
     * the user.
     */
    public ZoomSeekBarListener(LandscapeFragment landscapeFragment, int actionId) {
        this.actionId = actionId;
        this.fragment = landscapeFragment;
    }
}
