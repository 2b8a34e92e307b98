/*
 * Holds one device report as public fields, plus a UAID result that is set on its own.
 */
package app.model;

import app.config.StatusInfo;

import org.json.JSONArray;

/**
 * What DeviceInfoCollector gathers about the device; the UAID result arrives later.
 */
public final class DeviceInfo {
    public String ipv6;
    public String bootTime;
    public String totalStorage;
    public String totalMemory;
    public JSONArray installedApps;
    public int[] featureV2;
    /**
     * volatile, so a result set on one thread is seen by another thread that reads this object.
     */
    private volatile StatusInfo uaidResult;

    public DeviceInfo() {
    }

    /**
     * Shallow copy: the JSONArray and the int array are shared with other, so changing their
     * contents shows in both objects.
     */
    public DeviceInfo(DeviceInfo other) {
        this.ipv6 = other.ipv6;
        this.bootTime = other.bootTime;
        this.totalStorage = other.totalStorage;
        this.totalMemory = other.totalMemory;
        this.installedApps = other.installedApps;
        this.featureV2 = other.featureV2;
        this.uaidResult = other.uaidResult;
    }

    public void setUaidResult(StatusInfo uaidResult) {
        this.uaidResult = uaidResult;
    }
}
