// Stand-in for the app's backend, which has no server here: a small working server of the API
// contract that the app uses (every call a GET with query parameters, every answer
// {"result", "error_code", "error_text", "response"}), on the JDK's HTTP server, with its users and
// open requests seeded from seed.json beside it. Start: BackendServer [port], on 127.0.0.1.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class BackendServer {

    /** Upper bounds of the distance groups, metres; farther requests fall into "more 12000". */
    private static final int[] DISTANCE_GROUPS = {1500, 3000, 6000, 12000};
    /** Upper bounds of the travel time groups, minutes; longer ones fall into "more 45". */
    private static final int[] TIME_GROUPS = {15, 30, 45};
    /** Travel speed in town, metres a minute (20 km/h). */
    private static final double METRES_PER_MINUTE = 20000 / 60.0;

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final Map<String, JsonObject> usersByPhone = new HashMap<>();
    private final Map<String, JsonObject> usersByToken = new HashMap<>();
    private final List<JsonObject> crashes = new ArrayList<>();
    private final List<JsonObject> orders = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8085);
        System.out.println("Backend serving " + backend.getApiUrl());
    }

    public BackendServer(int port) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
            JsonObject seed = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
            for (JsonElement user : seed.getAsJsonArray("users")) {
                usersByPhone.put(user.getAsJsonObject().get("phone").getAsString(), user.getAsJsonObject());
            }
            for (JsonElement crash : seed.getAsJsonArray("crashes")) {
                crash.getAsJsonObject().addProperty("status", "open");
                crashes.add(crash.getAsJsonObject());
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", this::handleApi);
        server.createContext("/avatars/", this::handleAvatar);
        server.start();
    }

    public String getApiUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The open requests, those in work and those closed, as the server holds them. */
    public synchronized List<JsonObject> getCrashes() {
        return crashes;
    }

    public synchronized JsonObject getUser(String phone) {
        return usersByPhone.get(phone);
    }

    public synchronized List<JsonObject> getOrders() {
        return orders;
    }

    private void handleAvatar(HttpExchange exchange) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream(exchange.getRequestURI().getPath().substring(1))) {
            if (in == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                send(exchange, "image/png", in.readAllBytes());
            }
        }
    }

    private synchronized void handleApi(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        JsonObject answer;
        try {
            answer = new JsonObject();
            answer.addProperty("result", 1);
            answer.add("response", answer(path, query, "http://" + exchange.getRequestHeaders().getFirst("Host")));
        } catch (ApiException e) {
            answer = new JsonObject();
            answer.addProperty("result", 0);
            answer.addProperty("error_code", e.code);
            answer.addProperty("error_text", e.getMessage());
        }
        send(exchange, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private JsonElement answer(String path, Map<String, String> query, String host) throws ApiException {
        JsonObject response = new JsonObject();
        if (path.equals("login/")) {
            JsonObject user = usersByPhone.get(query.get("user[login]"));
            if (user == null || !user.get("password").getAsString().equalsIgnoreCase(query.get("user[password]"))) {
                throw new ApiException("1", "Неверный телефон или пароль");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            usersByToken.put(token, user);
            response.addProperty("token", token);
            return response;
        }
        JsonObject user = usersByToken.get(query.get("token"));
        if (user == null) {
            throw new ApiException("2", "Пользователь не авторизован");
        }
        JsonObject inWork = null;
        for (JsonObject crash : crashes) {
            if ("work".equals(crash.get("status").getAsString()) && user.get("id").equals(crash.get("worker"))) {
                inWork = crash;
            }
        }
        switch (path) {
            case "login/validToken/":
                keepPosition(user, query.get("position[lat]"), query.get("position[lnt]"));
                JsonObject userAnswer = new JsonObject();
                userAnswer.add("id", user.get("id"));
                userAnswer.add("name", user.get("name"));
                userAnswer.addProperty("avatar", host + user.get("avatar").getAsString());
                userAnswer.add("balance", user.get("balance"));
                response.addProperty("token_exist", true);
                response.add("user", userAnswer);
                return response;
            case "users/sendCoords/":
                keepPosition(user, query.get("lat"), query.get("lnt"));
                return null;
            case "crashInjury/getList/":
                JsonObject list = new JsonObject();
                list.add("time", groups(user, "time"));
                list.add("distance", groups(user, "distance"));
                JsonObject balance = new JsonObject();
                balance.add("balance", user.get("balance"));
                response.add("list", list);
                response.add("user", balance);
                return response;
            case "crashInjury/getCrash/":
                if (inWork != null) {
                    throw new ApiException("3", "У вас уже есть заявка в работе");
                }
                JsonObject nearest = null;
                for (JsonObject crash : crashes) {
                    if ("open".equals(crash.get("status").getAsString())
                            && group(user, crash, query.get("group")).equals(query.get("param"))
                            && (nearest == null || distance(user, crash) < distance(user, nearest))) {
                        nearest = crash;
                    }
                }
                if (nearest == null) {
                    throw new ApiException("4", "В этой группе нет заявок");
                }
                double commission = nearest.get("comission").getAsDouble();
                if (user.get("balance").getAsDouble() < commission) {
                    throw new ApiException("5", "Недостаточно средств на балансе для оплаты комиссии");
                }
                user.addProperty("balance", user.get("balance").getAsDouble() - commission);
                nearest.addProperty("status", "work");
                nearest.add("worker", user.get("id"));
                response.add("crash", crashAnswer(user, nearest));
                return response;
            case "payment/register/":
                JsonObject order = new JsonObject();
                order.addProperty("order_id", Integer.toString(orders.size() + 1));
                order.add("user", user.get("id"));
                order.addProperty("sum", Long.parseLong(query.get("sum")));
                orders.add(order);
                response.add("order_id", order.get("order_id"));
                return response;
            default:
                break;
        }
        if (inWork == null) {
            throw new ApiException("6", "Нет заявки в работе");
        }
        switch (path) {
            case "crashInjury/getWorkCrash/":
                response.add("crash", crashAnswer(user, inWork));
                return response;
            case "crashInjury/finishWorkCrash/":
                inWork.addProperty("status", "closed");
                return null;
            case "crashInjury/cancelWorkCrash/":
                inWork.addProperty("status", "open");
                inWork.remove("worker");
                return null;
            default:
                throw new ApiException("404", "Неизвестный метод");
        }
    }

    private static void keepPosition(JsonObject user, String lat, String lon) {
        user.addProperty("lat", Double.parseDouble(lat));
        user.addProperty("lon", Double.parseDouble(lon));
    }

    /** Metres from the user's last position to the request, along the great circle. */
    private static double distance(JsonObject user, JsonObject crash) {
        double lat1 = Math.toRadians(user.has("lat") ? user.get("lat").getAsDouble() : 0);
        double lon1 = Math.toRadians(user.has("lon") ? user.get("lon").getAsDouble() : 0);
        double lat2 = Math.toRadians(crash.get("coords_lat").getAsDouble());
        double lon2 = Math.toRadians(crash.get("coords_lnt").getAsDouble());
        double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lon2 - lon1) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    /** The name of the group ("time" or "distance") that the request falls into for the user. */
    private static String group(JsonObject user, JsonObject crash, String kind) {
        boolean time = "time".equals(kind);
        double value = time ? distance(user, crash) / METRES_PER_MINUTE : distance(user, crash);
        int[] bounds = time ? TIME_GROUPS : DISTANCE_GROUPS;
        for (int bound : bounds) {
            if (value <= bound) {
                return Integer.toString(bound);
            }
        }
        return "more " + bounds[bounds.length - 1];
    }

    private JsonArray groups(JsonObject user, String kind) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (int bound : "time".equals(kind) ? TIME_GROUPS : DISTANCE_GROUPS) {
            counts.put(Integer.toString(bound), 0);
        }
        for (JsonObject crash : crashes) {
            if ("open".equals(crash.get("status").getAsString())) {
                counts.merge(group(user, crash, kind), 1, Integer::sum);
            }
        }
        JsonArray groups = new JsonArray();
        counts.forEach((name, count) -> {
            if (count > 0) {
                JsonObject group = new JsonObject();
                group.addProperty("name", name);
                group.addProperty("count", count);
                groups.add(group);
            }
        });
        return groups;
    }

    private static JsonObject crashAnswer(JsonObject user, JsonObject crash) {
        JsonObject answer = crash.deepCopy();
        answer.remove("status");
        answer.remove("worker");
        double metres = distance(user, crash);
        answer.addProperty("distance_inteval", String.format(Locale.US, "%.1f км", metres / 1000));
        answer.addProperty("time_interval", Math.round(metres / METRES_PER_MINUTE) + " мин");
        return answer;
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static class ApiException extends Exception {

        final String code;

        ApiException(String code, String text) {
            super(text);
            this.code = code;
        }

    }

}
