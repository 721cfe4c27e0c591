package com.evvator.apps.mobile.bevaframework.log;

/**
 * 日志接口
 *
 */
public interface ILogger {
	/**
	 * 详细信息日志
	 * @param tag
	 * @param msg
	 */
    void v(String tag, String msg);

    /**
     * 调试信息
     * @param tag
     * @param msg
     */
    void d(String tag, String msg);

    /**
     * 提示信息
     * @param tag
     * @param msg
     */
    void i(String tag, String msg);

    /**
     * 警告信息
     * @param tag
     * @param msg
     */
    void w(String tag, String msg);

    /**
     * 错误信息
     * @param tag
     * @param msg
     */
    void e(String tag, String msg);

    /**
     * 根据日志级别输入信息
     * @param level
     * Log.DEBUG
     * Log.INFO
     * Log.ERROR
     * Log.WARN
     * @param tag
     * @param msg
     */
    void println(int level, String tag, String msg);
    /**
     * 打开日志开关
     */
    void open();
    /**
     * 关闭日志开关
     */
    void close();
}
