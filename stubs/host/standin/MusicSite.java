/*
 * Serves the stubs/site folder as a local HTTP site, reached through the JVM proxy properties, so
 * the app's search and download pages come from known files.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the music site the app searches (http://mp3.sogou.com). It serves a folder of
 * songs, stored as <album>/<singer> - <title>.mp3 with lyrics beside them as .lrc, and answers
 * each request from those files: the search page, a song's download page, the song, the lyric
 * search and the lyrics. A keyword matches a song when each of its words is in the song's title,
 * singer or album. The JVM's proxy settings send the app's http:// requests here. Requests are
 * answered one at a time, and a song or lyric file goes out in 2 KB pieces a few milliseconds
 * apart, as over a slow network.
 */
public final class MusicSite implements HttpHandler {
    static final String ROOT = "http://mp3.sogou.com/";
    public final List<File> songs = new ArrayList<File>();
    private HttpServer server;

    /** Starts the site on a free port of 127.0.0.1 and points the JVM's HTTP proxy at it. */
    public static MusicSite start(File folder) throws IOException {
        MusicSite site = new MusicSite();
        for (File album : folder.listFiles()) {
            for (File song : album.listFiles()) {
                if (song.getName().endsWith(".mp3")) {
                    site.songs.add(song);
                }
            }
        }
        site.songs.sort(null);
        site.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        site.server.createContext("/", site);
        site.server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(site.server.getAddress().getPort()));
        return site;
    }

    public void stop() {
        server.stop(0);
    }

    /** The address the site's download page gives for song i. */
    public static String songUrl(int i) {
        return ROOT + "file.so?id=" + i;
    }

    static String title(File song) {
        String name = song.getName().replace(".mp3", "");
        return name.substring(name.indexOf(" - ") + 3);
    }

    static String singer(File song) {
        return song.getName().substring(0, song.getName().indexOf(" - "));
    }

    static File lyrics(File song) {
        return new File(song.getPath().replace(".mp3", ".lrc"));
    }

    private boolean matches(File song, String keyword) {
        String text = (title(song) + " " + singer(song) + " " + song.getParentFile().getName())
                .toLowerCase();
        for (String word : keyword.toLowerCase().trim().split("\\s+")) {
            if (!text.contains(word)) {
                return false;
            }
        }
        return true;
    }

    // The value of name in the query, decoded from GBK as the app encodes it.
    private static String param(String query, String name) throws IOException {
        for (String pair : (query == null ? "" : query).split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), "GBK");
            }
        }
        return "";
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        StringBuilder page = new StringBuilder("<html><body>");
        try {
            if (path.equals("/music.so")) {
                page.append("<table>");
                for (int i = 0; i < songs.size(); i++) {
                    File song = songs.get(i);
                    if (matches(song, param(query, "query"))) {
                        page.append("<tr><td class=\"songname\"><a>").append(title(song))
                                .append("</a></td><td class=\"singger\"><a>").append(singer(song))
                                .append("</a></td><td class=\"singger\"><a>")
                                .append(song.getParentFile().getName())
                                .append("</a></td><td nowrap>").append(song.length())
                                .append("</td><td><a onclick=\"window.open('/down.so?id=")
                                .append(i).append("&ac0')\">Download</a></td></tr>");
                    }
                }
                page.append("</table>");
            } else if (path.equals("/down.so")) {
                int i = Integer.parseInt(param(query, "id"));
                if (i < songs.size()) {
                    page.append("<div class=\"dl\"><a href=\"").append(songUrl(i))
                            .append("\">").append(title(songs.get(i))).append("</a></div>");
                }
            } else if (path.equals("/lyric.so")) {
                for (int i = 0; i < songs.size(); i++) {
                    if (lyrics(songs.get(i)).exists() && matches(songs.get(i), param(query, "query"))) {
                        page.append("<a uigs=\"lyric_down_").append(i).append("\" href=\"lrc.so?id=")
                                .append(i).append("\">").append(title(songs.get(i))).append("</a>");
                    }
                }
            } else if (path.equals("/file.so")) {
                send(exchange, "audio/mpeg", Files.readAllBytes(songs.get(
                        Integer.parseInt(param(query, "id"))).toPath()));
                return;
            } else if (path.equals("/lrc.so")) {
                send(exchange, "text/plain", Files.readAllBytes(lyrics(songs.get(
                        Integer.parseInt(param(query, "id")))).toPath()));
                return;
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
        } catch (RuntimeException e) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        page.append("</body></html>");
        send(exchange, "text/html; charset=UTF-8", page.toString().getBytes("UTF-8"));
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream output = exchange.getResponseBody();
        for (int i = 0; i < body.length; i += 2048) {
            output.write(body, i, Math.min(2048, body.length - i));
            output.flush();
            try {
                Thread.sleep(4);
            } catch (InterruptedException e) {
                break;
            }
        }
        output.close();
    }
}
