/*
 * Builder whose instance is a BusinessDetails message. Each setter first calls copyOnWrite so a
 * message already built is not changed, then stores the client time, server time, retry count or
 * version through the matching BusinessDetails static setter. Setters return nothing, so calls
 * cannot be chained.
 */
package app.hostinfo;

import app.values.UninitializedValue;

import com.google.protobuf.E1_2;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class SyncConfigBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public SyncConfigBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }

    public final void setClientTime(UninitializedValue value) {
        copyOnWrite();
        BusinessDetails.setClientTime((BusinessDetails) this.instance, value);
    }

    public final void setServerTime(UninitializedValue value) {
        copyOnWrite();
        BusinessDetails.setServerTime((BusinessDetails) this.instance, value);
    }

    public final void setRetryCount(int value) {
        copyOnWrite();
        BusinessDetails.setRetryCount((BusinessDetails) this.instance, value);
    }

    public final void setVersion(E1_2 value) {
        copyOnWrite();
        BusinessDetails.setVersion((BusinessDetails) this.instance, value);
    }
}
