/*
 * Exercises UpImageFileActivity, the work report reached by tapping the sign-status image on the
 * work tab once the user has signed in and a location is stored. The test signs in on the server
 * and sets a location. It acts as the camera by writing a PNG where the capture intent asked and
 * returning RESULT_OK, then saves, reopens and submits the report. openReport builds each report
 * from the intent the tab started, and the tab helpers come from HomeWorkFragmentTest.
 */
package com.lenovo.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.lenovo.app.AppConfig;
import com.lenovo.app.R;
import com.lenovo.app.TestSupport;
import com.lenovo.app.bean.TakePhotoBean;
import com.lenovo.app.bean.User;
import com.lenovo.app.fragment.HomeWorkFragment;
import com.lenovo.app.util.SharePreUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static com.lenovo.app.fragment.HomeWorkFragmentTest.button;
import static com.lenovo.app.fragment.HomeWorkFragmentTest.openTab;
import static com.lenovo.app.fragment.HomeWorkFragmentTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The work report, opened from the work tab.
 */
@RunWith(RobolectricTestRunner.class)
public class UpImageFileActivityTest {

    /**
     * Each call builds a new report activity from the tab's latest started intent.
     */
    private static UpImageFileActivity openReport(HomeWorkFragment tab) throws Exception {
        tap(tab.getView().findViewById(R.id.signStatusImage));
        return Robolectric.buildActivity(UpImageFileActivity.class, TestSupport.nextStarted(tab.getActivity())).setup().get();
    }

    @Test
    public void photoAndReportAreSavedThenReloadedAndSubmitted() throws Exception {
        TestSupport.server();
        User user = TestSupport.loggedIn("周八");
        // The sign-in uses the same coordinates that locate() reports next, and the returned id is
        // used to read the saved report from the server at the end.
        String signId = TestSupport.signIn(user, "5", 39.9834, 116.3164);
        TestSupport.locate(39.9834, 116.3164, "中关村", "北京市海淀区中关村大街27号");
        HomeWorkFragment tab = openTab(Robolectric.buildActivity(MainActivity.class), true);
        // Waits for the working button and a stored location, the values the photo's place and
        // coordinates are later checked against.
        TestSupport.waitFor(() -> button(tab) == R.mipmap.working_button
                && SharePreUtil.getInStance().hasLocation(tab.getActivity()));
        UpImageFileActivity report = openReport(tab);
        EditText weekly = (EditText) report.findViewById(R.id.editWeekly);
        GridView grid = (GridView) report.findViewById(R.id.gridView);
        // One cell before any photo: the cell whose chooseImageView starts the capture.
        TestSupport.waitFor(() -> grid.getAdapter().getCount() == 1);
        tap(report.findViewById(R.id.saveButton));
        // Saving with no photo only shows a toast and sends nothing.
        assertEquals("没有图片请先进行拍照", ShadowToast.getTextOfLatestToast());

        // a photo from the camera through Photograph
        TestSupport.freshStorage();
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.chooseImageView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_updateIcon_photoTv).performClick();
        // The capture intent names its output Uri, and the test writes a 40x30 PNG with the same
        // file name under AppConfig.filePath.
        Intent capture = shadowOf(report).getNextStartedActivityForResult().intent;
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        FileOutputStream out = new FileOutputStream(new File(AppConfig.filePath, output.getLastPathSegment()));
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Robolectric's legacy graphics cannot decode a file Uri for an ImageView: keep the grid out of layout
        grid.setVisibility(View.GONE);
        shadowOf(report).receiveResult(capture, Activity.RESULT_OK, null);
        // The new photo takes position 0 ahead of the capture cell, so the grid holds two items.
        assertEquals(2, grid.getAdapter().getCount());
        TakePhotoBean photo = (TakePhotoBean) grid.getAdapter().getItem(0);
        assertEquals("在中关村附近", photo.desc);
        // Stored longitude first: the fix at 39.9834, 116.3164 becomes "116.3164,39.9834".
        assertEquals("116.3164,39.9834", photo.location);
        assertFalse(photo.time.isEmpty());

        // A report made of a single space counts as empty.
        weekly.setText(" ");
        tap(report.findViewById(R.id.saveButton));
        assertEquals("简报不能为空", ShadowToast.getTextOfLatestToast());
        weekly.setText("今日简报");
        tap(report.findViewById(R.id.saveButton));
        TestSupport.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // Saving keeps the screen open, unlike submitting.
        assertFalse(report.isFinishing());
        report.findViewById(R.id.backImageView).performClick();

        // opened again, the saved report comes back with the uploaded photo; submit closes it and the work tab
        // reloads to sign-out
        UpImageFileActivity again = openReport(tab);
        GridView saved = (GridView) again.findViewById(R.id.gridView);
        // The reopened report is filled from the server, and the photo's http src shows that
        // saving uploaded it.
        TestSupport.waitFor(() -> saved.getAdapter().getCount() == 2);
        assertEquals("今日简报", ((EditText) again.findViewById(R.id.editWeekly)).getText().toString());
        TakePhotoBean first = (TakePhotoBean) saved.getAdapter().getItem(0);
        assertTrue(first.src.startsWith("http"));
        // a photo that no longer downloads: nothing is sent and the screen stays open
        String src = first.src;
        // A src that no longer downloads must stop the submit before anything is sent and keep the
        // screen open.
        first.src = src + ".gone";
        tap(again.findViewById(R.id.commitButton));
        TestSupport.waitFor(() -> "图片读取失败，请重新拍照".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        first.src = src;
        tap(again.findViewById(R.id.commitButton));
        // Submitting finishes the report, and the tab reloads to the sign-out button.
        TestSupport.waitFor(() -> again.isFinishing() && button(tab) == R.mipmap.return_button);
        // Reads the server's record for this sign-in to confirm that the uploaded photo path and
        // its place description arrived.
        String detail = TestSupport.http("/save-before-detail", "signId=" + signId, user.token);
        assertTrue(detail, detail.contains("/api/upload/") && detail.contains("在中关村附近"));
    }
}
