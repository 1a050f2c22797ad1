/*
 * Hides BodetSportFragment's progress bar if the screen still has its views, then always shows a
 * short toast, even when the binding is already gone.
 */
package bodet

import android.content.Context
import android.widget.Toast
import extensions.setVisible
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.settings.bodetsport.BodetSportFragment

/**
 * Tells the Bodet screen, on the UI thread, how the connection to the scorepad ended: [kind] 0 when
 * it connected, 1 when it failed. Either way the progress bar goes away.
 */
class BodetConnectionRunnable(
    val fragment: BodetSportFragment,
    val context: Context,
    val kind: Int,
) : Runnable {
    override fun run() {
        fragment.binding?.progressBar?.let { it.setVisible(false) }
        // Any kind other than 0 selects the failure text, so a kind of 2 also reads as a failure.
        val message = context.getString(if (kind == 0) R.string.bodet_connected else R.string.bodet_connection_failed)
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
