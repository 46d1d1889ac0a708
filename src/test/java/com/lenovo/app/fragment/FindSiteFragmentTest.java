/*
 * Drives MainActivity's find-site tab end to end. A saved location preference decides the starting
 * city, and the hot list and banner fill from the server. Two dialog pickers set the people-count
 * and venue-type filters. The search button, a hot row and a banner page each start another
 * activity whose extras are checked. A CityBean posted on the default EventBus reloads the tab for
 * the new city, and the controller is destroyed at the end.
 */
package com.lenovo.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.lenovo.app.R;
import com.lenovo.app.TestSupport;
import com.lenovo.app.activity.MainActivity;
import com.lenovo.app.activity.PlaceListActivity;
import com.lenovo.app.activity.WebViewActivity;
import com.lenovo.app.base.EventBusCenter;
import com.lenovo.app.base.EventBusCode;
import com.lenovo.app.bean.CityBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The find-site tab of MainActivity, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class FindSiteFragmentTest {

    /** Taps row `row` of the list in the dialog that a tap on `layout` opened. */
    private static void pick(View root, int layout, int row) {
        // The tap opens a list dialog, so the latest dialog is the one just shown.
        root.findViewById(layout).performClick();
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // getView builds a fresh row for that position, and the click goes to its contentLayout,
        // which picks that row.
        list.getAdapter().getView(row, null, list).findViewById(R.id.contentLayout).performClick();
    }

    private static Intent started(MainActivity main, Class<?> activityClass) {
        // getNextStartedActivity pops the oldest start not yet read, and the class check catches
        // an unexpected start ahead of the wanted one.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void findSiteTabLoadsTheFixCityAndSearches() throws Exception {
        // Called only for its effect of starting the server; its base URL is not needed here.
        TestSupport.server();
        TestSupport.loggedIn("张三");
        // a stored location fix in Shanghai: the city list is fetched, and the first load waits for it
        RuntimeEnvironment.getApplication().getSharedPreferences("locationInfo", Context.MODE_PRIVATE).edit()
                .putBoolean("hasLocation", true).putString("city", "上海市").commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = controller.get();
        main.findViewById(R.id.rbFindSite).performClick();
        // The fragment is added by a transaction after the click, so its tag is polled for.
        TestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(MainActivity.FIND_SITE) != null);
        final View root = main.getSupportFragmentManager().findFragmentByTag(MainActivity.FIND_SITE).getView();
        final RecyclerView hot = (RecyclerView) root.findViewById(R.id.recyclerView);
        final TextView city = (TextView) root.findViewById(R.id.main_find_site_location_textView);
        ConvenientBanner banner = (ConvenientBanner) root.findViewById(R.id.convenientBanner);
        // Waits for both two items and a laid-out child, because getChildAt(0) is clicked later
        // and would be null before layout.
        TestSupport.waitFor(() -> hot.getAdapter().getItemCount() == 2 && hot.getChildCount() > 0);
        // The stored city "上海市" is shown without its final character.
        assertEquals("上海", city.getText().toString());
        assertEquals(2, banner.getViewPager().getAdapter().getCount());

        // Row 2 of each picker is chosen; the label checks below confirm which options those rows
        // are.
        pick(root, R.id.main_find_site_man_count_layout, 2);
        pick(root, R.id.main_find_site_type_layout, 2);
        assertEquals("50-100人", ((TextView) root.findViewById(R.id.main_find_site_man_count_textView)).getText().toString());
        assertEquals("会议中心", ((TextView) root.findViewById(R.id.main_find_site_type_textView)).getText().toString());
        root.findViewById(R.id.search_site_button).performClick();
        Intent search = started(main, PlaceListActivity.class);
        // The people range label is split into a minimum of 50 and a maximum of 100. Type row 2 is
        // sent as place_type "2", and city id 2 belongs to the stored city.
        assertEquals("50", search.getStringExtra("place_people_num"));
        assertEquals("100", search.getStringExtra("place_people_max"));
        assertEquals("2", search.getStringExtra("place_type"));
        assertEquals(2, search.getIntExtra("city_id", 0));

        // The first hot row and the first banner page both open the place view for hotelid 15.
        hot.getChildAt(0).performClick();
        assertTrue(started(main, WebViewActivity.class).getStringExtra("url").endsWith("/place/view?hotelid=15"));
        banner.getViewPager().getChildAt(0).performClick();
        assertTrue(started(main, WebViewActivity.class).getStringExtra("url").endsWith("/place/view?hotelid=15"));

        // a city picked in the city picker reloads the tab
        CityBean beijing = new CityBean();
        beijing.areaid = 1;
        beijing.name = "北京";
        // The fragment listens on the default EventBus: chooseCityForResFrush with a city reloads
        // the tab, giving 4 hot rows and 3 banner pages for that city.
        EventBus.getDefault().post(new EventBusCenter<CityBean>(EventBusCode.chooseCityForResFrush, beijing));
        TestSupport.waitFor(() -> hot.getAdapter().getItemCount() == 4);
        assertEquals("北京", city.getText().toString());
        assertEquals(3, banner.getViewPager().getAdapter().getCount());
        controller.destroy(); // off the EventBus for the tests that follow
    }
}
