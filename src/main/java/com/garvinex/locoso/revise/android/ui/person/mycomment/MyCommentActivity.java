/*
 * Shows the logged-in user's comments as a paged list. onCreate wires the view and the controller
 * to this activity through their listener fields. It then asks the controller for page 1 with ten
 * rows, keyed by the login id from DB_User. Results arrive in controllerlistener, which appends
 * each non-empty page to mBeans and hands the whole list back to the adapter. An empty page marks
 * the view as ended, so scrolling stops requesting more.
 */
package com.garvinex.locoso.revise.android.ui.person.mycomment;

import android.os.Bundle;
import android.widget.Toast;

import com.garvinex.framework.icache.ImageloadMgr;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.db.DB_User;
import com.garvinex.locoso.revise.android.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：我的评价界面
 */
public class MyCommentActivity extends BaseActivity {
    CommentListAdapter adapter;
    MyCommentController mController;
    ImageloadMgr imageloadMgr;
    MyCommentView mView;
    /**
     * Holds every page received so far; setData always receives this full list, not just the
     * latest page.
     */
    List<CommentInfoBean> mBeans = new ArrayList<CommentInfoBean>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycomment_list);
        imageloadMgr = ImageloadMgr.from(this);
        adapter = new CommentListAdapter(imageloadMgr);
        mView = (MyCommentView) findViewById(R.id.MyCommentView);
        mView.setMyCommentViewListener(viewlistener);
        mView.setListAdapter(adapter);
        mController = new MyCommentController();
        mController.setMyCommentControllerListener(controllerlistener);
        showProgressDialog("获取数据中...");
        mController.getMyComment(new DB_User(MyCommentActivity.this).getLoginCasid(), 1, 10);
    }

    MyCommentController.MyCommentControllerListener controllerlistener = new MyCommentController.MyCommentControllerListener() {
        @Override
        public void onSucess(MyCommentModel model) {
            hideProgressDialog();
            // A non-empty page is appended. An empty one means either that the user has no
            // comments, when the adapter is still empty, or that the previous page was the last.
            if (model.getBeans().size() != 0) {
                mBeans.addAll(model.getBeans());
                adapter.setData(mBeans);
            } else {
                if (adapter.getCount() == 0) {
                    Toast.makeText(MyCommentActivity.this, "您没有评论信息哦", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MyCommentActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
                }
                mView.setIsEnd(true);
            }
        }

        @Override
        public void onError(int flag) {
            hideProgressDialog();
            // Flag 0 is the network failure; flags 1 and 2, the parse and status errors, both show
            // the no-comments message.
            if (flag == 0) {
                Toast.makeText(MyCommentActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(MyCommentActivity.this, "您没有评论信息哦", Toast.LENGTH_SHORT).show();
            }
        }
    };
    MyCommentView.MyCommentViewListener viewlistener = new MyCommentView.MyCommentViewListener() {
        @Override
        public void onBack() {
            onBackPressed();
        }

        // pageindex was already incremented by the view before this call, so the first bottom
        // scroll asks for page 2.
        public void onRefresh(int pageindex) {
            //刷新数据操作
            showProgressDialog("获取数据中...");
            mController.getMyComment(new DB_User(MyCommentActivity.this).getLoginCasid(), pageindex, 10);
        }
    };

    protected void onDestroy() {
        imageloadMgr.destoryLoader();
        super.onDestroy();
    }
}
