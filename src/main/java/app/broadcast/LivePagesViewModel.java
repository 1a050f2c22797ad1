/*
 * Holds the Facebook side of stream set-up: the user's token, the chosen page or group, and the
 * Graph API calls around them. At construction, if the SDK already has a current token, that token
 * is kept and two requests go out: the profile with its pages, and the groups the user
 * administers. Answers arrive asynchronously and reach the screen through the LiveData fields.
 * setupFacebookPush then creates a live video on the chosen target, using the page's own token
 * when one is set.
 */
package app.broadcast;

import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.callbacks.MultiplexCallback;
import app.capsule.FacebookGroup;
import app.capsule.FacebookGroupsData;
import app.capsule.FacebookPage;
import app.capsule.FacebookUser;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.internal.CallbackManagerImpl;
import com.velvetro.swishLive.models.Live;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.Unit;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;
import org.json.JSONObject;

public final class LivePagesViewModel extends AndroidViewModel {
    /**
     * The chosen page. Its id and access token win over youtubeUser in liveVideosPath and
     * buildAccessToken.
     */
    public FacebookPage facebookUser;
    /**
     * The chosen group, used as the live video target only when no page id is available.
     */
    public FacebookGroup youtubeUser;
    public final List requiredPermissions = CollectionsKt.listOf(new String[]{"pages_show_list", "pages_manage_posts", "pages_read_engagement", "publish_video", "business_management"});
    public final CallbackManagerImpl events = new CallbackManagerImpl();
    /** [events] under the name the set-up screen hands the login result to. */
    public final CallbackManagerImpl callbackManager = events;
    public final String tag = LivePagesViewModel.class.getSimpleName();
    public final MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();
    public final MutableLiveData<String> errorLiveData = new MutableLiveData<>();
    public final MutableLiveData<String> successLiveData = new MutableLiveData<>();
    /**
     * The user's token, set from the SDK's current token at construction or by the login callback;
     * fetchPageList and setupFacebookPush fall back to it.
     */
    public AccessToken currentToken;

    public LivePagesViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
        // loadingLiveData starts true exactly when the SDK already has a current token, and only
        // then are the requests below sent.
        this.loadingLiveData.setValue(AccessToken.getCurrentAccessToken() != null);
        if (Intrinsics.areEqual(this.loadingLiveData.getValue(), Boolean.TRUE)) {
            AccessToken token = AccessToken.getCurrentAccessToken();
            // The token is read again, and only a non-null one is kept and used.
            if (token != null) {
                this.currentToken = token;
                fetchProfile(token);
                Bundle bundle = new Bundle();
                // With admin_only=true, /me/groups returns only the groups the user administers.
                bundle.putString("admin_only", "true");
                GraphRequest.Callback groupsCallback = this::onGroupsLoaded;
                GraphRequest groupsRequest = GraphRequest.newGraphPathRequest(token, "/me/groups", groupsCallback);
                groupsRequest.setParameters(bundle);
                groupsRequest.executeAsync();
            }
        }
    }

    public static String buildTitle(Live live) {
        Intrinsics.checkNotNullParameter(live, "live");
        return Intrinsics.areEqual("brightcast", "fastplay") ? (live.getTitle() != null ? live.getTitle() : "") + "\n" + live.getLiveDetails().getTeamAName() + " VS " + live.getLiveDetails().getTeamBName() : "Live";
    }

    public final void fetchProfile(AccessToken accessToken) {
        Intrinsics.checkNotNullParameter(accessToken, "accessToken");
        GraphRequest.GraphJSONObjectCallback graphCallback = new MultiplexCallback(this, 12);
        GraphRequest profileRequest = GraphRequest.newMeRequest(accessToken, graphCallback);
        Bundle bundle = new Bundle();
        // Asks for the user's id and name, a 500 by 500 picture, and the accounts (pages) they
        // manage.
        bundle.putString("fields", "id, name, picture.height(500).width(500), accounts");
        profileRequest.setParameters(bundle);
        profileRequest.executeAsync();
    }

    public final AccessToken buildAccessToken() {
        FacebookPage facebookPage = this.facebookUser;
        String accessToken = facebookPage != null ? facebookPage.getAccessToken() : null;
        // A missing or empty page token gives null, so callers fall back to the user's token.
        if (accessToken == null || accessToken.length() == 0) {
            return null;
        }
        AccessToken token = AccessToken.getCurrentAccessToken();
        // The page token is wrapped with the current user token's app id, user id, permissions and
        // expiry. Without a current token there is nothing to copy these from, so the result is
        // null.
        if (token != null) {
            return new AccessToken(accessToken, token.getApplicationId(), token.getUserId(), (Collection) token.getPermissions(), null, null, AccessTokenSource.FACEBOOK_APPLICATION_NATIVE, token.getExpires(), null, null, "facebook");
        }
        return null;
    }

    public final String liveVideosPath() {
        String id;
        FacebookPage facebookPage = this.facebookUser;
        // Target order: the chosen page's id, else the chosen group's id, else me. Example: no
        // page and a group with id 42 gives /42/live_videos; neither gives /me/live_videos.
        if (facebookPage == null || (id = facebookPage.getId()) == null) {
            FacebookGroup facebookGroup = this.youtubeUser;
            id = facebookGroup != null ? facebookGroup.getId() : "me";
        }
        return "/" + id + "/live_videos";
    }

    /** Reloads the user with their pages, when signed in. */
    public final void fetchPageList() {
        // Without a token nothing is requested, and userInfo keeps its value.
        if (this.currentToken != null) {
            fetchProfile(this.currentToken);
        }
    }

    /**
     * Creates the live video the stream is pushed to on the chosen page or group (the page's token, else the user's);
     * its stream URL is published to successLiveData, an error answer to errorLiveData.
     */
    public final void setupFacebookPush() {
        // The page token comes first, else the user's token. With neither, nothing is requested
        // and no LiveData changes.
        AccessToken token = buildAccessToken() != null ? buildAccessToken() : this.currentToken;
        if (token == null) {
            return;
        }
        // The live video is created with no parameters (null), and only stream_url is read from
        // the answer.
        GraphRequest.newPostRequest(token, liveVideosPath(), null, response -> {
            JSONObject json = response.getJSONObject();
            if (response.getError() != null || json == null) {
                // An answer with no error object but no JSON body sets errorLiveData to null.
                this.errorLiveData.setValue(response.getError() != null ? response.getError().getErrorMessage() : null);
            } else {
                // optString gives an empty string when stream_url is missing, so successLiveData
                // can receive an empty URL.
                this.successLiveData.setValue(json.optString("stream_url"));
            }
        }).executeAsync();
    }

    /** The application's context, under the name the Facebook live's description reads it by. */
    public final android.content.Context requireContext() {
        return getApplication();
    }

    /** The groups the user administers, once /me/groups has answered. */
    public final MutableLiveData<List<FacebookGroup>> groupsLiveData = new MutableLiveData<>();

    /** Whether a Facebook user is signed in, and that user with their pages (set by the profile answer). */
    public final MutableLiveData<Boolean> loggedIn = new MutableLiveData<>();
    public final MutableLiveData<FacebookUser> userInfo = new MutableLiveData<>();

    /** Reads the groups out of the /me/groups answer; an error answer is published to errorLiveData. */
    public final void onGroupsLoaded(GraphResponse response) {
        JSONObject json = response.getJSONObject();
        if (response.getError() != null || json == null) {
            this.errorLiveData.setValue(response.getError() != null ? response.getError().getErrorMessage() : null);
            return;
        }
        // The whole JSON object is turned back into text and decoded into FacebookGroupsData. Its
        // data list becomes the new groups value.
        FacebookGroupsData groups = GROUPS_JSON.decodeFromString(FacebookGroupsData.Companion.serializer(), json.toString());
        this.groupsLiveData.setValue(groups.getData());
    }

    /** Reads the groups' JSON; the Graph API sends more fields than FacebookGroup keeps. */
    private static final Json GROUPS_JSON = JsonKt.Json(Json.Default, builder -> {
        builder.setIgnoreUnknownKeys(true);
        return Unit.INSTANCE;
    });
}
