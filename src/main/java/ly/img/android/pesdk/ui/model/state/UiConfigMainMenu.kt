/*
 * Configures the editor's main menu: the tools it lists, its quick options, whether closing asks
 * for confirmation, and which tool opens first. When the settings are attached, onAttached first
 * adapts the quick options to configType. It then fills an empty toolList with each tool whose
 * feature is supported and whose panel class loads, and finally calls applyInitialTool. That
 * method writes the starting tool id into the UiStateMenu obtained from getOrCreateSettings. It
 * picks between the sole tool and initialToolValue through isSingleToolMode, which
 * isAutoSelectDisabled also returns.
 */
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import authorization.ExportListener
import authorization.Feature
import classes.availableClass
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.audio_composition.R
import ly.img.android.pesdk.ui.panels.AdjustmentToolPanel
import ly.img.android.pesdk.ui.panels.AudioOverlayOptionsToolPanel
import ly.img.android.pesdk.ui.panels.BrushToolPanel
import ly.img.android.pesdk.ui.panels.FilterToolPanel
import ly.img.android.pesdk.ui.panels.FocusToolPanel
import ly.img.android.pesdk.ui.panels.FrameOptionToolPanel
import ly.img.android.pesdk.ui.panels.OverlayToolPanel
import ly.img.android.pesdk.ui.panels.StickerToolPanel
import ly.img.android.pesdk.ui.panels.TextDesignToolPanel
import ly.img.android.pesdk.ui.panels.TextToolPanel
import ly.img.android.pesdk.ui.panels.TransformToolPanel
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel
import ly.img.android.pesdk.ui.panels.VideoTrimToolPanel
import ly.img.android.pesdk.ui.panels.item.IconOption
import ly.img.android.pesdk.ui.panels.item.ListCallbacks
import ly.img.android.pesdk.ui.panels.item.ScreenShapeDelegate
import ly.img.android.pesdk.ui.panels.item.SpaceFillItem
import ly.img.android.pesdk.ui.panels.item.ToggleOption
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList
import ly.img.android.pesdk.utils.LinkedArrayList as DataSourceArrayList
import options.addOptionGroups
import app.settingslist.SettingsField

/**
 * Both ImglySettings and Parcelable; CREATOR below rebuilds instances from a Parcel through this
 * Parcel? constructor.
 */
open class UiConfigMainMenu(parcel: Parcel?) : ImglySettings(parcel), Parcelable {

    constructor() : this(null)

    /**
     * Id of the initial tool. Ignored in single tool mode.
     */
    var initialToolValue: String? by SettingsField(
        this,
        null,
        String::class.java,
        RevertStrategy.NONE,
        true,
        arrayOf<String>(),
        null,
        null,
        null,
        null,
        null
    )

    /**
     * Tools available in the main menu.
     */
    var toolList: DataSourceIdItemList by SettingsField(
        this,
        DataSourceIdItemList(),
        DataSourceIdItemList::class.java,
        RevertStrategy.NONE,
        true,
        arrayOf<String>(),
        null,
        null,
        null,
        null,
        null
    )

    /**
     * Enables the single tool mode, see [isSingleToolMode].
     */
    var singleToolUse: Boolean by SettingsField(
        this,
        true,
        Boolean::class.javaObjectType,
        RevertStrategy.NONE,
        true,
        arrayOf<String>(),
        null,
        null,
        null,
        null,
        null
    )

    /**
     * If true show a confirm dialog before abort the editor
     */
    var showConfirmCloseDialog: Boolean by SettingsField(
        this,
        true,
        Boolean::class.javaObjectType,
        RevertStrategy.NONE,
        true,
        arrayOf<String>(),
        null,
        null,
        null,
        null,
        null
    )

    /**
     * Tools that may be used in single tool mode.
     */
    private val singleToolNames = setOf(
        "imgly_tool_composition",
        "imgly_tool_trim",
        "imgly_tool_transform",
        "imgly_tool_filter",
        "imgly_tool_adjustment",
        "imgly_tool_focus",
        "imgly_tool_overlay",
        "imgly_tool_brush"
    )

    /**
     * Quick options of the main menu.
     */
    var quickOptionsList: DataSourceArrayList<ListCallbacks> by SettingsField(
        this,
        DataSourceArrayList<ListCallbacks>().also {
            // Three groups are passed: ToggleOptions with ids 4 and 3, then a ToggleOption with id
            // 2, then IconOptions with ids 0 and 1. onAttached later swaps out ids 3 and 2 when
            // configType is not VESDK.
            addOptionGroups(
                it,
                listOf(
                    listOf(
                        ToggleOption(4, 2132017742, ImageSource.create(2131231245)),
                        ToggleOption(3, 2132017785, ImageSource.create(2131231257))
                    ),
                    listOf(ToggleOption(2, 2132017785, ImageSource.create(2131231300))),
                    listOf(IconOption(0, 2131231327), IconOption(1, 2131231301))
                )
            )
        },
        DataSourceArrayList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>(),
        null,
        null,
        null,
        null,
        null
    )

    /**
     * Always false, whatever the fields hold.
     */
    final override fun hasChanges(): Boolean {
        return false
    }

    /**
     * Keeps the inherited clone behaviour as a final override; the returned Any needs a cast to
     * UiConfigMainMenu.
     */
    @Throws(CloneNotSupportedException::class)
    final override fun clone(): Any {
        return super.clone()
    }

    final override fun onAttached() {
        super.onAttached()
        // Outside the video editor the options with ids 3 and 2 are replaced by space fillers
        if (configType != ExportListener.VESDK) {
            // Replacing items in place keeps the size unchanged, so indices stay valid across the
            // loop. Any item with id 3 or 2 is swapped wherever it sits, and all other items keep
            // their place.
            for (i in 0 until quickOptionsList.size) {
                val originalItem = quickOptionsList[i]

                if (originalItem.id == 3 || originalItem.id == 2) {
                    quickOptionsList[i] = SpaceFillItem()
                }
            }
        }

        // Defaults are added only when the list is empty. A list set before attaching is kept as
        // given, and a repeated attach of an already filled list adds nothing.
        if (toolList.size == 0) {
            // Video-only tools are considered first and only for VESDK, so in any other
            // configuration the first candidate is transform.
            if (configType == ExportListener.VESDK) {
                var hasVideoEditorFeature = false

                // Each tool below needs both a supported Feature and a loadable panel class.
                // Touching availableClass throws NoClassDefFoundError when the panel class is
                // missing, and the empty catch then skips addAndIndex, so that tool is simply left
                // out.
                if (isSupported(Feature.COMPOSITION)) {
                    try {
                        (VideoCompositionToolPanel::class).availableClass
                        // Each entry passes a string resource, the tool id string that
                        // isSingleToolMode reads later, and an ImageSource.
                        toolList.addAndIndex(
                            ScreenShapeDelegate(
                                2132018079,
                                "imgly_tool_composition",
                                ImageSource.create(2131231326)
                            )
                        )
                        // Set only after the composition entry was added, so trim serves as a
                        // fallback. With both features supported and both panels present, toolList
                        // gets composition but not trim; if the composition panel is missing, trim
                        // is added instead.
                        hasVideoEditorFeature = true

                    } catch (e: NoClassDefFoundError) {
                    }
                }
                // !hasVideoEditorFeature makes trim depend on the composition outcome above, so
                // swapping these two blocks would change which one is added.
                if (isSupported(Feature.TRIM) && !hasVideoEditorFeature) {
                    try {
                        (VideoTrimToolPanel::class).availableClass
                        toolList.addAndIndex(
                            ScreenShapeDelegate(
                                2132018082,
                                "imgly_tool_trim",
                                ImageSource.create(2131231325)
                            )
                        )
                    } catch (e: NoClassDefFoundError) {
                    }
                }

                // Audio is checked on its own, so it can sit next to either composition or trim.
                if (isSupported(Feature.AUDIO)) {
                    try {
                        (AudioOverlayOptionsToolPanel::class).availableClass
                        toolList.addAndIndex(
                            ScreenShapeDelegate(
                                R.string.vesdk_audio_composition_title_name,
                                "imgly_tool_audio_overlay_options",
                                ImageSource.create(2131231315)
                            )
                        )
                    } catch (e: NoClassDefFoundError) {
                    }
                }
            }

            // From here on, tools are considered for every configType in this order: transform,
            // filter, adjustment, focus, sticker, text, text design, overlay, frame, brush. Each
            // is added only if its check passes.
            if (isSupported(Feature.TRANSFORM)) {
                try {
                    (TransformToolPanel::class).availableClass
                    toolList.addAndIndex(
                        ScreenShapeDelegate(
                            ly.img.android.pesdk.ui.transform.R.string.pesdk_transform_title_name, "imgly_tool_transform",
                            ImageSource.create(2131231324)
                        )
                    )
                } catch (e: NoClassDefFoundError) {
                }
            }
            if (isSupported(Feature.FILTER)) {
                try {
                    (FilterToolPanel::class).availableClass
                    toolList.addAndIndex(
                        ScreenShapeDelegate(
                            ly.img.android.pesdk.ui.filter.R.string.pesdk_filter_title_name,
                            "imgly_tool_filter",
                            ImageSource.create(2131231317)
                        )
                    )
                } catch (e: NoClassDefFoundError) {
                }
            }
            if (isSupported(Feature.ADJUSTMENTS)) {
                try {
                    (AdjustmentToolPanel::class).availableClass
                    toolList.addAndIndex(
                        ScreenShapeDelegate(
                            ly.img.android.pesdk.ui.adjustment.R.string.pesdk_adjustments_title_name,
                            "imgly_tool_adjustment",
                            ImageSource.create(2131231314)
                        )
                    )
                } catch (e: NoClassDefFoundError) {
                }
            }
            if (isSupported(Feature.FOCUS)) {
                try {
                    (FocusToolPanel::class).availableClass
                    toolList.addAndIndex(
                        ScreenShapeDelegate(
                            ly.img.android.pesdk.ui.focus.R.string.pesdk_focus_title_name,
                            "imgly_tool_focus",
                            ImageSource.create(2131231318)
                        )
                    )
                } catch (e: NoClassDefFoundError) {
                }
            }
            // The sticker, text, text design and frame ids are not in singleToolNames, so a list
            // holding only one of them does not turn on single tool mode.
            if (isSupported(Feature.STICKER)) {
                try {
                    (StickerToolPanel::class).availableClass
                    toolList.addAndIndex(
                        ScreenShapeDelegate(
                            ly.img.android.pesdk.ui.sticker.R.string.pesdk_sticker_title_name,
                            "imgly_tool_sticker_selection",
                            ImageSource.create(2131231321)
                        )
                    )
                } catch (e: NoClassDefFoundError) {
                }
            }
            if (isSupported(Feature.TEXT)) {
                try {
                    (TextToolPanel::class).availableClass
                    toolList.addAndIndex(
                        ScreenShapeDelegate(
                            ly.img.android.pesdk.ui.text.R.string.pesdk_text_title_name,
                            "imgly_tool_text",
                            ImageSource.create(2131231322)
                        )
                    )
                } catch (e: NoClassDefFoundError) {
                }
            }
            if (isSupported(Feature.TEXT_DESIGN)) {
                try {
                    (TextDesignToolPanel::class).availableClass
                    toolList.addAndIndex(
                        ScreenShapeDelegate(
                            ly.img.android.pesdk.ui.text_design.R.string.pesdk_textDesign_title_name, "imgly_tool_text_design",
                            ImageSource.create(2131231323)
                        )
                    )
                } catch (e: NoClassDefFoundError) {
                }
            }
            // Overlay and brush are in singleToolNames, like transform, filter, adjustment and
            // focus, so any one of them alone in toolList allows single tool mode.
            if (isSupported(Feature.OVERLAY)) {
                try {
                    (OverlayToolPanel::class).availableClass
                    toolList.addAndIndex(
                        ScreenShapeDelegate(
                            ly.img.android.pesdk.ui.overlay.R.string.pesdk_overlay_title_name,
                            "imgly_tool_overlay",
                            ImageSource.create(2131231320)
                        )
                    )
                } catch (e: NoClassDefFoundError) {
                }
            }
            if (isSupported(Feature.FRAME)) {
                try {
                    (FrameOptionToolPanel::class).availableClass
                    toolList.addAndIndex(
                        ScreenShapeDelegate(
                            ly.img.android.pesdk.ui.frame.R.string.pesdk_frame_title_name, "imgly_tool_frame",
                            ImageSource.create(2131231319)
                        )
                    )
                } catch (e: NoClassDefFoundError) {
                }
            }
            if (isSupported(Feature.BRUSH)) {
                try {
                    (BrushToolPanel::class).availableClass
                    toolList.addAndIndex(
                        ScreenShapeDelegate(
                            ly.img.android.pesdk.ui.brush.R.string.pesdk_brush_title_name, "imgly_tool_brush",
                            ImageSource.create(2131231316)
                        )
                    )
                } catch (e: NoClassDefFoundError) {
                }
            }
        }
        // Must run after the list is settled, because isSingleToolMode reads toolList; it also
        // runs when the list was supplied before attaching. Example: with singleToolUse true and
        // toolList holding only imgly_tool_filter, the filter tool opens directly. A sole
        // imgly_tool_text, or two tools, falls back to initialToolValue.
        applyInitialTool()
    }

    /**
     * Sets the current tool of the menu state; called from [onAttached].
     */
    fun applyInitialTool() {
        // With exactly one single-tool-capable tool, that tool is opened straight away; otherwise
        // the configured initial tool, if any, is set.
        (getOrCreateSettings(UiStateMenu::class.java) as UiStateMenu).currentToolId =
            if (isSingleToolMode) {
                (toolList.first() as ScreenShapeDelegate).id
            } else {
                // May be null, in which case currentToolId is set to null.
                initialToolValue
            }

        if (initialToolValue != null) {
            // Only a warning is logged here; initialToolValue is applied above outside single tool mode.
            Log.w(
                "IMG.LY",
                "Initial tool is ignored while in single tool mode"
            )
        }
    }

    /**
     * True if [singleToolUse] is set and the only tool is one of `singleToolNames`.
     */
    val isSingleToolMode: Boolean
        get() = singleToolUse && toolList.size == 1 && (toolList.first() as ScreenShapeDelegate).id in singleToolNames

    companion object {
        /**
         * Same string as the transform entry's id in onAttached and in singleToolNames.
         */
        const val TOOL_TRANSFORM = "imgly_tool_transform"

        @JvmField
        val CREATOR: Parcelable.Creator<UiConfigMainMenu> =
            object : Parcelable.Creator<UiConfigMainMenu> {
                override fun createFromParcel(source: Parcel): UiConfigMainMenu = UiConfigMainMenu(source)

                override fun newArray(size: Int): Array<UiConfigMainMenu?> = arrayOfNulls(size)
            }
    }

    // w5-editor:
    /**
     * In single tool mode the one tool is opened straight away, so the menu items are not opened
     * one after another.
     */
    fun isAutoSelectDisabled(): Boolean = isSingleToolMode
}
