package ze

import android.graphics.Typeface
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.util.Log

import java.io.File
import java.util.concurrent.locks.ReentrantLock

import authorization.SdkContext

import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk.utils.m0_2
import ly.img.android.pesdk.utils.q0_2

import app.editor2.FontLoadTask

import common.ParcelCreator

open class FontAsset : BaseAsset {

    @JvmField
    var scale:Float

    @JvmField
    var baseline:Float

    @JvmField
    val lock: ReentrantLock
    @JvmField
    var sourceUri: Uri?
    @JvmField
    var cacheFile: File?
    @JvmField
    val assetPath: String?
    @JvmField
    var cached:Boolean = false

    constructor() : super("DEFAULT") {
        this.baseline = 0.0F
        this.scale = 1.0F
        this.lock = ReentrantLock()
        this.sourceUri = null
        this.cacheFile = null
        this.assetPath = ""
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them: assetPath, cacheFile,
     * sourceUri, cached flag, baseline, scale.
     */
    constructor(`in`:Parcel) : super(`in`) {
        this.baseline = 0.0F
        this.scale = 1.0F
        this.lock = ReentrantLock()
        this.assetPath = `in`.readString()
        this.cacheFile = `in`.readSerializable() as File?
        this.sourceUri = `in`.readParcelable(Uri::class.java.classLoader)
        // Stored as one byte, and any nonzero value reads as true.
        this.cached = `in`.readByte().toInt() != 0
        this.baseline = `in`.readFloat()
        this.scale = `in`.readFloat()
    }

    /**
     * A null sourceUri counts as local; only a uri with a scheme other than "file" is non-local.
     */
    fun isLocal():Boolean {
        this.lock.lock()

        try {
            val lokalUri = this.sourceUri

            if (lokalUri != null) {
                if (lokalUri.scheme != "file") {
                    return false
                }
            }
            return true
        } finally {
            this.lock.unlock()
        }
    }

    /**
     * Copies the file from the external uri into a local temp file, if it is not local yet.
     * @return true if the external asset was copied to a local temp file.
     * False if the asset was from local storage, or the asset was already cached in a
     * previous call.
     */
    fun cacheExternalAsset():Boolean {
        if (this.sourceUri != null && !isLocal()) {
            this.lock.lock()

            try {
                if (this.sourceUri == null || isLocal()) return false
                val lokalUri = this.sourceUri
                val file = File.createTempFile("uriCache", ".tmp")
                q0_2.a(lokalUri!!, file)
                this.cacheFile = file
                // Clearing sourceUri makes isLocal return true afterwards, so a repeat call copies
                // nothing and returns false.
                this.sourceUri = null
            } finally {
                this.lock.unlock()
            }
            return true
        }
        return false
    }

    final override fun writeToParcel(parcel:Parcel, flags:Int):Unit {
        super.writeToParcel(parcel, flags)
        parcel.writeString(this.assetPath)

        // cacheFile and sourceUri are written together under the lock, so the parcel sees them
        // either before or after the swap in cacheExternalAsset.
        this.lock.lock()

        try {
            parcel.writeSerializable(this.cacheFile)
            parcel.writeParcelable(this.sourceUri, flags)
        } finally {
            this.lock.unlock()
        }
        parcel.writeByte(if(this.cached) 1.toByte() else 0.toByte())
        parcel.writeFloat(this.baseline)
        parcel.writeFloat(this.scale)
    }

    final override fun describeContents():Int {
        return 0
    }

    companion object COMPANION {
        @JvmField
        val CREATOR: Parcelable.Creator<FontAsset> = ParcelCreator(7)

        /** The platform default typeface as a font asset. */
        @JvmField
        val DEFAULT_FONT: FontAsset = FontAssetCompanion()
    }

    /**
     * Get the internal Typeface to render.
     * It is recommended to call Method [cacheExternalAsset] before in an extra
     * worker thread. If this is not done and the asset is only in an
     * external location, then on the UI thread the [Typeface.DEFAULT] Typeface will be
     * returned for this call and the loading is scheduled on a worker thread.
     * @return Typeface only null if Typeface.DEFAULT is null.
     */
    open fun getTypeface():Typeface? {
        var asset:Typeface? = null
        val uri:Uri? = this.sourceUri
        if (!isLocal()) {
            if (ThreadUtils.thisIsUiThread()) {
                Log.e("ImgLySdk", "Please call FontAsset cacheExternalAsset() before you use external asset in main thread.")
                // The task name carries this instance's identity hash, giving each asset its own
                // name.
                ThreadUtils.getWorker().addTask(FontLoadTask(this, "font_loader${System.identityHashCode(this)}"))
                return Typeface.DEFAULT
            }
            // Off the UI thread the copy runs right here, blocking until the file is cached.
            cacheExternalAsset()
        } else if (uri != null && "file" == uri.scheme) {
            val uriPath = uri.path
            if (uriPath != null) {
                this.cacheFile = File(uriPath)
            }
        }
        // A non-null assetPath wins over cacheFile; the no-argument constructor sets it to an
        // empty string, not null.
        val path = this.assetPath
        if (path != null) {
            // fonts from the assets are cached by their file name
            val parts = path.split("/").toTypedArray()
            // The key is the last path segment, e.g. "fonts/Bold.ttf" gives "Bold.ttf", so
            // same-named files in different folders share one cache entry.
            val key = parts[parts.size - 1]
            val cache = m0_2.a
            var cres = cache.get(key) as Typeface?
            if (cres == null) {
                cres = Typeface.createFromAsset(SdkContext.getContext().assets, path)
                cache.put(key, cres)
            }
            asset = cres
        } else {
            val file = this.cacheFile
            if (file != null) {
                // Cached by file name only, in the same cache as asset fonts.
                val key = file.name
                try {
                    val cache = m0_2.a
                    var cres = cache.get(key) as Typeface?
                    if (cres == null) {
                        cres = Typeface.createFromFile(file)
                        cache.put(key, cres)
                    }
                    asset = cres
                } catch (unused:Exception) {
                    // falls back to Typeface.DEFAULT below
                }
            }
        }
        val safeAsset = asset
        // asset stays null when there is neither assetPath nor cacheFile, or when createFromFile
        // threw.
        return if (asset == null) {
            Typeface.DEFAULT.also {
                Log.e("IMGLY", "Font loading error for asset with id: ${id}")
            }
        } else safeAsset
    }
}
