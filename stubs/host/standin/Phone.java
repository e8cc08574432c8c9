package standin;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Media;

import com.cydalia.audio.AudioReader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Stand-in for the phone's parts that Robolectric lacks: the media store (MediaStoreProvider),
 * the media scanner's answer to a scan broadcast, and the sound files' lengths for Robolectric's
 * MediaPlayer, read from the files themselves. setUp also starts the music site stand-in and puts
 * its songs on the phone, in Music/.
 */
public final class Phone {
    public static MusicSite site;

    public static void setUp() throws IOException {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        filter.addDataScheme("file");
        RuntimeEnvironment.getApplication().registerReceiver(new ScanReceiver(), filter);
        ShadowMediaPlayer.setMediaInfoProvider(Phone::mediaInfo);
        if (site == null) {
            site = MusicSite.start(new File("stubs/site"));
        }
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        music.mkdirs();
        for (File song : site.songs) {
            File copy = new File(music, MusicSite.title(song) + ".mp3");
            Files.copy(song.toPath(), copy.toPath());
            addSong(copy, MusicSite.singer(song), song.getParentFile().getName());
        }
    }

    /** Adds a media store row for the file, as the media scanner does. */
    public static void addSong(File file, String artist, String album) throws IOException {
        ContentValues values = new ContentValues();
        values.put(Media.DATA, file.getAbsolutePath());
        // The title comes from the file name, where the real media scanner reads it from the
        // file's tags when they hold one.
        values.put(Media.TITLE, file.getName().substring(0, file.getName().lastIndexOf('.')));
        values.put(Media.ARTIST, artist);
        values.put(Media.ALBUM, album);
        values.put(Media.SIZE, file.length());
        values.put(Media.MIME_TYPE, "audio/mpeg");
        values.put(Media.DURATION, AudioReader.open(file.getPath(), null).getDurationMs());
        values.put(Media.IS_MUSIC, true);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(Media.EXTERNAL_CONTENT_URI, values);
    }

    // The length of the sound behind a player's data source: a file on the phone or a site song.
    static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
        try {
            for (int i = 0; i < site.songs.size(); i++) {
                if (DataSource.toDataSource(MusicSite.songUrl(i)).equals(source)) {
                    return info(site.songs.get(i));
                }
            }
            List<File> files = Files.walk(Environment.getExternalStorageDirectory().toPath())
                    .map(path -> path.toFile()).collect(Collectors.toList());
            for (File file : files) {
                if (DataSource.toDataSource(file.getPath()).equals(source)) {
                    return info(file);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static ShadowMediaPlayer.MediaInfo info(File file) throws IOException {
        return new ShadowMediaPlayer.MediaInfo(AudioReader.open(file.getPath(), null).getDurationMs(), 0);
    }

    /** The media scanner's answer: a scanned file gets its row, titled by its name. */
    static final class ScanReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Artist and album are always UNKNOWN_STRING here, where the platform scanner
                // would take them from the file's tags.
                addSong(new File(intent.getData().getPath()), MediaStore.UNKNOWN_STRING,
                        MediaStore.UNKNOWN_STRING);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
