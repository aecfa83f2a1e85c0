/*
 * Stand-in for the maker's add-friends service (POST /spoz/api/add_friends), which can't be had here.
 * It takes the multipart form that ApiConnection.getAddFriend posts (self_id, other_id), keeps the friend
 * pairs it has been given and answers {"code":N}: 10000 for a new pair, 500 for a pair it already holds
 * (either way round), 400 for a request without self_id or other_id.
 * Run: java stubs/AddFriendsServer.java <port>   (api_url in src/main/res/values/strings.xml names the port)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddFriendsServer {
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern FIELD_NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Set<String> friendPairs = ConcurrentHashMap.newKeySet();

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/spoz/api/add_friends", AddFriendsServer::addFriends);
        server.start();
        System.out.println("add-friends stand-in listening on port " + port);
    }

    private static void addFriends(HttpExchange exchange) throws IOException {
        Map<String, String> form = readMultipartForm(exchange);
        String selfId = form.get("self_id");
        String otherId = form.get("other_id");
        int code;
        if (selfId == null || otherId == null || selfId.isEmpty() || otherId.isEmpty()) {
            code = 400;
        } else {
            String pair = selfId.compareTo(otherId) < 0 ? selfId + "\n" + otherId : otherId + "\n" + selfId;
            code = friendPairs.add(pair) ? 10000 : 500;
        }
        byte[] body = ("{\"code\":" + code + "}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The fields of a multipart/form-data body; empty for any other body. */
    private static Map<String, String> readMultipartForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] raw = exchange.getRequestBody().readAllBytes();
        if (contentType == null || !contentType.startsWith("multipart/form-data")) {
            return form;
        }
        Matcher boundary = BOUNDARY.matcher(contentType);
        if (!boundary.find()) {
            return form;
        }
        String body = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote("--" + boundary.group(1)))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd < 0) {
                continue;
            }
            Matcher name = FIELD_NAME.matcher(part.substring(0, headersEnd));
            if (!name.find()) {
                continue;
            }
            String value = part.substring(headersEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            form.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return form;
    }
}
