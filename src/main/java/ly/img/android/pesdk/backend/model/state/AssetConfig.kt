/*
 * Settings model that holds asset collections keyed by class, plus a separate resolver map, both
 * declared as settings fields with RevertStrategy.NONE. It can be cloned and parcelled, its
 * hasChanges is fixed to false, and it can name the product of the state handler it belongs to.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ze.CropAspectRatio as CropAspect
import collection.AssetCollection
import common.ParcelCreator
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import app.settingslist.SettingsField
import authorization.ExportListener

open class AssetConfig : ImglySettings {
    constructor() : this(null)

    constructor(parcel: Parcel?) : super(parcel)

    /**
     * The default map has one entry, keyed by the crop aspect class. That entry is a collection
     * holding free crop first, then 1:1, 16:9, 9:16, 4:3, 3:4, 3:2 and 2:3, eight entries in all.
     */
    val assetMaps: HashMap<Any, Any> by SettingsField(
            this,
            hashMapOf<Any, Any>().also { map: HashMap<Any, Any> ->
                map[CropAspect::class.java] = AssetCollection(CropAspect::class.java).also {
                    it.add(CropAspect.FREE_CROP)
                    it.add(CropAspect(1, 1, "imgly_crop_1_1"))
                    it.add(CropAspect(16, 9, "imgly_crop_16_9"))
                    it.add(CropAspect(9, 16, "imgly_crop_9_16"))
                    it.add(CropAspect(4, 3, "imgly_crop_4_3"))
                    it.add(CropAspect(3, 4, "imgly_crop_3_4"))
                    it.add(CropAspect(3, 2, "imgly_crop_3_2"))
                    it.add(CropAspect(2, 3, "imgly_crop_2_3"))
                }
            },
            HashMap::class.java,
            RevertStrategy.NONE,
            true,
            arrayOf<String>(),
            null, null, null, null, null
    )

    /**
     * Starts empty, and nothing in this class fills it.
     */
    val resolver: HashMap<Any, Any> by SettingsField(
            this,
            hashMapOf<Any, Any>(),
            HashMap::class.java,
            RevertStrategy.NONE,
            true,
            arrayOf<String>(),
            null, null, null, null, null
    )

    @Throws(CloneNotSupportedException::class)
    final override fun clone(): Any {
        return super.clone()
    }

    final override fun describeContents(): Int {
        return 0
    }

    /**
     * Returns false whatever the two maps hold.
     */
    final override fun hasChanges(): Boolean {
        return false
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AssetConfig> = ParcelCreator(11)
    }

    // w6-lead:
    /** The product (photo or video editor) of the state handler the config belongs to; UNKNOWN while unattached. */
    fun getInflater(): ExportListener = getSettingsHolder()?.product ?: ExportListener.UNKNOWN
}
