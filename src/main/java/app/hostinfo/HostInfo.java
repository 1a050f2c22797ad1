package app.hostinfo;

import com.google.protobuf.E1_2;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class HostInfo extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int NAME_FIELD_NUMBER = 1;
    public static final int VERSION_FIELD_NUMBER = 2;
    private static final HostInfo DEFAULT_INSTANCE;
    private static volatile Parser<HostInfo> PARSER;
    private String name_ = "";
    private E1_2 version_;

    static {
        HostInfo hostInfo = new HostInfo();
        DEFAULT_INSTANCE = hostInfo;
        GeneratedMessageLite.registerDefaultInstance(HostInfo.class, hostInfo);
    }

    public static HostInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static HostInfoBuilder newBuilder() {
        return (HostInfoBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static void setName(HostInfo hostInfo, String value) {
        hostInfo.getClass();
        value.getClass();
        hostInfo.name_ = value;
    }

    public static void setVersion(HostInfo hostInfo, E1_2 value) {
        hostInfo.getClass();
        value.getClass();
        hostInfo.version_ = value;
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0208\u0002\t", new Object[]{"name_", "version_"});
            case 3:
                return new HostInfo();
            case 4:
                return new HostInfoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<HostInfo> parser = PARSER;
                if (parser == null) {
                    synchronized (HostInfo.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public final String getName() {
        return this.name_;
    }

    public final E1_2 getVersion() {
        E1_2 version = this.version_;
        return version == null ? E1_2.h() : version;
    }
}
