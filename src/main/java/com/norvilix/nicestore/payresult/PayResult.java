/*
 * Holds a result string unparsed, exactly as passed to the constructor.
 */
package com.norvilix.nicestore.payresult;

public class PayResult {
    public String rawResult;

    public PayResult(String result) {
        this.rawResult = result;
    }
}
