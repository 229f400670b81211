/*
 * Tests sharing from the settings screen: openShare taps the share entry on SettingActivity and
 * builds ShareActivity from the captured intent. The WeChat test checks the success toast and the
 * url handed to the ShareSDK platform. The SMS test registers Contacts under the contacts
 * authority and picks two contacts through activity results. It sends and checks the numbers the
 * stub server stored, then sends once more.
 */
package com.ralteto.flygaokao.social;

import static com.ralteto.flygaokao.server.StubServer.str;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.ralteto.flygaokao.AppTest;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.ChooseContacts;
import com.ralteto.flygaokao.exam.ShareActivity;
import com.ralteto.flygaokao.my.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

/** Share the app (settings → share → WeChat), share it by SMS. */
public class ShareTest extends AppTest {

    /** The system address book: contacts 1 and 2 with one phone number each. */
    public static class Contacts extends ContentProvider {
        /**
         * Each row is id, name and phone number; the first number contains spaces, and the SMS
         * test expects it stored without them.
         */
        static final String[][] ROWS = {{"1", "张三", "138 0000 0003"}, {"2", "李四", "13900000004"}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection, but each row supplies two values, the id
            // and then the name or number. The projection must therefore have two columns, or
            // addRow throws IllegalArgumentException.
            MatrixCursor c = new MatrixCursor(projection);
            for (String[] row : ROWS) {
                // The id is matched against args[0], so a query without selection arguments
                // throws.
                if (row[0].equals(args[0])) {
                    // A uri whose path contains phones gets the number; any other uri gets the
                    // name.
                    c.addRow(new Object[]{row[0], uri.getPath().contains("phones") ? row[2] : row[1]});
                }
            }
            return c;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static ShareActivity openShare() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.settingShare).performClick();
        return Robolectric.buildActivity(ShareActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
    }

    @Test
    public void sharingToWechatSendsTheAppLinkAndReportsSuccess() throws Exception {
        openShare().findViewById(R.id.WeatShare).performClick();
        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("http://m.app.example", ShareSDK.getPlatform(Wechat.NAME).getLastShareParams().get("url"));
    }

    @Test
    public void smsShareSendsThePickedContactsNumbers() throws Exception {
        login("13800000001", "123456");
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        ShareActivity share = openShare();
        share.findViewById(R.id.MessageShare).performClick();
        ActivityController<ChooseContacts> c = Robolectric.buildActivity(ChooseContacts.class,
                shadowOf(share).getNextStartedActivity()).setup();
        ChooseContacts screen = c.get();
        // For each id, the add button's first child is tapped and the pick intent is captured. A
        // result carrying the contact's uri is then delivered between pause and resume, as it
        // would be on return from a picker.
        for (String id : new String[]{"1", "2"}) {
            ((ViewGroup) screen.findViewById(R.id.titleRightBackGroup)).getChildAt(0).performClick();
            Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
            c.pause();
            shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                    new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, id)));
            c.resume();
        }
        assertEquals(2, ((ListView) screen.findViewById(R.id.show_Contacts)).getAdapter().getCount());
        screen.findViewById(R.id.send_btn).performClick();
        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonArray shares = server.where("smsShares", "uid", "1001");
        // These checks require the records in pick order and the first number stored without its
        // spaces.
        assertEquals("13800000003", str(shares.get(0).getAsJsonObject(), "mobile"));
        assertEquals("13900000004", str(shares.get(1).getAsJsonObject(), "mobile"));
        // A second send sends the two numbers again, not the first send's as well.
        screen.findViewById(R.id.send_btn).performClick();
        waitForAnswers();
        // Four records in all means the second send added exactly two.
        assertEquals(4, server.where("smsShares", "uid", "1001").size());
    }
}
