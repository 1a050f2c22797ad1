/*
 * Wraps Firebase access for live sessions, capsules and inlay media: Firestore reads and writes, a
 * callable function, Storage uploads and deletions, and a Remote Config lookup. Live objects go
 * through kotlinx JSON in both directions. Most suspend methods await the Firebase task and turn
 * success into a Success and any exception into a Failure with a message. Inlay media paths come
 * from folderName, which both deleteFile and uploadImage use.
 */
package app.capsule2

import android.net.Uri
import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import app.capsule.Capsule
import app.broadcast.InlayPartnerType
import app.util.jsonObjectToMap
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.firebase.storage.FirebaseStorage
import com.velvetro.swishLive.models.Live
import logging.Log2
import java.io.File
import java.io.Serializable
import java.util.UUID
import kotlinx.coroutines.tasks.await
import kotlinx.serialization.json.Json
import org.json.JSONObject

object CapsuleRepository {

    val functions: FirebaseFunctions = FirebaseFunctions.getInstance("europe-west1")

    /**
     * Bound to one fixed bucket and used only by uploadFile; deleteFile and uploadImage go through
     * the default Storage instance.
     */
    private val storage: FirebaseStorage = FirebaseStorage.getInstance("gs://media-uploads.example")

    fun parseLive(document: DocumentSnapshot): Live? {
        // Null data, as for a missing document, yields null; decoding errors are not caught and
        // reach the caller.
        val json = document.data?.let { JSONObject(it.toMap()).toString() } ?: return null
        // Unknown keys are skipped, so extra fields stored on the document do not break decoding.
        return Json { ignoreUnknownKeys = true }.decodeFromString(Live.serializer(), json)
    }

    fun notifyLiveStarted(liveUid: String) {
        val data = hashMapOf(
            "liveUid" to liveUid
        )
        // The task is not awaited, so this returns at once and a failing call never reaches the
        // caller.
        functions.getHttpsCallable("lives-liveStarted").call(data)
            .continueWith { task -> task.result?.data }
    }

    suspend fun saveCapsule(capsule: Capsule) =
        FirebaseFirestore.getInstance().collection("Capsules").let { capsules ->
            try {
                capsules.add(capsule)
                    .await()
                Success(true)
            } catch (e2: Exception) {
                Failure(message = "Failed to save capsule : $e2")
            }
        }

    suspend fun saveLive(live: Live): DocumentReference {
        // Reuses the live's uuid as the document id; otherwise document() makes a random id
        // locally, and that id is stored back on the live.
        val documentId = live.uuid ?: FirebaseFirestore.getInstance().collection("Lives").document().id
        if (live.uuid == null) {
            live.uuid = documentId
        }

        val doc = FirebaseFirestore.getInstance().collection("Lives").document(documentId)
        // encodeDefaults also writes fields left at their default values, and the merge below
        // keeps any document fields that Live does not serialize; write errors propagate.
        val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }.encodeToString(Live.serializer(), live)
        doc.set(jsonObjectToMap(JSONObject(json)), SetOptions.merge()).await()
        return doc
    }

    /**
     * The speed-test server's address in Remote Config's default: the system property `swishlive.speedtest` or the
     * environment variable `SWISHLIVE_SPEEDTEST` (e.g. `http://127.0.0.1:8090/`) when set, otherwise the public one.
     */
    @JvmStatic
    fun speedTestServer(): String =
        System.getProperty("swishlive.speedtest") ?: System.getenv("SWISHLIVE_SPEEDTEST") ?: "https://lille.testdebit.info/"

    suspend fun fetchSpeedTestUrl(): String {
        val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

        val defaults = mapOf(
            "android_speedtest_url" to speedTestServer()
        )

        remoteConfig.setDefaultsAsync(defaults)

        // Remote values are fetched at most every six hours (21600 s), and cached ones are used in
        // between; a fetch may take up to 60 s.
        val settings = FirebaseRemoteConfigSettings.Builder()
            .setFetchTimeoutInSeconds(60)
            .setMinimumFetchIntervalInSeconds(21600)
            .build()

        remoteConfig.setConfigSettingsAsync(settings)
        try {
            remoteConfig.fetchAndActivate().await()
        } catch (e: Exception) {
            Log2.logger.error(e)
            // On any fetch failure the locally chosen server is returned instead of a previously
            // cached value.
            return speedTestServer()
        }

        return remoteConfig.getString("android_speedtest_url")
    }

    suspend fun deleteFile(type: InlayPartnerType, link: String) =
        try {
            // The object name is the file name URLUtil guesses from the link, placed under the
            // type's folder.
            FirebaseStorage.getInstance()
                .reference
                .child("${folderName(type)}/${URLUtil.guessFileName(link, null, null)}")
                .delete()
                .await()
            Success(Unit)
        } catch (e2: Exception) {
            Failure("", "Failed to delete file : ${e2.message}")
        }

    suspend fun uploadFile(folderPath: String, fileUri: String) = try {
        val reference = storage.reference
            .child("${folderPath}/${Uri.fromFile(File(fileUri)).lastPathSegment}")
        val downloadUrl = "gs://media-uploads.example/${folderPath}/${Uri.fromFile(File(fileUri)).lastPathSegment}"
        reference.putFile(Uri.fromFile(File(fileUri))).await()
        Success(downloadUrl)
    } catch (e2: Exception) {
        Failure("", "Failed to upload file : ${e2.message}")
    }

    suspend fun uploadImage(type: InlayPartnerType, localUrl: String) = try {
        // Random name plus the local file's extension, e.g. a TEAM_A_LOGO at /sdcard/a.png is
        // stored as logo/<uuid>.png.
        val reference = FirebaseStorage.getInstance().reference.child(
            "${folderName(type)}/${UUID.randomUUID()}." + MimeTypeMap
                .getFileExtensionFromUrl(Uri.fromFile(File(localUrl)).toString())
        )

        // Once the upload is done, resolve the public download URL of the stored file
        val downloadUrl = reference.putFile(Uri.fromFile(File(localUrl)))
            .continueWithTask { task ->
                task.exception?.let { throw it }
                // Reached only after a successful upload, because the line above rethrows the
                // upload's error into the catch below.
                reference.downloadUrl
            }.await().toString()

        Success(downloadUrl)
    } catch (e2: Exception) {
        Failure("", "Failed to upload file : ${e2.message}")
    }

    /**
     * A null value deletes the field instead of storing null; update fails when the user document
     * does not exist.
     */
    suspend fun updateUserInlay(userId: String, type: InlayPartnerType, value: Serializable?) = try {
        FirebaseFirestore.getInstance().collection("Users")
            .document(userId).update(
                when (type) {
                    InlayPartnerType.TEAM_A_LOGO -> "inlay.scoreboardLeftLogoUrl"
                    InlayPartnerType.PARTNER_IMAGE -> "inlay.partnersImagesUrlsRaw"
                    InlayPartnerType.PARTNER_WALL -> "inlay.partnerWallUrls"
                    InlayPartnerType.LEAGUE_LOGO -> "inlay.scoreboardChampionshipLogoUrl"
                    InlayPartnerType.TEAM_B_LOGO -> "inlay.scoreboardRightLogoUrl"
                    else -> ""
                }, value ?: FieldValue.delete()
            )
            .await()

        Success(Unit)
    } catch (e2: Exception) {
        Failure("", "Failed to update user inlay : ${e2.message}")
    }

    private fun folderName(type: InlayPartnerType): String =
        when (type) {
            InlayPartnerType.PARTNER_WALL -> "wall"
            InlayPartnerType.PARTNER_IMAGE -> "rawOverlay"
            InlayPartnerType.TEAM_B_LOGO -> "logo"
            InlayPartnerType.TEAM_A_LOGO -> "logo"
            InlayPartnerType.LEAGUE_LOGO -> "logo"
            else -> ""
        }
}
