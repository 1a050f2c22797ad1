/*
 * Logs a task failure through the shared Log2 logger at error level, with mode choosing the
 * message prefix: 0 for the sign-up device-data send, anything else for the update check.
 */
package app.signup;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.tasks.OnFailureListener;
import com.velvetro.swishLive.ui.signup.SignUpFragment;

import logging.Log2;
import logging.Logger2;

public final class LoggingFailureListener implements OnFailureListener {
    public final int mode;
    public LoggingFailureListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onFailure(Exception exc) {
        StringBuilder sb;
        String str;
        int mode = this.mode;
        switch (mode) {
            case 0:
                int i = SignUpFragment.DEFAULT_FLAGS;
                Intrinsics.checkNotNullParameter(exc, "it");

                sb = new StringBuilder("manageSignUp: sendDeviceData: failure: ");
                // The exception's toString is appended, so an IOException with message timeout
                // logs as the prefix followed by java.io.IOException: timeout.
                sb.append(exc);
                str = sb.toString();
                Log2.logger.error(str);
                return;
            default:
                Intrinsics.checkNotNullParameter(exc, "it");

                final Logger2 logger = Log2.logger;

                // Only this branch calls tag on the logger before error.
                logger.tag("I");
                StringBuilder sb2 = new StringBuilder("checkForUpdate : ");
                sb2.append(exc);
                str = sb2.toString();
                logger.error(str);
                return;
        }
    }
}
