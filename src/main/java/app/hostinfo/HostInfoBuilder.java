/*
 * Builder for HostInfo. Each setter first calls copyOnWrite so a message already built is not
 * changed, then stores the value through HostInfo's static setters, which throw on null.
 */
package app.hostinfo;

import com.google.protobuf.E1_2;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class HostInfoBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public HostInfoBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }

    public final void setName(String value) {
        copyOnWrite();
        HostInfo.setName((HostInfo) this.instance, value);
    }

    public final void setVersion(E1_2 value) {
        copyOnWrite();
        HostInfo.setVersion((HostInfo) this.instance, value);
    }
}
