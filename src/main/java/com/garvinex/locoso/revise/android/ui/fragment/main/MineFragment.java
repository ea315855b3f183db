/*
 * Shows the "mine" tab: a header with the user's avatar, nickname and second name read from
 * DB_User, and a column of menu rows that each open a personal-area screen. onCreateView wires
 * things in order: it builds handler before PersonController so the controller receives it, binds
 * views in initView before setData writes into them, and gives ShopController the mCallback.
 * setData is rerun whenever login state may have changed: after any activity result, on a
 * LoginSuccessEvent from EventBus (registered in onAttach, unregistered in onDetach), and after
 * handler message 2002. Most rows check DB_User first and send logged-out users to a login screen
 * or the login dialog.
 */
package com.garvinex.locoso.revise.android.ui.fragment.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvinex.framework.icache.ImageloadMgr;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.activity.PushMsgActivity;
import com.garvinex.locoso.revise.android.db.DB_Set;
import com.garvinex.locoso.revise.android.db.DB_User;
import com.garvinex.locoso.revise.android.eventbus.LoginSuccessEvent;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.main.Mode_Manger;
import com.garvinex.locoso.revise.android.ui.main.VersionUpdate;
import com.garvinex.locoso.revise.android.ui.main.aboutus.CodeActivity;
import com.garvinex.locoso.revise.android.ui.person.adapter.PersonSpaceMenuAdatper;
import com.garvinex.locoso.revise.android.ui.person.model.PersonItemBean;
import com.garvinex.locoso.revise.android.ui.person.myappend.MyAppendShopActivity;
import com.garvinex.locoso.revise.android.ui.person.mycomment.MyCommentActivity;
import com.garvinex.locoso.revise.android.ui.person.mycorrection.MyCorrectionActivity;
import com.garvinex.locoso.revise.android.ui.person.myfeedback.MyFeedbackActivity;
import com.garvinex.locoso.revise.android.ui.person.operate.PersonController;
import com.garvinex.locoso.revise.android.ui.person.personspace.NPersoncenterAvtivity;
import com.garvinex.locoso.revise.android.ui.person.personspace.PersonBangding;
import com.garvinex.locoso.revise.android.ui.person.personspace.Setting;
import com.garvinex.locoso.revise.android.ui.person.share.ShareAllGird;
import com.garvinex.locoso.revise.android.ui.shop.ShopActivity;
import com.garvinex.locoso.revise.android.ui.shop.ShopController;
import com.garvinex.locoso.revise.android.ui.shop.model.CompanyModel;
import com.garvinex.locoso.revise.android.util.LogUtil;
import com.tencent.mm.sdk.platformtools.Log;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Takes no arguments and sets no Bundle, so the fragment carries no arguments.
     */
    public static MineFragment newInstance() {
        MineFragment mineFragment = new MineFragment();
        return mineFragment;
    }


    private LinearLayout mineLY;
    private MicrolifeApplication microlifeApplication;
    private TextView titleTV;
    private VersionUpdate versionUpdate;

    /**
     * Set only by handler message 2002 and cleared again by logoutComplete; it is the gate that
     * lets logoutComplete reset the stored user.
     */
    private boolean cleanLocalDataCom = false;

    private boolean cleanSessionIdCom = false;

    private LinearLayout infoLinearLayout; // 个人中心

    private LinearLayout reviewLinearLayout; // 我的点评

    private LinearLayout attLinearLayout; // 我的关注

    private LinearLayout shopLinearLayout;//我的网店

    private LinearLayout addLinearLayout; // 我的商户添加

    private LinearLayout crrLinearLayout; // 我的纠错

    private LinearLayout fbLinearLayout; // 我的反馈

    private LinearLayout recLinearLayout; // 推荐好友

    private LinearLayout setLinearLayout; // 设置

    private LinearLayout codeLinearLayout; // 二维码

    private ImageView head_icon = null;

    private TextView head_nickname = null;

    private TextView head_username = null;
    private PersonSpaceMenuAdatper adatper;
    private PersonController mController;
    /**
     * Created in handleMessage and passed to PersonController, so it has to exist before the
     * controller is built in onCreateView.
     */
    public Handler handler;
    private ShopController shopController;

    /**
     * Created lazily on the first showLoginDialog call and reused by later calls.
     */
    private AlertDialog.Builder dialog = null;

    /**
     *消息图标
     */
    private ImageView titleIcon;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Pairs with the unregister in onDetach; while registered, EventBus delivers
        // LoginSuccessEvent to onEventMainThread.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine,container,false);

        microlifeApplication = MicrolifeApplication.getInstance();

        mineLY = (LinearLayout) view.findViewById(R.id.mineLY);
        mineLY.setFocusable(true);
        mineLY.setFocusableInTouchMode(true);
        // Moves focus onto the root layout itself.
        mineLY.requestFocus();
        // Must run before the PersonController line below, otherwise the controller would receive
        // a null handler.
        handleMessage();
        //个人中心业务处理
        mController = new PersonController(getActivity(), handler);
        adatper = new PersonSpaceMenuAdatper(getActivity());
        //商铺业务处理
        shopController = new ShopController(mCallback);
        System.out.println("raiyi = " + view.getId());
        // initView must come before setData, because setData writes into head_nickname,
        // head_username and head_icon, which initView looks up.
        initView(view);
        setData();
        versionUpdate = new VersionUpdate(getActivity());
        // The download task may be absent; onCreate is called on it only when VersionUpdate
        // returns one.
        if (versionUpdate.getDownLoadTask() != null) {
            versionUpdate.getDownLoadTask().onCreate();
        }
        titleTV = (TextView) view.findViewById(R.id.titleTV);
        titleTV.setVisibility(View.VISIBLE);
        titleTV.setText("我的");
        titleIcon = (ImageView) view.findViewById(R.id.areaMessageIcon);
        titleIcon.setVisibility(View.VISIBLE);
        //推送消息入口
        titleIcon.setBackgroundResource(R.drawable.title_message_icon);
        titleIcon.setOnClickListener(this);
        return view;
    }

    /**
     * Builds the handler on the thread running onCreateView. Code 2002 finishes a logout, code
     * 10000 carries a list of PersonItemBean for the menu adapter, code 9999 is only logged, and
     * any other code is ignored.
     */
    private void handleMessage() {
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 2002:
                        hideProgressDialog();
                        // The flag is set before calling logoutComplete because logoutComplete
                        // does nothing while it is false.
                        cleanLocalDataCom = true;
                        logoutComplete();
                        break;
                    case 10000:
                        @SuppressWarnings("unchecked")
                        List<PersonItemBean> list = (List<PersonItemBean>) msg.obj;
                        // A null list leaves whatever data the adapter already holds.
                        if (list != null) {
                            adatper.setData(list);
                        }
                        break;
                    case 9999:
                        Log.i("MicroLife", "get menu fill");
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * 退出登录完成，初始化数据
     */
    private void logoutComplete() {
        if (cleanLocalDataCom) {
            hideProgressDialog();
            DB_User db_User = new DB_User(getActivity());
            showMyToastShort("注销成功");
            // Clears the login flag and stores empty strings for session id, cas id and icon URL.
            // That way the setData call right after takes the logged-out branch and shows the
            // default avatar.
            db_User.setIsLogin(false);
            db_User.setAccounterSessionId("");
            db_User.setLoginCasid("");
            db_User.setAccounterIconUrl("");
            setData();
            microlifeApplication.changeUserInfo();

            // Both flags return to false, so a later 2002 message goes through the same path
            // again.
            cleanSessionIdCom = false;
            cleanLocalDataCom = false;
        }
    }

    /**
     * Fills the header from DB_User and asks PersonController for a menu: the full menu key when
     * logged in, the custom menu key otherwise.
     */
    private void setData() {
        DB_User db_User = new DB_User(getActivity());
        if (db_User.isLogin()) {
            // 用户名为空时依次使用手机号、邮箱
            String nicknameString = db_User.getAccounterName();
            // Falls back to the phone number and then to the email when the username is empty, so
            // the second line shows whichever of the three is set first.
            String usernameString = db_User.getUserName();
            if (TextUtils.isEmpty(usernameString)) {
                usernameString = new DB_User(getActivity()).getAccounterPhone();
            }
            if (TextUtils.isEmpty(usernameString)) {
                usernameString = new DB_User(getActivity()).getAccounterEmail();
            }

            String iconUrl = db_User.getAccounterIconUrl();
            // 设置昵称
            if (!TextUtils.isEmpty(nicknameString)) {
                head_nickname.setText(nicknameString);
                if (!TextUtils.isEmpty(usernameString)) {
                    if (nicknameString.equals(usernameString)) {
                        head_username.setText("");
                    } else {
                        head_username.setText(usernameString);
                    }
                }
            } else {
                head_nickname.setText(usernameString);
                head_username.setText("请完善个人资料");
            }

            if (!TextUtils.isEmpty(iconUrl)) {
                // 获取 该 用户头像地址
                if (!iconUrl.startsWith("http://")) {
                    iconUrl = "http://files.example/fileserver/diskaccess.do?id=" + iconUrl;
                }
                LogUtil.i("MicroLife", "iconUrl = " + iconUrl);
                if (!TextUtils.isEmpty(iconUrl)) {
                    ImageloadMgr.from(getActivity()).displayImage(head_icon, iconUrl, 0);
                }
            }
            // 获取完全菜单
            mController.getPersonSpaceMenu("person_full_menu");
        } else {
            // The logged-out branch overwrites any earlier user's header, so a logout followed by
            // setData leaves no old name or avatar on screen.
            head_nickname.setText("未登录");
            head_username.setText("点击登录");
            head_icon.setImageResource(R.drawable.default_head);
            // 获取 自定 义菜单
            mController.getPersonSpaceMenu("person_custom_menu");
        }
    }

    /**
     * Binds the three header views and the ten menu rows, routing every row click to onClick. The
     * header is only preset for a logged-out user, because setData fills it right after.
     */
    private void initView(View view) {

        head_icon = (ImageView) view.findViewById(R.id.item_img);
        head_nickname = (TextView) view.findViewById(R.id.mine_nickname);
        head_username = (TextView) view.findViewById(R.id.mine_username);
        if (!new DB_User(getActivity()).isLogin()) {
            head_nickname.setText("未登录");
            head_username.setText("点击登陆");
            head_icon.setImageResource(R.drawable.default_head);
        }

        infoLinearLayout = (LinearLayout) view.findViewById(R.id.mine_item_info);
        reviewLinearLayout = (LinearLayout) view.findViewById(R.id.mine_item_review);
        attLinearLayout = (LinearLayout) view.findViewById(R.id.mine_item_attention);
        shopLinearLayout = (LinearLayout) view.findViewById(R.id.mine_item_shop);
        addLinearLayout = (LinearLayout) view.findViewById(R.id.mine_item_add_client);
        crrLinearLayout = (LinearLayout) view.findViewById(R.id.mine_item_correction);
        fbLinearLayout = (LinearLayout) view.findViewById(R.id.mine_item_feedback);
        codeLinearLayout = (LinearLayout) view.findViewById(R.id.mine_item_share);
        recLinearLayout = (LinearLayout) view.findViewById(R.id.mine_item_share_friend);
        setLinearLayout = (LinearLayout) view.findViewById(R.id.mine_item_setting);

        infoLinearLayout.setOnClickListener(this);
        reviewLinearLayout.setOnClickListener(this);
        attLinearLayout.setOnClickListener(this);
        shopLinearLayout.setOnClickListener(this);
        addLinearLayout.setOnClickListener(this);
        crrLinearLayout.setOnClickListener(this);
        fbLinearLayout.setOnClickListener(this);
        codeLinearLayout.setOnClickListener(this);
        recLinearLayout.setOnClickListener(this);
        setLinearLayout.setOnClickListener(this);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes the header after every result, whatever the request or result code (0, 1 and
        // 3010 are used here), because login or profile data may have changed.
        setData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /* 个人设置 */
            case R.id.mine_item_info:
                // A logged-in user opens the profile center with request code 0. Otherwise the
                // login screen opens with loadType "mainLogin" and request code 1, and
                // onActivityResult refreshes the header afterwards.
                if (new DB_User(getActivity()).isLogin()) {
                    startActivityForResult(new Intent(getActivity(), NPersoncenterAvtivity.class), 0);
                } else {
                    Intent intent = new Intent(getActivity(), PersonBangding.class);
                    intent.putExtra("loadType", "mainLogin");
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.mine_item_review:
                if (isLogin()) {
                    startActivity(new Intent(getActivity(), MyCommentActivity.class));
                } else {
                    // The builder in showLoginDialog needs the activity as its context, so the
                    // dialog is skipped while the fragment is detached.
                    if (getActivity() != null) {
                        showLoginDialog();
                    }
                }
                break;
            case R.id.mine_item_attention:
                if (isLogin()) {
                    Map<String, String> mode = new HashMap<String, String>();
                    mode.put("key", "follow");
                    mode.put("title", "我的关注");
                    Mode_Manger.startModesActivity(getActivity(), mode);
                } else {
                    if (getActivity() != null) {
                        showLoginDialog();
                    }
                }
                break;
            case R.id.mine_item_shop:
                // When logged out, shows a toast and opens login with loadType "shopLogin" and
                // code 3010. When logged in, shows a progress dialog and asks for the company with
                // the stored session id. The answer arrives in mCallback, which hides that dialog.
                if (!new DB_User(getActivity()).isLogin()) {
                    showMyToastShort("未登录，请登录！！");
                    Intent it = new Intent(getActivity(), PersonBangding.class);
                    it.putExtra("loadType", "shopLogin");
                    startActivityForResult(it, 3010);
                } else {
                    showProgressDialog("正在获取数据");
                    String session = new DB_User(getActivity()).getAccounterSessionId();
                    shopController.getMyCompany(session);
                }
                break;
            case R.id.mine_item_add_client:
                // 我的商户添加，需要登录
                if (isLogin()) {
                    startActivity(new Intent(getActivity(), MyAppendShopActivity.class));
                } else {
                    if (getActivity() != null) {
                        showLoginDialog();
                    }

                }
                break;
            case R.id.mine_item_correction:
                // 我的纠错
                if (isLogin()) {
                    startActivity(new Intent(getActivity(), MyCorrectionActivity.class));
                } else {
                    if (getActivity() != null) {
                        showLoginDialog();
                    }
                }
                break;
            case R.id.mine_item_feedback:
                // 我的反馈
                if (isLogin()) {
                    startActivity(new Intent(getActivity(), MyFeedbackActivity.class));
                } else {
                    if (getActivity() != null) {
                        showLoginDialog();
                    }
                }
                break;
            case R.id.mine_item_share:
                // 二维码
                startActivity(new Intent(getActivity(), CodeActivity.class));
                break;
            case R.id.mine_item_share_friend:
                // 赠送好友
                DB_Set DB_Set = new DB_Set(getActivity());
                String content = DB_Set.getRecommendMessage();
                Intent intent = new Intent();
                intent.setClass(getActivity(), ShareAllGird.class);
                intent.putExtra("share_txt", content);
                intent.putExtra("creditFlag", "2");
                startActivity(intent);
                break;
            case R.id.mine_item_setting:
                // 设置
                startActivity(new Intent(getActivity(), Setting.class));
                break;
            case R.id.areaMessageIcon:
                startActivity(new Intent(getActivity(), PushMsgActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * EventBus calls a method with this name on the main thread, so setData can touch the header
     * views directly.
     */
    public void onEventMainThread(LoginSuccessEvent loginSuccessEvent) {
        //更新用户状态
        setData();
    }


    /**
     * 是否登陆
     *
     * @return
     */
    public boolean isLogin() {
        // Builds a new DB_User on every call, so the answer always reflects the current stored
        // state.
        return new DB_User(getActivity()).isLogin();
    }

    /**
     * 显示提示登陆提示框
     */
    public void showLoginDialog() {
        // The reused builder has its title, message and both buttons set again on each call. Every
        // call creates and shows a new dialog from it.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(getActivity());
        }
        dialog.setTitle("提示");
        dialog.setMessage("只有登录用户才能使用功能哦,赶紧登录吧~");
        dialog.setPositiveButton("登录", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Uses the same loadType and request code 3010 as the shop row. When login
                // returns, onActivityResult reloads the header.
                Intent intent = new Intent(getActivity(), PersonBangding.class);
                intent.putExtra("loadType", "shopLogin");
                startActivityForResult(intent, 3010);
            }
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only closes the dialog; nothing else changes.
                dialog.dismiss();
            }
        });
        dialog.create().show();
    }

    /**
     * Receives the result of ShopController.getMyCompany and hides the progress dialog first for
     * every code. Code 103 with a CompanyModel opens ShopActivity with the model serialized in a
     * Bundle; a null model shows the failure toast instead. Codes 134, 100, 101 and 102 each show
     * a toast. Every path returns false.
     */
    Handler.Callback mCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            hideProgressDialog();
            LogUtil.d("MicroLife", "msg.what:" + msg.what);
            switch (msg.what) {
                case 103:
                    CompanyModel model = (CompanyModel) msg.obj;
                    if (model == null) {
                        LogUtil.i("MicroLife", "CompanyModel is null");
                        showMyToastShort("网店数据获取失败！");
                        return false;
                    }

                    Intent intent = new Intent(getActivity(), ShopActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("companyModel", model);
                    intent.putExtras(bundle);
                    startActivity(intent);

                    break;
                case 134:
                    showMyToastShort("您还未开通网店哦！");
                    break;
                case 100:
                    showMyToastShort("网络异常，请稍后再试！");
                    break;
                case 101:
                case 102:
                    showMyToastShort("网店数据获取失败！");
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the register in onAttach, so no event reaches the fragment after it detaches.
        EventBus.getDefault().unregister(this);
    }
}
