/*
 * Connects a QueueDialogFragment to its inflated layout. The constructor finds the countdown view
 * and two buttons by id and writes them into the fragment's fields. unbind clears those fields
 * again; it may run once, and a second call throws.
 */
package com.pridatra.catchtoy.fragment;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.widget.CountDownView;

public class QueueDialogFragment_ViewBinding implements Unbinder {
  private QueueDialogFragment target;

  /**
   * Each lookup throws an exception if source lacks the id or the view found has another type, so
   * the layout must contain all three ids.
   */
  @UiThread
  public QueueDialogFragment_ViewBinding(QueueDialogFragment target, View source) {
    this.target = target;

    target.mCountDownView = Utils.findRequiredViewAsType(source, R.id.count_down, "field 'mCountDownView'", CountDownView.class);
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", Button.class);
    target.mToPlayGame = Utils.findRequiredViewAsType(source, R.id.to_play, "field 'mToPlayGame'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QueueDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target before clearing the fields makes any repeat call hit the check above.
    this.target = null;

    target.mCountDownView = null;
    target.mCancel = null;
    target.mToPlayGame = null;
  }
}
