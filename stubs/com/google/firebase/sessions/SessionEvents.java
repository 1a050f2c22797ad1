// Stand-in for Firebase Sessions' internal SessionEvents (not served by any registry); only the merged lambda in
// app/callbacks/MultiplexCallback.java names it.
package com.google.firebase.sessions;

import com.google.firebase.encoders.DataEncoder;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

/** Builds session events; its encoder writes them as JSON. */
public final class SessionEvents {
    /**
     * Unconfigured; Firebase's registers session encoders and drops null values.
     */
    public static final DataEncoder SESSION_EVENT_ENCODER = new JsonDataEncoderBuilder().build();

    private SessionEvents() {}
}
