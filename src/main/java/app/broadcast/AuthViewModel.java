package app.broadcast;

import T6.Q2_2;

import androidx.lifecycle.ViewModel;

import com.google.firebase.auth.FirebaseAuth;

import app.lambdas.ObserverLambda;

import auth.AuthListener;
import auth.AuthRepository;

/**
 * Registers an auth state listener in the constructor so the state is tracked for the view model's
 * whole life.
 */
public final class AuthViewModel extends ViewModel {
    public final AuthRepository authRepo;
    public final androidx.lifecycle.E_2 authState;

    public AuthViewModel() {
        super();
        AuthRepository authRepository = new AuthRepository();
        this.authRepo = authRepository;
        this.authState = new androidx.lifecycle.E_2();
        ObserverLambda observerLambda = new ObserverLambda(
                this, 10);
        AuthListener listener = new AuthListener(observerLambda);
        FirebaseAuth auth = this.authRepo.firebaseAuth;
        // The listener is added to the list first; the task on the auth executor then delivers the
        // current state to it.
        auth.d.add(listener);
        Q2_2 registerTask = new Q2_2(7, auth, listener);
        auth.t.execute(registerTask);
    }
}
