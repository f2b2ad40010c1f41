/*
 * Holds the preference key that stores the interstitial click count.
 */
package com.brivetra.apkfetcher;

public  class Constatnts {
	public static final String iInterstialShow="interstialshow";

}
