/*
 * Looks up the stored URL of a scoreboard logo and asks urlRepository to update the inlay image
 * with it. It posts LOADING, then DONE or FAILED, through assetStatus, each tagged with that URL.
 * The LoadAssetUrl class wraps the same call as a suspend function taking a CoroutineScope, so it
 * can be handed to a coroutine launcher.
 */
package app.broadcast

import app.capsule2.Failure
import app.capsule2.Success
import app.inlay.InlayItemState
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

suspend fun loadAssetUrl(
    assetType: InlayPartnerType,
    viewModel: AssetViewModel,
    assetKey: String,
) {
    // Without a stored URL, the function returns before any status is posted.
    val url = viewModel.urlRepository.getScoreboardLogoUrl(assetType, assetKey) ?: return
    viewModel.assetStatus.value = InlayItem(InlayItemState.LOADING, url, assetType, null)
    val urlUpdateResult = viewModel.urlRepository.updateInlayImage(assetKey, assetType, url)
    if (urlUpdateResult is Success) {
        when (assetType) {
            // On success, the cached bitmap of a team or league logo is set to null; other types
            // keep their fields.
            InlayPartnerType.TEAM_A_LOGO -> viewModel.teamALogo = null
            InlayPartnerType.TEAM_B_LOGO -> viewModel.teamBLogo = null
            InlayPartnerType.LEAGUE_LOGO -> viewModel.leagueLogo = null
            else -> {
                // Do nothing
            }
        }
        // when is only a statement, so no need to check for exhaustiveness
        viewModel.assetStatus.value = InlayItem(
            InlayItemState.DONE, url, assetType, null,
        )
    }
    if (urlUpdateResult is Failure) {
        viewModel.assetStatus.value = InlayItem(
            InlayItemState.FAILED, url, assetType, null,
        )
    }
}

/** [loadAssetUrl] as the coroutine that the teams settings' logo options launch (InlayDialogClickListener). */
class LoadAssetUrl(
    private val assetType: InlayPartnerType,
    private val viewModel: AssetViewModel,
    private val assetKey: String,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = loadAssetUrl(assetType, viewModel, assetKey)
}
