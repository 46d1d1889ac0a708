/*
 * Tests PlaceListActivity against the server's Beijing places: paging, refresh, four filter tabs
 * that narrow the list together, keyword search, opening a place, and back closing a filter popup
 * before the screen. The activity and its list adapter are kept in fields so that expect(), open()
 * and tap() can work on them. Each test calls controller.destroy() at the end to take the activity
 * off the EventBus. The second test checks that a place_type extra preselects a type and that a
 * PlacePositionView built in code loads its list.
 */
package com.lenovo.app.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lenovo.app.R;
import com.lenovo.app.TestSupport;
import com.lenovo.app.base.BaseRecyclerAdapter;
import com.lenovo.app.bean.Place;
import com.lenovo.app.expandtabview.PlacePositionView;
import com.lenovo.app.expandtabview.TextAdapter;
import com.lenovo.app.widgte.RecyclerRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The place list with its filters, against the stand-in server's Beijing places.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceListActivityTest {
    /**
     * Set by each test after setup, so the helpers below can reach its views and list.
     */
    private PlaceListActivity activity;
    private BaseRecyclerAdapter adapter;

    /** Waits until the list holds exactly these place ids. */
    private void expect(final String ids) throws Exception {
        // Collects the place_id of every row into a TreeSet, so row order and duplicates don't
        // matter and the sorted toString can be compared with a literal such as "[1, 2]".
        TestSupport.waitFor(() -> {
            Set<Integer> shown = new TreeSet<>();
            for (int i = 0; i < adapter.getCount(); i++) {
                shown.add(Integer.valueOf(((Place) adapter.getItem(i)).place_id));
            }
            return shown.toString().equals(ids);
        });
    }

    /** Opens filter tab `tab` and returns the list with this id in its drop-down. */
    private ListView open(int tab, int listId) {
        ((ViewGroup) activity.findViewById(R.id.expandtab_view)).getChildAt(tab).performClick();
        // A tab shows its drop-down in a PopupWindow, so the list is looked up in the latest
        // popup's content view.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return (ListView) popup.getContentView().findViewById(listId);
    }

    private static void tap(ListView list, int row) {
        // Clicks contentLayout on a new row view taken from the adapter, so no row needs to be
        // laid out inside the popup.
        list.getAdapter().getView(row, null, list).findViewById(R.id.contentLayout).performClick();
    }

    @Test
    public void placeListPagesFiltersAndOpensAPlace() throws Exception {
        TestSupport.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaceListActivity.class)
                .putExtra("city_id", 1).putExtra("city_name", "北京");
        ActivityController<PlaceListActivity> controller = Robolectric.buildActivity(PlaceListActivity.class, intent).setup();
        activity = controller.get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        adapter = (BaseRecyclerAdapter) list.getAdapter();
        // The Beijing set has 14 places. The first page shows 10, and the scroll loads the other
        // 4.
        TestSupport.waitFor(() -> adapter.getCount() == 10); // first page of 14
        list.scrollBy(0, 10000);
        expect("[1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14]");
        ((RecyclerRefreshLayout) activity.findViewById(R.id.refreshLayout)).onRefresh();
        // A refresh goes back to the first page of 10.
        TestSupport.waitFor(() -> adapter.getCount() == 10);

        // The filters add up: each tap narrows the set left by the ones before it, from 14 ids to
        // 9, then 6, 5, 2 and finally 1 after the search.
        tap(open(0, R.id.listView), 1); // 酒店
        expect("[1, 2, 3, 4, 6, 7, 8, 9, 10]");
        tap(open(3, R.id.listView), 1); // 五星级
        expect("[1, 2, 4, 6, 7, 8]");
        tap(open(2, R.id.listView), 5); // 500-1000人
        expect("[1, 2, 4, 6, 8]");
        final ListView kinds = open(1, R.id.listView);
        TestSupport.waitFor(() -> kinds.getAdapter() != null); // get_position
        // The three levels of the position filter sit side by side in the same popup and are found
        // from its root view.
        ListView lines = (ListView) kinds.getRootView().findViewById(R.id.listView2);
        final ListView stations = (ListView) kinds.getRootView().findViewById(R.id.listView3);
        tap(kinds, 5); // 地铁
        tap(lines, 0); // 1号线
        // The stations of the chosen line load from the server, and five are expected.
        TestSupport.waitFor(() -> stations.getAdapter().getCount() == 5);
        tap(stations, 4); // 国贸: within 3 km
        expect("[1, 2]");
        // The chosen station replaces the label of the position tab.
        assertEquals("国贸", ((TextView) ((ViewGroup) activity.findViewById(R.id.expandtab_view)).getChildAt(1)).getText().toString());
        ((EditText) activity.findViewById(R.id.et_search)).setText("嘉里");
        // The keyword search applies on top of the active filters, leaving a single place.
        activity.findViewById(R.id.search_textView).performClick();
        expect("[2]");

        // Waits for layout so that a row view exists to click.
        TestSupport.waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        Intent place = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), place.getComponent().getClassName());
        // A place opens in WebViewActivity with a url ending in its hotel id, which is 2 here.
        assertTrue(place.getStringExtra("url").endsWith("/place/view?hotelid=2"));

        // back closes an open filter first, then the screen
        open(0, R.id.listView);
        activity.onBackPressed();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        controller.destroy(); // off the EventBus for the tests that follow
    }

    /**
     * A place_type extra must preselect that entry in the type tab, and a PlacePositionView made
     * with the two-argument constructor must load its kinds once given a city.
     */
    @Test
    public void theLastTypeFromFindSiteIsSelectedAndAnInflatedPositionViewLoads() throws Exception {
        TestSupport.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaceListActivity.class).putExtra("city_id", 1)
                .putExtra("place_type", "4").putExtra("placeTypeText", "特色场地");
        ActivityController<PlaceListActivity> controller = Robolectric.buildActivity(PlaceListActivity.class, intent).setup();
        activity = controller.get();
        // The extra "4" becomes the selected position 4 of the type list.
        assertEquals(4, ((TextAdapter) open(0, R.id.listView).getAdapter()).getSelectedPosition());
        // the constructor that layout inflation calls
        PlacePositionView position = new PlacePositionView(activity, null);
        position.setCityId(1);
        ListView kinds = (ListView) position.findViewById(R.id.listView);
        // Six kinds load, the same list in which the first test tapped row 5, the last.
        TestSupport.waitFor(() -> kinds.getAdapter() != null && kinds.getAdapter().getCount() == 6);
        controller.destroy();
    }
}
