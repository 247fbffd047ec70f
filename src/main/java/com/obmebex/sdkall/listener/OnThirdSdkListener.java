/*
 * Callbacks the game gets for init, login, logout, exit and payment; both failure callbacks carry
 * a message and a code.
 */
package com.obmebex.sdkall.listener;

import com.obmebex.sdkall.entity.CallbackInfo;

/**
 * The game's listener: handed in once through AllMainRequest.setTargetsdkListener.
 */
public interface OnThirdSdkListener {

    void onInitSucces();

    void onLoginSuccess(CallbackInfo info);

    void onLoginFail(String msg, int code);

    void onLogoutSuccess();

    void onExitSuccess();

    void onPaySuccess(String orderId);

    void onPayFail(String msg, int code);
}
