/*
 * Shared helpers for the Robolectric tests: they install fake apps into the shadow package
 * manager, start MainActivity from this app's own launcher intent, and let the main looper run.
 * They also read back the list's rows and the text of their views. Tests call install before start
 * so that the new apps appear in the list.
 */
package com.brivetra.apkfetcher;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The tests' device: apps installed on it, and this app started from the launcher. */
class TestDevice {

	/** Installs an app whose APK is a file of the given size. */
	static File install(String name, String packageName, String version, int size) throws Exception {
		// The fields set are package, version name, label and APK path.
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionName = version;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		// nonLocalizedLabel gives the app a label without needing a string resource.
		info.applicationInfo.nonLocalizedLabel = name;
		File apk = File.createTempFile(packageName, ".apk");
		// The file holds size zero bytes, so its length on disk is exactly size: 2048 gives a
		// 2048-byte APK.
		Files.write(apk.toPath(), new byte[size]);
		info.applicationInfo.sourceDir = apk.getPath();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		return apk;
	}

	static ActivityController<MainActivity> start() {
		Context context = RuntimeEnvironment.getApplication();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
				context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup();
		idle();
		return main;
	}

	/** Runs the main thread, frames included. */
	static void idle() {
		// Advancing a whole second of simulated time also runs callbacks delayed by less than
		// that, such as posted ad loads.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	static ListView list(MainActivity activity) {
		return (ListView) activity.findViewById(R.id.listView1);
	}

	/** The names of the rows shown, top to bottom. */
	static List<String> rows(MainActivity activity) {
		ListView list = list(activity);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			// Items are the model objects the adapter holds, so the names come from the data
			// rather than from drawn views.
			names.add(((model) list.getItemAtPosition(i)).getApp_Name());
		}
		return names;
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
