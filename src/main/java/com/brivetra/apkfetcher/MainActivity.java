/*
 * Lists the installed applications with icon, label, package, version and APK size, and lets the
 * user share or copy an entry. onCreate fills listOfApk once from PackageManager. listOfSearch is
 * the filtered, sorted list the adapter displays, so search and sorting change that one list in
 * place and then notify the adapter. A tap shares either a store link or the APK file, depending
 * on the first radio button. A long press offers to copy the APK into Settings.S_FILE_PATH through
 * BackupTask. Each tap also advances a click counter, kept in shared preferences, that decides
 * when an interstitial ad is requested.
 */
package com.brivetra.apkfetcher;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MainActivity extends ActionBarActivity implements
		AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener, SearchView.OnQueryTextListener {
	String TAG="MainAvtivity";
	/**
	 * Full list of installed apps, built once in onCreate; search filtering copies entries from it
	 * and never modifies it.
	 */
	ArrayList<model> listOfApk;
	/**
	 * Displayed list. The adapter is built with this exact object, so it must be changed in place
	 * (clear, add, sort) rather than reassigned for the list view to follow it.
	 */
	ArrayList<model> listOfSearch;
	ListView lv;
	adapter ad;
	
	AdView adView;
	RadioButton rb1,rb2;
	SharedPreferences sharedPref;
	private InterstitialAd interstitialAd;
	/**
	 * Taps since the last interstitial was shown; static, and mirrored under
	 * Constatnts.iInterstialShow so it survives restarts.
	 */
	public static int iCountOfInterstial;
	public MainActivity() {
		listOfApk=new ArrayList<model>();
		listOfSearch=new ArrayList<model>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		PackageManager pm = getPackageManager();
		List<ApplicationInfo> packages = pm
				.getInstalledApplications(PackageManager.GET_META_DATA);
		// The same preference file also holds the SORTED key read by SortArraylist.
		sharedPref = getSharedPreferences("apkfetcherprefrences",Context.MODE_PRIVATE);
		iCountOfInterstial=sharedPref.getInt(Constatnts.iInterstialShow,0);
	
		lv = (ListView) findViewById(R.id.listView1);
		rb1=(RadioButton) findViewById(R.id.radioButton1);
		rb2=(RadioButton) findViewById(R.id.radioButton2);

		// Entries whose package info cannot be resolved are logged and skipped, so listOfApk can
		// hold fewer items than packages.
		for (ApplicationInfo packageInfo : packages) {
			PackageInfo pInfo;
			try {
				pInfo = pm.getPackageInfo(packageInfo.packageName,
						PackageManager.GET_META_DATA);
			
				Log.d(TAG, "version :" + pInfo.versionName);

				Log.d(TAG, "length mb :" + (int) (new File(packageInfo.sourceDir).length()));
				Log.d(TAG, "Installed package :" + packageInfo.packageName);
				Log.d(TAG, "Apk file path:" + packageInfo.sourceDir);

				
				// Byte length of the APK at sourceDir; File.length returns 0 when the file cannot
				// be read.
				long size = new File(packageInfo.sourceDir).length();
				Drawable icon = pm.getApplicationIcon(packageInfo);
				String name = (String) pm.getApplicationLabel(packageInfo);
				listOfApk.add(new model(name, packageInfo.sourceDir, icon,
						pInfo.versionName, size, packageInfo.packageName));

			} catch (PackageManager.NameNotFoundException e1) { 
				e1.printStackTrace();
			}
		}

		// Shallow copy: both lists share the same model objects, but filtering can clear
		// listOfSearch without touching listOfApk.
		listOfSearch = (ArrayList<model>) listOfApk.clone();
		
		// Collections.sort is stable, so sorting by size first and then by the saved key leaves
		// apps with equal names or packages ordered by size.
		Collections.sort(listOfSearch, new Comparator<model>() {

		

			public int compare(model lhs, model rhs) {
				Long one = new Long(lhs.getSize());
				Long two = new Long(rhs.getSize());
				return one.compareTo(two);
			}
		});
		SortArraylist();
		ad = new adapter(this, listOfSearch);
		lv.setAdapter(ad);
		lv.setOnItemClickListener(this);
		lv.setOnItemLongClickListener(this);
		handleIntent(getIntent());
		final AdView adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		// Makes the banner visible once an ad has arrived.
		adView.setAdListener(new AdListener() {
			public void onAdLoaded() {
				super.onAdLoaded();
				adView.setVisibility(View.VISIBLE);
			};
		});
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.addInterstial));
		// Each loaded interstitial is shown at once and the counter is reset, both in memory and
		// in preferences, so the next request needs another round of taps.
		interstitialAd.setAdListener(new AdListener() {
			public void onAdLoaded() {
				// method used to show the interstial add
				Log.d("ad load", "onAdLoaded");
				sharedPref.edit().putInt(Constatnts.iInterstialShow, 0).apply();
				iCountOfInterstial=0;
				interstitialAd.show();
			};
		});
	} 

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_main, menu);
		MenuItem searchItem = menu.findItem(R.id.action_search);
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

		SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
		searchView.setSearchableInfo(searchManager
				.getSearchableInfo(getComponentName()));
		// Keeps the search field expanded instead of collapsing it to an icon.
		searchView.setIconifiedByDefault(false);
		searchView.setOnQueryTextListener(this);

		return true;
	}
	@Override
	protected void onResume() {
		super.onResume();
	   // Re-applies the sort each time the activity resumes, so a changed SORTED preference takes
	   // effect on the current list.
	   SortArraylist();
		ad.notifyDataSetChanged();
	}



	/**
	 * Sorts listOfSearch in place by the SORTED preference, defaulting to name; any other stored
	 * value leaves the order unchanged. Callers must notify the adapter afterwards.
	 */
	public  void SortArraylist() {

		String sort=sharedPref.getString("SORTED", "name");
		if (sort.equals("name"))
			Collections.sort(listOfSearch,new NameComparator());
		else if (sort.equals("size")){
			Collections.sort(listOfSearch,new SizeComparator());}
		else if (sort.equals("package"))
			Collections.sort(listOfSearch,new PackageComparator());
		
	}

	@Override
	protected void onNewIntent(Intent intent) {
		handleIntent(intent);
	}

	public boolean onQueryTextSubmit(String query) {
		// Returning false lets the SearchView run its default submit action; filtering already
		// happens on each text change.
		return false;
	}

	/**
	 * Rebuilds listOfSearch from listOfApk on every keystroke. An empty query restores all apps;
	 * otherwise it keeps labels containing the text, ignoring case, so "cam" matches "Camera". The
	 * result is re-sorted before the adapter is notified.
	 */
	public boolean onQueryTextChange(String newText) {
		int textLength = newText.length();
		listOfSearch.clear();
		
			for (int k = 0; k < listOfApk.size(); k++) {
				String name = listOfApk.get(k).getApp_Name();

				if (textLength == 0) {
					listOfSearch.add(listOfApk.get(k));
				} else {
					if (containsString(name, newText, false))
						listOfSearch.add(listOfApk.get(k));
				}
			}

		SortArraylist();
		ad.notifyDataSetChanged();
		return true;
	}

	private void handleIntent(Intent intent) {

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for any item other than settings; the settings item starts Settings and
		// reports false.
		boolean returnValue = true;
		if (R.id.menu_setting == item.getItemId()) { 
			Intent i = new Intent(getApplicationContext(), Settings.class);
			startActivity(i);
			returnValue = false;
		}
		return returnValue;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Counts the tap toward the interstitial before handling it.
		InterstialManage();
		// The position indexes listOfSearch, the same list the adapter shows, so it matches the
		// tapped row.
		model m=listOfSearch.get(position);
		if(rb1.isChecked()){
			try {
				Intent intent = new Intent();
			    intent.setAction(Intent.ACTION_SEND);
			    intent.setType("text/plain");
			    // Shares the app label plus a store page URL built from the package name.
			    intent.putExtra(Intent.EXTRA_TEXT, m.app_Name+"\nhttps://play.google.com/store/apps/details?id="+m.packageName);
			   
				
				  startActivity(intent);
			} catch (Exception e) {
				// Any failure, such as no app able to receive the share, is only logged.
				Log.e("myerror",e.toString());
			}
			
			
		}else{
			try {
			File f = new File(m.getApp_path());
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			intent.setType("application/octet-stream");
			// Shares the APK itself as a file Uri pointing at its install path.
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
			startActivity(intent);
			} catch (Exception e) {
				Log.e("myerror",e.toString());
			}	
		}		
	}


	/**
	 * In case-insensitive mode, both strings are lowercased before the substring test.
	 */
	public static boolean containsString(String source, String subItem,
			boolean caseSensitive) {
		if (caseSensitive)
			return source.contains(subItem);
		return source.toLowerCase().contains(subItem.toLowerCase());
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int pos,
			long id) {
		InterstialManage();
		final model m=listOfSearch.get(pos);
	
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder( this);  

		// set title  
		alertDialogBuilder.setTitle("Apk Fetcher");  
		
		// set dialog message  
		final String filePath=Settings.S_FILE_PATH;
		
		alertDialogBuilder 
			.setMessage("This Will Fetch the apk the location " + filePath)  
			.setCancelable(true) 
			.setPositiveButton("Yes", new DialogInterface.OnClickListener() {  
				public void onClick(DialogInterface dialog,int id) {  
						// mkdir creates only the final directory, so its parent must already
						// exist.
						File directory= new File(filePath);
						if(!directory.exists())
							directory.mkdir();
					
					// Names the copy from package and version: com.example.app at version 2.1
					// becomes com.example.app.2.1.apk inside filePath.
					final String fileName=filePath + "/"+m.getPackageName()+"."+m.getVersion()+".apk";
						BackupTask backTaskObj=new BackupTask(MainActivity.this);
						// The copy runs off the UI thread; params are the source path, then the
						// destination path.
						backTaskObj.execute(m.app_path,fileName);
				}  
			})  

			.setNegativeButton("No", new DialogInterface.OnClickListener(){  
				public void onClick(DialogInterface dialog,int id) {  
					dialog.cancel();  
				}  
			});

				// create alert dialog  
				AlertDialog alertDialog = alertDialogBuilder.create();  

				// show it  
				alertDialog.show();  

		
		// Returning true consumes the long press, so no click is delivered after it.
		return true;
	}
	
	/**
	 * Copies one file from params[0] to params[1] on a background thread. A progress dialog shows
	 * while it runs, and a toast reports the result.
	 */
	class  BackupTask extends AsyncTask<String, Integer, Void>{
		
		ProgressDialog pd;
		String destFileName;
		/**
		 * Set by doInBackground on any exception, and read in onPostExecute to choose the toast
		 * text.
		 */
		boolean failed;
		BackupTask(MainActivity activity){
			// The dialog is created on the thread that constructs the task, which is the UI thread
			// for the long-press handler.
			pd=new ProgressDialog(activity);
		}
		
		@Override
		protected Void doInBackground(String... params) {
			// Stored before the copy starts, so the toast can name the file even when the copy
			// fails.
			destFileName=params[1];
			try {
				  File  src=new File(params[0]);
				 
				  File dest=new File(params[1]);
				  	
				 // Try-with-resources closes both streams, including when a read or write throws.
				 try (InputStream in = new FileInputStream(src);
				         OutputStream out = new FileOutputStream(dest)) {
				 
				         // Transfer bytes from in to out
				         byte[] buf = new byte[1024];
				         int len;
				         // read returns -1 at end of file, which ends the loop; each write uses
				         // only the len bytes actually read.
				         while ((len = in.read(buf)) > 0) {
				         out.write(buf, 0, len);
				         }
				 }
				     
			}  catch (Exception e) {
				failed=true;
				Log.d("APKFetcher",e.getMessage());
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the UI thread after the copy and dismisses the dialog before reporting.
			pd.cancel();
			Toast.makeText(getApplicationContext(), failed ? "could not write "+destFileName : "write file to the"+destFileName, Toast.LENGTH_SHORT).show();
			
			}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd.setMessage("fetching");
			pd.show();
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}
		
	}
	/**
	 * Orders entries ascending by APK size in bytes.
	 */
	public  class SizeComparator implements Comparator<model> {
		@Override
		public int compare(model o1, model o2) {
			
			Long a1=new Long(o1.getSize());
			Long a2=new Long(o2.getSize());
			return a1.compareTo(a2);
		}
		
	}
	/**
	 * String.compareTo is case-sensitive, so labels starting with uppercase letters sort before
	 * lowercase ones.
	 */
	public class NameComparator implements Comparator<model> {

		public int compare(model lhs, model rhs) {
			return lhs.getApp_Name().compareTo(rhs.getApp_Name());
		}

	}
	public class PackageComparator implements Comparator<model> {

		public int compare(model lhs, model rhs) {
			return lhs.getPackageName().compareTo(rhs.getPackageName());
		}

	}
	private class SearchListTask extends AsyncTask {
		protected void onProgressUpdate(Integer... progress) {

		}

		protected void onPostExecute(Long result) {
			ad.notifyDataSetChanged();
		}

		
		@Override
		protected Object doInBackground(Object... params) {
			listOfSearch = (ArrayList<model>) listOfApk.clone();
			return null;
		}
	}
	/**
	 * Advances the tap counter and requests an interstitial once the count before this tap reaches
	 * 4. Starting from 0, taps one to four store 0 to 3, and the fifth tap sees 4 and loads an ad,
	 * which the listener shows and resets. Until a load succeeds, every later tap requests again.
	 */
	public void InterstialManage(){
		 SharedPreferences.Editor editor=sharedPref.edit();
		 // the stored value and the threshold check use the count before this click
		 int count=iCountOfInterstial++;
		 editor.putInt(Constatnts.iInterstialShow, count);
		 editor.apply();
		  
		  if(count>=4){
			  AdRequest adRequest = new AdRequest.Builder().build();
				interstitialAd.loadAd(adRequest);
		  }
	}
}
