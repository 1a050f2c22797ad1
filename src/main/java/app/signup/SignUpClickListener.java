/*
 * Turns a click into an action on the fragment captured at construction; every branch first checks
 * that the fragment is non-null, so a listener built with null throws on click.
 */
package app.signup;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.capsule2.RoxSaveCompanion;
import app.capsule2.SettingsStore;

import androidx.navigation.fragment.NavHostFragment;

import com.velvetro.swishLive.ui.signup.SignUpFragment;

/**
 * One class serves three click targets, and mode picks the action. 0 goes back to the register or log in choice, 1
 * starts the sign-up, and any other value opens a link.
 */
public final class SignUpClickListener implements View.OnClickListener {
    public final int mode;

    public final SignUpFragment fragment;

    public SignUpClickListener(SignUpFragment signUpFragment, int mode) {
        this.mode = mode;
        fragment = signUpFragment;
    }

    @Override
    public final void onClick(View view) {
        Intent intent;
        int mode = this.mode;
        SignUpFragment fragment = this.fragment;
        switch (mode) {
            case 0:
                int i = SignUpFragment.DEFAULT_FLAGS;
                Intrinsics.checkNotNullParameter(fragment, "this$0");

                // findNavController throws IllegalStateException when the fragment is not inside a
                // navigation host, so this branch needs the fragment to be shown through one.
                SettingsStore.navigate(NavHostFragment.findNavController(fragment), RoxSaveCompanion.signUpBack);
                return;
            case 1:
                int i5 = SignUpFragment.DEFAULT_FLAGS;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The listener only triggers attemptSignUp; all sign-up work runs inside the
                // fragment.
                fragment.attemptSignUp();
                return;
            default:
                int i10 = SignUpFragment.DEFAULT_FLAGS;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The link comes from a string resource parsed as a URI into a VIEW intent; if no
                // installed app can handle it, startActivity throws ActivityNotFoundException.
                intent = new Intent("android.intent.action.VIEW", Uri.parse(fragment.getString(2132017923)));

                fragment.startActivity(intent);
                return;

        }
    }
}
