/*
 * Shows the video clips of a composition as a horizontal list the user can reorder by dragging,
 * with an optional add item. Attaching to the UI posts setupItems, which builds the adapter from
 * the composition's videos and attaches a drag helper built on TouchCallback. While a drag is in
 * progress only the adapter moves items; when the drag ends, the new order is written into
 * VideoCompositionSettings. Tapping the add item opens a library panel if one can be found, or
 * else starts an intent to pick a video; tapping a clip selects it and opens the trim tool.
 * Detaching from the UI removes the drag helper and the click host.
 */
package ly.img.android.pesdk.ui.widgets

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.DragEvent
import android.view.View
import android.widget.Toast
import androidx.annotation.Keep
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper as F_2
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.model.LinkedNode
import editor.base.EditorContext
import editor.base.PermissionRequestTask
import java.lang.reflect.InvocationTargetException
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.adapter.AdapterHost
import ly.img.android.pesdk.ui.adapter.AdapterItem
import ly.img.android.pesdk.ui.adapter.AdapterBase as ToolItemAdapter
import ly.img.android.pesdk.ui.model.state.UiConfigComposition
import ly.img.android.pesdk.ui.model.state.UiState
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.item.ListItem
import ly.img.android.pesdk.ui.viewholder.DefaultViewHolder
import ly.img.android.pesdk.utils.LazyInstance
import ly.img.android.pesdk.utils.ThreadUtils
import model.HeaderList
import media.LinkTarget
import authorization.SdkContext
import app.settingslist.ParcelableCreatorFactory
import app.settingslist.StateHandler
import tools.Tool as ToolAsset

open class VideoComposerView @Keep @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) :
    HorizontalListView(context, attrs, defStyleAttr) {

    /**
     * These state objects are fetched on first use, and each of them needs the context to be an
     * EditorContext.
     */
    private val uiConfig: UiConfigComposition by lazy {
        (context as EditorContext).stateHandler.getState(UiConfigComposition::class)
    }

    private val menuState: UiStateMenu by lazy {
        (context as EditorContext).stateHandler.getState(UiStateMenu::class)
    }

    private val videoState: VideoState by lazy {
        (context as EditorContext).stateHandler.getState(VideoState::class)
    }

    private val videoCompositionSettings: VideoCompositionSettings by lazy {
        (context as EditorContext).stateHandler.getState(VideoCompositionSettings::class)
    }
    /**
     * The helper is built the first time .value is read in setupItems. On detach, ifInitialized
     * passes it to CLEAR_ADAPTER, which calls attachToRecyclerView(null).
     */
    private val snapHelper = LazyInstance { F_2(TouchCallback()) }

    private var listAdapter = ToolItemAdapter()

    /**
     * Each call makes a new adapter, and TouchCallback reads itemCount from whichever adapter is
     * current. The host is set after the adapter is assigned, and it sends clicks to onItemClick.
     */
    private fun setListAdapter(data: List<AdapterItem>) {
        listAdapter = ToolItemAdapter()
        listAdapter.setItems(data)
        adapter = listAdapter
        listAdapter.itemHost = AdapterHost { onItemClick(it) }
    }

    /**
     * The add setting is read now, but the list is built later on a posted runnable.
     */
    override fun onAttachedToUI(stateHandler: StateHandler) {
        val allowAdd = stateHandler.getState(UiConfigComposition::class).allowAddVideoClips
        post {
            setupItems(this@VideoComposerView, allowAdd)
        }
    }

    override fun onDetachedFromUI(stateHandler: StateHandler) {
        snapHelper.ifInitialized(ComposerCallback.CLEAR_ADAPTER)
        listAdapter.itemHost = null
    }

    override fun onDragEvent(event: DragEvent): Boolean {
        return super.onDragEvent(event)
    }

    /**
     * Drags may go left, right, start or end, and the swipe flags are 0, so items cannot be swiped
     * away.
     */
    @Keep
    inner class TouchCallback : ItemTouchHelper.SimpleCallback(
        ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT or ItemTouchHelper.START or ItemTouchHelper.END, 0
    ) {

        /**
         * Holds the last target that onMove accepted; clearView writes the new order to the
         * settings only when it is set.
         */
        private var latestTarget: RecyclerView.ViewHolder? = null

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            val oldPosition = viewHolder.adapterPosition
            val newPosition = target.adapterPosition
            // For example, with 4 items the positions 0 to 2 can move and position 3 cannot.
            val lastMovablePosition = listAdapter.itemCount - 2

            if (oldPosition <= lastMovablePosition && newPosition <= lastMovablePosition) {
                val vh1 = resolveViewHolder(viewHolder) as? VideoItemViewHolder
                val vh2 = resolveViewHolder(target) as? VideoItemViewHolder
                if (vh1 != null && vh2 != null) {
                    latestTarget = target

                    // Only the adapter is told about the move; the composition stays unchanged
                    // until clearView.
                    listAdapter.notifyItemMoved(oldPosition, newPosition)

                    return true
                }
            }

            // A refused move cancels the long press and returns false.
            cancelLongPress()
            return false
        }

        override fun interpolateOutOfBoundsScroll(
            recyclerView: RecyclerView,
            viewSize: Int,
            viewSizeOutOfBounds: Int,
            totalSize: Int,
            msSinceStartScroll: Long
        ): Int {
            // Scrolling speed is a tenth of the overflow, so a view 50 px out of bounds scrolls 5
            // px.
            return viewSizeOutOfBounds / 10
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            // Not used
        }

        override fun getDragDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            var dragFlags = 0
            dragFlags =
                if (viewHolder.adapterPosition > listAdapter.itemCount - 2) {
                    0
                } else super.getDragDirs(recyclerView, viewHolder)

            return dragFlags
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)

            // With no accepted target no move happened, so the settings are left alone.
            val target = latestTarget ?: return
            // After the visual moves, this is the slot where the clip was dropped, and moveVideo
            // uses it as the clip's new index.
            val position = viewHolder.adapterPosition
            if (position <= listAdapter.itemCount - 2) {
                val vh = resolveViewHolder(viewHolder) as? VideoItemViewHolder
                val targetVh = resolveViewHolder(target) as? VideoItemViewHolder
                if (vh != null && targetVh != null) {
                    val settings = videoCompositionSettings
                    // The lock is released in finally, so an exception during the move cannot
                    // leave the settings locked.
                    settings.lock()
                    try {
                        settings.videosValue
                        val video = vh.data?.video
                        if (video != null) {
                            settings.moveVideo(video, position)
                            // A full refresh runs after the commit, so the list matches the new
                            // order in the settings.
                            listAdapter.notifyDataSetChanged()
                        }
                    } finally {
                        settings.unlock()
                    }
                }
            }

            // Cleared so the next gesture starts with no target.
            latestTarget = null
        }

        fun startDrag(viewHolder: RecyclerView.ViewHolder) {
            latestTarget = null
        }
    }

    fun onItemClick(it: AdapterItem) {
        when (it) {
            is VideoAddItem -> {
                // Prefer the video library panel when it is part of the build
                val opened = try {
                    // The panel's static openIfEnabled is found and called by reflection; each
                    // failure listed below yields false and falls through to the intent.
                    Class.forName("ly.img.android.pesdk.ui.panels.VideoLibraryToolPanel")
                        .getDeclaredMethod("openIfEnabled", StateHandler::class.java)
                        .invoke(null, (context as EditorContext).stateHandler) as Boolean
                } catch (e: NoClassDefFoundError) {
                    false
                } catch (e: ClassNotFoundException) {
                    false
                } catch (e: NoSuchMethodException) {
                    false
                } catch (e: IllegalAccessException) {
                    false
                } catch (throwable: InvocationTargetException) {
                    false
                }
                if (opened) {
                    return
                }

                // The intent comes from the configured add-video action and grants read permission
                // on returned URIs; a missing activity shows a toast.
                val editor = (context as EditorContext).editor
                val addVideoIntent = Intent(uiConfig.addVideoIntent)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                try {
                    ThreadUtils.runOnMainThread(
                        PermissionRequestTask(editor, ComposerRef(this), addVideoIntent)
                    )
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(SdkContext.getContext(), R.string.pesdk_multi_image_selector_noPictureSelectedError_res_0x7f130167, Toast.LENGTH_LONG).show()
                }
            }
            is VideoItem -> {
                // The tapped clip becomes the current video before the trim tool is shown.
                videoState.setVideo(it.video)

                // Open/Switch to Trim Tool
                val toolRegistry = UiState.toolStateKey
                // The registry lock is held just for the lookup of the trim tool.
                toolRegistry.lock.lock()
                val trimTool = toolRegistry.map["imgly_tool_composition_trim"] as ToolAsset?
                toolRegistry.lock.unlock()

                if (trimTool != null) {
                    val topTrimTool = menuState.topStackItem
                    // If trim is already on top, only the panel is refreshed; otherwise it is
                    // pushed and the stack-change and enter events are sent in that order. With no
                    // trim tool registered, the menu goes back to its ground level.
                    if (trimTool != topTrimTool.tool) {
                        menuState.toolStack.push(trimTool)
                        menuState.dispatchEvent("UiStateMenu.TOOL_STACK_CHANGED", false)
                        menuState.dispatchEvent("UiStateMenu.ENTER_TOOL", false)
                    } else {
                        menuState.dispatchEvent("UiStateMenu.REFRESH_PANEL", false)
                    }
                } else {
                    menuState.leaveToGround()
                }
            }
        }
    }

    /**
     * The thumbnail comes from the clip's video source.
     */
    @Keep
    class VideoItem(val video: LinkTarget) :
        ListItem(null, (video as LinkedNode).videoSource.getThumbnailImageSource()) {

        override val viewHolderClass: Class<out VideoItemViewHolder>
            get() = VideoItemViewHolder::class.java

        override val layout: Int
            get() = R.layout.imgly_list_item_video

        override val isSelectable: Boolean
            get() = true

        companion object {
            @JvmField
            val CREATOR = ParcelableCreatorFactory(23)

        }

        override fun equals(other: Any?): Boolean {
            // Equality is by identity, so two items wrapping the same video are still different.
            return this === other
        }

        override fun toString(): String {
            // A null name prints as "unknown".
            return name ?: "unknown"
        }

        override fun hashCode(): Int {
            return super.hashCode()
        }
    }

    @Keep
    class VideoAddItem : ListItem("Video1", null) {

        override val viewHolderClass: Class<out VideoItemViewHolder>
            get() = VideoItemViewHolder::class.java

        override val layout: Int
            get() = R.layout.imgly_list_item_videoadd

        override val isSelectable: Boolean
            get() = false

        companion object {
            @JvmField
            val CREATOR = ParcelableCreatorFactory(22)

        }

        override fun equals(other: Any?): Boolean {
            // All add items are equal and hash to 0, so every new instance made by
            // ComposerCallback.ADD_ITEM matches the others.
            return VideoAddItem::class == other?.let { it::class }
        }

        override fun hashCode(): Int {
            return 0
        }
    }

    @Keep
    class VideoItemViewHolder(v: View) :
        DefaultViewHolder(v) {
        var data: VideoItem? = null

        override fun bindData(data: ListItem?) {
            super.bindData(data)
            // For an add item the cast fails and data becomes null; clearView relies on this to
            // find the clip being moved.
            this.data = data as? VideoItem
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0

        /**
         * Passes the add factory and a count of 1 only when adding is allowed, and 0 otherwise.
         */
        fun setupItems(view: VideoComposerView, enableAdd: Boolean) {
            view.apply {
                setListAdapter(
                    HeaderList(
                        videoCompositionSettings.videosValue,
                        if (enableAdd) ComposerCallback.ADD_ITEM else null,
                        if (enableAdd) 1 else 0
                    )
                )
                // Reading value here builds the helper on first setup and attaches it to this
                // list.
                snapHelper.value.attachToRecyclerView(view)

                itemAnimator = DefaultItemAnimator()
            }
        }
    }
}
