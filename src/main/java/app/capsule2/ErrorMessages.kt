package app.capsule2

import androidx.fragment.app.Fragment
import com.velvetro.swishLive.R

/**
 * Texts of the errors the app shows for wrong input.
 */
object ErrorMessages {

    /** The password field was left empty. */
    @JvmStatic
    fun emptyPasswordField(fragment: Fragment): String = fragment.getString(R.string.error_empty_password_field)
}
