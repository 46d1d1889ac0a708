/*
 * Reaches SearchCompanyActivity from the work tab of MainActivity, using HomeWorkFragmentTest's
 * openTab, tap and text helpers. It then drives the keyword search and checks that picking a row
 * closes the picker and fills the tab's company field. search() sets the keyword, advances the
 * main looper a second, and polls until the list has the expected number of rows.
 */
package com.lenovo.app.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lenovo.app.R;
import com.lenovo.app.TestSupport;
import com.lenovo.app.fragment.HomeWorkFragment;
import com.lenovo.app.fragment.HomeWorkFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Choosing the company on the work tab.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchCompanyActivityTest {

    /** Types a keyword and lets the search delay pass; returns when the list has count rows. */
    private static void search(EditText keyword, ListView list, String text, int count) throws Exception {
        keyword.setText(text);
        // Without advancing the paused looper, any search posted with a delay after the text
        // change would never run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The count must match exactly, so 0 waits for the previous results to be cleared.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == count);
    }

    @Test
    public void keywordListsCompaniesAndThePickShowsOnTheWorkTab() throws Exception {
        TestSupport.server();
        TestSupport.loggedIn("吴九");
        HomeWorkFragment tab = HomeWorkFragmentTest.openTab(Robolectric.buildActivity(MainActivity.class), false);
        HomeWorkFragmentTest.tap(tab.getView().findViewById(R.id.choosCompanyLayout));
        // The intent the tab started is reused to build the picker, so the picker gets whatever
        // extras the tab set.
        Intent intent = TestSupport.nextStarted(tab.getActivity());
        assertEquals(SearchCompanyActivity.class.getName(), intent.getComponent().getClassName());
        SearchCompanyActivity activity = Robolectric.buildActivity(SearchCompanyActivity.class, intent).setup().get();
        EditText keyword = (EditText) activity.findViewById(R.id.et_search);
        ListView list = (ListView) activity.findViewById(R.id.listView);
        search(keyword, list, "联想", 3);
        // A keyword with no match empties the list and raises the no-data toast checked next.
        search(keyword, list, "没有这家", 0);
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());

        search(keyword, list, "移动", 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("北京市海淀区西北旺东路10号院", ((TextView) row.findViewById(R.id.company_address_textView)).getText().toString());
        // performItemClick calls the list's item listener with this row and position 0, as a tap
        // would.
        list.performItemClick(row, 0, 0);
        assertTrue(activity.isFinishing());
        // The chosen company's full name shows in the tab's editComp field once the picker has
        // finished.
        assertEquals("联想移动通信科技有限公司", HomeWorkFragmentTest.text(tab, R.id.editComp));
    }
}
