/*
 * Stores the fetch result on the device info currently held by DeviceInfoCollector.
 */
package app.device;

import app.config.StatusInfo;
import app.net.listener.ResultCallback;

import org.jetbrains.annotations.NotNull;

public final class UaidCallback implements ResultCallback {
    @Override
    public void onResult(@NotNull StatusInfo result) {
        DeviceInfoCollector.deviceInfo.setUaidResult(result);
    }
}
