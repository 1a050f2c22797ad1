/*
 * Sets up a crash event handler: it fills its session store, processor and pending event list,
 * then hands a CrashEventListener bound to itself to the deferred source passed in.
 */
package app.crash;

import java.io.Serializable;
import java.util.ArrayList;

import l8.o_2;

public final class CrashReportingHandler {

  public Object lock;

  public volatile Object sessionStore;

  public final Serializable pendingEvents;

  public volatile Object processor;

  public CrashReportingHandler(W8.b_2 deferred) {
    this.sessionStore = new q8.b_2();
    this.processor = new S5.a_2(19);
    this.pendingEvents = new ArrayList();
    // The fields are set before the listener, which holds this handler, is handed over, so a
    // listener run at once finds them filled.
    CrashEventListener eventListener = new CrashEventListener(this);
    ((o_2) deferred).a(eventListener);
  }
}
