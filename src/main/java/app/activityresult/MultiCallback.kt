/*
 * Routes several kinds of callbacks through one object, whose two constructor values are its only
 * state. Each entry point casts `target` to the type it needs and reads `kind` in its own way: as
 * a mutation batch id, a side sheet state, a media transition reason, a token counter snapshot,
 * or, in onActivityResult alone, the selector between five branches. The object must therefore be
 * built with a `target` that matches the interface it is called through. Otherwise the first cast
 * throws ClassCastException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.activityresult

import androidx.core.view.accessibility.AccessibilityViewCommand as ViewCommand

import android.app.Activity
import android.database.Cursor
import android.net.Uri
import android.view.View
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

import androidx.core.os.bundleOf

import app.callbacks.MultiplexCallback
import app.callbacks.LibraryMembers

import app.capsule2.SettingsStore
import app.capsule2.StreamMode
import com.canhub.cropper.CropImageIntentChooser as ImagePicker
import com.canhub.cropper.CropImageView.CropResult as ImageResult

import com.google.firebase.firestore.util.Assert
import com.google.firebase.firestore.util.Logger
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.sidesheet.SideSheetBehavior
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.capsules.ClipsMountFragment
import com.velvetro.swishLive.ui.teamssettings.TeamsSettingsFragment
import com.velvetro.swishLive.ui.youtubesetup.YoutubeSetupFragment

import com.google.firebase.firestore.auth.FirebaseAuthCredentialsProvider as TokenCredentialsProvider

import com.google.firebase.firestore.util.Function as RowFunction

import app.dynamite.DynamiteUtils

import java.io.File

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

import com.google.firebase.firestore.local.LocalStore as LocalCache

import logging.Log2

import ly.img.android.pesdk.backend.model.EditorSDKResult

import androidx.navigation.fragment.NavHostFragment

import net.openid.appauth.AuthorizationException

import net.openid.appauth.AuthorizationResponse as AuthResponse

import org.json.JSONException

import com.google.firebase.firestore.local.SQLiteMutationQueue as BlobCodec

import androidx.media3.common.MediaItem as PlaybackItem
import androidx.media3.common.Player.Listener as PlayerListener

import com.google.firebase.auth.GetTokenResult as TokenResult

import androidx.media3.common.util.ListenerSet.Event as ListenerEvent
import com.google.firebase.firestore.util.Supplier as ValueSupplier

import app.broadcast.loadAssetFromUrl
import app.broadcast.UserViewModel

// One callback object for several call sites; `kind` selects the behaviour. O is the result type
// of the contract it is registered with (ActivityResult, the editor's or the cropper's result).
class MultiCallback<O>(
    val target: Any?,
    val kind: Int
) : ActivityResultCallback<O>,
    RowFunction<Any?, Any?>,
    ViewCommand,
    Continuation<Any?, Task<*>>,
    ValueSupplier<Any?>,
    ListenerEvent<Any>

{

    // Cursor row mapping
    override fun apply(row: Any?): Any? {
        // `target` must be the mutation queue. `kind` is passed to it as the batch id, together
        // with the blob in column 0 of the row the caller has already positioned the cursor on.
        val codec = target as BlobCodec
        val cursor = row as Cursor
        return codec.decodeInlineMutationBatch(kind, cursor.getBlob(0))
    }

    // Accessibility command
    override fun perform(view: View, arguments: ViewCommand.CommandArguments?): Boolean {
        // `kind` is used directly as the sheet state. The command reports itself handled whether
        // or not the state changes.
        val cname = target as SideSheetBehavior<*>
        cname.setState(kind)
        return true
    }

    // Batch rejection
    override fun get(): Any? {
        // `kind` is the id of the batch to reject.
        val cname = target as LocalCache
        val mutations = cname.mutationQueue
        val cid = kind
        val watchCb = mutations.lookupMutationBatch(cid)
        // A missing batch fails the hard assert here, before any state is touched.
        Assert.hardAssert(watchCb != null, "Attempt to reject nonexistent batch!")
        // The steps run in this order: drop the batch, check the queue, remove that batch's
        // overlays, then rebuild overlays from the remote cache for the batch's keys. This way the
        // documents returned below no longer include the rejected mutations.
        cname.mutationQueue.removeMutationBatch(watchCb)
        cname.mutationQueue.performConsistencyCheck()
        cname.documentOverlayCache.removeOverlaysForBatchId(cid)
        cname.localDocuments.recalculateAndSaveOverlays(
            cname.localDocuments.remoteDocumentCache.getAll(watchCb!!.keys)
        )
        // Returns the current local view of exactly the keys the rejected batch touched.
        return cname.localDocuments.getDocuments(watchCb.keys)
    }

    // Player listener event
    override fun invoke(cause: Any) {
        // `target` is the item being transitioned to, and `kind` is passed to each listener as the
        // transition reason.
        val cname = target as PlaybackItem
        val cname1 = cause as PlayerListener
        val cid = kind
        cname1.onMediaItemTransition(cname, cid)
    }

    // ActivityResultCallback
    override fun onActivityResult(result: O) {
        // The branches are: 0 the crop chooser, 1 a plain function, 2 the editor result, 3 the
        // crop result, and any other value the authorization response.
        when (kind) {
            0 -> {
                val picker = target as ImagePicker
                val it = result as ActivityResult
                // Both the chooser's result callback and its camera Uri are read by field name
                // through LibraryMembers.field, not through the chooser's own API.
                val host = LibraryMembers.field(ImagePicker::class.java, "callback", picker) as ImagePicker.ResultCallback
                if (it.resultCode == Activity.RESULT_OK) {
                    // Without a Uri in the returned data, the picker's own Uri is used
                    host.onSuccess(it.data?.data ?: LibraryMembers.field(ImagePicker::class.java, "cameraImgUri", picker) as Uri?)
                } else {
                    // Any result code other than RESULT_OK, including RESULT_CANCELED, is reported
                    // as cancelled.
                    host.onCancelled()
                }
            }
            1 -> {
                // This is an unchecked cast, so a mismatched function type only fails later, when
                // it is invoked.
                val callback = target as (ActivityResult) -> Unit
                val it = result as ActivityResult
                callback.invoke(it)
            }
            2 -> {
                val fragmentRef = target as ClipsMountFragment
                val it = result as EditorSDKResult

                val status = EditorSDKResult.RESULT_STATUS
                // The status is cast as non-null, so the extra must be present and of the enum
                // type.
                val status1 = DynamiteUtils.getExtra(it.intent, status, EditorSDKResult.Status::class) as EditorSDKResult.Status
                // Ordinal 0 shows the cancel toast, ordinal 4 forwards the exported file
                when (status1.ordinal) {
                    0 -> {
                        // If the fragment is detached its context is null, and no toast is shown.
                        fragmentRef.context?.let { ctx ->
                            Toast.makeText(ctx, "Editor cancelled", Toast.LENGTH_LONG).show()
                        }
                    }
                    4 -> {
                        val d2 = EditorSDKResult.RESULT_URI
                        // A null Uri leaves filePath null. The bundle still carries the "fileUrl"
                        // key, with a null value.
                        val result = DynamiteUtils.getExtra(it.intent, d2, Uri::class) as Uri?
                        val filePath = result?.let { uri ->
                            require(uri.scheme == "file") { "Uri lacks 'file' scheme: $uri" }
                            val path = uri.path
                            require(path != null) { "Uri path is null: $uri" }
                            File(path).absolutePath
                        }
                        val payload = bundleOf("fileUrl" to filePath)
                        // Navigation goes through the fragment's own NavController, so the
                        // fragment must still be attached to a navigation host.
                        SettingsStore.navigate(NavHostFragment.findNavController(fragmentRef), StreamMode.EXPORTED_CLIP, payload)
                    }
                    else -> {}
                }
            }
            3 -> {
                val fragmentRef = target as TeamsSettingsFragment
                val it = result as ImageResult
                // The asset must have been set before the crop was started, or this throws. It is
                // cleared right away, so a failed crop also leaves it null.
                val buccketUri = requireNotNull(fragmentRef.assetViewModel.currentAsset)
                fragmentRef.assetViewModel.currentAsset = null

                val throwable = it.error
                if (throwable == null) {
                    // A signed-in user with a uuid is required, or requireNotNull throws
                    // IllegalArgumentException.
                    val uuid = requireNotNull((fragmentRef.userViewModel.value as UserViewModel).currentUser()?.uuid)
                    val context = fragmentRef.requireContext()

                    // A result with no file path is passed on as an empty string, not skipped.
                    val filePath = it.getUriFilePath(context, false) ?: ""

                    val u = fragmentRef.assetViewModel
                    // The upload runs in the view model's scope, so it continues after this
                    // callback returns and is cancelled only when the view model is cleared.
                    u.viewModelScope.launch { loadAssetFromUrl(u, filePath, buccketUri, uuid) }
                } else {
                    // A crop error is only logged, and the user sees nothing.
                    Log2.logger.error(throwable)
                }
            }
            else -> {
                val fragmentRef = target as YoutubeSetupFragment
                val it = result as ActivityResult

                // With no data Intent the branch does nothing, and the view state is left
                // unchanged.
                val data = it.data

                data?.let { intent ->
                    try {
                        // Authorization response and error arrive as JSON extras
                        val resp = if (!intent.hasExtra("net.openid.appauth.AuthorizationResponse")) {
                            null
                        } else {
                            try {
                                AuthResponse.jsonDeserialize(intent.getStringExtra("net.openid.appauth.AuthorizationResponse")!!)
                            } catch (e: JSONException) {
                                // Malformed JSON is rethrown as IllegalArgumentException. The
                                // outer catch turns it into the same on-screen error as any other
                                // failure.
                                throw IllegalArgumentException("Intent contains malformed auth response", e)
                            }
                        }

                        val ex: AuthorizationException? = if (!intent.hasExtra("net.openid.appauth.AuthorizationException")) {
                            null
                        } else {
                            try {
                                AuthorizationException.fromJson(intent.getStringExtra("net.openid.appauth.AuthorizationException")!!)
                            } catch (e: JSONException) {
                                throw IllegalArgumentException("Intent contains malformed exception data", e)
                            }
                        }

                        // A response and an exception can both be present, and each is handled
                        // independently of the other.
                        if (resp != null) {
                            val mConnector = resp.createTokenExchangeRequest()
                            // The code token exchange is built from the response and handed to the
                            // fragment's auth service. The outcome arrives in the
                            // MultiplexCallback, not here.
                            fragmentRef.authService.performTokenRequest(mConnector, MultiplexCallback(fragmentRef, 10))
                        }

                        ex?.let { authEx ->
                            fragmentRef.updateViewState(false)
                            Log2.logger.error("Youtube authorization error : $authEx")
                            fragmentRef.showError(
                                fragmentRef.getString(R.string.youtube_error_get_response)
                                    .format(authEx.errorDescription)
                            )
                        }
                    } catch (error: Exception) {
                        // Any exception in the block, including the wrapped JSON errors, ends the
                        // same way. The message is formatted into the error string, and a null
                        // message is formatted as it stands.
                        fragmentRef.updateViewState(false)
                        Log2.logger.error("Youtube authorization error : $error")
                        fragmentRef.showError(
                            fragmentRef.getString(R.string.youtube_error_get_response)
                                .format(error.message)
                        )
                    }
                }
            }
        }
    }

    // Task continuation for token requests
    override fun then(gif: Task<Any?>): Task<*> {
        val cname = target as TokenCredentialsProvider
        // `kind` is the value of the provider's token counter when this request started.
        val anchor = kind

        // The counter is compared while holding the provider's monitor.
        synchronized(cname) {
            // If the counter changed in the meantime, the result is discarded and a fresh request
            // starts. For example, a request started at 3 while the counter is now 4 calls
            // getToken again.
            return if (anchor != cname.tokenCounter) {
                Logger.debug("FirebaseAuthCredentialsProvider", "getToken aborted due to token change")
                cname.getToken()
            } else if (gif.isSuccessful) {
                // On success only the token string is passed on, not the whole result object.
                Tasks.forResult((gif.result as TokenResult).token)
            } else {
                // On failure the original exception is propagated unchanged.
                Tasks.forException<Any?>(gif.exception!!)
            }
        }
    }
}
