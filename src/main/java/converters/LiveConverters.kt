package converters

import app.capsule.Capsule
import com.velvetro.swishLive.models.Live
import java.util.UUID

/**
 * The clip of this live marked at [tag] (milliseconds since the epoch): it carries the live's
 * owner, title, teams and sport; its video is set once it is uploaded.
 */
fun Live.toCapsule(tag: Long): Capsule = Capsule(
    tag = tag,
    createdAt = System.currentTimeMillis(),
    owner = userIdentifier,
    video = null,
    liveUid = uuid,
    liveTitle = title,
    teamAName = liveDetails.teamAName,
    teamBName = liveDetails.teamBName,
    sport = sport.sportName,
    uuid = UUID.randomUUID().toString(),
    isLocalVideo = isLocalOnly,
    publishInfos = null,
    liveInfos = null,
    ownerInfos = null,
    internalPath = null,
)
