/*
 * Lets the user share the app by SMS, WeChat chat, WeChat Moments or QQ. SMS opens ChooseContacts.
 * Each of the other options first asks ShareSDK whether the matching client is installed, then
 * builds a title, text, image and link and hands them to that platform. Share results come back
 * through the PlatformActionListener methods, which only post a what-code to mhandle, and the
 * Handler shows the toast on the main thread.
 */
package com.ralteto.flygaokao.exam;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.cn.sharesdk.onekeyshare.OnekeyShare;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.HashMap;

public class ShareActivity extends SecondActivity implements View.OnClickListener,PlatformActionListener {
    private LinearLayout mMessageShare,mWeatShare,mQQShare,mFriendShare;
    private CustomTitleBarBackControl share_titlebar;
    /**
     * Type codes for WeatShare: WEAT_SHARE selects the WeChat chat platform and WEAT_FRIEND
     * selects Moments.
     */
    private int WEAT_SHARE = 2,WEAT_FRIEND=3;
    /**
     * What-codes that the share callbacks post to mhandle.
     */
    private final int SHARE_SUCCESS =4; //分享成功
    private final int SHARE_ERROR =5;//分享失败
    private final int SAHRE_CANCLE =6;//分享取消

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_share);
        // The layout is set first so that it exists when the base class's onCreate runs.
        super.onCreate(savedInstanceState);

        // 初始化SDK
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
// 关闭sso授权
        oks.disableSSOWhenAuthorize();
        // initView runs after ShareSDK.initSDK, so no click handler can reach ShareSDK.getPlatform
        // before the SDK is initialised.
        initView();
    }
    private void initView(){
        share_titlebar = (CustomTitleBarBackControl) findViewById(R.id.Share_titleBar);
        share_titlebar.setTitleBackTextViewText(getString(R.string.sharefriend));
        share_titlebar.setOnTitleBarBackListenClick(this);

        mMessageShare = (LinearLayout) findViewById(R.id.MessageShare);
        mMessageShare.setOnClickListener(this);

        mWeatShare = (LinearLayout) findViewById(R.id.WeatShare);
        mWeatShare.setOnClickListener(this);

        mQQShare = (LinearLayout) findViewById(R.id.QQShare);
        mQQShare.setOnClickListener(this);

        mFriendShare = (LinearLayout) findViewById(R.id.FriendShare);
        mFriendShare.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.MessageShare:
                startActivity(new Intent(this,ChooseContacts.class));
                break;
            case R.id.WeatShare:
            {
                // When the client is not installed, only a toast appears and nothing is shared.
                final Platform platform = ShareSDK.getPlatform(Wechat.NAME);
                if (platform.isClientValid())
                {
                    WeatShare(WEAT_SHARE);
                }else
                {
                    ToastMessage.getInstance().showToast(ShareActivity.this,"未安装微信");
                }

            }
            break;
            case R.id.QQShare:
            {
                Platform platform = ShareSDK.getPlatform(QQ.NAME);
                if (platform.isClientValid())
                {
                    Share();
                }else
                {
                    ToastMessage.getInstance().showToast(ShareActivity.this,"未安装QQ");
                }

            }
            break;
            case R.id.FriendShare: {
                // The install check goes through the WechatFavorite platform, while WEAT_FRIEND
                // makes WeatShare post to Moments.
                Platform weat = ShareSDK.getPlatform(WechatFavorite.NAME);
                if (weat.isClientValid()) {
                    WeatShare(WEAT_FRIEND);
                } else {
                    ToastMessage.getInstance().showToast(ShareActivity.this, "未安装微信");
                }
            }
                break;
        }
    }


    /**
     * The Handler is built with the no-argument constructor while the activity is constructed, so
     * it is bound to the main thread's looper. The share callbacks reach the toasts through it,
     * whatever thread the SDK calls them on.
     */
    private Handler mhandle = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what)
            {
                case SHARE_SUCCESS:
                    ToastMessage.getInstance().showToast(ShareActivity.this,"分享成功");
                    break;
                case SHARE_ERROR:
                    ToastMessage.getInstance().showToast(ShareActivity.this,"分享失败");
                    break;

            }
            super.handleMessage(msg);
        }
    };


    /**
     * QQ分享
     */
    private void Share()
    {
        ToastMessage.getInstance().showToast(ShareActivity.this,"正在分享，请稍后");
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(getResources().getString(R.string.app_name));
        // QQ takes the link through setTitleUrl, whereas the WeChat share uses setUrl together
        // with SHARE_WEBPAGE.
        sp.setTitleUrl("http://m.app.example");

        sp.setImageUrl("http://www.app.example/inc/logo/logo114.png");
        sp.setText("江西省教育厅唯一授权的高考服务软件");

        Platform qq = ShareSDK.getPlatform (QQ.NAME);
        qq.share(sp);
        qq.SSOSetting(false);
        //设置QQ分享相关消息回调
        qq.setPlatformActionListener(this);
    }


    /**
     * 微信分享
     */
    private void WeatShare(int type)
    {
        ToastMessage.getInstance().showToast(ShareActivity.this,"正在分享，请稍后");
        // onClick only ever passes WEAT_SHARE or WEAT_FRIEND, so one of the branches below always
        // assigns weixin before share is called.
        Platform weixin = null;
        if (type == WEAT_SHARE)
        {
            weixin = ShareSDK.getPlatform(Wechat.NAME);
        } else if (type == WEAT_FRIEND)
        {
            weixin = ShareSDK.getPlatform(WechatMoments.NAME);
        }


        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(getResources().getString(R.string.app_name));
        sp.setText("江西省教育厅唯一授权的高考服务软件");
        sp.setImageUrl("http://www.app.example/inc/logo/logo114.png");
        sp.setUrl("http://m.app.example");
        // Sharing as a web page makes the url set above the link target of the post.
        sp.setShareType(Platform.SHARE_WEBPAGE);
        weixin.share(sp);
        weixin.setPlatformActionListener(this);


    }

    //分享成功
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        mhandle.sendEmptyMessage(SHARE_SUCCESS);;

    }

    //分享出错
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        mhandle.sendEmptyMessage(SHARE_ERROR);
    }

    //分享取消
    @Override
    public void onCancel(Platform platform, int i) {
        // handleMessage has no case for this code, so a cancelled share shows no message.
        mhandle.sendEmptyMessage(SAHRE_CANCLE);
    }
}
