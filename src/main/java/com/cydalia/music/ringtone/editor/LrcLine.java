/*
 * One lyric line: its text and its start time in milliseconds, as built by LrcParser.
 */
package com.cydalia.music.ringtone.editor;

public final class LrcLine {

    String text;
    int timeMs;
}
