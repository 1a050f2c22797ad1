package com.velvetro.swishLive.ui.teamssettings

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import app.activityresult.MultiCallback
import app.broadcast.AssetViewModel
import app.broadcast.InlayPartnerType
import app.broadcast.UserViewModel
import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageOptions
import com.canhub.cropper.CropImageView

/**
 * Teams settings dialog: the scoreboard's team logos. A logo is picked and cropped with the cropper; the
 * result (MultiCallback kind 3) uploads it for the logo type kept in [AssetViewModel.currentAsset].
 */
class TeamsSettingsFragment : DialogFragment() {
    val assetViewModel: AssetViewModel by activityViewModels()

    @JvmField
    val userViewModel = activityViewModels<UserViewModel>()

    private val logoPicker = registerForActivityResult(
        CropImageContract(),
        MultiCallback<CropImageView.CropResult>(this, 3),
    )

    /** Opens the picker for the logo of [type]; the picked image is uploaded as that logo. */
    fun pickLogo(type: InlayPartnerType) {
        assetViewModel.currentAsset = type
        logoPicker.launch(CropImageContractOptions(null, CropImageOptions()))
    }
}
