/*
 * Holds the settings of the video composition tool: whether more clips may be added, the intent
 * that opens the system picker for them, and the quick options of the tool and of its trim view.
 * Each value is a SettingsField delegate whose default is built when the instance is created.
 * hasChanges reports false no matter what was set, and CREATOR rebuilds instances from a Parcel
 * through the Parcel? constructor.
 */
package ly.img.android.pesdk.ui.model.state

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import android.provider.MediaStore
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.panels.item.ActionOption
import ly.img.android.pesdk.ui.panels.item.ListCallbacks
import ly.img.android.pesdk.ui.panels.item.ToggleOption
import ly.img.android.pesdk.utils.LinkedArrayList as DataSourceArrayList
import options.addOptionGroups
import app.settingslist.SettingsField

open class UiConfigComposition(parcel: Parcel?) : ImglySettings(parcel) {

    constructor() : this(null)

    /**
     * Whether further video clips can be added.
     */
    var allowAddVideoClips: Boolean by SettingsField(
        this,
        true,
        Boolean::class.javaObjectType,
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
     * Defines the intent that is used to start the system media picker.
     * By default it picks any kind of video, multiple selection allowed.
     */
    var addVideoIntent: Intent by SettingsField(
        this,
        Intent(
            Intent.ACTION_PICK
        )
            .apply {
                // setDataAndType is used because, in Intent, setData clears the type and setType
                // clears the data, so two separate calls would keep only one of them.
                setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*")
                putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("video/*"))
                // Asks the picker to let the user select several clips in one go.
                putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            },
        Intent::class.java,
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
     * Quick options shown in the composition tool.
     */
    var quickOptionList: DataSourceArrayList<ListCallbacks> by SettingsField(
        this,
        DataSourceArrayList<ListCallbacks>().also {
            // Three groups are passed: an empty first group, a middle group holding one
            // ToggleOption with id 0, and an empty last group.
            addOptionGroups(
                it,
                listOf(
                    emptyList(),
                    listOf(
                        ToggleOption(
                            0,
                            2132017785,
                            ImageSource.create(2131231300),
                        )
                    ),
                    emptyList(),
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
     * Quick options shown in the trim view of the composition tool.
     */
    var quickOptionListTrimView: DataSourceArrayList<ListCallbacks> by SettingsField(
        this,
        DataSourceArrayList<ListCallbacks>().also {
            // Here the first group holds an ActionOption with id 3, the second holds a
            // ToggleOption with id 2, and the third is empty.
            addOptionGroups(
                it,
                listOf(
                    listOf(
                        ActionOption(
                            3,
                            2132017785,
                            ImageSource.create(2131231252),
                        )
                    ),
                    listOf(
                        ToggleOption(
                            2,
                            2132017785,
                            ImageSource.create(2131231300),
                        )
                    ),
                    emptyList(),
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
     * Keeps the inherited clone behaviour and marks it final so subclasses cannot change it; the
     * result is typed Any, so callers must cast it.
     */
    @Throws(CloneNotSupportedException::class)
    final override fun clone(): Any {
        return super.clone()
    }

    /**
     * Always false, whatever values the fields hold.
     */
    final override fun hasChanges(): Boolean = false

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UiConfigComposition> =
            object : Parcelable.Creator<UiConfigComposition> {
                override fun createFromParcel(source: Parcel): UiConfigComposition = UiConfigComposition(source)

                override fun newArray(size: Int): Array<UiConfigComposition?> = arrayOfNulls(size)
            }
    }
}
