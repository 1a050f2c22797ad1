/*
 * Layout that inflates its tab bar layout into itself. It uses the EditorContext's themed inflater
 * when the context is one, and otherwise a plain inflater wrapped in theme 0. It finds the tab
 * list during init but keeps no reference to it.
 */
package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import editor.base.EditorBaseActivity
import editor.base.EditorContext
import ly.img.android.pesdk.ui.R
import uibase.BaseLayout

open class ImgLyTabBar(
    context: Context, attrs: AttributeSet?,
) : BaseLayout(context, attrs, 0) {

    /**
     * Always reads null; assignments are ignored.
     */
    var tabContentHolder: TabContentHolder?
        get() = null
        set(value) {}

    init {
        EditorBaseActivity.NO_FLAG.run {
            val inflater = if (context is EditorContext) {
                context.getInflaterForTheme(0)
            } else {
                LayoutInflater.from(ContextThemeWrapper(context, 0))
            }
            inflater.inflate(R.layout.imgly_view_tab_bar, this@ImgLyTabBar)
        }

        val tabList: HorizontalListView = findViewById(R.id.tabList)
    }
}
