/*
 * Robolectric tests of the main list screen, with three apps installed alongside this app itself.
 * They cover sort order, size labels, search, sharing on tap, fetching an APK on long press, the
 * sort setting chosen in Settings, and the click count behind interstitial ads. installApps runs
 * before each test and each test starts MainActivity itself, so the list always begins with four
 * rows in name order.
 */
package com.brivetra.apkfetcher;

import static com.brivetra.apkfetcher.TestDevice.list;
import static com.brivetra.apkfetcher.TestDevice.rows;
import static com.brivetra.apkfetcher.TestDevice.start;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RadioButton;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	File notes;

	@Before
	public void installApps() throws Exception {
		// The lower-case name and sizes of 10, 2048 and 1500000 bytes give each sort order a
		// distinct result.
		TestDevice.install("maps", "org.example.maps", "7", 10);
		// The Notes APK file is kept because later tests compare the shared stream with it,
		// overwrite it or delete it.
		notes = TestDevice.install("Notes", "org.example.notes", "2.3", 2048);
		TestDevice.install("Radio", "org.example.radio", "1.0", 1500000);
	}

	@Test
	public void listShowsEveryInstalledAppSortedByName() {
		MainActivity activity = start().get();

		// String order: capitals before lower case.
		assertEquals(asList("Apk Fetcher", "Notes", "Radio", "maps"), rows(activity));
		// Position 2 in name order is Radio; its 1500000 bytes exceed 1024 * 1024, so the size
		// shows in whole MB as 1 MB.
		View row = list(activity).getAdapter().getView(2, null, list(activity));
		assertEquals("org.example.radio", TestDevice.text(row, R.id.textViewpackage));
		assertEquals("1 MB", TestDevice.text(row, R.id.textViewSize));
		assertEquals("1.0", TestDevice.text(row, R.id.textViewversion));
	}

	@Test
	public void sizeIsShownInTheLargestUnitItExceeds() {
		// The test relies on getStrSize not using the adapter's context or data, so both are
		// passed as null.
		adapter ad = new adapter(null, null);
		// A larger unit is used only when the size strictly exceeds its threshold: 1024 stays in
		// bytes and 1025 becomes 1 KB.
		assertEquals("1024 B", ad.getStrSize(1024));
		assertEquals("1 KB", ad.getStrSize(1025));
		assertEquals("1024 KB", ad.getStrSize(1024 * 1024));
		assertEquals("1 MB", ad.getStrSize(1024 * 1024 + 1));
	}

	@Test
	public void searchKeepsNamesContainingTheTextIgnoringCase() {
		MainActivity activity = start().get();
		SearchView search = (SearchView) activity.findViewById(R.id.action_search);

		// OTE matches Notes only when case is ignored; the empty query afterwards must bring back
		// all four rows.
		search.setQuery("OTE", false);
		assertEquals(asList("Notes"), rows(activity));
		search.setQuery("", false);
		assertEquals(asList("Apk Fetcher", "Notes", "Radio", "maps"), rows(activity));
	}

	@Test
	public void tapSharesTheStoreLinkOrTheApkFile() {
		MainActivity activity = start().get();

		// Position 1 in name order is Notes; by default a tap shares its store link as text.
		shadowOf(list(activity)).performItemClick(1);
		assertEquals("Notes\nhttps://play.google.com/store/apps/details?id=org.example.notes",
				shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
		// After radioButton2 is clicked, a tap shares the APK itself, whose URI must be the file
		// that install created.
		activity.findViewById(R.id.radioButton2).performClick();
		shadowOf(list(activity)).performItemClick(1);
		assertEquals(Uri.fromFile(notes),
				shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void tapAfterSearchSharesTheRowShown() {
		MainActivity activity = start().get();
		((SearchView) activity.findViewById(R.id.action_search)).setQuery("maps", false);

		// Position 0 is the first row the filter leaves, so the shared link must be for maps, not
		// for Apk Fetcher, which is first overall.
		shadowOf(list(activity)).performItemClick(0);
		assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT)
				.endsWith("id=org.example.maps"));
	}

	@Test
	public void longPressFetchesTheApkIntoTheFolder() throws Exception {
		// AsyncTasks run on the calling thread, so the copy started by the positive button
		// finishes within the idle that follows.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		MainActivity activity = start().get();
		Files.write(notes.toPath(), "apk bytes".getBytes());
		// The fetched copy is named package, then version, then .apk, inside Settings.S_FILE_PATH.
		File fetched = new File(Settings.S_FILE_PATH, "org.example.notes.2.3.apk");

		longPress(activity, 1).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		TestDevice.idle();
		assertArrayEquals("apk bytes".getBytes(), Files.readAllBytes(fetched.toPath()));
		assertEquals("write file to the" + fetched, ShadowToast.getTextOfLatestToast());
		// The long press is consumed: lifting the finger does not share as well.
		assertNull(shadowOf(activity).getNextStartedActivity());

		// A copy that fails says so instead of reporting the file written.
		notes.delete();
		// With the source APK deleted, the same long press must end in the failure toast.
		longPress(activity, 1).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		TestDevice.idle();
		assertEquals("could not write " + fetched, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noFetchesNothing() {
		MainActivity activity = start().get();
		File fetched = new File(Settings.S_FILE_PATH, "org.example.notes.2.3.apk");
		// JUnit may run tests in any order, so the file is deleted first in case another test left
		// it behind.
		fetched.delete();

		longPress(activity, 1).getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
		TestDevice.idle();
		// The negative button closes the dialog and must not create the file.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(fetched.exists());
	}

	@Test
	public void settingsOrderSortsTheListOnReturn() {
		ActivityController<MainActivity> main = start();
		// The menu item starts Settings; its intent is reused to build Settings twice, as a user
		// reopening it would.
		shadowOf(main.get()).clickMenuItem(R.id.menu_setting);
		Intent open = shadowOf(main.get()).getNextStartedActivity();

		Settings settings = Robolectric.buildActivity(Settings.class, open).setup().get();
		assertTrue(((RadioButton) settings.findViewById(R.id.radioName)).isChecked());
		// The click saves SORTED through onCheckedChanged; the pause and resume that follow are
		// what the list must reflect.
		settings.findViewById(R.id.radioSize).performClick();
		main.pause().resume();
		// Size order, smallest first: maps at 10 bytes, Notes at 2048, this app's own APK, then
		// Radio at 1500000.
		assertEquals(asList("maps", "Notes", "Apk Fetcher", "Radio"), rows(main.get()));

		settings = Robolectric.buildActivity(Settings.class, open).setup().get();
		assertTrue(((RadioButton) settings.findViewById(R.id.radioSize)).isChecked());
		// The reopened Settings must show the size choice saved above before the package choice
		// replaces it.
		settings.findViewById(R.id.radioPackage).performClick();
		main.pause().resume();
		// Package order puts this app first, then the org.example packages as maps, notes, radio.
		assertEquals(asList("Apk Fetcher", "maps", "Notes", "Radio"), rows(main.get()));
	}

	@Test
	public void unknownSavedOrderLeavesTheListBySize() {
		// The unrecognised value is written directly, without Settings; commit stores it before
		// the activity starts, and the list still comes out in size order.
		prefs().edit().putString("SORTED", "date").commit();
		assertEquals(asList("maps", "Notes", "Apk Fetcher", "Radio"), rows(start().get()));
	}

	@Test
	public void fifthClickRequestsAnInterstitialAndItsLoadResetsTheCount() {
		MainActivity activity = start().get();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());

		// Four taps on Notes; idle lets any work they post run before the stored count is read.
		for (int i = 0; i < 4; i++) {
			shadowOf(list(activity)).performItemClick(1);
		}
		TestDevice.idle();
		// The stored count is the one before the click.
		assertEquals(3, prefs().getInt(Constatnts.iInterstialShow, -1));
		// The fifth tap stores 4; the interstitial's load is posted to the main looper, so the
		// reset to 0 only appears after idle.
		shadowOf(list(activity)).performItemClick(1);
		assertEquals(4, prefs().getInt(Constatnts.iInterstialShow, -1));
		TestDevice.idle();
		assertEquals(0, prefs().getInt(Constatnts.iInterstialShow, -1));

		// Two more taps after the reset store 0 and then 1, so a fresh start must read 1 into the
		// static iCountOfInterstial.
		shadowOf(list(activity)).performItemClick(1);
		shadowOf(list(activity)).performItemClick(1);
		start();
		assertEquals(1, MainActivity.iCountOfInterstial);
	}

	/**
	 * The same preferences file that Settings writes the SORTED value to.
	 */
	static SharedPreferences prefs() {
		return org.robolectric.RuntimeEnvironment.getApplication()
				.getSharedPreferences("apkfetcherprefrences", Context.MODE_PRIVATE);
	}

	/** Presses a row as a finger does, past the long-press time, and lifts; gives the dialog. */
	static android.app.AlertDialog longPress(MainActivity activity, int position) {
		// getChildAt counts visible rows only, so position matches the adapter position only while
		// the list is not scrolled.
		View row = list(activity).getChildAt(position);
		float x = row.getLeft() + row.getWidth() / 2f;
		float y = row.getTop() + row.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		list(activity).dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Advancing twice the long-press timeout lets the pending long-press callback fire before
		// the finger lifts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2 * ViewConfiguration.getLongPressTimeout()));
		list(activity).dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		// Idling lets the dialog show before it is taken as the latest one.
		TestDevice.idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
