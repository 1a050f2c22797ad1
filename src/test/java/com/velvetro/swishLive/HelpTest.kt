package com.velvetro.swishLive

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.capsule.SwishUser
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.velvetro.swishLive.ui.base.NavigationActivity
import im.crisp.client.internal.chat.ChatFragment
import im.crisp.client.internal.messages.MessageListAdapter
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode

/** The clips menu's help, from the start command's launch and a sign-in: the chat screen and its empty conversation. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class HelpTest {

    @Test
    fun helpOfTheClipsMenuOpensTheChatWithItsEmptyConversation() {
        val email = "help${System.nanoTime()}@example.com"
        val auth = FirebaseAuth.getInstance()
        auth.signOut()
        val uid = auth.createUserWithEmailAndPassword(email, "secret7").result.user!!.uid
        FirebaseFirestore.getInstance().collection("Users").document(uid)
            .set(SwishUser(displayName = "Club", mail = email, uuid = uid, creationDate = 1L))
        auth.signOut()
        val activity = StartApp.launch()
        fun click(id: Int) = assertTrue(activity.findViewById<View>(id).performClick()).also { idle() }
        click(R.id.welcome_next_button)
        click(R.id.register_or_login_login_button)
        activity.findViewById<TextView>(R.id.account_email_input).text = email
        activity.findViewById<TextView>(R.id.account_password_input).text = "secret7"
        click(R.id.account_submit_button)
        click(R.id.navigation_settings)

        // The viewer navigates, then leaves the item to the super call (not consumed).
        shadowOf(activity).clickMenuItem(R.id.item_help)
        idle()
        val chat = tabHost(activity).childFragmentManager.primaryNavigationFragment as ChatFragment
        assertEquals(activity.getString(R.string.help), activity.title)
        val messages = chat.requireView().findViewById<RecyclerView>(im.crisp.client.R.id.crisp_chat_messages)
        assertTrue(messages.adapter is MessageListAdapter)
        assertEquals(0, messages.adapter!!.itemCount)
    }

    private fun tabHost(activity: NavigationActivity): NavHostFragment {
        val main = activity.supportFragmentManager.findFragmentById(R.id.nav_host_main) as NavHostFragment
        val shell = main.childFragmentManager.primaryNavigationFragment!!
        return shell.childFragmentManager.fragments.filterIsInstance<NavHostFragment>().single { !it.isDetached }
    }

    private fun idle() = repeat(4) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)) }
}
