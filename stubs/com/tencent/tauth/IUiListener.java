// Stand-in for the QQ SDK's IUiListener (the three methods LoginActivity's BaseUiListener implements).
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onCancel();

    void onError(UiError error);
}
