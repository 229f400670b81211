package com.ralteto.flygaokao.social;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.ralteto.flygaokao.AppTest;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.ShareActivity;
import com.ralteto.flygaokao.my.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

/** EB-14 share the app (settings → share → WeChat). */
public class ShareTest extends AppTest {

    @Test
    public void sharingToWechatSendsTheAppLinkAndReportsSuccess() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.settingShare).performClick();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        share.findViewById(R.id.WeatShare).performClick();
        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("http://m.app.example", ShareSDK.getPlatform(Wechat.NAME).getLastShareParams().get("url"));
    }
}
