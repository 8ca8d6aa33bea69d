/*
 * Checks two PlatformApiHelpers paths under Robolectric: passing GNSS measurement calls on to a
 * platform callback, and casting to a header-decoded listener.
 */
package androidx.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.location.GnssMeasurementsEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatformApiHelpersTest {

    @Test
    public void gnssCallsReachTheCallback() {
        // One-element arrays let the anonymous callback record what it receives, since an inner
        // class may only capture effectively final locals.
        int[] status = {-1};
        GnssMeasurementsEvent[] received = {null};
        GnssMeasurementsEvent.Callback callback = new GnssMeasurementsEvent.Callback() {
            @Override
            public void onStatusChanged(int i) {
                status[0] = i;
            }

            @Override
            public void onGnssMeasurementsReceived(GnssMeasurementsEvent event) {
                received[0] = event;
            }
        };
        GnssMeasurementsEvent event = new GnssMeasurementsEvent.Builder().build();
        // Each helper must pass its arguments through unchanged: the status value arrives as
        // given, and assertSame proves the event is the very same instance.
        PlatformApiHelpers.onStatusChanged(callback, GnssMeasurementsEvent.Callback.STATUS_READY);
        PlatformApiHelpers.onGnssMeasurementsReceived(callback, event);
        assertEquals(GnssMeasurementsEvent.Callback.STATUS_READY, status[0]);
        assertSame(event, received[0]);
    }

    @Test
    public void castsPassNullAndRefuseOtherTypes() {
        assertNull(PlatformApiHelpers.toOnHeaderDecodedListener(null));
        assertThrows(ClassCastException.class,
                () -> PlatformApiHelpers.toOnHeaderDecodedListener("not a listener"));
    }
}
