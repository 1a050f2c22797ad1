/*
 * Counts down a one-element counter shared among listeners and runs onPaused when it reaches zero,
 * so the pause action waits for every pending polling or writing phase. Kind 0 logs polling
 * completion and any other kind logs writing completion.
 */
package websocket;

import tasks.EventTask;

import app.events.EventCallback;

public final class PausePhaseListener implements EventCallback {
    public final int[] pendingPauseCount;
    public final Runnable onPaused;
    public final int kind;

    public PausePhaseListener(int[] pendingPauseCount, EventTask onPaused, int kind) {
        this.kind = kind;
        this.pendingPauseCount = pendingPauseCount;
        this.onPaused = onPaused;
    }

    @Override
    public final void call(Object... objArr) {
        int i = this.kind;
        Runnable runnable = this.onPaused;
        int[] counter = this.pendingPauseCount;
        switch (i) {
            case 0:
                Transport.LOGGER.fine("pre-pause polling complete");
                counter[0] = counter[0] - 1;
                // Only the call that brings the count exactly to zero runs onPaused; a count of 2
                // needs both phases to report.
                if (counter[0] == 0) {
                    runnable.run();
                    return;
                }
                return;
            default:
                Transport.LOGGER.fine("pre-pause writing complete");
                counter[0] = counter[0] - 1;
                if (counter[0] == 0) {
                    runnable.run();
                    return;
                }
                return;
        }
    }
}
