/*
 * Bottom share sheet built on PopupWindow that shares a title, text, link and image URL to WeChat
 * chat, WeChat Moments, QQ or SMS. For a WeChat or QQ tap it first checks that the client is
 * installed, then builds ShareSDK share parameters, fills any empty field with a built-in default,
 * and shares. SMS instead opens the system messaging screen. ShareSDK result callbacks post a code
 * to a Handler, which shows the success or failure toast.
 */
package com.ralteto.flygaokao.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.R;

import java.util.HashMap;

public class SharePopuwindow extends PopupWindow implements View.OnClickListener, PlatformActionListener {

    private View conentView;
    private TextView mShare_cancle;
    private LinearLayout mWeat_share, Weat_favaite, Share_qq, mShare_message;
    /**
     * Message codes for mhandle. The cancel code has no case there, so a cancelled share shows no
     * toast.
     */
    private final int SHARE_SUCCESS = 4;
    private final int SHARE_ERROR = 5;
    private final int SAHRE_CANCLE = 6;
    Context context;
    /**
     * Type codes passed to WeatShare: WEAT_SHARE selects the WeChat chat platform and WEAT_FRIEND
     * the Moments platform.
     */
    private int WEAT_SHARE = 2, WEAT_FRIEND = 3;
    /**
     * Switch for SMS: 1 sends a message, 0 shows a not-yet-open toast, and any other value makes
     * the SMS button do nothing.
     */
    int isOpen = -1;
    String shareTitle = "", shareContent = "", shareUrl = "", shareLoGoUrl = "";

    /**
     * The builders test the share strings with TextUtils.isEmpty, which treats null as empty, and
     * use defaults for empty ones.
     */
    public SharePopuwindow(final Activity context, int isOpen, String shareTitle, String shareContent, String shareUrl, String shareLogoUrl) {
        this.context = context;
        this.isOpen = isOpen;
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.shareUrl = shareUrl;
        this.shareLoGoUrl = shareLogoUrl;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.share_popup_menu, null);
        mShare_cancle = (TextView) conentView.findViewById(R.id.Share_cancle);
        mShare_cancle.setOnClickListener(this);
        mWeat_share = (LinearLayout) conentView.findViewById(R.id.Weat_share);
        mWeat_share.setOnClickListener(this);
        Weat_favaite = (LinearLayout) conentView.findViewById(R.id.Weat_favaite);
        Weat_favaite.setOnClickListener(this);
        Share_qq = (LinearLayout) conentView.findViewById(R.id.Share_qq);
        Share_qq.setOnClickListener(this);
        mShare_message = (LinearLayout) conentView.findViewById(R.id.Share_message);
        mShare_message.setOnClickListener(this);
        // Taps that reach the root view rather than an option row dismiss the sheet.
        conentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener ，设置其他控件变化等操作
        this.setBackgroundDrawable(new BitmapDrawable());
        // Being focusable lets the popup receive key events such as Back while it is shown.
        this.setFocusable(true);
        this.setOutsideTouchable(false);
        this.setContentView(conentView);//设置view

        this.update();
    }

    /**
     * Acts as a toggle: it shows the sheet at the bottom of the parent's window when hidden and
     * dismisses it otherwise, so a second call closes it.
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            // 在底部显示popupwindow
            this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        } else {
            this.dismiss();
        }
    }

    @Override
    public void onClick(View v) {//控件点击事件
        switch (v.getId()) {
            case R.id.Weat_share://微信朋友
                // isClientValid reports whether the client app is installed. Without it, only a
                // toast is shown and nothing is shared.
                Platform wexinshare = ShareSDK.getPlatform(Wechat.NAME);
                if (wexinshare.isClientValid()) {//判断客户端是否安装
                    WeatShare(WEAT_SHARE);
                } else {
                    ToastMessage.getInstance().showToast(context, "未安装微信");
                }
                break;
            case R.id.Weat_favaite://微信朋友圈
                // Installation is checked through the WechatFavorite platform, while WEAT_FRIEND
                // sends the share itself to WechatMoments.
                Platform weat = ShareSDK.getPlatform(WechatFavorite.NAME);
                if (weat.isClientValid())
                    WeatShare(WEAT_FRIEND);
                else {
                    ToastMessage.getInstance().showToast(context, "未安装微信");
                }
                break;
            case R.id.Share_qq://qq好友

                Platform platform = ShareSDK.getPlatform(QQ.NAME);
                if (platform.isClientValid()) {
                    Share();
                } else {
                    ToastMessage.getInstance().showToast(context, "未安装QQ");
                }

                break;
            case R.id.Share_message://短信分享
                if (isOpen == 0) {
                    ToastMessage.getInstance().showToast(context, "暂未开放！");
                }
                if (isOpen == 1) {
                    SendMessage();
                }

                break;
            case R.id.Share_cancle:
                this.dismiss();
                break;
        }

    }

    /**
     * Builds a web-page share for WeChat chat or Moments. An empty title becomes the app name for
     * chat, or a fixed promotional line for Moments. Empty text becomes that same line, and an
     * empty image or link becomes the built-in logo or site link. For Moments, a non-empty
     * shareTitle puts shareContent in the title slot.
     */
    private void WeatShare(final int type) {
        ToastMessage.getInstance().showToast(context, "正在分享，请稍后");
        Platform share = null;
        if (type == WEAT_SHARE) {
            share = ShareSDK.getPlatform(Wechat.NAME);
        } else if (type == WEAT_FRIEND) {
            share = ShareSDK.getPlatform(WechatMoments.NAME);
        }

        Platform.ShareParams sp = new Platform.ShareParams();

        if (type == WEAT_SHARE) {
            if (TextUtils.isEmpty(shareTitle)) {
                sp.setTitle(context.getResources().getString(R.string.app_name));
            } else {
                sp.setTitle(shareTitle);
            }
        } else if (type == WEAT_FRIEND) {
            if (TextUtils.isEmpty(shareTitle)) {
                sp.setTitle("全国一千多所学校，三十万考生都在用高考线上咨询会；你还在等什么!");
            } else {
                sp.setTitle(shareContent);
            }
        }

        if (TextUtils.isEmpty(shareContent)) {
            sp.setText("全国一千多所学校，三十万考生都在用高考线上咨询会；你还在等什么!");
        } else {
            sp.setText(shareContent);
        }

        if (TextUtils.isEmpty(shareLoGoUrl)) {
            sp.setImageUrl("http://www.share-app.example/inc/logo/logo114.png");
        } else {
            sp.setImageUrl(shareLoGoUrl);
        }

        if (TextUtils.isEmpty(shareUrl)) {
            sp.setUrl("http://m.share-app.example");
        } else {
            sp.setUrl(shareUrl);
        }

        sp.setShareType(Platform.SHARE_WEBPAGE);
        share.share(sp);
        // Results of this share come back through this popup's onComplete, onError and onCancel.
        share.setPlatformActionListener(SharePopuwindow.this);
    }

    /**
     * Builds the QQ share. The title defaults to the app name and the text to a fixed greeting.
     * setTitleUrl carries the link, defaulting to the site link, and the image falls back to the
     * built-in logo.
     */
    private void Share() {
        ToastMessage.getInstance().showToast(context, "正在分享，请稍后");
        Platform.ShareParams sp = new Platform.ShareParams();
        if (TextUtils.isEmpty(shareTitle)) {
            sp.setTitle(context.getResources().getString(R.string.app_name));
        } else {
            sp.setTitle(shareTitle);
        }

        if (TextUtils.isEmpty(shareUrl)) {
            sp.setTitleUrl("http://m.share-app.example");
        } else {
            sp.setTitleUrl(shareUrl);
        }

        if (TextUtils.isEmpty(shareLoGoUrl)) {
            sp.setImageUrl("http://www.share-app.example/inc/logo/logo114.png");
        } else {
            sp.setImageUrl(shareLoGoUrl);
        }

        if (TextUtils.isEmpty(shareContent)) {
            sp.setText("集六禄 送福气，我在高考小秘书祝你高考顺利！高考路上，你并不孤单，一路有我陪伴。关键时刻，每天高考小秘书元桥！");
        } else {
            sp.setText(shareContent);
        }
        Platform qq = ShareSDK.getPlatform(QQ.NAME);


        qq.share(sp);
        qq.SSOSetting(false);
        qq.setPlatformActionListener(SharePopuwindow.this);
    }


    /**
     * Reached only from the SMS button when isOpen is 1.
     */
    private void SendMessage() {
        doSendSMSTo();
    }

    /**
     * 发送短信
     */
    public void doSendSMSTo() {
        // Opens the messaging app through the mms-sms type with the body prefilled in the sms_body
        // extra, and sets no recipient. With content, the body is shareContent followed directly
        // by shareUrl with no separator: "Go" and "u" give "Gou". Without content, it is a fixed
        // message plus the default link in quotes.
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.setType("vnd.android-dir/mms-sms");

        if (TextUtils.isEmpty(shareContent)) {
            sendIntent.putExtra("sms_body", "集六禄 送福高考小秘书在状元桥祝你高考顺利！高考路上，你并不孤单，一路有我陪伴。关键时高考小秘书天关注状元桥！" + "\"" + "http://m.share-app.example" + "\"");
        } else {
            sendIntent.putExtra("sms_body", shareContent + shareUrl);
        }
        // context is the Activity passed to the constructor, so the intent starts without a
        // new-task flag.
        context.startActivity(sendIntent);
    }

    /**
     * The no-argument Handler constructor binds it to the Looper of the thread that builds the
     * popup, so toasts appear there whichever thread the ShareSDK callbacks arrive on.
     */
    private Handler mhandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHARE_SUCCESS:
                    ToastMessage.getInstance().showToast(context, "分享成功");
                    break;
                case SHARE_ERROR:
                    ToastMessage.getInstance().showToast(context, "分享失败");
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * 分享成功的回调
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // Only posts a code. mhandle shows the toast.
        mhandle.sendEmptyMessage(SHARE_SUCCESS);
        LogUtils.logDebug("成功");
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        mhandle.sendEmptyMessage(SHARE_ERROR);
        LogUtils.logDebug("異常" + throwable.toString());
    }

    @Override
    public void onCancel(Platform platform, int action) {
        mhandle.sendEmptyMessage(SAHRE_CANCLE);
        LogUtils.logDebug("取消");
    }
}
