package weather;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

/**
 * Stand-in for the weather service, which can't be reached here: data/2.5/weather and data/2.5/forecast?lat=..&lon=..
 * in the service's JSON, for the nearest station of a stations file, times counted from now; img/w/CODE.png is a
 * solid square, one colour a code. Start: java stubs/weather/WeatherServer.java stubs/weather/stations.txt PORT
 */
public class WeatherServer {

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Paths.get(args[0]), Integer.parseInt(args[1]));
        System.out.println("Weather stand-in at http://localhost:" + server.getAddress().getPort() + "/");
    }

    /** Serves the file's stations on the port (0: a free one) of this machine's loopback address. */
    public static HttpServer start(Path stationsFile, int port) throws IOException {
        // A station: its "station NAME LAT LON SUNRISE SUNSET" line, then its steps.
        List<List<String[]>> stations = new ArrayList<>();
        for (String line : Files.readAllLines(stationsFile)) {
            String[] fields = line.trim().split("\\s+");
            if (fields[0].equals("station")) {
                stations.add(new ArrayList<>());
            }
            if (!line.isBlank() && !fields[0].startsWith("#")) {
                stations.get(stations.size() - 1).add(fields);
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> answer(exchange, stations));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, List<List<String[]>> stations) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        if (path.equals("/data/2.5/weather") || path.equals("/data/2.5/forecast")) {
            String query = "&" + exchange.getRequestURI().getQuery() + "&";
            // Only lat and lon are read, and units and every other parameter are ignored. The real
            // service converts the figures by units, but here they come from the file as written.
            double lat = Double.parseDouble(query.replaceAll(".*&lat=([^&]*)&.*", "$1"));
            double lon = Double.parseDouble(query.replaceAll(".*&lon=([^&]*)&.*", "$1"));
            List<String[]> nearest = null;
            double best = Double.MAX_VALUE;
            for (List<String[]> station : stations) {
                String[] head = station.get(0);
                double distance = Math.pow(Double.parseDouble(head[2]) - lat, 2) + Math.pow(Double.parseDouble(head[3]) - lon, 2);
                if (distance < best) {
                    nearest = station;
                    best = distance;
                }
            }
            body = (path.endsWith("weather") ? current(nearest) : forecast(nearest)).getBytes(StandardCharsets.UTF_8);
        } else if (path.matches("/img/w/\\w+\\.png")) {
            body = icon(path.substring("/img/w/".length(), path.length() - ".png".length()));
        } else {
            body = new byte[0];
        }
        exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static long seconds(String hours) {
        return Math.round(Double.parseDouble(hours) * 3600);
    }

    /** Seconds since the epoch: the current hour plus the given hours. */
    private static long time(String hours) {
        long now = System.currentTimeMillis() / 1000;
        return now - now % 3600 + seconds(hours);
    }

    /** What current weather and forecast steps share; step is HOURS TEMP TEMP_MIN TEMP_MAX WIND CLOUDS RAIN ICON. */
    private static String step(String[] step) {
        String rain = Double.parseDouble(step[6]) > 0 ? ",\"rain\":{\"3h\":" + step[6] + "}" : "";
        return String.format(Locale.ROOT, "\"dt\":%d,\"main\":{\"temp\":%s,\"temp_min\":%s,\"temp_max\":%s},"
                        + "\"wind\":{\"speed\":%s},\"clouds\":{\"all\":%s},\"weather\":[{\"icon\":\"%s\"}]%s",
                time(step[0]), step[1], step[2], step[3], step[4], step[5], step[7], rain);
    }

    private static String current(List<String[]> station) {
        String[] head = station.get(0);
        long midnight = time("0") / 86400 * 86400;
        return String.format(Locale.ROOT, "{\"name\":\"%s\",\"sys\":{\"sunrise\":%d,\"sunset\":%d},%s}", head[1],
                midnight + seconds(head[4]), midnight + seconds(head[5]), step(station.get(1)));
    }

    private static String forecast(List<String[]> station) {
        StringBuilder list = new StringBuilder();
        // Every row after the current-weather row becomes a step at the hours the file gives,
        // whereas the real five-day forecast holds forty steps three hours apart.
        for (String[] step : station.subList(2, station.size())) {
            list.append(list.length() == 0 ? "{" : ",{").append(step(step)).append('}');
        }
        return "{\"city\":{\"name\":\"" + station.get(0)[1] + "\"},\"list\":[" + list + "]}";
    }

    /** A 50 pixel square in a colour of its own for each icon code. */
    private static byte[] icon(String code) throws IOException {
        int[] pixels = new int[50 * 50];
        Arrays.fill(pixels, Color.HSBtoRGB(code.hashCode() * 0.618034f, 0.6f, 0.85f));
        BufferedImage image = new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, 50, 50, pixels, 0, 50);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
