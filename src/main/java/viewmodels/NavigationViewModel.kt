/*
 * Holds one observable navigation request with no value until a screen posts one; observers then
 * read its destination id.
 */
package viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import utils.NavigationEvent

/**
 * Carries a navigation request from a screen that is closing to the activity's other screens (the studio asks
 * for the match set-up when the user paused the live).
 */
class NavigationViewModel : ViewModel() {
    val navigationEvent = MutableLiveData<NavigationEvent>()
}
