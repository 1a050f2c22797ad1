/*
 * Assembles an SdkContext from the live fields and sub-providers of one SdkCore each time
 * getContext is called, and caches nothing between calls. Clock times are converted from
 * milliseconds to nanoseconds. Device details come from the Android info provider, which must be
 * set before the first call. Each extras inner map is copied into a new outer map, so the result
 * does not follow later changes to the core.
 */
package app.analytics;

import kotlin.collections.MapsKt;
import app.context.AppState;
import app.context.DeviceInfo;
import app.context.NetworkInfo;
import app.context.ScreenInfo;
import app.context.SdkContext;
import app.context.SettingsInfo;
import app.context.TimingInfo;
import app.device.AndroidInfoProvider;
import kotlin.jvm.internal.Intrinsics;
import app.sdkconfig.SdkConfig;
import app.storage.StorageInfo;
import app.time.Clock;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class ContextSnapshotProvider implements ContextProvider {
    public final SdkCore source;

    public ContextSnapshotProvider(SdkCore source) {
        this.source = source;
    }

    @Override
    public final SdkContext getContext() {
        SdkCore src = this.source;
        SdkConfig sdkConfig = src.sdkConfig;
        String appVersion = src.appVersion;
        String packageName = src.packageName;
        String sdkVersion = src.sdkVersion;
        String userId = src.userProvider.getUserId();
        String locale = src.locale;
        String region = src.region;
        String timezone = src.timezone;
        Clock clock = src.clock;
        long startTime = clock.getStartTime();
        long endTime = clock.getEndTime();
        // Duration is end minus start in milliseconds, so a start of 1000 and an end of 1500 give
        // 500.
        long duration = endTime - startTime;
        TimeUnit unit = TimeUnit.MILLISECONDS;
        // The first three values become nanoseconds and the last stays in milliseconds. With start
        // 1000 and end 1500 the record holds 1000000000, 1500000000, 500000000 and 500.
        TimingInfo timing = new TimingInfo(
                unit.toNanos(startTime),
                unit.toNanos(endTime),
                unit.toNanos(duration),
                duration
        );
        SettingsInfo settings = new SettingsInfo(src.settings);
        NetworkInfo network = src.networkProvider.getNetworkInfo();
        AndroidInfoProvider androidInfo = src.androidInfoProvider;
        // The provider is a late-set field, and a null here makes the Kotlin helper throw
        // UninitializedPropertyAccessException. The following throw null is never reached and only
        // satisfies the compiler.
        if (androidInfo == null) {
            Intrinsics.throwUninitializedProperty("androidInfoProvider");
            throw null;
        }
        String deviceModel = androidInfo.getDeviceModel();
        String deviceBrand = androidInfo.getDeviceBrand();
        ScreenInfo screenInfo = androidInfo.getScreenInfo();
        String osBuild = androidInfo.getOsBuild();
        String manufacturer = androidInfo.getManufacturer();
        String hardwareName = androidInfo.getHardwareName();
        String productName = androidInfo.getProductName();
        String cpuAbi = androidInfo.getCpuAbi();
        String kernelVersion = androidInfo.getKernelVersion();
        DeviceInfo deviceInfo = new DeviceInfo(deviceModel, deviceBrand, osBuild, screenInfo, manufacturer, hardwareName, cpuAbi, productName, kernelVersion);
        AppState appState = src.appStateProvider.getAppState();
        StorageInfo storageInfo = src.storageProvider.getStorageInfo();
        String sessionId = src.sessionId;
        // The LinkedHashMap keeps the core's iteration order. Keys must be Strings and values
        // Maps, or the casts throw ClassCastException. MapsKt.toMap copies each inner map, so
        // later edits in SdkCore do not show up in this snapshot.
        Map extras = new LinkedHashMap();
        for (Map.Entry entry : (Set<Map.Entry>) src.extras.entrySet()) {
            extras.put((String) entry.getKey(), MapsKt.toMap((Map) entry.getValue()));
        }
        // The order follows the SdkContext constructor, which takes timezone before region, unlike
        // the read order above.
        return new SdkContext(sdkConfig, appVersion, packageName, sdkVersion, userId, locale, timezone, region, timing, settings, network, deviceInfo, appState, storageInfo, sessionId, extras);
    }
}
