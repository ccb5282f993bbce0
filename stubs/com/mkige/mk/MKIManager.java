package com.mkige.mk;

/**
 * Stand-in for the MKI ad SDK, which no registry serves: it never shows an ad, so no ad takes
 * the back key and every screen's normal back runs.
 */
public class MKIManager {

	// true while an ad is showing and wants the back key
	public static boolean inspect() {
		return false;
	}

	// lets the showing ad handle back; true when it did
	public static boolean onBackPress() {
		return false;
	}
}
