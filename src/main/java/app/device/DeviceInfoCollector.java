/*
 * Fills the shared static deviceInfo with a wlan0 link-local IPv6 address, boot time, storage and
 * memory totals, install times of a fixed package list and, optionally, an extra feature string.
 * It then replaces deviceInfo with a new instance built from the old one and stores the carrier
 * config in UaidConfigStore. When that config is enabled, it starts an IdFetchTask whose
 * UaidCallback later writes into whatever deviceInfo holds at that time. Most steps catch their
 * own failures, so a missing source leaves only its field at a fallback.
 */
package app.device;

import app.config.IdFetchTask;
import app.model.DeviceInfo;
import app.net.UaidConfigStore;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;

import com.bytedance.ad.common.interal.Nano;

import java.io.File;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;


import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

public final class DeviceInfoCollector {
    public static final DeviceInfoCollector instance = new DeviceInfoCollector();

    /**
     * Volatile so the fetch thread's callback sees the instance swapped in near the end of
     * collect. Every call writes into this same shared object.
     */
    public static volatile DeviceInfo deviceInfo = new DeviceInfo();

    /**
     * 获取设备信息
     */
    @NotNull
    public final DeviceInfo collect(@NotNull Context context, @NotNull UaidCollectConfig uaidCollectConfig) {
        String ipV6 = null;
        try {
            NetworkInterface networkInterface = NetworkInterface.getByName("wlan0");
            if (networkInterface != null) {
                Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                if (inetAddresses != null) {
                    while (inetAddresses.hasMoreElements()) {
                        InetAddress address = inetAddresses.nextElement();
                        // Keeps only link-local IPv6 addresses whose text starts with fe80. If
                        // several match, the last one wins.
                        if ((address instanceof Inet6Address) && address.isLinkLocalAddress()) {
                            String hostAddress = address.getHostAddress();
                            if (hostAddress != null && hostAddress.startsWith("fe80")) {
                                ipV6 = hostAddress;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 填充 V6 信息
        if (ipV6 == null) {
            ipV6 = "";
        }
        deviceInfo.ipv6 = ipV6;
        // Current epoch milliseconds minus milliseconds since boot gives the boot moment. For
        // example, now 1,000,000 and uptime 400,000 give 600,000.
        long bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        // 填充开机时间信息
        deviceInfo.bootTime = String.valueOf(bootTime);
        // Stays -1 when the storage query throws, so -1 marks an unknown total.
        long totalBytes = -1;
        try {
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            totalBytes = new StatFs(externalStorageDirectory.getPath()).getTotalBytes();
        } catch (Exception e) {
        }
        deviceInfo.totalStorage = String.valueOf(totalBytes);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        Object systemService = context.getSystemService(Context.ACTIVITY_SERVICE);
        if (systemService instanceof ActivityManager) {
            ((ActivityManager) systemService).getMemoryInfo(memoryInfo);
        }
        // If the service is not an ActivityManager, memoryInfo is never filled and its default
        // totalMem of 0 is stored.
        deviceInfo.totalMemory = String.valueOf(memoryInfo.totalMem);
        JSONArray installedApps = new JSONArray();
        try {
            // Maps package names to short codes, stored as "n" in each entry. "i" holds the first
            // install time, and "u" holds the last update time for codes a and n only. A package
            // that is not installed throws and is skipped, so the array lists only installed
            // packages.
            HashMap appCodesByPackage = new HashMap();
            appCodesByPackage.put("com.ss.android.ugc.aweme", "a");
            appCodesByPackage.put("com.ss.android.ugc.aweme.lite", "al");
            appCodesByPackage.put("com.dragon.read", "r");
            appCodesByPackage.put("com.ss.android.article.news", "n");
            appCodesByPackage.put("com.ss.android.article.lite", "nl");
            PackageManager packageManager = context.getPackageManager();
            Set<Map.Entry<Object, Object>> entrySet = appCodesByPackage.entrySet();
            for (Map.Entry entry : entrySet) {
                try {
                    PackageInfo packageInfo = packageManager.getPackageInfo((String) entry.getKey(), 0);
                    long firstInstallTime = packageInfo.firstInstallTime;
                    JSONObject appInfo = new JSONObject();
                    appInfo.put("n", entry.getValue());
                    appInfo.put("i", firstInstallTime);
                    if (Objects.equals(entry.getValue(), "a") || Objects.equals(entry.getValue(), "n")) {
                        appInfo.put("u", packageInfo.lastUpdateTime);
                    }
                    installedApps.put(appInfo);
                } catch (Throwable t) {
                }
            }
            deviceInfo.installedApps = installedApps;
        } catch (Throwable t) {
        }
        // Feature V2
        if (uaidCollectConfig.enableFeatureV2) {
            try {
                // Left unchanged when the feature call throws.
                deviceInfo.featureV2 = new Nano().n();
            } catch (Exception e) {
            }
        }
        // 获取 UAID 信息
        deviceInfo = new DeviceInfo(deviceInfo);
        UaidConfigStore.instance.update(uaidCollectConfig.uaidConfig);
        if (uaidCollectConfig.uaidConfig.enable) {
            // Starts a fresh thread on every call, so the returned object may not yet hold the
            // fetch result.
            new Thread(new IdFetchTask(context, new UaidCallback())).start();
        }
        return deviceInfo;
    }
}
