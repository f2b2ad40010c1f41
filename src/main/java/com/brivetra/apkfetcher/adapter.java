/*
 * Backs the main list view with a list of model entries, filling each row with the app's label,
 * package, readable size, version and icon. The list passed to the constructor is kept by
 * reference, so changes the caller makes to it appear after notifyDataSetChanged.
 */
package com.brivetra.apkfetcher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class adapter extends BaseAdapter {

	/**
	 * Formats a byte count using integer division and strict thresholds: 1500000 bytes gives 1 MB,
	 * exactly 1048576 gives 1024 KB, and 1024 gives 1024 B.
	 */
	public String getStrSize(long size) {
		String str_size = null;
		long mbSize = size / (1024 * 1024);
		long kbSize = size / (1024);
		if (size > 1024 * 1024) {
			str_size = String.valueOf(mbSize) + " MB";
		} else if (size > 1024) {
			str_size = String.valueOf(kbSize) + " KB";
		} else {
			str_size = String.valueOf(size) + " B";
		}
		return str_size;

	}

	private List<model> searchList = null;
	Context context;
	/**
	 * The same object as the caller's list; this adapter never copies or changes it.
	 */
	ArrayList<model> arrListApp;

	public adapter(Context ctx, ArrayList<model> apps) {
		context = ctx;
		arrListApp = apps;

	}

	@Override
	public int getCount() {
		return arrListApp.size();
	}

	@Override
	public void notifyDataSetChanged() {

		super.notifyDataSetChanged();

	}

	@Override
	public Object getItem(int pos) {
		return arrListApp.get(pos);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids change when the list is re-sorted or filtered.
		return position;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Reuses a recycled row view when one is given, and inflates a new one only when none is
		// available.
		if (view == null) {
			view = inflater.inflate(R.layout.adapter, null);
		}
		TextView txtName = (TextView) view.findViewById(R.id.textViewName);
		TextView txtpackage = (TextView) view
				.findViewById(R.id.textViewpackage);
		TextView txtSize = (TextView) view.findViewById(R.id.textViewSize);
		TextView txtVersion = (TextView) view
				.findViewById(R.id.textViewversion);
		ImageView image = (ImageView) view.findViewById(R.id.imageView1);
		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.linearLayoutOfAdapter);
		txtName.setText(arrListApp.get(pos).getApp_Name());
		txtpackage.setText(arrListApp.get(pos).getPackageName());
		txtSize.setText(getStrSize(arrListApp.get(pos).getSize()));
		txtVersion.setText(arrListApp.get(pos).getVersion());
		image.setImageDrawable(arrListApp.get(pos).getAppIcon());

		return view;

	}
}
