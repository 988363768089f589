/*
 * Turns an RxJava stream of ResultWrapper envelopes into calls on one ResultListener. onNext
 * splits server success from server errors, and onError maps a thrown failure to a numeric code.
 * dataToString, which subclasses may override, shapes the data before it reaches onResult. The
 * listener is fixed at construction and may be null; then every outcome is dropped, though
 * failures are still logged.
 */
package com.pridatra.catchtoy.api.network.subscriber;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;
import com.pridatra.catchtoy.callback.ResultListener;
import com.pridatra.catchtoy.network.api.response.ResultWrapper;
import com.pridatra.catchtoy.util.LogUtil;

import java.io.EOFException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * Hands a reply to the listener: success as onResult(code, info, data as JSON text), a non-zero
 * code as onError(code, info). A failed request is onError(HTTP status) or onError(ERROR_NETWORK),
 * and a body that is not the envelope is onError(ERROR_PARSE), the code ApiRequests also uses for a
 * reply it cannot parse.
 */
public class ApiSubscriber implements Observer<ResultWrapper> {
    /**
     * Used for any throwable that is neither an HttpException nor one of the parse failures, so
     * its value must stay apart from HTTP statuses and from ERROR_PARSE.
     */
    public static final int ERROR_NETWORK = -1;
    public static final int ERROR_PARSE = 3;
    private static final String TAG = "ApiSubscriber";

    private final ResultListener listener;

    public ApiSubscriber(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(ResultWrapper wrapper) {
        // A null listener makes the subscriber a silent sink, and a reply is discarded without
        // logging.
        if (listener == null) {
            return;
        }
        // Data is converted only on the success branch, so a failed reply never reaches
        // dataToString.
        if (wrapper.isSuccess()) {
            listener.onResult(wrapper.getCode(), wrapper.getInfo(), dataToString(wrapper.getData()));
        } else {
            listener.onError(wrapper.getCode(), wrapper.getInfo());
        }
    }

    @Override
    public void onError(Throwable e) {
        // Logging runs before the null-listener check, so failures are recorded even with no
        // listener. String.valueOf turns a null message into "null" instead of failing the log
        // call.
        LogUtil.error(TAG, String.valueOf(e.getMessage()));
        if (listener == null) {
            return;
        }
        // The HTTP status becomes the error code; for example, a 404 reply reaches the listener as
        // onError(404, message).
        if (e instanceof HttpException) {
            listener.onError(((HttpException) e).code(), e.getMessage());
        } else if (e instanceof JsonParseException || e instanceof MalformedJsonException
                || e instanceof EOFException || e instanceof IllegalStateException) {
            // Gson failures and a body cut short (EOFException) all collapse to ERROR_PARSE with
            // an empty message, so the throwable's text goes only to the log.
            listener.onError(ERROR_PARSE, "");
        } else {
            listener.onError(ERROR_NETWORK, e.getMessage());
        }
    }

    @Override
    public void onComplete() {
    }

    /**
     * A string is handed on as it is; objects and arrays as their JSON text; no data as "".
     */
    protected String dataToString(Object data) {
        if (data == null) {
            return "";
        }
        // A String is passed through unchanged rather than re-encoded, so data "abc" arrives as
        // abc, not as a quoted JSON string. Any other object is serialized with a fresh Gson
        // instance.
        return data instanceof String ? (String) data : new Gson().toJson(data);
    }
}
