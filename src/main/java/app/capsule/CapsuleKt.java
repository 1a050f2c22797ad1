/*
 * Builds a Capsule record from a Live, stamping it with the caller's tag and the current time in
 * milliseconds. Most values are copied from the live and its details, and a null platform token or
 * page id becomes an empty string. The owner's display name comes from stored preferences, not
 * from the live.
 */
package app.capsule;

import android.content.SharedPreferences;

import com.velvetro.swishLive.SwishApplication;
import com.velvetro.swishLive.models.Live;
import common.AppContext;
import app.capsule2.IdentifierType;

public abstract class CapsuleKt {
    public static final Capsule toCapsule(Live live, long capsuleTag) {
        Long createdAt = Long.valueOf(System.currentTimeMillis());
        String owner = live.getUserIdentifier();
        String video = "";
        String uuid = live.getUuid();
        String liveTitle = live.getTitle();
        String teamAName = live.getLiveDetails().getTeamAName();
        String teamBName = live.getLiveDetails().getTeamBName();
        String sport = live.getSport().value;
        // The user identifier is read a second time here, so the capsule receives it both as owner
        // and in this later slot.
        String uuid2 = live.getUserIdentifier();
        Boolean isLocalVideo = live.isLocalOnly();
        String platform = live.getPlatform();
        String platformToken = live.getPlatformToken();
        // A missing platform token falls back to the same empty string used for video.
        if (platformToken == null) {
            platformToken = video;
        }
        String pageId = live.getPageId();
        if (pageId == null) {
            pageId = "";
        }
        CapsulePublishInfo capsulePublishInfo = new CapsulePublishInfo(platform, platformToken, pageId);
        LiveDetails liveDetails = live.getLiveDetails();
        // Clears the live state on the details object before it is wrapped, so the capsule does
        // not carry that state.
        liveDetails.setLiveState(null);
        CapsuleLiveInfo capsuleLiveInfo = new CapsuleLiveInfo(liveDetails, live.getSport().value);
        IdentifierType userUuidKey = IdentifierType.USER_UUID;
        SwishApplication application = SwishApplication.instance;
        String username = "";
        // Mode 0 is private mode; if the preferences or the username entry are absent, the
        // username stays empty.
        SharedPreferences sharedPreferences = AppContext.getContext().getSharedPreferences("SWISHLIVEPREFS", 0);
        if (sharedPreferences != null) {
            String storedUsername = sharedPreferences.getString("username", null);
            if (storedUsername != null) {
                username = storedUsername;
            }
        }
        CapsuleUserInfo capsuleUserInfo = new CapsuleUserInfo(username, Boolean.TRUE);
        return new Capsule(capsuleTag, createdAt, owner, video, uuid, liveTitle, teamAName, teamBName, sport, uuid2, isLocalVideo, capsulePublishInfo, capsuleLiveInfo, capsuleUserInfo, "");
    }
}
