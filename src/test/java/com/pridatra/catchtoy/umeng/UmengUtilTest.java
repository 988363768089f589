/*
 * Checks that reporting a 1.5 live delay for machine M1001 logs exactly one onEvent DELAY_LIVE_US
 * line that maps the machine id to the delay, so a duplicate report would count 2.
 */
package com.pridatra.catchtoy.umeng;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Analytics events as the Umeng stand-in logs them. */
@RunWith(RobolectricTestRunner.class)
public class UmengUtilTest {

    @Test
    public void aLiveDelayIsReportedOnce() {
        UmengUtil.reportLiveDelay(RuntimeEnvironment.getApplication(), "M1001", 1.5);
        assertEquals(1, ShadowLog.getLogsForTag("MobclickAgent").stream()
                .filter(log -> log.msg.equals("onEvent DELAY_LIVE_US {M1001=1.5}")).count());
    }
}
