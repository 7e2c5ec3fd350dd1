// Stand-in for the SPL web site's api.php: verification codes, the site chat and the statistics it receives.
package standin.site;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Usage: SiteStandIn PORT TOKEN [NAME=CODE ...]
 * Each NAME=CODE is a player registered on the site with a pending verification code.
 * Actions (query parameter {@code action}):
 * verify_plugin, chat_pull, chat_push, stats_update (called by the mod, token checked) and
 * chat_send (POST {"author":..,"text":..}: a message written in the site's own chat).
 */
public class SiteStandIn {
    private final String token;
    private final Map<String, String> pendingCodes = new HashMap<>();
    private final List<JsonObject> chatQueue = new ArrayList<>();
    private final List<String> printed = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer server;

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.out.println("Usage: SiteStandIn PORT TOKEN [NAME=CODE ...]");
            return;
        }
        Map<String, String> players = new HashMap<>();
        for (int i = 2; i < args.length; i++) {
            String[] pair = args[i].split("=", 2);
            players.put(pair[0], pair.length > 1 ? pair[1] : "");
        }
        SiteStandIn site = start(Integer.parseInt(args[0]), args[1], players);
        site.print("Site stand-in on http://127.0.0.1:" + site.port() + "/api.php?action=verify_plugin");
    }

    public static SiteStandIn start(int port, String token, Map<String, String> players) throws IOException {
        return new SiteStandIn(port, token, players);
    }

    private SiteStandIn(int port, String token, Map<String, String> players) throws IOException {
        this.token = token;
        this.pendingCodes.putAll(players);
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.server.createContext("/", this::handle);
        this.server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Every line the site has printed so far. */
    public List<String> lines() {
        synchronized (printed) {
            return new ArrayList<>(printed);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void print(String line) {
        printed.add(line);
        System.out.println(line);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String part : rawQuery.split("&")) {
                String[] pair = part.split("=", 2);
                query.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8),
                        pair.length > 1 ? URLDecoder.decode(pair[1], StandardCharsets.UTF_8) : "");
            }
        }
        String bodyText = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject body = bodyText.isBlank() ? new JsonObject() : JsonParser.parseString(bodyText).getAsJsonObject();
        String action = query.getOrDefault("action", "");
        String givenToken = query.containsKey("token") ? query.get("token") : string(body, "token");

        JsonObject answer = new JsonObject();
        int status = 200;
        if (action.equals("chat_send")) {
            JsonObject message = new JsonObject();
            message.addProperty("author", string(body, "author"));
            message.addProperty("text", string(body, "text"));
            chatQueue.add(message);
            answer.addProperty("status", "ok");
        } else if (!token.equals(givenToken)) {
            status = 403;
            answer.addProperty("status", "bad_token");
        } else {
            switch (action) {
                case "verify_plugin" -> answer.addProperty("status", verify(body));
                case "chat_pull" -> {
                    JsonArray messages = new JsonArray();
                    chatQueue.forEach(messages::add);
                    chatQueue.clear();
                    answer.add("messages", messages);
                }
                case "chat_push" -> {
                    print("[chat] " + string(body, "author") + ": " + string(body, "text"));
                    answer.addProperty("status", "ok");
                }
                case "stats_update" -> {
                    print("[stats] " + string(body, "username") + " " + body.get("stats"));
                    answer.addProperty("status", "ok");
                }
                default -> {
                    status = 404;
                    answer.addProperty("status", "unknown_action");
                }
            }
        }

        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String verify(JsonObject body) {
        String name = string(body, "username");
        if (!pendingCodes.containsKey(name)) return "not_registered";
        String code = pendingCodes.get(name);
        if (code == null || !code.equals(string(body, "code"))) return "wrong_code";
        // The code is used up: the account is verified.
        pendingCodes.put(name, null);
        print("[verify] " + name + " (" + string(body, "uuid") + ") verified");
        return "success";
    }

    private static String string(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
    }
}
