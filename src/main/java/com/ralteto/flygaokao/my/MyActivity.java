/*
 * The "my" tab. It builds one text row per ENTRIES pair at creation and routes each tap through
 * gotoActivity with that pair's model code and label. Login state is reread from UserCtr on every
 * resume, which sets the avatar, nickname and the isLogin flag the click handlers read. The bind
 * entry is the one exception: for a logged-in, already-bound user it opens BindingStudentActivity
 * directly. Back needs two presses within 1500 ms to finish.
 */
package com.ralteto.flygaokao.my;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.BaseActivity;
import com.ralteto.flygaokao.bean.UserBean;
import com.ralteto.flygaokao.db.UserCtr;
import com.ralteto.flygaokao.view.CircleImageView;
import com.ralteto.flygaokao.view.NoRepeatClickListener;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The "my" tab: the user's avatar and name (or the way to log in) and the entries to the
 * personal screens, each opened through its model code.
 */
public class MyActivity extends BaseActivity {
    /** Paths of the pictures picked for a post or comment. */
    public static List<String> photo = new ArrayList<String>();
    /** Result code of the avatar and background picker. */
    public static final int HEAD_PHOTO = 3;
    /**
     * Static handle set in onCreate to the most recently created instance.
     */
    public static MyActivity instance;

    /**
     * Pairs of {model code, label}, drawn in this order. The label is also passed as the second
     * argument to gotoActivity.
     */
    private static final String[][] ENTRIES = {
            {GO_INFO, "个人资料"}, {GO_BIND, "绑定考生"}, {GO_MYORDER, "我的订单"},
            {GO_MYBILL, "我的账单"}, {GO_COUPON, "我的优惠券"}, {GO_MYREDENVELOPE, "我的红包"},
            {GO_MYAWARD, "我的奖品"}, {GO_MY_COLLECT, "我的收藏"}, {GO_MYVOLUNTEER, "我的志愿"},
            {GO_MyEXPERTS, "我的专家"}, {GO_MESSAGE, "我的消息"}, {GO_MYADDRESS, "地址管理"},
            {GO_INVITE, "邀请好友"}, {GO_SETTING, "设置"}};

    private CircleImageView head;
    private TextView name;
    /**
     * Read by the click handlers, so a tap acts on the login state from the last onResume.
     */
    private boolean isLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my);
        super.onCreate(savedInstanceState);
        instance = this;
        head = (CircleImageView) findViewById(R.id.my_head);
        name = (TextView) findViewById(R.id.my_name);
        // One listener is shared by the avatar and the name: logged in opens the profile,
        // otherwise login.
        NoRepeatClickListener toUser = new NoRepeatClickListener() {
            @Override
            public void noRepeatClick(View v) {
                gotoActivity(isLogin ? GO_INFO : GO_LOGIN, "", "", "");
            }
        };
        head.setOnClickListener(toUser);
        name.setOnClickListener(toUser);
        LinearLayout entries = (LinearLayout) findViewById(R.id.my_entries);
        for (final String[] entry : ENTRIES) {
            // Inflated with the container as parent but not attached, so the row gets the
            // container's layout params. addView then adds it once.
            TextView item = (TextView) getLayoutInflater().inflate(R.layout.my_entry_item, entries, false);
            item.setText(entry[1]);
            item.setOnClickListener(new NoRepeatClickListener() {
                @Override
                public void noRepeatClick(View v) {
                    // A bound user's entry opens the unbind view (the screen's default without "isBind").
                    if (GO_BIND.equals(entry[0]) && isLogin && new UserCtr(MyActivity.this).isBind()) {
                        startActivity(new android.content.Intent(MyActivity.this, BindingStudentActivity.class));
                        return;
                    }
                    gotoActivity(entry[0], entry[1], "", "");
                }
            });
            entries.addView(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserCtr userCtr = new UserCtr(this);
        // Reread on every resume, so coming back from login or logout updates the header without
        // recreating the tab.
        isLogin = userCtr.isLogin();
        if (isLogin) {
            UserBean bean = userCtr.getBean();
            name.setText(bean.getNick());
            ImageLoader.getInstance().displayImage(AppUtils.InitUrlNoParm(bean.getPortrait(), this), head,
                    AppUtils.getImageLoaderOptions());
        } else {
            name.setText("登录 / 注册");
            head.setImageResource(R.drawable.yh);
        }
    }

    /**
     * Starts at 0, so the first press always shows the toast because the elapsed time is far over
     * 1500 ms. A press at 1000 ms after that toast finishes the activity. A press at 2000 ms
     * toasts again.
     */
    private long exitTime = 0;

    @Override
    public void onBackPressed() {
        // A second back press within 1500 ms leaves the app, as on the other tabs.
        if ((System.currentTimeMillis() - exitTime) > 1500) {
            ToastMessage.getInstance().showToast(this, "再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }
}
