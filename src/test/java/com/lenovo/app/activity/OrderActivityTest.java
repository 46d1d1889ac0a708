/*
 * Checks OrderActivity's list against the local server and provides waitForRows, text and
 * pageToTheEndAndRefresh, which TestActivityTest reuses because its list pages the same way. Data
 * rows are counted with the adapter's getCount(), while the footer is read at getItemCount() - 1,
 * one past the data rows.
 */
package com.lenovo.app.activity;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lenovo.app.R;
import com.lenovo.app.TestSupport;
import com.lenovo.app.base.BaseRecyclerAdapter;
import com.lenovo.app.base.BaseRecyclerViewActivity;
import com.lenovo.app.widgte.RecyclerRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The order demo list refreshes to 21 order cards, loads 12 more per scroll to the end until
 * 50 are passed, then says there is no more; a refresh starts over.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    /**
     * Waits for an exact match, so a list that overshoots keeps waiting until waitFor gives up.
     */
    static void waitForRows(final BaseRecyclerAdapter adapter, final int rows) throws Exception {
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter.getCount() == rows;
            }
        });
    }

    static String text(RecyclerView list, int position, int id) {
        // Works only for a position that is laid out, since findViewHolderForAdapterPosition
        // returns null for rows that have no view holder.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** Scrolls to the end three times (12 more rows each), checks the end of paging, then refreshes. */
    static void pageToTheEndAndRefresh(BaseRecyclerViewActivity activity) throws Exception {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) list.getAdapter();
        // 21 + 12 = 33, 33 + 12 = 45, 45 + 12 = 57. The large scroll always reaches the last row,
        // which triggers the next page.
        for (int rows : new int[]{33, 45, 57}) {
            list.scrollBy(0, 100000);
            waitForRows(adapter, rows);
        }
        // A fourth scroll after 57, which is past 50, must load nothing and switch the footer to
        // the no-more text.
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.core_footer_no_more), text(list, adapter.getItemCount() - 1, R.id.core_footer_text));
        // Sleeps and idles again to confirm that no late page arrives after the footer has
        // changed.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(57, adapter.getCount());

        RecyclerRefreshLayout refresh = (RecyclerRefreshLayout) activity.findViewById(R.id.refreshLayout);
        // Calling onRefresh directly goes back to the first page of 21, and the spinner must be
        // off once it lands.
        refresh.onRefresh();
        waitForRows(adapter, 21);
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void refreshLoadMoreAndTheEndOfPaging() throws Exception {
        TestSupport.server();
        TestSupport.loggedIn(null);
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        waitForRows((BaseRecyclerAdapter) list.getAdapter(), 21);
        assertEquals("2", text(list, 1, R.id.nameTextView));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("您点击了第1项", ShadowToast.getTextOfLatestToast());

        pageToTheEndAndRefresh(activity);
    }
}
