/*
 * Hosts the game: it shows a splash, checks permissions, registers the QuickSDK callbacks and
 * calls Sdk.init, and only when init succeeds builds the LayaAir GameEngine and replaces the
 * content view with it. JSBridge holds a static reference to this activity, so script-side
 * requests reach login, pay, report, checkVersion, openStore and exitGame. Login results go back
 * through JSBridge.loginCallBack. Lifecycle events always go to Sdk, and go to the engine plugin
 * only after isLoad is set. A layout listener compares the content height with a stored baseline
 * and asks JSBridge to refresh the view when it changes.
 */
package ttf;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.mmobay.ttf.R;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity implements ViewTreeObserver.OnGlobalLayoutListener{
	/**
	 * Created and shown in onCreate; it is public static, so code outside this activity can reach
	 * the same dialog.
	 */
	public static SplashDialog mSplashDialog;//splash
	private FrameLayout mContentLayout;
	private IPlugin mPlugin = null;
	private IPluginRuntimeProxy mProxy = null;
	/**
	 * Becomes true only as the last step of initEngine; mPlugin stays null until then, so the
	 * lifecycle methods check this before calling into the engine.
	 */
	boolean isLoad = false;
	/**
	 * Holds the JSON from the most recent report call, replaced on each call even if parsing fails
	 * on a later key.
	 */
	private JSONObject reportObj = null;
	private String productCode  = "YOUR_PRODUCT_CODE";
	private String productKey = "YOUR_PRODUCT_KEY";
	/**
	 * Zero means no height has been measured yet; the runnable posted in onCreate stores the first
	 * real value, and onGlobalLayout ignores layouts until then.
	 */
	private float mHeight = 0;
	@Override
	public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults) {
		// Only the first requested permission's result is checked; a denial, or an interrupted
		// request (empty results), exits the process instead of running without the SDK.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			initQkNotifiers();
		} else {
			System.exit(0);
			finish();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content is set, and initEngine calls
		// setContentView later.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Set first, so bridge calls made from now on are routed to this instance.
		JSBridge.mMainActivity = this;
		mSplashDialog = new SplashDialog(this);
        mSplashDialog.showSplash();
		// 权限
		QuickSDK.getInstance().setIsLandScape(false);
		try {
			// SDK init starts here only when the permissions are already granted; otherwise
			// onRequestPermissionsResult decides, and it does not check the request code 1.
			if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
					&& ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
					&& ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				Log.i("ttf","onCreate: 初始化权限成功");
				initQkNotifiers();
			} else {
				Log.i("ttf","onCreate: 没有权限");
				ActivityCompat.requestPermissions(MainActivity.this,
						new String[] {Manifest.permission.GET_TASKS,Manifest.permission.SYSTEM_ALERT_WINDOW,
								Manifest.permission.WAKE_LOCK, Manifest.permission.INTERNET,Manifest.permission.ACCESS_NETWORK_STATE,
								Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS, Manifest.permission.READ_EXTERNAL_STORAGE,
								Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
								Manifest.permission.MODIFY_AUDIO_SETTINGS,Manifest.permission.ACCESS_WIFI_STATE,
								Manifest.permission.READ_PHONE_STATE,Manifest.permission.VIBRATE,
								Manifest.permission.REQUEST_INSTALL_PACKAGES},
						1);
			}
		} catch (Exception e) {
			// If the permission check itself throws, the same full permission list is requested,
			// so init still goes through onRequestPermissionsResult.
			Log.i("ttf","onCreate: 异常 继续申请");
			ActivityCompat.requestPermissions(MainActivity.this,
					new String[] {Manifest.permission.GET_TASKS,Manifest.permission.SYSTEM_ALERT_WINDOW,
							Manifest.permission.WAKE_LOCK, Manifest.permission.INTERNET,Manifest.permission.ACCESS_NETWORK_STATE,
							Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS, Manifest.permission.READ_EXTERNAL_STORAGE,
							Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
							Manifest.permission.MODIFY_AUDIO_SETTINGS,Manifest.permission.ACCESS_WIFI_STATE,
							Manifest.permission.READ_PHONE_STATE,Manifest.permission.VIBRATE,
							Manifest.permission.REQUEST_INSTALL_PACKAGES},
					1);
		}
		// Runs whatever the permission outcome, so Sdk.onCreate can come before Sdk.init has been
		// called.
		Sdk.getInstance().onCreate(this);
		mContentLayout = findViewById(android.R.id.content);
		// Posting queues the read behind the pending layout, so getHeight gives the measured size
		// rather than 0 from before layout.
		mContentLayout.post(new Runnable() {
			public void run() {
				Log.e("TTF==>", "width1==>" + mContentLayout.getWidth());
				Log.e("TTF==>", "height1==>" + mContentLayout.getHeight());
				mHeight = mContentLayout.getHeight();

			}
		});
		// Called on every layout pass of the content view for the life of the activity, together
		// with the mHeight baseline.
		mContentLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
		setNeedMenuKey();
	}
	@Override
	public void onGlobalLayout() {
		// Skips layouts that come before the posted runnable has recorded the baseline height.
		if (mHeight == 0.0){
			return;
		}
		Log.e("TTF==>", "onGlobalLayout");
		Log.e("TTF==>", "width2==>" + mContentLayout.getWidth());
		Log.e("TTF==>", "height2==>" + mContentLayout.getHeight());
		// Example: if the baseline is 1920 and the content shrinks to 1800, mHeight becomes 1800
		// and refreshView runs once; later layouts at 1800 do nothing until the height changes
		// again.
		if(mHeight != mContentLayout.getHeight()){
			mHeight = mContentLayout.getHeight();
			JSBridge.refreshView();
		}
	}
	/**
	 * All notifiers are set through chained setters before Sdk.init, so each callback is in place
	 * when the SDK reports. It is reached either from onCreate or from the permission result.
	 */
	private void initQkNotifiers() {
		// 配置 InitNotifier CP初始化和渠道SDK初始化
		QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
			// Init success is the only place the engine is built.
			@Override
			public void onSuccess() {
				//初始化游戏引擎
				initEngine();
				Log.i("ttf", "onSuccess: success");
			}
			// Nothing retries here, so the engine never loads and isLoad stays false.
			@Override
			public void onFailed(String arg0, String arg1) {
				Log.i("ttf", "onFailed: failed");
			}
		})
				.setLoginNotifier(new LoginNotifier() {// 配置登录回调
					@Override
					public void onSuccess(UserInfo userinfo) {
						// A null user is ignored, and the script side gets no login callback.
						if (userinfo != null) {
							// 登录成功
							int channelId = Extend.getInstance().getChannelType();
							JSBridge.setSdkChannelId(channelId);
							Log.i("ttf", "login success UserID:  " + userinfo.getUID() +" UserName: "+userinfo.getUserName()+" channelId: "+channelId);
							// The script receives
							// {"ret":0,"sdkData":{"uid","username","token","channelId"}}; if a put
							// throws, the partly filled object is still sent.
							JSONObject login_json = new JSONObject();
							try {
								//登陆返回JSON
								JSONObject login_data = new JSONObject();
								login_data.put("uid",userinfo.getUID());
								login_data.put("username",userinfo.getUserName());
								login_data.put("token",userinfo.getToken());
								login_data.put("channelId",channelId);

								login_json.put("ret",0);
								login_json.put("sdkData",login_data);
							}catch (JSONException e){
								Log.i("TTF","login_json错误");
							}
							JSBridge.loginCallBack(login_json.toString());
							setNeedMenuKey();
						}
					}
					@Override
					public void onCancel() {
						// 登录取消
						Log.i("ttf", "login cancel");
						// Cancel and failure both reopen the login UI, so the player stays at
						// login until it succeeds.
						login();
					}
					@Override
					public void onFailed(String code, String error) {
						// 登录失败
						Log.i("ttf", "login fail");
						login();
					}
				})
				.setLogoutNotifier(new LogoutNotifier() {
					@Override
					public void onSuccess() {
						Log.i("ttf", "logout success");
					}
					@Override
					public void onFailed(String code, String error) {
						Log.i("ttf", "logout fail");
					}
				})
				.setSwitchAccountNotifier(new SwitchAccountNotifier() {
					@Override
					public void onSuccess(UserInfo userinfo) {
						if (userinfo != null) {
							Log.i("ttf", "switch success");
							// A successful account switch relaunches the whole app instead of
							// updating the session in place.
							restartApp();
						}
					}
					@Override
					public void onFailed(String code, String error) {
						Log.i("ttf", "switch fail");
					}

					@Override
					public void onCancel() {
						Log.i("ttf", "switch cancel");
					}
				})
				.setPayNotifier(new PayNotifier() {
					@Override
					public void onSuccess(String cpOrderID, String quickOrderID,
										  String extrasParams) {
						// Payment results are only logged; nothing is passed back through
						// JSBridge.
						Log.i("ttf", "pay success");
					}
					@Override
					public void onCancel(String cpOrderID) {
						Log.i("ttf", "pay cancel");
					}
					@Override
					public void onFailed(String cpOrderID, String quickOrderID,
										 String error) {
						Log.i("ttf", "pay fail");
					}
				})
				.setExitNotifier(new ExitNotifier() {
					@Override
					public void onFailed(String code, String error) {
					}
					@Override
					public void onSuccess() {
						// Finishing leads to onDestroy, which forwards to Sdk and, once loaded, to
						// the engine.
						finish();
					}
				});

		// The result of init arrives asynchronously through the InitNotifier set above.
		Sdk.getInstance().init(this, productCode, productKey);
	}


	@Override
	protected void onStart() {
		super.onStart();
		Sdk.getInstance().onStart(this);
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		Sdk.getInstance().onRestart(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		Sdk.getInstance().onStop(this);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}
	@Override
	protected void onPause() {
		super.onPause();
		Sdk.getInstance().onPause(this);
		if(isLoad){
			mPlugin.game_plugin_onPause();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		Sdk.getInstance().onResume(this);
		if(isLoad){
			mPlugin.game_plugin_onResume();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Sdk.getInstance().onDestroy(this);
		if(isLoad){
			mPlugin.game_plugin_onDestory();
		}
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Sdk.getInstance().onNewIntent(intent);
	}
	//物理按键事件
	public boolean onKeyDown(int keyCode,KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	//初始化游戏引擎
	public void initEngine(){
		// The order matters: the proxy and options are set before game_plugin_init, the view is
		// taken only after init, and isLoad is set last. This lets the lifecycle methods start
		// driving the plugin only once it is fully built.
		mProxy = new RuntimeProxy(this);
		mPlugin = new GameEngine(this);
		mPlugin.game_plugin_set_runtime_proxy(mProxy);
		mPlugin.game_plugin_set_option("localize", "false");
		mPlugin.game_plugin_set_option("gameUrl", getString(R.string.gameurl_local));
		mPlugin.game_plugin_init(3);
		// The engine view goes into android.R.id.content, the same layout the global-layout
		// listener watches.
		setContentView(mPlugin.game_plugin_get_view());
		isLoad = true;
	}
	//登录
	public void login(){
		// The outcome comes back through the LoginNotifier set in initQkNotifiers.
		User.getInstance().login(this);
	}

	//充值
	public void pay(String orderInfoJson){
		// Every key read below is required: getString throws JSONException on a missing key, which
		// skips the whole payment and only logs it. "amount" must be an integer string; for
		// example "600" becomes 600 for both amount and price.
		try {
			JSONObject json_obj = new JSONObject(orderInfoJson);

			GameRoleInfo gameRoleInfo = new GameRoleInfo();//购买时角色信息

			//游戏的区服
			gameRoleInfo.setServerID(json_obj.getString("serverId"));
			//游戏的服务器名称
			gameRoleInfo.setServerName(json_obj.getString("serverName"));
			//游戏中的角色名称
			gameRoleInfo.setGameRoleName(json_obj.getString("userRoleName"));
			//游戏中的角色id
			gameRoleInfo.setGameRoleID(json_obj.getString("userRoleId"));
			//游戏中的角色等级
			gameRoleInfo.setGameUserLevel(json_obj.getString("userLevel"));
			//当前用户Vip等级
			gameRoleInfo.setVipLevel(json_obj.getString("nobleLevel"));
			//当前用户所属帮派
			gameRoleInfo.setPartyName(json_obj.getString("guildName"));
			gameRoleInfo.setGameBalance(json_obj.getString("scoreNum"));
			//添加角色创建时间
			gameRoleInfo.setRoleCreateTime(json_obj.getString("roleCreateTime"));
			OrderInfo orderInfo=new OrderInfo();
			orderInfo.setCpOrderID(json_obj.getString("cpOrderNo"));
			orderInfo.setGoodsName(json_obj.getString("goodsName"));
			orderInfo.setCount(1);//默认传 1
			orderInfo.setAmount(Integer.parseInt(json_obj.getString("amount")));
			orderInfo.setGoodsID(json_obj.getString("goodsId"));
			orderInfo.setGoodsDesc(json_obj.getString("desc"));
			orderInfo.setPrice(Integer.parseInt(json_obj.getString("amount")));//道具价格与金额保持一致
			//添加游戏回传参数
			orderInfo.setExtrasParams(json_obj.getString("extrasParams"));
			orderInfo.setCallbackUrl(json_obj.getString("callbackUrl"));
			Payment.getInstance().pay(this, orderInfo, gameRoleInfo);
		}catch (JSONException e){
			Log.i("TTF","pay_json错误");
		}
	}

	//上报角色信息
	public void report(String reportInfo){
		Log.i("TTF","reportInfo ===>>"+reportInfo);
		try {
			// Uses different key names from pay (nickName, userId, lvl, viplvl, createTime). An
			// "op" of exactly "createRole" reports a role creation; any other value is sent as an
			// update.
			reportObj = new JSONObject(reportInfo);
			boolean is_createdRole = "createRole".equals(reportObj.getString("op"));

			GameRoleInfo gameRoleInfo = new GameRoleInfo();//上报时角色信息
			//游戏的区服
			gameRoleInfo.setServerID(reportObj.getString("serverId"));
			//游戏的服务器名称
			gameRoleInfo.setServerName(reportObj.getString("serverName"));
			//游戏中的角色名称
			gameRoleInfo.setGameRoleName(reportObj.getString("nickName"));
			//游戏中的角色id
			gameRoleInfo.setGameRoleID(reportObj.getString("userId"));
			//游戏中的角色等级
			gameRoleInfo.setGameUserLevel(reportObj.getString("lvl"));
			//当前用户Vip等级
			gameRoleInfo.setVipLevel(reportObj.getString("viplvl"));
			//当前用户所属帮派
			gameRoleInfo.setPartyName(reportObj.getString("guildName"));
			gameRoleInfo.setGameBalance(reportObj.getString("scoreNum"));//当前货币数
			//添加角色创建时间
			gameRoleInfo.setRoleCreateTime(reportObj.getString("createTime"));

			gameRoleInfo.setPartyId(reportObj.getString("guildId"));
			// Gender, guild role id, profession id and name, and friend list are fixed values, not
			// taken from the JSON.
			gameRoleInfo.setGameRoleGender("0");//角色性别
			gameRoleInfo.setGameRolePower(reportObj.getString("combat"));//角色的游戏战力
			gameRoleInfo.setPartyRoleId("0");//角色所在公会中的ID
			gameRoleInfo.setPartyRoleName(reportObj.getString("guildPosition"));//角色在所在公会中的名称
			gameRoleInfo.setProfessionId("0");//角色职业ID
			gameRoleInfo.setProfession("");//角色职业名称
			gameRoleInfo.setFriendlist("无");//角色的好友列表

			User.getInstance().setGameRoleInfo(this, gameRoleInfo, is_createdRole);
		}catch (JSONException e){
			Log.i("TTF","report_json错误"+e);
		}
	}
	//檢查版本號
	public String checkVersion(double versionCode){
		// app_version is an integer string resource. Example: with "12", a versionCode of 13
		// returns "1" and a versionCode of 12 returns "0". The result is a string for the script
		// side.
		return versionCode > Integer.parseInt(getString(R.string.app_version)) ? "1" : "0";
	}

	public void openStore() {
		try {
			// Tries the store app first with a market URI; if no activity resolves it, opens the
			// web page for the same package id. Any exception is only printed.
			String packageName = getPackageName();
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=" + packageName));
			intent.setPackage("com.android.vending");
			if (intent.resolveActivity(getPackageManager()) != null) {
				startActivity(intent);
			} else {
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
				startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//退出游戏
	public void exitGame(){
		// Exit runs only when the SDK reports that it shows its own exit dialog; otherwise this
		// does nothing. The result goes to the ExitNotifier.
		if (QuickSDK.getInstance().isShowExitDialog()) {
			Sdk.getInstance().exit(this);
		}
	}

	//重启游戏
	private void restartApp(){
		// Finishes the activity, starts the launcher intent, then kills the process, so the
		// relaunched game starts in a new process without this one's static state.
		this.finish();
		Intent intent = getBaseContext()
				.getPackageManager()
				.getLaunchIntentForPackage(getBaseContext().getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		Process.killProcess(Process.myPid());
	}

	@SuppressLint("NewApi")
	private void setNeedMenuKey() {
		// Nothing is done below Ice Cream Sandwich.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			return;
		}
		// Up to Lollipop, the window flag is read by reflection and added; newer versions use the
		// hidden method below. Any failure is only printed and the window is left unchanged.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
			try {
				int flagNeedsMenuKey = WindowManager.LayoutParams.class.getField("FLAG_NEEDS_MENU_KEY").getInt(null);
				getWindow().addFlags(flagNeedsMenuKey);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
		} else {
			// Window.setNeedsMenuKey is hidden, so it is called by reflection
			try {
				Method method = Window.class.getDeclaredMethod("setNeedsMenuKey", int.class);
				method.setAccessible(true);
				int needsMenuSetTrue = WindowManager.LayoutParams.class.getField("NEEDS_MENU_SET_TRUE").getInt(null);
				method.invoke(getWindow(), needsMenuSetTrue);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}
}
