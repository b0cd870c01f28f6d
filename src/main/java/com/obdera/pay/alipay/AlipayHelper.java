package com.obdera.pay.alipay;

/**
 * The Alipay steps: the server signs the order (Payer), then the Alipay SDK pays it. Stand-in for
 * the Alipay SDK: it answers "6001" (not paid) unless a test sets another result.
 */
public class AlipayHelper {

    /** Gets the signed order string from the server. */
    public interface Payer {
        void payByAlipay(Callback callback);
    }

    public interface Callback {
        void onSuccess(String signBack);

        void onFail();
    }

    /** "9000" paid; anything else not. */
    private static String sdkResult = "6001";

    /** Only a test sets what the stand-in SDK answers. */
    static void setResultForTest(String resultStatus) {
        sdkResult = resultStatus;
    }

    /** Pays a signed order through the SDK: its result status. */
    public static String pay(String signedOrder) {
        return sdkResult;
    }
}
