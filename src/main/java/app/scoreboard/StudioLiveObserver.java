/*
 * One observer type serves three LiveData streams, chosen by which. Value 0 expects a Bitmap and
 * refreshes the fragment's thumbnail. Value 1 expects a Live and pushes it to the studio view and,
 * if visible, the scoreboard cards. Any other value expects an Integer and passes it to
 * updateScore. A value of the wrong type fails its cast with ClassCastException.
 */
package app.scoreboard;

import android.graphics.Bitmap;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

import com.velvetro.swishLive.models.Live;
import com.velvetro.swishLive.ui.studio.BaseStudioFragment;
import com.velvetro.swishLive.ui.studio.SettingsMenuCardsFragment;

public final class StudioLiveObserver implements Observer {
    public final int which;
    public final BaseStudioFragment fragment;

    public StudioLiveObserver(BaseStudioFragment baseStudioFragment, int which) {
        this.which = which;
        this.fragment = baseStudioFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        Integer num;
        int which = this.which;
        BaseStudioFragment baseStudioFragment = this.fragment;
        switch (which) {
            case 0: {
                // The bitmap is not passed on; updateThumbnail reads its data from the fragment.
                Bitmap bitmap = (Bitmap) obj;
                int stable = BaseStudioFragment.ZERO_INDEX;
                Intrinsics.checkNotNullParameter(baseStudioFragment, "this$0");
                baseStudioFragment.updateThumbnail();
                return;
            }
            case 1: {
                Live live = (Live) obj;
                // The live ended (LiveViewModel.endLive): nothing is left to show.
                if (live == null) {
                    return;
                }
                int stable = BaseStudioFragment.ZERO_INDEX;
                Intrinsics.checkNotNullParameter(baseStudioFragment, "this$0");
                Intrinsics.checkNotNullParameter(live, "it");
                baseStudioFragment.getDisplayStudioInterface().updateLive(live);

                SettingsMenuCardsFragment settingsMenuCardsFragment = baseStudioFragment.settingsMenuCards;
                // The cards fragment may not exist yet or may be hidden; only a visible one gets
                // new scoreboards.
                if (settingsMenuCardsFragment != null && settingsMenuCardsFragment.isVisible()) {
                    settingsMenuCardsFragment.updateScoreboards(live);
                    return;
                }
                return;
            }
            default: {
                num = (Integer) obj;
                int stable = BaseStudioFragment.ZERO_INDEX;
                Intrinsics.checkNotNullParameter(baseStudioFragment, "this$0");
                StudioView displayStudioInterface = baseStudioFragment.getDisplayStudioInterface();
                // A null score throws here, before updateScore is reached.
                Intrinsics.checkNotNull(num);
                displayStudioInterface.updateScore(num.intValue());
                return;
            }
        }
    }
}
