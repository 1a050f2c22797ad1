/*
 * Keeps the form's binding in lazyTimer from onCreateView until onDestroyView, and fills the form
 * from the current live in onViewCreated. Every button and switch gets a listener from app.teams,
 * given this fragment and a number. pickLogo, showLogoOptions and showColorPicker are the public
 * entry points for logos and colours. A colour choice is written into the live through
 * LiveViewModel.updateLive, and the buttons are then repainted from getTeamColor.
 */
package com.velvetro.swishLive.ui.teamssettings

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import app.activityresult.MultiCallback
import app.binding.TeamsSettingsBinding
import app.broadcast.AssetViewModel
import app.broadcast.InlayPartnerType
import app.broadcast.LiveViewModel
import app.broadcast.UserViewModel
import app.capsule.TeamSide
import app.scoreboard.ScoreboardDelegate
import app.sport.ColorOption
import app.teams.InlayDialogClickListener
import app.teams.LogoCheckListener
import app.teams.LogoPickerClickListener
import app.teams.TeamsActionClickListener
import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageOptions
import com.canhub.cropper.CropImageView
import com.velvetro.swishLive.R

/**
 * Teams settings of a scored live: its title, the teams' names and colours, the team logos and the league logo. A
 * logo is picked and cropped with the cropper; the result (MultiCallback kind 3) uploads it for the logo type kept in
 * [AssetViewModel.currentAsset]. Saving (TeamsActionClickListener) goes on to the live, or, in [editMode] (opened
 * from the studio), updates the live and closes.
 */
class TeamsSettingsFragment : DialogFragment() {
    val assetViewModel: AssetViewModel by activityViewModels()

    /**
     * userViewModel is the Lazy itself and is read through .value, unlike the other two view
     * models, which are delegated properties.
     */
    @JvmField
    val userViewModel = activityViewModels<UserViewModel>()

    val liveViewModel: LiveViewModel by activityViewModels()

    /** The form's views while they are shown. */
    @JvmField
    var lazyTimer: TeamsSettingsBinding? = null

    /** Whether the teams of a running live are edited (argument "editMode"). */
    @JvmField
    var editMode = false

    /**
     * registerForActivityResult has to be called while the fragment is being created, so the
     * launcher is a property set up at construction; the crop result goes to a MultiCallback given
     * this fragment and 3.
     */
    private val logoPicker = registerForActivityResult(
        CropImageContract(),
        MultiCallback<CropImageView.CropResult>(this, 3),
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // editMode is read before the view is built, and a missing arguments bundle or key leaves
        // it false.
        editMode = arguments?.getBoolean("editMode") ?: false
        return TeamsSettingsBinding.inflate(inflater, container, false).also { lazyTimer = it }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        lazyTimer = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = lazyTimer ?: return
        val live = liveViewModel.currentLive.value
        binding.titleInput.setText(live?.title.orEmpty())
        binding.teamANameInput.setText(live?.liveDetails?.teamAName.orEmpty())
        binding.teamBNameInput.setText(live?.liveDetails?.teamBName.orEmpty())
        // The numbers tell the listeners' cases apart: the colour buttons pass 1 for team A and 0
        // for team B, the logo buttons pass 0, 1 and 2, and save passes 3.
        binding.teamAColorButton.setOnClickListener(LogoPickerClickListener(this, null, 1))
        binding.teamBColorButton.setOnClickListener(LogoPickerClickListener(this, null, 0))
        binding.teamALogoButton.setOnClickListener(TeamsActionClickListener(this, 0))
        binding.teamBLogoButton.setOnClickListener(TeamsActionClickListener(this, 1))
        binding.leagueLogoButton.setOnClickListener(TeamsActionClickListener(this, 2))
        binding.teamALogoSwitch.setOnCheckedChangeListener(LogoCheckListener(this, null, 0))
        binding.teamBLogoSwitch.setOnCheckedChangeListener(LogoCheckListener(this, null, 1))
        // The league switch's listener also needs the sport's type, so it is attached only when
        // the live has a sport.
        live?.sport?.let { binding.leagueLogoSwitch.setOnCheckedChangeListener(LogoCheckListener(this, it.type, 2)) }
        binding.saveButton.setOnClickListener(TeamsActionClickListener(this, 3))
        showColors()
    }

    /** Opens the picker for the logo of [type]; the picked image is uploaded as that logo. */
    fun pickLogo(type: InlayPartnerType) {
        // The logo type is stored before launching because the crop result reaches the
        // MultiCallback later, with no logo type of its own.
        assetViewModel.currentAsset = type
        logoPicker.launch(CropImageContractOptions(null, CropImageOptions()))
    }

    /** For a logo already set: pick a new one, take the one stored for the user, or cancel. */
    fun showLogoOptions(type: InlayPartnerType) {
        // The items come from the teams_logo_options string array, and the tapped index goes to an
        // InlayDialogClickListener together with the logo type.
        AlertDialog.Builder(requireContext())
            .setItems(resources.getStringArray(R.array.teams_logo_options), InlayDialogClickListener(this, type))
            .show()
    }

    /** Lets the user choose the colour of [side] (now [currentColor]); the live and [delegate] take it. */
    fun showColorPicker(side: TeamSide, currentColor: String, delegate: ScoreboardDelegate?) {
        val options = ColorOption.values()
        val names = options.map { it.name.lowercase().replaceFirstChar(Char::uppercase) }.toTypedArray()
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.teams_color)
            .setSingleChoiceItems(names, options.indexOfFirst { it.hex == currentColor }) { dialog, which ->
                val hex = options[which].hex
                // The live is changed first, then the delegate if one was given, and only then are
                // the buttons repainted through getTeamColor before the dialog closes.
                liveViewModel.updateLive { live ->
                    if (side == TeamSide.A) live.liveDetails.colorTeamA = hex else live.liveDetails.colorTeamB = hex
                }
                if (side == TeamSide.A) delegate?.setTeamAColor(Color.parseColor(hex))
                else delegate?.setTeamBColor(Color.parseColor(hex))
                showColors()
                dialog.dismiss()
            }
            .show()
    }

    /** Shows each team's colour, once chosen, on its colour button. */
    private fun showColors() {
        // An empty colour means none has been chosen yet and leaves the button as it is. After
        // onDestroyView, lazyTimer is null, so nothing is painted.
        liveViewModel.getTeamColor(TeamSide.A).takeIf { it.isNotEmpty() }
            ?.let { lazyTimer?.teamAColorButton?.setBackgroundColor(Color.parseColor(it)) }
        liveViewModel.getTeamColor(TeamSide.B).takeIf { it.isNotEmpty() }
            ?.let { lazyTimer?.teamBColorButton?.setBackgroundColor(Color.parseColor(it)) }
    }

    companion object {
        /** A constant the decompiled listeners read before each branch. */
        @JvmField
        val binding = 0
    }
}
