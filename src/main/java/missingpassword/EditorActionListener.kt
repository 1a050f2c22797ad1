/*
 * Lets the keyboard submit an account form. On Done it calls attemptSignIn or attemptSignUp on the
 * fragment, cast to the screen that kind names, and a fragment of another type makes the cast
 * throw.
 */
package missingpassword

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.velvetro.swishLive.ui.signin.SignInFragment
import com.velvetro.swishLive.ui.signup.SignUpFragment

/**
 * The keyboard's Done on an account form's last field submits the form; [kind] tells the form:
 * 1 the sign-in screen, 2 the sign-up screen. Other keyboard actions are left to the field.
 */
class EditorActionListener(private val fragment: Fragment, private val kind: Int) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false
        }
        // Every kind other than 1 is treated as sign-up.
        when (kind) {
            1 -> (fragment as SignInFragment).attemptSignIn()
            else -> (fragment as SignUpFragment).attemptSignUp()
        }
        // Returning true consumes the action, so the field's own Done handling does not run.
        return true
    }
}
