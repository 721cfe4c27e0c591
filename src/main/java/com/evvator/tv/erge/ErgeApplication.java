/*
 * Application entry that first runs the base framework setup in super.onCreate, then starts an
 * asynchronous config load through ConfigDao. The loaded result is published into the shared
 * Constant.config field.
 */
package com.evvator.tv.erge;

import com.evvator.apps.mobile.bevaframework.base.BaseApplication;
import com.evvator.apps.mobile.bevaframework.factory.DaoFactory;
import com.evvator.tv.erge.bean.ConfigBean;
import com.evvator.tv.erge.constant.Constant;
import com.evvator.tv.erge.interfaces.ConfigDao;

/**
 * 应用入口：框架初始化之后加载配置，Constant 的地址都从这份配置读取
 */
public class ErgeApplication extends BaseApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		ConfigDao configDao = DaoFactory.getInstance().getDao(ConfigDao.class);
		configDao.loadConfig(new ConfigDao.LoadConfigListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onEnd(ConfigBean result) {
				// Stores whatever arrives, null included; any code that reads Constant.config
				// before this callback runs sees its earlier value.
				Constant.config = result;
			}
		});
	}
}
