/*
 * Follows each hand-off by taking the intent the previous activity recorded as started and
 * building that class with full setup. Before the hand-off from the splash, the main looper is
 * idled so the splash's delayed work can run. MainActivity's permission prompt is answered by
 * granting in the shadow application and then calling onRequestPermissionsResult directly. After
 * that answer, the content's first child must change from the app name to the game address.
 */
package ttf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mmobay.ttf.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start, as Android runs it from the launcher: splash, LoadingView, MainActivity, the
 * permission prompt answered "granted", the SDK initialised and the engine's view shown.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherLeadsFromSplashToGameView() throws Exception {
        // Sends android.util.Log output, such as each script line the engine logs, to standard
        // output.
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        Activity splash = start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        // Runs main-looper work due within one second; the next line expects the splash to have
        // started its successor by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Activity loading = start(shadowOf(splash).getNextStartedActivity());
        MainActivity main = (MainActivity) start(shadowOf(loading).getNextStartedActivity());
        assertTrue(splash.isFinishing() && loading.isFinishing());

        ViewGroup content = main.findViewById(android.R.id.content);
        // Before the permission answer, the first content child is a TextView showing app_name, so
        // the engine has not replaced the content yet.
        assertEquals(main.getString(R.string.app_name), ((TextView) content.getChildAt(0)).getText());
        PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // Makes later permission checks agree with the grant results passed on the next line.
        shadowOf(main.getApplication()).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // requested permission is reported granted.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        assertEquals(main.getString(R.string.gameurl_local), ((TextView) content.getChildAt(0)).getText());
    }

    private static Activity start(Intent intent) throws Exception {
        // Loads whichever activity class the intent's component names; asSubclass throws
        // ClassCastException if that class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives create, start, postCreate, resume and makes the activity visible, so each
        // activity has run its start-up code before the next intent is read.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
