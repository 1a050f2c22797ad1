/*
 * Asks the input method manager to hide the soft keyboard for the window of the fragment's view;
 * when the fragment has no view, nothing happens.
 */
package keyboard

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

/**
 * Hides the on-screen keyboard of the fragment's window, if it is shown.
 */
fun Fragment.hideSoftKeyboard() {
    val view = view ?: return
    val inputMethodManager = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
}
