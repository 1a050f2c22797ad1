// Stand-in for the img.ly editor SDK's ConfirmDialogView (not served by any registry).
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
 * Confirm dialog laid over the editor's root view: a title, a message, a confirm button that
 * tells [doneListener] and a cancel button ([cancelButton]); either button closes it.
 */
class ConfirmDialogView(context: Context) : LinearLayout(context) {

    var doneListener: DialogListener? = null

    /** Closes the dialog without telling [doneListener]. */
    val cancelButton = OnClickListener { dismiss() }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        isClickable = true
        id = ALERT_ID
    }

    /** Shows the dialog on top of [rootView]; null button texts fall back to OK and Cancel. */
    fun show(rootView: View, title: String?, message: String?, confirmText: String?, cancelText: String?) {
        if (title != null) addView(TextView(context).apply { text = title })
        addView(TextView(context).apply { text = message })
        addView(Button(context).apply {
            text = confirmText ?: context.getString(android.R.string.ok)
            setOnClickListener {
                dismiss()
                doneListener?.onDone()
            }
        })
        addView(Button(context).apply {
            text = cancelText ?: context.getString(android.R.string.cancel)
            setOnClickListener(cancelButton)
        })
        (rootView as ViewGroup).addView(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    fun dismiss() {
        (parent as? ViewGroup)?.removeView(this)
    }

    companion object {
        /** View id of an open confirm dialog, so the activity can find it in its root view. */
        @JvmField
        val ALERT_ID: Int = View.generateViewId()
    }
}
