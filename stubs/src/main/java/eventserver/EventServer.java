/*
 * Stand-in for the event API server the app talks to (ApiUtil's BASE_URL), which can't be had.
 * Serves the events, user interfaces, questions and images kept in a data folder (events.json,
 * images/) on 127.0.0.1, in the shapes the app's callers read, and keeps what the app sends.
 */
package eventserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EventServer {

    // Multipart bodies are handled as ISO-8859-1 text, which maps every byte to one char and back.
    private static final Charset BYTES = StandardCharsets.ISO_8859_1;

    private final HttpServer mServer;
    private final File mImageDir;
    /**
     * events.json: event id -> {password, userInterface, event, question}.
     */
    private final JsonObject mEvents;
    private final File mUploadDir;
    /**
     * Key: "eventIdentifier/questionId/answerId".
     */
    private final Map<String, Integer> mVotes = new ConcurrentHashMap<>();
    private final Map<String, Integer> mCardRatings = new ConcurrentHashMap<>();
    private final List<JsonObject> mRegistrations = Collections.synchronizedList(new ArrayList<JsonObject>());
    private final List<File> mUploads = Collections.synchronizedList(new ArrayList<File>());

    private EventServer(int port, File dataDir) throws IOException {
        mEvents = JsonParser.parseString(new String(Files.readAllBytes(new File(dataDir, "events.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        mImageDir = new File(dataDir, "images");
        mUploadDir = Files.createTempDirectory("eventserver-uploads").toFile();
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    route(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
    }

    public static EventServer start(int port, File dataDir) throws IOException {
        EventServer server = new EventServer(port, dataDir);
        server.mServer.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        // The server's own thread keeps the JVM running.
        System.out.println(start(Integer.parseInt(args[0]), new File(args[1])).getBaseUrl());
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    public Map<String, Integer> getVotes() {
        return mVotes;
    }

    /**
     * Card id -> last rating sent for it.
     */
    public Map<String, Integer> getCardRatings() {
        return mCardRatings;
    }

    public List<JsonObject> getRegistrations() {
        return mRegistrations;
    }

    public List<File> getUploads() {
        return mUploads;
    }

    private void route(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String route = ex.getRequestMethod() + " " + path;
        Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
        if (route.startsWith("GET /images/")) {
            String name = path.substring("/images/".length());
            File file = new File(mImageDir, name);
            // No separators in the name, so it can't leave the images folder.
            if (name.matches("[\\w.-]+") && file.isFile()) {
                send(ex, 200, "image/png", Files.readAllBytes(file.toPath()));
            } else {
                send(ex, 404, "text/plain", "Not found".getBytes(BYTES));
            }
            return;
        }
        JsonObject result;
        switch (route) {
            case "GET /userInterface/event":
                result = getUserInterface(query.get("eventIdentifier"));
                break;
            case "GET /getEvent":
                result = getEvent(query.get("eventIdentifier"), query.get("password"));
                break;
            case "GET /question/getQuestionsForClient":
                result = getQuestion(query.get("eventId"));
                break;
            case "POST /question/answer":
                result = vote(readJson(ex));
                break;
            case "POST /rate/card":
                result = rateCard(readJson(ex));
                break;
            case "POST /photo":
                result = savePhoto(ex);
                break;
            case "POST /push/register":
                mRegistrations.add(readJson(ex));
                result = flag("saved", true);
                break;
            default:
                send(ex, 404, "text/plain", "Not found".getBytes(BYTES));
                return;
        }
        send(ex, 200, "application/json; charset=UTF-8", result.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject getUserInterface(String eventId) {
        JsonObject ui = part(eventId, "userInterface");
        return ui == null ? flag("success", false) : ui;
    }

    private JsonObject getEvent(String eventId, String password) {
        JsonObject event = part(eventId, "event");
        if (event == null || !mEvents.getAsJsonObject(eventId).get("password").getAsString().equals(password)) {
            return flag("success", false);
        }
        event = event.deepCopy();
        // The app prefixes every relative image name with this.
        event.addProperty("imageBaseUrl", getBaseUrl() + "/images/");
        return event;
    }

    private JsonObject getQuestion(String eventId) {
        JsonObject question = part(eventId, "question");
        return question == null ? flag("success", false) : question;
    }

    private JsonObject vote(JsonObject request) {
        String eventId = string(request, "eventIdentifier");
        String questionId = string(request, "questionId");
        String answerId = string(request, "answerId");
        JsonObject question = part(eventId, "question");
        if (question != null && question.get("id").getAsString().equals(questionId)) {
            for (JsonElement answer : question.getAsJsonArray("answers")) {
                if (answer.getAsJsonObject().get("id").getAsString().equals(answerId)) {
                    String key = eventId + "/" + questionId + "/" + answerId;
                    synchronized (mVotes) {
                        Integer count = mVotes.get(key);
                        mVotes.put(key, count == null ? 1 : count + 1);
                    }
                    return flag("success", true);
                }
            }
        }
        return flag("success", false);
    }

    private JsonObject rateCard(JsonObject request) {
        String cardId = string(request, "cardIdentifier");
        if (request.has("rating")) {
            for (String eventId : mEvents.keySet()) {
                for (JsonElement card : part(eventId, "event").getAsJsonArray("cards")) {
                    if (card.getAsJsonObject().get("id").getAsString().equals(cardId)) {
                        mCardRatings.put(cardId, request.get("rating").getAsInt());
                        return flag("success", true);
                    }
                }
            }
        }
        return flag("success", false);
    }

    /**
     * Reads the multipart/form-data body and saves the bytes of its "photo" file part.
     */
    private JsonObject savePhoto(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (boundary.find()) {
            String body = new String(ex.getRequestBody().readAllBytes(), BYTES);
            for (String part : body.split(Pattern.quote("--" + boundary.group(1)))) {
                int headersEnd = part.indexOf("\r\n\r\n");
                if (headersEnd >= 0 && part.substring(0, headersEnd).matches("(?is).*content-disposition:[^\r\n]*[; ]name=\"photo\".*")) {
                    // The part's content ends with the CRLF before the next boundary.
                    String content = part.substring(headersEnd + 4, part.lastIndexOf("\r\n"));
                    File file = File.createTempFile("photo", ".img", mUploadDir);
                    Files.write(file.toPath(), content.getBytes(BYTES));
                    mUploads.add(file);
                    return flag("saved", true);
                }
            }
        }
        return flag("saved", false);
    }

    /**
     * One key of an event's entry in events.json, or null when the event or the key is missing.
     */
    private JsonObject part(String eventId, String key) {
        JsonObject entry = eventId == null ? null : mEvents.getAsJsonObject(eventId);
        return entry == null || !entry.has(key) ? null : entry.getAsJsonObject(key);
    }

    private static String string(JsonObject json, String key) {
        return json.has(key) ? json.get(key).getAsString() : null;
    }

    private static JsonObject flag(String key, boolean value) {
        JsonObject json = new JsonObject();
        json.addProperty(key, value);
        return json;
    }

    private static JsonObject readJson(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        try {
            return JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            // A body that is not a JSON object is answered as one with no keys.
            return new JsonObject();
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
