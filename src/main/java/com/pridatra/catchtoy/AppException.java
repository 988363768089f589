package com.pridatra.catchtoy;

import org.json.JSONException;

import java.util.concurrent.ExecutionException;

/**
 * Typed app error: a network failure, malformed JSON, or a server reply whose code is not 0. The
 * message is the cause's message.
 */
public class AppException extends Exception {

    private static final int TYPE_NETWORK = 1;
    private static final int TYPE_JSON = 2;
    private static final int TYPE_LOGIC = 3;

    private final int type;
    /**
     * The server's code for a logic error, 0 otherwise.
     */
    private final int code;

    private AppException(int type, int code, Exception cause) {
        super(cause.getMessage(), cause);
        this.type = type;
        this.code = code;
    }

    public static AppException network(ExecutionException e) {
        return new AppException(TYPE_NETWORK, 0, e);
    }

    public static AppException json(JSONException e) {
        return new AppException(TYPE_JSON, 0, e);
    }

    public static AppException logic(Exception e, int code) {
        return new AppException(TYPE_LOGIC, code, e);
    }
}
