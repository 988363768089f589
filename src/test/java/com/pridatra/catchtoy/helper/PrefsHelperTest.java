/*
 * Checks PrefsHelper's timing rules. getNextRunTime fixes each action's next run at the first ask:
 * two days ahead for ACTION_COME_NI and ten minutes ahead for ACTION_SCHEDULE_COME_NI. The update
 * dialog is allowed once and then refused.
 */
package com.pridatra.catchtoy.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pridatra.catchtoy.receiver.AlarmEventReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrefsHelperTest {

    @Test
    public void nextRunTimeIsFixedAtFirstAskAndTwoDaysAheadForTheReminder() {
        long before = System.currentTimeMillis();
        long reminder = PrefsHelper.getNextRunTime(AlarmEventReceiver.ACTION_COME_NI);
        long other = PrefsHelper.getNextRunTime(AlarmEventReceiver.ACTION_SCHEDULE_COME_NI);
        long after = System.currentTimeMillis();

        // Times read before and after the calls bracket now. 2 * 24 * 3600 * 1000 ms is
        // 172,800,000, two days, and 10 * 60 * 1000 ms is 600,000, ten minutes.
        assertTrue(reminder >= before + 2 * 24 * 3600 * 1000L && reminder <= after + 2 * 24 * 3600 * 1000L);
        assertTrue(other >= before + 10 * 60 * 1000L && other <= after + 10 * 60 * 1000L);
        // Asking again returns the stored time rather than a new one two days from now.
        assertEquals(reminder, PrefsHelper.getNextRunTime(AlarmEventReceiver.ACTION_COME_NI));
    }

    @Test
    public void updateDialogShowsOnceAnHour() {
        // The first ask allows the dialog; an ask right after, within the hour, does not, and
        // neither does the daily pop-up.
        assertTrue(PrefsHelper.shouldShowUpdateDialog());
        assertFalse(PrefsHelper.shouldShowUpdateDialog());
        assertFalse(PrefsHelper.shouldPopUpdateDialogDaily());
    }
}
