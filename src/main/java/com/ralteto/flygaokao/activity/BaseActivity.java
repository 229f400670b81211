/*
 * Base screen that other activities extend for shared loading and empty states, a progress dialog,
 * navigation by module code, and handling of server result codes. Pending loads are counted in
 * dialogCount, which starts at 1. Each finishLoading or hideCustomProgressDialog call lowers it,
 * and at zero the loading layout or dialog is hidden through a main-thread handler; the layout is
 * kept up for at least AppConfig.MINI_LOADING_TIME. Server codes lead to logout, login, phone
 * binding or top-up screens, and apiDisable and againAccess are hooks for subclasses. Logout
 * removes the stored user, resets the JPush alias (retrying on timeout) and logs out of the
 * Easemob chat manager.
 */
package com.ralteto.flygaokao.activity;

import android.app.LocalActivityManager;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.easemob.chat.EMChatManager;
import com.ralteto.flygaokao.AppConfig;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.BaseGoActivity;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.db.UserCtr;
import com.ralteto.flygaokao.json.DefaultJson;
import com.ralteto.flygaokao.view.NoneDataView;
import com.ralteto.flygaokao.view.SFProgrssDialog;
import com.ralteto.flygaokao.view.ToastMessage;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Set;

public class BaseActivity extends FragmentActivity implements Serializable {
    /**
     * Module codes passed as the model argument of gotoActivity, which hands them to
     * BaseGoActivity. Some codes share a value; for example, GO_SCOREINQUIR and GO_EXAM_RESULT are
     * both 422.
     */
    public static final String GO_HOME = "101";//首页
    public static final String GO_WEBVIEW = "100";//网页绑定
    public static final String GO_SHARE = "102";//分享
    public static final String GO_CHECK = "103";//审核
    public static final String GO_INVITE = "104";
    public static final String GO_LOGIN = "001";//登录
    public static final String GO_FINDPWS = "003";
    public static final String GO_REGISTER = "002";
    public static final String GO_SETPAYPASSWORD = "004";//支付密码设置
    public static final String SHOW_TOAST = "005";//弹出提示框
    public static final String GO_FENXIANG_WEBVIEW = "096";//分享

    public static final String GO_GOODTEACHERBAOMING = "094";
    public static final String GO_GOODTEACHER_WEBVIEW = "095";
    public static final String GO_NOTITLE_WEBVIEW = "090";
    public static final String GO_WEB_TOPIC = "098";//专题分享
    public static final String GO_WEB_CONTENT = "099";//模板分享
    public static final String GO_NEWS_WEBVIEW = "097";//新闻类型分享

    public static final String GO_ONLINECONSULTING = "215";
    public static final String GO_EXPERTSEARCH = "216";//专家搜索
    public static final String GO_CONSULTATION = "132";//招生简章
    public static final String GO_NOCONSULTATION = "131";//招生不简章
    public static final String GO_MOVESCONSULT = "130";//转专业
    public static final String GO_NCEE = "120";//H与高考相关
    public static final String GO_ENTRANCE_SCORE = "129";//高考成绩
    public static final String GO_SCHOOLTEST_Arrange = "128";//校考安排
    public static final String GO_INFORMATIONSERVICE = "200";//H与高考相关
    public static final String GO_RECOMMEND_ARTZONE = "111";    //推荐艺考专区
    public static final String GO_COLLEGE_INFORMATION = "115";//高校信息库

    public static final String GO_SIMULATIONPROVIDED = "150";    //模拟志愿
    public static final String GO_VOLUNTEERSCHOOL = "145";    //志愿填报工作
    public static final String GO_UNIVERSTYCOLLEGES = "146";    //院校搜索列表
    public static final String GO_OVERYEAR = "147";    //往年录取结果


    public static final String GO_PROFESSONALDETAIlED = "10087";    //专业详情
    public static final String GO_UNIVERSITYETAIlED = "10088";    //院校详情

    public static final String GO_MyEXPERTS = "220";//我的专家

    public static final String GO_RECKON_SCORE = "470";

    public static final String GO_COLLEGES_CONTRAST = "143";
    public static final String GO_CAREER_ASSESSMENT = "144";

    public static final String GO_CHOOSE_WISH = "140";
    public static final String GO_CHOOSE_UNIVERSITY = "141";    //选择院校报考结果
    public static final String GO_CHOOSE_PROFESSIONAL = "142";    //选择专业报考结果
    public static final String GO_CHOOSE_YOUUNIVERSITY = "1410";

    public static final String GO_COLLEGECOUNSELING = "211";    //高校辅导
    public static final String GO_EXPERTADVICE = "212";        //专家建议
    public static final String GO_EXPERTADVICESOLO = "213";

    public static final String GO_COMMUNITY = "620";
    public static final String GO_COMMUNITYPOST = "621";
    public static final String GO_COMMUNITY_DETAIL = "622";
    public static final String GO_COMMUNITYSECOND = "623";

    public static final String GO_BARMAX_ROOM = "614";        //直播公开课
    public static final String GO_BARMAX_DETAILS = "615";        //直播详情
    public static final String GO_BARMAX_MORE = "616";        //直播更多


    public static final String GO_NEWEXPERTADVICE = "214";    //新专家建议

    public static final String GO_MY_SUBJECT = "430";    //我的科目（首次选择）
    public static final String GO_MY_WISH = "440";
    public static final String GO_MY_COLLECT = "441";    //我的收藏
    public static final String GO_MY_ADMISSION = "442";
    public static final String GO_MY_COMMENT = "451";    //我的评论
    public static final String GO_BOSHUOPO = "148";    //博说p
    public static final String GO_MYVOLUNTEER = "149";    //我的志愿

    public static final String GO_EnROLLMENT_PLAN = "126";
    public static final String GO_HIGH_RESULT = "420";//参加高考
    public static final String GO_STUDY_RESULT = "421";//学考成绩
    public static final String GO_SCOREINQUIR = "422";//成绩查询
    public static final String GO_EXAM_RESULT = "422";//往年录取
    public static final String GO_EXAM_RESULT_DETAIL = "423";//往年录取详情
    public static final String GO_SCHEDULT = "121";//我的日程
    public static final String GO_INFORMATION = "116";//资料下载
    public static final String GO_MESSAGE = "500";//消息
    public static final String GO_NOTIFICATION = "501";//消息推送
    public static final String GO_lATEST_NEWS = "503";//最新消息
    public static final String GO_CHOICENESS = "502";//首页精选


    public static final String GO_ACADEMY = "504";//学堂
    public static final String GO_EXPERT_CONSULTATION = "505";//高考智囊团

    public static final String GO_MYADDRESS = "530";//地址管理
    public static final String GO_ADD_REDACT_ADDRESS = "527";//新增编辑地址
    public static final String GO_ADDADDRESS = "550";//添加新的地址
    public static final String GO_MY_DEVICE = "510";//我的设备
    public static final String GO_MYORDER = "540";//我的订单
    public static final String GO_MYBILL = "531";
    public static final String GO_QUICKTOPUP = "722";     //充值
    public static final String GO_QUICKTOPUPNEW = "719";     //充值
    public static final String GO_REDENVELOPE = "731";
    public static final String GO_DELIVERY_ADDRESS = "521";     //配送信息
    public static final String GO_EMOLUMENT = "740";     //抽奖
    public static final String GO_MYAWARD = "750";     //我的奖品
    public static final String GO_MYREDENVELOPE = "760";     //我的红包
    public static final String GO_MY = "400";//我的
    public static final String GO_COUPON = "520";//我的优惠劵
    public static final String GO_SETTING = "460";//设置

    public static final String GO_EXPERT_APPOINTMENT = "806";//专家预约
    public static final String GO_RECOMMEND_UNIVERSITY = "805";
    public static final String GO_ANALYZE_RESULT = "171";//分析结果
    public static final String GO_VOLUNTEER_ANALYZE = "170";//志愿分析
    public static final String GO_WORK_APPRAISAL = "160";//工作评估

    public static final String GO_INTELLIGENTANALYSIS = "1400";//智能推荐
    public static final String GO_MYQUESTION = "450";//我的提问


    public static final String GO_INFO = "410";//基本信息
    public static final String GO_BIND = "411";//绑定手机

    public static final String GO_TOCOLLEGE = "680";//留学（去大学）

    public static final String GO_INTEGRASUBSIDIARY = "480";//改版首页专辑系列

    public static final String GO_COMMON_PROABLE = "230";//考试热点

    public static final String GO_ART_INFONATION = "127";//艺考招生信息

    public static final String GO_ART_HOTISSUE = "250";//艺考热点

    public static final String GO_SCHOOLSUPPLIES = "810";//体验中心
    public static final String GO_FINDTRAIN = "670";
    public static final String GO_STUDYABROAD = "660";//留学
    public static final String GO_MONY = "690";

    public static final String GO_STUDY_NEWS = "650";//服务资料(学习资料）

    public static final String GO_GOODSDETAILS = "820";//商城详情
    public static final String GO_GOODSDETAILS_CMBC = "821";//商城详情
    public static final String GO_SHOPPINGCART = "830";//购物车

    public static final String GO_VACANCIES = "123";//节假

    public static final String GO_GRADE_CUTOFF = "122";//高校分数线
    public static final String GO_STUDY = "600";//资料库
    public static final String GO_LOOKINGCLASSMATE = "640";//找同学
    public static final String GO_EVERYDAY_PENNY = "631";//每日一分

    public static final String GO_LEARNINGMATERIALS = "630";//学习资料库


    public static final String GO_LIVECLASS = "611";//直播课


    public static final String GO_LIVECLASSBOOK = "612";//直播课预约

    public static final String GO_LIVECLASSLIST = "613";//直播课列表


    /**
     * Message code for the delayed alias retry, handled by mHandlerLogout.
     */
    private static final int MSG_SET_ALIAS = 1001;

    /**
     * 加载等待
     */
    protected LinearLayout mLoadingLayout;
    protected TextView mLoadingText;
    protected ImageView mLoadingImage;
    protected AnimationDrawable animationDrawable;
    protected NoneDataView no_Data;//在空数据情况中使用
    protected Context context;

    /**
     * 判断网络连接状态
     *
     * @param haveData 是否存在数据（必须为 真实数据非全局变量isDone），true:有数据；false:无数据
     */
    public void isHaveData(boolean haveData) {
        // Nothing happens on layouts without a no_Data view. When data is present the view is
        // hidden whatever the network state; without data it shows the no-data or the no-network
        // state, depending on connectivity.
        if (no_Data != null) {
            if ((AppUtils.isNetworkAvailable(this)) && (!haveData)) {//有网络但是没有数据
                no_Data.noneData();
            } else if (!(AppUtils.isNetworkAvailable(this)) && (!haveData)) {   //没有网络同样没有数据
                no_Data.noneNetWork();
            } else {
                no_Data.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 判断网络连接状态
     *
     * @param haveData 是否存在数据（必须为 真实数据非全局变量isDone），true:有数据；false:无数据
     */
    public void isToast(boolean haveData) {
        // The toast appears only when data is already shown but the network is down; every other
        // case stays silent.
        if (!(AppUtils.isNetworkAvailable(this)) && (haveData)) {   //没有网络但有数据
            ToastMessage.getInstance().showToast(this, getResources().getString(R.string.network_error_toast));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        // The translucent status flag exists only from KitKat onward, so older devices keep the
        // default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true, getWindow());
        }

        // This is the baseline for the minimum loading time in case startLoading is never called.
        startTime = System.currentTimeMillis();
        // These lookups find views only if the content view was set before this runs; otherwise
        // the fields stay null and most loading and empty-state methods do nothing.
        no_Data = (NoneDataView) findViewById(R.id.no_Data);
        // Any exception here, such as the image's drawable not being an AnimationDrawable, is
        // ignored and leaves the remaining fields null.
        try {
            mLoadingLayout = (LinearLayout) findViewById(R.id.loading_background);
            if (mLoadingLayout != null) {
                mLoadingImage = (ImageView) findViewById(R.id.loading_image);
                mLoadingText = (TextView) findViewById(R.id.loading_text);
                animationDrawable = (AnimationDrawable) mLoadingImage
                        .getDrawable();
            }
        } catch (Exception ex) {
        }

    }

    private static final int TASK_LOADING_FINISH = 100;
    private static final int TASK_LOADING_END = 1;
    /**
     * Shared by startLoading and showCustomProgrssDialog; hideLoading measures how long loading
     * has been shown from this time.
     */
    private long startTime;

    /**
     * 启动加载动画
     */
    public void startLoading() {
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.VISIBLE);
            if (animationDrawable != null) {
                animationDrawable.start();
            }

            // Resetting the time here makes the minimum display time count from when the spinner
            // appeared, not from onCreate.
            startTime = System.currentTimeMillis();
        }
    }

    /**
     * The number of loads still pending. It starts at 1 for a single request, so a screen that
     * issues n requests must raise it to n before any of them finish. finishLoading and
     * hideCustomProgressDialog share it, and this class never resets it, so once it reaches zero
     * every later call hides again.
     */
    public int dialogCount = 1;
    /**
     * Counts the loads reported as successful; finishLoading(Boolean) shows the failure image only
     * if none of them succeeded.
     */
    public int successCount = 0;


    /**
     * 结束加载动画
     */
    public void finishLoading() {
        dialogCount--;
        if (dialogCount <= 0) {
            hideLoading();
        }
    }

    /**
     * 空白页
     */
    public void noneContent() {
        // Shows the empty image in the loading area and hides the text.
        mLoadingLayout.setVisibility(View.VISIBLE);
        mLoadingImage.setImageDrawable(getResources().getDrawable(R.drawable.null1));
        mLoadingText.setVisibility(View.GONE);
    }

    /**
     * 结束加载动画
     *
     */
    public void finishLoading(Boolean isSuccess) {
        // isSuccess is unboxed, so passing null throws a NullPointerException.
        if (isSuccess) {
            successCount++;
        }
        dialogCount--;
        if (dialogCount <= 0) {
            // For example, with dialogCount 2, one failure and then one success leave successCount
            // at 1 and the layout is hidden; two failures show the failure image instead.
            if (successCount > 0) {
                hideLoading();
            } else {
                showFail();
            }
        }
    }

    //网络连接失败后将图片换成网络不好时的图片
    public void showFail() {
        // The layout stays visible, so the failure image and message take the place of the
        // spinner.
        if (mLoadingLayout != null) {
            mLoadingImage.setImageResource(R.drawable.null2);
            mLoadingText.setText("网络连接失败，请检查您的网络设置");
        }
    }

    public void hideLoading() {
        final Message msg2 = mLoadingHandler.obtainMessage(TASK_LOADING_FINISH);
        long loadingTime = System.currentTimeMillis() - startTime;
        // If loading ends 200 ms before AppConfig.MINI_LOADING_TIME has passed, the hide message
        // is posted 200 ms later, so the spinner never just flickers.
        if (loadingTime < AppConfig.MINI_LOADING_TIME) {
            mLoadingHandler.sendMessageDelayed(msg2, AppConfig.MINI_LOADING_TIME - loadingTime);
        } else {
            mLoadingHandler.sendMessage(msg2);
        }
    }

    /**
     * A Handler built with no Looper binds to the thread that creates the activity, so hiding runs
     * on the main thread even when hideLoading is called elsewhere.
     */
    Handler mLoadingHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case TASK_LOADING_FINISH: {
                    if (mLoadingLayout != null) {
                        mLoadingLayout.setVisibility(View.GONE);
                        if (animationDrawable != null) {
                            animationDrawable.stop();
                        }
                    }
                    break;
                }
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Need to be called before set content, it will cause the status bar
     * overlay the content view.
     *
     * @param on     enable/disable the translucent status bar.
     * @param window the application window instance.
     */
    private static void setTranslucentStatus(final boolean on, Window window) {
        WindowManager.LayoutParams winParams = window.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // OR sets only the translucent-status bit, and AND with its complement clears only
            // that bit; every other window flag is kept.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }

        window.setAttributes(winParams);
    }

    /**
     * The time of the last accepted click, used by click() for debouncing.
     */
    private long lastClickTime = 0;
    public static final int MIN_CLICK_DELAY_TIME = 1000;

    /**
     * The pages this screen hosts through its own LocalActivityManager, if any. They are resumed,
     * paused and destroyed with the screen, as an ActivityGroup's are.
     */
    private LocalActivityManager hostedPages;

    /** Called once the manager has had dispatchCreate, before any page is started. */
    protected void hostPages(LocalActivityManager pages) {
        hostedPages = pages;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing isFinishing lets the manager treat its hosted pages as finishing only when this
        // screen itself is finishing.
        if (hostedPages != null) {
            hostedPages.dispatchDestroy(isFinishing());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hostedPages != null) {
            hostedPages.dispatchResume();
        }
        // Every screen that extends this class reports its resume and pause to JPush.
        JPushInterface.onResume(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (hostedPages != null) {
            hostedPages.dispatchPause(isFinishing());
        }
        JPushInterface.onPause(getApplicationContext());
    }

    /**
     * 打开界面的动画
     */
    public void overridePendingTransitionIn() {
        // Below Ice Cream Sandwich the system's default transition is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            overridePendingTransition(R.anim.pull_in_right, R.anim.pull_out_left);
        }
    }

    /**
     * 关闭界面的动画
     */
    public void overridePendingTransitionOut() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);
        }
    }

    /**
     * 跳转界面
     *
     * @param model
     * @param title
     * @param params
     * @param extend
     */
    public void gotoActivity(String model, String title, String params, String extend) {
        // Navigation goes through the BaseGoActivity singleton, with this activity as the starting
        // context.
        BaseGoActivity.getInstance().gotoActivity(model, title, params, extend, this);
    }

    /**
     * Debounce check. It returns true at most once per MIN_CLICK_DELAY_TIME: clicks at 0, 600 and
     * 1200 ms give true, false, true, because rejected clicks do not move lastClickTime.
     */
    public boolean click() {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            return true;
        }
        return false;
    }

    /**
     * 定制进度条
     */
    private SFProgrssDialog m_customProgrssDialog;

    public void showCustomProgrssDialog(String msg) {

        // The dialog is created on first use and reused until mHandler dismisses it and sets the
        // field to null.
        if (m_customProgrssDialog == null) {
            m_customProgrssDialog = SFProgrssDialog.createProgrssDialog(context);
        }
        if (m_customProgrssDialog != null) {
            m_customProgrssDialog.setMessage(msg);
            m_customProgrssDialog.show();
            // Not cancelable, so the back key cannot close it; only hideCustomProgressDialog does.
            m_customProgrssDialog.setCancelable(false);
            startTime = System.currentTimeMillis();
        }
    }

    public void hideCustomProgressDialog() {
        // This uses the same dialogCount as finishLoading. The message is posted at once whether
        // or not 500 ms have passed, and mHandler dismisses the dialog on the main thread.
        dialogCount--;
        if (dialogCount <= 0) {
            final Message msg = mHandler.obtainMessage(TASK_LOADING_END);
            if (System.currentTimeMillis() - startTime < 500) {
                // 点击速度快，进度条没有来显示快多少就消失多少
                mHandler.sendMessage(msg);
            } else {
                mHandler.sendMessage(msg);
            }
        }
    }

    // 消息接收处理
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case TASK_LOADING_END: {
                    if (m_customProgrssDialog != null) {
                        m_customProgrssDialog.dismiss();
                        // Setting the field to null makes the next showCustomProgrssDialog build a
                        // fresh dialog.
                        m_customProgrssDialog = null;
                    }
                    break;
                }
            }
            super.handleMessage(msg);
        }
    };

    public void handleJsonCode(DefaultJson json) {
        String strCode = json.getCode();
        // helpPhysicsPath from the response becomes the param argument.
        String param = json.getHelpPhysicsPath();
        handleJsonCode(strCode, param);
    }

    // code！部分统一处理
    public void handleJsonCode(String strCode, String param) {
        // The code is compared with strCode.equals, so it must not be null. -200, -201 and -202
        // log out and open login; -401 opens phone binding; -502 opens top-up. Each of these, and
        // -302, then calls apiDisable. Any other code does nothing here, and param is not passed
        // on.
        if (strCode.equals("-302")) {//没有这个接口
            apiDisable();
        } else if (strCode.equals("-200") || strCode.equals("-201") || strCode.equals("-202")) {//判断账号
            Logout();
            gotoActivity(GO_LOGIN, "", "", "");
            apiDisable();
        } else if (strCode.equals("-401")) {//判断是否绑定了手机号码
            gotoActivity(GO_BIND, "", "", "");
            apiDisable();
        } else if (strCode.equals("-502")) {//跳转充值
            gotoActivity(GO_QUICKTOPUP, "", "", "");
            apiDisable();
        }
    }

    // 判断code但是不对模块有任何的毁灭性操作
    public void handleJsonCode2(DefaultJson json) {
        String strCode = json.getCode();
        String param = json.getHelpPhysicsPath();
        handleJsonCode2(strCode, param);
    }

    public void handleJsonCode2(String strCode, String param) {
        // Same mapping as handleJsonCode, but apiDisable is never called and -302 is ignored. For
        // -502, param is passed as the params of the top-up screen.
        if (strCode.equals("-302")) {//没有这个接口
        } else if (strCode.equals("-200") || strCode.equals("-201") || strCode.equals("-202")) {//判断账号
            Logout();
            gotoActivity(GO_LOGIN, "", "", "");
        } else if (strCode.equals("-401")) {//判断是否绑定了手机号码
            gotoActivity(GO_BIND, "", "", "");
        } else if (strCode.equals("-502")) {//跳转充值
            gotoActivity(GO_QUICKTOPUP, "", param, "");
        }
    }

    /**
     * Empty hook that subclasses override.
     */
    public void againAccess() {
    }//待子类继承

    /**
     * Empty by default; handleJsonCode calls it after each code it handles, so subclasses can stop
     * the screen's API use.
     */
    public void apiDisable() {
    }

    /**
     * Besides direct calls, this also runs for account codes -200, -201 and -202 in both
     * handleJsonCode variants.
     */
    public void Logout() {
        UserCtr userCtr = new UserCtr(this);
        if (userCtr.isLogin()) {
            userCtr.delete();
        }
        // 注销别名
        JPushInterface.setAlias(context, "", mAliasCallback);//修改别名的同时，标签也就被覆盖了
        EMChatManager chatManager = EMChatManager.getInstance();
        chatManager.logout();
    }

    public void showToast(String text) {
        ToastMessage.getInstance().showToast(this, text);
    }

    /**
     * TagAliasCallback 回调
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {//用户注销的数据

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            // Code 0 needs no action. On 6002 the alias travels in msg.obj to mHandlerLogout,
            // which calls setAliasAndTags with this same callback, so repeated 6002 results keep
            // retrying every 60 seconds. Other codes are only logged.
            switch (code) {
                case 0:
                    break;

                case 6002:
                    // 超时，60秒后重试
                    mHandlerLogout.sendMessageDelayed(mHandlerLogout.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    LogUtils.logDebug(logs);
            }
        }

    };

    private final Handler mHandlerLogout = new Handler() {//请求handler
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_SET_ALIAS:
                    LogUtils.logDebug("Set alias in handler.通知JP发送别名并设置");
                    // msg.obj is the alias from the attempt that timed out.
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
                default:
                    LogUtils.logDebug("Unhandled msg - " + msg.what);
            }
        }
    };
}
