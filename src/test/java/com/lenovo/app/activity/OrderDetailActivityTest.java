/*
 * Opens OrderDetailActivity with an rfp_nu extra, waits for the server's reply to fill the screen,
 * then checks each field and the title-bar back button. open() builds the launch intent, and
 * text() reads a TextView by id.
 */
package com.lenovo.app.activity;

import android.content.Intent;
import android.widget.TextView;

import com.lenovo.app.R;
import com.lenovo.app.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The order detail screen shows get_rfp_detail for the rfp_nu it is given.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

    /**
     * setup() takes the activity through create, start and resume, so the detail request is
     * already sent when this returns.
     */
    private static OrderDetailActivity open(String rfpNu) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("rfp_nu", rfpNu);
        return Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
    }

    private static String text(OrderDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheOrderAndGoesBack() throws Exception {
        TestSupport.server();
        // The name and phone given at login are the values expected below in the contact and phone
        // fields.
        TestSupport.loggedIn("13800138000", "王磊");
        final OrderDetailActivity detail = open("RFP2017091512");
        // The code field changing to the requested number shows that the reply has been bound, so
        // the other fields are then read without waiting.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "RFP2017091512".equals(text(detail, R.id.codeTextView));
            }
        });
        assertEquals("新品发布会", text(detail, R.id.nameTextView));
        assertEquals("北京", text(detail, R.id.cityNameTextView));
        assertEquals("发布会", text(detail, R.id.typeNameTextView));
        // Start and end dates are joined with a hyphen, which gives this doubled form when both
        // fall on the same day.
        assertEquals("2017-10-20-2017-10-20", text(detail, R.id.timeTextView));
        assertEquals("王磊", text(detail, R.id.contantTextView));
        assertEquals("13800138000", text(detail, R.id.phoneTextView));
        // The amount is shown with the currency unit appended to the number.
        assertEquals("150000元", text(detail, R.id.moneyTextView));
        assertEquals("北京国贸大酒店", text(detail, R.id.placeTextView));
        assertEquals("需要LED大屏和同传设备", text(detail, R.id.tipTextView));

        detail.findViewById(R.id.baseTitle_leftTv).performClick();
        assertTrue(detail.isFinishing());
    }
}
