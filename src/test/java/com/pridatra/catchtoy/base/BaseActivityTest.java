/*
 * Checks two things every BaseActivity inherits. Two waiting-dialog shows followed by an immediate
 * dismiss must leave no "waiting" fragment, and ActivityStack.recreateAll must replace every
 * activity instance on the stack.
 */
package com.pridatra.catchtoy.base;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pridatra.catchtoy.manager.ActivityStack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** What every screen inherits: the waiting dialog, and its place on the activity stack. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void theWaitingDialogShowsOnceAndGoesWhenDismissedAtOnce() {
        BaseActivity screen = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // Both shows and the dismiss run before the looper does; idling afterwards commits any
        // pending fragment transactions, so a dialog left behind would be found under its tag.
        screen.showWaitingDialog();
        screen.showWaitingDialog();
        screen.dismissLoadingDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("waiting"));
    }

    @Test
    public void recreateAllRecreatesEveryScreenOnTheStack() {
        ActivityController<BaseActivity> bottom = Robolectric.buildActivity(BaseActivity.class).setup();
        // Screens of earlier tests leave the stack.
        ActivityStack.getActivities().retainAll(List.of(bottom.get()));
        // Built after the trim, so the stack holds just these two screens in order.
        ActivityController<BaseActivity> top = Robolectric.buildActivity(BaseActivity.class).setup();
        BaseActivity first = bottom.get();
        BaseActivity second = top.get();

        ActivityStack.getInstance().recreateAll();
        shadowOf(Looper.getMainLooper()).idle();
        // ActivityController.get returns the current instance, so a different object shows each
        // screen was recreated, not only the top one.
        assertNotSame(first, bottom.get());
        assertNotSame(second, top.get());
    }
}
