/*
 * Loads the three scoreboard logos one after another and skips any URL missing from the user's
 * inlay. It then sets readyState to true, even if some loads failed.
 */
package app.broadcast

import app.capsule.SwishUser

suspend fun loadTeamLogos(
    swishUser: SwishUser,
    viewModel: AssetViewModel,
) {
    swishUser.inlay?.scoreboardLeftLogoUrl?.let { AssetViewModel.loadAsset(InlayPartnerType.TEAM_A_LOGO, viewModel, it) }
    swishUser.inlay?.scoreboardRightLogoUrl?.let { AssetViewModel.loadAsset(InlayPartnerType.TEAM_B_LOGO, viewModel, it) }
    swishUser.inlay?.scoreboardChampionshipLogoUrl?.let {
        AssetViewModel.loadAsset(
            InlayPartnerType.LEAGUE_LOGO,
            viewModel,
            it,
        )
    }
    viewModel.readyState.value = true
}
