// Stand-in for the img.ly editor SDK's InfoDialogView (not served by any registry).
package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import listeners.DialogListener

/**
 * Information dialog laid over the editor's root view: a title, a message and one button that
 * closes it and tells [doneListener].
 */
class InfoDialogView(context: Context) : LinearLayout(context) {

    var doneListener: DialogListener? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        isClickable = true
    }

    fun show(title: String?, message: String?, rootView: View) {
        addView(TextView(context).apply { text = title })
        addView(TextView(context).apply { text = message })
        addView(Button(context).apply {
            text = context.getString(android.R.string.ok)
            setOnClickListener {
                (this@InfoDialogView.parent as? ViewGroup)?.removeView(this@InfoDialogView)
                doneListener?.onDone()
            }
        })
        (rootView as ViewGroup).addView(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
