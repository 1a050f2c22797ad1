/*
 * Uploads a capsule's local file to the capsules folder, stores the returned address in
 * capsule.video, then saves the capsule and returns that save's result.
 */
package app.stream

import app.capsule.Capsule
import app.capsule2.ApiResult
import app.capsule2.CapsuleRepository
import app.capsule2.Failure
import app.capsule2.Success

/**
 * Publishes the cut clips: the clip's file goes to the clips folder of the storage bucket, then
 * the clip, with the file's address as its video, to the Capsules collection.
 */
class StreamConfig {

    suspend fun upload(capsule: Capsule): ApiResult<Any?> {
        // A capsule with no internalPath fails before anything is uploaded.
        val path = capsule.internalPath ?: return Failure(message = "The capsule has no file")
        return when (val uploaded = CapsuleRepository.uploadFile("capsules", path)) {
            is Success -> {
                // The capsule object is changed before the save, so it keeps the address even if
                // saving fails.
                capsule.video = uploaded.value
                CapsuleRepository.saveCapsule(capsule)
            }
            is Failure -> uploaded
            else -> Failure(message = "Failed to upload capsule")
        }
    }
}
