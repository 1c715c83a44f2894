// Stand-in for the base utilities' battery monitor: while monitoring, it keeps the battery level and
// temperature of each battery broadcast.
package com.talvetra.baseutil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class BatteryMetrics {
    private static final BatteryMetrics INSTANCE = new BatteryMetrics();

    private BroadcastReceiver receiver;
    private volatile int level = -1;
    private volatile int temperature = -1;

    public static BatteryMetrics getInstance() {
        return INSTANCE;
    }

    public synchronized void startMonitor(Context context) {
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
            }
        };
        context.getApplicationContext().registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public synchronized void stopMonitor(Context context) {
        if (receiver == null) {
            return;
        }
        context.getApplicationContext().unregisterReceiver(receiver);
        receiver = null;
    }
}
