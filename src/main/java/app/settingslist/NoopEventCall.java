/*
 * Listener that does nothing beyond rejecting a null caller; it serves as the init call when no
 * class in a hierarchy registers one.
 */
package app.settingslist;

import callbacks.ActionListener;
import events.EventSource;
import kotlin.jvm.internal.Intrinsics;

public final class NoopEventCall implements ActionListener {
    @Override
    public final void onEvent(EventSource eventSource, Object obj, boolean b) {
        Intrinsics.checkNotNullParameter(eventSource, "caller");
    }
}
