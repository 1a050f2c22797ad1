/*
 * Runs DeleteAccountTask against Firebase Auth and Firestore under a paused main looper. One test
 * creates a user with a profile document, a device document beneath it and another user's
 * document, then checks that only the signed-in user's data and sign-in account are gone. The
 * other runs with nobody signed in and expects a Failure naming the server function. In both, the
 * task is launched in the view model's scope, and results are read from deleteResult once the main
 * looper has been idled.
 */
package com.velvetro.swishLive.ui.settings

import accountdeletion.DeleteAccountViewModel
import app.capsule2.Failure
import app.capsule2.Success
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import deleteaccount.DeleteAccountTask
import android.os.Looper
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode

/**
 * Deleting the account: the delete-account screen's task calls the server function deleteUsers-deleteMyAccount,
 * which removes the user's documents and the sign-in account.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class DeleteAccountTest {
    private val auth = FirebaseAuth.getInstance()
    private val users = FirebaseFirestore.getInstance().collection("Users")

    @Test
    fun deletesTheUsersDocumentsAndAccount() {
        auth.createUserWithEmailAndPassword("leaving@example.com", "secret1")
        // The newly created user is the current user; its uid names the documents below.
        val uid = auth.currentUser!!.uid
        users.document(uid).set(mapOf("mail" to "leaving@example.com", "uuid" to uid))
        users.document(uid).collection("Devices").document("phone").set(mapOf("deviceOS" to "Android"))
        // Another user's document, which must survive the deletion.
        users.document("someone-else").set(mapOf("mail" to "stays@example.com"))

        val viewModel = DeleteAccountViewModel()
        // As the screen's confirmation does: the task runs in the view model's scope.
        viewModel.viewModelScope.launch(block = DeleteAccountTask(viewModel, null))
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(viewModel.deleteResult.value is Success<*>)
        assertFalse(users.document(uid).get().result.exists())
        // The Devices subcollection document is removed too, not only the parent.
        assertFalse(users.document(uid).collection("Devices").document("phone").get().result.exists())
        assertTrue(users.document("someone-else").get().result.exists())
        assertNull(auth.currentUser)
        // Signing in again with the same password fails, so the account itself is gone, not only
        // the session.
        assertFalse(auth.signInWithEmailAndPassword("leaving@example.com", "secret1").isSuccessful)
    }

    @Test
    fun withNobodySignedInNothingIsDeleted() {
        // Signed out, so the function has no caller to delete.
        auth.signOut()
        val viewModel = DeleteAccountViewModel()
        viewModel.viewModelScope.launch(block = DeleteAccountTask(viewModel, null))
        shadowOf(Looper.getMainLooper()).idle()

        val result = viewModel.deleteResult.value
        assertTrue(result is Failure)
        // The failure message starts with the function's name, so the error comes from the server
        // call.
        assertTrue((result as Failure).message!!.startsWith("Error in deleteUsers-deleteMyAccount"))
    }
}
