/*
 * Holds one installed app's name, APK path, icon, version name, size and package name, all set
 * once by the constructor and only read through getters; the tests read each list row back as this
 * type to get its name.
 */
package com.brivetra.apkfetcher;

import android.graphics.drawable.Drawable;

/**
 * One installed app, as a row of the list shows it.
 */
public class model {
	String app_Name;
	String app_path;
	Drawable appIcon;
	String version;
	long size;
	String packageName;

	public model(String app_Name, String app_path, Drawable appIcon,
			String version, long size, String packageName) {
		this.app_Name = app_Name;
		this.app_path = app_path;
		this.appIcon = appIcon;
		this.version = version;
		this.size = size;
		this.packageName = packageName;
	}

	public String getApp_Name() {
		return app_Name;
	}

	public String getApp_path() {
		return app_path;
	}

	public Drawable getAppIcon() {
		return appIcon;
	}

	public String getVersion() {
		return version;
	}

	public long getSize() {
		return size;
	}

	public String getPackageName() {
		return packageName;
	}
}
