/*
 * Walks the email account flows through the app's own screens: it types into fields, clicks, lets
 * the paused main looper run, then checks the navigation destination, the current Firebase user,
 * the Firestore documents and the dialogs. Each test starts signed out in a freshly launched app,
 * and account sets up an existing account when a flow needs one. After a failed request the
 * spinner must be gone and the buttons enabled again.
 */
package com.velvetro.swishLive

import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import app.capsule.SwishUser
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.velvetro.swishLive.ui.base.NavigationActivity
import device.DeviceInfoProvider
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog

/**
 * Email accounts through the real screens, from the welcome screen's Next: sign up, sign in, password reset, and
 * the messages wrong input gets. Accounts live in the Firebase Auth stand-in, users in the Firestore stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class AccountsTest {
    private lateinit var activity: NavigationActivity

    @Before
    fun launch() {
        // Signing out first means every test begins with no current user, whatever the last test
        // left.
        FirebaseAuth.getInstance().signOut()
        activity = StartApp.launch()
    }

    @Test
    fun signUpMakesTheAccountAndOpensTheShellWithThePaywall() {
        // The sign-up form needs email, club name, phone and password; the password has six
        // characters.
        open(R.id.register_or_login_register_button)
        type(R.id.account_email_input, "new.club@example.com")
        type(R.id.sign_up_club_input, "FC Example")
        type(R.id.sign_up_phone_input, "0600000000")
        type(R.id.account_password_input, "secret1")
        click(R.id.account_submit_button)

        assertEquals(R.id.bottomNavFragment, nav().currentDestination?.id)
        assertEquals(true, nav().currentBackStackEntry?.arguments?.getBoolean("showPaywall"))
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        // The user document sits at Users/{uid}, with the club name stored as displayName and the
        // email as mail.
        val user = FirebaseFirestore.getInstance().document("Users/$uid").get().result
        assertEquals("new.club@example.com", user.getString("mail"))
        assertEquals("FC Example", user.getString("displayName"))
        val deviceUID = DeviceInfoProvider.current().deviceUID
        // The device is recorded under the user as Devices/{deviceUID}, keyed by the id
        // DeviceInfoProvider gives.
        val device = FirebaseFirestore.getInstance().document("Users/$uid/Devices/$deviceUID").get().result
        assertEquals(Build.MODEL, device.getString("model"))
    }

    @Test
    fun signInWithAnExistingAccountOpensTheShell() {
        account("member@example.com", "secret2")

        open(R.id.register_or_login_login_button)
        type(R.id.account_email_input, "member@example.com")
        type(R.id.account_password_input, "secret2")
        click(R.id.account_submit_button)

        assertEquals(R.id.bottomNavFragment, nav().currentDestination?.id)
        assertEquals("member@example.com", FirebaseAuth.getInstance().currentUser?.email)
    }

    @Test
    fun shellTabsSwitchAndBackReturnsToTheHomeTab() {
        account("tabs@example.com", "secret4")
        open(R.id.register_or_login_login_button)
        type(R.id.account_email_input, "tabs@example.com")
        type(R.id.account_password_input, "secret4")
        click(R.id.account_submit_button)

        val tabs = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        assertEquals(R.id.navigation_home, tabs.selectedItemId)
        click(R.id.navigation_settings)
        assertEquals(R.id.navigation_settings, tabs.selectedItemId)
        // isShown needs the view and all its ancestors visible, so this proves the settings tab's
        // content is on screen.
        assertTrue(activity.findViewById<View>(R.id.capsules_tabs).isShown)

        // Back is sent through the dispatcher, as a system back would be, then the looper runs.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(R.id.navigation_home, tabs.selectedItemId)
        // findViewById returning null shows the settings view is gone from the hierarchy, not just
        // hidden.
        assertNull(activity.findViewById<View>(R.id.capsules_tabs))
        assertEquals(R.id.bottomNavFragment, nav().currentDestination?.id)
    }

    @Test
    fun passwordResetRequestIsAcceptedAndLeadsBackToSignIn() {
        account("forgot@example.com", "secret3")

        open(R.id.register_or_login_login_button)
        click(R.id.sign_in_forgot_password)
        assertEquals(R.id.missingPasswordFragment, nav().currentDestination?.id)
        type(R.id.missing_password_email_input, "forgot@example.com")
        click(R.id.missing_password_submit_button)

        val dialog = latestDialog()
        // The expected text comes from a string resource, so the check follows the current
        // locale's text.
        assertEquals(activity.getString(R.string.password_reset_sent), message(dialog))
        (dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Confirming the dialog is what returns to sign in.
        assertEquals(R.id.signInFragment, nav().currentDestination?.id)
    }

    @Test
    fun wrongInputShowsTheCodesMessages() {
        account("taken@example.com", "secret4")

        open(R.id.register_or_login_register_button)
        // Submitting the empty form shows the app's own string, not a Firebase message.
        click(R.id.account_submit_button)
        assertEquals(activity.getString(R.string.all_fields_are_required), message(dismissLatest()))
        type(R.id.account_email_input, "not-an-email")
        type(R.id.sign_up_club_input, "Club")
        type(R.id.sign_up_phone_input, "0600000000")
        // The password has six characters, so the email is the only wrong field here.
        type(R.id.account_password_input, "secret")
        click(R.id.account_submit_button)
        // Sign-up messages are the Firebase text behind an Error: prefix; the sign-in ones below
        // come without it.
        assertEquals("Error: The email address is badly formatted.", message(dismissLatest()))
        type(R.id.account_email_input, "short@example.com")
        // Five characters are below Firebase Auth's minimum, and the message continues past the
        // part checked, hence startsWith.
        type(R.id.account_password_input, "12345")
        click(R.id.account_submit_button)
        assertTrue(message(dismissLatest()).startsWith("Error: The given password is invalid."))
        type(R.id.account_email_input, "taken@example.com")
        type(R.id.account_password_input, "secret4")
        click(R.id.account_submit_button)
        assertEquals("Error: The email address is already in use by another account.", message(dismissLatest()))
        assertUnlocked(R.id.account_progress_bar, R.id.account_submit_button, R.id.account_back_button)
        assertEquals(R.id.signUpFragment, nav().currentDestination?.id)

        // Popping sign up returns to the register or log in screen, so the welcome screen's Next
        // is skipped below.
        nav().popBackStack()
        idle()
        open(R.id.register_or_login_login_button, fromWelcome = false)
        // An empty sign-in form gets the app's own string.
        click(R.id.account_submit_button)
        assertEquals(activity.getString(R.string.failed_to_sign_in), message(dismissLatest()))
        type(R.id.account_email_input, "nobody@example.com")
        type(R.id.account_password_input, "secret4")
        click(R.id.account_submit_button)
        assertTrue(message(dismissLatest()).startsWith("There is no user record corresponding to this identifier."))
        type(R.id.account_email_input, "taken@example.com")
        type(R.id.account_password_input, "wrong-password")
        click(R.id.account_submit_button)
        // Unlike the unknown email's message, this one is checked whole.
        assertEquals("The password is invalid or the user does not have a password.", message(dismissLatest()))
        assertUnlocked(R.id.account_progress_bar, R.id.account_submit_button, R.id.account_back_button)
        assertEquals(R.id.signInFragment, nav().currentDestination?.id)

        click(R.id.sign_in_forgot_password)
        // An empty reset form gets the app's own string as well.
        click(R.id.missing_password_submit_button)
        assertEquals(activity.getString(R.string.error_empty_password_field), message(dismissLatest()))
        type(R.id.missing_password_email_input, "nobody@example.com")
        click(R.id.missing_password_submit_button)
        assertTrue(message(dismissLatest()).startsWith("There is no user record corresponding to this identifier."))
        // A failed reset stays on the reset screen; only success leads back to sign in.
        assertEquals(R.id.missingPasswordFragment, nav().currentDestination?.id)
        assertUnlocked(R.id.missing_password_progress_bar, R.id.missing_password_submit_button, R.id.missing_password_skip_button)
    }

    /** An account with its user document, as a sign-up leaves them, and no one signed in. */
    private fun account(email: String, password: String) {
        val auth = FirebaseAuth.getInstance()
        // createUserWithEmailAndPassword also signs the new account in, hence the signOut that
        // follows.
        val uid = auth.createUserWithEmailAndPassword(email, password).result.user!!.uid
        FirebaseFirestore.getInstance().collection("Users").document(uid)
            .set(SwishUser(displayName = "Club", mail = email, uuid = uid, creationDate = 1L))
        auth.signOut()
        // Runs queued main-thread work before the test continues.
        idle()
    }

    /** From the welcome screen's Next, the register or log in screen's button [buttonId]. */
    private fun open(buttonId: Int, fromWelcome: Boolean = true) {
        // fromWelcome is false when the test is already on the register or log in screen.
        if (fromWelcome) {
            click(R.id.welcome_next_button)
            assertEquals(R.id.registerOrLoginFragment, nav().currentDestination?.id)
        }
        click(buttonId)
    }

    /** Once a request has ended: no spinner, and the buttons [buttonIds] take clicks again. */
    private fun assertUnlocked(progressId: Int, vararg buttonIds: Int) {
        // isShown is false when the bar or any ancestor is hidden, so it covers a hidden parent as
        // well.
        assertFalse(activity.findViewById<View>(progressId).isShown)
        buttonIds.forEach { assertTrue(activity.findViewById<View>(it).isEnabled) }
    }

    private fun type(id: Int, text: String) {
        activity.findViewById<EditText>(id).setText(text)
    }

    private fun click(id: Int) {
        // performClick is true only when a click listener ran, so a button without one fails here.
        assertTrue(activity.findViewById<View>(id).performClick())
        idle()
    }

    private fun nav(): NavController =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_main) as NavHostFragment).navController

    private fun latestDialog(): Dialog {
        val dialog = ShadowDialog.getLatestDialog()
        // getLatestDialog keeps returning the last dialog created, so the isShowing check rejects
        // one already dismissed and each expected message needs a new dialog.
        assertNotNull("a dialog is shown", dialog)
        assertTrue(dialog.isShowing)
        return dialog
    }

    private fun dismissLatest(): Dialog = latestDialog().also {
        // Dismissing clears the way for the next dialog the test expects.
        it.dismiss()
        idle()
    }

    private fun message(dialog: Dialog): String = dialog.findViewById<TextView>(android.R.id.message).text.toString()

    /**
     * Runs tasks due within 1 s of looper time, in four 250 ms steps.
     */
    private fun idle() = repeat(4) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)) }

}
