package com.brivetra.apkfetcher;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import org.json.JSONObject;

/**
 * Fetches a JSON object over HTTP.
 */
public class getJasonDataFromInternet {

	/**
	 * GETs the URL and parses the body. A failed fetch or parse gives an empty object, which has
	 * none of the keys a caller asks for.
	 */
	public static JSONObject getjasonurl(String url) {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				new URL(url).openStream(), "UTF-8"))) {
			StringBuilder body = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				body.append(line).append('\n');
			}
			return new JSONObject(body.toString());
		} catch (Exception e) {
			Log.e("getJasonDataFromInternet", url + ": " + e);
			return new JSONObject();
		}
	}
}
