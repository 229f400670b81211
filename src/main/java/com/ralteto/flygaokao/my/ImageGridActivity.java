/*
 * Picture picker that lists the device's pictures, newest first, behind a camera tile in a grid.
 * Ticks and the picture count are kept in the shared static list MyActivity.photo, which the grid
 * adapter changes and reports on through the handler. In multi mode, the done button returns
 * RESULT_OK and keeps the list. Back restores the snapshot taken in onCreate. Camera results come
 * back through onActivityResult: head, background and teacher shots go to PhotoLook for cropping,
 * and a multi-mode shot is saved to a JPEG and appended.
 */
package com.ralteto.flygaokao.my;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.ralteto.flygaokao.AppConfig;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.imageselector.BitmapBucket;
import com.ralteto.flygaokao.imageselector.ImageItem;
import com.ralteto.flygaokao.imageselector.PhotoLook;
import com.ralteto.flygaokao.imageselector.adapter.ImageGridAdapter;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.ToastMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Picture picker over the device's pictures, with a camera tile first.
 * Extras "Photo"="headPhoto" + "type" (head, background, teacherHead): one picture is cropped in
 * PhotoLook, which hands the result back. Extras "PhotoS"="PhotoS" + "PhotoSNO" (most pictures in
 * all, default BitmapBucket.max): pictures are ticked into MyActivity.photo; "完成" keeps them,
 * back drops the ones ticked here.
 */
public class ImageGridActivity extends SecondActivity {
    /**
     * Request code for PhotoLook. onActivityResult checks it before the resultCode test, because
     * PhotoLook answers with HEAD_PHOTO rather than RESULT_OK.
     */
    private static final int PHOTO_LOOK = 0;
    private final List<ImageItem> items = new ArrayList<ImageItem>();
    /**
     * Copy of MyActivity.photo taken on entry. onLeftClick puts it back, so ticks made in this
     * visit are undone while earlier ones survive.
     */
    private final List<String> before = new ArrayList<String>();
    /**
     * Upper limit on the total number of pictures in MyActivity.photo, not on the pictures ticked
     * in this visit. The adapter gets it too and posts what == 0 when a tick would pass it.
     */
    private int size;
    private Button doneBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_image_grid);
        super.onCreate(savedInstanceState);
        // Taken before the grid exists, so no tick from this screen can enter the snapshot.
        before.addAll(MyActivity.photo);
        size = getIntent().getIntExtra("PhotoSNO", BitmapBucket.max);
        CustomTitleBarBackControl titleBar = (CustomTitleBarBackControl) findViewById(R.id.imagegrid_titleBar);
        titleBar.setTitleBackTextViewText(getString(R.string.ChosePhoto));
        titleBar.setOnTitleBarBackListenClick(this);
        // Only multi mode gets the done button. In single mode doneBtn stays null, so showCount
        // does nothing there.
        if (getIntent().getStringExtra("PhotoS") != null) {
            doneBtn = (Button) getLayoutInflater().inflate(R.layout.right_btn, null);
            doneBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finishes without restoring the snapshot, which is what keeps this visit's
                    // ticks.
                    setResult(RESULT_OK);
                    finish();
                }
            });
            titleBar.addRightGroupView(doneBtn);
            showCount(MyActivity.photo.size());
        }
        loadImages();
        GridView grid = (GridView) findViewById(R.id.imagegrid_grid);
        grid.setAdapter(new ImageGridAdapter(this, items, handler, 1, size));
    }

    /** Slot 0 stands for the camera tile; then the device's pictures, newest first. */
    private void loadImages() {
        // Empty item at index 0 for the camera tile. Device pictures start at index 1, so
        // positions in the grid are one ahead of cursor rows.
        items.add(new ImageItem());
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA},
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                item.imageId = cursor.getString(0);
                item.imagePath = cursor.getString(1);
                // Matches by path string, so pictures already chosen on an earlier visit show as
                // ticked again.
                item.isSelected = MyActivity.photo.contains(item.imagePath);
                items.add(item);
            }
        } catch (Exception e) {
            // If the query fails or returns no cursor, the grid shows only the camera tile. The
            // finally block still closes a cursor that was opened.
            LogUtils.logError("picture query failed " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void showCount(int count) {
        if (doneBtn != null) {
            // For example, 3 picked with size 9 shows "完成(3/9)".
            doneBtn.setText("完成(" + count + "/" + size + ")");
        }
    }

    /**
     * Message what == 0 means the limit was hit, for example "最多选择9张图片" when size is 9. Any other
     * what means a tick changed, and the count on the button is redrawn from MyActivity.photo.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                ToastMessage.getInstance().showToast(ImageGridActivity.this, "最多选择" + size + "张图片");
            } else {
                showCount(MyActivity.photo.size());
            }
        }
    };

    @Override
    public void onLeftClick() {
        // Clear and then addAll replaces the shared list's contents in place, so other holders of
        // the same list object see the restored picks.
        MyActivity.photo.clear();
        MyActivity.photo.addAll(before);
        super.onLeftClick();
    }

    @Override
    public void onBackPressed() {
        // The hardware back key takes the same path as the title-bar back, so it also undoes this
        // visit's ticks.
        onLeftClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PHOTO_LOOK) {
            // Any other result from PhotoLook, such as a cancel, is ignored and the grid stays
            // open.
            if (resultCode == MyActivity.HEAD_PHOTO) {
                setResult(MyActivity.HEAD_PHOTO);
                finish();
            }
        } else if (resultCode != RESULT_OK) {
            return;
        } else if (requestCode == AppConfig.HEAD_CAMERA_REQUEST_CODE) {
            crop("head");
        } else if (requestCode == AppConfig.BACKGROUND_CAMERA_REQUEST_CODE) {
            crop("background");
        } else if (requestCode == AppConfig.TEACHER_CAMERA_REQUEST_CODE) {
            crop("teacherHead");
        } else if (requestCode == AppConfig.CAMERA_REQUEST_CODE_MANY && data != null && data.getExtras() != null) {
            // The small bitmap the camera returns in the "data" extra. The crop paths above
            // instead read the file at ImageGridAdapter.getPhotopath(type).
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            // When the list is already full, the shot is dropped without a message and the grid
            // stays open.
            if (bitmap != null && MyActivity.photo.size() < size) {
                // The millisecond suffix gives each shot its own file name, so an earlier shot is
                // not overwritten.
                String path = saveBitmap(bitmap, "camera" + System.currentTimeMillis());
                if (path == null) {
                    ToastMessage.getInstance().showToast(this, "图片保存失败");
                    return;
                }
                MyActivity.photo.add(path);
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /** Opens the photo just taken in PhotoLook for cropping. */
    private void crop(String type) {
        Intent intent = new Intent(this, PhotoLook.class);
        intent.putExtra("type", type);
        intent.putExtra("path", ImageGridAdapter.getPhotopath(type));
        startActivityForResult(intent, PHOTO_LOOK);
    }

    /** Saves the bitmap as MTGaoKao/Head/name.jpg on external storage; returns its path, or null if it could not be written. */
    public static String saveBitmap(Bitmap bitmap, String name) {
        // The mkdirs result is not checked. If the folder cannot be made, the FileOutputStream
        // call fails and the method returns null through the catch.
        File dir = new File(Environment.getExternalStorageDirectory() + "/MTGaoKao/Head");
        dir.mkdirs();
        File file = new File(dir, name + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                // Turns a false from compress into the same IOException path, so a half-written
                // file is reported as null and not as a path.
                throw new IOException("compress returned false");
            }
            out.flush();
        } catch (IOException e) {
            LogUtils.logError("save picture failed " + e);
            // The return still runs the finally block, so the stream is closed on failure too.
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // already written or failed above
                }
            }
        }
        return file.getAbsolutePath();
    }
}
