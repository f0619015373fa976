package com.cylaria.norman;

public final class BuildConfig {
	public final static boolean DEBUG = Boolean.parseBoolean("true");
}
