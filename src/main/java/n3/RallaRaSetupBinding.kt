package n3

import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline

/**
 * Views of R.layout.fragment_rallara_setup, the partner platform's set-up screen ([kind] is the binding's number
 * among the app's merged bindings).
 */
class RallaRaSetupBinding(
    val root: ConstraintLayout,
    val setupModuleButton: Button,
    val guideline: Guideline,
    val firstGroup: Group,
    val textView: TextView,
    val createLiveButton: Button,
    val imageView: AppCompatImageView,
    val selectPlatformButton: Button,
    val secondGroup: Group,
    val kind: Int,
)
