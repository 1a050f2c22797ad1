package app.broadcast;

import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.AndroidViewModel;

import app.callbacks.MultiplexCallback;
import app.capsule.FacebookGroup;
import app.capsule.FacebookPage;
import app.mode.StreamMode;
import app.scoring.ScoringRules;

import com.velvetro.swishLive.models.Live;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class LivePagesViewModel extends AndroidViewModel {
    public FacebookPage facebookUser;
    public FacebookGroup youtubeUser;
    /**
     * Facebook permissions asked for at login; a token missing one can fail the page and video
     * calls.
     */
    public final List requiredPermissions = CollectionsKt.listOf(new String[]{"pages_show_list", "pages_manage_posts", "pages_read_engagement", "publish_video", "business_management"});
    public final G5.i_2 events = new G5.i_2();
    public final String tag = LivePagesViewModel.class.getSimpleName();
    public final androidx.lifecycle.E_2 loadingLiveData = new androidx.lifecycle.E_2();
    public final androidx.lifecycle.E_2 errorLiveData = new androidx.lifecycle.E_2();
    public final androidx.lifecycle.E_2 successLiveData = new androidx.lifecycle.E_2();
    public r5.a_2 currentToken;

    public LivePagesViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
        Date date = r5.a_2.o;
        // Loading is true only when a current token exists, and the profile and groups requests
        // below run only then.
        this.loadingLiveData.k(Y1.k_2.P() != null);
        if (Intrinsics.areEqual(this.loadingLiveData.d(), Boolean.TRUE)) {
            r5.a_2 token = Y1.k_2.P();
            if (token != null) {
                this.currentToken = token;
                fetchProfile(token);
                Bundle bundle = new Bundle();
                // Only groups where the user is an admin are requested.
                bundle.putString("admin_only", "true");
                r5.c_2 groupsCallback = new r5.c_2(this, 5);
                String requestDefault = r5.u_2.j;
                r5.u_2 groupsRequest = m5.b_2.m(token, "/me/groups", groupsCallback);
                groupsRequest.d = bundle;
                groupsRequest.d();
            }
        }
    }

    public static String buildTitle(Live live) {
        Intrinsics.checkNotNullParameter(live, "live");
        ScoringRules scoringRules = StreamMode.scoringRules;
        // The two constants never match, so this always returns "Live" and the team title branch
        // never runs.
        return Intrinsics.areEqual("brightcast", "fastplay") ? (live.getTitle() != null ? live.getTitle() : "") + "\n" + live.getLiveDetails().getTeamAName() + " VS " + live.getLiveDetails().getTeamBName() : "Live";
    }

    public final void fetchProfile(r5.a_2 accessToken) {
        Intrinsics.checkNotNullParameter(accessToken, "accessToken");
        r5.c_2 graphCallback = new r5.c_2(new MultiplexCallback(this, 12), 2);
        String requestDefault = r5.u_2.j;
        r5.u_2 profileRequest = new r5.u_2(accessToken, "me", null, null, graphCallback);
        Bundle bundle = new Bundle();
        bundle.putString("fields", "id, name, picture.height(500).width(500), accounts");
        profileRequest.d = bundle;
        profileRequest.d();
    }

    /**
     * Returns null when no page is selected, its token is empty, or there is no current user
     * token.
     */
    public final r5.a_2 buildAccessToken() {
        FacebookPage facebookPage = this.facebookUser;
        String accessToken = facebookPage != null ? facebookPage.getAccessToken() : null;
        if (accessToken == null || accessToken.length() == 0) {
            return null;
        }
        Date date = r5.a_2.o;
        r5.a_2 token = Y1.k_2.P();
        if (token != null) {
            // Keeps the user token's app id, user id, permissions and expiry but uses the page's
            // token string.
            return new r5.a_2(accessToken, token.k, token.l, (Collection) token.e, null, null, r5.f_2.FACEBOOK_APPLICATION_NATIVE, token.d, null, null, "facebook");
        }
        return null;
    }

    /**
     * Prefers the page id, then the group id, then "me"; a page with a null id also falls through.
     * Example: page id 42 gives "/42/live_videos".
     */
    public final String liveVideosPath() {
        String id;
        FacebookPage facebookPage = this.facebookUser;
        if (facebookPage == null || (id = facebookPage.getId()) == null) {
            FacebookGroup facebookGroup = this.youtubeUser;
            id = facebookGroup != null ? facebookGroup.getId() : "me";
        }
        return Z1.a_2.r("/", id, "/live_videos");
    }
}
