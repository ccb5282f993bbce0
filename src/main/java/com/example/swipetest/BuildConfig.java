package com.example.swipetest;

public final class BuildConfig {
	public final static boolean DEBUG=true;
}
