/*
 * Runs once per registration: on the first attach to a window it removes itself and passes the
 * view to U_2.c. Detach does nothing.
 */
package app.ui.widget;

import android.view.View;

import java.util.WeakHashMap;

import app.service2.U_2;
import app.service2.i0_2;

public final class OnAttachRequestInsetsListener implements View.OnAttachStateChangeListener {
    @Override
    public final void onViewAttachedToWindow(View view) {
        // Removing itself first means a later attach does not repeat the call.
        view.removeOnAttachStateChangeListener(this);

        WeakHashMap weakHashMap = i0_2.a;
        U_2.c(view);

    }
    @Override
    public final void onViewDetachedFromWindow(View view) {}
}
