/*
 * Shows one sign-in record's photo grid and work report, lets the user add or replace photos
 * through Photograph, and then saves or commits the record. initViewsAndEvents fills the time and
 * address from the launching intent, builds the grid, and loads the record's existing report and
 * photos by signId. A tap on a grid cell stores its index and opens Photograph, and
 * onActivityResult writes the returned photo into that cell. Save and commit both go through
 * uploadImage, a background task that attaches the photos, the image upload request, and then
 * commitData, which posts the uploaded addresses, the report and the status.
 */
package com.lenovo.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lenovo.app.R;
import com.lenovo.app.adapter.ActivityAdapter;
import com.lenovo.app.base.BaseActivity;
import com.lenovo.app.base.BaseBean;
import com.lenovo.app.base.EventBusCenter;
import com.lenovo.app.base.EventBusCode;
import com.lenovo.app.bean.LocationBean;
import com.lenovo.app.bean.TakePhotoBean;
import com.lenovo.app.bean.UpLoadImageBean;
import com.lenovo.app.bean.WorkingDetailBean;
import com.lenovo.app.net.HttpListener;
import com.lenovo.app.util.AppUtil;
import com.lenovo.app.util.LogUtil;
import com.lenovo.app.util.NetWorkUtil;
import com.lenovo.app.util.ParserUtils;
import com.lenovo.app.util.Photograph;
import com.lenovo.app.util.SharePreUtil;
import com.lenovo.app.util.ToastUtils;
import com.lenovo.app.util.UIUtil;
import com.yanzhenjie.nohttp.BasicBinary;
import com.yanzhenjie.nohttp.Binary;
import com.yanzhenjie.nohttp.BitmapBinary;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/*上传图片、填写简报*/
public class UpImageFileActivity extends BaseActivity implements View.OnClickListener {

    /**
     * UpImageFileActivity$$ViewBinder assigns each of these fields when it binds and sets them to
     * null on unbind, so they can only be used between those two calls.
     */
    @Bind(R.id.backImageView)
    ImageView backImageView;
    @Bind(R.id.gridView)
    GridView gridView;
    @Bind(R.id.editWeekly)
    EditText editWeekly;
    @Bind(R.id.saveButton)
    ImageView saveButton;
    @Bind(R.id.commitButton)
    ImageView commitButton;
    @Bind(R.id.signTimeTextView)
    TextView signTimeTextView;   //上班打卡时间
    @Bind(R.id.signLocationTextView)
    TextView signLocationTextView;   //上班打卡地点

    /**
     * Backs the grid. It holds the photos first, followed by one blank add cell while there are
     * fewer than six entries. The adapter and the upload task receive this same instance, so
     * changes here appear in the grid after notifyDataSetChanged.
     */
    private List<TakePhotoBean> list;
    private ActivityAdapter adapter;
    /**
     * Index of the cell last chosen through the adapter callback. onActivityResult places the new
     * photo at this index. It stays -1 until a cell is chosen.
     */
    private int position = -1;
    private int type = -1;   //点击事件类型
    private Photograph photograph;
    /**
     * Response data from the image upload. commitData reads its info.success map, so this field
     * must be set before commitData runs.
     */
    private UpLoadImageBean upLoadImageBean;
    /**
     * Sign-in record id taken from the launching intent. Both the detail request and the commit
     * request send it.
     */
    private String signId;
    private int status; //1保存 2提交
    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventBusCenter eventCenter) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_up_imagefile;
    }

    /**
     * The intent extras fill the time and address only when they are non-empty. The server detail
     * loaded afterwards overwrites them when it has its own values. initListView must run before
     * getWoringDetailData because the response callback appends to list and refreshes adapter.
     */
    @Override
    protected void initViewsAndEvents() {
        backImageView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (!TextUtils.isEmpty(bundle.getString("time")))
                signTimeTextView.setText(bundle.getString("time"));

            if (!TextUtils.isEmpty(bundle.getString("address"))) {
                signLocationTextView.setText(bundle.getString("address"));
            }
            signId = bundle.getString("signId");
        }

        // Created before the grid, so the chooser callback can call showIconDialog on it and
        // onActivityResult can read the selected photo from it.
        photograph = new Photograph(this);
        initListView();
        getWoringDetailData();

    }

    @Override
    protected boolean isShowProgress() {
        return true;
    }

    private void initListView() {
        list = new ArrayList<>();
        adapter = new ActivityAdapter(this, list);
        // The adapter reports the tapped cell and its type. The index is kept so that
        // onActivityResult, which runs when Photograph's result returns, knows which cell to fill.
        adapter.setChooseImageListener(new ActivityAdapter.ChooseImageListener() {
            @Override
            public void chooseImage(int type, int position) {
                UpImageFileActivity.this.position = position;
                UpImageFileActivity.this.type = type;
                photograph.showIconDialog(0, 0);
            }
        });
        gridView.setAdapter(adapter);
    }

    /**
     * Appends the server photos and then, while the list has fewer than six entries, a blank add
     * cell. For example, 3 server photos give 4 cells with the add cell at index 3, and 6 photos
     * give 6 cells with no add cell. A null or empty argument leaves the single add cell.
     */
    private void getImageListData(List<TakePhotoBean> takePhotoBeanList) {
        if (takePhotoBeanList != null && !takePhotoBeanList.isEmpty()) {
            list.addAll(takePhotoBeanList);
        }
        if (list.size() < 6){
            TakePhotoBean addCell = new TakePhotoBean();
            addCell.desc = "";
            addCell.src = "";
            addCell.time = "";
            addCell.location = "";
            list.add(addCell);
        }
        adapter.notifyDataSetChanged();
    }

    private void getWoringDetailData(){
        // Without a network only a toast is shown. No request is sent and getImageListData is not
        // called, so the grid has no cells; the same holds in onFailed.
        if (!NetWorkUtil.IsNetWorkEnable(this)) {
            ToastUtils.showToast(this, R.string.network_connection_error);
        }else{
            showProgressDialog();
            Request<String> request = NoHttp.createStringRequest(com.lenovo.app.Constans.WORKING_DETAIL, RequestMethod.POST);
            request.add("signId", signId);
            request(0, request, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    hideProgressDialog();
                    List<TakePhotoBean> takePhotoBeen = null;
                    BaseBean<WorkingDetailBean> baseBean = ParserUtils.parserBean(response.get(), WorkingDetailBean.class);
                    // Only code 1 with a non-null info fills the views. The server's time, address
                    // and report each replace the current text only when they are non-empty.
                    if (baseBean.code == 1 && baseBean.data != null && baseBean.data.info != null){
                        if (!TextUtils.isEmpty(baseBean.data.info.create_time)){
                            signTimeTextView.setText(baseBean.data.info.create_time);
                        }
                        if (!TextUtils.isEmpty(baseBean.data.info.sign_address)){
                            signLocationTextView.setText(baseBean.data.info.sign_address);
                        }

                        if (!TextUtils.isEmpty(baseBean.data.info.work_report)){
                            editWeekly.setText(baseBean.data.info.work_report);
                        }
                        if (baseBean.data.info.pics != null && !baseBean.data.info.pics.isEmpty()){
                            takePhotoBeen = baseBean.data.info.pics;
                        }
                    }else{
                        ToastUtils.showToast(UpImageFileActivity.this, baseBean.message);
                    }
                    // Runs for every parsed response, success or not. On an error takePhotoBeen
                    // stays null, so the grid still gets its blank add cell.
                    getImageListData(takePhotoBeen);
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    ToastUtils.showToast(UpImageFileActivity.this, response.getException().getMessage());
                    hideProgressDialog();
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImageView:
                finish();
                break;
            case R.id.saveButton:   //保存
                if (list == null || UIUtil.isFastDoubleClick())
                    return;
                status = 1;
                uploadImage();
                break;
            case R.id.commitButton:    //提交
                if (!UIUtil.isFastDoubleClick()) {
                    status = 2;
                    uploadImage();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d("onActivityResult ---requestCode---->>>>" + requestCode);
        // Request code 0 is ignored; every other code is passed to photograph.
        if (requestCode == 0) {   //放弃拍照
        } else {
            // Any exception inside is printed and the rest of the update is skipped.
            try {
                LocationBean locationBean = new LocationBean();
                String location = "";
                // The location text is built as longitude,latitude from the stored location, and
                // stays empty when nothing is stored.
                if (SharePreUtil.getInStance().getLocation(this) != null) {
                    locationBean = SharePreUtil.getInStance().getLocation(this);
                    location = locationBean.getLongitude()+ "," + locationBean.getLatitude();
                }else{
                    locationBean.setAddress("");
                }
                String picPath = "";


                if (photograph != null) {
                    Object object = photograph.selectedPhoto(requestCode, resultCode, data);
                    if (object != null) {
                        if (object != null && object instanceof String) {
                            picPath = object.toString();
                        }
                    }
                    // An empty path means no photo came back. A toast is shown and the list is
                    // left untouched.
                    if (!"".equals(picPath)) {
                        // Indices 0 to 4 either rewrite a photo or fill the trailing add cell.
                        // Choosing the last cell inserts a new photo there and pushes the add cell
                        // one place on: with 2 photos and the add cell at 2, choosing 2 gives
                        // photos at 0 to 2 and the add cell at 3. Any other index rewrites that
                        // entry in place with the new path, time, description and location.
                        if (position < 5){   //未够6张图片
                            if (position != list.size() - 1){   //替换
                                TakePhotoBean takePhotoBean = list.get(position);
                                takePhotoBean.time = AppUtil.getNowTime();
                                takePhotoBean.src = picPath;
                                takePhotoBean.desc = locationBean.describe;
                                takePhotoBean.location = location;
                                list.set(position, takePhotoBean);
                            }else{  //添加进去
                                TakePhotoBean takePhotoBean = new TakePhotoBean();
                                takePhotoBean.time = AppUtil.getNowTime();
                                takePhotoBean.src = picPath;
                                takePhotoBean.desc = locationBean.describe;
                                takePhotoBean.location = location;
                                list.add(position, takePhotoBean);
                            }
                        }else if (position == 5){    //6张图片
                            TakePhotoBean takePhotoBean = new TakePhotoBean();
                            takePhotoBean.time = AppUtil.getNowTime();
                            takePhotoBean.src = picPath;
                            takePhotoBean.desc = locationBean.describe;
                            takePhotoBean.location = location;
                            list.set(position, takePhotoBean);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(UpImageFileActivity.this, "该图片不存在！", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 图片上传服务器
     */
    private void uploadImage() {
        // The progress dialog is shown first, and every early return hides it again. On the normal
        // path it stays up through the background task, the upload and commitData until a response
        // or failure hides it.
        showProgressDialog();

        if (list != null && !list.isEmpty()) {
            boolean ishashimage = false;
            // At least one cell must have a non-empty src. The blank add cell does not count.
            for (int i = 0; i < list.size(); i++) {
                if (!TextUtils.isEmpty(list.get(i).src)) {
                    ishashimage = true;
                    break;
                }
            }
            if (ishashimage == false){
                ToastUtils.showToast(this, "没有图片请先进行拍照");
                hideProgressDialog();
                return;
            }

            // The report must be non-empty after trimming. commitData sends the same trimmed text
            // as weekly.
            if (TextUtils.isEmpty(editWeekly.getText().toString().trim())){
                ToastUtils.showToast(this, "简报不能为空");
                hideProgressDialog();
                return;
            }

            Request<String> request = NoHttp.createStringRequest(com.lenovo.app.Constans.UPLOAD_IMAGE, RequestMethod.POST);

            // Photos are prepared off the main thread because remote images are fetched with a
            // blocking Glide get.
            new getImageCacheAsyncTask(this, list, request).execute();
        } else {
            hideProgressDialog();
        }
    }

    /**
     * 在后台准备待上传的图片，然后发起上传
     */
    private class getImageCacheAsyncTask extends AsyncTask<String, Void, String> {
        private final Context context;
        private List<TakePhotoBean> list;
        private Request<String> request;

        public getImageCacheAsyncTask(Context context, List<TakePhotoBean> list, Request<String> request) {
            this.context = context;
            this.list = list;
            this.request = request;
        }

        /**
         * Attaches one part per cell with a non-empty src, named image plus the list index, so the
         * numbers follow cell positions. For example, photos at 0 and 1 with the add cell at 2
         * give image0 and image1. Returns an empty string when every part is added and null when
         * any step throws.
         */
        @Override
        protected String doInBackground(String... params) {
            List<Binary> binaries = new ArrayList<>();
            try {

                for (int i = 0; i < list.size(); i++) {
                    if (!TextUtils.isEmpty(list.get(i).src)) {
                        if (list.get(i).src.startsWith("http") || list.get(i).src.startsWith("https")) {
                            // Sources starting with http are downloaded and center-cropped to 500
                            // by 500 pixels, and get waits for the bitmap. Any other source is
                            // treated as a local file path.
                            Bitmap myBitmap = Glide.with(UpImageFileActivity.this).load(list.get(i).src).asBitmap().centerCrop().into(500, 500).get();
                            BasicBinary binary = new BitmapBinary(myBitmap, list.get(i).src);
                            binaries.add(binary);
                            request.add("image"+i,binary);
                        } else {
                            File file = new File(list.get(i).src);
                            BasicBinary binary = new FileBinary(file);
                            binaries.add(binary);
                            request.add("image"+i,binary);
                        }
                    }
                }

            } catch (Exception e) {
                // A photo that cannot be read stops the upload: onPostExecute sends nothing.
                e.printStackTrace();
                return null;
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread, where the upload request is sent.
            if (result == null) {
                hideProgressDialog();
                ToastUtils.showToast(UpImageFileActivity.this, "图片读取失败，请重新拍照");
                return;
            }
            request(0, request, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    BaseBean<UpLoadImageBean> baseBean = ParserUtils.parserBean(response.get(), UpLoadImageBean.class);
                    // On success the response is stored and control moves straight to commitData
                    // without hiding the progress dialog, because commitData's response hides it
                    // later.
                    if (baseBean.code == 1 && baseBean.data != null) {
                        upLoadImageBean = baseBean.data;
                        commitData();
                    } else {
                        hideProgressDialog();
                        ToastUtils.showToast(UpImageFileActivity.this, baseBean.message);
                    }
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    hideProgressDialog();
                    ToastUtils.showToast(UpImageFileActivity.this, response.getException().getMessage());
                }
            });
        }
    }

    /**
     * 提交上班签到信息
     */
    private void commitData() {
        // Rebuilds the photo list with server addresses. For each key in info.success, every cell
        // whose src contains that key yields a new entry whose src is the key's value, with desc,
        // time and location copied from the cell. For example, a cell with src /pics/photo1.jpg
        // and a key photo1.jpg becomes an entry holding that key's uploaded address. Cells that
        // match no key are left out, a key that matches several cells adds one entry per cell, and
        // entries follow the map's key order.
        List<TakePhotoBean> imagelist = new ArrayList<>();
        Map<String, Object> imageMap = upLoadImageBean.info.success;
        LogUtil.d("imageMap-->>" + imageMap);
        for (String key : imageMap.keySet()) {
            String vaule = (String) imageMap.get(key);
            for (int i = 0; i < list.size(); i++) {
                LogUtil.d("list.get(i).imagePath-" + list.get(i).src);
                if (list.get(i).src.contains(key)) {
                    TakePhotoBean takePhotoBean = new TakePhotoBean();
                    takePhotoBean.src = vaule;
                    takePhotoBean.desc = list.get(i).desc;
                    takePhotoBean.time = list.get(i).time;
                    takePhotoBean.location = list.get(i).location;
                    imagelist.add(takePhotoBean);
                }
            }
            LogUtil.d("key-->>>" + key);
            LogUtil.d("vaule-->>>" + vaule);

        }

        // The rebuilt list is sent as a JSON array string in the images field, together with
        // status, signId and the trimmed report.
        String images = JSON.toJSONString(imagelist);
        LogUtil.d("images--->>>" + images);
        Request<String> request = NoHttp.createStringRequest(com.lenovo.app.Constans.COMMIT_DATA, RequestMethod.POST);
        request.add("status", status);
        request.add("signId", signId);
        request.add("images", images);
        request.add("weekly", editWeekly.getText().toString().trim());
        request(0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                hideProgressDialog();
                BaseBean<String> baseBean = ParserUtils.parserBean(response.get(), String.class);
                // Only code 1 counts as success. Any other code shows the server message and keeps
                // the screen open.
                if (baseBean.code == 1) {
                    ToastUtils.showToast(UpImageFileActivity.this, "保存成功");
                    EventBus.getDefault().post(new EventBusCenter<>(EventBusCode.upload_image_success));
                    // Save (status 1) keeps the screen open for further edits, while commit closes
                    // it. Both post upload_image_success and show the same success toast.
                    if (status != 1)
                        finish();
                } else {
                    ToastUtils.showToast(UpImageFileActivity.this, baseBean.message);
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                ToastUtils.showToast(UpImageFileActivity.this, response.getException().getMessage());
                hideProgressDialog();
            }
        });
    }

}
