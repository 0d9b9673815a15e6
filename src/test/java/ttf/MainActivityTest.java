/*
 * Tests MainActivity through the JSBridge calls the script would make, while the SDK and engine
 * classes record what reaches them. Those SDK singletons and ConchJNI.received are static and
 * outlive a test, so setUp resets them first. Most tests grant both permissions before building
 * the activity, so the engine starts during setup. They then fire the SDK's notifiers directly to
 * play the player's answers and check the scripts sent back and the state the SDK keeps.
 */
package ttf;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import com.mmobay.ttf.R;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.UserInfo;

import java.util.List;

import layaair.game.Market.GameEngine;
import layaair.game.browser.ConchJNI;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Uses unquoted keys and single-quoted values, which org.json's parser accepts; the amount '6'
     * is expected to reach the order as the int 6.
     */
    private static final String PAY_JSON = "{serverId:'s1',serverName:'S',userRoleName:'hero',userRoleId:'r1',"
            + "userLevel:'9',nobleLevel:'2',guildName:'g',scoreNum:'50',roleCreateTime:'1',cpOrderNo:'o1',"
            + "goodsName:'gem',amount:'6',goodsId:'g1',desc:'d',extrasParams:'x',callbackUrl:'u'}";
    /**
     * The op value decides the create flag: 'createRole' here gives isCreateRole true, and the
     * test swaps it for 'levelUp' to get false.
     */
    private static final String REPORT_JSON = "{serverId:'s1',serverName:'S',nickName:'hero',userId:'r1',"
            + "lvl:'9',viplvl:'2',guildName:'g',scoreNum:'50',createTime:'1',guildId:'g1',combat:'100',"
            + "guildPosition:'p',op:'createRole'}";
    /**
     * Same list object that ConchJNI.RunJS appends every script to, so each test reads the scripts
     * MainActivity ran.
     */
    private static final List<String> received = ConchJNI.received;

    @Before
    public void setUp() {
        received.clear();
        Sdk.getInstance().calls.clear();
        // Cleared so the pay test can tell an order that never reached the SDK (still null) from
        // one that did.
        Payment.getInstance().orderInfo = null;
        // The exit test leaves this false halfway through; restoring true keeps other tests
        // independent of run order.
        QuickSDK.getInstance().setShowExitDialog(true);
    }

    private MainActivity startGranted() {
        // Granted before the activity is built, so its permission check passes during setup and no
        // prompt is requested, as grantedPermissionsStartEngineWithoutPrompt asserts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static UserInfo user(String uid) {
        UserInfo user = new UserInfo();
        user.setUID(uid);
        user.setUserName("name");
        user.setToken("token");
        return user;
    }

    @Test
    public void grantedPermissionsStartEngineWithoutPrompt() {
        MainActivity activity = startGranted();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // The engine's view here is a TextView of the gameUrl option, so its text shows which
        // address the engine was given.
        TextView game = (TextView) activity.<android.view.ViewGroup>findViewById(android.R.id.content).getChildAt(0);
        assertEquals(activity.getString(R.string.gameurl_local), game.getText());
    }

    @Test
    public void lifecycleReachesSdkAndEngineOnlyOnceLoaded() {
        // Built without granting, so the engine is not started during setup; the pause after setup
        // therefore reaches only the SDK.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().pause();
        MainActivity activity = controller.get();
        // Grant result 0 is PackageManager.PERMISSION_GRANTED; after this call the engine exists
        // and later lifecycle calls reach it.
        activity.onRequestPermissionsResult(1, new String[] {READ_PHONE_STATE}, new int[] {0});
        controller.resume().pause().stop().restart().start().newIntent(new Intent());
        activity.onActivityResult(1, 0, null);
        controller.resume().pause().stop().destroy();
        // Reads the private engine field by reflection; its calls list holds only the lifecycle
        // calls made after it was created.
        GameEngine engine = ReflectionHelpers.getField(activity, "mPlugin");
        // Trace: first resume and pause, second resume and pause, then destroy; the setup resume
        // and the first pause came before the engine existed and are absent.
        assertEquals(asList("onResume", "onPause", "onResume", "onPause", "onDestory"), engine.calls);
        assertTrue(Sdk.getInstance().calls.containsAll(asList("onCreate", "onStart", "onRestart", "onStop",
                "onActivityResult", "onPause", "onResume", "onDestroy", "onNewIntent")));
    }

    @Test
    public void contentHeightChangeAfterFirstLayoutRefreshesGame() {
        MainActivity activity = startGranted();
        View content = activity.findViewById(android.R.id.content);
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        // Runs anything queued on the main looper after the first layout before the
        // unchanged-height dispatch is checked.
        shadowOf(Looper.getMainLooper()).idle();
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        // Two layouts at the same height must send nothing to the script.
        assertTrue(received.isEmpty());
        // Halving the height and then dispatching twice must give exactly one refreshView, so a
        // repeated layout at the new height sends nothing more.
        content.layout(0, 0, content.getWidth(), content.getHeight() / 2);
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(asList("refreshView()"), received);
    }

    @Test
    public void loginSuccessSendsUserToGame() throws Exception {
        startGranted();
        // Set before login; the test expects 7 back both as sdkData.channelId in the script and in
        // JSBridge.mSdkChannelId.
        Extend.getInstance().setChannelType(7);
        JSBridge.login();
        QuickSDK.getInstance().getLoginNotifier().onSuccess(user("u1"));
        String script = received.get(0);
        assertTrue(script.startsWith("loginCallBack("));
        // "loginCallBack(" is 14 characters, so substring(14) starts at the quoted string;
        // nextValue reads that literal, unescapes it and stops before ")", and the result is
        // parsed again as JSON.
        JSONObject json = new JSONObject((String) new JSONTokener(script.substring(14)).nextValue());
        assertEquals(0, json.getInt("ret"));
        JSONObject data = json.getJSONObject("sdkData");
        assertEquals("u1 name token 7", data.getString("uid") + " " + data.getString("username") + " "
                + data.getString("token") + " " + data.getInt("channelId"));
        assertEquals(7, JSBridge.mSdkChannelId);
    }

    @Test
    public void loginCancelOrFailureReopensAndNullUserIsIgnored() {
        startGranted();
        User sdkUser = User.getInstance();
        // loginsOpened is static and not reset in setUp, so the count is taken relative to its
        // value now.
        int opened = sdkUser.loginsOpened;
        JSBridge.login();
        QuickSDK.getInstance().getLoginNotifier().onCancel();
        QuickSDK.getInstance().getLoginNotifier().onFailed("1", "error");
        QuickSDK.getInstance().getLoginNotifier().onSuccess(null);
        // Trace: JSBridge.login opens once, cancel reopens, failure reopens, and the null user
        // opens nothing, giving exactly three more.
        assertEquals(opened + 3, sdkUser.loginsOpened);
        assertTrue(received.isEmpty());
    }

    @Test
    public void switchToNewAccountRestartsApp() {
        MainActivity activity = startGranted();
        // Switching to another account must finish the activity, start SplashActivity and kill
        // this process, as the three checks below require.
        QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(user("u2"));
        assertTrue(activity.isFinishing());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void payHandsOrderToSdkAndMissingKeyPaysNothing() {
        startGranted();
        // Without the callbackUrl key the order never reaches the SDK, so orderInfo keeps the null
        // that setUp gave it.
        JSBridge.pay(PAY_JSON.replace("callbackUrl:'u'", "other:'u'"));
        assertNull(Payment.getInstance().orderInfo);
        JSBridge.pay(PAY_JSON);
        assertEquals("o1", Payment.getInstance().orderInfo.getCpOrderID());
        assertEquals(6, Payment.getInstance().orderInfo.getAmount());
        assertEquals("s1", Payment.getInstance().roleInfo.getServerID());
    }

    @Test
    public void reportSetsRoleWithCreateFlagFromOp() {
        startGranted();
        JSBridge.report(REPORT_JSON);
        assertTrue(User.getInstance().isCreateRole);
        assertEquals("hero", User.getInstance().roleInfo.getGameRoleName());
        JSBridge.report(REPORT_JSON.replace("createRole", "levelUp"));
        assertFalse(User.getInstance().isCreateRole);
    }

    @Test
    public void checkVersionIsOneOnlyAboveAppVersion() {
        MainActivity activity = startGranted();
        // The int widens to the double parameter; one above the app's version gives "1" and the
        // version itself gives "0".
        int version = Integer.parseInt(activity.getString(R.string.app_version));
        assertEquals("1", JSBridge.checkVersion(version + 1));
        assertEquals("0", JSBridge.checkVersion(version));
    }

    @Test
    public void openStoreUsesStoreAppOrElseWebPage() {
        MainActivity activity = startGranted();
        // With no store app registered in the shadow package manager nothing resolves it, so the
        // web page address is opened.
        JSBridge.openStore();
        assertEquals("https://play.google.com/store/apps/details?id=com.mmobay.ttf",
                shadowOf(activity).getNextStartedActivity().getDataString());
        Intent market = new Intent(Intent.ACTION_VIEW).setPackage("com.android.vending");
        market.setData(android.net.Uri.parse("market://details?id=com.mmobay.ttf"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        // Registering an app for the store intent makes it resolve, so the next openStore must
        // open the market address instead.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(market, store);
        JSBridge.openStore();
        assertEquals(market.getDataString(), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void exitFinishesOnlyWhenSdkShowsItsDialog() {
        MainActivity activity = startGranted();
        // With showExitDialog false the activity must stay open; with true, Sdk.exit reports
        // success through the exit notifier at once, and the activity must finish.
        QuickSDK.getInstance().setShowExitDialog(false);
        JSBridge.exitGame();
        assertFalse(activity.isFinishing());
        QuickSDK.getInstance().setShowExitDialog(true);
        JSBridge.exitGame();
        assertTrue(activity.isFinishing());
    }
}
