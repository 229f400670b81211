/*
 * Drives the feedback screen from settings through to the stub server. The test logs in, picks a
 * feedback type from a dialog list, types the content, and attaches one photo through the image
 * grid and a camera result. It then submits twice. The first submit gets a null answer from a
 * swapped-in handler and must leave the screen open. The second, with the saved handler restored,
 * must finish the screen and store one feedback row holding the type, the content and the file
 * count. The shared static MyActivity.photo list must be empty at the end.
 */
package com.ralteto.flygaokao.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.server.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class FeedbackTest extends AccountTest {

    @Test
    public void sendsFeedbackWithTypeTextAndPhoto() throws Exception {
        login("13800000001", "123456");
        SettingActivity settings = open("460");
        settings.findViewById(R.id.settingContectUs).performClick();
        // The settings click only records an intent, and building the activity from
        // getNextStartedActivity turns it into a live feedback screen. The controller is kept so
        // the test can pause and resume that screen later.
        ActivityController<FeedbackActivity> controller =
                Robolectric.buildActivity(FeedbackActivity.class, shadowOf(settings).getNextStartedActivity()).setup();
        FeedbackActivity feedback = controller.get();

        feedback.findViewById(R.id.ChooseType).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ListView types = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.provincesList);
        // Position 1 is clicked, and the label must then read 内容错误. The stored row later carries
        // feedbackType "2" for this position-1 choice.
        types.performItemClick(types.getAdapter().getView(1, null, types), 1, 1);
        waitFor(() -> "内容错误".equals(((TextView) feedback.findViewById(R.id.ChooseType)).getText().toString()));
        ((EditText) feedback.findViewById(R.id.feedContent)).setText("院校分数线有误");

        GridView photos = (GridView) feedback.findViewById(R.id.FeedBackGridView);
        // The last cell of the photo grid is used as the add-photo cell, and clicking its image
        // opens the image grid picker.
        photos.getAdapter().getView(photos.getAdapter().getCount() - 1, null, photos)
                .findViewById(R.id.commentIV).performClick();
        ImageGridActivity grid = started(feedback);
        GridView cells = (GridView) grid.findViewById(R.id.imagegrid_grid);
        // Cell 0 of the picker starts the camera intent. The result sent back carries a 64x64
        // bitmap in the "data" extra, after which the picker must be finishing.
        cells.getAdapter().getView(0, null, cells).findViewById(R.id.img_grid_item).performClick();
        Intent camera = shadowOf(grid).getNextStartedActivity();
        shadowOf(grid).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)));
        assertTrue(grid.isFinishing());
        // The pause and resume cycle runs the feedback screen's lifecycle again after the picker
        // closes, as returning from another screen would.
        controller.pause().resume();

        // An answer that can't be read: the upload's progress dialog still goes, and the feedback stays.
        StubServer.Action save = server.action("doFeedBack");
        // Replacing the handler with one that returns null produces the unreadable answer.
        server.on("doFeedBack", r -> null);
        feedback.findViewById(R.id.rightBTN).performClick();
        // Both conditions are needed. lastParams shows the request reached the server, and the
        // closed dialog shows the client has handled the answer before the finishing check runs.
        waitFor(() -> server.lastParams("doFeedBack") != null && !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(feedback.isFinishing());
        server.on("doFeedBack", save);

        feedback.findViewById(R.id.rightBTN).performClick();
        waitFor(() -> feedback.isFinishing());
        // Row 0 must be the successful second submit. The files value of "1" counts the one
        // attached photo.
        JsonObject sent = server.table("feedbacks").get(0).getAsJsonObject();
        assertEquals("2", StubServer.str(sent, "feedbackType"));
        assertEquals("院校分数线有误", StubServer.str(sent, "mindContent"));
        assertEquals("1", StubServer.str(sent, "files"));
        assertEquals(0, MyActivity.photo.size());
    }
}
