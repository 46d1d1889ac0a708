/*
 * Tests CityPickerActivity against the test server, with a simulated GPS position and geocoder
 * address. start() builds the picker and waits until the all-city list has an adapter and laid-out
 * rows. Picks collects events posted on the default EventBus, and picked() takes the oldest one,
 * checks its code and returns the city name. The first test covers a first start that fetches and
 * stores the list and then locates, the hot cities, the letter bar, search and picking. It then
 * starts again, reading the stored list and position. The second test checks that destroying the
 * picker while it is still locating removes its location listener.
 */
package com.lenovo.app.activity;

import android.Manifest;
import android.app.Application;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.lenovo.app.LenovoApplication;
import com.lenovo.app.R;
import com.lenovo.app.TestSupport;
import com.lenovo.app.base.EventBusCenter;
import com.lenovo.app.base.EventBusCode;
import com.lenovo.app.bean.CityBean;
import com.lenovo.app.location.LocationService;
import com.lenovo.app.util.SharePreUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The city picker, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class CityPickerActivityTest {

    /** Receives the picks that the picker posts. */
    public static class Picks {
        /**
         * Events are appended in the order they are posted, and picked() removes index 0, so picks
         * are read oldest first. Reading with the list empty throws.
         */
        final List<EventBusCenter> events = new ArrayList<>();

        /**
         * The default thread mode delivers on the posting thread, so a pick is in the list as soon
         * as the click call returns.
         */
        @Subscribe
        public void on(EventBusCenter event) {
            events.add(event);
        }
    }

    private static String picked(Picks picks) {
        EventBusCenter event = picks.events.remove(0);
        // Each pick must carry chooseCityForResFrush and a CityBean; any other payload makes the
        // cast fail.
        assertEquals(EventBusCode.chooseCityForResFrush, event.getEvenCode());
        return ((CityBean) event.getData()).name;
    }

    private static CityPickerActivity start() throws Exception {
        CityPickerActivity picker = Robolectric.buildActivity(CityPickerActivity.class).setup().get();
        final ListView all = (ListView) picker.findViewById(R.id.listview_all_city);
        // Rows have children only once the adapter is set and laid out, which happens after the
        // city list arrives from the server or from storage.
        TestSupport.waitFor(() -> all.getAdapter() != null && all.getChildCount() > 0);
        return picker;
    }

    @Test
    public void pickerListsLocatesSearchesAndPicks() throws Exception {
        TestSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        // Location, phone-state and storage permissions are all granted before start, so the
        // picker can begin locating at once.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The position and geocoder address are set before the picker asks for them; the locality
        // "上海市" is what the located row should show.
        TestSupport.locate(31.23, 121.47, "人民广场", "上海市黄浦区人民大道", "上海市");
        Picks picks = new Picks();
        // Registered before any pick. The finally block unregisters it, so later tests' posts
        // never reach this list.
        EventBus.getDefault().register(picks);
        try {
            // no stored fix, no city list: get_city_list, then a location
            CityPickerActivity picker = start();
            final ListView all = (ListView) picker.findViewById(R.id.listview_all_city);
            // 12 cities plus two header rows: the located city at position 0 and the hot cities at
            // position 1.
            assertEquals(12 + 2, all.getAdapter().getCount());
            // The 12 fetched cities are also stored in SharedPreferences, which is what the second
            // start reads.
            assertEquals(12, SharePreUtil.getInStance().getCityList(app).size());
            final TextView located = (TextView) all.getChildAt(0).findViewById(R.id.city_locate_textView);
            // The location arrives later on another thread, so the row is polled until it shows
            // the geocoder's locality.
            TestSupport.waitFor(() -> "上海市".equals(located.getText().toString()));
            assertTrue(SharePreUtil.getInStance().hasLocation(app));
            LinearLayout hot = (LinearLayout) all.getChildAt(1).findViewById(R.id.city_hot_layout);
            assertEquals("北京", ((TextView) ((LinearLayout) hot.getChildAt(0)).getChildAt(0)).getText().toString());
            assertEquals(2, hot.getChildCount()); // five hot cities, three to a row

            View bar = picker.findViewById(R.id.side_letter_bar);
            // Treating the bar as 28 equal slots, a touch at 9.5/28 of its height lands mid-slot
            // 9, which the test expects to map to H.
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 9.5f / 28, 0));
            // The jump is posted, so the test waits. Position 7 is the two header rows plus the
            // five cities that come before the first H city.
            TestSupport.waitFor(() -> all.getFirstVisiblePosition() == 7); // 杭州, the first "H"
            assertEquals("H", ((TextView) picker.findViewById(R.id.tv_letter_overlay)).getText().toString());

            EditText box = (EditText) picker.findViewById(R.id.et_search);
            ListView result = (ListView) picker.findViewById(R.id.listview_search_result);
            View empty = picker.findViewById(R.id.empty_view);
            shadowOf(picker).setCurrentFocus(box); // on a device the search box holds the focus
            box.setText("sh"); // pinyin: shanghai, shenzhen, changsha
            // The adapter count is read right after setText, so filtering runs without any wait.
            assertEquals(3, result.getAdapter().getCount());
            box.setText("xyz");
            // A query with no match shows the empty view.
            assertEquals(View.VISIBLE, empty.getVisibility());
            box.setText("成");
            assertEquals(View.GONE, empty.getVisibility());
            assertEquals(1, result.getAdapter().getCount());
            // A null view is passed because the picker's handling reads only the position, and 0
            // is the single result.
            result.performItemClick(null, 0, 0);
            assertEquals("成都", picked(picks));
            // A pick posts its event and also closes the picker.
            assertTrue(picker.isFinishing());

            // a later start: the list only in SharedPreferences, the fix stored; search still finds
            LenovoApplication.getInstance().setCityBeanList(new ArrayList<CityBean>());
            picker = start();
            box = (EditText) picker.findViewById(R.id.et_search);
            shadowOf(picker).setCurrentFocus(box);
            box.setText("上");
            assertEquals(1, ((ListView) picker.findViewById(R.id.listview_search_result)).getAdapter().getCount());
            TextView stored = (TextView) ((ListView) picker.findViewById(R.id.listview_all_city)).getChildAt(0).findViewById(R.id.city_locate_textView);
            // The stored position fills the located row at once, with no wait.
            assertEquals("上海市", stored.getText().toString());
            stored.performClick();
            // Tapping the located row posts the list's own name "上海", not the geocoder text "上海市"
            // that the row shows.
            assertEquals("上海", picked(picks));
            assertTrue(picker.isFinishing());
        } finally {
            EventBus.getDefault().unregister(picks);
        }
    }

    @Test
    public void closedBeforeAFixItStopsLocating() throws Exception {
        TestSupport.server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // No locate() call happens in this test, so the device has no position and the listener
        // stays registered.
        ActivityController<CityPickerActivity> picker = Robolectric.buildActivity(CityPickerActivity.class).setup();
        Field client = LocationService.class.getDeclaredField("client");
        Field listeners = LocationClient.class.getDeclaredField("listeners");
        client.setAccessible(true);
        listeners.setAccessible(true);
        // This is the live listener list, so it can be checked again after the picker is
        // destroyed.
        List<?> registered = (List<?>) listeners.get(client.get(LenovoApplication.getInstance().locationService));
        // The listener is registered asynchronously after setup, so the test waits for it.
        TestSupport.waitFor(() -> !registered.isEmpty()); // locating, with no fix on the device
        picker.pause().stop().destroy();
        // It is empty right after destroy, so removal happens during the lifecycle calls and not
        // later.
        assertTrue(registered.isEmpty());
    }
}
