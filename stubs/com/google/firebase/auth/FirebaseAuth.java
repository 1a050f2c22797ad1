// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth is not served by any registry), a sign-in
// service: a plain account list kept in this process, with the members the app calls. A second account with the same
// email, a wrong password or an unknown account fail with the real service's error codes.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import android.util.Patterns;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/** Accounts by email, the signed-in user, and the listeners told when it changes. */
public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    /** Told of the signed-in user after each change, on the main thread. */
    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    final Map<String, FirebaseUser> accounts = new LinkedHashMap<>();
    private final Map<String, String> customTokens = new LinkedHashMap<>();
    private final CopyOnWriteArrayList<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    /**
     * Starts null and lives only in this process, unlike the real service, which restores the
     * signed-in user after a restart.
     */
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        synchronized (this) {
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                return Tasks.forException(new FirebaseAuthException("ERROR_INVALID_EMAIL", "The email address is badly formatted."));
            }
            if (password.length() < 6) {
                return Tasks.forException(new FirebaseAuthException("ERROR_WEAK_PASSWORD", "The given password is invalid. [ Password should be at least 6 characters ]"));
            }
            if (accounts.containsKey(email.toLowerCase())) {
                return Tasks.forException(new FirebaseAuthException("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account."));
            }
            FirebaseUser user = new FirebaseUser(this, UUID.randomUUID().toString().replace("-", "").substring(0, 28), email, password);
            accounts.put(email.toLowerCase(), user);
        }
        // The returned task is already complete, whereas the real calls finish later, after a
        // network round trip.
        return signedIn(accounts.get(email.toLowerCase()));
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user;
        synchronized (this) {
            user = accounts.get(email.toLowerCase());
        }
        if (user == null) {
            return Tasks.forException(new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier. The user may have been deleted."));
        }
        if (!user.password.equals(password)) {
            return Tasks.forException(new FirebaseAuthException("ERROR_WRONG_PASSWORD", "The password is invalid or the user does not have a password."));
        }
        return signedIn(user);
    }

    /**
     * The Admin SDK's server-side call, used by the custom-token function's stand-in: a token that signs in as
     * [uid] once.
     */
    public synchronized String createCustomToken(String uid) {
        String token = UUID.randomUUID().toString();
        customTokens.put(token, uid);
        return token;
    }

    /**
     * Signs in with a token minted by {@link #createCustomToken}, making the account of its uid when it has none
     * yet; any other token is refused as the real service refuses one it did not issue.
     */
    public Task<AuthResult> signInWithCustomToken(String token) {
        FirebaseUser user;
        synchronized (this) {
            // Removing the token makes it single-use, while a real custom token can be reused
            // until it expires.
            String uid = customTokens.remove(token);
            if (uid == null) {
                return Tasks.forException(new FirebaseAuthException("ERROR_INVALID_CUSTOM_TOKEN", "The custom token format is incorrect. Please check the documentation."));
            }
            user = accounts.computeIfAbsent("uid:" + uid, key -> new FirebaseUser(this, uid, null, null));
        }
        return signedIn(user);
    }

    public Task<Void> sendPasswordResetEmail(String email) {
        synchronized (this) {
            if (!accounts.containsKey(email.toLowerCase())) {
                return Tasks.forException(new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier. The user may have been deleted."));
            }
        }
        // No email is sent; the task simply succeeds for a known address.
        return Tasks.forResult(null);
    }

    public void signOut() {
        setCurrentUser(null);
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        mainThread.post(() -> listener.onAuthStateChanged(this));
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    private Task<AuthResult> signedIn(FirebaseUser user) {
        setCurrentUser(user);
        return Tasks.forResult(() -> user);
    }

    void setCurrentUser(FirebaseUser user) {
        synchronized (this) {
            currentUser = user;
        }
        for (AuthStateListener listener : listeners) {
            mainThread.post(() -> listener.onAuthStateChanged(this));
        }
    }
}
