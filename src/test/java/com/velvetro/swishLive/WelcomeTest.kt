package com.velvetro.swishLive

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import app.capsule.OutputTarget
import app.capsule.PermissionsHelper
import com.auth0.android.provider.AuthenticationActivity
import com.velvetro.swishLive.ui.base.NavigationActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode

/**
 * The welcome screen's own actions: the demo, and the partner sign-in up to Auth0's web login. This flavor
 * (RALLARA) never takes the "streaming only paid" branch of the partner button.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class WelcomeTest {
    private lateinit var activity: NavigationActivity

    @Before
    fun launch() {
        activity = StartApp.launch()
    }

    @Test
    fun demoOpensTheSportChoiceInDemoMode() {
        shadowOf(activity.application).grantPermissions(*PermissionsHelper.getPermissions(OutputTarget.STUDIO))
        click(R.id.welcome_demo_button)

        val nav = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_main) as NavHostFragment).navController
        assertEquals(R.id.sportChoiceFragment, nav.currentDestination?.id)
        assertEquals(true, nav.currentBackStackEntry?.arguments?.getBoolean("isInDemoMode"))
    }

    @Test
    fun partnerSignInOpensAuth0sWebLogin() {
        val browser = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser.example"; name = "Browser" } }
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com")), browser)
        click(R.id.welcome_partner_sign_in_button)

        assertTrue(activity.findViewById<View>(R.id.welcome_progress_bar).isShown)
        val login = shadowOf(activity).nextStartedActivity
        assertEquals(AuthenticationActivity::class.java.name, login.component?.className)
        val uri = login.getParcelableExtra<Uri>(AuthenticationActivity.EXTRA_AUTHORIZE_URI)!!
        assertEquals(activity.getString(R.string.com_auth0_domain), uri.host)
        assertEquals("/authorize", uri.path)
    }

    private fun click(id: Int) {
        assertTrue(activity.findViewById<View>(id).performClick())
        repeat(4) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)) }
    }
}
