package app.broadcast

import app.capsule2.CapsuleRepository
import com.google.firebase.firestore.FirebaseFirestore

class LoadUserDocumentJob(private val uuid: String, private val viewModel: UserViewModel) {

    suspend operator fun invoke() {

        val repository = CapsuleRepository.instance

        // Collection runs until the flow ends, so this call suspends for as long as the document
        // is observed.
        FirebaseFirestore.getInstance()
            .a("Users")
            .b(uuid)
            .asFlow()
            .mapToAsyncState()
            .clearOnException(viewModel)
            .collectResult(viewModel)
    }

}
