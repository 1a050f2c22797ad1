/*
 * Asks urlRepository to update the logo for assetId. On success, it loads the returned URL into
 * the matching AssetViewModel field. Along the way it posts LOADING, then DONE with the bitmap or
 * FAILED, through assetStatus, each tagged with key.
 */
package app.broadcast

import app.capsule2.Failure
import app.capsule2.Success
import app.inlay.InlayItemState

suspend fun loadAssetFromUrl(
    viewModel: AssetViewModel,
    key: String,
    assetType: InlayPartnerType,
    assetId: String,
) {
    viewModel.assetStatus.value = InlayItem(InlayItemState.LOADING, key, assetType, null)
    val urlUpdateResult = viewModel.urlRepository.updateScoreboardLogo(assetId, assetType, key)
    if (urlUpdateResult is Success) {
        val asset = AssetViewModel.loadAsset(assetType, viewModel, urlUpdateResult.value as String)
        viewModel.assetStatus.value =
            InlayItem(
                InlayItemState.DONE,
                key,
                assetType,
                asset,
            )
    }
    if (urlUpdateResult is Failure) {
        viewModel.assetStatus.value = InlayItem(
            InlayItemState.FAILED, key, assetType, null,
        )
    }
}
