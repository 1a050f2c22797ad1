/*
 * Holds eight descriptive strings about an app build and the device it runs on, in a mutable
 * Serializable bean with a getter and a setter per field. Every field starts as an empty string
 * and every setter rejects null, so any getter returns a non-null String whether or not its setter
 * was ever called.
 */
package app.capsule;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

/**
 * With no serialVersionUID declared, Java serialization computes the stream identity from the
 * class shape, so adding, removing or retyping a field stops older serialized instances from being
 * read back.
 */
public final class DeviceInfo implements Serializable {
    public static final int $stable = 8;
    /**
     * The empty-string defaults keep the non-null rule for an object serialized before all eight
     * setters have run.
     */
    private String appVersion = "";
    private String appVersionCode = "";
    private String deviceModel = "";
    private String deviceName = "";
    private String deviceOS = "";
    private String deviceType = "";
    private String deviceUID = "";
    private String osVersion = "";

    public final String getAppVersion() {
        return this.appVersion;
    }

    public final String getAppVersionCode() {
        return this.appVersionCode;
    }

    public final String getDeviceModel() {
        return this.deviceModel;
    }

    public final String getDeviceName() {
        return this.deviceName;
    }

    public final String getDeviceOS() {
        return this.deviceOS;
    }

    public final String getDeviceType() {
        return this.deviceType;
    }

    public final String getDeviceUID() {
        return this.deviceUID;
    }

    public final String getOsVersion() {
        return this.osVersion;
    }

    public final void setAppVersion(String str) {
        // checkNotNullParameter throws when str is null, so the field keeps its previous value;
        // the same guard appears in each of the other seven setters.
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.appVersion = str;
    }

    public final void setAppVersionCode(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.appVersionCode = str;
    }

    public final void setDeviceModel(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.deviceModel = str;
    }

    public final void setDeviceName(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.deviceName = str;
    }

    public final void setDeviceOS(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.deviceOS = str;
    }

    public final void setDeviceType(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.deviceType = str;
    }

    public final void setDeviceUID(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.deviceUID = str;
    }

    public final void setOsVersion(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.osVersion = str;
    }
}
