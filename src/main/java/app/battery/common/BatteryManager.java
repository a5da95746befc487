/*
 * Keeps one shared instance holding a used-memory figure, a temperature value and access to a
 * stored discharge estimate. The first getInstance() call reads used memory from ActivityManager
 * once; after that only setCurrentGb changes it. Temperature lives only in memory and stays 0.0
 * until setTemperature or saveBatteryTem writes it. The discharge estimate goes through SpUtils,
 * so it survives restarts and every caller reads the same value.
 */
package app.battery.common;

import android.app.ActivityManager;
import android.content.Context;

import com.core.app.App;

import java.io.File;

import app.util.common.SpUtils;

/**
 * One battery and memory state for every screen: the last battery temperature, the memory
 * figure of the clean screens, and the discharge estimate, which is kept in the settings store so
 * that other screens read back what the home screen saved.
 */
public class BatteryManager {
    private static final String KEY_AVAILABLE_HOURS = "battery_available_hours";
    /**
     * Bytes per GB as a double, so the divisions below stay in floating point.
     */
    private static final double GB = 1024.0 * 1024 * 1024;
    private static BatteryManager instance;

    private double temperature;
    private double currentGb;

    private BatteryManager() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) App.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        am.getMemoryInfo(info);
        // Example: totalMem of 8 GB and availMem of 3.26 GB give 4.74, which round1 turns into
        // 4.7.
        currentGb = round1((info.totalMem - info.availMem) / GB);
    }

    /**
     * Synchronized so two threads calling first at once cannot build two instances;
     * App.getContext() must be ready before the first call.
     */
    public static synchronized BatteryManager getInstance() {
        if (instance == null) {
            instance = new BatteryManager();
        }
        return instance;
    }

    private static double round1(double value) {
        // Rounds half up to one decimal: 4.74 becomes 47.4, then 47, then 4.7, while 4.75 becomes
        // 4.8.
        return Math.round(value * 10) / 10.0;
    }

    public double getTemperature() {
        return temperature;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    public void saveBatteryTem(double temperature) {
        setTemperature(temperature);
    }

    /** Used memory in GB, one decimal; the clean screens lower it. */
    public double getCurrentGb() {
        return currentGb;
    }

    public void setCurrentGb(double currentGb) {
        this.currentGb = currentGb;
    }

    /** Junk that a clean removes: the size of the app's cache folders in GB, one decimal. */
    public double getJunkGb() {
        Context context = App.getContext();
        return round1((size(context.getCacheDir()) + size(context.getExternalCacheDir())) / GB);
    }

    private static long size(File file) {
        // getExternalCacheDir gives null when external storage is missing, and that folder then
        // counts as 0 bytes.
        if (file == null) return 0;
        File[] children = file.listFiles();
        // listFiles() gives null for a plain file, which ends the recursion with that file's own
        // length.
        if (children == null) return file.length();
        long total = 0;
        for (File child : children) total += size(child);
        return total;
    }

    /** Stores the discharge estimate, in hours. */
    public void saveAvailableHours(float hours) {
        // hours is a Float, so SpUtils stores it with putFloat and getFloat can read it back.
        SpUtils.put(KEY_AVAILABLE_HOURS, hours);
    }

    public double getAvailableHours() {
        // 0 when nothing has been saved yet.
        return SpUtils.getFloat(KEY_AVAILABLE_HOURS, 0f);
    }

    public double getRemainingHours() {
        // Reads the same stored value as getAvailableHours.
        return getAvailableHours();
    }
}
