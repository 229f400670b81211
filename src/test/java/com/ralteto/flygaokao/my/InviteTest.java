/*
 * Checks the invite-friends screen for a logged-in user. The list header must show the invite code
 * M8K2QA, the first friend row must show a masked phone number, and sharing to WeChat must end
 * with a success toast and a link carrying that code.
 */
package com.ralteto.flygaokao.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralteto.flygaokao.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

public class InviteTest extends AccountTest {

    @Test
    public void listsInvitedFriendsAndSharesTheInviteLink() throws Exception {
        login("13800000001", "123456");
        InvitationFriendActivity invite = open("104");
        // The QR code text and the invite button sit in the refreshable list's header, so they are
        // looked up through the list.
        ListView list = ((PullToRefreshListView) invite.findViewById(R.id.invitation_Listview)).getRefreshableView();
        waitFor(() -> ((TextView) list.findViewById(R.id.QRcode_Tv)).getText().length() > 0);
        assertEquals("您的邀请码：M8K2QA，好友注册并激活后可领取奖励", ((TextView) list.findViewById(R.id.QRcode_Tv)).getText().toString());
        // Passing getHeaderViewsCount as the position skips the header views, so the first friend
        // row is built.
        View friend = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertTrue(((TextView) friend.findViewById(R.id.User_Phone)).getText().toString().equals("138****0003"));

        list.findViewById(R.id.InvitationFriend_Btn).performClick();
        ((View) ReflectionHelpers.getField(invite, "mWeat_share")).performClick();
        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        // The shared link must end with the invite code as its query parameter.
        assertTrue(ShareSDK.getPlatform(Wechat.NAME).getLastShareParams().get("url").toString().endsWith("?inviteCode=M8K2QA"));
    }
}
