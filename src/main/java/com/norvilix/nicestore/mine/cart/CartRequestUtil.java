/*
 * Helpers that build cart request data. toJson turns each cart into a CartRequestBean holding only
 * its id and title, and serializes the list as a JSON array with Gson. encrypt passes the JSON
 * through CodecUtils.xorToHex with a fixed secret, gzips the resulting text and returns the bytes
 * as a string. encryptWithSalt returns the MD5 hex of the secret, then the data, then the secret
 * again.
 */
package com.norvilix.nicestore.mine.cart;

import com.google.gson.Gson;
import com.norvilix.nicestore.bean.CartRequestBean;
import com.norvilix.nicestore.bean.MyAliCartInfo;
import com.norvilix.nicestore.util.CodecUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class CartRequestUtil {
    public static String toJson(List<MyAliCartInfo> carts){
        List<CartRequestBean> datas = new ArrayList<CartRequestBean>();
        for(MyAliCartInfo cart : carts) {
            CartRequestBean data = new CartRequestBean();
            data.numIid = cart.getId();
            data.title = cart.getTitle();
            datas.add(data);
        }

        Gson serializer = new Gson();
        return serializer.toJson(datas);
    }

    public static String encrypt(String jsonData){
        String secret = "CART_SECRET_PLACEHOLDER";
        String xorHex = CodecUtils.xorToHex(jsonData, secret);
        // getBytes() with no argument uses the platform default charset.
        byte[] gzipData = CodecUtils.gzipCompress(xorHex.getBytes());

        String data = "";
        try {
            // ISO-8859-1 maps each byte to exactly one char, so the gzip bytes can be recovered
            // from the string unchanged. If the charset lookup fails, the method returns an empty
            // string.
            data = new String(gzipData, "ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return data;
    }

    public static String encryptWithSalt(String cartData){
        String secret = "CART_SECRET_PLACEHOLDER";
        String saltedData = secret + cartData + secret;
        return CodecUtils.md5Hex(saltedData);
    }
}
