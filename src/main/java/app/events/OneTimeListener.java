/*
 * Wraps a listener so that each call first hands the event name and this wrapper to the emitter's
 * i method, then forwards the arguments unchanged to the wrapped listener.
 */
package app.events;

import i1.i_2;

public final class OneTimeListener implements EventCallback {

  public final i_2 emitter;
  public final String eventName;
  public final EventCallback listener;

  public OneTimeListener(i_2 emitter, String eventName,
      EventCallback listener) {
    this.emitter = emitter;
    this.eventName = eventName;
    this.listener = listener;
  }

  @Override
  public final void call(Object... args) {
    emitter.i(eventName, this);
    listener.call(args);
  }

}
