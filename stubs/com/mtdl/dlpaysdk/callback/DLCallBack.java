// Stand-in for the DLPay (掌灵云) SDK's result callback.
package com.mtdl.dlpaysdk.callback;

public interface DLCallBack {

    void dlPayResult(String payResultCode, String msg);
}
