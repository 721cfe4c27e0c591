// Stand-in for the device's "SystemInfoService" (the binder SystemInfoManager looks up in
// ServiceManager). It answers from this machine: the MAC of its first network interface that
// has one, and the build values.
package com.dravazo.service;

import android.os.Build;

import com.dravazo.manager.ISystemInfoService;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class SystemInfoService extends ISystemInfoService.Stub {

    @Override
    public String getMacInfo() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if (mac != null && mac.length > 0 && !ni.isLoopback()) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
                    }
                    return sb.toString();
                }
            }
        } catch (SocketException e) {
        }
        return null;
    }

    @Override
    public String getSnInfo() {
        return Build.SERIAL;
    }

    @Override
    public String getProductModel() {
        return Build.MODEL;
    }

    @Override
    public String getFirmwareVersion() {
        return Build.DISPLAY;
    }

    @Override
    public String getBuildIncremental() {
        return Build.VERSION.INCREMENTAL;
    }

    @Override
    public String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }
}
