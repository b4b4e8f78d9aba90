/*
 * Copies three entries of a payment result map into fields and exposes the status and message.
 */
package com.norvilix.nicestore.pay;

import java.util.Map;

/**
 * The map PayTask.payV2 answers: resultStatus ("9000" paid), result and memo (the message).
 */
public class AlipayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public AlipayResult(Map<String, String> rawResult) {
        // A missing key leaves its field null; a null map throws here.
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultMessage() {
        return memo;
    }

    @Override
    public String toString() {
        // Null fields print as "null" through string concatenation.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
