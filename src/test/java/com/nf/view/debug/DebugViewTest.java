/*
 * Checks the debug view that GameEntry.ActivityMgr().showDebugView adds over the current activity.
 * The first test reads every row's key and value, then closes the view. The second presses an ad
 * row's query button to show its banner and presses again to remove it. The view appears only
 * after the main looper is idled, and each test clears GameEntry's state first.
 */
package com.nf.view.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nf.adapter.NFBaseAdapter;
import com.nf.admob.AdTestHost;
import com.nf.admob.AdmobMgr;
import com.nf.base.BaseAppActivity;
import com.nf.common.core.R;
import com.nf.entry.GameEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DebugViewTest {

    @Before
    public void setUp() {
        // Each test opens the debug view over its own activity.
        GameEntry.onDestroy();
    }

    @Test
    public void showsOverActivityAndCloses() {
        BaseAppActivity activity = Robolectric.buildActivity(BaseAppActivity.class).setup().get();
        NFBaseAdapter module = new NFBaseAdapter();
        // Logs a version for nf_demo from the given class name; its row shows an empty value in
        // this test.
        module.logVersionName("nf_demo", "com.nf.demo.BuildConfig");
        GameEntry.Adapter().addAdapters("nf_demo", module);

        GameEntry.ActivityMgr().showDebugView(true);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The debug view is added as the last child of the content view.
        View top = content.getChildAt(content.getChildCount() - 1);
        assertTrue(top instanceof DebugView);
        assertEquals(View.VISIBLE, top.getVisibility());

        ListView list = top.findViewById(R.id.debugListView);
        ListAdapter rows = list.getAdapter();
        Map<String, String> shown = new HashMap<>();
        // Builds each row from the adapter and maps its key text to its value text.
        for (int i = 0; i < rows.getCount(); i++) {
            View row = rows.getView(i, null, list);
            shown.put(((TextView) row.findViewById(R.id.keyTextView)).getText().toString(),
                    ((TextView) row.findViewById(R.id.valueTextView)).getText().toString());
        }
        assertEquals("1.0.0", shown.get("App Version"));
        assertEquals("", shown.get("nf_demo"));
        // Each ad place gets a row keyed AdPlace= followed by its id, with the id as the value.
        assertEquals("banner_main", shown.get("AdPlace=banner_main"));
        assertEquals("rv_double_reward", shown.get("AdPlace=rv_double_reward"));

        top.findViewById(R.id.closeButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, top.getVisibility());
    }

    @Test
    public void adRowShowsItsAdThenRemovesIt() {
        // Launches a host with ads, then waits through AdTestHost.pump until the AdMob object for
        // 2_1 reports mIsLoaded.
        BaseAppActivity activity = AdTestHost.start(true);
        AdTestHost.pump(() -> AdmobMgr.getInstance().GetAdObj("2_1").mIsLoaded);
        GameEntry.ActivityMgr().showDebugView(true);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        ListView list = content.getChildAt(content.getChildCount() - 1).findViewById(R.id.debugListView);
        View button = null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Picks the query button from the row of place 2 mParamAd2_1.
            if (((TextView) row.findViewById(R.id.keyTextView)).getText().toString().equals("AdPlace=2 mParamAd2_1")) {
                button = row.findViewById(R.id.queryButton);
            }
        }
        button.performClick();
        AdTestHost.pump(() -> AdTestHost.banner() != null);
        // The first press shows that ad's banner with a top margin of 200.
        assertEquals(200, ((ViewGroup.MarginLayoutParams) AdTestHost.banner().getLayoutParams()).topMargin);
        // A second press on the same button removes the banner again.
        button.performClick();
        AdTestHost.pump(() -> AdTestHost.banner() == null);
    }
}
