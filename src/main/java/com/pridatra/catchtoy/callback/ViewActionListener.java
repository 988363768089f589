/*
 * Callback pair for a clicked view and for a dismissal.
 */
package com.pridatra.catchtoy.callback;

import android.view.View;

public interface ViewActionListener {
	void onViewClick(View v);
	void onDismiss();
}
