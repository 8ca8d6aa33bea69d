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
public class HalfKtExternalSyntheticApiModelOutline0Test {

    @Test
    public void gnssCallsReachTheCallback() {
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
        HalfKtExternalSyntheticApiModelOutline0.onStatusChanged(callback, GnssMeasurementsEvent.Callback.STATUS_READY);
        HalfKtExternalSyntheticApiModelOutline0.onGnssMeasurementsReceived(callback, event);
        assertEquals(GnssMeasurementsEvent.Callback.STATUS_READY, status[0]);
        assertSame(event, received[0]);
    }

    @Test
    public void castsPassNullAndRefuseOtherTypes() {
        assertNull(HalfKtExternalSyntheticApiModelOutline0.toOnHeaderDecodedListener(null));
        assertThrows(ClassCastException.class,
                () -> HalfKtExternalSyntheticApiModelOutline0.toOnHeaderDecodedListener("not a listener"));
    }
}
