// Stand-in for Alipay's PayTask: no Alipay service runs here; it answers unpaid (6001, cancelled) unless a test
// set a result status with setNextResult, which answers the next pay() only.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static String nextResultStatus;

    public PayTask(Activity activity) {
    }

    // for tests: the resultStatus the next pay() answers (e.g. "9000" for paid)
    public static synchronized void setNextResult(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    // blocking, called on a worker thread; answers in Alipay's "resultStatus={..};memo={..};result={..}" form
    public String pay(String orderInfo) {
        String status;
        synchronized (PayTask.class) {
            status = nextResultStatus;
            nextResultStatus = null;
        }
        if (status == null) {
            return "resultStatus={6001};memo={用户取消};result={}";
        }
        return "resultStatus={" + status + "};memo={};result={" + orderInfo + "}";
    }
}
