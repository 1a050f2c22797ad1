package com.velvetro.swishLive.ui.facebooksetup

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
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
 * The set-up screens are not in the build yet: the test works on the view models they share with the studio.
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
