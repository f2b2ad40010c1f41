/*
 * Shows a list of other apps fetched as JSON from a remote endpoint, and opens an app's link when
 * its row is tapped. onCreate starts an AsyncTask whose background step checks connectivity and
 * downloads the JSON into jsonobjct. Its onPostExecute, on the UI thread, checks connectivity
 * again, turns each entry of the applications array into a map and installs an AdapterMoreApps on
 * the list. alist_more keeps those maps in row order, so onItemClick indexes it by position.
 */
package com.brivetra.apkfetcher;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreApps extends ActionBarActivity implements
		AdapterView.OnItemClickListener {
	String jsonUrl = "";
	static AdapterMoreApps listadapter;
	static ListView listView_more;
	TextView tvMoreApps;
	Button btnback;
	public static boolean dataRecieved = false;

	JSONObject jsonobjct;

	public static int soundKey;
	MediaPlayer mp;
	Dialog pDialog;
	/**
	 * One map per app, with keys appID, appName, appSubmittedName, appIcon, appURL and order, all
	 * held as strings.
	 */
	public static ArrayList<HashMap<String, String>> alist_more;
	public static Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moreapps);
		context = this;
		ActionBar aBar = getSupportActionBar();
		aBar.setDisplayHomeAsUpEnabled(true);
		aBar.setTitle("More Apps");

		try {

			listView_more = (ListView) findViewById(R.id.listView_more);
			listView_more.setOnItemClickListener(this);
			new AsyncTask<String, String, String>() {

				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					
						boolean isConnected = new ConnectionDetector(MoreApps.this)
								.isConnectingToInternet();
						Log.e("myerror", isConnected + "...");
						if (isConnected) {

							// A fresh list is built on each load, replacing any earlier result.
							alist_more = new ArrayList<HashMap<String, String>>();
							try {

								JSONArray storearray = jsonobjct
										.getJSONArray("applications");
								// getString throws JSONException when a key is missing. That stops
								// the loop before the adapter is set, so no rows appear.
								for (int i = 0; i < storearray.length(); i++) {
									HashMap<String, String> hmap = new HashMap<String, String>();
									JSONObject jgetobjct = storearray
											.getJSONObject(i);
									hmap.put("appID",
											jgetobjct.getString("appID"));
									hmap.put("appName",
											jgetobjct.getString("appName"));
									hmap.put("appSubmittedName", jgetobjct
											.getString("appSubmittedName"));
									hmap.put("appIcon",
											jgetobjct.getString("appIcon"));
									hmap.put("appURL",
											jgetobjct.getString("appURL"));
									hmap.put("order",
											jgetobjct.getString("order"));

									alist_more.add(hmap);

								}

								listadapter = new AdapterMoreApps(MoreApps.this,
										alist_more);
								listView_more.setAdapter(listadapter);

							} catch (JSONException e1) {
								e1.printStackTrace();
							}
						}
					}

			

				protected void onPreExecute() {
					super.onPreExecute();

				}

				@Override
				protected String doInBackground(String... params) {
					// Connectivity is checked before the network call; when offline, no request is
					// made.
					boolean isConnected = new ConnectionDetector(MoreApps.this)
							.isConnectingToInternet();
					Log.e("myerror", isConnected + "...");
					if (isConnected) {
						jsonUrl = "https://moreapps.example/moreapps/apkfetcher.php";

						// Assigns the shared field that onPostExecute reads later; the task itself
						// returns null and passes no result.
						jsonobjct = getJasonDataFromInternet
								.getjasonurl(jsonUrl);
					}
					return null;
				}
			}.execute(null, null, null);

		} catch (Exception e) {
			Log.e("error", "tab_more oncreate" + e.toString());
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	public static void loaddatainList() {

	}

	@Override
	public void onItemClick(AdapterView<?> a, View v, int i, long l) {

		try {

			boolean isConnected = new ConnectionDetector(MoreApps.this)
					.isConnectingToInternet();
			Log.e("myerror", isConnected + "...");
			if (isConnected) {

				// Position i is used directly as an index into alist_more, matching the adapter's
				// row order.
				String url = alist_more.get(i).get("appURL");
				Intent intent = new Intent(Intent.ACTION_VIEW);

				Uri uri = Uri.parse(url);

				intent.setData(uri);

				startActivity(intent);
			}

		} catch (Exception e) {

			// Any failure here, including a malformed URL or no app able to open it, is only
			// logged.
			catchme("onitmclick", e);
		}

	}

	/**
	 * Logs a failure with a context label, falling back to the text NULL if the exception's
	 * toString itself throws.
	 */
	private void catchme(String str, Exception e) {
		String stre = "NULL";
		try {
			stre = e.toString();
		} catch (Exception ex) {
		}

		Log.e("error", "In Tab_More " + str + "..." + stre);

	}
}
