package com.velvetro.swishLive.ui.facebooksetup

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.velvetro.swishLive.R
import app.broadcast.LivePagesViewModel
import app.broadcast.LiveViewModel
import app.broadcast.UserViewModel
import app.livestream.FacebookLiveRepository
import com.facebook.AccessToken
import com.facebook.FacebookSdk
import com.velvetro.swishLive.StartApp
import com.velvetro.swishLive.models.Live
import com.velvetro.swishLive.repository.live.LiveRepositoryException
import com.velvetro.swishLive.ui.base.NavigationActivity
import facebook.server.GraphServer
import java.time.Duration
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import java.net.URLStreamHandler
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode

/**
 * The Facebook live from the start command's launch: after Facebook Login (the token its dialog would give, from the
 * Graph API replacement), the view model lists the user's page and group, and the live video created on the chosen
 * page or group gives the live its RTMP target; ending the live ends the live video.
 * Through the screens: from the platform choice, the set-up lists the signed-in user's pages (the groups tab tells that
 * a group live is made from Facebook); the chosen page gets the live video, the toggle puts Facebook on the live, and
 * Continue goes on to the sport choice.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class FacebookSetupTest {
    private lateinit var activity: NavigationActivity

    @Before
    fun launch() {
        AccessToken.setCurrentAccessToken(null)
        activity = StartApp.launch()
    }

    @Test
    fun chosenPageOrGroupLiveVideoIsTheLiveTarget() {
        AccessToken.setCurrentAccessToken(loginToken())
        val facebook = ViewModelProvider(activity)[LivePagesViewModel::class.java]
        waitFor { facebook.userInfo.value != null && facebook.groupsLiveData.value != null }
        val page = facebook.userInfo.value!!.pages!!.data.single()
        assertEquals("Club page", page.name)
        assertEquals("Supporters", facebook.groupsLiveData.value!!.single().name)

        val live = ViewModelProvider(activity)[LiveViewModel::class.java]
        live.setupLiveRepository(FacebookLiveRepository(facebook, live,
            ViewModelProvider(activity)[UserViewModel::class.java]))
        facebook.facebookUser = page
        val url = runBlocking { live.liveRepository.getLiveUrl(Live(title = "Final")) }
        val video = server.liveVideos.values.single()
        assertEquals(page.id, video.getString("target"))
        assertEquals(video.getString("stream_url"), url)
        assertTrue(url.startsWith(GraphServer.INGEST_ADDRESS))
        assertTrue(runBlocking { live.liveRepository.stopLive() })
        assertEquals("VOD", video.getString("status"))

        facebook.facebookUser = null
        facebook.youtubeUser = facebook.groupsLiveData.value!!.single()
        val groupUrl = runBlocking { live.liveRepository.getLiveUrl(Live(title = "Final")) }
        assertEquals(groupUrl, server.liveVideos.values.single { it.getString("target") == facebook.youtubeUser!!.id }
            .getString("stream_url"))
    }

    @Test
    fun withoutLoginNoLiveVideoIsCreated() {
        val facebook = ViewModelProvider(activity)[LivePagesViewModel::class.java]
        assertEquals(false, facebook.loadingLiveData.value)
        val live = ViewModelProvider(activity)[LiveViewModel::class.java]
        val repository = FacebookLiveRepository(facebook, live, ViewModelProvider(activity)[UserViewModel::class.java])
        val failure = runCatching { runBlocking { repository.getLiveUrl(Live()) } }.exceptionOrNull()
        assertTrue(failure is LiveRepositoryException)
    }

    @Test
    fun setUpScreenListsPagesAndCreatesTheLiveVideoOnTheChosenPage() {
        toPlatformChoice()
        AccessToken.setCurrentAccessToken(loginToken())
        row(activity.findViewById(R.id.platform_selection_list), R.id.platform_item_name, "Facebook")
        assertEquals(R.id.facebookSetupFragment, nav().currentDestination?.id)
        waitFor { shownList()?.childCount == 1 }
        val tabs = activity.findViewById<TabLayout>(R.id.facebook_setup_tabs)
        assertEquals(listOf("Pages", "Groups"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        tabs.getTabAt(1)!!.select()
        idle()
        assertTrue(activity.findViewById<ViewPager>(R.id.facebook_setup_pager).shownViews(R.id.page_group_empty).isNotEmpty())

        tabs.getTabAt(0)!!.select()
        idle()
        row(shownList()!!, R.id.nameText, "Club page")
        activity.findViewById<SwitchCompat>(R.id.user_detail_toggle).isChecked = true
        val live = ViewModelProvider(activity)[LiveViewModel::class.java]
        assertEquals("Facebook", live.currentLive.value?.platform)
        val earlier = server.liveVideos.keys.toSet()
        assertTrue(activity.findViewById<View>(R.id.user_detail_action_button).performClick())
        waitFor { server.liveVideos.size > earlier.size }
        val page = ViewModelProvider(activity)[LivePagesViewModel::class.java].userInfo.value!!.pages!!.data.single()
        assertEquals(page.id, server.liveVideos.filterKeys { it !in earlier }.values.single().getString("target"))
        idle()
        assertEquals(R.id.mainPlatformSelectionFragment, nav().currentDestination?.id)

        row(activity.findViewById(R.id.platform_selection_list), R.id.platform_item_name, "Facebook")
        waitFor { shownList()?.childCount == 1 }
        assertTrue(activity.findViewById<View>(R.id.facebook_setup_primary_button).performClick())
        idle()
        assertEquals(R.id.sportChoiceFragment, nav().currentDestination?.id)
    }

    /** A signed-in user's watch screen, then "Set up a new live": the platform choice. */
    private fun toPlatformChoice() {
        val email = "facebook${System.nanoTime()}@example.com"
        activity = StartApp.signedIn(email).first
        assertTrue(activity.findViewById<View>(R.id.home_third_button).findViewById<View>(R.id.home_button_icon).performClick())
        idle()
        click(R.id.live_selection_setup_new_button)
        assertEquals(R.id.mainPlatformSelectionFragment, nav().currentDestination?.id)
    }

    /** The pages tab's list, as shown (the groups tab's list stays hidden). */
    private fun shownList(): RecyclerView? = activity.findViewById<ViewPager>(R.id.facebook_setup_pager)
        ?.let { pager -> pager.shownViews(R.id.page_group_list).firstOrNull() as RecyclerView? }

    /** The views with [id] under this pager's pages that are shown. */
    private fun ViewPager.shownViews(id: Int) = (0 until childCount).mapNotNull { getChildAt(it).findViewById<View>(id) }
        .filter { it.visibility == View.VISIBLE }

    /** Clicks the row of [list] whose [nameId] text is [name]. */
    private fun row(list: RecyclerView, nameId: Int, name: String) {
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .single { it.findViewById<TextView>(nameId).text == name }
        assertTrue(row.performClick())
        idle()
    }

    private fun click(id: Int) {
        assertTrue(activity.findViewById<View>(id).performClick())
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    /** The navigation of the shell's selected tab. */
    private fun nav(): NavController {
        val main = activity.supportFragmentManager.findFragmentById(R.id.nav_host_main) as NavHostFragment
        val shell = main.childFragmentManager.primaryNavigationFragment!!
        return shell.childFragmentManager.fragments.filterIsInstance<NavHostFragment>().single { !it.isDetached }.navController
    }

    /** Facebook Login's answer, granted the permissions the view model asks for. */
    private fun loginToken() = AccessToken(server.logIn("Club"), FacebookSdk.getApplicationId(), server.userId(),
        listOf("pages_show_list", "pages_manage_posts", "pages_read_engagement", "publish_video", "business_management"),
        null, null, null, null, null, null)

    private fun waitFor(done: () -> Boolean) {
        repeat(300) {
            if (done()) return
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        assertTrue("timed out", done())
    }

    companion object {
        private lateinit var server: GraphServer

        /** Before the application starts: the SDK's graph domain, and https to it mapped onto the replacement. */
        @BeforeClass
        @JvmStatic
        fun startGraph() {
            server = GraphServer(0)
            server.addPage("Club page")
            server.addGroup("Supporters")
            System.setProperty("swishlive.facebook", server.domain())
            if (System.getProperty("swishlive.facebook.mapped") == null) {
                val jdk = URL("https://localhost/")
                URL.setURLStreamHandlerFactory { if (it == "https") GraphHandler(jdk) else null }
                System.setProperty("swishlive.facebook.mapped", "true")
            }
        }

        @AfterClass
        @JvmStatic
        fun stopGraph() {
            server.stop()
            System.setProperty("swishlive.facebook", "stub@127.0.0.1:1")
        }
    }
}

/**
 * The test's address mapping: https to this machine (the Graph replacement's domain) goes to it as plain HTTP; any
 * other https address keeps the JDK's handler ([jdk] carries it).
 */
private class GraphHandler(private val jdk: URL) : URLStreamHandler() {
    override fun openConnection(u: URL): URLConnection = if (u.host == "127.0.0.1") {
        GraphConnection(u, URL("http://127.0.0.1:${u.port}${u.file}").openConnection() as HttpURLConnection)
    } else {
        URL(jdk, u.toString()).openConnection()
    }
}

/**
 * The JDK's HTTP connection as Android's behaves for the SDK: Android's lets a GET keep the chunked streaming mode the
 * SDK sets on every connection, where the JDK's would then refuse to read the answer.
 */
private class GraphConnection(url: URL, private val http: HttpURLConnection) : HttpURLConnection(url) {
    override fun setChunkedStreamingMode(chunklen: Int) {}
    override fun setRequestMethod(method: String) { http.requestMethod = method }
    override fun getRequestMethod(): String = http.requestMethod
    override fun setRequestProperty(key: String, value: String?) = http.setRequestProperty(key, value)
    override fun addRequestProperty(key: String, value: String?) = http.addRequestProperty(key, value)
    override fun getRequestProperty(key: String): String? = http.getRequestProperty(key)
    override fun getRequestProperties(): Map<String, List<String>> = http.requestProperties
    override fun setDoOutput(dooutput: Boolean) { http.doOutput = dooutput }
    override fun getDoOutput(): Boolean = http.doOutput
    override fun setConnectTimeout(timeout: Int) { http.connectTimeout = timeout }
    override fun setReadTimeout(timeout: Int) { http.readTimeout = timeout }
    override fun setUseCaches(usecaches: Boolean) { http.useCaches = usecaches }
    override fun connect() = http.connect()
    override fun disconnect() = http.disconnect()
    override fun usingProxy(): Boolean = false
    override fun getOutputStream(): OutputStream = http.outputStream
    override fun getInputStream(): InputStream = http.inputStream
    override fun getErrorStream(): InputStream? = http.errorStream
    override fun getResponseCode(): Int = http.responseCode
    override fun getResponseMessage(): String? = http.responseMessage
    override fun getHeaderField(name: String?): String? = http.getHeaderField(name)
    override fun getHeaderField(n: Int): String? = http.getHeaderField(n)
    override fun getHeaderFieldKey(n: Int): String? = http.getHeaderFieldKey(n)
    override fun getHeaderFields(): Map<String?, List<String>> = http.headerFields
    override fun getContentType(): String? = http.contentType
}
