/*
 * Test support that gives Robolectric a primary external storage, writes files there, finds pager
 * pages and queued downloads, and answers the app's web requests. answer registers a body for a
 * URL and starts a local HTTP server once. A URL stream handler installed for https rewrites each
 * request to that server, which looks up the rebuilt URL in the shared answers map. await pumps
 * the main looper so that callbacks posted back from network threads run.
 */
package com.peltara.videodownload;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The device's side of the tests: its external storage, and the web, answered on this machine. */
final class Device {
    /**
     * Keyed by the full https URL including any query; shared by all tests in the same class
     * loader and never cleared.
     */
    private static final Map<String, String> answers = new HashMap<>();
    /**
     * Started once by web and reused afterward.
     */
    private static HttpServer server;

    private Device() {
    }

    /** Registers the primary external storage, which a device has and Robolectric doesn't. */
    static void storage() {
        ShadowEnvironment.addExternalDir("storage");
    }

    /** Writes a file at a path below external storage. */
    static File file(String path) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        // The file's content is the bytes of its own relative path.
        Files.write(file.toPath(), path.getBytes());
        return file;
    }

    /** The fragment of a screen's view_pager at the position. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(AppCompatActivity activity, int position) {
        // FragmentPagerAdapter tags each page android:switcher:<container id>:<position>, so this
        // finds the page fragments added to view_pager.
        return (T) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
    }

    /** The DownloadManager, with the downloads that the app queued. */
    static ShadowDownloadManager downloads(Context context) {
        return shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /** The first download that the app queued with the DownloadManager. */
    static ShadowDownloadManager.ShadowRequest firstDownload(Context context) {
        return shadowOf(downloads(context).getRequest(0));
    }

    /**
     * Sends the app's https requests to a server on this machine (https://host/path goes to
     * http://127.0.0.1:port/host/path), which answers 404 to what it was not given.
     */
    static void web() throws IOException {
        if (server != null) {
            return;
        }
        // Port 0 lets the system pick a free port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            URI local = exchange.getRequestURI();
            String query = local.getRawQuery() == null ? "" : "?" + local.getRawQuery();
            String body = answers.get("https:/" + local.getRawPath() + query);
            byte[] bytes = (body == null ? "not found" : body).getBytes(UTF_8);
            // Unanswered URLs get 404 with a short body; the length header matches the bytes sent.
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // The port goes into a system property so that handlers installed by an earlier copy of
        // this class also reach this server.
        System.setProperty("test.web", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            // setURLStreamHandlerFactory can be set only once per JVM and throws an Error after
            // that; returning null for other protocols keeps their default handlers.
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    // For host h and file /p?q=1 this opens the local server's /h/p?q=1, since
                    // getFile keeps the query.
                    return new URL(System.getProperty("test.web") + "/" + url.getHost() + url.getFile()).openConnection();
                }
            });
        } catch (Error alreadySet) {
            // by an earlier sandbox's copy of this class, which reads the same property
        }
    }

    /** Answers a GET of the URL with the body. */
    static void answer(String url, String body) throws IOException {
        // Starts the server if needed before the first answer is stored.
        web();
        answers.put(url, body);
    }

    /** Runs the main looper until the condition holds, while the app's network threads work. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds; on timeout it returns without failing, so
        // the next assertion fails instead.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Idling runs the callbacks that network threads posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
