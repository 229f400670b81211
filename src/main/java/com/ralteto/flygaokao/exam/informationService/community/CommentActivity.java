/*
 * Lets the user write a reply to one community topic and post it to the server. onCreate reads the
 * topic entity from the "entity" extra, and InitView adds a reply button to the title bar.
 * Pressing that button with non-empty text asks for confirmation, builds POST parameters from the
 * topic's item ID and the typed text, and passes them to doReplyTopic. doReplyTopic sends them
 * with xUtils HttpUtils, and a parsed success response closes the screen. Leaving through close()
 * while text remains asks for confirmation first.
 */
package com.ralteto.flygaokao.exam.informationService.community;

import com.ralteto.flygaokao.AppConfig;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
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
import com.ralteto.flygaokao.exam.entity.CommunityInfoEntity;
import com.ralteto.flygaokao.json.DefaultJson;
import com.ralteto.flygaokao.view.CustomDialog;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.NoRepeatClickListener;
import com.ralteto.flygaokao.view.ToastMessage;

/**
 * 类名称：回复
 */
public class CommentActivity extends SecondActivity {
    private CustomTitleBarBackControl customTitleBarBackControl;
    private EditText commentET;//内容
    /**
     * Set in onCreate from the "entity" extra; its item ID becomes the topicID body parameter of
     * the reply request.
     */
    private CommunityInfoEntity communityInfoEntity = null;
    /**
     * Value of the action query-string parameter that selects the reply operation on the server.
     */
    private final String DO_ReplyTopic = "doReplyTopic";
    /**
     * Holds the dialog shown last, either the send confirmation or the leave confirmation; the
     * send dialog's OK handler dismisses it through this field.
     */
    private CustomDialog customDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.comment_layout);
        super.onCreate(savedInstanceState);
        communityInfoEntity = (CommunityInfoEntity)getIntent().getExtras().get("entity");
        InitView();
    }

    /**
     * 初始化View
     */
    private void InitView() {
        customTitleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.comment_titleBar);
        customTitleBarBackControl.setTitleBackTextViewText(getResources().getString(R.string.comment));
        customTitleBarBackControl.setOnTitleBarBackListenClick(this);
        customTitleBarBackControl.setTitleBackTextViewLeftVisible(true);
        commentET = (EditText)findViewById(R.id.commentET);
        // Inflated without a parent, then attached to the title bar's right-hand group at the end
        // of InitView.
        Button rightBtn = (Button) getLayoutInflater().inflate(R.layout.right_btn, null);
        rightBtn.setText("回帖");
        rightBtn.setOnClickListener(new NoRepeatClickListener(){

            @Override
            public void noRepeatClick(View v) {
                //判断文本有内容
                if (TextUtils.isEmpty(commentET.getText())){
                    ToastMessage.getInstance().showToast(CommentActivity.this,"请输入回复内容");
                }else{
                    //显示dialog
                    customDialog = new CustomDialog(CommentActivity.this,"","确定发表回复?","","");
                    customDialog.setOnDialogClickListener(new CustomDialog.OnDialogClickListener() {
                        @Override
                        public void onCustomDialogOKClick() {
                            // Parameters are built only when the user confirms, so the content
                            // sent is the text at confirm time, not at click time.
                            RequestParams params = AppUtils.getDefaultRequestParams(CommentActivity.this);
                            // The action goes in the query string, while topicID and topicContent
                            // below go in the POST body.
                            params.addQueryStringParameter("action", DO_ReplyTopic);
                            params.addBodyParameter("topicID",communityInfoEntity.getItemID());
                            params.addBodyParameter("topicContent",commentET.getText().toString());
                            // The request is sent asynchronously, so this dialog closes at once
                            // while the progress dialog opened by doReplyTopic stays up until a
                            // response or failure arrives.
                            doReplyTopic(params);
                            customDialog.dismiss();
                        }

                        @Override
                        public void onCustomDialogCancelClick() {

                        }
                    });
                    customDialog.show();
                }

            }
        });

        customTitleBarBackControl.addRightGroupView(rightBtn);
    }

    /**
     * 回帖
     * @param params
     */
    private void doReplyTopic(RequestParams params){
        // Stays visible until onFailure or onSuccess hides it.
        showCustomProgrssDialog("正在发表评论...");
        // The timeout is 600000 ms, which is ten minutes.
        HttpUtils http = new HttpUtils(AppConfig.HTTP_POST_TIMEOUT);
        http.send(HttpRequest.HttpMethod.POST, AppUtils.getURL(context),
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // On failure the library's message is shown and the screen stays open, so
                        // the user can press reply again.
                        ToastMessage.getInstance().showToast(CommentActivity.this, msg);
                        hideCustomProgressDialog();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo){
                        LogUtils.logDebug("回帖" +responseInfo.result);
                        Gson gson = new Gson();
                        DefaultJson json;
                        // Gson returns null for an empty body, and malformed JSON is mapped to
                        // null as well, so in both cases only the progress dialog is hidden and no
                        // message appears.
                        try {
                            json = gson.fromJson(responseInfo.result,DefaultJson.class);
                        } catch (JsonSyntaxException e) {
                            json = null;
                        }
                        if (json == null){
                            hideCustomProgressDialog();
                            return;
                        }
                        //回帖成功
                        if (json.isSuccess()){
                            ToastMessage.getInstance().showToast(CommentActivity.this, json.getMessage());
                            finish();
                        }
                        else{
                            handleJsonCode(json);
                        }
                        // Both branches reach this line, because finish() above does not end the
                        // method early; the progress dialog is hidden in either case.
                        AppUtils.showToastMessage(CommentActivity.this, json.getMessage());
                        hideCustomProgressDialog();
                    }
                });
    }

    /**
     * With unsent text, asks before finishing; otherwise finishes at once. TextUtils.isEmpty
     * checks only for length zero, so text made only of spaces still counts as unsent, here and in
     * the reply button check.
     */
    @Override
    protected void close() {
        //判断文本有内容
        if (!TextUtils.isEmpty(commentET.getText().toString())){
            //显示dialog
            customDialog = new CustomDialog(CommentActivity.this,"","您的回复尚未发表,确认退出?","","");
            customDialog.setOnDialogClickListener(new CustomDialog.OnDialogClickListener() {
                @Override
                public void onCustomDialogOKClick() {
                    // Confirming discards the typed reply by finishing the activity.
                    finish();

                }

                @Override
                public void onCustomDialogCancelClick() {

                }
            });
            customDialog.show();
        }else{
            finish();
        }

    }
}
