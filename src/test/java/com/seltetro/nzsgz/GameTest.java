/*
 * Base for the tests: each test starts from reset SDK singletons and a fresh MainActivity built as
 * the program builds it. The helpers read what the game received from the log tagged "client" and
 * run the main looper. serve() starts a local HTTP server that records the last request body.
 * HttpHelper and the order requests answer from another thread by posting to the main looper, so
 * tests poll with await(), which idles that looper between checks.
 */
package com.seltetro.nzsgz;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalbefen.base.AccountPlatform;
import com.jalbefen.base.UserInfoBase;
import com.sun.net.httpserver.HttpServer;
import com.sy.framework.SPluginWrapper;
import com.sy.framework.SYSDK;
import com.sy.framework.platform.SYSDKPlatform;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Launches MainActivity as the program does and reads what the game's native side received. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    /**
     * The SDK platform is a process-wide singleton, so every test shares this one object. launch()
     * resets its fields.
     */
    protected SYSDKPlatform sdk = SYSDKPlatform.getInstance();
    /** The body of the last request that the test's server got. */
    protected volatile String requestBody;
    private HttpServer server;

    /**
     * The channel SDK objects are static singletons that outlive a test, so their recorded state
     * is cleared before the activity is built. setup() then runs the activity through create,
     * start and resume.
     */
    @Before
    public void launch() {
        sdk.userId = null;
        sdk.paid = false;
        sdk.payParams = null;
        SYSDK.getInstance().initParams = null;
        SYSDK.getInstance().released = false;
        SPluginWrapper.calls.clear();
        // Each test starts with an empty user info. Without it, a user id set by an earlier test
        // would carry over.
        AccountPlatform.userInfo = new UserInfoBase();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** Lines that libclient logged: "j2cOnEvent name value" and "j2cSetParam key value". */
    protected static List<String> received() {
        List<String> lines = new ArrayList<String>();
        // Lines come back in log order, and ShadowLog.clear() empties them.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("client")) {
            lines.add(item.msg);
        }
        return lines;
    }

    protected static void idle() {
        // Runs the tasks already queued on the main looper, including those that the SDK's answers
        // and dialogs posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 5000 ms. Each round sleeps 20 ms so the other thread can post, then
        // idles so the posted callback runs. The final assert checks the condition once more.
        long end = System.currentTimeMillis() + 5000;
        idle();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected static void awaitReceived(String line) throws InterruptedException {
        await(() -> received().contains(line));
    }

    /** Starts a server on 127.0.0.1 that answers every request with the status and body; returns its address. */
    protected String serve(int status, String answer) throws Exception {
        // Only one server runs at a time. A second call in the same test stops the first, so
        // earlier addresses stop answering.
        stopServer();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Runs on the server's thread. Each request overwrites the field, so it holds the last
            // body, which volatile makes visible to the test thread.
            requestBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            // Giving the exact byte length sends a fixed-length body. This is why the answer is
            // encoded before the headers go out.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }
}
