/*
 * Callback with a single refresh method taking and returning nothing.
 */
package com.pridatra.catchtoy.callback;

public interface Refreshable {
	void refresh();
}
