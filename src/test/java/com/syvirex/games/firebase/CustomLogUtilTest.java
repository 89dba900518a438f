/*
 * Checks that CustomLogUtil.d logs at debug level under the api--- tag when given only a message,
 * and under the given tag otherwise.
 */
package com.syvirex.games.firebase;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CustomLogUtilTest {

    @Test
    public void logsDebugUnderItsTagOrTheGivenOne() {
        CustomLogUtil.d("plain message");
        CustomLogUtil.d("OtherTag", "tagged message");
        // anyMatch accepts the message among any other api--- entries, where get(0) alone would
        // not.
        assertTrue(ShadowLog.getLogsForTag("api---").stream()
                .anyMatch(l -> l.type == Log.DEBUG && l.msg.equals("plain message")));
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("OtherTag").get(0);
        assertEquals(Log.DEBUG, item.type);
        assertEquals("tagged message", item.msg);
    }
}
