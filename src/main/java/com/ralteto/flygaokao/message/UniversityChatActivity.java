/*
 * Runs a consultation chat with one university, building on the list, adapter, pull-to-refresh
 * view and context inherited from ChatActivity. The university comes from a serialized entity in
 * the intent extras. When that entity is present, the screen loads the full consultation list with
 * a Volley POST whose action is getUniversityConsult, replacing mDataArrays. The old and new list
 * requests append to mDataArrays instead of replacing it. Sending text or an image first adds
 * local rows and scrolls to the end. It then posts through xUtils HttpUtils; readSendAnswer turns
 * each reply into a DefaultJson for a toast and hides the progress dialog.
 */
package com.ralteto.flygaokao.message;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ralteto.flygaokao.AppConfig;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.db.UserCtr;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.json.DefaultJson;
import com.ralteto.flygaokao.view.ToastMessage;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * 院校咨询
 */
public class UniversityChatActivity extends ChatActivity {

    /**
     * Sent as the query-string action by both sendTextMessage and sendImageMessage.
     */
    public final String DO_UniversityConsuit = "doUniversityConsuit";
    public final String GET_OldConsultList = "getOldConsultList";
    public final String GET_NewConsultList = "getNewConsultList";

    private InformationEntity entity;
    /**
     * Stays empty when the intent carries no entity, and every request sends it as universityID.
     */
    public String mUniversityID = "";
    public String mUniverLogo = "";
    public String mSendText = "";
    /**
     * Stays empty unless a user is logged in when the screen opens; sent text rows carry it as
     * their avatar.
     */
    private String myAvator = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        entity = (InformationEntity) bundle.getSerializable("entity");

        // With no entity, no refresh listener is set and nothing is loaded.
        if (entity != null) {
            mUniversityID = entity.getItemID();
            mUniverLogo = entity.getImage();
            LogUtils.logDebug("mUniversityID=" + mUniversityID);
            UserCtr userCtr = new UserCtr(context);
            if (userCtr.isLogin()) {
                myAvator = userCtr.getBean().getPortrait();
            }

            //下拉加载
            mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    new GetDataTask().execute();
                }
            });

            getJsonDataFromServer();
        }
    }

    private class GetDataTask extends AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void... params) {
            return new String[0];
        }

        @Override
        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);
        }
    }

    /**
     * get intital Data（获取初始数据）
     */
    private void getJsonDataFromServer() {

        String strURL = AppUtils.getURL(context);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            LogUtils.logDebug("chat--response=" + response);

                            Gson gson = new Gson();

                            // Malformed JSON throws and lands in the catch. An empty body makes
                            // Gson return null, so isSuccess throws there too, and the catch still
                            // ends loading.
                            ChatJson chatJson = gson.fromJson(response, ChatJson.class);

                            if (chatJson.isSuccess()) {
                                // Clearing first makes this load replace the whole list instead of
                                // adding duplicates of rows already shown.
                                mDataArrays.clear();
                                mDataArrays.addAll(chatJson.getData());
                                mAdapter.notifyDataSetChanged();
                            }

                            // Called on both the success and the exception path, so the loading
                            // state ends whether or not the reply parsed.
                            finishLoading();
                        } catch (Exception e) {
                            e.printStackTrace();
                            finishLoading();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastMessage.getInstance().showToast(context, getResources().getString(R.string.network_error_toast));
                finishLoading();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the body. The call-specific keys are put
                // after the defaults, so they replace any default with the same name.
                Map<String, String> map = AppUtils.getDefaultParams(context);

                map.put("action", "getUniversityConsult");
                map.put("universityID", mUniversityID);

                AppUtils.printUrlWithParams(map, context);

                return map;
            }
        };
        // cancelAll on this tag drops a still-pending load, so two quick loads leave only the
        // second to fill the list.
        String strTag = "getUniversityChat";
        stringRequest.setTag(strTag);
        MyApplication.getHttpQueues().cancelAll(strTag);
        MyApplication.getHttpQueues().add(stringRequest);

    }

    /**
     * get old chat records
     */
    private void getOldConsultList() {

        String strURL = AppUtils.getURL(context);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            LogUtils.logDebug("chat--response=" + response);

                            Gson gson = new Gson();

                            ChatJson chatJson = gson.fromJson(response, ChatJson.class);

                            if (chatJson.isSuccess()) {
                                // Unlike the initial load, this adds the fetched rows to the end
                                // of the current list without clearing it.
                                mDataArrays.addAll(chatJson.getData());
                                mAdapter.notifyDataSetChanged();
                            }

                            // Ends the pull indicator of the pull-to-refresh view, alongside the
                            // base class's own loading state.
                            mPullRefreshListView.onRefreshComplete();
                            finishLoading();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastMessage.getInstance().showToast(context, getResources().getString(R.string.network_error_toast));
                mPullRefreshListView.onRefreshComplete();
                finishLoading();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(context);

                map.put("action", "getOldConsultList");
                map.put("universityID", mUniversityID);
                map.put("consultID", "");
                map.put("lastConsultID", "");

                AppUtils.printUrlWithParams(map, context);

                return map;
            }
        };
        String strTag = "getOldConsultList";
        stringRequest.setTag(strTag);
        MyApplication.getHttpQueues().cancelAll(strTag);
        MyApplication.getHttpQueues().add(stringRequest);

    }

    /**
     * get new chat records
     */
    private void getNewConsultList() {

        String strURL = AppUtils.getURL(context);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            LogUtils.logDebug("chat--response=" + response);

                            Gson gson = new Gson();

                            ChatJson chatJson = gson.fromJson(response, ChatJson.class);

                            if (chatJson.isSuccess()) {
                                // Like the old list, new records are added after the rows already
                                // shown.
                                mDataArrays.addAll(chatJson.getData());
                                mAdapter.notifyDataSetChanged();
                            }

                            mPullRefreshListView.onRefreshComplete();
                            finishLoading();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastMessage.getInstance().showToast(context, getResources().getString(R.string.network_error_toast));
                mPullRefreshListView.onRefreshComplete();
                finishLoading();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(context);

                map.put("action", "getNewConsultList");
                map.put("universityID", mUniversityID);
                map.put("consultID", "");
                map.put("lastConsultID", "");

                AppUtils.printUrlWithParams(map, context);

                return map;
            }
        };
        String strTag = "getNewConsultList";
        stringRequest.setTag(strTag);
        MyApplication.getHttpQueues().cancelAll(strTag);
        MyApplication.getHttpQueues().add(stringRequest);

    }

    @Override
    public void sendTextMessage(String strMessage) {

        //获取当前登录用户信息
        UserCtr userCtr = new UserCtr(context);
        // The nickname comes from the stored user bean and labels the local echo of the message.
        String nickname = userCtr.getBean().getNick();

        //构造自定义ChatEntity对象
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        //get current date
        Date curDate = new Date(System.currentTimeMillis());
        //format
        String strDate = formatter.format(curDate);
        ChatEntity chatEntity = new ChatEntity();
        chatEntity.setDate(strDate);
        chatEntity.setNickname(nickname);
        chatEntity.setContent(strMessage);
        // The row is a text message sent by this user.
        chatEntity.setType(ChatMsgViewAdapter.IMsgViewType.TYPE_SEND_TXT);
        chatEntity.setAvator(myAvator);
        // The message shows at once, before the server answers. If it fails, the row stays in the
        // list.
        mDataArrays.add(chatEntity);
        mAdapter.notifyDataSetChanged();
        // With 5 rows, the last index is 4, so the list scrolls to the new message.
        mPullRefreshListView.getRefreshableView().setSelection(mDataArrays.size() - 1);

        // Kept in a field because the content body parameter below reads it.
        mSendText = strMessage;

        RequestParams requestParams = AppUtils.getDefaultRequestParams(context);
        // The action goes in the query string, while the university id and text go in the POST
        // body.
        requestParams.addQueryStringParameter("action", DO_UniversityConsuit);

        requestParams.addBodyParameter("universityID", mUniversityID);
        requestParams.addBodyParameter("content", mSendText);

        // HTTP_POST_TIMEOUT is 600000 ms, so the client waits up to ten minutes.
        HttpUtils http = new HttpUtils(AppConfig.HTTP_POST_TIMEOUT);
        // The send runs asynchronously. Its result arrives through onSuccess or onFailure, and
        // onStart and onLoading do nothing.
        http.send(HttpRequest.HttpMethod.POST,
                AppUtils.getURL(context),
                requestParams,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.logDebug("院校咨询" + responseInfo.result);

                        // A null result means the reply could not be read, and readSendAnswer has
                        // already hidden the dialog.
                        DefaultJson defaultJson = readSendAnswer(responseInfo.result);
                        if (defaultJson == null) {
                            return;
                        }

                        // Both branches show the server's message. They differ only in using the
                        // stored context or the activity itself.
                        if (defaultJson.isSuccess()) {
                            ToastMessage.getInstance().showToast(context, defaultJson.getMessage());

                        } else {
                            ToastMessage.getInstance().showToast(UniversityChatActivity.this, defaultJson.getMessage());
                        }

                        hideCustomProgressDialog();

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // The string xUtils passes with the failure is shown as the toast text.
                        ToastMessage.getInstance().showToast(context, s);
                        hideCustomProgressDialog();
                    }
                });

    }

    @Override
    public void sendImageMessage(String strImagePath) {
        LogUtils.logDebug("photo=" + strImagePath);
        //构造自定义ChatEntity对象 -- 学生
        ChatEntity chatEntity0 = new ChatEntity();
        chatEntity0.setNickname("学生");
        chatEntity0.setType(ChatMsgViewAdapter.IMsgViewType.TYPE_SEND_IMAGE);
        chatEntity0.setUrl("file://" + strImagePath);
        mDataArrays.add(chatEntity0);

        //老师
        ChatEntity chatEntity1 = new ChatEntity();
        chatEntity1.setNickname("老师");
        chatEntity1.setType(ChatMsgViewAdapter.IMsgViewType.TYPE_RECEIVER_IMAGE);
        chatEntity1.setUrl("file://" + strImagePath);
        mDataArrays.add(chatEntity1);

        mAdapter.notifyDataSetChanged();
        mPullRefreshListView.getRefreshableView().setSelection(mDataArrays.size() - 1);

        RequestParams requestParams = AppUtils.getDefaultRequestParams(context);
        requestParams.addQueryStringParameter("action", DO_UniversityConsuit);

        requestParams.addBodyParameter("universityID", mUniversityID);
        // Passing a File as a body parameter makes xUtils send the request as a multipart upload
        // of that image.
        requestParams.addBodyParameter("file", new File(strImagePath));

        HttpUtils http = new HttpUtils(AppConfig.HTTP_POST_TIMEOUT);
        http.send(HttpRequest.HttpMethod.POST,
                AppUtils.getURL(context),
                requestParams,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.logDebug("院校咨询" + responseInfo.result);

                        DefaultJson defaultJson = readSendAnswer(responseInfo.result);
                        if (defaultJson == null) {
                            return;
                        }

                        // A readable reply that reports failure shows no toast and only hides the
                        // dialog.
                        if (defaultJson.isSuccess()) {
                            ToastMessage.getInstance().showToast(context, defaultJson.getMessage());

                        }
                        hideCustomProgressDialog();

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        ToastMessage.getInstance().showToast(context, s);
                        hideCustomProgressDialog();
                    }
                });
    }

    /**
     * Reads the answer to a sent message. An answer that can't be read hides the dialog and gives
     * null.
     */
    private DefaultJson readSendAnswer(String result) {
        DefaultJson defaultJson = null;
        try {
            defaultJson = new Gson().fromJson(result, DefaultJson.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (defaultJson == null) {
            hideCustomProgressDialog();
        }
        return defaultJson;
    }
}
