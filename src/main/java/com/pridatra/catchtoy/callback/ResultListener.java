package com.pridatra.catchtoy.callback;

/**
 * Same two callbacks as WeakActivityCallback, but without an activity reference.
 */
public interface ResultListener {
	void onResult(int code, String result, String msg);
	void onError(int code, String msg);
}
