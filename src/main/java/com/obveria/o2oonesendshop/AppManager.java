/*
 * A process-wide registry of live activities in the order they were opened, used to finish the top
 * one, every one of a class, or all of them. CommonActivity adds itself in onCreate and removes
 * itself in onDestroy, so the stack follows the running CommonActivity instances.
 */
package com.obveria.o2oonesendshop;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 界面管理：保存打开的界面，用于关闭指定界面或退出
 */
public class AppManager {

	private static AppManager instance;

	/**
	 * 界面栈，栈顶为最后打开的界面
	 */
	private Stack<Activity> activityStack = new Stack<Activity>();

	private AppManager() {
	}

	/**
	 * 单例
	 */
	public static synchronized AppManager getAppManager() {
		// getAppManager is synchronized, so concurrent first calls create only one instance.
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * 添加界面到栈，已在栈中的不重复添加
	 */
	public void addActivity(Activity activity) {
		// The contains check keeps a second call for the same activity from adding a duplicate
		// entry.
		if (!activityStack.contains(activity)) {
			activityStack.add(activity);
		}
	}

	/**
	 * 从栈中移除界面(不关闭)
	 */
	public void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/**
	 * 关闭栈顶(最后添加)的界面
	 */
	public void finishActivity() {
		if (!activityStack.isEmpty()) {
			// lastElement is the most recently added activity.
			finishActivity(activityStack.lastElement());
		}
	}

	/**
	 * 从栈中移除并关闭界面；onDestroy中调用时只移除
	 */
	public void finishActivity(Activity activity) {
		if (activity == null) {
			return;
		}
		// Removing before finish means the removeActivity call made later from onDestroy finds
		// nothing to do.
		activityStack.remove(activity);
		// The isFinishing check skips a second finish when the activity is already finishing, for
		// example when this is reached from onDestroy.
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}

	/**
	 * 关闭指定类的所有界面
	 */
	public void finishActivity(Class<?> cls) {
		// The loop walks a copy because finishActivity removes entries; removing from the stack
		// being iterated would throw ConcurrentModificationException.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			// Only the exact class matches; subclasses of cls are left open.
			if (activity.getClass().equals(cls)) {
				finishActivity(activity);
			}
		}
	}

	/**
	 * 关闭所有界面
	 */
	public void finishAllActivity() {
		List<Activity> activities = new ArrayList<Activity>(activityStack);
		// Clearing first means the removeActivity calls from each onDestroy that follows find an
		// empty stack.
		activityStack.clear();
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 获取指定类的界面，没有则返回null
	 */
	public Activity getActivity(Class<?> cls) {
		for (Activity activity : activityStack) {
			if (activity.getClass().equals(cls)) {
				return activity;
			}
		}
		return null;
	}
}
