/*
 * Keeps the download record database in step with package install and removal broadcasts. On
 * removal it deletes the record for that package. On installation it first broadcasts a refresh
 * request. If a download record exists for the package, it then logs an install event, and when a
 * local file path is recorded it marks the record installed and deletes the downloaded file.
 */
package com.evvator.tv.erge.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evvator.tv.erge.bean.AppBean;
import com.evvator.tv.erge.downloader.dao.DownloadResultDao;
import com.evvator.tv.erge.util.ChanelUtils;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.io.File;

public class AppInstallStateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
			String packageName = intent.getData().getSchemeSpecificPart();
			if (!TextUtils.isEmpty(packageName)) {
				// 卸载时，对数据库进行处理
				DownloadResultDao.getInstance(context).deleteRecordByPackage(packageName);
			}
		} else if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
			// This refresh broadcast goes out for every added package, before any check of whether
			// the package came from a recorded download.
			Intent homeIntent = new Intent("com.evvator.tv.erge.RefreshAppDataReceive");
			context.sendBroadcast(homeIntent);
			
			String packageName = intent.getData().getSchemeSpecificPart();
			AppBean appBean = DownloadResultDao.getInstance(context).getRecordByPackage(packageName);
			if (null != appBean) {
				// 安装成功时，对数据库进行处理
				MobclickAgent.onEvent(context, "install_success_tv_apk", appBean.getName());
				// The extra statistics event is recorded only when the channel equals XIAOMI.
				if("XIAOMI".equals(ChanelUtils.getUmengChannel())){
					MiStatInterface.recordStringPropertyEvent("install_apk", "install_success_tv_apk", appBean.getName());
				}
				
				if (!TextUtils.isEmpty(appBean.getLocal_path())) {
					// 更新成功安装状态
					DownloadResultDao.getInstance(context).updataInstallState(appBean.getAppid(), 1);
					// 删除缓存文件
					File file = new File(appBean.getLocal_path());
					if (file.exists()) {
						file.delete();
					}
				}
			}
		}
	}

}
