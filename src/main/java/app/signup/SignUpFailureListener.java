/*
 * Reports a failed sign-up task in three steps: it logs the exception at error level, shows the
 * user a dialog whose text is a string resource formatted with the exception's localized message,
 * and then calls setLoading(true) on the fragment. Mode 0 and other modes differ only in the log
 * prefix, which names either the addOnFailureListener step or the sendData step.
 */
package app.signup;

import kotlin.jvm.internal.Intrinsics;

import app.capsule2.DialogUtils;

import com.google.android.gms.tasks.OnFailureListener;
import com.velvetro.swishLive.ui.signup.SignUpFragment;

import java.util.Arrays;

import logging.Log2;

public final class SignUpFailureListener implements OnFailureListener {
    /**
     * 0 selects the addOnFailureListener log prefix; any other value selects the sendData prefix.
     */
    public final int mode;

    public final SignUpFragment fragment;

    public SignUpFailureListener(SignUpFragment signUpFragment, int mode) {
        this.mode = mode;
        fragment = signUpFragment;
    }
    @Override
    public final void onFailure(Exception exc) {
        StringBuilder sb;
        String str;
        String template;
        String message;
        Object[] objArr;
        String format;
        int mode = this.mode;
        SignUpFragment fragment = this.fragment;
        switch (mode) {
            case 0:
                int i = SignUpFragment.DEFAULT_FLAGS;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(exc, "it");

                sb = new StringBuilder("manageSignUp: addOnFailureListener: ");
                sb.append(exc);
                str = sb.toString();
                Log2.logger.error(str);

                template = fragment.getResources().getString(2132017291);
                // Throws if the resource lookup returned null, before any dialog is shown.
                Intrinsics.checkNotNullExpressionValue(template, "getString(...)");
                objArr = new Object[1];
                message = exc.getLocalizedMessage();
                objArr[0] = message;

                // The array holds one element, so a template with one %s and the message timeout
                // yields the template text with timeout in place of %s; a null localized message
                // prints as null.
                format = String.format(template, Arrays.copyOf(objArr, objArr.length));

                DialogUtils.showMessage(format, fragment);

                // This runs after the dialog is shown, in both branches.
                fragment.setLoading(true);
                return;
            default:
                int i5 = SignUpFragment.DEFAULT_FLAGS;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(exc, "it");

                sb = new StringBuilder("manageSignUp: sendData: failure: ");
                sb.append(exc);
                str = sb.toString();
                Log2.logger.error(str);

                template = fragment.getResources().getString(2132017291);
                Intrinsics.checkNotNullExpressionValue(template, "getString(...)");
                objArr = new Object[1];
                message = exc.getLocalizedMessage();
                objArr[0] = message;

                format = String.format(template, Arrays.copyOf(objArr, objArr.length));

                DialogUtils.showMessage(format, fragment);

                fragment.setLoading(true);
                return;
        }
    }
}
