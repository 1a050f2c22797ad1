/*
 * Title bar that shows the current UI category's title in TextViews inside its pesdkTitleBar
 * container. The first setTitle reuses a single text view. Each later call inserts a new view at
 * index 0, and animateTransition fades and slides from the last tracked view to it. A listener on
 * that animation then removes the old view from the container and from addedViews. updateTitle and
 * updateTitleAnimated read the category under the registry lock and differ only in the animated
 * flag they pass.
 */
package ly.img.android.pesdk.ui.widgets

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import java.util.ArrayList
import authorization.AppResources
import categories.CategoryItem
import editor.base.EditorBaseActivity
import editor.base.EditorContext
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.model.state.UiState
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.utils.CallbackAnimatorListener
import uibase.StateAwareLayout

/**
 * Widget for displaying an title in the editor.
 */
open class ImgLyTitleBar(
    context: Context, attrs: AttributeSet?,
) : StateAwareLayout(context, attrs, 0) {

    /**
     * Fades the old view out and the new view in while moving both vertically.
     * @param old old view for replace
     * @param new new view
     * @param blockMenuSize 1 moves the views down, 2 moves them up
     */
    fun animateTransition(old: View, new: View, blockMenuSize: Int) {
        // Offsets are half the bar's height. With a height of 120, case 1 moves the old view to
        // +60 while the new one comes in from -60, and case 2 reverses both directions.
        val viewSize = height.toFloat()
        with(AnimatorSet()) {
            when (blockMenuSize) {
                1 -> {
                    val outAnimator = ObjectAnimator.ofFloat(old, "alpha", old.alpha, 0f)
                    val inAnimator = ObjectAnimator.ofFloat(new, "alpha", 0f, new.alpha)
                    val valuesToBottom = ObjectAnimator.ofFloat(old, "translationY", old.translationY, viewSize / 2f)
                    val valuesFromTop = ObjectAnimator.ofFloat(new, "translationY", viewSize / -2f, 0f)
                    playTogether(
                        outAnimator,
                        inAnimator,
                        valuesToBottom,
                        valuesFromTop,
                    )
                }

                2 -> {
                    val outAnimator = ObjectAnimator.ofFloat(old, "alpha", old.alpha, 0f)
                    val inAnimator = ObjectAnimator.ofFloat(new, "alpha", 0f, new.alpha)
                    val valuesToTop = ObjectAnimator.ofFloat(old, "translationY", old.translationY, viewSize / -2f)
                    val valuesFromBottom = ObjectAnimator.ofFloat(new, "translationY", viewSize / 2f, 0f)
                    playTogether(
                        outAnimator,
                        inAnimator,
                        valuesToTop,
                        valuesFromBottom,
                    )
                }
            }
            // Set after the in animators captured new.alpha as their end value, so the new view
            // starts hidden and fades back to its earlier alpha.
            new.alpha = 0f
            // The listener drops the old view from both the container and addedViews.
            addListener(CallbackAnimatorListener {
                container?.removeView(old)
                addedViews.remove(old)
            })
            interpolator = AccelerateDecelerateInterpolator()
            duration = 500L
            start()
        }
    }


    private val inflater: LayoutInflater
    private val container: ViewGroup?
    private val tabBar: ImgLyTabBar?
    private val styleResId: Int

    init {
        boundStateHandler = stateHandler
        val density = resources.displayMetrics.density
        val stateModel = boundStateHandler.getStateModel(EditorShowState::class.java)

        // Uses the EditorContext's themed inflater when available, and otherwise a plain one
        // wrapped in theme 0; the inflater is kept for addTitleView.
        val inflater = EditorBaseActivity.NO_FLAG.let { flags ->
            if (context is EditorContext) {
                context.getInflaterForTheme(0)
            } else {
                LayoutInflater.from(ContextThemeWrapper(context, 0))
            }
        }
        inflater.inflate(R.layout.view_imgly_title_bar, this)

        this.inflater = inflater

        val titleBar: ViewGroup? = findViewById(R.id.pesdkTitleBar)
        container = titleBar

        tabBar = findViewById(R.id.pesdkTabBar)

        val styledAttributes = context.theme.obtainStyledAttributes(attrs, R.styleable.ImgLyTitleBar, 0, 0)
        // Resource id from attribute index 0 of the ImgLyTitleBar styleable, or 0 when unset.
        styleResId = styledAttributes.getResourceId(0, 0)
        styledAttributes.recycle()
    }

    /**
     * Title views in insertion order; the last one is the view that setTitle transitions from
     * next.
     */
    private val addedViews = ArrayList<View>()

    /**
     * True until the first setTitle, which then reuses the existing view without a transition.
     */
    private var firstUpdate = true

    /**
     * Resolved on first use, after init has set boundStateHandler.
     */
    private val menuState: UiStateMenu by lazy { boundStateHandler.getStateModel(UiStateMenu::class.java) }
    private val uiState: UiState by lazy { boundStateHandler.getStateModel(UiState::class.java) }

    fun addTitleView(): TextView {
        // Without a container, a detached TextView is returned and nothing is tracked.
        val titleBar = container ?: return TextView(context)

        // Inflated without attaching, then added at index 0 and appended to addedViews.
        return (inflater.inflate(R.layout.imgly_view_tab_bar_single_text, titleBar, false) as TextView?)
            ?.also { textView ->
                titleBar.addView(textView, 0)
                addedViews.add(textView)
            } ?: throw NullPointerException(
            "null cannot be cast to non-null type android.widget.TextView")
    }

    /**
     * Sets the title label on top of the TitleBar.
     */
    fun updateTitle() {
        val categoryId = uiState.currentCategoryId
        val category = if (categoryId != null) {
            val registry = UiState.categoryRegistry
            // The lock is held only for the map lookup.
            val lock = registry.lock
            lock.lock()
            val item = registry.items[categoryId]
            lock.unlock()
            item as CategoryItem?
        } else {
            null
        }
        if (category != null) {
            // A non-zero category value is a string resource id; 0 falls back to the plain title.
            val titleRes = category.category
            setTitle(if (titleRes != 0) AppResources.get().getString(titleRes) else category.title,
                false,
                menuState.toolStack.size <= 1)
        }
    }

    fun updateTitleAnimated() {
        val categoryId = uiState.currentCategoryId
        val category = if (categoryId != null) {
            val registry = UiState.categoryRegistry
            val lock = registry.lock
            lock.lock()
            val item = registry.items[categoryId]
            lock.unlock()
            item as CategoryItem?
        } else {
            null
        }
        if (category != null) {
            val titleRes = category.category
            setTitle(if (titleRes != 0) AppResources.get().getString(titleRes) else category.title,
                true,
                menuState.toolStack.size <= 1)
        }
    }

    fun setTitle(title: String?, animated: Boolean, doTransition: Boolean) {
        container ?: return
        // With no tracked view yet, a title view is added first.
        val old = if (addedViews.isEmpty()) addTitleView() else addedViews[addedViews.size - 1]
        // Example: the first call adds view A and reuses it with no animation; the next call adds
        // B and animates from A to B.
        val new = if (firstUpdate) {
            firstUpdate = false
            old
        } else {
            addTitleView()
        }
        (new as? TextView)?.text = title
        new.visibility = View.VISIBLE

        if (old != new) {
            // Animated titles move up (case 2); non-animated ones still animate, but move down
            // (case 1).
            if (animated) {
                animateTransition(old, new, 2)
            } else {
                animateTransition(old, new, 1)
            }
        }
    }
}
