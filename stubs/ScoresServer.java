// Stand-in for the game's scores server, which can't be had here. It keeps the scores in memory,
// starting from stubs/scores.txt (name and score a line), and answers the two paths the game
// calls. Run from the project's folder: java stubs/ScoresServer.java [port] (8080 by default).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoresServer {

    private static final List<Object[]> rows = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        for (String line : Files.readAllLines(Paths.get("stubs", "scores.txt"), StandardCharsets.UTF_8)) {
            int space = line.trim().lastIndexOf(' ');
            if (space > 0) {
                rows.add(new Object[] {line.substring(0, space), Integer.parseInt(line.trim().substring(space + 1))});
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/data/quiz101/get_scores.php", ScoresServer::getScores);
        server.createContext("/data/quiz101/insert_scores.php", ScoresServer::insertScore);
        server.start();
        System.out.println("Scores server on http://localhost:" + port);
    }

    /** The ten best, highest first: one leading character, then name#score# a row, non-ASCII letters as \\uXXXX. */
    private static void getScores(HttpExchange exchange) throws IOException {
        StringBuilder answer = new StringBuilder(" ");
        synchronized (rows) {
            rows.sort((a, b) -> (Integer) b[1] - (Integer) a[1]);
            for (Object[] row : rows.subList(0, Math.min(10, rows.size()))) {
                for (char c : ((String) row[0]).toCharArray()) {
                    answer.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
                }
                answer.append('#').append(row[1]).append('#');
            }
        }
        reply(exchange, 200, answer.toString());
    }

    /** Adds the row of the form fields name and score. */
    private static void insertScore(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] field = pair.split("=", 2);
            if (field.length == 2) {
                form.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8), URLDecoder.decode(field[1], StandardCharsets.UTF_8));
            }
        }
        try {
            Object[] row = {form.get("name"), Integer.parseInt(form.get("score"))};
            if (row[0] == null || !"POST".equals(exchange.getRequestMethod())) throw new IllegalArgumentException();
            synchronized (rows) {
                rows.add(row);
            }
            reply(exchange, 200, "OK");
        } catch (IllegalArgumentException e) {
            reply(exchange, 400, "name and score wanted");
        }
    }

    private static void reply(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
