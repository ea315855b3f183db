/*
 * Collects a rating, review text and an optional cropped photo for one company and uploads them as
 * a single multipart POST. onCreate connects the CommentView2 listener and reads the company id
 * and starting grade from the launching intent. From then on the view drives the flow through
 * viewlistener. Photo picking goes out through PhotoPickHelper2 and returns in onActivityResult,
 * which keeps the cropped file in cropfile so the next doPost can attach it. doPost builds the
 * form parts plus an api_md5 part computed from a parallel HttpRequestParameters, then hands the
 * entity to PostPhotoHelper, whose callback cb closes the progress dialog and either finishes with
 * COMMENT_SUCESS or shows a failure toast.
 */
package com.garvinex.locoso.revise.android.ui.search.comment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.renrenix.android.util.LogUtil;
import com.garvinex.framework.network.HttpRequestParameters;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.config.Config;
import com.garvinex.locoso.revise.android.db.DB_User;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.shop.publish.PostPhotoHelper;
import com.garvinex.locoso.revise.android.util.DeviceUtil;
import com.garvinex.locoso.revise.android.util.Util;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;

/**
 * 发表评论
 */
public class CommentActivity extends BaseActivity {
    /**
     * Result code passed to setResult on both success paths, after an upload in cb and on
     * onSubSucess, so the calling screen can tell that a comment was sent.
     */
    public final static int COMMENT_SUCESS = 10;

    /**
     * Rebuilt on every doPost call, so parts from an earlier attempt never carry into a retry.
     */
    private MultipartEntity mpEntity;
    private PostPhotoHelper mHelper;
    private PhotoPickHelper2 photoPickHelper;
    /**
     * Uri of the picked image, set when request 113 returns; it stays null until a photo is picked
     * and is what onCheckPhoto passes to the preview.
     */
    private Uri uri;
    private CommentView2 mView;
    /**
     * Cropped image to upload; doPost adds an image part only while this is non-null, and onDelete
     * clears it.
     */
    private File cropfile;
    private boolean hasPhoto = false;
    /**
     * Id of the company being reviewed, returned to the view through onSubmit.
     */
    private String companyid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopdetail_comment);
        mView = (CommentView2) findViewById(R.id.commentview);
        mView.setCommentView2Listener(viewlistener);
        photoPickHelper = new PhotoPickHelper2(this);
        Intent intent = getIntent();
        // A missing extra becomes an empty string instead of null.
        if (intent.hasExtra("companyid"))
            companyid = intent.getStringExtra("companyid");
        else
            companyid = "";

        // The grade is pushed to the view only when the caller supplied one; otherwise the view
        // keeps its own starting value.
        if (intent.hasExtra("grade")) {
            float grade = intent.getFloatExtra("grade", 0);
            mView.setGrade(grade);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the upload progress dialog if the activity is destroyed while it is still
        // showing, so the dialog does not outlive its window.
        if (mView.getProgressDialog() != null && mView.getProgressDialog().isShowing()) {
            mView.dismissProgress();
        }
    }

    /**
     * Sends m as one multipart form: every text field is a UTF-8 StringBody, and the login data
     * comes from fresh DB_User reads.
     */
    private void doPost(CommentModel m) {
        String deviceID = DeviceUtil.getDeviceID(MicrolifeApplication.getInstance());
        String cityId = MicrolifeApplication.getInstance().getCurrentCityId();

        if (mpEntity == null) {
            mpEntity = new MultipartEntity();
        }
        try {
            mpEntity = new MultipartEntity();
            mpEntity.addPart("content", new StringBody(m.getContent(), Charset.forName("UTF-8")));
            mpEntity.addPart("reviewer", new StringBody(m.getName(), Charset.forName("UTF-8")));
            mpEntity.addPart("reviewerid", new StringBody(m.getId(), Charset.forName("UTF-8")));
            mpEntity.addPart("isanno", new StringBody("1", Charset.forName("UTF-8")));
            mpEntity.addPart("type", new StringBody("3", Charset.forName("UTF-8")));
            mpEntity.addPart("param", new StringBody(m.getCompanyid(), Charset.forName("UTF-8")));
            mpEntity.addPart("modulekey", new StringBody("net", Charset.forName("UTF-8")));
            mpEntity.addPart("topic", new StringBody("", Charset.forName("UTF-8")));
            mpEntity.addPart("price", new StringBody(m.getPrice(), Charset.forName("UTF-8")));
            // The rating is turned into text by string concatenation, so a float rating of 4.5 is
            // sent as "4.5".
            mpEntity.addPart("grade", new StringBody(m.getRating() + "", Charset.forName("UTF-8")));
            mpEntity.addPart("casId", new StringBody(new DB_User(this).getLoginCasid() + "", Charset.forName("UTF-8")));
            mpEntity.addPart("cityId", new StringBody(cityId, Charset.forName("UTF-8")));
            mpEntity.addPart("version", new StringBody(Config.VERSION, Charset.forName("UTF-8")));
            mpEntity.addPart("src", new StringBody("android", Charset.forName("UTF-8")));
            mpEntity.addPart("productid", new StringBody("101", Charset.forName("UTF-8")));
            mpEntity.addPart("deviceid", new StringBody(deviceID, Charset.forName("UTF-8")));
            mpEntity.addPart("market", new StringBody(Util.getAppOrigin(getApplicationContext()) + "", Charset.forName("UTF-8")));
            mpEntity.addPart("versonModule", new StringBody(Config.MODE_VERSION, Charset.forName("UTF-8")));
            mpEntity.addPart("casid", new StringBody(new DB_User(this).getLoginCasid(), Charset.forName("UTF-8")));
            mpEntity.addPart("versonModule", new StringBody(Config.MODE_VERSION, Charset.forName("UTF-8")));
            mpEntity.addPart("casid", new StringBody(new DB_User(this).getLoginCasid(), Charset.forName("UTF-8")));
            mpEntity.addPart("sessionId", new StringBody(new DB_User(this).getAccounterSessionId() + "", Charset.forName("UTF-8")));
            mpEntity.addPart("api_key", new StringBody("YOUR_API_KEY", Charset.forName("UTF-8")));


            // Repeats the text fields, without the image, in a parameter set that is used only to
            // derive api_md5. When a field is added or changed in the entity above, change it here
            // as well, or the two will disagree.
            HttpRequestParameters ps = new HttpRequestParameters();
            ps.addParameters("content", m.getContent());
            ps.addParameters("reviewer", m.getName());
            ps.addParameters("reviewerid", m.getId());
            ps.addParameters("isanno", "1");
            ps.addParameters("type", "3");
            ps.addParameters("param", m.getCompanyid());
            ps.addParameters("modulekey", "net");
            ps.addParameters("topic", "");
            ps.addParameters("price", m.getPrice());
            ps.addParameters("grade", m.getRating() + "");
            ps.addParameters("casId", new DB_User(this).getLoginCasid() + "");
            ps.addParameters("cityId", cityId);
            ps.addParameters("version", Config.VERSION);
            ps.addParameters("src", "android");
            ps.addParameters("productid", "101");
            ps.addParameters("deviceid", deviceID);
            ps.addParameters("market", Util.getAppOrigin(getApplicationContext()) + "");
            ps.addParameters("versonModule", Config.MODE_VERSION);
            ps.addParameters("casid", new DB_User(this).getLoginCasid());
            ps.addParameters("sessionId", new DB_User(this).getAccounterSessionId() + "");
            ps.addParameters("api_key", "YOUR_API_KEY");

            String api_md5_result = new MicrolifeAPIV1().getSortedParamsString(ps);
            mpEntity.addPart("api_md5", new StringBody(api_md5_result, Charset.forName("UTF-8")));
            if (cropfile != null) {
                ContentBody cbFile = new FileBody(cropfile, "image/*");
                mpEntity.addPart("image", cbFile);
            }
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        // PostPhotoHelper receives the finished entity and reports the outcome through cb, not
        // through a return value.
        mHelper = new PostPhotoHelper(this, mpEntity, cb);
        try {
            mHelper.post("http://" + MicrolifeAPIV1.MICROLIF_URL + "/comment/comment-comment.action");
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 发送回调
     */
    private PostPhotoHelper.PostPhotoHelperCallback cb = new PostPhotoHelper.PostPhotoHelperCallback() {

        @Override
        public void onSucess(String imgUrl) {
            // Shows a toast saying the comment was posted and awaits review, sets COMMENT_SUCESS,
            // then closes the dialog and the screen. The returned imgUrl is not used.
            Toast.makeText(getApplicationContext(), "发表成功,等待审核！", Toast.LENGTH_SHORT).show();
            setResult(COMMENT_SUCESS);
            mView.dismissProgress();
            finish();
        }



        @Override
        public void onFail(Object fail) {

        }

        @Override
        public void onError() {
            // Only the dialog is closed, so the screen stays open with its content and the user
            // can post again.
            mView.dismissProgress();
            Toast.makeText(CommentActivity.this, "发表失败！", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * view2 的回调
     */
    private CommentView2.CommentView2Listener viewlistener = new CommentView2.CommentView2Listener() {

        // Finishes with the success code directly, without going through doPost.
        @Override
        public void onSubSucess() {
            setResult(COMMENT_SUCESS);
            finish();
        }

        // The progress dialog is shown before doPost starts, and cb dismisses it when the upload
        // ends.
        @Override
        public void onPost(CommentModel m) {
            //提示 提交评论中......
            mView.showprogress("提示", "提交评论中......");
            doPost(m);

        }

        @Override
        public void onAnon() {

        }

        @Override
        public String onSubmit() {
            return companyid;
        }

        @Override
        public void onPhotoPick() {
            // Starts image selection; the chosen image comes back through onActivityResult.
            try {
                photoPickHelper.chooseImage();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCheckPhoto() {
            // Previews the last picked uri, which is null if nothing has been picked yet.
            photoPickHelper.checkPhoto(uri);
        }

        @Override
        public void onDelete() {
            // Clearing cropfile is what keeps the next doPost from attaching an image part.
            hasPhoto = false;
            cropfile = null;
            mView.setHasPhoto(hasPhoto);

        }

        @Override
        public void onBack() {
            // Closes without setting a result code.
            CommentActivity.this.finish();
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. Successful results are also stored on the application object,
        // and a cancelled or failed result returns before any photo state changes.
        if (resultCode == -1)
            MicrolifeApplication.getInstance().setIntent(data);
        else
            return;
        // 处理图片
        switch (requestCode) {
            // Hands this result to the helper's doCropPhoto.
            case 111:
                photoPickHelper.doCropPhoto();
                break;
            // After a pick, a crop intent is built for the image's uri and started with request
            // code 112, so the cropped result lands in the 112 case below. Any failure while
            // building or starting that intent only shows a toast.
            case 113:// 选取图片后进行裁剪

                uri = data.getData();
                LogUtil.e("PHOTO_PICKED", "" + uri.getPath());
                try {
                    Intent intent = photoPickHelper.getCropImageIntent(uri);
                    startActivityForResult(intent, 112);
                } catch (Exception e) {
                    Toast.makeText(this, "失败", 1).show();
                }
                break;
            case 112:// 裁剪图片

                // The crop output is read back from the helper. If decoding the preview runs out
                // of memory, a toast is shown, but the file is still kept and hasPhoto is still
                // set, so the upload still includes it.
                if (photoPickHelper.getCropFIle() != null) {
                    LogUtil.v("getCropFIle", photoPickHelper.getCropFIle().getPath());
                    try {
                        Bitmap bitmap = BitmapFactory.decodeFile(photoPickHelper.getCropFIle().getPath());
                        mView.setPhoto2(bitmap);
                    } catch (OutOfMemoryError e) {
                        Toast.makeText(getApplicationContext(), "选取失败 请再试一次", Toast.LENGTH_SHORT).show();

                    }
                    cropfile = photoPickHelper.getCropFIle();
                    hasPhoto = true;
                    mView.setHasPhoto(hasPhoto);
                } else {
                    // With no crop file, the view is told there is no photo and a retry toast is
                    // shown.
                    hasPhoto = false;
                    mView.setHasPhoto(hasPhoto);
                    Toast.makeText(this, "获取图片失败，请重试或用其它方法上传图片！", 1).show();
                }

                break;

            default:
                break;
        }
    }


    /**
     * 后台需要大量参数,统一在这里添加
     */
    public void addPublic(HttpRequestParameters ps) {
        // Adds the shared request fields to ps after MicrolifeAPIV1.addPublic(ps) has run. The
        // casid, casId and sessionId fields are added only while DB_User reports a login.
        DB_User db_User = new DB_User(this);
        MicrolifeAPIV1.addPublic(ps);
        String deviceID = DeviceUtil.getDeviceID(MicrolifeApplication.getInstance());
        String cityId = MicrolifeApplication.getInstance().getCurrentCityId();

        ps.addParameters("cityId", cityId);
        ps.addParameters("version", Config.VERSION);
        ps.addParameters("src", "android");
        ps.addParameters("productid", "101");
        ps.addParameters("deviceid", deviceID);
        ps.addParameters("market", Util.getAppOrigin(getApplicationContext()) + "");
        if (db_User.isLogin()) {
            ps.addParameters("casid", new DB_User(this).getLoginCasid());
            ps.addParameters("casId", new DB_User(this).getLoginCasid());
            ps.addParameters("sessionId", new DB_User(this).getAccounterSessionId());
        }

    }

    /**
     * 后台需要大量参数,统一在这里添加
     * 在MultipartEntity加入数据
     */
    public void addPublic_Entity(MultipartEntity mpEntity) {
        // Adds the same shared fields as addPublic, but as UTF-8 parts of a multipart entity. If
        // one part fails to encode, the exception is printed and the parts after it are skipped.
        DB_User db_User = new DB_User(this);
        String deviceID = DeviceUtil.getDeviceID(MicrolifeApplication.getInstance());
        String cityId = MicrolifeApplication.getInstance().getCurrentCityId();
        try {
            mpEntity.addPart("cityId", new StringBody(cityId, Charset.forName("UTF-8")));
            mpEntity.addPart("version", new StringBody(Config.VERSION, Charset.forName("UTF-8")));
            mpEntity.addPart("src", new StringBody("android", Charset.forName("UTF-8")));
            mpEntity.addPart("productid", new StringBody("101", Charset.forName("UTF-8")));
            mpEntity.addPart("deviceid", new StringBody(deviceID, Charset.forName("UTF-8")));
            mpEntity.addPart("market", new StringBody(Util.getAppOrigin(getApplicationContext()) + "", Charset.forName("UTF-8")));
            if (db_User.isLogin()) {
                mpEntity.addPart("casid", new StringBody(new DB_User(this).getLoginCasid(), Charset.forName("UTF-8")));
                mpEntity.addPart("casId", new StringBody(new DB_User(this).getLoginCasid(), Charset.forName("UTF-8")));
                mpEntity.addPart("sessionId", new StringBody(new DB_User(this).getAccounterSessionId(), Charset.forName("UTF-8")));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

}
