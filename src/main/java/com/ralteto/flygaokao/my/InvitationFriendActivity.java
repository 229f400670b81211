/*
 * Runs the invite-friends screen: a pull-to-refresh list of invited contacts under a header
 * holding a QR code and reward text, plus a bottom menu that sends the invite link by WeChat chat,
 * WeChat Moments, QQ or SMS. Each resume and each pull-down reloads page one through
 * getMyInviteList, while a pull-up asks for the page after pageIndex. A successful reply updates
 * the shared entities list, which the adapter reads directly, and rebinds the header. ShareSDK
 * results are turned into messages for mhandle, so their toasts run on the main thread.
 */
package com.ralteto.flygaokao.my;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.bean.UserBean;
import com.ralteto.flygaokao.cn.sharesdk.onekeyshare.OnekeyShare;
import com.ralteto.flygaokao.db.UserCtr;
import com.ralteto.flygaokao.my.Entity.InvitationFriendEntity;
import com.ralteto.flygaokao.my.json.InvitationFriendJson;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.ToastMessage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 邀请索取界面
 */
public class InvitationFriendActivity extends SecondActivity implements View.OnClickListener, PlatformActionListener {
    /**
     * The MSG_AUTH_ codes are the cases that handler switches on. MSG_AUTH_COMPLETE shares the
     * value 4 with SHARE_SUCCESS, but the two go to different Handler objects, so they never meet.
     */
    private static final int MSG_AUTH_CANCEL = 2;
    private static final int MSG_AUTH_COMPLETE = 4;
    private static final int MSG_AUTH_ERROR = 3;
    private static final int MSG_SMSSDK_CALLBACK = 1;
    private CustomTitleBarBackControl invitation_titleBar;
    private PullToRefreshListView minvitation_Listview;
    private PopupWindow mpopupWindow;
    private LinearLayout Weat_favaite;
    private LinearLayout Share_qq;
    private LinearLayout Share_message;
    private TextView mShare_cancle;
    private LinearLayout mWeat_share;
    private Button mInvitationFriend_Btn;
    ImageView mInvitationt_Image;
    LinearLayout ll_popup;
    InvitaionFriendAdapter adapter;
    private ImageView mQRcode_Img;
    private TextView mQRcode_Tv;
    private TextView mjianglil;
    /**
     * The adapter is built on this same list object, so it must be changed in place with clear and
     * addAll, never reassigned, or the list view stops seeing new rows.
     */
    private List<InvitationFriendEntity> entities = new ArrayList<>();
    /**
     * Serves both as the action name sent to the server and as the Volley tag used to cancel an
     * earlier list request.
     */
    private final String GET_MyInviteList = "getMyInviteList";
    private boolean isFirst = true;
    /**
     * Last page that loaded successfully. It starts at 1 and changes only inside a successful
     * response.
     */
    private int pageIndex = 1;
    /**
     * Selectors passed to WeatShare: 2 picks WeChat chat and 3 picks WeChat Moments.
     */
    private int WEAT_SHARE = 2;
    private int WEAT_FRIEND = 3;
    /**
     * Message codes that the ShareSDK callbacks post to mhandle.
     */
    private final int SHARE_SUCCESS = 4;
    private final int SHARE_ERROR = 5;
    private final int SAHRE_CANCLE = 6;
    /**
     * Holds the list header first, then is reassigned in initView to the share popup layout.
     * showPopMenu and the tap-to-dismiss listener depend on it holding the popup layout.
     */
    View view;
    private LinearLayout mShow_get_Linearlayout;
    UserCtr user;
    UserBean userBean;

    /**
     * Created with the activity on the main thread, so toasts for messages posted from the
     * ShareSDK callbacks run there. SAHRE_CANCLE has no case here and only reaches super.
     */
    private Handler mhandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case SHARE_SUCCESS:
                    ToastMessage.getInstance().showToast(InvitationFriendActivity.this, "分享成功");
                    break;
                case SHARE_ERROR:
                    ToastMessage.getInstance().showToast(InvitationFriendActivity.this, "分享失败");
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitationfriend);
        // ShareSDK is set up before any getPlatform call made by the click and share methods.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        initView();
    }

    private void initView() {
        // Read from the launching intent and false when absent. The click and share paths check
        // UserCtr instead.
        isLogin = getIntent().getBooleanExtra("isLogin", false);
        invitation_titleBar = (CustomTitleBarBackControl) findViewById(R.id.invitation_titleBar);
        invitation_titleBar.setTitleBackTextViewText("邀请好友有礼");
        invitation_titleBar.setOnTitleBarBackListenClick(this);
        minvitation_Listview = (PullToRefreshListView) findViewById(R.id.invitation_Listview);
        // BOTH turns on pull-down for refresh and pull-up for loading more.
        minvitation_Listview.setMode(PullToRefreshBase.Mode.BOTH);
        // Both pulls go through GetDataTask, so each request starts from onPostExecute on the main
        // thread.
        minvitation_Listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetDataTask(false).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetDataTask(true).execute();
            }
        });
        view = LayoutInflater.from(this).inflate(R.layout.invitationfriend_head, null);
        mInvitationFriend_Btn = (Button) view.findViewById(R.id.InvitationFriend_Btn);
        mInvitationFriend_Btn.setBackgroundResource(AppUtils.getViewColorResources());
        mInvitationFriend_Btn.setOnClickListener(this);
        // Looked up in the activity layout, not in the header. It is visible only while the share
        // popup is open.
        mInvitationt_Image = (ImageView) findViewById(R.id.Invitationt_Image);
        mQRcode_Img = (ImageView) view.findViewById(R.id.QRcodeImg);
        mQRcode_Tv = (TextView) view.findViewById(R.id.QRcode_Tv);
        mjianglil = (TextView) view.findViewById(R.id.jiangli);
        mShow_get_Linearlayout = (LinearLayout) view.findViewById(R.id.Show_get_Linearlayout);
        //添加开始界面
        ListView listView = minvitation_Listview.getRefreshableView();
        // The header is added before setAdapter, which ListView requires on older Android
        // releases.
        listView.addHeaderView(view);

        // The adapter holds the entities list itself, not a copy made here.
        adapter = new InvitaionFriendAdapter(entities);
        minvitation_Listview.setAdapter(adapter);

        //分享窗口
        view = View.inflate(getApplicationContext(), R.layout.share_popup_menu, null);
        mShare_cancle = (TextView) view.findViewById(R.id.Share_cancle);
        mShare_cancle.setOnClickListener(this);
        mWeat_share = (LinearLayout) view.findViewById(R.id.Weat_share);
        mWeat_share.setOnClickListener(this);
        Weat_favaite = (LinearLayout) view.findViewById(R.id.Weat_favaite);
        Weat_favaite.setOnClickListener(this);
        Share_qq = (LinearLayout) view.findViewById(R.id.Share_qq);
        Share_qq.setOnClickListener(this);
        Share_message = (LinearLayout) view.findViewById(R.id.Share_message);
        Share_message.setOnClickListener(this);
        // A tap on the popup's root area, outside children that have their own listeners, closes
        // the menu. mpopupWindow exists by then because this view is shown only inside it.
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mpopupWindow.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // UserCtr is rebuilt on every resume, so login checks in onClick and the share methods see
        // the state after returning from a login screen.
        user = new UserCtr(this);
        dialogCount = 1;
        startLoading();
        // Every resume reloads page one, which replaces the whole list.
        getMyInviteList(false);

    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {

        // The callback only posts a code; the toast appears when mhandle handles it.
        mhandle.sendEmptyMessage(SHARE_SUCCESS);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        LogUtils.logDebug("分享失败" + throwable.toString());
        mhandle.sendEmptyMessage(SHARE_ERROR);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // mhandle has no case for SAHRE_CANCLE, so a cancelled share shows no toast.
        mhandle.sendEmptyMessage(SAHRE_CANCLE);
    }

    boolean isLogin = false;

    /**
     * MSG_AUTH_COMPLETE needs msg.obj to be the Platform whose stored user name and icon are
     * logged.
     */
    private Handler handler = new Handler() {
        // MSG_AUTH_CANCEL and MSG_AUTH_ERROR only show a toast and need nothing in msg.obj.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_AUTH_CANCEL:
                    Toast.makeText(InvitationFriendActivity.this, "取消", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_AUTH_ERROR:
                    Toast.makeText(InvitationFriendActivity.this, "失败", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_AUTH_COMPLETE:
                    Toast.makeText(InvitationFriendActivity.this, "成功", Toast.LENGTH_SHORT).show();
                    Platform platform = (Platform) msg.obj;
                    LogUtils.logDebug(platform.getDb().getUserName() + "看下效果" + platform.getDb().getUserIcon());
                    break;
            }
        }

        ;
    };

    private void showPopMenu() {
        // view must be the popup layout here, as set at the end of initView. The whole layer fades
        // in while ll_popup slides up from the bottom.
        view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in));
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.push_bottom_in));

        // The PopupWindow is built once and reused on later opens. FILL_PARENT in both directions
        // covers the screen, so a tap on the backdrop reaches view's dismiss listener.
        if (mpopupWindow == null) {
            mpopupWindow = new PopupWindow(this);
            mpopupWindow.setWidth(WindowManager.LayoutParams.FILL_PARENT);
            mpopupWindow
                    .setHeight(WindowManager.LayoutParams.FILL_PARENT);
            mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mpopupWindow.setFocusable(true);
            mpopupWindow.setOutsideTouchable(false);

        }
        mpopupWindow.setContentView(view);

        // Anchored at the bottom with no offset. The button only supplies the window to attach to.
        mpopupWindow.showAtLocation(mInvitationFriend_Btn, Gravity.BOTTOM,
                0, 0);
        mInvitationt_Image.setVisibility(View.VISIBLE);
        mpopupWindow.update();
        // A new dismiss listener replaces the old one on each open. It hides the image shown just
        // above.
        mpopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                mInvitationt_Image.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.InvitationFriend_Btn:
                            // Only a logged-in user gets the share menu. Otherwise a toast shows
                            // and gotoActivity is called with "001".
                            if (user.isLogin()) {
                                showPopMenu();
                            } else {
                                ToastMessage.getInstance().showToast(this, "请先登录");
                                gotoActivity("001", "", "", "");
                            }
                break;
            case R.id.Weat_share:
                Platform platform = ShareSDK.getPlatform(Wechat.NAME);
                if (platform.isClientValid()) {
                    /** 微信分享朋友 */
                    WeatShare(WEAT_SHARE);
                } else {
                    ToastMessage.getInstance().showToast(this, "未安装微信");
                }

                break;
            case R.id.Weat_favaite:
                // Availability is checked through the WechatFavorite platform, while WEAT_FRIEND
                // makes WeatShare post to WechatMoments.
                Platform Wchat = ShareSDK.getPlatform(WechatFavorite.NAME);
                if (Wchat.isClientValid()) {
                    /** 微信分享朋友圈 */
                    WeatShare(WEAT_FRIEND);
                } else {
                    ToastMessage.getInstance().showToast(this, "未安装微信");
                }

                break;
            case R.id.Share_qq:
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                if (qq.isClientValid()) {
                    Share();
                } else {
                    ToastMessage.getInstance().showToast(this, "未安装QQ");
                }

                break;
            case R.id.Share_message:
                SendMessage();
                break;
            case R.id.Share_cancle:
                // Cancel sits inside the popup, so showPopMenu has already created mpopupWindow
                // before this can be clicked.
                mpopupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    private void SendMessage() {
        doSendSMSTo();

    }

    /**
     * Opens the SMS composer with an ACTION_VIEW intent of the mms-sms type, prefilled with text
     * plus the invite link. The link is the URL InitUrlNoParm returns for the invite page followed
     * by "?inviteCode=" and the code; for example, code AB12 ends the link with
     * "?inviteCode=AB12".
     */
    public void doSendSMSTo() {
        // userBean is refreshed from UserCtr only while logged in; the link uses whatever bean the
        // field then holds.
        if (user.isLogin()) {
            userBean = user.getBean();
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setType("vnd.android-dir/mms-sms");
        intent.putExtra("sms_body", "集六禄 送福气，我在高考小秘书祝你高考顺利！高考路上，你并不孤单，一路有我陪伴。关键时刻，每天高考小秘书元桥！"
                + AppUtils.InitUrlNoParm("/web/invite/default.cshtml", context) + "?inviteCode=" + userBean.getInviteCode());
        startActivity(intent);
    }


    /**
     * Shares a webpage card with the app name as title, fixed text and a logo image, linking to
     * the invite URL with the user's inviteCode. type 2 sends it to WeChat chat and type 3 to
     * WeChat Moments.
     */
    private void WeatShare(int type) {
        ToastMessage.getInstance().showToast(this, "正在分享，请稍后");
        Platform weixin = null;
        if (type == WEAT_SHARE) {
            weixin = ShareSDK.getPlatform(Wechat.NAME);
        } else if (type == WEAT_FRIEND) {
            weixin = ShareSDK.getPlatform(WechatMoments.NAME);
        }
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(getResources().getString(R.string.app_name));
        sp.setText("集六禄 送福高考小秘书在状元桥祝你高考顺利！高考路上，你并不孤单，一路有我陪伴。关键时高考小秘书天关注状元桥！");
        sp.setImageUrl("http://www.sharehost.example/inc/logo/logo114.png");
        AppUtils.InitUrlNoParm("/web/invite/default.cshtml", context);
        if (user.isLogin()) {
            userBean = user.getBean();
        }
        sp.setUrl(AppUtils.InitUrlNoParm("/web/invite/default.cshtml", context) + "?inviteCode=" + userBean.getInviteCode());
        // SHARE_WEBPAGE makes WeChat show a link card built from the url, title, text and image
        // set above.
        sp.setShareType(Platform.SHARE_WEBPAGE);
        weixin.share(sp);
        weixin.setPlatformActionListener(this);

    }

    /**
     * For QQ, the invite link goes in titleUrl, SSO is switched off on the platform, and this
     * activity is set as the result listener.
     */
    private void Share() {
        ToastMessage.getInstance().showToast(this, "正在分享，请稍后");
        Platform.ShareParams sp = new Platform.ShareParams();
        if (user.isLogin()) {
            userBean = user.getBean();
        }
        sp.setTitle(getResources().getString(R.string.app_name));
        sp.setTitleUrl(AppUtils.InitUrlNoParm("/web/invite/default.cshtml", context) + "?inviteCode=" + userBean.getInviteCode());
        sp.setImageUrl("http://www.sharehost.example/inc/logo/logo114.png");
        sp.setText("集六高考小秘书福气，我在状元桥祝你高考顺利！高考路上，你并不孤单，一路有我陪伴高考小秘书时刻，每天关注状元桥！");
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.share(sp);
        qq.SSOSetting(false);
        qq.setPlatformActionListener(this);
    }

    /**
     * The background step does no work and returns an empty array. The task only defers the load
     * to onPostExecute on the main thread, where isMore picks either a refresh or the next page.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {
        private boolean isMore = false;

        public GetDataTask(boolean isMore) {
            this.isMore = isMore;
        }

        @Override
        protected String[] doInBackground(Void... params) {
            return new String[0];
        }

        @Override
        protected void onPostExecute(String[] result) {
            /**
             *  在这里请求从网络获取的更新数据
             *
             */

            if (!isMore) {
                getMyInviteList(false);
            } else {
                getMyInviteList(true);
            }

            super.onPostExecute(result);
        }
    }

    /**
     * Builds a Volley POST for the invite list. page is fixed before sending: 1 for a refresh,
     * pageIndex + 1 for more. For example, with pageIndex 3 a pull-up asks for page 4, and only a
     * successful reply makes pageIndex 4, so a failed load-more asks for 4 again.
     */
    public void getMyInviteList(final boolean isMore) {
        String strURL = AppUtils.getURL(context);
        final int page = isMore ? pageIndex + 1 : 1;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    LogUtils.logDebug("获取邀请列表" + response);
                    Gson gson = new Gson();
                    InvitationFriendJson json = gson.fromJson(response, InvitationFriendJson.class);
                    // If the success flag is false or parsing throws, the list, the header and
                    // pageIndex stay as they were.
                    if (json.isSuccess()) {
                        pageIndex = page;
                        if (!isMore) {
                            // A refresh replaces the list, while load-more appends to it.
                            entities.clear();
                        }
                        entities.addAll(json.getData());
                        bindData(json);
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after success, after a false flag and after a caught exception, and the
                // error listener does the same, so the pull indicator and the loading state end in
                // each case.
                minvitation_Listview.onRefreshComplete();
                hideLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                minvitation_Listview.onRefreshComplete();
                hideLoading();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(InvitationFriendActivity.this);
                map.put("action", GET_MyInviteList);

                // pageIndex changes only when a response succeeds. A refresh asks for page 1 and a
                // load-more for the next page, e.g. 1 then 2 after one load-more.
                map.put("pageIndex", "" + page);
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        // Cancelling by tag before adding drops any earlier list request still pending, so an
        // older page cannot arrive after a newer one.
        stringRequest.setTag(GET_MyInviteList);
        MyApplication.getHttpQueues().cancelAll(GET_MyInviteList);
        MyApplication.getHttpQueues().add(stringRequest);

    }

    /**
     * Fills the header from the reply. When logged in, the QR URL is InitUrlNoParm(qrcode) plus
     * "&uid=" and the uid (uid 42 appends "&uid=42"), loaded by ImageLoader; the notice is shown,
     * jiangli is rendered as HTML and the reward area is shown. When logged out, only the notice
     * is set, the bundled QR drawable becomes the background and the reward area is hidden.
     */
    private void bindData(InvitationFriendJson json) {
        String strImg ="";
        UserCtr user = new UserCtr(this);
        if (user.isLogin()) {
            String strUid = user.getBean().getUid();
             strImg = AppUtils.InitUrlNoParm(json.getQrcode(), context) + "&uid=" + strUid;
            ImageLoader.getInstance().displayImage(strImg, mQRcode_Img, AppUtils.getImageLoaderOptions());
            mQRcode_Tv.setText(json.getNotice());
            mjianglil.setText(Html.fromHtml(json.getJiangli()));
            mShow_get_Linearlayout.setVisibility(View.VISIBLE);

        } else {
            mQRcode_Tv.setText(json.getNotice());
            mQRcode_Img.setBackgroundResource(R.drawable.twoweima);
            mShow_get_Linearlayout.setVisibility(View.GONE);

        }
    }

    /**
     * Looks up the ShareSDK platform by name and hands it to authorize.
     */
    private void login(String platform) {
        Platform plat = ShareSDK.getPlatform(platform);
        authorize(plat);
    }

    /**
     * A null platform does nothing, and an already authorized platform with a stored user name
     * only shows a toast. Otherwise showUser(null) with SSO off requests the account, and its
     * result arrives through onComplete, onError or onCancel, which post the SHARE_ codes.
     */
    private void authorize(Platform plat) {
        if (plat == null) {
            return;
        }

        if (plat.isAuthValid()) {
            String userName = plat.getDb().getUserName();
            if (userName != null) {

                ToastMessage.getInstance().showToast(this, "完成授权" + userName);

                return;
            }
        }
        plat.setPlatformActionListener(this);
        plat.SSOSetting(false);
        plat.showUser(null);
    }

    /**
     * Shows a titleless dialog from tpl_other_plat_dialog. Each of its two entries carries the
     * dialog as its tag and reports clicks to this activity's onClick.
     */
    private void popupOthers() {
        Dialog dlg = new Dialog(this, R.style.WhiteDialog);
        View dlgView = View.inflate(this, R.layout.tpl_other_plat_dialog, null);
        View tvFacebook = dlgView.findViewById(R.id.tvFacebook);
        tvFacebook.setTag(dlg);
        tvFacebook.setOnClickListener(this);
        View tvTwitter = dlgView.findViewById(R.id.tvTwitter);
        tvTwitter.setTag(dlg);
        tvTwitter.setOnClickListener(this);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setContentView(dlgView);
        dlg.show();
    }

    /**
     * Reads the shared entities list directly, so getCount follows its size. getItem returns null
     * and getItemId returns 0 for each position.
     */
    class InvitaionFriendAdapter extends BaseAdapter {
        List<InvitationFriendEntity> list1;
        LayoutInflater inflater;

        public InvitaionFriendAdapter(List<InvitationFriendEntity> list) {
            this.list1 = list;
            inflater = LayoutInflater.from(InvitationFriendActivity.this);
        }

        @Override
        public int getCount() {
            return list1.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View contentview, ViewGroup viewGroup) {
            // position counts list items only; the header is not part of this adapter.
            InvitationFriendEntity entity = list1.get(position);
            ViewHolder holder;
            // Rows are recycled: the holder is stored in the view's tag on first inflate and
            // reused after that.
            if (contentview == null) {
                holder = new ViewHolder();
                contentview = inflater.inflate(R.layout.invitaionfriend_item, null);
                holder.mUser_Phone = (TextView) contentview.findViewById(R.id.User_Phone);
                holder.mIsUse = (TextView) contentview.findViewById(R.id.IsUse);
                holder.misReceive = (TextView) contentview.findViewById(R.id.isReceive);
                contentview.setTag(holder);
            } else {
                holder = (ViewHolder) contentview.getTag();
            }
            holder.mUser_Phone.setText(entity.getMobile());
            holder.mIsUse.setText(entity.getUseStatus());
            holder.misReceive.setText(entity.getGetStatus());
            // An exact match on this status turns the text red. The else branch resets the color
            // because a recycled row may still be red from an earlier item.
            if("立即领取".equals(entity.getGetStatus())){
                holder.misReceive.setTextColor(getResources().getColor(R.color.my_text_red));
            }else{
                holder.misReceive.setTextColor(getResources().getColor(R.color.my_text_color));
            }

            return contentview;
        }

        class ViewHolder {
            TextView mUser_Phone; // 手机号
            TextView mIsUse; // 是否使用
            TextView misReceive; // 是否领取
        }

    }

}
