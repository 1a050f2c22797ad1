package app.broadcast

import android.graphics.Bitmap
import app.capsule2.ApiResult

/**
 * Loads the bitmap behind the asset's URL with the [viewModel]'s bitmap repository
 * and pairs the result with the asset type.
 */
suspend fun loadAssetBitmap(
    asset: Pair<InlayPartnerType, String>,
    viewModel: AssetViewModel,
): Pair<InlayPartnerType, ApiResult<Bitmap>> {
    // The type travels with the result because results come back as a list and must be matched to
    // their slot.
    val url = asset.second
    return Pair(asset.first, viewModel.bitmapRepository.load(url))
}
