/*
 * One click listener serves many views: kind chooses what a click does, and target and payload
 * hold the objects that branch needs, cast to that branch's types. Kinds 0 to 6 either close a
 * rationale dialog and finish its chain, pass a video file, scheduled live or broadcast to a
 * function held by its adapter, share a video file, navigate by platform, or record a point from a
 * button label. Any other kind passes target, payload and the view to a library handler. The
 * constructor values must match the kind, because a mismatch fails the casts in onClick.
 */
package app.permission;

import app.capsule.ScheduledLive;
import app.capsule.TeamSide;
import app.capsule2.CapsuleDestination;
import app.capsule2.RoxSaveCompanion;
import app.capsule2.SettingsStore;
import app.broadcast.LivePointAction;
import app.broadcast.LiveViewModel;
import app.capsules.CapsuleFileViewHolder;
import app.capsules.CapsuleListAdapter;
import app.live.ui.ScheduledLiveAdapter;
import youtube.observers.BroadcastAdapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.api.services.youtube.model.LiveBroadcast;
import com.velvetro.swishLive.models.Platforms;
import com.velvetro.swishLive.ui.studio.AddPointFragment;

import java.io.File;

import androidx.core.content.FileProvider;
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;

import logging.Log2;

import com.permissionx.guolindev.dialog.RationaleDialog;
import com.permissionx.guolindev.request.ChainTask;

import kotlin.jvm.internal.Intrinsics;

public final class ViewClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick, and each kind expects its own target and payload types.
     */
    public final int kind;

    /**
     * Cast in onClick to the kind's owner object, such as the dialog, adapter, context, platform
     * or fragment.
     */
    public final Object target;

    /**
     * Cast in onClick to the kind's argument, such as the chain task, file, scheduled live,
     * bundle, button or broadcast.
     */
    public final Object payload;

    public ViewClickListener(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0: {
                RationaleDialog dialog = (RationaleDialog) target;
                ChainTask task = (ChainTask) payload;
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                Intrinsics.checkNotNullParameter(task, "$chainTask");
                // The rationale dialog's negative button: the dialog is dismissed before the
                // permission chain is finished, so it is gone when the next step starts.
                dialog.dismiss();
                task.finish();
                return;
            }
            case 1:
                CapsuleListAdapter adapter = (CapsuleListAdapter) target;
                File file = (File) payload;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(file, "$pathVideo");
                (adapter.callback).invoke(file);
                return;
            case 2:
                Context context = (Context) target;
                File videoFile = (File) payload;
                int position = CapsuleFileViewHolder.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(context, "$context");
                Intrinsics.checkNotNullParameter(videoFile, "$pathVideo");
                // Shares the video through a chooser as video/mp4, with the stream extra a content
                // URI of the app's FileProvider, readable for the receiver.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", videoFile));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setType("video/mp4");
                // chooser title string resource
                context.startActivity(Intent.createChooser(intent, context.getString(2132017250)));
                return;
            case 3:
                ScheduledLiveAdapter liveAdapter = (ScheduledLiveAdapter) target;
                ScheduledLive live = (ScheduledLive) payload;
                Intrinsics.checkNotNullParameter(liveAdapter, "this$0");
                Intrinsics.checkNotNullParameter(live, "$scheduledLive");
                (liveAdapter.host).invoke(live);
                return;
            case 4:
                Platforms platforms = (Platforms) target;
                Bundle arg = (Bundle) payload;
                Intrinsics.checkNotNullParameter(platforms, "$platform");
                Intrinsics.checkNotNullParameter(arg, "$arg");
                // The platform's ordinal picks the destination: ordinals 4 and 5 both go to the
                // capsule destination, 6 goes to the save destination, and any other ordinal only
                // logs a warning and does not navigate.
                int ordinal = platforms.ordinal();
                NavDirections destination = CapsuleDestination.CAPSULE;
                switch (ordinal) {
                    case 4:
                        // findNavController needs the clicked view, so a null view throws here
                        // before any navigation happens.
                        Intrinsics.checkNotNull(view);
                        SettingsStore.navigate(Navigation.findNavController(view), destination, arg, false);
                        break;
                    case 5:
                        Intrinsics.checkNotNull(view);
                        SettingsStore.navigate(Navigation.findNavController(view), destination, arg, false);
                        break;
                    case 6:
                        Intrinsics.checkNotNull(view);
                        SettingsStore.navigate(Navigation.findNavController(view), RoxSaveCompanion.ROX_SAVE, arg, false);
                        break;
                    default:
                        Log2.logger.warn("Not supposed to happened.");
                        break;
                }
                return;
            case 5:
                AddPointFragment fragment = (AddPointFragment) target;
                TextView pointButton = (Button) payload;
                int maxPoints = AddPointFragment.MAX_POINTS_PER_ROW;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(pointButton, "$pointButton");
                // The button label must be an integer, so a label of 3 sends a point value of 3,
                // while any other text throws NumberFormatException.
                int number = Integer.parseInt(pointButton.getText().toString());
                LiveViewModel viewModel = (LiveViewModel) fragment.viewModelLazy.getValue();
                TeamSide team = fragment.team;
                Intrinsics.checkNotNullParameter(team, "team");
                boolean isHomeTeam = fragment.isHomeTeam;
                // The last LivePointAction argument is 0 to take the value off the score and 1 to add it.
                if(isHomeTeam) {
                    viewModel.updateLive(new LivePointAction(team, number, 0));
                } else if (!isHomeTeam) {
                    viewModel.updateLive(new LivePointAction(team, number, 1));
                }
                // The fragment is dismissed only after the single update is sent, so each click
                // records exactly one point value.
                fragment.dismiss();
                return;
            case 6:
                BroadcastAdapter broadcastAdapter = (BroadcastAdapter)target;
                LiveBroadcast broadcast = (LiveBroadcast) payload;
                Intrinsics.checkNotNullParameter(broadcastAdapter, "this$0");
                Intrinsics.checkNotNullParameter(broadcast, "$live");
                (broadcastAdapter.clickListener).invoke(broadcast);
                return;
            default:
                // Any kind above 6 forwards target, payload and the clicked view to the library's
                // static handler.
                im.crisp.client.internal.q.b_2.a((im.crisp.client.internal.q.b_2) target,
                        (im.crisp.client.internal.h.c_2.a_2) payload, view);
                return;
        }
    }
}
