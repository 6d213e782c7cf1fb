/*
 * Checks that MainActivity forwards each lifecycle callback to SPluginWrapper, which records the
 * names in its static list, and how the two Back paths end: the activity's onKeyDown finishes the
 * activity, while the game view's own key handling kills the process.
 */
package com.seltetro.nzsgz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.sy.framework.SPluginWrapper;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

import java.util.Arrays;
import java.util.HashSet;

/** Lifecycle forwarding to SPluginWrapper and the Back keys. */
public class LifecycleTest extends GameTest {
    @Test
    public void eachLifecycleCallReachesThePluginWrapper() {
        activity.onActivityResult(1, 0, null);
        activity.onNewIntent(new Intent());
        activity.onConfigurationChanged(new Configuration());
        activity.onWindowFocusChanged(true);
        // Some steps run twice here, pause and stop among them.
        controller.saveInstanceState(new Bundle()).pause().stop().restart().resume().pause().stop().destroy();
        // Set equality ignores order and repeats. It also means no other name was recorded,
        // onCreate included, even though launch() cleared the list before setup.
        assertEquals(new HashSet<String>(Arrays.asList("onActivityResult", "onNewIntent", "onConfigurationChanged",
                "onWindowFocusChanged", "onSaveInstanceState", "onStart", "onResume", "onPause", "onStop",
                "onRestart", "onDestroy")), new HashSet<String>(SPluginWrapper.calls));
    }

    @Test
    public void backTellsTheSdkAndFinishes() {
        // onKeyDown must return true for Back, pass it on as onBackPressed, and finish the
        // activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(SPluginWrapper.calls.contains("onBackPressed"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOnTheGameViewKillsTheProcess() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The key goes straight to the game view and not through the activity. On this path the
        // process is killed.
        content.getChildAt(0).onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
