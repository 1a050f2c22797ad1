package app.capsules

import androidx.navigation.fragment.findNavController
import app.result.loadFile
import com.velvetro.swishLive.ui.capsules.ClipsMountResultFragment
import java.io.File

class HideProgressCoroutine(private val fragment: ClipsMountResultFragment) {

    suspend fun run() {
        val fileUrl = fragment.arguments?.getString("fileUrl")
        if (fileUrl != null) {
            loadFile(File(fileUrl))
        }
        // Pops back to that destination, keeping it on the stack, whether or not a fileUrl was
        // given.
        fragment.findNavController().popBackStack(2131362029, false)
    }
}
