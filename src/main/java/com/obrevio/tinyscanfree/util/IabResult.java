package com.obrevio.tinyscanfree.util;

/**
 * The outcome of a billing call: the store's response code and a message for it.
 */
public class IabResult {
    private final int mResponse;
    private final String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public String getMessage() {
        return mMessage + " (response: " + mResponse + ")";
    }
}
