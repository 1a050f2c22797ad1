package app.broadcast;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

/**
 * Wraps the view model so it can be passed as a single reference.
 */
public final class ViewModelHolder implements FacebookCallback<LoginResult> {
    public final LivePagesViewModel viewModel;

    public ViewModelHolder(LivePagesViewModel livePagesViewModel) {
        this.viewModel = livePagesViewModel;
    }

    /** Facebook Login's token becomes the view model's: the user with their pages and the groups they administer are fetched. */
    @Override
    public void onSuccess(LoginResult result) {
        AccessToken token = result.getAccessToken();
        viewModel.currentToken = token;
        viewModel.loggedIn.setValue(Boolean.TRUE);
        viewModel.fetchProfile(token);
        Bundle bundle = new Bundle();
        bundle.putString("admin_only", "true");
        GraphRequest groupsRequest = GraphRequest.newGraphPathRequest(token, "/me/groups", viewModel::onGroupsLoaded);
        groupsRequest.setParameters(bundle);
        groupsRequest.executeAsync();
    }

    /** A cancelled login leaves the screen logged out. */
    @Override
    public void onCancel() {
    }

    @Override
    public void onError(FacebookException error) {
        viewModel.errorLiveData.setValue(error.getMessage());
    }

    /** Logs out of Facebook; the view model is back to logged out with no user and no chosen page. */
    public void logOut() {
        LoginManager.getInstance().logOut();
        viewModel.currentToken = null;
        viewModel.loggedIn.setValue(Boolean.FALSE);
        viewModel.userInfo.setValue(null);
        viewModel.facebookUser = null;
    }
}
