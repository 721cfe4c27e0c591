/*
 * Exposes device details by forwarding six getters to a binder service looked up by the name
 * "SystemInfoService". The lookup happens once, in the private constructor reached through
 * getSystemInfoManager, and its result is kept in mSysService for all later calls. Each getter
 * logs an error and returns null when that lookup gave no service; otherwise it returns the
 * service's answer and lets RemoteException reach the caller.
 */
package com.dravazo.manager;

import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

public class SystemInfoManager {

    private static final String TAG = "SystemInfoManager";
    private static SystemInfoManager sManager;
    private ISystemInfoService mSysService;

    /**
     * The first call creates the instance and later calls reuse it, so the service lookup is never
     * retried for the life of the process.
     */
    public static SystemInfoManager getSystemInfoManager() {
        if (sManager != null) {
            return sManager;
        }
        sManager = new SystemInfoManager();
        return sManager;
    }

    private SystemInfoManager() {
        // If no service is registered under this name, getService yields null, asInterface returns
        // null, and every getter takes its null branch.
        mSysService = ISystemInfoService.Stub.asInterface(ServiceManager.getService("SystemInfoService"));
    }

    public String getMacInfo() throws RemoteException {
        // Callers must handle both a null return and a RemoteException from the remote call.
        if (mSysService == null) {
            Log.e(TAG, "error, mSysService get fail!");
            return null;
        }
        return mSysService.getMacInfo();
    }

    public String getSnInfo() throws RemoteException {
        if (mSysService == null) {
            Log.e(TAG, "error, mSysService get fail!");
            return null;
        }
        return mSysService.getSnInfo();
    }

    public String getProductModel() throws RemoteException {
        if (mSysService == null) {
            Log.e(TAG, "error, mSysService get fail!");
            return null;
        }
        return mSysService.getProductModel();
    }

    public String getFirmwareVersion() throws RemoteException {
        if (mSysService == null) {
            Log.e(TAG, "error, mSysService get fail!");
            return null;
        }
        return mSysService.getFirmwareVersion();
    }

    public String getBuildIncremental() throws RemoteException {
        if (mSysService == null) {
            Log.e(TAG, "error, mSysService get fail!");
            return null;
        }
        return mSysService.getBuildIncremental();
    }

    public String getAndroidVersion() throws RemoteException {
        if (mSysService == null) {
            Log.e(TAG, "error, mSysService get fail!");
            return null;
        }
        return mSysService.getAndroidVersion();
    }

}
