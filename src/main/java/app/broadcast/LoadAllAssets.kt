/*
 * Loads all of a user's inlay partner assets at once and files the bitmaps into the
 * AssetViewModel. It builds one list of (type, URL) pairs and starts one async load per pair in
 * the receiving scope. After waiting for all of them, it appends partner images and walls in list
 * order and may set the placeholder to the bottom-left logo. Failed loads are logged and skipped,
 * and loadingState becomes true at the end.
 */
package app.broadcast

import android.graphics.Bitmap
import app.capsule2.ApiResult
import app.capsule2.Failure
import app.capsule2.Success
import app.capsule.SwishUser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import logging.Log2

suspend fun CoroutineScope.loadAllAssets(
    swishUser: SwishUser,
    viewModel: AssetViewModel,
) {
    delay(2000)
    val allMobilePartnerImages =
        swishUser.inlay?.partnersImagesUrlsRaw?.map {
            Pair(
                InlayPartnerType.PARTNER_IMAGE, it,
            )
        } ?: emptyList()

    val allPartnerWalls =
        swishUser.inlay?.partnerWallUrls?.map {
            Pair(
                InlayPartnerType.PARTNER_WALL, it,
            )
        } ?: emptyList()

    // The bottom-left logo is loaded only when withCustomOverlay is set and withSwishliveOverlay
    // is null or true. For example, withCustomOverlay = "u" with withSwishliveOverlay = false
    // gives an empty list.
    val logoBottomLeft = run {
        val it = swishUser.withCustomOverlay
        if (it != null) {
            val customOverlayEnabled = (swishUser.withSwishliveOverlay ?: true)
            if (customOverlayEnabled) it else null
        } else {
            null
        }
    }?.let {
        listOf(Pair(InlayPartnerType.LOGO_BOTTOM_LEFT, it))
    } ?: emptyList()
    // With the overlay switched off, nothing replaces the placeholder later, because the
    // bottom-left logo was also left out above.
    if (swishUser.withSwishliveOverlay == false) {
        viewModel.placeholderBitmap = null
    }
    // All assets in a single list
    val allAssets =
        ArrayList<Pair<InlayPartnerType, String>>().apply {
            addAll(allMobilePartnerImages)
            addAll(allPartnerWalls)
            addAll(logoBottomLeft)
        }

    val tasks = ArrayList<Deferred<Pair<InlayPartnerType, ApiResult<Bitmap>>>>()
    for (it in allAssets) {
        val task = async { loadAssetBitmap(it, viewModel) }
        tasks.add(task)
    }
    Log2.logger.info("Start loading ${tasks.size} assets")
    val st = System.currentTimeMillis()
    // awaitAll keeps the order of the tasks, so each list keeps its URL order. If any load throws,
    // awaitAll throws too and no result is filed.
    val loadingResults = if (tasks.isEmpty()) emptyList() else tasks.awaitAll()
    loadingResults.forEach {
        val pairOrNull = it.second
        if (pairOrNull is Success) {
            when (it.first) {
                InlayPartnerType.PARTNER_IMAGE -> {
                    (viewModel.partnerImages.add(pairOrNull.value))
                }

                InlayPartnerType.PARTNER_WALL -> {
                    (viewModel.partnerWallImages.add(pairOrNull.value))
                }

                InlayPartnerType.LOGO_BOTTOM_LEFT -> {
                    viewModel.placeholderBitmap = pairOrNull.value
                }

                else -> {
                    Log2.logger.info("Not supposed to happened.")
                }
            }
        } else if (pairOrNull is Failure) {
            Log2.logger.error("Failed to load PARTNER_IMAGE , reason : ${pairOrNull.message}")
        }
    }
    Log2.logger.info("Finish loading assets in : ${System.currentTimeMillis() - st} ms")
    // LiveData.setValue must run on the main thread, so the receiving scope has to run there.
    viewModel.loadingState.value = true
}
