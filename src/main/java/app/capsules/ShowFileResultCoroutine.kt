/*
 * Copies the file named by the fragment's fileUrl argument with copyFile. The work is framed by
 * toasts before and after, with a success or error toast in between.
 */
package app.capsules

import android.widget.Toast
import logging.Log2
import com.velvetro.swishLive.ui.capsules.ClipsMountResultFragment
import java.io.File
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import java.io.FileNotFoundException
import java.io.IOException

class ShowFileResultCoroutine(private val fragment: ClipsMountResultFragment, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {

    /** Launched from the result screen's buttons (ClipsActionClickListener). */
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        // With the fragment detached there is no context, and nothing is shown.
        val context = fragment.context ?: return

        Toast.makeText(context, 2132017245, Toast.LENGTH_SHORT).show()
        try {
            // A missing argument throws FileNotFoundException, which is an IOException, so it
            // reaches the same catch as a failed copy.
            val fileUrl = fragment.arguments?.getString("fileUrl") ?: throw FileNotFoundException()
            copyFile(context, File(fileUrl))
            Toast.makeText(context, context.getString(2132017238), Toast.LENGTH_SHORT).show()
        } catch (e: IOException) {
            Log2.error(e)
            Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
        } finally {
            Toast.makeText(context, 2132017244, Toast.LENGTH_SHORT).show()
        }
    }
}
