/*
 * Runs as a Robolectric test on a simulated 411 by 891 dp xxhdpi screen: it installs each
 * parseable APK archive from the folder named by the apks system property, launches MainActivity
 * through TestDevice, prints every list row's name, package, size and version, then draws the
 * window into a PNG.
 */
package com.brivetra.apkfetcher;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the launcher does (README): installs the .apk files of the folder -Dapks
 * names, prints each row of the list and saves the screen as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class Launch {

	@Test
	public void launch() throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		// listFiles gives null when the path is not a readable directory, and the loop condition
		// then installs nothing.
		File[] apks = new File(System.getProperty("apks", "")).listFiles();
		for (int i = 0; apks != null && i < apks.length; i++) {
			PackageInfo info = pm.getPackageArchiveInfo(apks[i].getPath(), 0);
			// Files that do not parse as packages give null and are skipped.
			if (info != null) {
				// The package info gets this file as its sourceDir, so the installed app points
				// back at this APK.
				info.applicationInfo.sourceDir = apks[i].getPath();
				shadowOf(pm).installPackage(info);
			}
		}
		MainActivity activity = TestDevice.start().get();
		ListView list = TestDevice.list(activity);
		for (int i = 0; i < list.getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			System.out.println(TestDevice.text(row, R.id.textViewName) + " | " + TestDevice.text(row, R.id.textViewpackage)
					+ " | " + TestDevice.text(row, R.id.textViewSize) + " | " + TestDevice.text(row, R.id.textViewversion));
		}
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The relative path resolves against the working directory, so the target folder must
		// already exist or the stream cannot be opened.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved as target/screen.png");
	}
}
