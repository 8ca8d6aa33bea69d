/*
 * Checks PropertyService lookups: a new service returns null, init(app) loads channel GooglePlay,
 * initChannelProperties reads platform Android from property.tex, and the static
 * getPropertiesToLoadDex returns the same channel given only an activity.
 */
package com.nf.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PropertyServiceTest {

    @Test
    public void readsPropertyAndChannelFiles() {
        Application app = RuntimeEnvironment.getApplication();
        PropertyService service = new PropertyService();
        // Nothing is loaded before init, so this lookup gives null instead of a value.
        assertNull(service.getPropertie("channel"));
        service.init(app);
        assertEquals("GooglePlay", service.getPropertie("channel"));
        service.initChannelProperties(app, "property.tex");
        assertEquals("Android", service.getChannelPropertie("platform"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("GooglePlay", PropertyService.getPropertiesToLoadDex("channel", activity));
    }
}
