package app.broadcast

import app.capsule.SwishUser
import app.capsule2.ApiResult
import app.capsule2.Failure
import app.capsule2.Success
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.snapshots
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

class LoadUserDocumentJob(private val uuid: String, private val viewModel: UserViewModel) {

    suspend operator fun invoke() {

        // Collection runs until the flow ends, so this call suspends for as long as the document
        // is observed.
        FirebaseFirestore.getInstance()
            .collection("Users")
            .document(uuid)
            .asFlow()
            .mapToAsyncState()
            .clearOnException(viewModel)
            .collectResult(viewModel)
    }

}

/** Every snapshot of the user document, the current one first. */
private fun DocumentReference.asFlow(): Flow<DocumentSnapshot> = snapshots()

/** Each snapshot as the user it holds, or a failure when the document holds none. */
private fun Flow<DocumentSnapshot>.mapToAsyncState(): Flow<ApiResult<SwishUser>> = map { snapshot ->
    snapshot.toObject(SwishUser::class.java)?.let { Success(it) } ?: Failure(message = "SwishUser is null.")
}

/** A failing stream clears the signed-in user and ends with that failure. */
private fun Flow<ApiResult<SwishUser>>.clearOnException(viewModel: UserViewModel): Flow<ApiResult<SwishUser>> = catch { e ->
    viewModel.clearUser()
    emit(Failure(e, e.localizedMessage))
}

/** Users go to the user live data, failures to the error live data. */
private suspend fun Flow<ApiResult<SwishUser>>.collectResult(viewModel: UserViewModel) = collect { result ->
    when (result) {
        is Success -> viewModel.userLiveData.value = result.value
        is Failure -> viewModel.userErrorLiveData.value = result
        else -> Unit
    }
}
