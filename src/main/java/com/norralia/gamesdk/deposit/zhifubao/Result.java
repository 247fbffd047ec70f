/*
 * Takes the resultStatus value out of a semicolon-separated answer: for
 * "resultStatus={9000};memo={}" it keeps "9000", and null input, or no matching part, leaves the
 * status null.
 */
package com.norralia.gamesdk.deposit.zhifubao;

/**
 * Alipay's answer from PayTask.pay: resultStatus={9000};memo={...};result={...}
 */
public class Result {

    private static final String RESULT_STATUS = "resultStatus={";

    private String resultStatus;

    public Result(String raw) {
        if (raw == null)
            return;
        for (String part : raw.split(";")) {
            if (part.startsWith(RESULT_STATUS) && part.endsWith("}")) {
                resultStatus = part.substring(RESULT_STATUS.length(), part.length() - 1);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
