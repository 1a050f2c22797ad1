/*
 * Runtime state of an export: the saver, the export config, the output Uri and a volatile flag set
 * while an export runs. getOutputFormat settles the output format once and caches it. hasChanges
 * checks whether any listed setting is enabled or the layer list reports changes.
 */
package ly.img.android.pesdk.backend.model.state

import android.net.Uri
import editor.ExportConfigProvider
import constant.ExportFormat as ExportConfig
import ly.img.android.pesdk.backend.decoder.ImageFileFormat
import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import ly.img.android.pesdk.backend.operator.rox.saver.AbstractRoxSaver
import authorization.ExportListener as SdkProduct

class EditorSaveState : ImglyState() {
    var saver: AbstractRoxSaver? = null
    var exportConfig: ExportConfigProvider? = null
    var outputUri: Uri? = null
    /**
     * Volatile, so a write on one thread is seen by reads on other threads.
     */
    @Volatile
    var dirty: Boolean = false

    /**
     * Cached result of getOutputFormat; once it is set, later calls return it without reading the
     * settings again.
     */
    private var outputFormat: ExportConfig? = null

    fun getOutputFormat(): ExportConfig {
        // Example with SaveSettings on AUTO: source kind 3 with a BMP image gives IMAGE_PNG, and a
        // null image source gives IMAGE_JPEG. Any other source kind gives VIDEO_MP4. An active
        // overlay then forces IMAGE_PNG in every AUTO case, including video.
        var format = this.outputFormat ?: getStateModel(SaveSettings::class.java).exportFormat
        if (format == ExportConfig.AUTO) {
            val loadState = getStateModel(LoadState::class.java)
            // Only source kind 3 is read as an image, any other source is exported as video
            format = if (loadState.sourceKind != 3) {
                ExportConfig.VIDEO_MP4
            } else {
                val imageSource = loadState.imageSource
                val imageFormat = if (imageSource == null) {
                    ImageFileFormat.UNSUPPORTED
                } else {
                    imageSource.imageFormat
                }
                when (imageFormat) {
                    ImageFileFormat.PNG,
                    ImageFileFormat.BMP -> ExportConfig.IMAGE_PNG
                    else -> ExportConfig.IMAGE_JPEG
                }
            }
            if (getStateModel(EditorShowState::class.java).isOverlayActive) {
                format = ExportConfig.IMAGE_PNG
            }
        }
        this.outputFormat = format
        return format
    }

    /**
     * Uses or rather than ||, so every isSettingEnabled call runs, even after one has returned
     * true.
     */
    fun hasChanges(exportUsesFullImage: Boolean): Boolean {
        var hasChanges = isSettingEnabled("ly.img.android.pesdk.backend.model.state.TransformSettings")
        hasChanges = hasChanges or isSettingEnabled("ly.img.android.pesdk.backend.model.state.FilterSettings")
        hasChanges = hasChanges or isSettingEnabled("ly.img.android.pesdk.backend.model.state.FocusSettings")
        hasChanges = hasChanges or isSettingEnabled("ly.img.android.pesdk.backend.model.state.ColorAdjustmentSettings")
        hasChanges = hasChanges or isSettingEnabled("ly.img.android.pesdk.backend.model.state.AudioOverlaySettings")
        hasChanges = hasChanges or isSettingEnabled("ly.img.android.pesdk.backend.model.state.BackgroundRemovalSettings")

        // Video composition counts only for the VESDK product.
        if (configType == SdkProduct.VESDK)
            hasChanges = hasChanges or isSettingEnabled("ly.img.android.pesdk.backend.model.state.VideoCompositionSettings")

        // Trim settings only count when the export does not use the full image
        if (!exportUsesFullImage)
            hasChanges = hasChanges or isSettingEnabled("ly.img.android.pesdk.backend.model.state.TrimSettings")

        // A missing layer list model counts as no changes.
        return hasChanges or (getStateModel(LayerListSettings::class.java)?.hasChanges() ?: false)
    }

    // w6-scheduler:
    /** Set from the start of an export, while it runs; the same flag as [dirty]. */
    var isExporting: Boolean
        get() = dirty
        set(value) {
            dirty = value
        }

    /** Released when the export the preview starts is done; null while the GL thread runs it directly. */
    var releaser: releasing.Releaser? = null
}
