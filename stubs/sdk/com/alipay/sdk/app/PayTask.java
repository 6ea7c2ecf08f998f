// Stand-in for the Alipay SDK class PayTask, not the vendor SDK: no payment is made. pay answers at
// once as Alipay does for a cancelled order (resultStatus 6001), or, only after a test called
// setPaidForTest(true), as paid (resultStatus 9000) echoing the order string.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile boolean paid;

    /** Test hook: true makes pay answer paid. */
    public static void setPaidForTest(boolean isPaid) {
        paid = isPaid;
    }

    public PayTask(Activity activity) {
    }

    /**
     * This returns at once on any thread, whereas the Alipay SDK's pay blocks until the user
     * leaves its pay screen.
     */
    public String pay(String orderInfo) {
        if (paid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
