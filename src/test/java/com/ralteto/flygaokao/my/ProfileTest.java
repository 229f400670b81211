/*
 * Tests the profile editor for user 1001. The nickname is changed through a dialog and the region
 * through spinners. Sex and birthday are changed through dialogs, one of them a wheel picker, and
 * the avatar through the camera and a crop screen. Each test logs in, opens InfoEditorActivity by
 * code 410, waits for the server's data to appear, then checks both the screen and the stored
 * user. text reads a TextView, and editText finds an EditText inside a dialog's view tree.
 */
package com.ralteto.flygaokao.my;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralteto.flygaokao.AppConfig;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.imageselector.PhotoLook;
import com.ralteto.flygaokao.server.StubServer;
import com.ralteto.flygaokao.view.wheelview.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

public class ProfileTest extends AccountTest {

    /**
     * Returns the text of the TextView with this id as a String.
     */
    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search that returns the first EditText in the tree, or null if there is none. A
     * view that is not a ViewGroup fails the loop test at once, so the recursion stops at leaves.
     */
    private EditText editText(android.view.View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = editText(((ViewGroup) v).getChildAt(i));
            if (e != null) {
                return e;
            }
        }
        return null;
    }

    @Test
    public void editsNameAndRegion() throws Exception {
        login("13800000001", "123456");
        InfoEditorActivity editor = open("410");
        waitFor(() -> "小明".equals(text(editor, R.id.userName)));
        assertEquals("河南省 郑州市 金水区", text(editor, R.id.userAddress));

        editor.findViewById(R.id.userName_layout).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        // The input inside layout_content is not looked up by an id of its own; the first EditText
        // under it is taken instead.
        editText(name.findViewById(R.id.layout_content)).setText("明明");
        name.findViewById(R.id.btn_pos).performClick();
        waitFor(() -> "明明".equals(text(editor, R.id.userName)));
        // Confirming the dialog must change the nick on the server as well as on the screen.
        assertEquals("明明", StubServer.str(server.find("users", "uid", "1001"), "nick"));

        tap(editor.findViewById(R.id.userAddress_layout));
        ReplaceAddressActivity region = started(editor);
        Spinner province = (Spinner) region.findViewById(R.id.selfInfoProvince);
        Spinner district = (Spinner) region.findViewById(R.id.selfInfoCountry);
        // Seven provinces in the adapter means the province list has loaded, so selecting from it
        // is safe.
        waitFor(() -> province.getAdapter().getCount() == 7);
        province.setSelection(3);                          // 江西省, then its first city and district
        // Choosing a province reloads the cities and districts. The district adapter reaching 5
        // entries marks that reload as done.
        waitFor(() -> district.getAdapter().getCount() == 5);
        ((android.view.View) ReflectionHelpers.getField(region, "button")).performClick();
        waitFor(() -> region.isFinishing());
        // ISAEAR must be 1 after the region has been saved.
        assertEquals(1, AppConfig.ISAEAR);
        JsonObject user = server.find("users", "uid", "1001");
        // The three stored name fields, joined with spaces, must read as the chosen province, its
        // first city and its first district.
        assertEquals("江西省 南昌市 市辖区", StubServer.str(user, "provinceName") + " " + StubServer.str(user, "cityName")
                + " " + StubServer.str(user, "districtsName"));
    }

    @Test
    public void editsSexAndBirthday() throws Exception {
        login("13800000001", "123456");
        InfoEditorActivity editor = open("410");
        // The seeded user starts as 男, so waiting for that text shows the profile has loaded.
        waitFor(() -> "男".equals(text(editor, R.id.userSex)));
        editor.findViewById(R.id.userSex_layout).performClick();
        Dialog sex = ShadowDialog.getLatestDialog();
        // sex_gril selects 女, which btn_pos then confirms.
        sex.findViewById(R.id.sex_gril).performClick();
        sex.findViewById(R.id.btn_pos).performClick();
        waitFor(() -> "女".equals(text(editor, R.id.userSex)));

        tap(editor.findViewById(R.id.userBorn_layout));
        // Drag the year wheel almost a row down, let go and tap its middle before it
        // settles: it still settles on the earlier year, which is nearer the middle.
        WheelView years = (WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.year);
        // The touch coordinates depend on the wheel's size, so the test waits until the wheel has
        // a nonzero height.
        waitFor(() -> years.getHeight() > 0);
        int today = years.getCurrentItem(), mid = years.getHeight() / 2;
        // The drag ends 0.9 of a fifth of the height below the middle. For a 500 px wheel, mid is
        // 250 and down is 250 + 100 × 0.9 = 340, a drag of 90 px.
        float down = mid + years.getHeight() / 5 * 0.9f;
        long t = SystemClock.uptimeMillis();
        years.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, mid, 0));
        years.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 50, down, 0));
        years.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 50, down, 0));
        // A second down and up at the middle, 100 ms after the release, is the tap that arrives
        // before the wheel settles.
        years.dispatchTouchEvent(MotionEvent.obtain(t + 1100, t + 1100, MotionEvent.ACTION_DOWN, 50, mid, 0));
        years.dispatchTouchEvent(MotionEvent.obtain(t + 1100, t + 1150, MotionEvent.ACTION_UP, 50, mid, 0));
        // Each poll advances the main looper by 16 ms so the wheel's scroll can run. The wheel
        // must come to rest one item before today's.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return years.getCurrentItem() == today - 1;
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        JsonObject user = server.find("users", "uid", "1001");
        // The wheel starts at today; the saved date comes back on the screen.
        waitFor(() -> !"1999-05-12".equals(text(editor, R.id.userBorn)));
        // Whatever date the wheel lands on, the date shown must equal the birthday the server
        // stored.
        assertEquals(StubServer.str(user, "birthday"), text(editor, R.id.userBorn));
        assertEquals("女", StubServer.str(user, "sex"));
    }

    @Test
    public void uploadsACroppedAvatar() throws Exception {
        login("13800000001", "123456");
        InfoEditorActivity editor = open("410");
        editor.findViewById(R.id.userIcon_layout).performClick();
        ImageGridActivity grid = started(editor);
        GridView cells = (GridView) grid.findViewById(R.id.imagegrid_grid);
        cells.getAdapter().getView(0, null, cells).findViewById(R.id.img_grid_item).performClick();

        // The camera writes its photo to the file the picker asked for.
        Intent camera = shadowOf(grid).getNextStartedActivity();
        // The photo file's path comes from the output URI the picker put in the camera intent.
        File photo = new File(((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Bitmap shot = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 200x200 blue JPEG at quality 90 is written to that file so the crop screen has a
            // real image to read.
            shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data intent, so the photo exists only in the written file.
        shadowOf(grid).receiveResult(camera, Activity.RESULT_OK, null);

        // The picker must start the PhotoLook crop screen, and its mbtn button confirms the crop.
        PhotoLook crop = started(grid);
        ((android.view.View) ReflectionHelpers.getField(crop, "mbtn")).performClick();
        waitFor(() -> crop.isFinishing());
        // The crop screen must return HEAD_PHOTO as its result code, and ISHEADPHOTO must be set
        // to 1.
        assertEquals(MyActivity.HEAD_PHOTO, shadowOf(crop).getResultCode());
        assertEquals(1, AppConfig.ISHEADPHOTO);
        JsonObject user = server.find("users", "uid", "1001");
        // The stored portrait path must begin with the uid followed by an underscore.
        assertTrue(StubServer.str(user, "portrait").startsWith("/upload/portrait/1001_"));
        // An upload of more than 100 bytes rules out an empty file.
        assertTrue(server.table("uploads").get(0).getAsJsonObject().get("size").getAsInt() > 100);
        // The bytes saved at HEADPHOTO must match the bytes served back from the portrait URL, so
        // the upload arrived neither changed nor cut short.
        byte[] sent = java.nio.file.Files.readAllBytes(new File(AppConfig.HEADPHOTO).toPath());
        try (java.io.InputStream served = new java.net.URL(server.baseUrl() + StubServer.str(user, "portrait")).openStream()) {
            assertArrayEquals(sent, served.readAllBytes());
        }
    }
}
