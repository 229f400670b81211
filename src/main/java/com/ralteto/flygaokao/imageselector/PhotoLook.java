/*
 * Shows one image in a square crop view and, when the title-bar button is tapped, saves the crop
 * and then either uploads it or only records its path. onCreate builds the screen in init, which
 * loads the bitmap named by the "image_map" or "path" extra. The "type" extra chooses the branch:
 * head and background crops are posted by editJsonDataForUser and the screen closes from its
 * callback, while teacherHead closes at once. Saved paths go into static AppConfig fields, and the
 * outcome returns to the caller as the activity result.
 */
package com.ralteto.flygaokao.imageselector;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.edmodo.cropper.CropImageView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ralteto.flygaokao.AppConfig;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.json.LoginJson;
import com.ralteto.flygaokao.my.ImageGridActivity;
import com.ralteto.flygaokao.my.MyActivity;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.ToastMessage;

import java.io.File;

public class PhotoLook extends SecondActivity implements View.OnClickListener {
    /**
     * Used for both terms of the aspect ratio, so 10:10 gives a 1:1 square crop; only the ratio
     * matters, not the value itself.
     */
    private static final int DEFAULT_ASPECT_RATIO_VALUES = 10;
    private CropImageView imageView;
    private Button mbtn;
    private Bitmap croppedImage;
    private CustomTitleBarBackControl customTitleBarBackControl;
    /**
     * Holds the path of the image last loaded by getBitmap; when both extras are present it ends
     * up as the "path" value.
     */
    String photo_Path;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look);
        init();

    }


    private void init() {
        // Inflated with no parent so it can be handed to the title bar below; its clicks go to
        // this activity's onClick, the same listener the title bar's back control is given.
        mbtn = (Button) getLayoutInflater().inflate(R.layout.chose_photobtn, null);
        mbtn.setBackgroundResource(AppUtils.getViewColorResources());
        mbtn.setOnClickListener(this);
        mbtn.setText("   使用  ");
        customTitleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.ClipPhoto_titleBar);
        customTitleBarBackControl.setTitleBackTextViewText(getString(R.string.userphoto));
        customTitleBarBackControl.addRightGroupView(mbtn);
        customTitleBarBackControl.setOnTitleBarBackListenClick(this);
        imageView = (CropImageView) findViewById(R.id.CropImageView);
        // Fixing the ratio stops the user dragging the crop frame into a non-square shape.
        imageView.setFixedAspectRatio(true);
        imageView.setAspectRatio(DEFAULT_ASPECT_RATIO_VALUES, DEFAULT_ASPECT_RATIO_VALUES);
        // Must run after imageView is assigned above, since getBitmap draws into it.
        getBitmap();

    }

    /**
     * Returns the default display's width in pixels; getBitmap passes it, with the height, as the
     * decode bound for the chosen image.
     */
    public static int getScreenWidth(Context context) {

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();

        int screenWidth = display.getWidth();     //屏幕宽度

        return screenWidth;

    }

    /**
     * Height counterpart of getScreenWidth, read from the same default display.
     */
    public static int getScreenHeight(Context context) {

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();

        int screenHeight = display.getHeight();      //屏幕高度

        return screenHeight;

    }

    /**
     * Decodes the image named by either extra, bounded by the screen size, into the crop view.
     * Both extras are checked independently, so if both are set the "path" image replaces the
     * "image_map" one. Only the "image_map" branch catches exceptions; a bad file there closes the
     * screen with a toast.
     */
    private void getBitmap() {
        if (getIntent().getStringExtra("image_map") != null) {

            try {
                imageView.setImageBitmap(ClipPictureActivity.convertToBitmap(getIntent().getStringExtra("image_map"), getScreenWidth(PhotoLook.this), getScreenHeight(PhotoLook.this)));
                photo_Path=null;
                photo_Path = getIntent().getStringExtra("image_map");
            } catch (Exception e) {
                // finish() only schedules the close, so the toast below still shows with this
                // activity as its context.
                finish();
                ToastMessage.getInstance().showToast(PhotoLook.this,"图片无效");
            }

        }
        if (getIntent().getStringExtra("path") != null) {
            imageView.setImageBitmap(ClipPictureActivity.convertToBitmap(getIntent().getStringExtra("path"), getScreenWidth(PhotoLook.this), getScreenHeight(PhotoLook.this)));
            photo_Path=null;
            photo_Path = getIntent().getStringExtra("path");
        }

    }

    /**
     * The caller must supply "type". For "head" and "background" the crop is saved and uploaded,
     * and the activity finishes from the request callback. For "teacherHead" only the saved path
     * is recorded and the activity finishes at once. Any other value does nothing. A crop that
     * can't be saved shows a toast and leaves the screen open.
     */
    @Override
    public void onClick(View v) {
        // The crop is taken before the type is checked, so it is computed even when no branch
        // matches.
        croppedImage = imageView.getCroppedImage();
        if (getIntent().getStringExtra("type").equals("head")) {

            if (ImageGridActivity.saveBitmap(croppedImage, "head") == null) {
                ToastMessage.getInstance().showToast(this, "图片保存失败");
                return;
            }
            // Static, so the path stays visible to other code after this activity finishes; the
            // upload below reads the file back through it.
            AppConfig.HEADPHOTO = getPath() + "/head.jpg";
            com.lidroid.xutils.http.RequestParams params = AppUtils.getDefaultRequestParams(PhotoLook.this);
            params.addQueryStringParameter("action", "editAccountInfo");
            params.addBodyParameter("portrait",new File(AppConfig.HEADPHOTO));
            // 0 tells the callback to mark the head photo as set.
            editJsonDataForUser(params, 0);
        } else if (getIntent().getStringExtra("type").equals("background")) {
            if (ImageGridActivity.saveBitmap(croppedImage, "background") == null) {
                ToastMessage.getInstance().showToast(this, "图片保存失败");
                return;
            }
            AppConfig.BACKGROUNDPHOTO = getPath() + "/background.jpg";
            com.lidroid.xutils.http.RequestParams params = AppUtils.getDefaultRequestParams(PhotoLook.this);
            params.addQueryStringParameter("action", "editAccountInfo");
            params.addBodyParameter("bgImage", new File(AppConfig.BACKGROUNDPHOTO));
            // 1, like any non-zero value, makes the callback mark the background photo instead.
            editJsonDataForUser(params, 1);
        }
        else if (getIntent().getStringExtra("type").equals("teacherHead")) {
            if (ImageGridActivity.saveBitmap(croppedImage, "teacherHead") == null) {
                ToastMessage.getInstance().showToast(this, "图片保存失败");
                return;
            }
            // Shares HEADPHOTO with the head branch, pointing it at teacherHead.jpg; nothing is
            // uploaded, so the caller gets HEAD_PHOTO straight away.
            AppConfig.HEADPHOTO = getPath() + "/teacherHead.jpg";
            setResult(MyActivity.HEAD_PHOTO);
            finish();
        }
    }

    /**
     * Queries the content resolver for the given image URI and returns its ORIENTATION column as a
     * string, or null when the query yields no cursor; the cursor is closed before returning.
     */
    private String getorientation(Uri uri) {
        String orientation = null;
        ContentResolver resolver = getContentResolver();
        Cursor cursor = resolver.query(uri, null, null, null, null);
        if (cursor != null) {
            cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            orientation = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION));
            cursor.close();
        }
        return orientation;
    }
    /**
     * On success, headOrBG 0 sets ISHEADPHOTO and any other value sets ISBACKGROUNDPHOTO. Success
     * and server-side failure both set HEAD_PHOTO as the result and finish. A network failure
     * shows a toast and finishes with RESULT_CANCELED.
     */
    private void editJsonDataForUser(com.lidroid.xutils.http.RequestParams params, final int headOrBG)
    {
        // Each upload gets a fresh client with the app's POST timeout; the callback runs later, so
        // onClick returns before the request completes.
        HttpUtils http = new HttpUtils(AppConfig.HTTP_POST_TIMEOUT);
        http.send(HttpRequest.HttpMethod.POST, AppUtils.getURL(context), params, new RequestCallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.logDebug(responseInfo.result);
                Gson gson = new Gson();
                // The reply is parsed into LoginJson only to read its success flag and show its
                // message.
                LoginJson json = gson.fromJson(responseInfo.result, LoginJson.class);
                if (json.isSuccess()) {
                    json.showToastMessage(PhotoLook.this);
                    // The cache is cleared only on success, so a rejected edit leaves earlier
                    // cached responses in place.
                    AppUtils.clearInterfaceCache(PhotoLook.this);
                    if(headOrBG == 0)
                    {
                        AppConfig.ISHEADPHOTO = 1;
                    }
                    else
                    {
                        AppConfig.ISBACKGROUNDPHOTO = 1;
                    }

                } else {
                    json.showToastMessage(PhotoLook.this);
                }
                setResult(MyActivity.HEAD_PHOTO);
                finish();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastMessage.getInstance().showToast(PhotoLook.this, "上传失败");
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    /**
     * Creates the MTGaoKao folder under external storage if it is missing and returns the File for
     * its Head subfolder, which this method does not create; e.g. getPath() + "/head.jpg" names
     * <external>/MTGaoKao/Head/head.jpg. mkdir makes one level only, so it relies on the external
     * storage root existing.
     */
    private File getPath() {
        File file1 = new File(Environment.getExternalStorageDirectory() + "/MTGaoKao");
        if (!file1.exists()) {
            file1.mkdir();
        }

        return new File(file1 + "/Head");
    }
    /**
     * Broadcasts ACTION_MEDIA_MOUNTED for the MTGaoKao folder so the media scanner rescans it and
     * saved images can show up in galleries.
     */
    public void sdScan()
    {
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory() + "/MTGaoKao")));
    }
}
