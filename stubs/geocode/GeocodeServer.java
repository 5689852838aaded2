// Stand-in for the web geocoder geocode.maps.co (a paid outside service): a small local HTTP
// server answering GET /search?q=<text> (a JSON array of matching places) and
// GET /reverse?lat=<lat>&lon=<lon> (the nearest place within 50 km as one JSON object, else
// {"error":"Unable to geocode"}) in the service's JSON shape (lat/lon as strings, display_name),
// from the small place list below. The app reads the base URL from R.string.geocode_base_url,
// which points here; start it with GeocodeServer.start(port) or `java geocode.GeocodeServer [port]`.
// The port is bound with SO_REUSEPORT, so several runs on one machine can each serve it.
package geocode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.StandardSocketOptions;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Answers from a fixed table of eight landmarks, bound to the loopback address only. A search
 * matches a place only when the trimmed, lower-cased query is a plain substring of its whole
 * display name. Each result carries only place_id, lat, lon and display_name, and place_id is
 * simply the table position plus one. The real geocoder, by contrast, searches full map data and
 * returns more fields for each result.
 */
public final class GeocodeServer implements Runnable {
    private static final Object[][] PLACES = {
            {"Eiffel Tower, Avenue Anatole France, Paris, Ile-de-France, France", 48.8582602, 2.2944991},
            {"Brandenburg Gate, Pariser Platz, Berlin, Germany", 52.5162746, 13.3777041},
            {"Colosseum, Piazza del Colosseo, Rome, Lazio, Italy", 41.8902102, 12.4922309},
            {"Big Ben, Westminster, London, England, United Kingdom", 51.5007292, -0.1246254},
            {"Statue of Liberty, Liberty Island, New York, United States", 40.6892494, -74.0445004},
            {"Golden Gate Bridge, San Francisco, California, United States", 37.8199286, -122.4782551},
            {"Tokyo Tower, Shibakoen, Minato, Tokyo, Japan", 35.6585805, 139.7454329},
            {"Sydney Opera House, Bennelong Point, Sydney, New South Wales, Australia", -33.8567844, 151.2152967},
    };

    private final ServerSocket socket;

    private GeocodeServer(ServerSocket socket) {
        this.socket = socket;
    }

    public static GeocodeServer start(int port) throws IOException {
        ServerSocket socket = new ServerSocket();
        if (socket.supportedOptions().contains(StandardSocketOptions.SO_REUSEPORT)) {
            socket.setOption(StandardSocketOptions.SO_REUSEPORT, true);
        }
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        GeocodeServer server = new GeocodeServer(socket);
        Thread thread = new Thread(server, "GeocodeServer");
        thread.setDaemon(true);
        thread.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18765).run();
    }

    public void stop() throws IOException {
        socket.close();
    }

    @Override
    public void run() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
                String[] request = in.readLine().split(" ");
                while (!in.readLine().isEmpty()) {
                    // skip the headers
                }
                byte[] body = answer(request[1]).getBytes(StandardCharsets.UTF_8);
                OutputStream out = client.getOutputStream();
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: " + body.length
                        + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                out.write(body);
                out.flush();
            } catch (Exception e) {
                // a broken request or a closed socket: nothing to answer
            }
        }
    }

    private static String answer(String target) throws IOException {
        int query = target.indexOf('?');
        String path = query < 0 ? target : target.substring(0, query);
        Map<String, String> params = new HashMap<>();
        if (query >= 0) {
            for (String pair : target.substring(query + 1).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        if (path.equals("/search") && params.containsKey("q")) {
            String q = params.get("q").trim().toLowerCase(Locale.ROOT);
            StringBuilder sb = new StringBuilder("[");
            for (int i = 0; i < PLACES.length; i++) {
                if (!q.isEmpty() && ((String) PLACES[i][0]).toLowerCase(Locale.ROOT).contains(q)) {
                    sb.append(sb.length() > 1 ? "," : "").append(place(i));
                }
            }
            return sb.append("]").toString();
        }
        if (path.equals("/reverse") && params.containsKey("lat") && params.containsKey("lon")) {
            double lat = Double.parseDouble(params.get("lat"));
            double lon = Double.parseDouble(params.get("lon"));
            int nearest = -1;
            double best = 50;
            for (int i = 0; i < PLACES.length; i++) {
                double km = distanceKm(lat, lon, (Double) PLACES[i][1], (Double) PLACES[i][2]);
                if (km <= best) {
                    best = km;
                    nearest = i;
                }
            }
            return nearest < 0 ? "{\"error\":\"Unable to geocode\"}" : place(nearest);
        }
        return "{\"error\":\"Invalid request\"}";
    }

    private static String place(int i) {
        return String.format(Locale.US, "{\"place_id\":%d,\"lat\":\"%.7f\",\"lon\":\"%.7f\",\"display_name\":\"%s\"}",
                i + 1, (Double) PLACES[i][1], (Double) PLACES[i][2], PLACES[i][0]);
    }

    private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }
}
