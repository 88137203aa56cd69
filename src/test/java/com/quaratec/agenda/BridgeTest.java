/*
 * Starts MainActivity under Robolectric with a recording plugin and checks what reaches that
 * plugin, the bridge and the window. `start` adds Recorder to the activity's plugin classes before
 * `setup`, so the bridge makes it, and can pass a saved bundle to play a recreation. `recorder`
 * then finds that instance by its id. Page messages are only queued on the bridge's handler
 * thread, so each test drains that looper before checking. The last test counts the decor view's
 * helper children and reads the status bar flag across a switch to night mode.
 */
package com.quaratec.agenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import unnamed.AppBridge;
import unnamed.BridgeLog;
import unnamed.BridgePlugin;
import unnamed.SavedPluginCall;
import unnamed.SystemBars;
import unnamed.SystemBarsImpl35;

/** The bridge, its plugins and the system bars, through MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    /** A plugin that records what reaches it. */
    public static class Recorder extends BridgePlugin {
        final List<String> calls = new ArrayList<>();

        public Recorder() {
            // With 7 as its only request code, `findPluginForRequestCode(7)` gives this plugin and
            // 8 gives none, so a result for 8 must not be recorded.
            requestCodes = new int[] {7};
        }

        /**
         * Public and taking one `SavedPluginCall`, so the message handler's `getMethod(methodName,
         * SavedPluginCall.class)` finds it by the name "echo". It records the options as JSON
         * text, for example `echo {"a":1}`.
         */
        public void echo(SavedPluginCall call) {
            calls.add("echo " + call.options);
        }

        @Override public void handleOnStart() { calls.add("start"); }
        @Override public void handleOnRestart() { calls.add("restart"); }
        @Override public void handleOnResume() { calls.add("resume"); }
        @Override public void handleOnPause() { calls.add("pause"); }
        @Override public void handleOnStop() { calls.add("stop"); }
        @Override public void handleOnDestroy() { calls.add("destroy"); }
        @Override public void handleOnNewIntent(Intent intent) { calls.add("intent " + intent.getAction()); }
        @Override public void handleOnConfigurationChanged(Configuration newConfig) { calls.add("configuration"); }
        @Override public void handleOnActivityResult(int requestCode, int resultCode, Intent data) { calls.add("result " + requestCode); }
        /**
         * Records the "draft" value so a test can see that the bundle from `saveInstanceState`
         * came back, as "restore kept".
         */
        @Override public void restoreState(Bundle state) { calls.add("restore " + state.getString("draft")); }

        @Override
        public Bundle saveInstanceState() {
            Bundle state = new Bundle();
            state.putString("draft", "kept");
            return state;
        }
    }

    static ActivityController<MainActivity> start(Bundle savedState) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        // The class is added to the built but not yet created activity, ahead of `setup`, so it is
        // in the list when the activity starts its plugins.
        controller.get().pluginClasses.add(Recorder.class);
        return savedState == null ? controller.setup() : controller.setup(savedState);
    }

    static Recorder recorder(MainActivity activity) {
        // A plugin's id is its simple class name, so "Recorder" finds this class's instance.
        return (Recorder) activity.bridge.findPlugin("Recorder").instance;
    }

    static Configuration night(Activity activity) {
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        // Copies the current configuration and changes only the night bits, so a configuration
        // change turns on dark mode and changes nothing else.
        config.uiMode = Configuration.UI_MODE_TYPE_NORMAL | Configuration.UI_MODE_NIGHT_YES;
        return config;
    }

    @Test
    public void eachLifecycleStepReachesThePluginOnce() {
        ActivityController<MainActivity> controller = start(null);
        MainActivity activity = controller.get();
        Recorder recorder = recorder(activity);
        controller.newIntent(new Intent(Intent.ACTION_SEND));
        controller.configurationChange(night(activity));
        activity.onActivityResult(7, Activity.RESULT_OK, null);
        activity.onActivityResult(8, Activity.RESULT_OK, null);
        controller.pause().stop().restart().resume().pause().stop().destroy();
        // The launch intent reaches the plugin first as MAIN. `setup` then gives start and resume.
        // Restart is followed by a second start and resume, and the result for request code 8 is
        // missing.
        assertEquals(List.of("intent android.intent.action.MAIN", "start", "resume", "intent android.intent.action.SEND",
                "configuration", "result 7", "pause", "stop", "restart", "start", "resume", "pause", "stop", "destroy"),
                recorder.calls);
    }

    @Test
    public void pageMessagesReachTheirHandlers() {
        MainActivity activity = start(null).get();
        AppBridge bridge = activity.bridge;
        bridge.postMessage("{\"type\":\"message\",\"pluginId\":\"Recorder\",\"methodName\":\"echo\",\"callbackId\":\"3\",\"options\":{\"a\":1}}");
        bridge.postMessage("{\"type\":\"js.error\",\"message\":\"boom\"}");
        // `postMessage` only posts each route to the handler thread, so its looper must be idled
        // before the handlers' effects can be checked.
        shadowOf(bridge.handlerThread.getLooper()).idle();
        assertTrue(recorder(activity).calls.contains("echo {\"a\":1}"));
        // The message handler stores the call as the bridge's saved call before it invokes the
        // plugin method.
        assertEquals("3", bridge.savedCall.callbackId);
        assertTrue(ShadowLog.getLogsForTag(BridgeLog.TAG).stream()
                .anyMatch(log -> log.type == Log.ERROR && log.msg.contains("boom")));
    }

    @Test
    public void theLastCallAndThePluginStateSurviveRecreation() {
        ActivityController<MainActivity> controller = start(null);
        AppBridge bridge = controller.get().bridge;
        // No callbackId is given here, since this test only checks the method name and the options
        // after recreation.
        bridge.postMessage("{\"type\":\"message\",\"pluginId\":\"Recorder\",\"methodName\":\"echo\",\"options\":{\"a\":1}}");
        shadowOf(bridge.handlerThread.getLooper()).idle();
        Bundle saved = new Bundle();
        // Fills the bundle the way the framework would before the activity is destroyed;
        // `start(saved)` then plays the recreation.
        controller.saveInstanceState(saved);

        MainActivity recreated = start(saved).get();
        assertEquals("echo", recreated.bridge.savedCall.methodName);
        assertEquals(1, recreated.bridge.savedCall.options.optInt("a"));
        assertTrue(recorder(recreated).calls.contains("restore kept"));

        // Unparsable saved options must give no saved call, while the plugin's own state is still
        // restored.
        saved.putString("capacitorLastPluginCallOptions", "not json");
        recreated = start(saved).get();
        assertNull(recreated.bridge.savedCall);
        assertTrue(recorder(recreated).calls.contains("restore kept"));
    }

    @Test
    public void systemBarsFollowNightMode() {
        ActivityController<MainActivity> controller = start(null);
        MainActivity activity = controller.get();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int helpers = 0;
        for (int i = 0; i < decor.getChildCount(); i++) {
            // The helper view is the decor child tagged with the bars implementation, and it must
            // be there exactly once.
            helpers += decor.getChildAt(i).getTag() == SystemBars.impl ? 1 : 0;
        }
        assertEquals(1, helpers);
        assertTrue(SystemBars.impl instanceof SystemBarsImpl35);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
        // In day mode the light status bar flag is set. After the night configuration it must be
        // cleared.
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        controller.configurationChange(night(activity));
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
