/*
 * Reacts to a choice in a three-item dialog about one logo slot. Index 0 opens the fragment's logo
 * picker for that slot. Index 1 launches a LoadAssetUrl coroutine built from the slot, the asset
 * view model and the signed-in user's uuid. Index 2 dismisses the dialog, and any other index does
 * nothing. The fragment and slot are fixed at construction, so one listener serves one dialog for
 * one slot.
 */
package app.teams;

import android.content.DialogInterface;

import app.broadcast.AssetViewModel;
import app.broadcast.InlayPartnerType;
import app.broadcast.LoadAssetUrl;
import app.broadcast.UserViewModel;
import app.capsule.SwishUser;

import com.velvetro.swishLive.ui.teamssettings.TeamsSettingsFragment;

import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.ViewModelKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

public final class InlayDialogClickListener implements DialogInterface.OnClickListener {
    public final TeamsSettingsFragment fragment;
    public final InlayPartnerType inlayType;

    public InlayDialogClickListener(TeamsSettingsFragment teamsSettingsFragment, InlayPartnerType inlayPartnerType) {
        this.fragment = teamsSettingsFragment;
        this.inlayType = inlayPartnerType;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = TeamsSettingsFragment.binding;
        TeamsSettingsFragment teamsSettingsFragment = this.fragment;
        Intrinsics.checkNotNullParameter(teamsSettingsFragment, "this$0");
        InlayPartnerType inlayPartnerType = this.inlayType;
        Intrinsics.checkNotNullParameter(inlayPartnerType, "$inlayType");
        if (i != 0) {
            if (i != 1) {
                if (i == 2) {
                    dialogInterface.dismiss();
                }
            } else {
                // The user's uuid is required: a missing user or uuid throws
                // IllegalArgumentException here, so no coroutine is launched.
                SwishUser swishUser = ((UserViewModel) teamsSettingsFragment.userViewModel.getValue()).getUser();
                String str;
                if (swishUser != null) {
                    str = swishUser.getUuid();
                } else {
                    str = null;
                }
                if (str == null) {
                    throw new IllegalArgumentException("Required value was null.");
                }
                AssetViewModel assetViewModel = teamsSettingsFragment.getAssetViewModel();
                // Launching in the asset view model's viewModelScope ties the work to that view
                // model, which cancels it when cleared, not to the dialog.
                BuildersKt.launch(ViewModelKt.getViewModelScope(assetViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadAssetUrl(inlayPartnerType, assetViewModel, str, null));
            }
        } else {
            teamsSettingsFragment.pickLogo(inlayPartnerType);
        }
    }
}
