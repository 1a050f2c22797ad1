/*
 * Copies targetFile out with copyFile while the view holder shows its loading state, then toasts a
 * string resource on success.
 */
package app.capsules

import android.content.Context
import android.widget.Toast
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import logging.Log2
import java.io.File
import java.io.IOException

class ExportFileJob(private val fragment: CapsuleFileViewHolder, private val appContext: Context, private val targetFile: File, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            CapsuleFileViewHolder.setLoading(fragment, true)
            copyFile(appContext, targetFile)
            Toast.makeText(appContext, appContext.getString(2132017238), Toast.LENGTH_SHORT).show()
        } catch (e: IOException) {
            Log2.logger.error(e)
            Toast.makeText(appContext, e.message, Toast.LENGTH_SHORT).show()
        } finally {
            // Loading is switched off in finally, so it also ends after a failure.
            CapsuleFileViewHolder.setLoading(fragment, false)
        }
    }
}
