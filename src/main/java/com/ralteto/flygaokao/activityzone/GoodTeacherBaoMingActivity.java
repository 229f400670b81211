/*
 * Shows a form with a name field, a tea_jianjie text, a school picker and an optional photo, and
 * posts them to the server as the doAddGoodTeacher action. The school list is read from the
 * bundled address.txt asset by InitAreaTask on the first tap of the school field and kept in
 * provinces for later taps. The photo is chosen in ImageGridActivity, and its path comes back
 * through AppConfig.HEADPHOTO, which onResume reads. Submitting needs a name and a picked school,
 * and the screen closes only when the server reports success.
 */
package com.ralteto.flygaokao.activityzone;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.ralteto.flygaokao.chooseAddress.Province;
import com.ralteto.flygaokao.exam.evaluation.EvaluationDialog;
import com.ralteto.flygaokao.json.DefaultJson;
import com.ralteto.flygaokao.my.ImageGridActivity;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.ToastMessage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;

public class GoodTeacherBaoMingActivity extends SecondActivity implements View.OnClickListener {

    /**
     * The activity itself, kept so anonymous callbacks and the area task can reach it for toasts
     * and for building the loading Dialog, which needs an activity rather than the application
     * context.
     */
    private Context context;

    /**
     * Filled by InitAreaTask from the address.txt asset and never cleared, so later taps on the
     * school field reuse it; showAddressDialog needs it to be non-empty.
     */
    private ArrayList<Province> provinces = new ArrayList<>();

    private CustomTitleBarBackControl titleBarBackControl;

    private TextView goodTeacher_baoming;

    private EditText tea_name,
            tea_jianjie;

    private TextView tea_school;

    private ImageView tea_IMG;

    /**
     * Empty until a school is picked in EvaluationDialog; submitting is refused while it stays
     * empty.
     */
    private String schoolID = "";

    /**
     * Local path of the chosen photo, kept across resumes; while it is empty the upload sends an
     * empty IMG value instead of a file.
     */
    private String headPath = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.goodteacherbaoming_layout);
        super.onCreate(savedInstanceState);
        context = this;
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The picked photo path comes back through the shared AppConfig.HEADPHOTO and is cleared
        // at once, so each path is used by one resume only. A resume with no new path keeps the
        // earlier pick, and the add button shows only while no photo has been picked.
        String picked = AppConfig.HEADPHOTO;
        AppConfig.HEADPHOTO = "";
        if (!TextUtils.isEmpty(picked)) {
            headPath = picked;
        }
        if (!TextUtils.isEmpty(headPath)) {
            Bitmap bitmap = BitmapFactory.decodeFile(headPath);
            tea_IMG.setImageBitmap(bitmap);
        } else {
            tea_IMG.setImageResource(R.drawable.qzone_album_btn_add);
        }
    }

    /**
     * Binds the views and routes taps on the title bar back control, school field, photo and
     * submit button to onClick.
     */
    private void initView() {
        titleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.goodTeacher_titleBar);
        titleBarBackControl.setTitleBackTextViewText("报名");
        titleBarBackControl.setOnTitleBarBackListenClick(this);

        tea_name = (EditText) findViewById(R.id.tea_name);
        tea_jianjie = (EditText) findViewById(R.id.tea_jianjie);
        tea_school = (TextView) findViewById(R.id.tea_school);
        tea_school.setOnClickListener(this);
        tea_IMG = (ImageView) findViewById(R.id.tea_IMG);
        tea_IMG.setOnClickListener(this);

        goodTeacher_baoming = (TextView) findViewById(R.id.goodTeacher_baoming);
        goodTeacher_baoming.setOnClickListener(this);
    }

    /**
     * 添加优秀老师
     */
    private void doAddGoodTeacher(RequestParams params) {
        // Posts the prepared params with the app's POST timeout. Every reply is parsed as
        // DefaultJson and its message shown, but the screen closes only on success, so a rejected
        // submission keeps the form filled for another try.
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
                DefaultJson json = gson.fromJson(responseInfo.result, DefaultJson.class);
                json.showToastMessage(context);

                if (json.isSuccess()) {
                    finish();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Transport failures only toast a network error and leave the form open.
                ToastMessage.getInstance().showToast(context, getResources().getString(R.string.network_error_toast));
            }
        });
    }

    /**
     * Opens the school picker at a default province; callers reach it only once provinces is
     * non-empty, since provinces.get(id) would fail on an empty list.
     */
    private void showAddressDialog() {
        int id = 0;
        String pro = "江西";
        // Each match overwrites id, so the last province whose name contains "江西" wins; for A,
        // 江西X, B, 江西Y, id ends at 3, and with no match it stays 0, the first province.
        for (int i = 0; i < provinces.size(); i++) {
            if (provinces.get(i).getAreaName().contains(pro)) {
                id = i;
            }
        }

        new EvaluationDialog(GoodTeacherBaoMingActivity.this, provinces, provinces.get(id), null, null,
                new EvaluationDialog.onCityPickedListener() {
                    @Override
                    public void onPicked(String schoolId, String schoolName) {
                        schoolID = schoolId;
                        tea_school.setText(schoolName);
                    }

                }).show();
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored whenever the superclass click check returns false.
        if (!super.click()) {
            return;
        }

        switch (v.getId()) {
            case R.id.tea_school:
                // The first tap loads the province list in the background, and the task opens the
                // dialog when it is done; later taps open the dialog directly.
                if (provinces.size() > 0) {
                    showAddressDialog();
                } else {
                    new InitAreaTask(getApplicationContext()).execute(0);
                }
                break;
            case R.id.tea_IMG:
                Intent intent = new Intent();
                intent.putExtra("Photo", "headPhoto");
                intent.putExtra("type", "teacherHead");
                intent.setClass(getApplicationContext(), ImageGridActivity.class);
                // Request code 1 is not handled in this class; the chosen path is picked up in
                // onResume instead.
                startActivityForResult(intent, 1);
                break;
            case R.id.goodTeacher_baoming:

                // Name and school are required; the tea_jianjie text may be empty and is sent as
                // it is.
                if (TextUtils.isEmpty(tea_name.getText().toString())) {
                    ToastMessage.getInstance().showToast(context, "请输入老师姓名");
                    return;
                }

                if (TextUtils.isEmpty(schoolID)) {
                    ToastMessage.getInstance().showToast(context, "请选择所在学校");
                    return;
                }

                // Text fields go in the query string and the photo goes in the body as a File.
                // When no photo was picked, IMG is sent as an empty string, so the field is always
                // present.
                RequestParams params = AppUtils.getDefaultRequestParams(context);
                params.addQueryStringParameter("action", "doAddGoodTeacher");
                params.addQueryStringParameter("teacherName", tea_name.getText().toString());
                params.addQueryStringParameter("schoolID", schoolID);
                params.addQueryStringParameter("content", tea_jianjie.getText().toString());

                if (TextUtils.isEmpty(headPath)) {
                    params.addBodyParameter("IMG", "");
                } else {
                    params.addBodyParameter("IMG", new File(headPath));
                }
                doAddGoodTeacher(params);
                break;
        }

    }

    /**
     * Loads the province list off the main thread behind a loading dialog that cannot be
     * cancelled, then opens the school picker if anything was loaded.
     */
    private class InitAreaTask extends AsyncTask<Integer, Integer, Boolean> {
        private Dialog loadingDialog;

        Context mContext;

        @Override
        protected void onPreExecute() {
            // mContext, the application context here, is enough for inflating views and reading
            // assets, but the Dialog is built on the activity context because a Dialog needs an
            // activity window.
            View v = View.inflate(mContext, R.layout.loading_dialog, null);
            LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
            ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
            TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字

            // 加载动画
            Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);

            // 使用ImageView显示动画
            spaceshipImage.startAnimation(hyperspaceJumpAnimation);
            tipTextView.setVisibility(View.VISIBLE);// 设置加载信息

            tipTextView.setText("请稍等...");

            loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog

            loadingDialog.setCancelable(false);// 不可以用“返回键”取消
            loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
            loadingDialog.show();
        }

        public InitAreaTask(Context context) {
            mContext = context;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The Boolean result is not checked; success is judged by whether provinces holds any
            // entries, so a file with only unparsable entries also ends in the failure toast.
            loadingDialog.dismiss();
            if (provinces.size() > 0) {
                showAddressDialog();
            } else {
                ToastMessage.getInstance().showToast(getApplicationContext(), "数据初始化失败");
            }
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            boolean result = false;
            InputStream in = null;
            try {

                in = mContext.getResources().getAssets().open("address.txt");

                // Reads the whole asset in one go into a buffer sized by available() and decodes
                // it as UTF-8 JSON array text.
                int length = in.available();
                byte[] buffer = new byte[length];
                in.read(buffer);
                String res = EncodingUtils.getString(buffer, "UTF-8");
                JSONArray jsonList = new JSONArray(res);
                Gson gson = new Gson();
                for (int i = 0; i < jsonList.length(); i++) {
                    // Each element is parsed on its own and a bad element is skipped silently, so
                    // one malformed province does not throw away the rest.
                    try {
                        provinces.add(gson.fromJson(jsonList.getString(i), Province.class));
                    } catch (Exception e) {
                    }
                }
                result = true;
            } catch (Exception e) {
                // A missing asset or invalid JSON array text leaves the list as far as it got and
                // returns false.
                result = false;
            } finally {
                try {
                    if (in != null)
                        in.close();
                } catch (IOException e) {
                }
            }
            return result;
        }
    }

}
