/*
 * Holds the global log stage, which is RELEASE until setConfig is called. Setting BATE adds a new
 * PrintToFileLogger to Logger; any other stage asks Logger to remove one.
 */
package com.evvator.apps.mobile.bevaframework.log;

import com.evvator.apps.mobile.bevaframework.util.Logger;

/**
 * 打印日志设置类
 */
public class LoggerConfig {
    /**测试开发阶段*/
    public static final int DEBUG 	= 1;
    /**测试内测阶段*/
    public static final int BATE 	= 2;
    /**发布运营阶段*/
    public static final int RELEASE = 3;

    private static int stage = RELEASE;

    public static void setConfig(int config){
        LoggerConfig.stage = config;
        if( stage == BATE){
        	//内测阶段打印日志
            Logger.addLogger(new PrintToFileLogger());
        }else{
        	//删除日志打印
            Logger.removeLogger(new PrintToFileLogger());
        }
    }

    public static int getConfig(){
        return stage;
    }
}
