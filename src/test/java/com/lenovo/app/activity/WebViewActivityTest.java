/*
 * Tests WebViewActivity under Robolectric by building it from an Intent with a url extra, checking
 * that its WebView loaded exactly that url, and then driving the WebViewClient and long-click
 * listener the activity installed. The tap helper fetches the loaded page's HTML through
 * TestSupport.http, picks a link by substring and passes it to shouldOverrideUrlLoading, so link
 * handling runs against the server's real markup. Started activities are read back through
 * TestSupport.nextStarted. The shared city fields in AppConfig are swapped in, and restored
 * afterwards, around one tap.
 */
package com.lenovo.app.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lenovo.app.AppConfig;
import com.lenovo.app.Constans;
import com.lenovo.app.R;
import com.lenovo.app.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * WebViewActivity shows a page of the server; the page's links are handed to the WebViewClient the
 * activity installed, as WebView does when one is tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private static WebViewActivity open(Intent intent) {
        // setup() takes the activity through create, start and resume, so loadUrl has already been
        // called on the WebView when this returns.
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private static WebView web(Activity page) {
        // The cast matters because shadowOf picks its overload by static type; only a WebView
        // yields the ShadowWebView the callers use.
        return (WebView) page.findViewById(R.id.webView);
    }

    /** Taps the page's first link whose href contains part; true when the app took it over. */
    private static boolean tap(WebView web, String part) throws Exception {
        // The shadow records the last loadUrl instead of fetching, so the HTML is fetched here
        // separately.
        String url = shadowOf(web).getLastLoadedUrl();
        Matcher href = Pattern.compile("href=\"([^\"]*" + Pattern.quote(part) + "[^\"]*)\"")
                .matcher(TestSupport.http(url.substring(url.indexOf("/api") + 4), null, null));
        // Fails with part as the message when the page has no matching link.
        assertTrue(part, href.find());
        String link = href.group(1).startsWith("/") ? url.substring(0, url.indexOf("/api")) + href.group(1) : href.group(1);
        // The client's answer is the result: true means the activity took the link instead of
        // letting the WebView load it.
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
    }

    @Test
    public void placePageLoadsAndItsLinksAct() throws Exception {
        String view = TestSupport.server() + "/place/view?hotelid=1";
        WebViewActivity page = open(new Intent().putExtra("url", view).putExtra("placeid", "1"));
        WebView web = web(page);
        // The activity loads the url extra as given, with nothing appended.
        assertEquals(view, shadowOf(web).getLastLoadedUrl());
        // Fires the page-start and page-finish callbacks; the progress dialog must be dismissed
        // once the finish callback has run.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        assertFalse(page.mProgressDialog.isShowing());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The page's own url is not intercepted, so the WebView loads it normally.
        assertFalse(client.shouldOverrideUrlLoading(web, view));

        // 立即询价 opens the inquiry page of this place
        assertTrue(tap(web, "/jumptobyinquiry"));
        // nextStarted consumes the intent, so later checks see only activities started afterwards.
        Intent inquiry = TestSupport.nextStarted(page);
        assertEquals(WebViewActivity.class.getName(), inquiry.getComponent().getClassName());
        // The inquiry url is WAP_EDREQUIRE_URL with the placeid extra "1" appended.
        assertEquals(Constans.WAP_EDREQUIRE_URL + "1", inquiry.getStringExtra("url"));
        assertEquals("1", inquiry.getStringExtra("placeid"));

        // tel: asks for CALL_PHONE and, once it is granted, opens the dialer
        assertTrue(tap(web, "tel:"));
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric never answers a permission request by itself, so the permission is granted
        // and the result is delivered by hand.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        page.onRequestPermissionsResult(512, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent dial = TestSupport.nextStarted(page);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-65052299", dial.getDataString());

        // The come-back link is taken over and finishes the page instead of navigating.
        assertTrue(tap(web, "/jumpviewcomeback"));
        assertTrue(page.isFinishing());

        // the inquiry page leads to the place list of the chosen city
        WebViewActivity ask = open(inquiry);
        assertEquals(inquiry.getStringExtra("url"), shadowOf(web(ask)).getLastLoadedUrl());
        // AppConfig's city fields are static and outlive this test, so they are saved here and
        // restored in finally even when the tap assertion fails.
        int cityId = AppConfig.change_city_id;
        String cityName = AppConfig.change_city_name;
        AppConfig.change_city_id = 2;
        AppConfig.change_city_name = "上海";
        try {
            assertTrue(tap(web(ask), "/jumptoappplacelist"));
        } finally {
            AppConfig.change_city_id = cityId;
            AppConfig.change_city_name = cityName;
        }
        Intent list = TestSupport.nextStarted(ask);
        assertEquals(PlaceListActivity.class.getName(), list.getComponent().getClassName());
        // The list intent carries the city set just before the tap: id 2 and its name.
        assertEquals(2, list.getIntExtra("city_id", 0));
        assertEquals("上海", list.getStringExtra("city_name"));
        // Taking this link also finishes the inquiry page.
        assertTrue(ask.isFinishing());
    }

    @Test
    public void longPressOnAnImageOffersToSaveItUnderDownload() throws Exception {
        String base = TestSupport.server();
        WebViewActivity page = open(new Intent().putExtra("url", base + "/place/view?hotelid=2"));
        WebView web = web(page);
        // a long press reaches the app through the view's long-click listener, as WebView passes it on
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, base));
        assertFalse(shadowOf(web).getOnLongClickListener().onLongClick(web));
        // The latest dialog is null when no dialog was created at all, which also passes.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE,
                base + "/image/place-2.png"));
        // An image hit is handled, and the listener returns true after showing the confirm dialog.
        assertTrue(shadowOf(web).getOnLongClickListener().onLongClick(web));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否保存图片", ((TextView) dialog.findViewById(R.id.dialog_title_tv)).getText().toString());
        // The right button confirms; the dialog is dismissed before the save finishes.
        dialog.findViewById(R.id.dialog_rightTv).performClick();
        assertFalse(dialog.isShowing());
        String saved = "图片已保存至：";
        // The save completes asynchronously, so the test polls until the latest toast is the
        // prefix followed by the saved file's absolute path.
        TestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(saved));
        File image = new File(ShadowToast.getTextOfLatestToast().substring(saved.length()));
        // The file must sit directly in the Download folder of external storage, and a nonzero
        // length shows that bytes were written.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Download").getPath(), image.getParent());
        assertTrue(image.length() > 0);
    }
}
