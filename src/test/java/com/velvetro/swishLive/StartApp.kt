/*
 * Launches the app's launcher activity under Robolectric and gives the other test classes their
 * starting points. launch runs the paused main looper for five simulated seconds. signedIn creates
 * an account and its Firestore user document, signs out, launches, and then signs in through the
 * welcome and log-in screens. visibleTexts and screenshot read what a view hierarchy shows; start
 * uses them to print the screen and save its picture.
 */
package com.velvetro.swishLive

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.capsule.SwishUser
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.velvetro.swishLive.ui.base.NavigationActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode

/**
 * The README's start command (`mvn -B test -Dtest=StartApp`): launches the manifest's launcher activity as a phone
 * does, lets the main looper run until the splash has moved on, then prints the visible texts of the screen and saves
 * a picture of it as target/screens/start.png. Not a test of its own (the name keeps it out of `mvn test`).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class StartApp {
    @Test
    fun start() {
        val activity = launch()
        val root = activity.window.decorView
        println("Screen: " + activity.javaClass.simpleName)
        visibleTexts(root).forEach { println("  text: $it") }
        val file = screenshot(root, "start")
        println("Picture: ${file.absolutePath}")
    }

    companion object {
        /** Starts the launcher activity and runs the main looper until the screens have settled. */
        fun launch(): NavigationActivity {
            // setup takes the activity through create, start, resume and visible before the looper
            // is run.
            val controller = Robolectric.buildActivity(NavigationActivity::class.java).setup()
            // 20 steps of 250 ms give five simulated seconds; with the looper paused, nothing
            // posted at launch runs until it is idled here.
            repeat(20) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250))
            }
            return controller.get()
        }

        /**
         * An account with its user document, signed in through the welcome and log-in screens from the launch: the
         * activity and the user's id.
         */
        fun signedIn(email: String, password: String = "secret5"): Pair<NavigationActivity, String> {
            val auth = FirebaseAuth.getInstance()
            // Any user left by an earlier test is signed out first, so the new account is created
            // on a clean session.
            auth.signOut()
            val uid = auth.createUserWithEmailAndPassword(email, password).result.user!!.uid
            FirebaseFirestore.getInstance().collection("Users").document(uid)
                .set(SwishUser(displayName = "Club", mail = email, uuid = uid, creationDate = 1L))
            // The new user is signed out again, so the launch lands on the welcome screen and the
            // real log-in screens do the sign-in.
            auth.signOut()
            val activity = launch()
            // check throws IllegalStateException if no listener took the click; each click then
            // idles one simulated second.
            fun click(id: Int) {
                check(activity.findViewById<View>(id).performClick())
                repeat(4) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250)) }
            }
            click(R.id.welcome_next_button)
            click(R.id.register_or_login_login_button)
            // The inputs are filled by setting text directly, with no key events.
            activity.findViewById<TextView>(R.id.account_email_input).text = email
            activity.findViewById<TextView>(R.id.account_password_input).text = password
            click(R.id.account_submit_button)
            // Callers start from whatever screen the submit left after its one second of idling,
            // and they take the uid returned here for their Firestore reads.
            return activity to uid
        }

        /**
         * isShown is false when the view or any of its ancestors is hidden, so a hidden subtree
         * adds nothing. Blank texts are dropped. Buttons are TextViews, so their labels count.
         */
        fun visibleTexts(view: View): List<String> = when {
            !view.isShown -> emptyList()
            view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
            view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
            else -> emptyList()
        }

        fun screenshot(view: View, name: String): File {
            // The bitmap takes the view's laid-out size, so the view must already be measured; a
            // width or height of zero makes createBitmap throw.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            // The relative path resolves against the working directory, which under Maven is the
            // project folder, and mkdirs creates the missing folders.
            val file = File("target/screens/$name.png")
            file.parentFile.mkdirs()
            // PNG is lossless, so the quality argument of 100 does not change the output.
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            return file
        }
    }
}
