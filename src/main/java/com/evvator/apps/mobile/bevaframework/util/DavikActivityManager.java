/*
 * Process-wide singleton that keeps activities in the order they were pushed, so that every
 * activity except those of one class can be finished in a single call.
 */
package com.evvator.apps.mobile.bevaframework.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity栈管理
 */
public class DavikActivityManager {
	private static DavikActivityManager instance;
	private Stack<Activity> activityStack = new Stack<Activity>();

	private DavikActivityManager() {
	}

	/**
	 * Synchronized lazy creation, so concurrent first calls share one instance.
	 */
	public static synchronized DavikActivityManager getScreenManager() {
		if (instance == null) {
			instance = new DavikActivityManager();
		}
		return instance;
	}

	/**
	 * 入栈
	 */
	public void pushActivity(Activity activity) {
		activityStack.push(activity);
	}

	/**
	 * 出栈
	 */
	public void popActivity(Activity activity) {
		// Removes the given activity wherever it sits in the stack, not only from the top.
		activityStack.remove(activity);
	}

	/**
	 * 关闭栈中除cls之外的所有Activity
	 */
	public void exitApp(Class<?> cls) {
		// Loops over a copy because entries are removed from the stack inside the loop. Matching
		// is by exact class, so subclasses of cls are finished too.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (activity.getClass() != cls) {
				activity.finish();
				activityStack.remove(activity);
			}
		}
	}
}
