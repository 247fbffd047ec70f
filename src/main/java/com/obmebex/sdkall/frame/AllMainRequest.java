/*
 * Base class that each platform integration extends. It keeps the game's context and listener and
 * a shared PlatformInfo, and it offers a token check through Api, a loading dialog and a
 * login-state check. Subclasses implement the init, login, logout, pay and exit hooks and the two
 * reply callbacks. After checkTokenByServer, Api calls one of those callbacks, loadData2 or
 * loadEmptyData2, on the main thread. Every other hook is an empty default, or returns false or
 * null, until a subclass overrides it.
 */
package com.obmebex.sdkall.frame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obmebex.sdkall.entity.Args;
import com.obmebex.sdkall.entity.ChargeResult;
import com.obmebex.sdkall.entity.PlatformInfo;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.listener.OnThirdSdkListener;
import com.obmebex.sdkall.request.Api;
import com.obmebex.sdkall.response.Response;
import com.norralia.gamesdk.UserDeclare;
import com.norralia.gamesdk.util.DialogUtil;

/**
 * Base of a platform request: holds the game's context and listener, runs the token check and a loading
 * dialog, and declares the hooks the game calls.
 */
public abstract class AllMainRequest {
    /**
     * Used by the dialog, the token check and isLogin; setcurrentmCtx is empty here, so it stays
     * the constructor's context unless a subclass changes it.
     */
    protected Context mCtx;
    /**
     * Null until the game calls sdkRoleInfo.
     */
    protected RoleInfos roleInfos;
    /**
     * Null until setTargetsdkListener runs; the abstract hooks get their listener as an argument
     * instead of reading this field.
     */
    private OnThirdSdkListener targetsdkListener;
    /**
     * Made once per request object, and getplatformInfo hands out this same instance, so callers
     * fill it in place.
     */
    private PlatformInfo platformInfo = new PlatformInfo();
    /**
     * Created on the first showDialog; calling hideDialog before that does nothing.
     */
    private DialogUtil dialogUtil;

    public AllMainRequest(Context mCtx) {
        this.mCtx = mCtx;
    }

    public void setTargetsdkListener(OnThirdSdkListener listener) {
        this.targetsdkListener = listener;
    }

    public OnThirdSdkListener getTargetsdkListener() {
        return targetsdkListener;
    }

    public PlatformInfo getplatformInfo() {
        return platformInfo;
    }

    /** The reply comes back as loadData2(1, LoginResponse); code 15 means the token is valid. */
    public void checkTokenByServer(Args args) {
        // Api posts on its own thread, so this returns at once. A missing or unparsable reply goes
        // to loadEmptyData2 as a LoginResponse with code 0 and a null message.
        Api.create().checkToken(mCtx, args, 1, this);
    }

    public void showDialog(String msg) {
        // Created lazily and then reused, so repeated calls show the same dialog object instead of
        // stacking new ones.
        if (dialogUtil == null) {
            dialogUtil = new DialogUtil(mCtx);
        }
        dialogUtil.showLoadingDialod(msg);
    }

    public void hideDialog() {
        if (dialogUtil != null) {
            dialogUtil.dismissDialod();
        }
    }

    public boolean isLogin() {
        // Login state is read from UserDeclare for this context, not from any field of this
        // object.
        return UserDeclare.isLogin(mCtx);
    }

    public abstract void doThridInit(OnThirdSdkListener listener);

    public abstract void doThirdLogin(OnThirdSdkListener listener);

    public abstract void doThridLogout(OnThirdSdkListener listener);

    public abstract void doThirdPay(QYPayInfo payInfo, ChargeResult chargeResult, OnThirdSdkListener listener);

    public abstract void doThridExit(OnThirdSdkListener listener);

    /** A back-end reply with a code. */
    public abstract void loadData2(int what, Response o);

    /** No reply from the back end. */
    public abstract void loadEmptyData2(int what, Response o);

    public void sdkRoleInfo(RoleInfos roleInfos) {
        this.roleInfos = roleInfos;
    }

    public void sdkSwitchUser() {
    }

    public void showFlaot(Activity currentAct) {
    }

    public void hideFlaot(Activity currentAct) {
    }

    public void setcurrentmCtx(Activity currentAct) {
    }

    public void saveChargeData(Boolean isSuc) {
    }

    public boolean isexitbyExitView() {
        // False unless a subclass overrides it.
        return false;
    }

    public void doThridOpenForumPage(Activity mActivity) {
    }

    public void doThridOpenForumScene(Activity mActivity, String sId) {
    }

    public String getSDKVersionName() {
        return null;
    }

    public String getTargetPlatgormId() {
        return null;
    }

    public void onNewIntent(Activity currentAct, Intent intent) {
    }

    public void onActivityResult(Activity currentAct, int requestCode, int resultCode, Intent data) {
    }

    public void onStart(Activity currentAct) {
    }

    public void onResume(Activity currentAct) {
    }

    public void onPause(Activity currentAct) {
    }

    public void onStop(Activity currentAct) {
    }

    public void onReStart(Activity currentAct) {
    }

    public void sdkDestroy() {
    }
}
