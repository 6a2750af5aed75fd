/*
 * Sets up process-wide services once in onCreate and exposes them through static methods that read
 * the instance stored there. Those methods therefore work only after onCreate has run. Login state
 * is the user field: isLogin is true once a User is set and false after setLoginUser(null).
 */
package com.lorvatia.winshang.application;

import android.app.Application;

import com.lorvatia.winshang.cache.ACache;
import com.lorvatia.winshang.entity.User;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import net.tsz.afinal.FinalHttp;

/**
 * The application: holds the HTTP client, the cache, the logged-in user and the news-sort flag.
 */
public class MyApplication extends Application {

	private static MyApplication instance;

	private FinalHttp finalHttp;
	private ACache mCache;
	private User user;
	private boolean sorted;
	private boolean engineInitSuccess;

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first so the static getters can find the instance.
		instance = this;
		finalHttp = new FinalHttp();
		mCache = ACache.get(this);
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(options).build();
		// Must precede any displayImage call, since ImageLoader refuses to display before init.
		// The adapters' displayImage calls pass no options, so they use the memory-and-disk
		// default built above.
		ImageLoader.getInstance().init(config);
	}

	public static FinalHttp getFinalHttp() {
		return instance.finalHttp;
	}

	public static ACache getmCache() {
		return instance.mCache;
	}

	public static boolean isLogin() {
		return instance.user != null;
	}

	public static User getLoginUser() {
		return instance.user;
	}

	public static void setLoginUser(User user) {
		instance.user = user;
	}

	/** Reports whether the news columns were re-sorted, and clears the flag. */
	public static boolean isSorted() {
		// Read-and-clear: after setSorted(true), the first isSorted() returns true and the next
		// one returns false.
		boolean result = instance.sorted;
		instance.sorted = false;
		return result;
	}

	public static void setSorted(boolean sorted) {
		instance.sorted = sorted;
	}

	public void setEngineInitSuccess(boolean engineInitSuccess) {
		this.engineInitSuccess = engineInitSuccess;
	}
}
