package com.pridatra.catchtoy.callback;

/**
 * Request callback with the same two methods as ResultListener, so it is passed wherever a
 * ResultListener is taken.
 */
public interface RequestCallback extends ResultListener {
}
