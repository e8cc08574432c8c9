package com.cydalia.music.ringtone.editor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads timed lyric lines of the form [mm:ss.xx]text into lines, in time order.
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
        try {
            do {
                String line = bufferedreader.readLine();
                if (line == null) {
                    break;
                }
                // "[01:02.50]Hello" becomes "01:02.50@Hello" and splits into the time and the text.
                String parts[] = line.replace("[", "").replace("]", "@").split("@");
                // Lines without text after the tag, such as "[ti:Title]" or blank lines, give one
                // part and are skipped. The text is the last part; a line with several time tags
                // gives one line for each.
                for (int t = 0; t < parts.length - 1; t++) {
                    currentLine.text = parts[parts.length - 1];
                    String time[] = parts[t].replace(":", ".").replace(".", "@").split("@");
                    int minutes = Integer.parseInt(time[0]);
                    int seconds = Integer.parseInt(time[1]);
                    int hundredths = Integer.parseInt(time[2]);
                    // For example (1*60+2)*1000+50*10 = 62500 ms.
                    int timeMs = (minutes * 60 + seconds) * 1000 + hundredths * 10;
                    currentLine.timeMs = timeMs;
                    // The player looks up the line for a time in order, so each line goes in
                    // after the lines that start no later than it.
                    int at = lines.size();
                    while (at > 0 && ((LrcLine) lines.get(at - 1)).timeMs > timeMs) {
                        at--;
                    }
                    lines.add(at, currentLine);
                    currentLine = new LrcLine();
                }
            } while (true);
        } finally {
            bufferedreader.close();
            inputstreamreader.close();
        }
    }
}
