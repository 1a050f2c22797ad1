/*
 * Checks that the clips menu's help item opens the chat screen, titled with the help string and
 * showing no messages. The signed-in activity comes from StartApp.signedIn, and the chat fragment
 * is found through the tab host chain. The paused main looper advances only through idle().
 */
package com.velvetro.swishLive

import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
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
        val (activity, _) = StartApp.signedIn(email, "secret7")
        // Local helper: fails the test if the view has no click listener, then idles.
        fun click(id: Int) = assertTrue(activity.findViewById<View>(id).performClick()).also { idle() }
        click(R.id.navigation_settings)

        // The viewer navigates, then leaves the item to the super call (not consumed).
        shadowOf(activity).clickMenuItem(R.id.item_help)
        idle()
        // After the menu item, the chat screen is the tab's primary navigation fragment.
        val chat = tabHost(activity).childFragmentManager.primaryNavigationFragment as ChatFragment
        assertEquals(activity.getString(R.string.help), activity.title)
        val messages = chat.requireView().findViewById<RecyclerView>(im.crisp.client.R.id.crisp_chat_messages)
        assertTrue(messages.adapter is MessageListAdapter)
        // Zero items: the new account's conversation holds no messages.
        assertEquals(0, messages.adapter!!.itemCount)
    }

    private fun tabHost(activity: NavigationActivity): NavHostFragment {
        // The chain runs from the main nav host to its primary shell, then to the shell's single
        // nav host that is not detached.
        val main = activity.supportFragmentManager.findFragmentById(R.id.nav_host_main) as NavHostFragment
        val shell = main.childFragmentManager.primaryNavigationFragment!!
        return shell.childFragmentManager.fragments.filterIsInstance<NavHostFragment>().single { !it.isDetached }
    }

    /**
     * Runs 1 s of main looper time in four 250 ms steps.
     */
    private fun idle() = repeat(4) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)) }
}
