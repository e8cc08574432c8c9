/*
 * JUnit checks of AudioReader.open. A reader is chosen by the file's extension, upper or lower
 * case. The call returns null when no reader fits, throws when the file is missing, and stops
 * reading early once the progress listener returns false. The sample audio comes from the
 * resources and stubs folders, and TemporaryFolder gives each test fresh files that are removed
 * afterwards.
 */
package com.cydalia.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class AudioReaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void opensByExtensionWithTheFilesOwnFormat() throws Exception {
        AudioReader wav = AudioReader.open("src/test/resources/Tone.WAV", null);
        assertEquals("WAV", wav.getFormatName());
        assertEquals(8000, wav.getSampleRate());
        assertEquals(2, wav.getChannels());
        assertEquals(16, wav.getBitsPerSample());
        assertEquals(3000, wav.getDurationMs());
        assertTrue(wav.getSamples(8000) > 15000);

        AudioReader mp3 = AudioReader.open("stubs/site/Summer/Anna Lee - Blue Sky.mp3", null);
        assertEquals("MP3", mp3.getFormatName());
        assertEquals(44100, mp3.getSampleRate());
        assertEquals(1, mp3.getChannels());
        assertEquals(16000, mp3.getDurationMs(), 100);
        int[] seekTable = mp3.getSeekTable();
        // The seek table's last entry must equal the file's length in bytes, so the table reaches
        // the end of the file.
        assertEquals(new File("stubs/site/Summer/Anna Lee - Blue Sky.mp3").length(), seekTable[seekTable.length - 1]);
    }

    @Test
    public void noReaderForAMissingOrUnknownExtension() throws Exception {
        // Three names that should all give null: one with no extension, one with an extension no
        // reader handles, and one with a trailing dot and an empty extension. newFile creates each
        // as an empty file.
        for (String name : new String[] { "song", "song.ogg", "song." }) {
            File file = folder.newFile(name);
            assertNull(name, AudioReader.open(file.getPath(), null));
        }
    }

    @Test(expected = FileNotFoundException.class)
    public void missingFileThrows() throws Exception {
        AudioReader.open(new File(folder.getRoot(), "gone.mp3").getPath(), null);
    }

    @Test
    public void progressListenerCanStopTheRead() throws Exception {
        // Reads a copy made in the temporary folder, which is deleted once the test ends.
        File copy = folder.newFile("part.mp3");
        Files.copy(new File("stubs/site/Summer/Anna Lee - Blue Sky.mp3").toPath(), copy.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        // The listener returns true while progress is below 0.5 and false after that, so only
        // about the first half is read: the 16000 ms song becomes about 8000 ms, give or take 200.
        AudioReader reader = AudioReader.open(copy.getPath(), progress -> progress < 0.5);
        assertEquals(8000, reader.getDurationMs(), 200);
    }
}
