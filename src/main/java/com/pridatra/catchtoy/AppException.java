/*
 * Wraps a checked cause as the app's one error type; the factories differ only in the cause type
 * they accept.
 */
package com.pridatra.catchtoy;

import org.json.JSONException;

import java.util.concurrent.ExecutionException;

/**
 * App error: a network failure, malformed JSON, or a server reply whose code is not 0. The
 * message is the cause's message.
 */
public class AppException extends Exception {

    /**
     * Private, so instances come only from the factories; the message and the cause both come from
     * the wrapped exception.
     */
    private AppException(Exception cause) {
        super(cause.getMessage(), cause);
    }

    public static AppException network(ExecutionException e) {
        return new AppException(e);
    }

    public static AppException json(JSONException e) {
        return new AppException(e);
    }

    public static AppException logic(Exception e, int code) {
        return new AppException(e);
    }
}
