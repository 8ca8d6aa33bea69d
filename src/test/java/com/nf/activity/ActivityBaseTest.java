/*
 * Checks the ad inspector button on the shared test host. Before the ads SDK starts, a click opens
 * the mediation test suite; after start, a click opens the inspector without another launch and
 * hides the button.
 */
package com.nf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.nf.admob.AdTestHost;
import com.nf.admob.AdmobMgr;
import com.nf.common.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ActivityBaseTest {

    /**
     * Counts the GmaStandIn log lines that begin with the launch marker, giving how many times the
     * test suite has opened so far.
     */
    private static long launches() {
        return ShadowLog.getLogsForTag("GmaStandIn").stream()
                .filter(l -> l.msg.startsWith("MediationTestSuite.launch")).count();
    }

    @Test
    public void inspectorButtonOpensTheAdInspectorAndOnErrorTheTestSuite() {
        View button = AdTestHost.start(false).findViewById(R.id.showAdInspector);
        // Ads registered but the SDK not started: the inspector fails and the test suite opens.
        AdmobMgr.Init(false);
        button.performClick();
        AdTestHost.pump(() -> launches() == 1);
        AdTestHost.start(true);
        AdTestHost.pump(() -> button.getVisibility() == View.VISIBLE);
        button.performClick();
        AdTestHost.pump(() -> ShadowLog.getLogsForTag("GmaStandIn").stream()
                .anyMatch(l -> l.msg.equals("ad inspector opened and closed")));
        // The count stays at one, so the second click reached the inspector rather than the test
        // suite.
        assertEquals(1, launches());
        assertEquals(View.GONE, button.getVisibility());
    }
}
