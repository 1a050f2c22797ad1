package com.velvetro.swishLive

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.capsule.SwishUser
import com.canhub.cropper.CropImage
import com.canhub.cropper.CropImageActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.velvetro.swishLive.ui.base.NavigationActivity
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog

/**
 * Screens a signed-in user reaches from the start command's launch: the partner images and walls of "My items".
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ToolScreensTest {
    private lateinit var activity: NavigationActivity
    private lateinit var uid: String
    private val email = "tools${System.nanoTime()}@example.com"

    @Before
    fun signIn() {
        val auth = FirebaseAuth.getInstance()
        auth.signOut()
        uid = auth.createUserWithEmailAndPassword(email, "secret5").result.user!!.uid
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

    @Test
    fun partnerImagesAndWallsAreUploadedListedAndDeleted() {
        click(R.id.navigation_account)
        click(R.id.user_settings_my_items)
        pickAndCrop(R.id.inlay_partner_image_button, 0xFF2196F3.toInt())
        pickAndCrop(R.id.inlay_partner_image_button, 0xFFFF9800.toInt())
        pickAndCrop(R.id.inlay_partner_wall_button, 0xFF4CAF50.toInt())
        val images = inlay("partnersImagesUrlsRaw")
        assertEquals(2, images.size)
        assertEquals(1, inlay("partnerWallUrls").size)
        assertTrue(images.all { File(Uri.parse(it).path!!).isFile })
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.inlay_partner_image_list).adapter!!.itemCount)

        // The first image's cell: its dialog's second choice deletes it.
        activity.findViewById<RecyclerView>(R.id.inlay_partner_image_list).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.listView.performItemClick(null, 1, 1L)
        idle()
        assertEquals(listOf(images[1]), inlay("partnersImagesUrlsRaw"))
        assertFalse(File(Uri.parse(images[0]).path!!).exists())
        assertEquals(1, activity.findViewById<RecyclerView>(R.id.inlay_partner_image_list).adapter!!.itemCount)
    }

    /** Presses an add button and answers the cropper's screen with a cropped image of one [color]. */
    private fun pickAndCrop(button: Int, color: Int) {
        click(button)
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(CropImageActivity::class.java.name, started.intent.component!!.className)
        val file = File.createTempFile("crop", ".png")
        val bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val result = CropImage.ActivityResult(Uri.fromFile(file), Uri.fromFile(file), null, floatArrayOf(), Rect(0, 0, 20, 20), 0, Rect(0, 0, 20, 20), 1)
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("CROP_IMAGE_EXTRA_RESULT", result))
        idle()
    }

    @Suppress("UNCHECKED_CAST")
    private fun inlay(field: String): List<String> =
        FirebaseFirestore.getInstance().document("Users/$uid").get().result.get("inlay.$field") as List<String>? ?: emptyList()

    private fun click(id: Int) {
        assertTrue(activity.findViewById<View>(id).performClick())
        idle()
    }

    private fun idle() = repeat(4) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)) }
}
