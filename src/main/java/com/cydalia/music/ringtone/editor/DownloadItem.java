/*
 * Holds a name and a URL for one download; LrcDownloadTask opens the URL and builds the saved file
 * name from the name.
 */
package com.cydalia.music.ringtone.editor;

import java.io.Serializable;

public final class DownloadItem implements Serializable {
	private String name;
	private String url;

	public DownloadItem(String name, String url) {
		this.name = name;
		this.url = url;
	}

	final public String getUrl() {
		return this.url;
	}

	final public String getName() {
		return this.name;
	}
}
