/*
 * Application subclass that sets up process-wide state once at startup. onCreate stores itself for
 * getInstance, sets the logging level, and reads the version code and name into static fields. It
 * then records a device id from the MAC address, sets mAppName to the package name and prepares an
 * image cache folder. On one channel it initializes Xiaomi statistics, and it finishes by
 * initializing the shared ImageLoader. getActivityManager hands BaseActivity the activity stack it
 * pushes to and pops from.
 */
package com.evvator.apps.mobile.bevaframework.base;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.evvator.apps.mobile.bevaframework.cache.DeviceUuidFactory;
import com.evvator.apps.mobile.bevaframework.log.LoggerConfig;
import com.evvator.tv.erge.util.ChanelUtils;
import com.evvator.apps.mobile.bevaframework.util.DavikActivityManager;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.io.File;

public class BaseApplication extends Application {

    public static int download_limit;// 下载大与某值的时候提示
    public static int ad_show_interval = 0;
    public static int mVersionCode, mNetWorkState;
    /**
     * "beva" holds only until onCreate replaces it with the package name; BaseActivity uses the
     * value as its preferences file name.
     */
    public static String mAppName = "beva";
    public static String mDownloadPath = "/";
    public static String mVersionName;
    /**
     * The field is static, so getActivityManager returns the same stack object from any instance.
     */
    public static DavikActivityManager activityManager = null;
    private static BaseApplication mInstance = null;
    public String TAG = getClass().getSimpleName(); // 获取类名

    public static BaseApplication getInstance() {

        return mInstance;
    }

    public void onCreate() {

        // Set first, so getInstance works for everything that runs afterward, including
        // BaseActivity's field initializer.
        mInstance = this;

        LoggerConfig.setConfig(LoggerConfig.RELEASE);

        // If the package lookup fails, mVersionCode stays 0 and mVersionName stays null.
        initLocalVersion();

        activityManager = DavikActivityManager.getScreenManager();
        // 利用mac地址生成一个DeviceUuidFactory
        DeviceUuidFactory factory = new DeviceUuidFactory(this);
        Log.i(TAG, "mac=====" + factory.getLocalMacAddress(this));
        // Logs the MAC address and passes it to write, which stores the value through
        // DeviceUuidFactory.
        factory.write(this, factory.getLocalMacAddress(this));

        // Must run before the cache path is built, which then reads, for example,
        // "beva/com.example.app/image_cache" for package com.example.app.
        mAppName = this.getApplicationInfo().packageName;

        File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(),
                "beva/" + mAppName +"/image_cache");
        // mkdirs also creates missing parent folders; its boolean result is not checked.
        if(!cacheDir.exists()){
            cacheDir.mkdirs();
        }

        if ("XIAOMI".equals(ChanelUtils.getUmengChannel())) {
            MiStatInterface.initialize(getApplicationContext(), "YOUR_XIAOMI_APP_ID",
                    "YOUR_XIAOMI_APP_KEY", ChanelUtils.getUmengChannel());
            MiStatInterface.setUploadPolicy(0, 0L); // 设置小米工具上传策略
        }

        // 初始化ImageLoader
        DisplayImageOptions defaultDisplayImageConfig = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // Decoded images in memory are capped at 1280x720. Loads run on five threads at priority
        // NORM_PRIORITY-2 (3). LIFO serves the newest request first, and the weak memory cache
        // lets the garbage collector reclaim bitmaps.
        ImageLoaderConfiguration imageLoaderConfiguration = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .memoryCacheExtraOptions(1280, 720)
                .discCacheExtraOptions(1280, 720, Bitmap.CompressFormat.PNG, 60, null)
                .threadPoolSize(5)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .memoryCache(new WeakMemoryCache())
                .discCache(new UnlimitedDiscCache(cacheDir))
                .defaultDisplayImageOptions(defaultDisplayImageConfig)
                .writeDebugLogs()
                .build();

        // Must run before any other ImageLoader use; BaseActivity.onCreate calls getInstance and
        // handleSlowNetwork only after this.
        ImageLoader.getInstance().init(imageLoaderConfiguration);
        Log.i(TAG, "onCreate");

    }

    /**
     * 初始化本地的版本信息
     */
    public void initLocalVersion() {
        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(
                    getPackageName(), PackageManager.GET_CONFIGURATIONS);

            mVersionCode = pinfo.versionCode;
            mVersionName = pinfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    public DavikActivityManager getActivityManager() {
        // Null until onCreate assigns it.
        return activityManager;
    }
}
