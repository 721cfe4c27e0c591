/*
 * Reads the build channel from the "UMENG_CHANNEL" manifest meta-data and uses it to decide which
 * apps and items to show. The filter methods copy an AppBean array into a new list and drop any
 * entry whose package name equals selfPackageName. filter360 also puts Constant.get360Bean()
 * first, and filterSelfAndChannel also applies each bean's channel whitelist and blacklist through
 * isContains and isIgnoreContains. isShow applies the same whitelist and blacklist rule to plain
 * strings with exact matching, and the is... checks compare the current channel with constants.
 */
package com.evvator.tv.erge.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.evvator.apps.mobile.bevaframework.base.BaseApplication;
import com.evvator.tv.erge.bean.AppBean;
import com.evvator.tv.erge.constant.Constant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 不同渠道的处理
 */
public class ChanelUtils {

	/**
	 * 获取当前渠道
	 * 
	 * @return
	 */
	public static String getUmengChannel() {
		// Null only when the package lookup throws; a missing key yields the text "null".
		String cid = null;
		try {
			PackageManager pm = BaseApplication.getInstance()
					.getPackageManager();
			ApplicationInfo appInfo = pm.getApplicationInfo(
					BaseApplication.getInstance().getPackageName(),
					PackageManager.GET_META_DATA);
			cid = String.valueOf(appInfo.metaData.get("UMENG_CHANNEL"));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return cid;
	}

	/**
	 * 当前是否是360渠道
	 * 
	 * @return
	 */
	public static boolean is360Channel() {
		boolean result = false;
		String channel = getUmengChannel();
		if (!TextUtils.isEmpty(channel)) {
			// Exact, case-sensitive comparison.
			if (Constant.CHANNEL_360.equals(channel)) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * 筛选应用，在列表开头加入360条目app，并过滤掉包名为selfPackageName的应用
	 * 
	 * @param srcBeans
	 * @return
	 */
	public static List<AppBean> filter360(AppBean[] srcBeans, String selfPackageName) {
		List<AppBean> desBeans = new ArrayList<AppBean>();

		// 将360插入列表
		desBeans.add(Constant.get360Bean());

		for (AppBean bean : srcBeans) {
			// in case self in
			if (TextUtils.isEmpty(selfPackageName) || !selfPackageName.equals(bean.getPackage_name())) {
				desBeans.add(bean);
			}
		}
		return desBeans;
	}

	/**
	 * 过滤掉包名为selfPackageName的应用（自身）
	 * 
	 * @param srcBeans
	 * @return
	 */
	public static List<AppBean> filterSelf(AppBean[] srcBeans, String selfPackageName) {
		List<AppBean> desBeans = new ArrayList<AppBean>();
		for (AppBean bean : srcBeans) {
			// in case self in
			if (TextUtils.isEmpty(selfPackageName) || !selfPackageName.equals(bean.getPackage_name())) {
				desBeans.add(bean);
			}
		}

		return desBeans;
	}

	/**
	 * 筛选应用：过滤掉包名为selfPackageName的应用，只保留白名单包含当前渠道的应用，并去掉黑名单包含当前渠道的应用
	 * 
	 * @param srcBeans
	 * @return
	 */
	public static List<AppBean> filterSelfAndChannel(AppBean[] srcBeans,
			String selfPackageName) {
		List<AppBean> desBeans = new ArrayList<AppBean>();
		for (AppBean bean : srcBeans) {
			// in case self in
			if (TextUtils.isEmpty(selfPackageName) || !selfPackageName.equals(bean.getPackage_name())) {
				// The bean is added and then removed, so the blacklist wins. For example, with
				// channel "a,b", ignore list "b" and current channel "B", the bean is added by the
				// whitelist and dropped at once by the blacklist.
				if (isContains(bean)) {
					desBeans.add(bean);
				}
				if (isIgnoreContains(bean)) {
					desBeans.remove(bean);
				}
			}
		}

		return desBeans;
	}

	/**
	 * 展示的渠道
	 * 
	 * @param app
	 * @return
	 */
	private static boolean isContains(AppBean app) {
		if (!TextUtils.isEmpty(app.getChannel())) {
			// A case-insensitive match against each name of the comma-separated list. For
			// example, a list "abc,def" matches channel "DEF" but not "bc".
			return Arrays.asList(app.getChannel().toLowerCase().split(","))
					.contains(getUmengChannel().toLowerCase());
		} else {
			// 白名单为空默认所有渠道
			return true;
		}
	}

	/**
	 * 忽略的渠道
	 * 
	 * @param app
	 * @return
	 */
	private static boolean isIgnoreContains(AppBean app) {
		// Uses the same case-insensitive, comma-separated match as isContains, but against the
		// blacklist.
		if (!TextUtils.isEmpty(app.getIgnore_channel())) {
			return Arrays.asList(app.getIgnore_channel().toLowerCase().split(","))
					.contains(getUmengChannel().toLowerCase());
		} else {
			// 黑名单为空不忽略任何渠道
			return false;
		}
	}

	/**
	 * 处理渠道和黑白名单
	 * 
	 * @param channelStr
	 * @param ignoreChannelStr
	 * @param localChannel
	 * @return
	 */
	public static boolean isShow(String channelStr, String ignoreChannelStr,
			String localChannel) {
		boolean flag = false;
		// Unlike isContains, matching here is exact and case-sensitive, and list items are not
		// trimmed.
		if (channelStr == null || "".equals(channelStr)) {
			// 白名单为空默认所有渠道
			flag = true;
		} else {
			String[] channels = channelStr.split(",");
			for (String channel : channels) {
				if (localChannel.equals(channel)) {
					flag = true;
					break;
				}
			}
		}
		// The blacklist is checked after the whitelist and can only turn true into false. Example:
		// channelStr "a,b", ignoreChannelStr "b" and localChannel "b" give true from the first
		// loop, then false here. With localChannel "c" the result is already false after the first
		// loop.
		if (ignoreChannelStr == null || "".equals(ignoreChannelStr)) {
			// 黑名单为空不忽略任何渠道
			flag = flag && true;
		} else {
			String[] ignoreChannels = ignoreChannelStr.split(",");
			for (String ignoreChannel : ignoreChannels) {
				if (localChannel.equals(ignoreChannel)) {
					flag = false;
					break;
				}
			}
		}
		return flag;
	}
	
	   /**
     * 当前渠道是否在移除推荐的渠道列表内
     * @return
     */
    public static boolean isRemovedRecommendChannel() {
        boolean isRemove = false;
        String channel = getUmengChannel();
        // An empty channel, a channel not in the list, or an empty constant list returns false.
        if (!TextUtils.isEmpty(channel) && Constant.REMOVE_RECOMMEND_CHANNELS.length > 0) {
            for(int i = 0; i < Constant.REMOVE_RECOMMEND_CHANNELS.length; i++) {
                if (channel.equals(Constant.REMOVE_RECOMMEND_CHANNELS[i])) {
                    isRemove = true;
                    break;
                }
            }
        }
        
        return isRemove;
    }

}
