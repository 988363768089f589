/*
 * Drives ApiSubscriber and ApiListSubscriber by hand, feeding them replies that Gson builds from
 * JSON text and the kinds of failure Gson, Retrofit and the network raise. Recorder keeps only the
 * latest callback as one string, so each assertion reads the outcome of the call just before it. A
 * reply code of 0 goes to onResult and any other code goes to onError. Failures become the parse
 * code, the HTTP status or the network code.
 */
package com.pridatra.catchtoy.network;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.stream.MalformedJsonException;
import com.pridatra.catchtoy.api.network.subscriber.ApiListSubscriber;
import com.pridatra.catchtoy.api.network.subscriber.ApiSubscriber;
import com.pridatra.catchtoy.callback.ResultListener;
import com.pridatra.catchtoy.network.api.response.ResultWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

/** The reply envelope as the subscribers hand it to a listener. */
@RunWith(RobolectricTestRunner.class)
public class ApiSubscriberTest {

    /** Records the last callback as "result:code|msg|data" or "error:code|msg". */
    static class Recorder implements ResultListener {
        /**
         * Null until the first callback; each later callback overwrites it.
         */
        String last;

        @Override
        public void onResult(int code, String msg, String data) {
            last = "result:" + code + "|" + msg + "|" + data;
        }

        @Override
        public void onError(int code, String msg) {
            last = "error:" + code + "|" + msg;
        }
    }

    /**
     * Gson fills the wrapper from the JSON text; the key info is what the listener later receives
     * as msg, as the first test shows.
     */
    private static ResultWrapper reply(String json) {
        return new Gson().fromJson(json, ResultWrapper.class);
    }

    @Test
    public void successHandsDataOnAsJsonAndAnErrorCodeAsError() {
        Recorder recorder = new Recorder();
        ApiSubscriber subscriber = new ApiSubscriber(recorder);

        subscriber.onNext(reply("{\"code\":0,\"info\":\"ok\",\"data\":{\"wsUrl\":\"ws://x\"}}"));
        // Object data is passed on as its JSON text.
        assertEquals("result:0|ok|{\"wsUrl\":\"ws://x\"}", recorder.last);

        subscriber.onNext(reply("{\"code\":0,\"info\":\"ok\",\"data\":\"plain\"}"));
        // String data arrives without its JSON quotes: plain, not "plain".
        assertEquals("result:0|ok|plain", recorder.last);

        subscriber.onNext(reply("{\"code\":1000,\"info\":\"use the sdk\"}"));
        assertEquals("error:1000|use the sdk", recorder.last);
    }

    @Test
    public void failedRequestsMapToStatusParseOrNetworkCodes() {
        Recorder recorder = new Recorder();
        ApiSubscriber subscriber = new ApiSubscriber(recorder);

        subscriber.onError(new MalformedJsonException("Use JsonReader.setLenient(true)"));
        assertEquals("error:" + ApiSubscriber.ERROR_PARSE + "|", recorder.last);

        subscriber.onError(new HttpException(Response.error(404,
                ResponseBody.create(MediaType.parse("text/plain"), "missing"))));
        // "error:" is six characters, so characters 6 to 8 hold the status; this reads 404 and
        // leaves the message unchecked.
        assertEquals(404, Integer.parseInt(recorder.last.substring(6, 9)));

        subscriber.onError(new IOException("refused"));
        assertEquals("error:" + ApiSubscriber.ERROR_NETWORK + "|refused", recorder.last);
    }

    @Test
    public void listSubscriberGivesAnEmptyListForMissingData() {
        Recorder recorder = new Recorder();
        new ApiListSubscriber(recorder).onNext(reply("{\"code\":0,\"info\":\"ok\"}"));
        assertEquals("result:0|ok|[]", recorder.last);
        new ApiSubscriber(recorder).onNext(reply("{\"code\":0,\"info\":\"ok\"}"));
        // Without data, the plain subscriber gives an empty string; a null would have been printed
        // as null.
        assertEquals("result:0|ok|", recorder.last);
    }
}
