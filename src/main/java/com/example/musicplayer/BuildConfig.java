package com.example.musicplayer;

public final class BuildConfig {
	public static final String APPLICATION_ID = "com.example.musicplayer";
	public static final String BUILD_TYPE = "release";
	public static final boolean DEBUG = false;

	public static final String REPO_OWNER = "example-owner";
	public static final String REPO_NAME  = "AsyncPlay-Reproductor-de-Musica-";
	public static final String UPDATE_SERVER_URL = "http://203.0.113.10";
	public static final int VERSION_CODE = 8;
	public static final String VERSION_NAME = "1.3.3";
}
