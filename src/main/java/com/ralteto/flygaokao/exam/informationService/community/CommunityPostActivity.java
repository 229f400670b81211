/*
 * Composes a new post in one circle, with a title, a body and optional photos, and uploads it as a
 * POST through xUtils HttpUtils. The circle id arrives as the "string" Intent extra. Selected
 * photo paths live in the static list MyActivity.photo: onResume reads it to refresh the grid and
 * finish clears it, so it is shared state that outlives this screen's views. Publishing validates
 * both fields, asks for confirmation and then calls doCreateTopic; closing with unsaved input also
 * asks for confirmation.
 */
package com.ralteto.flygaokao.exam.informationService.community;

import com.ralteto.flygaokao.AppConfig;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.exam.adapter.CommentAdapter;
import com.ralteto.flygaokao.json.DefaultJson;
import com.ralteto.flygaokao.my.MyActivity;
import com.ralteto.flygaokao.view.CustomDialog;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.ToastMessage;

import java.io.File;
import java.util.ArrayList;

/*
发帖
 */
public class CommunityPostActivity extends SecondActivity implements AdapterView.OnItemClickListener {

    private CustomTitleBarBackControl customTitleBarBackControl;
    private EditText postET,commentETTitle;
    private GridView commentGridView;// 图片显示
    private CustomDialog customDialog;
    private CommentAdapter adapter;
    /**
     * Overwritten in onCreate with the "string" extra, which is null when the Intent lacks it.
     */
    private String circleID = "";
    private final String DO_CreateTopic = "doCreateTopic";

    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.communitypost_layout);
        super.onCreate(savedInstanceState);
        circleID = getIntent().getStringExtra("string");
        InitView();
    }

    private void InitView(){
        customTitleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.communityPost_titleBar);
        customTitleBarBackControl.setTitleBackTextViewText("发帖");
        customTitleBarBackControl.setOnTitleBarBackListenClick(this);
        customTitleBarBackControl.setTitleBackTextViewLeftVisible(true);
        Button button = (Button) getLayoutInflater().inflate(R.layout.right_btn,null);
        button.setText("发布");
        button.setOnClickListener(btnOnClick);
        customTitleBarBackControl.addRightGroupView(button);
        commentETTitle = (EditText) findViewById(R.id.commentETTitle);
        postET = (EditText) findViewById(R.id.postET);
        commentGridView = (GridView) findViewById(R.id.commentGridView);
        commentGridView.setFocusableInTouchMode(false);
        commentGridView.setOnItemClickListener(this);
        // The adapter starts with an empty photo list; onResume swaps in one over MyActivity.photo
        // once that list holds entries.
        adapter = new CommentAdapter(this, new ArrayList<String>(), commentGridView,this);
        commentGridView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    private View.OnClickListener btnOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The title is checked before the content, so only the first missing field is reported
            // on each tap.
            if(TextUtils.isEmpty(commentETTitle.getText())){
                ToastMessage.getInstance().showToast(CommunityPostActivity.this,"请输入标题");
            }else if(TextUtils.isEmpty(postET.getText())){
                ToastMessage.getInstance().showToast(CommunityPostActivity.this,"请输入帖子内容");
            }else {
                customDialog = new CustomDialog(CommunityPostActivity.this,"","确认发表帖子？","","");
                customDialog.setOnDialogClickListener(new CustomDialog.OnDialogClickListener() {
                    @Override
                    public void onCustomDialogOKClick() {
                        RequestParams params = AppUtils.getDefaultRequestParams(CommunityPostActivity.this);
                        // The action goes in the query string, while the circle, title, content
                        // and files go in the body.
                        params.addQueryStringParameter("action", DO_CreateTopic);
                        params.addBodyParameter("coterieID",circleID);
                        params.addBodyParameter("topicTitle",commentETTitle.getText().toString());
                        params.addBodyParameter("topicContent",postET.getText().toString());
                        // Each stored path becomes a file part named file1, file2 and so on in
                        // list order, so three photos yield file1 to file3. The paths are read
                        // when the dialog is confirmed, not when the button was pressed.
                        if (MyActivity.photo.size() > 0) {
                            for (int i = 0; i < MyActivity.photo.size(); i++) {
                                params.addBodyParameter("file"+(i+1), new File(MyActivity.photo.get(i)));
                            }
                        }
                        doCreateTopic(params);
                        // The upload is asynchronous, so the dialog closes right away while the
                        // progress dialog shown by doCreateTopic stays up.
                        customDialog.dismiss();
                    }

                    @Override
                    public void onCustomDialogCancelClick() {
                        customDialog.dismiss();
                    }
                });
                customDialog.show();
            }
        }
    };

    private void doCreateTopic(RequestParams params){
        showCustomProgrssDialog("正在发帖...");
        // The request timeout comes from AppConfig.HTTP_POST_TIMEOUT.
        HttpUtils http = new HttpUtils(AppConfig.HTTP_POST_TIMEOUT);
        http.send(HttpRequest.HttpMethod.POST, "https://api.service.example/action/common.ashx", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.logDebug("发帖" + responseInfo.result);
                Gson gson = new Gson();
                DefaultJson result = gson.fromJson(responseInfo.result, DefaultJson.class);
                // On success the activity finishes, which also clears MyActivity.photo; otherwise
                // the screen stays open with its inputs intact.
                if(result.isSuccess()){
                    ToastMessage.getInstance().showToast(CommunityPostActivity.this, result.getMessage());
                    finish();
                }else {
                    handleJsonCode(result);
                }
                AppUtils.showToastMessage(CommunityPostActivity.this, result.getMessage());
                // The progress dialog is hidden on both the success and the failure path of a
                // parsed response.
                hideCustomProgressDialog();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastMessage.getInstance().showToast(CommunityPostActivity.this, msg);
                hideCustomProgressDialog();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a non-empty photo list replaces the adapter; when the list is empty the current
        // adapter is kept.
        if(MyActivity.photo.size() > 0){
            adapter = new CommentAdapter(this,MyActivity.photo,commentGridView,this);
            commentGridView.setAdapter(adapter);
        }
    }

    @Override
    protected void close(){
        // With both fields empty and no photos there is nothing to lose, so the screen closes
        // without asking.
        if (TextUtils.isEmpty(commentETTitle.getText().toString())&&TextUtils.isEmpty(postET.getText().toString())&& MyActivity.photo.size() <= 0) {
            finish();
        } else {
            customDialog = new CustomDialog(CommunityPostActivity.this,"","您的发帖尚未发表,确认退出?","","");
            customDialog.setOnDialogClickListener(new CustomDialog.OnDialogClickListener() {
                @Override
                public void onCustomDialogOKClick() {
                    finish();
                }

                // Cancel leaves the screen open with everything unchanged.
                @Override
                public void onCustomDialogCancelClick() {

                }
            });
            customDialog.show();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Clearing the shared photo list on every finish, whether after posting or discarding,
        // keeps old selections from showing up in the next compose screen.
        MyActivity.photo.clear();
    }
}
