package com.brivetra.apkfetcher;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * Chooses the list's sort order, saved as SORTED in the preferences MainActivity reads, and
 * opens More Apps.
 */
public class Settings extends ActionBarActivity implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener {
	/**
	 * Folder the fetched APKs are copied to, one level below the external storage.
	 */
	public static final String S_FILE_PATH = Environment
			.getExternalStorageDirectory().getPath() + "/ApkFetcher";
	SharedPreferences sharedPref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		sharedPref = getSharedPreferences("apkfetcherprefrences", Context.MODE_PRIVATE);
		RadioGroup rg = (RadioGroup) findViewById(R.id.radioGroupSort);
		// Each button's tag is the SORTED value it stands for.
		((RadioButton) rg.findViewWithTag(sharedPref.getString("SORTED", "name")))
				.setChecked(true);
		rg.setOnCheckedChangeListener(this);
		findViewById(R.id.buttonMoreApps).setOnClickListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		sharedPref.edit().putString("SORTED", (String) findViewById(checkedId).getTag()).apply();
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, MoreApps.class));
	}
}
