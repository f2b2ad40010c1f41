/*
 * Robolectric tests of the More Apps screen, which is opened from the button in Settings and fills
 * its list from a JSON feed. Each test writes the feed to a temporary file and serves it over
 * HTTPS with FeedServer; the server is stopped after every test. AsyncTasks run on the calling
 * thread, so the fetch is complete by the time openFromSettings returns.
 */
package com.brivetra.apkfetcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpsServer;

import example.moreapps.FeedServer;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * More Apps against the feed stand-in (stubs/), reached through the name in the code.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
	HttpsServer server;

	@Before
	public void fetchOnTheCallingThread() {
		// Runnable::run executes each AsyncTask on the thread that calls execute.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopServer() {
		// stop(0) closes the server without waiting, freeing port 443 for the next test's server.
		server.stop(0);
	}

	@Test
	public void listsTheFeedAndATapOpensTheAppsPage() throws Exception {
		serve(app("Notes", "https://example.org/notes") + "," + app("Radio", "https://example.org/radio"));
		MoreApps more = openFromSettings();

		ListView list = (ListView) more.findViewById(R.id.listView_more);
		assertEquals(2, list.getAdapter().getCount());
		// Row 1 must hold the second feed entry, so the feed's order is kept.
		TextView row = (TextView) list.getAdapter().getView(1, null, list).findViewById(android.R.id.text1);
		assertEquals("Radio", row.getText().toString());
		// A tap must open the entry's appURL with ACTION_VIEW.
		shadowOf(list).performItemClick(1);
		Intent page = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals(Uri.parse("https://example.org/radio"), page.getData());
	}

	@Test
	public void anEntryMissingAFieldLeavesTheListUnset() throws Exception {
		// The second entry has only appName; the whole list is then left without an adapter,
		// rather than that row being skipped.
		serve(app("Notes", "https://example.org/notes") + ",{\"appName\":\"Radio\"}");
		assertNull(((ListView) openFromSettings().findViewById(R.id.listView_more)).getAdapter());
	}

	@Test
	public void withoutAConnectionNothingIsFetchedAndATapDoesNothing() throws Exception {
		serve(app("Notes", "https://example.org/notes"));
		MoreApps more = openFromSettings();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means no connection: the tap must start nothing, and a fresh open
		// must set no adapter.
		shadowOf(cm).setActiveNetworkInfo(null);

		shadowOf((ListView) more.findViewById(R.id.listView_more)).performItemClick(0);
		assertNull(shadowOf(more).getNextStartedActivity());
		assertNull(((ListView) openFromSettings().findViewById(R.id.listView_more)).getAdapter());
	}

	void serve(String applications) throws Exception {
		Path feed = Files.createTempFile("feed", ".json");
		// The entries are wrapped as the applications array of one object.
		Files.write(feed, ("{\"applications\":[" + applications + "]}").getBytes("UTF-8"));
		// The key store file must already exist, since FeedServer.start loads it before binding
		// the port.
		server = FeedServer.start(feed, "target/moreapps.p12");
	}

	static String app(String name, String url) {
		// Each entry gets the same six fields, with an empty appIcon and order 1; names and URLs
		// are inserted as they are, so they must not contain quotes.
		return "{\"appID\":\"1\",\"appName\":\"" + name + "\",\"appSubmittedName\":\"" + name
				+ "\",\"appIcon\":\"\",\"appURL\":\"" + url + "\",\"order\":\"1\"}";
	}

	static MoreApps openFromSettings() {
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		settings.findViewById(R.id.buttonMoreApps).performClick();
		Intent open = shadowOf(settings).getNextStartedActivity();
		MoreApps more = Robolectric.buildActivity(MoreApps.class, open).setup().get();
		// Idling runs the work posted by the new activity, so its list is filled before it is
		// returned.
		TestDevice.idle();
		return more;
	}
}
