package com.prilelix.framework;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Client of the maker's storage server: reads what it publishes for an app under
 * url + appName + "/...". A failed read leaves the old values.
 */
public class Storage {

	public int version;
	/**
	 * Empty, never null, until a read succeeds, so readers can check its length directly.
	 */
	public String[] adUrls = new String[0];

	private final String url;

	public Storage(String url) {
		this.url = url;
	}

	/**
	 * Reads the published version: one integer.
	 */
	public void getVersion(String appName) {
		try {
			// Only the first line counts; an empty or non-numeric reply throws and leaves version
			// as it was.
			version = Integer.parseInt(read(appName + "/version").get(0).trim());
		} catch (Exception e) {
			Log.w("Storage", "No version for " + appName + ": " + e);
		}
	}

	/**
	 * Reads the ad URLs: one a line, blank lines left out.
	 */
	public void getAdUrls(String appName) {
		try {
			List<String> urls = new ArrayList<String>();
			for (String line : read(appName + "/adurls")) {
				// A malformed line throws MalformedURLException, which discards the whole list and
				// keeps the old one.
				if (line.trim().length() > 0) urls.add(new URL(line.trim()).toString());
			}
			// Replaced only after every line has parsed.
			adUrls = urls.toArray(new String[0]);
		} catch (Exception e) {
			Log.w("Storage", "No ad URLs for " + appName + ": " + e);
		}
	}

	private List<String> read(String path) throws IOException {
		List<String> lines = new ArrayList<String>();
		// url and path are joined with nothing between them, so url has to end with the separator.
		BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(url + path).openStream(), StandardCharsets.UTF_8));
		try {
			String line;
			while ((line = reader.readLine()) != null) lines.add(line);
		} finally {
			reader.close();
		}
		return lines;
	}
}
