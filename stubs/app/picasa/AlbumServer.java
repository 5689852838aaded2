/*
 * Only the user name default is served, so a feed for any other user id gets a 404 from the
 * server. Albums are numbered by their place in the sorted folder list, so adding or renaming a
 * folder renumbers the albums after it, whereas the real service kept fixed album ids.
 */
package app.picasa;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Stand-in for the retired Picasa Web Albums API (picasaweb.google.com/data/feed/api/user/): a
 * small local HTTP server that serves a folder of images. Each sub-folder is an album; the album
 * list and each album's photo feed come in the JSON shape photoapi reads, and the images are
 * served as they are. Feeds need a bearer token, as the real service did.
 * Run: java ... app.picasa.AlbumServer FOLDER [PORT]; PicasaClient reads the printed base URL from
 * the string picasa_api_url or the pref "Pref.PicasaApiUrl".
 */
public final class AlbumServer {
    private static final String FEED_PATH = "/data/feed/api/user/";
    private final HttpServer server;
    private final File root;

    /** Port 0 picks a free port. */
    public AlbumServer(File root, int port) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(FEED_PATH + "default", this::feed);
        server.createContext("/image/", this::image);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        AlbumServer server = new AlbumServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8089);
        System.out.println(server.getBaseUrl());
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + FEED_PATH;
    }

    public void stop() {
        server.stop(0);
    }

    private static File[] sorted(File[] files) {
        if (files == null) return new File[0];
        Arrays.sort(files);
        return files;
    }

    private File[] albums() {
        return sorted(root.listFiles(File::isDirectory));
    }

    private static File[] photos(File album) {
        return sorted(album.listFiles(f -> f.isFile() && URLConnection.guessContentTypeFromName(f.getName()) != null));
    }

    private static JsonObject text(Object value) {
        JsonObject o = new JsonObject();
        o.addProperty("$t", String.valueOf(value));
        return o;
    }

    /** A query such as "imgmax=72" (ignored here) gives thumbnails their own address, as on the real service. */
    private String imageUrl(File album, File photo, String query) {
        try {
            return new URI("http", null, "127.0.0.1", server.getAddress().getPort(), "/image/" + album.getName() + "/" + photo.getName(), query, null).toASCIIString();
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** An entry with the keys BaseEntry reads. */
    private JsonObject entry(long id, String title, String thumbnailUrl) {
        JsonObject entry = new JsonObject();
        entry.add("gphoto$id", text(id));
        entry.add("title", text(title));
        JsonObject group = new JsonObject();
        JsonArray thumbnails = new JsonArray();
        if (thumbnailUrl != null) {
            JsonObject thumbnail = new JsonObject();
            thumbnail.addProperty("url", thumbnailUrl);
            thumbnails.add(thumbnail);
        }
        group.add("media$thumbnail", thumbnails);
        entry.add("media$group", group);
        return entry;
    }

    /** ".../default" lists the albums (ids 1, 2...); ".../default/albumid/N" lists album N's photos (ids N001...). */
    private void feed(HttpExchange exchange) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        // Any non-empty bearer token passes, whatever its value, where the real service checked
        // the OAuth token and answered 401 to an invalid or expired one.
        if (auth == null || !auth.startsWith("Bearer ") || auth.length() == 7) {
            send(exchange, 401, "text/plain", "Token invalid".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String path = exchange.getRequestURI().getPath();
        File[] albums = albums();
        JsonArray entries = new JsonArray();
        if (path.equals(FEED_PATH + "default")) {
            for (int i = 0; i < albums.length; i++) {
                File[] photos = photos(albums[i]);
                long bytes = 0;
                for (File photo : photos) bytes += photo.length();
                JsonObject album = entry(i + 1, albums[i].getName(), photos.length > 0 ? imageUrl(albums[i], photos[0], "imgmax=72") : null);
                album.add("gphoto$numphotos", text(photos.length));
                album.add("gphoto$bytesUsed", text(bytes));
                entries.add(album);
            }
        } else {
            String prefix = FEED_PATH + "default/albumid/";
            int id = path.startsWith(prefix) && path.substring(prefix.length()).matches("\\d{1,6}") ? Integer.parseInt(path.substring(prefix.length())) : 0;
            if (id < 1 || id > albums.length) {
                send(exchange, 404, "text/plain", "No such album".getBytes(StandardCharsets.UTF_8));
                return;
            }
            File[] photos = photos(albums[id - 1]);
            for (int j = 0; j < photos.length; j++) {
                String url = imageUrl(albums[id - 1], photos[j], null);
                JsonObject photo = entry(id * 1000L + j + 1, photos[j].getName(), imageUrl(albums[id - 1], photos[j], "imgmax=72"));
                photo.add("gphoto$albumid", text(id));
                photo.add("gphoto$size", text(photos[j].length()));
                JsonObject content = new JsonObject();
                content.addProperty("type", URLConnection.guessContentTypeFromName(photos[j].getName()));
                content.addProperty("src", url);
                photo.add("content", content);
                entries.add(photo);
            }
        }
        JsonObject feed = new JsonObject();
        feed.add("entry", entries);
        JsonObject response = new JsonObject();
        response.addProperty("version", "1.0");
        response.addProperty("encoding", "UTF-8");
        response.add("feed", feed);
        send(exchange, 200, "application/json; charset=UTF-8", response.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void image(HttpExchange exchange) throws IOException {
        File file = new File(root, exchange.getRequestURI().getPath().substring("/image/".length()));
        if (!file.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator) || !file.isFile()) {
            send(exchange, 404, "text/plain", "No such image".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, URLConnection.guessContentTypeFromName(file.getName()), Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
