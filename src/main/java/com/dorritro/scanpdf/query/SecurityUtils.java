/*
 * Converts text to and from Base64: encode Base64-encodes the string's UTF-8 bytes, decode turns
 * Base64 back into bytes and then into a string, and each returns an empty string if its charset
 * step throws.
 */
package com.dorritro.scanpdf.query;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class SecurityUtils {

    /**
     * encode utf-8 => base64
     */
    public static String encode(String str) {
        String base64 = "";
        try {
            // DEFAULT flags wrap the encoded output into lines and end it with a newline.
            base64 = Base64.encodeToString(str.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return base64;
    }

    /**
     * decode base64 => string
     */
    public static String decode(String base64) {
        String str = "";
        try {
            byte[] data = Base64.decode(base64.getBytes("UTF-8"), Base64.DEFAULT);
            if (data == null) return str;

            try {
                str = new String(data);
            } catch (Exception e) {
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return str;
    }

}
