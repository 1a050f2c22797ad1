/*
 * Horizontal RecyclerView for item lists that can bring a given ListItem into view through
 * scrollToEntity. When no item is laid out yet, the request is stored as a PendingScroll on the
 * inner layout manager and replayed once its next layout completes. Flings are slowed by
 * velocityMultiplier, smooth scrolls move only as far as needed, and touches with more than one
 * pointer are dropped. On Android Q and later, both side edges are excluded from system gestures.
 * Detaching from the window swaps in an EmptyAdapter.
 */
package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearLayoutManager as BaseLinearLayoutManager
import animators.ListItemAnimator
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.adapter.EmptyAdapter
import ly.img.android.pesdk.ui.adapter.ItemViewHolder2
import ly.img.android.pesdk.ui.panels.item.ListItem
import ly.img.android.pesdk.ui.adapter.AdapterBase as ToolItemAdapter
import uibase.BaseRecyclerView

open class HorizontalListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyle: Int = 0,
) : BaseRecyclerView(context, attrs, defStyle) {

    inner class LinearLayoutManager(
        orientation: Int,
    ) : BaseLinearLayoutManager(context, orientation, false) {

        /**
         * Request stored by scrollToEntity while nothing is visible; it is replayed and then
         * cleared after the next completed layout.
         */
        var pendingScroll: PendingScroll? = null

        override fun onLayoutCompleted(state: RecyclerView.State) {
            super.onLayoutCompleted(state)

            pendingScroll?.let {
                it.listView.scrollToEntity(it.entity, it.centered, it.smooth)
                it.listView.linearLayoutManager.pendingScroll = null
            }
        }
    }

    /**
     * Built as VERTICAL and switched to HORIZONTAL in apply, with prefetch enabled and an initial
     * prefetch count of 0.
     */
    val linearLayoutManager = LinearLayoutManager(RecyclerView.VERTICAL).apply {
        orientation = RecyclerView.HORIZONTAL
        isItemPrefetchEnabled = true
        initialPrefetchItemCount = 0
    }

    /**
     * Scales only the horizontal fling velocity; at 0.5 a fling of 2000 px/s becomes 1000 px/s.
     */
    var velocityMultiplier = 0.5

    init {
        // An EmptyAdapter is set first, so the list has an adapter before any caller sets one.
        super.setAdapter(EmptyAdapter())

        val animated = if (attrs != null) {
            val styledAttributes = context.theme.obtainStyledAttributes(
                attrs, R.styleable.HorizontalListView, defStyle, 0)
            // Attribute index 0 of the HorizontalListView styleable decides whether item
            // animations are on; without attributes they are off.
            styledAttributes.getBoolean(0, false)
        } else {
            false
        }

        layoutManager = linearLayoutManager
        setAnimated(animated)
    }

    override fun setAdapter(adapter: RecyclerView.Adapter<*>?) = super.setAdapter(adapter)

    @JvmName("setToolItemAdapter") // Java: one setAdapter, as a raw adapter matches both
    fun setAdapter(adapter: ToolItemAdapter?) = super.setAdapter(adapter)

    override fun fling(velocityX: Int, velocityY: Int): Boolean =
        super.fling((velocityX * velocityMultiplier).toInt(), velocityY)

    override fun smoothScrollToPosition(position: Int) {
        // Scrolls only as far as needed to bring the target item into view.
        val linearSmoothScroller = object : LinearSmoothScroller(context) {
            override fun calculateDtToFit(
                viewStart: Int, viewEnd: Int,
                boxStart: Int, boxEnd: Int,
                snapPreference: Int,
            ): Int {
                // Example with a box of 0..1000: a view at 1100..1300 gives dtStart -1100 and
                // dtEnd -300, so it moves by -300 and lands on the end edge. A view at -200..100
                // gives dtEnd 0 and moves by 200. A view at 100..300 gives max(-100, 0) = 0 and
                // stays put. SNAP_TO_START always returns dtStart.
                val dtStart = boxStart - viewStart
                val dtEnd: Int = if (viewEnd > boxEnd) {
                    boxEnd - viewEnd
                } else 0;
                val isSnapMin = snapPreference == SNAP_TO_START
                return if (isSnapMin) dtStart else if (dtEnd < 0) dtEnd else Math.max(dtStart, 0);
            }
        }
        linearSmoothScroller.targetPosition = position
        layoutManager?.startSmoothScroll(linearSmoothScroller)
    }

    fun scrollToEntity(entity: ListItem, centered: Boolean, smooth: Boolean) {
        val adapter = adapter
        if (adapter !is ToolItemAdapter) return

        val firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition()
        // A negative first visible position means nothing is laid out yet, so the request is
        // deferred to the layout manager.
        if (firstVisiblePosition >= 0) {
            val index = adapter.itemList.positionOf(entity)
            if (centered) {
                // Centered requests scroll smoothly to the entity itself.
                smoothScrollToPosition(index)
            } else if (smooth && childCount > 0) {
                // Targets the item after the entity, clamped to the last index, so the next item
                // comes into view too; with 10 items and the entity at index 9 the target stays 9.
                smoothScrollToPosition(Math.min(index + 1, adapter.itemCount - 1))
            } else {
                val pos = Math.min(index + 1, adapter.itemCount - 1)

                val minPos = linearLayoutManager.findFirstCompletelyVisibleItemPosition()
                val maxPos = linearLayoutManager.findLastCompletelyVisibleItemPosition()

                // The instant jump happens only when the target lies outside the completely
                // visible range, and it puts the target at the start edge with offset 0.
                if (minPos > pos
                    || maxPos < pos
                ) {
                    linearLayoutManager.scrollToPositionWithOffset(pos, 0)
                }
            }
        } else {
            linearLayoutManager.pendingScroll = PendingScroll(this, entity, centered,
                smooth)
        }
    }

    override fun setLayoutManager(layout: RecyclerView.LayoutManager?) {
        super.setLayoutManager(layout)
    }

    /**
     * With a ToolItemAdapter, an ItemViewHolder2 is swapped for the holder that holderFor returns
     * for its item; any other holder is returned as is.
     */
    fun resolveViewHolder(viewHolder: RecyclerView.ViewHolder?): RecyclerView.ViewHolder? {
        val adapter = adapter
        if (adapter is ToolItemAdapter) {
            if (viewHolder is ItemViewHolder2) {
                return viewHolder.holderFor(viewHolder.item)
            }
        }
        return viewHolder
    }

    override fun onDetachedFromWindow() {
        // The adapter is replaced before detaching, so the view no longer references the adapter
        // the caller set.
        super.setAdapter(EmptyAdapter())
        super.onDetachedFromWindow()
    }

    /**
     * Two rectangles reused on every layout: index 0 covers the left edge and index 1 the right
     * edge.
     */
    private val gestureExclusionRects = arrayListOf(Rect(), Rect())
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // systemGestureInsets and systemGestureExclusionRects need API 29, so older versions skip
        // the exclusion.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return
        }
        val gestureInsets = rootView.rootWindowInsets.systemGestureInsets
        val gestureRects = gestureExclusionRects
        // Example: a width of 1080 with insets of 48 on both sides excludes 0..48 and 1032..1080
        // over the full height.
        gestureRects[0].set(0, 0, gestureInsets.left, height)
        gestureRects[1].set(width - gestureInsets.right, 0, width, height)

        // Set the exclusion rectangles for the horizontal recycler view.
        systemGestureExclusionRects = gestureRects
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // An event whose time equals the shared lastEventTime is not handled; multi-pointer events
        // are also rejected and return false.
        if (lastEventTime == event.eventTime) {
            return false
        }
        if (event.pointerCount == 1) {
            return super.onTouchEvent(event)
        }
        return false
    }

    fun setAnimated(animated: Boolean) {
        // Adds, moves and removals animate for 300 ms; change animations are turned off, with a
        // duration of 0.
        if (animated) {
            val itemAnimator = ListItemAnimator()
            itemAnimator.interpolator = AccelerateDecelerateInterpolator()
            itemAnimator.supportsChangeAnimations = false
            itemAnimator.addDuration = 300L
            itemAnimator.changeDuration = 0L
            itemAnimator.moveDuration = 300L
            itemAnimator.removeDuration = 300L
            this.itemAnimator = itemAnimator
        } else {
            itemAnimator = null
        }
    }

    companion object {
        /**
         * Shared by every instance, starting at -1.
         */
        var lastEventTime = -1L
    }
}
