package com.velvetro.swishLive.ui.staylive

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.broadcast.BroadcastViewModel
import app.capsule.SwishUser
import auth0.server.Auth0Server
import com.auth0.android.result.Credentials
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.velvetro.swishLive.R
import com.velvetro.swishLive.StartApp
import com.velvetro.swishLive.models.Platforms
import com.velvetro.swishLive.ui.base.NavigationActivity
import java.time.Duration
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode

/**
 * The home "broadcast" button of this flavor (the partner platform) from the start command's launch and a sign-in:
 * a stored partner session that has expired, whose renewal the Auth0 tenant's stand-in refuses, leads on to a live
 * of the partner platform made without it.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class StayLiveTest {
    private val tenant = Auth0Server(0)
    private lateinit var activity: NavigationActivity

    @Before
    fun signIn() {
        System.setProperty("swishlive.auth0", tenant.baseUrl())
        val auth = FirebaseAuth.getInstance()
        auth.signOut()
        val email = "stay${System.nanoTime()}@example.com"
        val uid = auth.createUserWithEmailAndPassword(email, "secret5").result.user!!.uid
        FirebaseFirestore.getInstance().collection("Users").document(uid)
            .set(SwishUser(displayName = "Club", mail = email, uuid = uid, creationDate = 1L))
        auth.signOut()
        activity = StartApp.launch()
        click(R.id.welcome_next_button)
        click(R.id.register_or_login_login_button)
        activity.findViewById<EditText>(R.id.account_email_input).setText(email)
        activity.findViewById<EditText>(R.id.account_password_input).setText("secret5")
        click(R.id.account_submit_button)
    }

    @After
    fun stop() {
        partner().client().clearCredentials()
        System.clearProperty("swishlive.auth0")
        tenant.stop()
    }

    @Test
    fun expiredPartnerSessionLeadsToALiveWithoutThePartner() {
        partner().client().saveCredentials(Credentials("id-token", "access-token", "Bearer", "refresh-token",
            Date(System.currentTimeMillis() - 60_000), "openid"))
        assertTrue(activity.findViewById<View>(R.id.home_first_button).findViewById<View>(R.id.home_button_icon).performClick())

        waitFor { homeNav().currentDestination?.id == R.id.sportChoiceFragment }
        assertEquals(Platforms.RALLARA, homeNav().currentBackStackEntry?.arguments?.getSerializable("platform"))
    }

    private fun partner() = ViewModelProvider(activity)[BroadcastViewModel::class.java]

    /** The navigation of the shell's selected tab. */
    private fun homeNav(): NavController {
        val main = activity.supportFragmentManager.findFragmentById(R.id.nav_host_main) as NavHostFragment
        val shell = main.childFragmentManager.primaryNavigationFragment!!
        return shell.childFragmentManager.fragments.filterIsInstance<NavHostFragment>().single { !it.isDetached }.navController
    }

    private fun click(id: Int) {
        assertTrue(activity.findViewById<View>(id).performClick())
        idle()
    }

    /** Runs the main looper (and its clock) while the network calls run, until [done]. */
    private fun waitFor(done: () -> Boolean) {
        repeat(300) {
            if (done()) return
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        assertTrue("timed out", done())
    }

    private fun idle() = repeat(4) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)) }
}
