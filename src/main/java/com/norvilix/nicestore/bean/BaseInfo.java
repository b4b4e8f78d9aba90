/*
 * Base bean for server answers: it holds the shared envelope fields and one static parser. There
 * are two separate success checks. code tells whether the request went through, and resultCode
 * whether the operation itself worked, so an answer can pass the first and fail the second.
 */
package com.norvilix.nicestore.bean;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.Serializable;

/**
 * Envelope of every response: {"code":"0","msg":"…","resultCode":"0","data":…}. Subclasses add
 * their own data field; Gson fills the fields by name.
 * Serializable so that beans passed as intent extras keep the fields they inherit.
 */
public class BaseInfo implements Serializable {

    /**
     * One Gson instance can be shared across threads, so a single one serves every parse.
     */
    private static final Gson GSON = new Gson();

    /**
     * "0" means the request succeeded; other codes are handled by the callers (see ResultCodeFilter).
     */
    private String code;
    private String msg;
    /**
     * Outcome of the operation itself, "0" on success (WeChat login/register, parent lookup,
     * refund submit).
     */
    private String resultCode;

    /**
     * Parses a response body into the given bean class. Returns null when the body is not valid
     * JSON for it, so callers only need a null check.
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public String getResultCode() {
        return resultCode;
    }

    public boolean isRequestSuccess() {
        // Compares the string with "0", so a null code gives false, and so does "00".
        return "0".equals(code);
    }

    public boolean isResultSuccess() {
        // Same rule as isRequestSuccess, applied to resultCode: null or any other text gives
        // false.
        return "0".equals(resultCode);
    }
}
