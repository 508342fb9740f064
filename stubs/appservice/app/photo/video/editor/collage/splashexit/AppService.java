// Stand-in for the maker's app service (its ad and cross-promotion server), for the tests and the start command.
package app.photo.video.editor.collage.splashexit;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Scanner;

import app.photo.video.editor.collage.splashexit.prefs.AppConfig;

/**
 * Stand-in for the app service: an HTTP server on 127.0.0.1 that answers the splash, exit and
 * pubads list requests from appservice.json, records posted device tokens and serves the placeholder
 * images of this folder.
 */
public class AppService {

    private static AppService running;

    /** The last device token posted. */
    public volatile String token;

    private final File dir = new File(System.getProperty("stubs.dir", "stubs/appservice"));
    private final JSONObject lists;
    private final String url;

    private AppService() throws IOException, JSONException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        String text = new String(Files.readAllBytes(new File(dir, "appservice.json").toPath()), "UTF-8");
        lists = new JSONObject(text.replace("IMAGE_URL/", url + "images/"));
        server.createContext("/", exchange -> {
            try {
                answer(exchange);
            } catch (JSONException e) {
                throw new IOException(e);
            }
        });
        server.start();
    }

    /** Starts the stand-in once per JVM and points AppConfig's URLs and app id at it. */
    public static AppService start() throws IOException, JSONException {
        if (running == null) {
            running = new AppService();
        }
        AppConfig.serviceUrl = running.url + "service/";
        AppConfig.imageUrl = running.url + "images/";
        AppConfig.appId = running.lists.getString("app_id");
        return running;
    }

    private void answer(HttpExchange exchange) throws IOException, JSONException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        byte[] body;
        if (path[1].equals("images")) {
            body = Files.readAllBytes(new File(dir, path[2]).toPath());
        } else if (path[2].equals("GS")) {
            String form = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            for (String pair : form.split("&")) {
                if (pair.startsWith("device_token=")) {
                    token = URLDecoder.decode(pair.substring(13), "UTF-8");
                }
            }
            body = "{\"status\":true}".getBytes("UTF-8");
        } else {
            JSONObject answer = new JSONObject().put("status", false);
            if (path[4].equals(lists.getString("app_id")) && lists.has(path[3])) {
                answer.put("status", true).put("privacy_link", lists.getString("privacy_link"))
                        .put("ac_link", lists.getString("ac_link")).put("data", lists.getJSONArray(path[3]));
            }
            body = answer.toString().getBytes("UTF-8");
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
