package com.cydalia.music.ringtone.editor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads timed lyric lines of the form [mm:ss.xx]text into lines.
 */
public final class LrcParser {

    private LrcLine currentLine;
    List lines;

    public LrcParser() {
        // A new LrcLine is made after each stored one, so every list entry is a distinct object.
        currentLine = new LrcLine();
        lines = new ArrayList();
    }

    public final void loadLrc(String path) throws IOException {
        // Clearing first makes a reload replace the old lyrics instead of appending.
        lines.clear();
        File file = new File(path);
        FileInputStream fileinputstream = new FileInputStream(file);
        // The file is decoded as GB2312.
        InputStreamReader inputstreamreader = new InputStreamReader(fileinputstream, "GB2312");
        BufferedReader bufferedreader = new BufferedReader(inputstreamreader);
        do {
            String line = bufferedreader.readLine();
            if (line == null) {
                break;
            }
            // "[01:02.50]Hello" becomes "01:02.50@Hello" and splits into the time and the text.
            String parts[] = line.replace("[", "").replace("]", "@").split("@");
            // Lines without text after the tag, such as "[ti:Title]" or blank lines, give one part
            // and are skipped.
            if (parts.length > 1) {
                currentLine.text = parts[1];
                parts = parts[0].replace(":", ".").replace(".", "@").split("@");
                int i = Integer.parseInt(parts[0]);
                int j = Integer.parseInt(parts[1]);
                int k = Integer.parseInt(parts[2]);
                // Minutes, seconds and hundredths, e.g. (1*60+2)*1000+50*10 = 62500 ms.
                int l = (i * 60 + j) * 1000 + k * 10;
                currentLine.timeMs = l;
                lines.add(currentLine);
                currentLine = new LrcLine();
            }
        } while (true);
        bufferedreader.close();
        inputstreamreader.close();
    }
}
