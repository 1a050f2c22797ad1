package app.capsules

import app.capsule.Capsule
import app.mode.CapsuleUploads
import app.capsules.ItemGroup as UploadType

class CapsuleUploadCoroutine(private val service: CapsuleViewModel, private val capsules: List<Capsule>, private val sessionId: String, private val timeoutMillis: Long) {

    /**
     * Trims the capsules, then uploads the trimmed ones if uploading is enabled,
     * reporting the start and the result of each step.
     */
    suspend fun run() {
        // Header and footer bracket each step so observers can track progress.
        service.uploadState.post(HeaderItem(UploadType.TRIM))
        val preTrimmed = service.trimCapsules(capsules, sessionId, timeoutMillis)
        service.uploadState.post(FooterItem(UploadType.TRIM))

        // When uploads are disabled the trim footer is the last state posted and nothing is
        // uploaded.
        if (!CapsuleUploads.isEnabled()) {
            return
        }

        service.uploadState.post(HeaderItem(UploadType.UPLOAD))
        val postTrimmed = service.uploadCapsules(preTrimmed)
        // Any size difference between trimmed and uploaded lists counts as failure, so a partial
        // upload reports the failure text instead of the footer.
        if (postTrimmed.size == preTrimmed.size) {
            service.uploadState.post(FooterItem(UploadType.UPLOAD))
        } else {
            service.uploadState.post(TextItem(UploadType.UPLOAD, "Failed to upload capsule"))
        }
    }

}
