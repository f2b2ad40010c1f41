package com.brivetra.apkfetcher;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of the More Apps list, each showing its entry's appName.
 */
public class AdapterMoreApps extends SimpleAdapter {

	public AdapterMoreApps(Context context, ArrayList<HashMap<String, String>> apps) {
		super(context, apps, android.R.layout.simple_list_item_1,
				new String[] { "appName" }, new int[] { android.R.id.text1 });
	}
}
