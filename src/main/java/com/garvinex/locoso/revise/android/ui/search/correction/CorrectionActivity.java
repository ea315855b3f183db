/*
 * Lets a user report corrections to a business listing passed in the launching Intent, editing its
 * name, address, phone, map position and logo in a CorrectionView. onCreate loads the original
 * listing and prefills contact details from the logged-in account, or else from the values last
 * saved in preferences. The view's callbacks open the map picker, the login screen or the photo
 * picker, and their results come back through onActivityResult to move the marker, refresh the
 * contact rows or store a cropped logo file. On send, submit compares the edits with the original
 * to set ErrorChoiceModel flags, checks the contact details and calls doPost, which builds a
 * signed multipart form and posts it through PostPhotoHelper; its callback closes the screen on
 * success. The activity forwards its lifecycle calls to the view's map.
 */
package com.garvinex.locoso.revise.android.ui.search.correction;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.renrenix.android.util.LogUtil;
import com.garvinex.framework.icache.ImageloadMgr;
import com.garvinex.framework.network.HttpRequestParameters;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.bin.BeanCompanyDetailInfo;
import com.garvinex.locoso.revise.android.db.DB_User;
import com.garvinex.locoso.revise.android.ui.ActivityManager;
import com.garvinex.locoso.revise.android.ui.person.personspace.PersonBangding;
import com.garvinex.locoso.revise.android.ui.search.MapSelectedAddress;
import com.garvinex.locoso.revise.android.ui.search.comment.PhotoPickHelper2;
import com.garvinex.locoso.revise.android.ui.shop.publish.PostPhotoHelper;
import com.garvinex.locoso.revise.android.util.Util;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

public class CorrectionActivity extends Activity {
    private MicrolifeAPIV1 mApi;
    /** UI **/
    private CorrectionView mView;
    /** Model **/
    private ErrorChoiceModel mModel;
    /**
     * Listing as it was before editing, read in processIntent; submit compares every edited field
     * against it, so the activity expects the launching Intent to carry it.
     */
    private BeanCompanyDetailInfo origininfo;
    /**
     * Stays empty unless processIntent finds a locationError or phoneError extra, and is handed to
     * the view by resetData.
     */
    String flag = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_correction);
        /** register activity **/
        ActivityManager tu = ActivityManager.getScreenManager();
        tu.pushActivity(this);
        // The image worker must exist before resetData below, which receives it; onDestroy
        // releases it.
        mImageWorker = ImageloadMgr.from(this);
        photoPickHelper2 = new PhotoPickHelper2(this);
        /** init view * */
        mView = (CorrectionView) findViewById(R.id.correctionView);
        // Passing the saved state lets the map restore what onSaveInstanceState stored through
        // getaMap().
        mView.initMapView(savedInstanceState);
        mView.setCorrectionViewListener(viewlistener);

        /** init model * */
        mModel = new ErrorChoiceModel();
        mApi = new MicrolifeAPIV1();

        // 初始化Intent前面传递的对象
        processIntent(getIntent());

        if (null != origininfo) {

            mView.resetData(origininfo, flag, mImageWorker);
        }
        DB_User user = new DB_User(this);
        // Prefills contact rows: account email or phone first, then the "correction_user"
        // preferences written by save2Sp, and if both are empty the contact info is hidden with
        // false.
        if (user.isLogin()) {
            mView.hideUserInfoOrNot(true);
            // 已登录
            String myEmail = (null == new DB_User(this).getAccounterEmail()) ? ""
                    : new DB_User(this).getAccounterEmail();
            String myPhone = (null == new DB_User(this).getAccounterPhone()) ? ""
                    : new DB_User(this).getAccounterPhone();
            // 使用db_user最后一次登陆的phone和email重置下view
            if (TextUtils.isEmpty(myEmail) && TextUtils.isEmpty(myPhone)) {
                SharedPreferences sp = getSharedPreferences("correction_user", MODE_PRIVATE);
                String phone = sp.getString("sp_phone", "");
                String email = sp.getString("sp_email", "");
                if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(email)) {
                    mView.hideUserInfoOrNot(false);
                } else {
                    mView.hideUserInfoOrNot(true);
                    mView.resetConnectionStatue(phone, email);
                }
            } else {
                mView.resetConnectionStatue(myPhone, myEmail);
            }
        } else { // 未登录

            SharedPreferences sp = getSharedPreferences("correction_user", MODE_PRIVATE);
            String phone = sp.getString("sp_phone", "");
            String email = sp.getString("sp_email", "");
            if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(email)) {
                mView.hideUserInfoOrNot(false);
            } else {
                mView.hideUserInfoOrNot(true);
                mView.resetConnectionStatue(phone, email);
            }
        }
    }

    private CorrectionView.CorrectionViewListener viewlistener = new CorrectionView.CorrectionViewListener() {

        @Override
        public void onBack() {
            finish();
        }

        @Override
        public void onSend(BeanCompanyDetailInfo info) {
            submit(info);
        }

        @Override
        public void onMapClick() {
            // 地图选点
            Intent intent = new Intent(CorrectionActivity.this, MapSelectedAddress.class);
            // Without a marker the picker is opened at 0,0.
            double lat = mView.getmyMarker() == null ? 0 : mView.getmyMarker().getPosition().latitude;
            double lng = mView.getmyMarker() == null ? 0 : mView.getmyMarker().getPosition().longitude;
            intent.putExtra("GLAT", lat);
            intent.putExtra("GLNG", lng);
            // 20012 is matched in onActivityResult, which moves the marker to the picked point.
            startActivityForResult(intent, 20012);
        }

        @Override
        public void onLogin() {
            Intent intent = new Intent(CorrectionActivity.this, PersonBangding.class);
            intent.putExtra("loadType", "shopLogin");
            // The result is recognised by resultCode 3011 in onActivityResult, not by this request
            // code.
            startActivityForResult(intent, 1);
        }

        @Override
        public void onLogoClick() {
            // 带有logo的改正
            try {
                // If chooseImage throws, the trace is printed and no picker opens.
                photoPickHelper2.chooseImage();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case 111: // 拍照返回
            Log.e("CAMERA_WITH_DATA", "request:" + requestCode + "    result:" + resultCode);
            if (resultCode == Activity.RESULT_OK) {
                // Cropping starts only after a successful capture; a cancelled camera leaves the
                // logo unchanged.
                photoPickHelper2.doCropPhoto();
            }
            break;
        case 112: // 裁剪返回
            // The crop result is judged by the helper's file, not by resultCode: the file must be
            // non-null and report a nonzero getTotalSpace.
            if (photoPickHelper2.getCropFIle() != null && photoPickHelper2.getCropFIle().getTotalSpace() > 0) {
                LogUtil.v("getCropFIle", "" + photoPickHelper2.getCropFIle().getPath() + "    " + photoPickHelper2.getCropFIle().getTotalSpace());
                Bitmap logo = BitmapFactory.decodeFile(photoPickHelper2.getCropFIle().getPath());
                mView.setPhoto(logo);
                // doPost attaches this file as the logo part whenever it is non-null.
                cropfile = photoPickHelper2.getCropFIle();
                hasPhoto = true;
            } else {
                hasPhoto = false;
                Toast.makeText(this, "获取图片失败，请重试或用其它方法上传图片！", Toast.LENGTH_LONG).show();
            }

            break;
        case 113: // 得到图片
            // Returning here also skips the login and map checks below.
            if (data == null || data.getData() == null) {
                return;
            }
            uri = data.getData();
            LogUtil.e("PHOTO_PICKED", "" + uri.getPath());
            try {
                Intent intent2 = photoPickHelper2.getCropImageIntent(uri);
                // Leads back to case 112 with the cropped image.
                this.startActivityForResult(intent2, 112);
            } catch (Exception e) {
                Toast.makeText(this, "失败", Toast.LENGTH_LONG).show();
            }
            break;
        default:
            break;
        }

        // 登录回调
        if (resultCode == 3011) {
            DB_User user = new DB_User(this);
            if (user.isLogin()) {
                mView.hideUserInfoOrNot(true);
                // 已登录
                String myEmail = (null == new DB_User(this).getAccounterEmail()) ? ""
                        : new DB_User(this).getAccounterEmail();
                String myPhone = (null == new DB_User(this).getAccounterPhone()) ? ""
                        : new DB_User(this).getAccounterPhone();
                // 使用db_user最后一次登陆的phone和email重置下view
                if (TextUtils.isEmpty(myEmail) && TextUtils.isEmpty(myPhone)) {
                    mView.hideUserInfoOrNot(false);
                } else {
                    mView.resetConnectionStatue(myPhone, myEmail);
                }
            } else { // 未登录
                mView.hideUserInfoOrNot(false);
            }

        }

        if (resultCode == Activity.RESULT_OK) {

            /**
             * 地图选点
             */
            if (requestCode == 20012) {
                // data is read here only when the picker returned RESULT_OK.
                LogUtil.e("onActivityResult", "lat" + data.getDoubleExtra("GLAT", 0) + "lng" + data.getDoubleExtra("GLNG", 0));
                double lat = data.getDoubleExtra("GLAT", 0);
                double lng = data.getDoubleExtra("GLNG", 0);

                // Coordinates of 1 or less, including the 0 defaults of a missing extra, leave the
                // marker where it was.
                if (lat > 1 && lng > 1) {

                    mView.setMyPosition(lat, lng);

                }
            }

        }

    }

    private void processIntent(Intent intent) {
        if (intent.hasExtra("BeanCompanyDetailInfo")) {
            origininfo = (BeanCompanyDetailInfo) intent
                    .getSerializableExtra("BeanCompanyDetailInfo");
            if (intent.hasExtra("locationError")) {
                flag = "locationError";
            }
            // Checked last, so phoneError wins when both extras are present.
            if (intent.hasExtra("phoneError")) {
                flag = "phoneError";
            }

        }
    }

    /**
     * Receives the outcome of the post started in doPost; each of its three paths dismisses the
     * progress dialog shown by submit.
     */
    private PostPhotoHelper.PostPhotoHelperCallback cb = new PostPhotoHelper.PostPhotoHelperCallback() {

        @Override
        public void onSucess(String imgUrl) {
            Toast.makeText(getApplicationContext(), "提交成功！", Toast.LENGTH_SHORT).show();
            // The result code 10 is set before finish so the calling screen receives it.
            setResult(10);
            mView.hideProgressDialog();
            finish();

        }

        @Override
        public void onError() {
            mView.hideProgressDialog();
            // The activity stays open so the user can send again.
            Toast.makeText(CorrectionActivity.this, "提交失败！", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFail(Object errMsg) {
            mView.hideProgressDialog();
            Toast.makeText(CorrectionActivity.this, "提交失败！", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Set by submit only after validation, then read by doPost for the mobile and email fields.
     */
    private String myPhone;
    private String myEmail;
    private PhotoPickHelper2 photoPickHelper2;
    private Uri uri;
    private boolean hasPhoto = false;

    /**
     * A new helper is created for each post.
     */
    private PostPhotoHelper mHelper;

    /**
     * Builds the correction form from the flags submit has just set; fields whose flag is 0 are
     * blanked in info, so only changed values are sent.
     */
    private void doPost(BeanCompanyDetailInfo info) {

        String content = "";
        if (mModel.getNameCk() == 1) {
            content = content + "name:" + info.getName();
        } else {
            info.setName("");
        }

        if (mModel.getAddressCk() == 1) {
            content = content + "  address:" + info.getAddress();
        } else {
            info.setAddress("");
        }

        if (mModel.getPhoneCk() == 1) {
            content = content + "  phone:" + info.getTel();
        } else {
            info.setTel("");
        }

        // Only latitude is cleared for an unflagged position, which is enough to make
        // locationError below stay empty.
        if (mModel.getPositionCk() == 1) {
            content = content + "  Position:lat" + info.getgLat()
                    + "lng" + info.getgLng();
        } else {
            info.setgLat(0);
        }

        // The detail falls back to the fixed default sentence only when nothing is flagged and the
        // note is empty or already that sentence; otherwise the note is sent as typed, even if
        // empty. Example: name flagged, empty note, detail is "".
        if (mModel.getAddressCk() == 0 && mModel.getNameCk() == 0
                && mModel.getPhoneCk() == 0 && mModel.getPositionCk() == 0
                && mModel.getLogoCk() == 0
                && (TextUtils.isEmpty(mView.getNoChangeContent()) || mView
                        .getNoChangeContent().equals("我知道该商家有错误，但不知道详细信息"))) {
            Log.e("testdetail", "1");
            content = "我知道该商家有错误，但不知道详细信息";
        } else {
            content = mView.getNoChangeContent();
        }

        String locationError = "";
        // Example: latitude 39.9 and longitude 116.4 give a text with both values, while a cleared
        // latitude of 0 gives "".
        if (info.getgLat() != 0) {
            locationError = "经度：" + info.getgLat() + "纬度："
                    + info.getgLng();
        }

        // Built afresh on each call, so a second submit starts from an empty entity.
        mpEntity = new MultipartEntity();

        try {

            // Each text part here has a twin in ps below with the same name and value.
            mpEntity.addPart("id", new StringBody(info.getId(),
                    Charset.forName("UTF-8")));
            mpEntity.addPart("nameError",
                    new StringBody(mModel.getNameCk() + "", Charset
                            .forName("UTF-8")));
            mpEntity.addPart("logoError",
                    new StringBody(mModel.getLogoCk() + "", Charset
                            .forName("UTF-8")));
            mpEntity.addPart("addressError",
                    new StringBody(mModel.getAddressCk() + "", Charset
                            .forName("UTF-8")));
            mpEntity.addPart("telError",
                    new StringBody(mModel.getPhoneCk() + "", Charset
                            .forName("UTF-8")));
            mpEntity.addPart("locationError",
                    new StringBody(mModel.getPositionCk() + "", Charset
                            .forName("UTF-8")));
            mpEntity.addPart("detail", new StringBody(content,
                    Charset.forName("UTF-8")));
            mpEntity.addPart("mobile", new StringBody(myPhone,
                    Charset.forName("UTF-8")));
            mpEntity.addPart("email", new StringBody(myEmail,
                    Charset.forName("UTF-8")));
            mpEntity.addPart("name", new StringBody(info.getName(),
                    Charset.forName("UTF-8")));
            mpEntity.addPart("address", new StringBody(info.getAddress(),
                    Charset.forName("UTF-8")));
            mpEntity.addPart("tel", new StringBody(info.getTel(),
                    Charset.forName("UTF-8")));
            mpEntity.addPart("location", new StringBody(locationError,
                    Charset.forName("UTF-8")));
            mpEntity.addPart("actionType", new StringBody("0",
                    Charset.forName("UTF-8")));
            mpEntity.addPart("api_key", new StringBody("YOUR_API_KEY",
                    Charset.forName("UTF-8")));

            // Adds the shared public fields to the entity, the same way addPublic does for the
            // signature parameters.
            MicrolifeAPIV1.addPublic_Entity(mpEntity);

            // 计算参数签名
            HttpRequestParameters ps = new HttpRequestParameters();
            ps.addParameters("id", info.getId());
            ps.addParameters("nameError", mModel.getNameCk() + "");
            ps.addParameters("logoError", mModel.getLogoCk() + "");
            ps.addParameters("addressError", mModel.getAddressCk() + "");
            ps.addParameters("telError", mModel.getPhoneCk() + "");
            ps.addParameters("locationError", mModel.getPositionCk() + "");
            ps.addParameters("detail", content);
            ps.addParameters("mobile", myPhone);
            ps.addParameters("email", myEmail);
            ps.addParameters("name", info.getName());
            ps.addParameters("address", info.getAddress());
            ps.addParameters("tel", info.getTel());
            ps.addParameters("location", locationError);
            ps.addParameters("actionType", "0");
            ps.addParameters("api_key", "YOUR_API_KEY");
            MicrolifeAPIV1.addPublic(ps);
            String ischeck = new MicrolifeAPIV1().getSortedParamsString(ps);

            mpEntity.addPart("api_md5", new StringBody(ischeck,
                    Charset.forName("UTF-8")));

            // logo
            if (cropfile != null) {
                ContentBody cbFile = new FileBody(cropfile, "image/*");
                mpEntity.addPart("logo", cbFile);
            }
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        mHelper = new PostPhotoHelper(this, mpEntity, cb);
        try {
            // Exceptions are only printed; outcomes that reach the helper are reported through cb.
            mHelper.post("http://" + MicrolifeAPIV1.MICROLIF_URL
                    + "/ents/ent-correction.action");
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets one flag per field by comparing info with origininfo, then posts only if the contact
     * details pass validation; each failed check shows a toast and sends nothing.
     */
    private void submit(BeanCompanyDetailInfo info) {

        mModel.setNameCk(info.getName().equals(origininfo.getName()) ? 0 : 1);
        mModel.setAddressCk(info.getAddress().equals(origininfo.getAddress()) ? 0 : 1);
        mModel.setPhoneCk(info.getTel().equals(origininfo.getTel()) ? 0 : 1);
        // Only latitude is compared, and only after narrowing to float, whose spacing near 39.9 is
        // about 3.8e-6, so smaller moves count as unchanged.
        mModel.setPositionCk((float) info.getgLat() == (float) origininfo.getgLat() ? 0 : 1);
        // 用户修改了logo则为1，否则为0
        mModel.setLogoCk(mView.getIsLogoChanged() ? 1 : 0);

        // At least one of phone or email is required; a given phone must pass Util.isPhone or
        // Util.isMobileNO, and a given email must pass the view's own check.
        if (TextUtils.isEmpty(mView.getMyPhone()) && TextUtils.isEmpty(mView.getMyEmail())) {
            showToast("请留下您的号码或邮箱以便反馈");
        } else if (!TextUtils.isEmpty(mView.getMyPhone()) && !Util.isPhone(mView.getMyPhone()) && !Util.isMobileNO(mView.getMyPhone())) {
            showToast("请输入正确的联系电话");
        } else if (!TextUtils.isEmpty(mView.getMyEmail()) && !mView.getIsRightEmail()) {
            showToast("邮箱格式错误");
        } else {
            myPhone = mView.getMyPhone();
            myEmail = mView.getMyEmail();
            // The contacts are saved before posting, so onCreate can prefill them next time
            // whatever the post's outcome.
            save2Sp(myPhone, myEmail);
            mView.showProgressDialog("提交数据");
            doPost(info);
        }
    }

    /**
     * Returns the JSON "status" as a string, or null when content is null or has no non-null
     * status; malformed JSON throws JSONException.
     */
    private String getResultState(String content) throws JSONException {
        String str = null;
        if (content != null) {
            JSONObject jsonRoot = new JSONObject(content);
            if (jsonRoot != null && !jsonRoot.isNull("status")) {
                str = jsonRoot.getString("status");
            }
        }
        return str;
    }

    private void showToast(String text) {
        Toast.makeText(CorrectionActivity.this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onPause() {
        Log.e("onPause", "onPause");
        // The map is paused before super.onPause, and resumed before super.onResume below.
        if (mView.getaMap() != null)
            mView.getaMap().onPause();
        super.onPause();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (mView.getaMap() != null)
            mView.getaMap().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        Log.e("onResume", "onResume");
        if (mView.getaMap() != null)
            mView.getaMap().onResume();

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The marker is destroyed before the map that holds it.
        if (mView.getmyMarker() != null)
            mView.getmyMarker().destroy();
        if (mView.getaMap() != null)
            mView.getaMap().onDestroy();
        this.mImageWorker.destoryLoader();
        super.onDestroy();

    }

    private File cropfile;
    private ImageloadMgr mImageWorker;
    private MultipartEntity mpEntity;

    /**
     * Matches exactly 11 digits starting 13x, 15 followed by any digit but 4, or 18 followed by 0
     * or 5 to 9. Example: "13812345678" matches, "15412345678" does not.
     */
    public boolean isMobileNO(String mobiles) {
        Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * Trims and stores both values under the keys onCreate reads; phone and email must be non-null
     * for trim.
     */
    private void save2Sp(String phone, String email) {
        SharedPreferences mySharePreferences = getSharedPreferences("correction_user", MODE_PRIVATE);
        mySharePreferences.edit().putString("sp_phone", phone.trim()).commit();
        mySharePreferences.edit().putString("sp_email", email.trim()).commit();
        mySharePreferences.edit().commit();
    }

}
