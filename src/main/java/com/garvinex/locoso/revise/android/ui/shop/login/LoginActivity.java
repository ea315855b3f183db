/*
 * Login screen for the shop section. The user enters a username and password, and the click
 * listener hands them to ShopController. The controller's answer comes back as a Message to
 * mCallback. Codes 200 to 202 show a failure toast, while 203 carries a LoginModel that is stored
 * in GlobalData before ShopActivity opens and this screen closes. ViewHolder builds the layout,
 * prefills the fields from values saved in MicrolifeApplication, and owns the progress dialog that
 * stays up between the request and the reply.
 */
package com.garvinex.locoso.revise.android.ui.shop.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.shop.GlobalData;
import com.garvinex.locoso.revise.android.ui.shop.ShopActivity;
import com.garvinex.locoso.revise.android.ui.shop.ShopController;
import com.garvinex.locoso.revise.android.ui.shop.model.LoginModel;

public class LoginActivity extends BaseActivity {

    private static final String TAG = "ShopActivity";

    private ViewHolder mView;
    private DataModel mModel;
    private ShopController mController;

    /**
     * Runs for every controller reply. The dialog is hidden first so it is closed whatever the
     * code, and codes outside 200 to 203 reach default with nothing else done.
     */
    Handler.Callback mCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            mView.showProgressDialog(false);
            switch (msg.what) {
            case 200:
            case 201:
            case 202:
                Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_LONG).show();
                break;
            case 203:
                // The name is trimmed before saving, so "  shop1 " is stored as "shop1" and
                // prefilled that way on the next launch.
                String shopLoadName = mView.et_username.getText().toString().trim();
                MicrolifeApplication.getInstance().setSaveString("shopLoadName", shopLoadName);
                // Storing an empty password means the password prefill in ViewHolder finds nothing
                // after a login here, so only the name is restored.
                MicrolifeApplication.getInstance().setSaveString("shopLoadPassword", "");
                // Only the 203 case casts msg.obj, so the controller must put a LoginModel there
                // for that code.
                LoginModel lm = (LoginModel) msg.obj;
                GlobalData.setLoginModel(lm);
                Intent intent = new Intent(LoginActivity.this, ShopActivity.class);
                startActivity(intent);
                finish();
                break;
            default:
                break;
            }
            // Returning false lets the Handler also run its own handleMessage after this callback,
            // as Handler.Callback defines.
            return false;
        }
    };

    View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_login:
                // Unlike the saved name, these values are not trimmed, so a field holding only
                // spaces counts as non-empty and the request is still sent.
                String username = mView.et_username.getText().toString();
                String password = mView.et_password.getText().toString();
                if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                    // The dialog is shown before the call so that mCallback, which hides it on
                    // every reply, has something to close.
                    mView.showProgressDialog(true);
                    mController.login(username, password);
                } else {
                    Toast.makeText(getApplicationContext(), "请输入账号和密码！", Toast.LENGTH_SHORT)
                            .show();
                }

                break;
            default:
                break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = new ViewHolder(this);
        mView.setOnClickListener(mClickListener);
        setContentView(mView.getView());
        mModel = new DataModel();
        // The controller is built with mCallback, which is how login results get back to this
        // activity.
        mController = new ShopController(mCallback);
        Intent intent = getIntent();
        handleNewIntent(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        handleNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void handleNewIntent(Intent intent) {
    }

    static class DataModel {
        LoginModel lm;

        public DataModel() {
        }
    }

    static class ViewHolder {
        View view;
        View iv_back;
        Button btn_login;
        EditText et_username;
        EditText et_password;
        ProgressDialog progressDialog;

        public ViewHolder(Context context) {
            // Inflated without a parent. The activity attaches it through setContentView, so
            // getView is used after construction.
            view = LayoutInflater.from(context).inflate(R.layout.activity_shop_login, null);
            iv_back = view.findViewById(R.id.iv_back);
            btn_login = (Button) view.findViewById(R.id.btn_login);
            et_username = (EditText) view.findViewById(R.id.et_username);
            et_password = (EditText) view.findViewById(R.id.et_password);
            // The dialog is created with the activity context passed in, which it needs to show
            // its window.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在登录,请稍候...");
            String shopLoadName = MicrolifeApplication.getInstance().getSaveString("shopLoadName");
            String shopLoadPassword = MicrolifeApplication.getInstance().getSaveString(
                    "shopLoadPassword");
            // Saved values are copied in only when non-empty, leaving the layout's own text in
            // place otherwise.
            if (!TextUtils.isEmpty(shopLoadName)) {
                et_username.setText(shopLoadName);
            }
            if (!TextUtils.isEmpty(shopLoadPassword)) {
                et_password.setText(shopLoadPassword);
            }
        }

        public View getView() {
            return view;
        }

        public void setData(LoginModel lm) {

        }

        public void showProgressDialog(boolean b) {
            if (b && !progressDialog.isShowing()) {
                progressDialog.show();
            } else {
                progressDialog.hide();
            }
        }

        /**
         * Both controls share one listener, which tells them apart by view id.
         */
        public void setOnClickListener(View.OnClickListener listener) {
            iv_back.setOnClickListener(listener);
            btn_login.setOnClickListener(listener);
        }
    }
}
