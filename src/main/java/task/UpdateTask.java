/*
 * Delivers one RolloutsState to one subscriber by calling accept when run. Submitting it to an
 * executor lets the caller choose the thread, as TaskSuccessListener does.
 */
package task;

import rollouts.RolloutsState;

import subscribers.RolloutsStateSubscriber;

public final class UpdateTask implements Runnable {
    public final int kind;
    public final RolloutsState state;
    public final RolloutsStateSubscriber listener;

    public UpdateTask(RolloutsStateSubscriber rolloutsStateSubscriber, RolloutsState rolloutsState, int i) {
        this.kind = i;
        this.state = rolloutsState;
        this.listener = rolloutsStateSubscriber;
    }

    @Override
    public final void run() {
        RolloutsStateSubscriber nextItem = this.listener;
        RolloutsState rolloutsState = this.state;
        nextItem.accept(rolloutsState);
    }
}
