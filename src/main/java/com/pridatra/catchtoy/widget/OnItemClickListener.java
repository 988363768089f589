/*
 * Callback that reports the adapter position of a clicked row.
 */
package com.pridatra.catchtoy.widget;

public interface OnItemClickListener {
    void onItemClick(int position);
}
