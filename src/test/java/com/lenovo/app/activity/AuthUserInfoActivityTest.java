/*
 * Drives AuthUserInfoActivity through its profile flow against the server that TestSupport.server
 * starts. open() logs in a fresh user with no name, then builds the screen. choosePhoto() opens
 * the photo dialog and returns the intent the screen started for a result, so a test can answer it
 * with receiveResult. The first test expects the name check and then the photo check to fail in
 * that order, answers a camera capture, and then saves, which must finish the screen, open
 * MainActivity and store the new name and uploaded avatar. The second answers a gallery pick, then
 * a cancelled one.
 */
package com.lenovo.app.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.lenovo.app.R;
import com.lenovo.app.TestSupport;
import com.lenovo.app.bean.User;
import com.lenovo.app.util.SharePreUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The new user confirms a name and a photo, which is uploaded and saved.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthUserInfoActivityTest {

    /** A logged-in new user on the profile screen, with storage mounted and the screen's permissions granted. */
    private AuthUserInfoActivity open() throws Exception {
        // The server has to be running before loggedIn, which posts send-code and login to it.
        TestSupport.server();
        // With a null name, save-user-info is skipped, so the stored user has neither name nor
        // avatar and keeps the server's is_new. That is why both required-field toasts can fire
        // below.
        TestSupport.loggedIn(null);
        // Done before the activity is built, so photo files and FileProvider Uris resolve under
        // this test's folder rather than the one kept from an earlier test in the JVM.
        TestSupport.freshStorage();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // setup() takes the screen through create, start and resume, so its views are laid out
        // before any click.
        return Robolectric.buildActivity(AuthUserInfoActivity.class).setup().get();
    }

    /** Taps the head image and the dialog's camera or gallery entry; returns the intent Photograph started. */
    private Intent choosePhoto(AuthUserInfoActivity auth, int entry) throws Exception {
        // Without resetting the static last-click time, a tap made soon after the previous test's
        // tap could be dropped as a double click.
        TestSupport.nextClick();
        auth.findViewById(R.id.userHeadLayout).performClick();
        // The latest dialog is the one the head tap just showed, and entry picks its camera or
        // gallery text view.
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
        // Only a for-result start is taken here, and it is the intent that receiveResult is later
        // given back.
        return shadowOf(auth).getNextStartedActivityForResult().intent;
    }

    @Test
    public void nameAndCameraPhotoAreSavedThenTheWorkTabOpens() throws Exception {
        final AuthUserInfoActivity auth = open();
        TestSupport.nextClick();
        auth.findViewById(R.id.loginButton).performClick();
        // The name is checked first: with both name and photo missing, only the empty-name toast
        // shows.
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) auth.findViewById(R.id.editName)).setText("李四");
        TestSupport.nextClick();
        auth.findViewById(R.id.loginButton).performClick();
        assertEquals("用户头像不能为空", ShadowToast.getTextOfLatestToast());

        // the camera writes its picture to the Uri that Photograph gave it
        Intent camera = choosePhoto(auth, R.id.dialog_updateIcon_photoTv);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The screen chose this output Uri, so the test writes where the screen will later read.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        OutputStream out = auth.getContentResolver().openOutputStream(output);
        // A 64x48 JPEG at quality 90, written through the content resolver just as a camera app
        // writes to EXTRA_OUTPUT.
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // The data intent is null because a capture with EXTRA_OUTPUT returns its picture only
        // through the Uri.
        shadowOf(auth).receiveResult(camera, Activity.RESULT_OK, null);
        final ImageView head = (ImageView) auth.findViewById(R.id.userHeadImage);
        // The image is decoded off the main thread, and waitFor keeps idling the looper until the
        // rounded drawable is set.
        TestSupport.waitFor(() -> head.getDrawable() instanceof RoundedBitmapDrawable);

        TestSupport.nextClick();
        auth.findViewById(R.id.loginButton).performClick();
        // Saving uploads the picture and then the profile over HTTP, and the screen finishes only
        // after both replies.
        TestSupport.waitFor(() -> auth.isFinishing());
        Intent main = shadowOf(auth).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        User user = SharePreUtil.getInStance().getUserInfo(auth);
        assertEquals("1", user.is_new);
        assertEquals("李四", user.name);
        // The avatar must be a server path of the form /upload/<digits>/<digits>.jpg. The message
        // argument prints the actual value when it fails.
        assertTrue(user.avatar, user.avatar.matches(TestSupport.server() + "/upload/\\d+/\\d+\\.jpg"));
    }

    @Test
    public void aPictureFromTheGalleryShowsInTheHeadImage() throws Exception {
        AuthUserInfoActivity auth = open();
        Intent gallery = choosePhoto(auth, R.id.dialog_updateIcon_pictureTv);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // A gallery result names its picture through the data Uri, here a file Uri in the app's
        // cache directory.
        File picture = new File(auth.getCacheDir(), "picked.png");
        OutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(auth).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        final ImageView head = (ImageView) auth.findViewById(R.id.userHeadImage);
        TestSupport.waitFor(() -> head.getDrawable() instanceof RoundedBitmapDrawable);

        // a cancelled pick keeps the picture and says nothing
        int toasts = ShadowToast.shownToastCount();
        // Cancelling hands back RESULT_CANCELED with no data intent.
        shadowOf(auth).receiveResult(choosePhoto(auth, R.id.dialog_updateIcon_pictureTv), Activity.RESULT_CANCELED, null);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
