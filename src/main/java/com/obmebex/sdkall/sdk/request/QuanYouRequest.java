/*
 * Connects a third-party game SDK to the AllMainRequest framework as a single shared instance.
 * Construction registers a receiver for "pay_result" broadcasts and installs itself as the default
 * uncaught-exception handler. Login opens LoginActivity, and its callback sends the user's fields
 * as JSON to the server; the reply comes back in loadData2 with what 1. Payment opens either
 * PayPageFragment or BillingManager. A "success" broadcast then triggers a server order check,
 * whose reply in loadData2 with what 4 decides between success and failure. The fields user,
 * orderId and roles carry state from each step to its callback.
 */
package com.obmebex.sdkall.sdk.request;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import cn.shumaguo.net.http.AjaxParams;

import com.mtdl.dlpaysdk.activity.DLPayManager;
import com.obmebex.sdkall.constants.Constants;
import com.obmebex.sdkall.entity.Args;
import com.obmebex.sdkall.entity.CallbackInfo;
import com.obmebex.sdkall.entity.ChargeResult;
import com.obmebex.sdkall.entity.CheckPayResult;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.frame.AllMainRequest;
import com.obmebex.sdkall.listener.OnThirdSdkListener;
import com.obmebex.sdkall.request.Api;
import com.obmebex.sdkall.response.CheckPayResponse;
import com.obmebex.sdkall.response.LoginResponse;
import com.obmebex.sdkall.response.Response;
import com.obmebex.sdkall.sdk.fragment.PayPageFragment;
import com.obmebex.sdkall.utils.LogUtil;
import com.obmebex.sdkall.utils.Utils;
import com.norralia.gamesdk.ExitActivity;
import com.norralia.gamesdk.LoginActivity;
import com.norralia.gamesdk.RealNameActivity;
import com.norralia.gamesdk.UserDeclare;
import com.norralia.gamesdk.entity.User;
import com.norralia.gamesdk.floats.FloatManager;
import com.norralia.gamesdk.interfa.IExitEventsListener;
import com.norralia.gamesdk.interfa.IHandleResult;
import com.norralia.gamesdk.interfa.ITopSDKEventsListener;
import com.norralia.gamesdk.manager.BillingManager;
import com.norralia.gamesdk.manager.UserManager;
import com.norralia.gamesdk.view.FangchenmiDialog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QuanYouRequest extends AllMainRequest implements Thread.UncaughtExceptionHandler {
    public final static String TAG = "QuanYouRequest";
    private String[] denied;
    private Thread.UncaughtExceptionHandler defaultHandler;

    String username;
    IHandleResult handleResult;
    UserManager userManager;

    /**
     * Private, so instances come only from getInstance. Debug and log flags are turned off and the
     * channel is read from manifest meta-data "com_game_channel". The receiver is registered on
     * mCtx and unregistered again in sdkDestroy.
     */
    private QuanYouRequest(Context mCtx) {
        super(mCtx);
        Constants.getInstance().setDebug(false);
        Constants.getInstance().setLogFalg(false);
        Constants.channel = Utils.getMetaData(mCtx, "com_game_channel");

        broadcast = new PayReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(PAY_RECEIVER_ACTION);
        mCtx.registerReceiver(broadcast, filter);
        LogUtil.log("====== register =====");
        // The previous handler is saved before this one replaces it, so uncaughtException can pass
        // the crash on instead of swallowing it.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        DLPayManager.isDebugOn(true);
    }

    private static QuanYouRequest instance;

    /**
     * Creates the instance on first call and keeps that first context. Later contexts are ignored
     * until sdkDestroy clears instance. The context is later cast to Activity, so it must be one.
     */
    public static QuanYouRequest getInstance(Context mCtx) {
        Log.e(TAG, "----------------------- QuanYouRequest getInstance -------------------------");
        if (instance == null) {
            instance = new QuanYouRequest(mCtx);
        }
        return instance;
    }

    @Override
    public void doThridInit(OnThirdSdkListener listener) {
        Log.e(TAG, "----------------------- QuanYouRequest init -------------------------");
        // Init only copies yysqp from the platform info and reports success at once.
        Constants.testStr = getplatformInfo().yysqp;
        listener.onInitSucces();
    }


    @Override
    public void doThirdLogin(final OnThirdSdkListener listener) {
        Log.e(TAG, "----------------------- QuanYouRequest login -------------------------");
        // Login starts only when UserDeclare.isLoginActivity() is false. The outcome arrives
        // through loginCallBack, not through listener.
        if (!UserDeclare.isLoginActivity()) {
            LoginActivity.login(10001, loginCallBack, (Activity) mCtx);
        }
    }

    @Override
    public void doThridLogout(OnThirdSdkListener listener) {
        // Logout only notifies the target listener and makes no call into the third-party SDK.
        getTargetsdkListener().onLogoutSuccess();
    }

    /**
     * user is set by loginCallBack and read by loadData2 case 1. orderId is set by doThirdPay and
     * read by checkpay and PaySuc.
     */
    User user;
    String orderId;
    /**
     * Starts as an empty RoleInfos, so a payment made before any sdkRoleInfo call uses its default
     * server and role values.
     */
    RoleInfos roles = new RoleInfos();

    @Override
    public void doThirdPay(final QYPayInfo payInfo, final ChargeResult chargeResult,
                           final OnThirdSdkListener listener) {
        LogUtil.log("payInfo =" + payInfo);
        LogUtil.log("chargeResult =" + chargeResult);
        // Stored first so the checkpay triggered by a later success broadcast queries this order.
        orderId = chargeResult.orderId;
        int realcheck = UserManager.realcheck;
        LogUtil.log("lof_>>>>>>>" + realcheck);
        // When UserManager.realcheck is 0 and RealNameActivity.isRealCheck is false, the real-name
        // screen opens instead. This payment is not resumed afterwards, so the game must call pay
        // again.
        if (realcheck == 0 && RealNameActivity.isRealCheck == false) {
            LoginActivity.startRealName((Activity) mCtx);
        } else {
            String mFlag = com.norralia.gamesdk.util.Constants.mFlag;
            LogUtil.log("flag====>>>" + mFlag);
            // A flag of "0" or empty selects the in-app pay page; any other value passes the order
            // to BillingManager.
            if (mFlag.equals("0") || mFlag.equals("")) {
                // Fields joined with '#' in this order: user name, game name (meta-data
                // "com_game_name"), server id, channel, role id, role name, money and order id.
                // For example, money 6 and order A100 make the string end in "#6#A100".
                String str = LoginActivity.qianyouUserName + "#" + Utils.getMetaData(mCtx, "com_game_name") + "#"
                        + roles.getServerId() + "#" + Constants.channel + "#" + roles.getRoleId() + "#" + roles.getRoleName()
                        + "#" + chargeResult.money + "#" + orderId;
                LogUtil.log("str--->>>" + str);
                FragmentManager manager = ((Activity) mCtx).getFragmentManager();

                PayPageFragment payPage = new PayPageFragment();
                Bundle bundle = new Bundle();
                bundle.putString("pay", str);
                payPage.setArguments(bundle);
                payPage.show(manager, "payPage");

            } else {
                // Money is turned into a string by concatenating it with "".
                BillingManager.pay((Activity) mCtx, chargeResult.orderId, "" + chargeResult.money, roles.getServerId(), roles.getRoleId(), roles.getRoleName());
            }
        }
    }

    @Override
    public void doThridExit(OnThirdSdkListener listener) {
        // onExitSuccess is reported only when the exit screen fires its listener; otherwise
        // nothing is reported.
        ExitActivity.exit(mCtx, new IExitEventsListener() {
            @Override
            public void onExitEventDispatch() {
                getTargetsdkListener().onExitSuccess();
            }
        });
    }

    @Override
    public void sdkRoleInfo(RoleInfos roleInfo) {
        // The base class sees every update, including null, before the null check returns.
        super.sdkRoleInfo(roleInfo);
        if (roleInfo == null) {
            return;
        }
        // Stored before the switch, so any infoType, even an unknown one, updates the role data
        // used by doThirdPay.
        roles = roleInfo;
        int infoType = roleInfo.getInfoType();
        // Type 0 reports the role, 1 the server and 2 the level. Cases 0 and 1 both skip the call
        // when the server id is null, even though case 0 passes only role fields.
        switch (infoType) {
            case 0:
                if (roleInfo.getServerId() != null) {
                    UserManager.setRole(mCtx, roleInfo.getRoleId(), roleInfo.getRoleName());
                }
                break;
            case 1:

                if (roleInfo.getServerId() != null) {
                    UserManager.setServer(mCtx, roleInfo.getServerId(), roleInfo.getServerName());
                }
                break;
            case 2:
                // Exceptions from setRank are printed and swallowed, so a level report never
                // propagates to the caller.
                try {

                    UserManager.setRank(mCtx, roleInfo.getRoleLevel());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

    }

    /**
     * The result code is not examined. When the "user" extra is missing, nothing happens, so a
     * cancelled login sends no callback to the target listener.
     */
    ITopSDKEventsListener loginCallBack = new ITopSDKEventsListener() {

        @Override
        public void onEventDispatch(int code, Intent data) {
            user = (User) data.getSerializableExtra("user");
            if (user!=null) {
                Log.e("isGone","1"+ UserManager.visibleFloat);
                LogUtil.log("登录成功回调执行-->>" + user.toString());
                LogUtil.log("Sdk-" + "" + "user-->" + user.toString());
                String userid = user.getUserid();
                String openuid = user.getOpenuid();
                String nickname = user.getNickname();
                String sex = user.getSex();
                String logintime = user.getLogintime();
                String yyUserChannel = user.getYyUserChannel();
                String yyUserCps = user.getYyUserCps();
                String Sign = user.getSign();
                // cp_channel is replaced only by a non-empty user channel; otherwise its earlier
                // value stays.
                if (yyUserChannel != null && !yyUserChannel.equals("")) {
                    Constants.cp_channel = yyUserChannel;
                }
                // The float view is shown unless visibleFloat is "0", using
                // LoginActivity.floatContext rather than mCtx.
                if (!UserManager.visibleFloat.equals("0")) {
                    FloatManager.getInstance((Activity) LoginActivity.floatContext).showFloatView();
                }
                // The real-name screen opens, but the token check below still runs, so login can
                // finish while that screen is showing.
                if (UserManager.realcheck == 0) {
                    LoginActivity.startRealName((Activity) mCtx);
                }
                // The server's reply to this check is handled in loadData2 under what 1.
                checkToken(userid, openuid, nickname, sex, logintime, yyUserChannel, yyUserCps, Sign);
            }

        }
    };


    /**
     * Wraps the JSON string in Args.args for the base class's checkTokenByServer.
     */
    private void checkToken(String userid, String openuid, String nickname, String sex, String logintime, String yyUserChannel, String yyUserCps, String Sign) {
        Args args = new Args();
        String str = getJsonStr(userid, openuid, nickname, sex, logintime, yyUserChannel, yyUserCps, Sign);
        args.args = str;
        checkTokenByServer(args);
    }

    /**
     * Prefixing with "" keeps the channel and cps keys present, with the value "null" when absent.
     * Other null values drop their key, since JSONObject.put with null removes it. On
     * JSONException the method returns "".
     */
    private String getJsonStr(String userid, String openuid, String nickname, String sex, String logintime, String yyUserChannel, String yyUserCps, String Sign) {
        String str = "";
        JSONObject obj = new JSONObject();
        try {
            obj.put("userid", userid);
            obj.put("openuid", openuid);
            obj.put("nickname", nickname);
            obj.put("sex", sex);
            obj.put("logintime", logintime);
            obj.put("yyUserChannel", "" + yyUserChannel);
            obj.put("yyUserCps", "" + yyUserCps);
            obj.put("Sign", Sign);
            str = obj.toString();
            LogUtil.log("obj--->>>" + str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }


    /**
     * Reports the stored orderId, which is the last order passed to doThirdPay.
     */
    public void PaySuc() {
        LogUtil.log("PaySuc");
        getTargetsdkListener().onPaySuccess(orderId);
    }

    /**
     * Uses the same message and code -1 as a failed pay broadcast.
     */
    public void PayFail() {
        LogUtil.log("PayFail");
        getTargetsdkListener().onPayFail("支付未完成", -1);
    }

    @Override
    public void loadEmptyData2(int what, Response o) {
        // Only closes the progress dialog and logs; no listener is notified.
        hideDialog();
        LogUtil.log("--- loadEmptyData2 callback ---" + o.toString());
    }

    @Override
    public void loadData2(int what, Response o) {
        hideDialog();
        LogUtil.log("----------- TargetRequest callback -----------");
        LogUtil.log("response code:" + o.getCode() + " | msg:" + o.getMessage() + " | what:" + what);

        // what tells the requests apart: 4 is the order check sent by checkpay, and 1 is handled
        // as the login-token reply.
        switch (what) {

            case 4:
                // The cast assumes what 4 always carries a CheckPayResponse; money is read only
                // for logging.
                CheckPayResult checkPayResult = ((CheckPayResponse) o).getData();
                LogUtil.log("checkPayResult-->>" + checkPayResult.toString());
                String oid = checkPayResult.getOid();
                String ostatus = checkPayResult.getOstatus();
                final double money = checkPayResult.getMoney();
                LogUtil.log("oid-->>" + oid);
                LogUtil.log("ostatus-->>" + ostatus);
                LogUtil.log("money-->>" + money);

                // Success needs code 15, ostatus "1" and a non-empty oid, and reports the server's
                // oid rather than the stored orderId. Code 15 with ostatus "0" gives
                // onPayFail("支付取消", -35).
                if (o.getCode() == 15) {
                    if ("1".equals(ostatus) && !TextUtils.isEmpty(oid)) {
                        getTargetsdkListener().onPaySuccess(oid);
                    } else {//未支付
                        getTargetsdkListener().onPayFail("支付取消", -35);
                    }
                } else {
                    getTargetsdkListener().onPayFail("支付取消", -35);
                }

                break;
            case 1:
                CallbackInfo callbackInfo = new CallbackInfo();
                LogUtil.log("args-->>" + ((LoginResponse) o).getData().getArgs().toString());
                // With code 15, both ids are set to the third-party user id saved by
                // loginCallBack.
                if (o.getCode() == 15) {
                    callbackInfo.userId = user.getUserid();
                    callbackInfo.platformUserId = user.getUserid();
                    LogUtil.log("check token back--->>>" + callbackInfo.userId + " | " + callbackInfo.platformUserId);
                    getTargetsdkListener().onLoginSuccess(callbackInfo);
                } else {
                    // On failure a dialog is shown, then the server's message and code go to
                    // onLoginFail.
                    showDialog("初始化...");
                    getTargetsdkListener().onLoginFail(o.getMessage(), o.getCode());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Must follow doThirdPay, which sets orderId. isMid is fixed at "0", and the reply arrives in
     * loadData2 under what 4.
     */
    public void checkpay() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("oid", orderId);
        map.put("isMid", "0");
        Api.create().checkPay((Activity) mCtx,
                getParams(map), 4);
    }


    @Override
    public void showFlaot(Activity currentAct) {
        // Ignores currentAct and only calls isLogin().
        isLogin();

    }

    @Override
    public void hideFlaot(Activity currentAct) {

    }

    @Override
    public void setcurrentmCtx(Activity currentAct) {

    }

    @Override
    public void saveChargeData(Boolean isSuc) {

    }

    @Override
    public boolean isexitbyExitView() {
        // Fixed at true; doThridExit shows the SDK's own ExitActivity.
        return true;
    }

    @Override
    public void doThridOpenForumPage(Activity mActivity) {
    }

    @Override
    public void doThridOpenForumScene(Activity mActivity, String sId) {
    }

    @Override
    public String getSDKVersionName() {
        // Both the version and the platform id come from QYConstants.
        return QYConstants.SDK_VERSION;
    }

    @Override
    public String getTargetPlatgormId() {
        return QYConstants.PLATFORM_ID;
    }

    /**
     * 对话框
     */
    FangchenmiDialog mDialog;
    Handler handler;
    String visableString;
    private static boolean isGone = false;

    @Override
    public void onNewIntent(Activity currentAct, Intent intent) {

    }

    @Override
    public void onActivityResult(Activity currentAct, int requestCode,
                                 int resultCode, Intent data) {
        // Only delegates to the base class.
        super.onActivityResult(currentAct, requestCode, resultCode, data);

    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        LogUtil.log("---->>>uncaughtException:" + ex);
        // With no previous handler the exception is only logged.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    @Override
    public void onStart(Activity currentAct) {
        LogUtil.log("===================== is onStart() ======================");
    }

    @Override
    public void onResume(Activity currentAct) {
        LogUtil.log("===================== is onResume() ======================");
    }

    @Override
    public void onPause(Activity currentAct) {
        LogUtil.log("===================== is onPause() ======================");
    }

    @Override
    public void onStop(Activity currentAct) {
    }

    @Override
    public void sdkDestroy() {
        LogUtil.log("===================== is sdkDestroy() ======================");
        // Unregisters the receiver registered in the constructor. Clearing instance makes the next
        // getInstance build a fresh object with a new receiver and handler.
        mCtx.unregisterReceiver(broadcast);
        instance = null;
    }

    @Override
    public void onReStart(Activity currentAct) {
        LogUtil.log("===================== is onReStart() ======================");
    }

    @Override
    public void sdkSwitchUser() {
        // Reports logout first, then reopens login with the same callback and request code,
        // without the isLoginActivity check used by doThirdLogin.
        getTargetsdkListener().onLogoutSuccess();
        LoginActivity.login(10001, loginCallBack, (Activity) mCtx);
    }

    PayReceiver broadcast;
    /**
     * Only broadcasts with this action reach onReceive through the registered filter.
     */
    private static final String PAY_RECEIVER_ACTION = "pay_result";

    class PayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.log("=============== pay 1 ===============");
            String action = intent.getAction();
            if (action.equals(PAY_RECEIVER_ACTION)) {
                LogUtil.log("=============== pay 2 ===============");
                String msg = intent.getStringExtra("msg");
                LogUtil.log(" pay 1 msg =" + msg);
                // A "success" message does not report success directly; it triggers a server order
                // check. Any other message, including a missing one, reports failure with -1.
                if ("success".equals(msg)) {
                    LogUtil.log("=============== pay success ===============");
                    checkpay();
                } else {
                    getTargetsdkListener().onPayFail("支付未完成", -1);
                    LogUtil.log("=============== pay fail ===============");
                }
            }
        }
    }

    /**
     * Each key and value is turned into a string with "", so a null value is sent as "null".
     * HashMap iteration order decides the order of the parameters.
     */
    private AjaxParams getParams(HashMap<String, Object> map) {
        AjaxParams params = new AjaxParams();
        Iterator iter = map.entrySet().iterator();
        System.out.println("=================================================================");
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Object key = entry.getKey();
            Object val = entry.getValue();
            LogUtil.log(key + " : " + val + "   ");
            params.put("" + key, "" + val);
        }
        System.out.println("=================================================================");
        return params;
    }


}
