/*
 * Callback reporting either a result with code and message, or an error.
 */
package com.pridatra.catchtoy.callback;

public interface ResultListener {
	void onResult(int code, String msg, String result);
	void onError(int code, String msg);
}
