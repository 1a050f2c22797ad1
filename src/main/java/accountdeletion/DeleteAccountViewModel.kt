/*
 * Keeps the delete-account screen's state in a ViewModel, so it outlives the screen's view being
 * recreated; both fields are created once, with the view model.
 */
package accountdeletion

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.capsule2.ApiResult
import app.partners.InlayUrlSource

/**
 * The delete-account screen's state: [deleteResult] is Loading while the account is deleted on the
 * server (deleteaccount.DeleteAccountTask), then its Success or Failure.
 */
class DeleteAccountViewModel : ViewModel() {
    val userSource = InlayUrlSource()

    val deleteResult = MutableLiveData<ApiResult<Any>>()
}
