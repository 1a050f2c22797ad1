/*
 * Keeps the broadcast overlay's bitmaps in memory: three scoreboard logos, two partner image lists
 * and a placeholder that starts as a bundled drawable. The top-level loaders fill these fields
 * through bitmapRepository and urlRepository, and clearAssets and clearLogos reset them.
 * loadingState becomes false in clearAssets and true when loadAllAssets ends. readyState becomes
 * false in clearLogos and true when loadTeamLogos ends. assetStatus reports each change to a
 * single asset as an InlayItem.
 */
package app.broadcast

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.velvetro.swishLive.R
import app.capsule2.Success
import logging.Log2
import partners.BitmapRepository
import app.partners.PartnerImageRepository
import app.partners.InlayUrlSource

/**
 * AssetViewModel gets / stores the scoreboard logos and the partner images shown in the inlay.
 */
class AssetViewModel(application: Application) : AndroidViewModel(application) {
    var teamALogo: Bitmap? = null
    var teamBLogo: Bitmap? = null
    var leagueLogo: Bitmap? = null

    var currentAsset: InlayPartnerType? = null

    val loadingState = MutableLiveData<Boolean>()
    val readyState = MutableLiveData<Boolean>()

    val assetStatus = MutableLiveData<InlayItem>()

    val urlRepository = PartnerImageRepository(InlayUrlSource())

    // Image Partners
    var partnerImages = ArrayList<Bitmap>()
    var partnerWallImages = ArrayList<Bitmap>()
    /**
     * Decoded from the app resources at construction. clearAssets decodes it again, and
     * loadAllAssets may set it to null or replace it with the bottom-left logo.
     */
    var placeholderBitmap: Bitmap? =
        BitmapFactory.decodeResource(
            getApplication<Application>().resources,
            R.drawable.ai_studio_code_2_,
        )

    val bitmapRepository = BitmapRepository(getApplication())

    fun clearAssets() {
        Log2.logger.info("Clearing assets")
        placeholderBitmap = BitmapFactory.decodeResource(
            getApplication<Application>().resources,
            R.drawable.ai_studio_code_2_,
        )
        // New lists are made because loadAllAssets only appends. Without this reset, a second load
        // would add every partner image again.
        partnerImages = ArrayList()
        partnerWallImages = ArrayList()
        loadingState.value = false
    }

    fun clearLogos(
        clearTeamALogo: Boolean?,
        clearTeamBLogo: Boolean?,
        clearLeagueLogo: Boolean?,
    ) {
        // Only an explicit true clears a logo; null and false keep it.
        if (clearTeamALogo == true) {
            teamALogo = null
        }
        if (clearTeamBLogo == true) {
            teamBLogo = null
        }
        if (clearLeagueLogo == true) {
            leagueLogo = null
        }
        readyState.value = false
    }

    companion object {
        @JvmStatic
        suspend fun loadAsset(
            it: InlayPartnerType,
            viewModel: AssetViewModel,
            url: String,
        ): Bitmap? {
            // The bitmap is stored only for the three scoreboard logo types; for any other type it
            // is just returned. A result that is not Success returns null and leaves every field
            // as it was.
            val assetRes = viewModel.bitmapRepository.load(url)
            return if (assetRes is Success) {
                val bitmap = assetRes.value
                when (it) {
                    InlayPartnerType.TEAM_A_LOGO -> viewModel.teamALogo = bitmap
                    InlayPartnerType.TEAM_B_LOGO -> viewModel.teamBLogo = bitmap
                    InlayPartnerType.LEAGUE_LOGO -> viewModel.leagueLogo = bitmap
                    else -> {
                        // Do nothing
                    }
                }
                // when is only a statement, so no need to check for exhaustiveness
                assetRes.value
            } else {
                assetRes.run { null }
            }
        }
    }
}
