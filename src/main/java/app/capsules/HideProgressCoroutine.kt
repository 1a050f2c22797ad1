/*
 * Loads the file named by the fragment's fileUrl argument, if there is one, then pops the back
 * stack to a fixed destination.
 */
package app.capsules

import androidx.navigation.fragment.findNavController
import app.result.loadFile
import com.velvetro.swishLive.ui.capsules.ClipsMountResultFragment
import java.io.File
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class HideProgressCoroutine(private val fragment: ClipsMountResultFragment, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {

    /** Launched from the result screen's buttons (ClipsActionClickListener). */
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val fileUrl = fragment.arguments?.getString("fileUrl")
        if (fileUrl != null) {
            loadFile(File(fileUrl))
        }
        // Passing false keeps that destination on the stack, and the pop happens even without
        // fileUrl.
        fragment.findNavController().popBackStack(2131362029, false)
    }
}
