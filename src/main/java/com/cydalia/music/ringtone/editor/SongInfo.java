/*
 * A plain record of one song's five text fields, package-private, with no methods or checks.
 */
package com.cydalia.music.ringtone.editor;

/**
 * One song found on the music site. url is the song's download page and size its length in
 * bytes.
 */
public final class SongInfo {
	String title;
	String singer;
	String album;
	String url;
	String size;
}
