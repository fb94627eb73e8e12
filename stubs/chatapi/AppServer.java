package chatapi;

import com.melberio.justchat.Helper.Constant;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the app server of Constant's chatting_app/api URLs, which can't be had here: users,
 * profiles, tokens and friend links in memory, and each endpoint the app posts to answered in JSON.
 * Constant's https URLs are pointed at it, on plain HTTP at loopback.
 */
public class AppServer {

    /** The users by email, each with its fields. */
    public final Map<String, Map<String, String>> users = new LinkedHashMap<>();
    private final List<String[]> friends = new ArrayList<>();
    private HttpServer server;

    /** Starts on a free loopback port and points Constant's URLs at it. */
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/chatting_app/api/", this::handle);
        server.start();
        for (Field url : Constant.class.getFields()) {
            url.set(null, String.valueOf(url.get(null)).replaceFirst("^https?://[^/]+", "http://127.0.0.1:" + server.getAddress().getPort()));
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2) {
                form.put(URLDecoder.decode(nameValue[0], "UTF-8"), URLDecoder.decode(nameValue[1], "UTF-8"));
            }
        }
        String path = exchange.getRequestURI().getPath();
        byte[] reply;
        try {
            reply = answer(path.substring(path.lastIndexOf('/') + 1), form).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /** The reply to one endpoint's form. */
    public synchronized JSONObject answer(String endpoint, Map<String, String> form) throws JSONException {
        Map<String, String> user = users.get(form.get("email"));
        JSONObject reply = new JSONObject();
        switch (endpoint) {
            case "signUp":
                if (user != null) {
                    return reply.put("response", "3");
                }
                user = new HashMap<>(form);
                user.put("userId", String.valueOf(users.size() + 1));
                users.put(form.get("email"), user);
                return reply.put("response", "1").put("userId", user.get("userId"));
            case "userProfile":
                return reply.put("response", set(user, form, "name", "status"));
            case "updateFirebaseToken":
                return reply.put("response", set(user, form, "firebase_token"));
            case "forgetPassword":
                if (user != null) {
                    // Stands in for the e-mail that carries the new password.
                    user.put("password", UUID.randomUUID().toString().substring(0, 8));
                    System.out.println("AppServer: new password for " + form.get("email") + ": " + user.get("password"));
                }
                return reply.put("response", user != null ? "1" : "0");
            case "makeFriend":
                friends.add(new String[]{form.get("sender"), form.get("receiver")});
                return reply.put("response", "1");
            case "getFirstChat":
                Set<String> linked = new HashSet<>();
                for (String[] link : friends) {
                    int at = user == null ? -1 : Arrays.asList(link).indexOf(user.get("userId"));
                    if (at >= 0) {
                        linked.add(link[1 - at]);
                    }
                }
                JSONArray chats = new JSONArray();
                for (Map<String, String> other : users.values()) {
                    if (linked.contains(other.get("userId"))) {
                        chats.put(fields(other, "name", "email", "firebase_uid", "firebase_token"));
                    }
                }
                return reply.put("response", chats.length() > 0 ? chats : "-1");
            case "getInterestedUsers":
                JSONArray others = new JSONArray();
                for (Map<String, String> other : users.values()) {
                    if (other != user) {
                        others.put(fields(other, "userId", "name", "email", "status", "image", "thumbnail", "firebase_uid", "firebase_token"));
                    }
                }
                return reply.put("response", others);
            default:
                return reply.put("response", "0");
        }
    }

    private static String set(Map<String, String> user, Map<String, String> form, String... names) {
        if (user == null) {
            return "0";
        }
        for (String name : names) {
            user.put(name, form.get(name));
        }
        return "1";
    }

    private static JSONObject fields(Map<String, String> user, String... names) throws JSONException {
        JSONObject json = new JSONObject();
        for (String name : names) {
            json.put(name, user.containsKey(name) ? user.get(name) : "null");
        }
        return json;
    }
}
