package app.partners

import app.broadcast.InlayPartnerType
import app.capsule2.ApiResult
import app.capsule2.CapsuleRepository
import app.capsule2.Failure
import app.capsule2.Success
import app.result.getOrThrow
import com.velvetro.swishLive.utils.SwishResultException

/**
 * Repository for managing partner and scoreboard images.
 * Uses [InlayUrlSource] and [CapsuleRepository] for Capsule operations.
 */
class PartnerImageRepository(
    private val api: InlayUrlSource
) {
    /**
     * Deletes the given image and clears the inlay field for the given partner type.
     */
    suspend fun updateInlayImage(
        inlayId: String,
        partnerType: InlayPartnerType,
        imageUrl: String
    ): ApiResult<Unit> {
        return try {
            // The file is deleted before the inlay field is cleared; if clearing fails, the inlay
            // still points at a deleted file.
            CapsuleRepository.deleteFile(partnerType, imageUrl).getOrThrow()
            CapsuleRepository.updateUserInlay(inlayId, partnerType, null).getOrThrow()
            Success(Unit)
        } catch (e: SwishResultException) {
            Failure(message = e.message)
        }
    }

    /**
     * Removes a partner image at the specified index.
     *
     * @param inlayId The inlay ID
     * @param index Index of the image to remove
     * @param imageUrl URL of the image to delete
     * @return Updated list of partner image URLs
     */
    suspend fun removePartnerImage(
        inlayId: String,
        index: Int,
        imageUrl: String
    ): ApiResult<List<String>> {
        return try {
            // The list is read fresh from the user record before the delete, so the index refers to
            // the stored order, not any list the caller holds.
            val swishUsers = api.getUser(inlayId).getOrThrow()
            val partnerImagesUrls = swishUsers?.inlay?.partnersImagesUrlsRaw?.let { ArrayList(it) } ?: arrayListOf()
            // removeAt throws IndexOutOfBoundsException when index is outside the list, including
            // when the stored list is null and falls back to empty; it is caught below and
            // reported as a failure before any file is deleted.
            partnerImagesUrls.removeAt(index)

            CapsuleRepository
                .deleteFile(InlayPartnerType.PARTNER_IMAGE, imageUrl)
                .getOrThrow()

            CapsuleRepository
                .updateUserInlay(
                    inlayId,
                    InlayPartnerType.PARTNER_IMAGE,
                    partnerImagesUrls
                ).getOrThrow()

            Success(partnerImagesUrls)
        } catch (e: SwishResultException) {
            Failure(message = e.message)
        } catch (e: IndexOutOfBoundsException) {
            Failure(message = e.message)
        }
    }

    /**
     * Removes a partner wall image at the specified index.
     *
     * @param inlayId The inlay ID
     * @param index Index of the image to remove
     * @param imageUrl URL of the image to delete
     * @return Updated list of partner wall image URLs
     */
    suspend fun removePartnerWallImage(
        inlayId: String,
        index: Int,
        imageUrl: String
    ): ApiResult<List<String>> {
        return try {
            val swishUsers = api.getUser(inlayId).getOrThrow()
            val partnerWallImagesUrls = swishUsers?.inlay?.partnerWallUrls?.let { ArrayList(it) } ?: arrayListOf()
            // Same rule as for partner images: an out-of-range index throws
            // IndexOutOfBoundsException, which the catch below reports as a failure, and the file
            // is not deleted yet at that point.
            partnerWallImagesUrls.removeAt(index)

            CapsuleRepository
                .deleteFile(InlayPartnerType.PARTNER_WALL, imageUrl)
                .getOrThrow()

            CapsuleRepository
                .updateUserInlay(
                    inlayId,
                    InlayPartnerType.PARTNER_WALL,
                    partnerWallImagesUrls
                ).getOrThrow()

            Success(partnerWallImagesUrls)
        } catch (e: SwishResultException) {
            Failure(message = e.message)
        } catch (e: IndexOutOfBoundsException) {
            Failure(message = e.message)
        }
    }

    /**
     * Gets the current scoreboard logo URL for a given side.
     *
     * @param partnerType The partner type (left, right, championship)
     * @param inlayId The inlay ID
     * @return Current logo URL or null if not set
     */
    suspend fun getScoreboardLogoUrl(
        partnerType: InlayPartnerType,
        inlayId: String
    ): String? {
        // Unlike the other methods, this call is not wrapped in try, so a SwishResultException
        // propagates to the caller; updateScoreboardLogo calls it inside its own try.
        val swishUsers = api.getUser(inlayId).getOrThrow()
        return when (partnerType) {
            InlayPartnerType.TEAM_A_LOGO -> swishUsers?.inlay?.scoreboardLeftLogoUrl
            InlayPartnerType.TEAM_B_LOGO -> swishUsers?.inlay?.scoreboardRightLogoUrl
            InlayPartnerType.LEAGUE_LOGO -> {
                swishUsers?.inlay?.scoreboardChampionshipLogoUrl
            }
            else -> null
        }
    }

    /**
     * Uploads and sets a new scoreboard logo, replacing any existing one.
     *
     * @param inlayId The inlay ID
     * @param partnerType The partner type (left, right, championship)
     * @param imageUrl Path to the new logo file
     * @return URL of the uploaded logo
     */
    suspend fun updateScoreboardLogo(
        inlayId: String,
        partnerType: InlayPartnerType,
        imageUrl: String
    ): ApiResult<String> {
        return try {
            // Get old file url to delete it
            val oldScoreboardLogoUrl = getScoreboardLogoUrl(partnerType, inlayId)
            // The new logo is uploaded before the old one is handled, so a failed upload
            // leaves the old logo in place.
            val newLogoUrl = CapsuleRepository.uploadImage(partnerType, imageUrl).getOrThrow()
            if (oldScoreboardLogoUrl != null) {
                // The result of this delete is not unwrapped with getOrThrow, so a failed delete
                // of the old logo does not stop the inlay update.
                CapsuleRepository.deleteFile(partnerType, oldScoreboardLogoUrl)
            }

            CapsuleRepository
                .updateUserInlay(
                    inlayId,
                    partnerType,
                    newLogoUrl
                ).getOrThrow()

            Success(newLogoUrl)
        } catch (e: SwishResultException) {
            Failure(message = e.message)
        }
    }

    /**
     * Uploads and sets a partner image at the specified index.
     * If replacing an existing image, it will be deleted after the upload.
     *
     * @param inlayId The inlay ID
     * @param index Index position for the image
     * @param imageUrl Path to the image file
     * @return Updated list of partner image URLs
     */
    suspend fun setPartnerImage(
        inlayId: String,
        index: Int,
        imageUrl: String
    ): ApiResult<List<String>> {
        return try {
            val swishUsers = api.getUser(inlayId).getOrThrow()
            val partnerImagesUrls = swishUsers?.inlay?.partnersImagesUrlsRaw

            // Get old file url to delete it
            val oldImageUrl = partnerImagesUrls?.getOrNull(index)
            val newImageUrl = CapsuleRepository
                .uploadImage(InlayPartnerType.PARTNER_IMAGE, imageUrl).getOrThrow()
            if (oldImageUrl != null) {
                // As with the scoreboard logo, this delete's result is ignored: a failed delete
                // still lets the new image be stored.
                CapsuleRepository
                    .deleteFile(InlayPartnerType.PARTNER_IMAGE, oldImageUrl)
            }

            // A missing list is treated as empty, so the first image for an inlay is appended at
            // position 0 whatever the index.
            val updatedImagesUrls = partnerImagesUrls?.let { ArrayList(it) } ?: arrayListOf()
            // An index past the end appends instead of extending the list. Example: with two
            // stored URLs and index 5, the new URL lands at position 2, not 5.
            if (index < updatedImagesUrls.size) {
                updatedImagesUrls[index] = newImageUrl
            } else {
                updatedImagesUrls.add(newImageUrl)
            }

            CapsuleRepository
                .updateUserInlay(
                    inlayId,
                    InlayPartnerType.PARTNER_IMAGE,
                    updatedImagesUrls
                ).getOrThrow()

            Success(updatedImagesUrls)
        } catch (e: SwishResultException) {
            Failure(message = e.message)
        }
    }

    /**
     * Uploads and sets a partner wall image at the specified index.
     * If replacing an existing image, it is deleted after the upload.
     *
     * @param inlayId The inlay ID
     * @param index Index position for the image
     * @param imageUrl Path to the image file
     * @return Updated list of partner wall image URLs
     */
    suspend fun setPartnerWallImage(
        inlayId: String,
        index: Int,
        imageUrl: String
    ): ApiResult<List<String>> {
        return try {
            val swishUsers = api.getUser(inlayId).getOrThrow()
            val partnerWallImagesUrls = swishUsers?.inlay?.partnerWallUrls

            // Get old file url to delete it
            val oldImageUrl = partnerWallImagesUrls?.getOrNull(index)
            val newImageUrl = CapsuleRepository
                .uploadImage(InlayPartnerType.PARTNER_WALL, imageUrl).getOrThrow()
            if (oldImageUrl != null) {
                // This delete's result is ignored, so the list update goes ahead even if the old
                // wall image could not be removed.
                CapsuleRepository
                    .deleteFile(InlayPartnerType.PARTNER_WALL, oldImageUrl)
            }

            val updatedImagesUrls = partnerWallImagesUrls?.let { ArrayList(it) } ?: arrayListOf()
            // An index at or past the size appends at the end, so gaps are never created; a
            // negative index fails the set call with an exception that is not caught here.
            if (index < updatedImagesUrls.size) {
                updatedImagesUrls[index] = newImageUrl
            } else {
                updatedImagesUrls.add(newImageUrl)
            }

            CapsuleRepository
                .updateUserInlay(
                    inlayId,
                    InlayPartnerType.PARTNER_WALL,
                    updatedImagesUrls
                ).getOrThrow()

            Success(updatedImagesUrls)
        } catch (e: SwishResultException) {
            Failure(message = e.message)
        }
    }
}
