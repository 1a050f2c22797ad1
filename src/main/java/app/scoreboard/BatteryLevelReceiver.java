/*
 * On every broadcast it receives, it reads the current charge from BatteryManager rather than from
 * the intent's extras and hands it to the monitor's postValue. The intent itself is never read.
 */
package app.scoreboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Receives the battery broadcasts for a BatteryLevelMonitor and publishes the charge level, in percent.
 */
public final class BatteryLevelReceiver extends BroadcastReceiver {
    private final BatteryManager batteryManager;
    private final BatteryLevelMonitor monitor;

    public BatteryLevelReceiver(BatteryManager batteryManager, BatteryLevelMonitor monitor) {
        this.batteryManager = batteryManager;
        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        monitor.postValue(batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY));
    }
}
