/*
 * Runs the game's startup outside the assertions: it launches MainActivity the way GameTest does,
 * sets a user id and sends init and then login, idling the main looper after each. All log output
 * is streamed to standard output.
 */
package com.seltetro.nzsgz;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalbefen.base.AccountPlatform;
import com.sy.framework.platform.SYSDKPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start (not one of the tests): launches MainActivity under Robolectric and sends the game's
 * first events as its native side does, init then login, with the log printed: the lines tagged
 * "client" are what the game's native side received.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() {
        // Streaming is set before launch so that the activity's own startup logging is printed
        // too.
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(MainActivity.class).setup();
        // With an id set, the SDK's login answers 3 and the game receives
        // "result:1,userID:10001,".
        SYSDKPlatform.getInstance().userId = "10001";
        AccountPlatform.onGameEvent("init", "");
        // Each event's queued main-thread work runs before the next event is sent.
        shadowOf(Looper.getMainLooper()).idle();
        AccountPlatform.onGameEvent("login", "");
        shadowOf(Looper.getMainLooper()).idle();
    }
}
