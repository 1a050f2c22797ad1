package app.broadcast;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import app.capsule2.ApiResult;
import app.lambdas.ObserverLambda;

import auth.AuthListener;
import auth.AuthRepository;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;

/**
 * Registers an auth state listener in the constructor so the state is tracked for the view model's
 * whole life.
 */
public final class AuthViewModel extends ViewModel {
    public final AuthRepository authRepo;
    public final MutableLiveData<FirebaseUser> authState;
    private AuthListener authListener;

    public AuthViewModel() {
        super();
        AuthRepository authRepository = new AuthRepository();
        this.authRepo = authRepository;
        this.authState = new MutableLiveData<>();
        ObserverLambda observerLambda = new ObserverLambda(
                this, 10);
        AuthListener listener = new AuthListener(observerLambda);
        FirebaseAuth auth = this.authRepo.firebaseAuth;
        // The account service delivers the current state to the listener once it is added.
        auth.addAuthStateListener(listener);
        this.authListener = listener;
    }

    @Override
    protected void onCleared() {
        if (this.authListener != null) {
            this.authRepo.firebaseAuth.removeAuthStateListener(this.authListener);
            this.authListener = null;
        }
        super.onCleared();
    }

    /**
     * Signs in with an email and a password (first and second) on the view model's scope, so the
     * request outlives the screen that made it; the result comes in the returned Deferred.
     */
    public final Deferred<ApiResult<AuthResult>> signIn(Pair<String, String> credentials) {
        String email = credentials.getFirst();
        String password = credentials.getSecond();
        return BuildersKt.async(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> this.authRepo.signIn(email, password, (Continuation) continuation));
    }

    /**
     * Asks the account service to send the password reset mail to the given address; the result
     * comes in the returned Deferred.
     */
    public final Deferred<ApiResult<Unit>> updatePassword(String email) {
        return BuildersKt.async(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> this.authRepo.sendPasswordReset(email, (Continuation) continuation));
    }
}
