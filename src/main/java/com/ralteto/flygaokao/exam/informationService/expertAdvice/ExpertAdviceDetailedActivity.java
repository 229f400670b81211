/*
 * Shows one expert's profile and lets the user follow or unfollow the expert or open a chat with
 * them. Once the activity first resumes, it POSTs a detail request using the parameters of the
 * InformationEntity passed in the intent. The response fills the shared entites list, and bindData
 * copies its first element into the header views. The follow button and the chat button both stay
 * inactive until that list has at least one element. The follow state is kept both in the button
 * label and in the isShouCang flag, and the two are flipped together after a successful follow
 * request.
 */
package com.ralteto.flygaokao.exam.informationService.expertAdvice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.BaseGoActivity;
import com.ralteto.flygaokao.DemoHelper;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.communication.ChatActivity;
import com.ralteto.flygaokao.db.UserCtr;
import com.ralteto.flygaokao.easeui.bean.ConversationUser;
import com.ralteto.flygaokao.exam.entity.ExpertAdviceDetailedEntity;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.json.ExamNewsJson;
import com.ralteto.flygaokao.json.ExpertAdviceDetailedJson;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.TagTextView;
import com.ralteto.flygaokao.view.ToastMessage;
import com.ralteto.flygaokao.webview.CustomWebView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专家详细
 */
public class ExpertAdviceDetailedActivity extends SecondActivity implements
        View.OnClickListener {
    private Context context;
    /*接口*/
    private final String GET_ZhuanJiaDetail = "getZhuanJiaDetail";
    /**
     * Each action name is sent as the "action" POST parameter and is also used as the Volley
     * request tag, so cancelAll on that tag drops only an earlier pending request for the same
     * action.
     */
    private final String DO_ZhuanJiaShouCang = "doZhuanJiaShouCang";
    /*-------------控件------------------*/
    private CustomTitleBarBackControl customTitleBarBackControl;
    private ImageView expertAdviceDetailed_IMG;//头像
    private TextView expertAdviceDetailed_name;//专家名字
    private TextView expertAdviceDetailed_zhichen;//专家职称
    private LinearLayout expertAdviceDetailed_tag;
    private RatingBar expertAdviceDetailed_ratingbar;
    private TextView expertAdviceDetailed_guanzhu;
    /**
     * Supplies the extra parameters for the detail request, and its item ID becomes the accountID
     * of the follow request.
     */
    private InformationEntity entity = new InformationEntity();//跳转参数
    private TextView expertAdviceDetailed_txt1;
    private TextView expertAdviceDetailed_txt2;
    private TextView expertAdviceDetailed_pingjia;
    private TextView expertAdviceDetailed_jieda;
    private CustomWebView expertAdviceDetailed_web;
    /**
     * Only the first element is ever displayed or used for chatting; an empty list means the
     * detail has not arrived yet, so clicks are ignored.
     */
    private List<ExpertAdviceDetailedEntity> entites = new ArrayList<ExpertAdviceDetailedEntity>();
    /**
     * Limits the detail request to the first onResume, so coming back from the chat screen does
     * not refetch or show the loader again.
     */
    private boolean isFirst = true;
    /**
     * Always set together with the follow button text, and sent unchanged as favoriteType, which
     * is the state before the toggle.
     */
    private int isShouCang = 1;//1为没收藏0为收藏

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.expertadvicedetailed_layout);
        super.onCreate(savedInstanceState);
        this.context = this;
        // The launching intent must carry extras with a Serializable InformationEntity under the
        // key "entity".
        entity = (InformationEntity) getIntent().getExtras().getSerializable(
                "entity");
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag before the request means a failed load is not retried on a later
        // resume.
        if (isFirst) {
            isFirst = false;
            dialogCount = 1;
            startLoading();
            getZhuanJiaDetail();
        }
    }


    private void initView() {
        customTitleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.expertAdviceDetailed_titleBar);
        customTitleBarBackControl.setTitleBackTextViewText(getResources()
                .getString(R.string.expertAdvice));
        customTitleBarBackControl.setOnTitleBarBackListenClick(this);
        customTitleBarBackControl.setTitleBackTextViewLeftVisible(true);
        expertAdviceDetailed_IMG = (ImageView) findViewById(R.id.expertAdviceDetailed_IMG);
        expertAdviceDetailed_name = (TextView) findViewById(R.id.expertAdviceDetailed_name);
        expertAdviceDetailed_zhichen = (TextView) findViewById(R.id.expertAdviceDetailed_zhichen);
        expertAdviceDetailed_tag = (LinearLayout) findViewById(R.id.expertAdviceDetailed_tag);
        expertAdviceDetailed_ratingbar = (RatingBar) findViewById(R.id.expertAdviceDetailed_ratingbar);
        expertAdviceDetailed_guanzhu = (TextView) findViewById(R.id.expertAdviceDetailed_guanzhu);
        expertAdviceDetailed_guanzhu.setBackgroundResource(AppUtils
                .getViewColorResources());
        expertAdviceDetailed_guanzhu.setOnClickListener(this);
        expertAdviceDetailed_txt1 = (TextView) findViewById(R.id.expertAdviceDetailed_txt1);
        expertAdviceDetailed_txt2 = (TextView) findViewById(R.id.expertAdviceDetailed_txt2);
        expertAdviceDetailed_txt2.setBackgroundResource(AppUtils
                .getViewColorResources());
        expertAdviceDetailed_txt2.setOnClickListener(this);
        expertAdviceDetailed_pingjia = (TextView) findViewById(R.id.expertAdviceDetailed_pingjia);
        expertAdviceDetailed_jieda = (TextView) findViewById(R.id.expertAdviceDetailed_jieda);
        expertAdviceDetailed_web = (CustomWebView) findViewById(R.id.expertAdviceDetailed_web);
    }

    /**
     * 填充头部数据
     */
    private void bindData() {

        // The URL is built even for an empty path, but it is only loaded when the portrait is
        // non-empty; otherwise the ImageView keeps its layout image.
        String url = AppUtils.InitUrlNoParm(entites.get(0).getExpertPortrait(), context);
        if (!TextUtils.isEmpty(entites.get(0).getExpertPortrait())) {
            ImageLoader.getInstance().displayImage(url, expertAdviceDetailed_IMG, AppUtils.getImageLoaderOptions());
        }
        expertAdviceDetailed_name.setText(entites.get(0).getExpertName());
        expertAdviceDetailed_zhichen.setText(entites.get(0).getExpertRank());
        // The intro is HTML rendered with an empty base URL and UTF-8 encoding, so relative links
        // in it have no base to resolve against.
        expertAdviceDetailed_web.loadDataWithBaseURL("", entites.get(0).getExpertIntro(), "text/html", "UTF-8", "");
        expertAdviceDetailed_pingjia.setText(entites.get(0).getPjCount() + "次评价");
        expertAdviceDetailed_jieda.setText(entites.get(0).getJdCount() + "次解答");
        // The tag views are built into the container by the constructor itself; the TagTextView
        // instance is not kept.
        new TagTextView(this, expertAdviceDetailed_tag, entites.get(0).getItemData());
        // The star string becomes the rating, so "4.5" shows 4.5; a blank or null value throws, is
        // caught, and shows 0.
        try {
            expertAdviceDetailed_ratingbar.setRating(Float.parseFloat(entites.get(0).getStar()));
        } catch (Exception e) {
            // Logs the code of the intent entity, not of the detail record.
            LogUtils.logDebug(entity.getCode() + "不能强转为float");
            expertAdviceDetailed_ratingbar.setRating(0);
        }

        // isFavorite "1" means already followed: the button offers "取消关注" and isShouCang becomes
        // 0. Any other value, including null, offers "添加关注" with isShouCang 1.
        if ("1".equals(entites.get(0).getIsFavorite())) {
            expertAdviceDetailed_guanzhu.setText("取消关注");
            isShouCang = 0;
        } else {
            expertAdviceDetailed_guanzhu.setText("添加关注");
            isShouCang = 1;
        }

    }


    /**
     * 获取专家详细
     */
    private void getZhuanJiaDetail() {
        String strURL = AppUtils.getURL(context);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            LogUtils.logDebug("专家详细=" + response);
                            Gson gson = new Gson();
                            ExpertAdviceDetailedJson json = gson.fromJson(response,
                                    ExpertAdviceDetailedJson.class);
                            // A successful response replaces the list rather than appending to it,
                            // so an empty data array leaves the header unbound and the buttons
                            // inactive.
                            if (json.isSuccess()) {
                                entites.clear();
                                entites.addAll(json.getData());
                                if (entites.size() > 0) {
                                    bindData();
                                }
                            } else {
                                handleJsonCode(json);
                            }
                            // The server message is toasted for both success and failure.
                            AppUtils.showToastMessage(
                                    ExpertAdviceDetailedActivity.this,
                                    json.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Kept outside the try block so the loader is dismissed even when parsing
                        // or binding throws.
                        hideLoading();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastMessage
                        .getInstance()
                        .showToast(
                                ExpertAdviceDetailedActivity.this,
                                getResources().getString(
                                        R.string.network_error_toast));
                hideLoading();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils
                        .getDefaultParams(ExpertAdviceDetailedActivity.this);
                map.put("action", GET_ZhuanJiaDetail);
                // Without an entity, only the default parameters and the action are sent.
                if (null != entity) {
                    AppUtils.addParams(map, entity.getParam());
                }
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        stringRequest.setTag(GET_ZhuanJiaDetail);
        // Cancelling by tag before adding keeps at most one detail request in the queue.
        MyApplication.getHttpQueues().cancelAll(GET_ZhuanJiaDetail);
        MyApplication.getHttpQueues().add(stringRequest);
    }

    /**
     * 该请求用于关注咨询或取消关注
     */
    private void doZhuanJiaShouCang() {
        String strURL = AppUtils.getURL(context);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            LogUtils.logDebug("关注或取消专家=" + response);
                            Gson gson = new Gson();
                            ExamNewsJson json = gson.fromJson(response,
                                    ExamNewsJson.class);
                            AppUtils.showToastMessage(
                                    ExpertAdviceDetailedActivity.this,
                                    json.getMessage());
                            if (json.isSuccess()) {
                                // The label and isShouCang must agree before anything changes. For
                                // example, "添加关注" with 1 becomes "取消关注" with 0. If they do not
                                // match, both are left as they are even after a success.
                                if ("添加关注".equals(expertAdviceDetailed_guanzhu.
                                        getText()) && isShouCang == 1) {
                                    expertAdviceDetailed_guanzhu.setText("取消关注");
                                    isShouCang = 0;
                                } else if ("取消关注".equals(expertAdviceDetailed_guanzhu.
                                        getText()) && isShouCang == 0) {
                                    expertAdviceDetailed_guanzhu.setText("添加关注");
                                    isShouCang = 1;
                                }
                            } else {
                                handleJsonCode(json);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastMessage
                        .getInstance()
                        .showToast(
                                ExpertAdviceDetailedActivity.this,
                                getResources().getString(
                                        R.string.network_error_toast));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils
                        .getDefaultParams(ExpertAdviceDetailedActivity.this);
                map.put("action", DO_ZhuanJiaShouCang);
                // The expert is identified by the item ID of the intent entity, not by data from
                // the detail response.
                map.put("accountID", entity.getItemID());
                // Sends the state before the toggle: "0" when currently followed, "1" when not.
                map.put("favoriteType", isShouCang + "");
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        stringRequest.setTag(DO_ZhuanJiaShouCang);
        // A rapid second tap cancels the pending follow request, so only the last tap's state is
        // submitted.
        MyApplication.getHttpQueues().cancelAll(DO_ZhuanJiaShouCang);
        MyApplication.getHttpQueues().add(stringRequest);
    }

    @Override
    public void onClick(View v) {
        if (super.click()) {
            switch (v.getId()) {
                case R.id.expertAdviceDetailed_guanzhu:
                    // Following is ignored until the detail has loaded.
                    if (entites.size() >= 1) {
                        doZhuanJiaShouCang();
                    }
                    break;
                case R.id.expertAdviceDetailed_txt2:
                    // 请求登录 选择用户
                    if (entites.size() >= 1) {
                        UserCtr userCtr = new UserCtr(context);
                        // Chatting needs both the app login and a logged-in EMChat session.
                        if (userCtr.isLogin() && EMChat.getInstance().isLoggedIn()) {
                            ExpertAdviceDetailedEntity eade = entites.get(0);
                            // The expert's flag doubles as the chat user ID. Matching the current
                            // chat user means the viewer is the expert, so the chat is refused.
                            if (eade.getFlag().equals(EMChatManager.getInstance()
                                    .getCurrentUser())) {
                                ToastMessage.getInstance().showToast(
                                        context,
                                        getResources().getString(
                                                R.string.Zx_chat_with_yourself));
                                return;
                            }
                            // If the conversation profile is already cached, the chat opens at
                            // once; otherwise the profile is fetched first and the chat opens from
                            // its response.
                            if (DemoHelper.getInstance().getConversationUser(
                                    eade.getFlag()) != null) {
                                goConsult(eade.getFlag());
                            } else {
                                selectUser(eade.getFlag());
                            }
                            // Leaving the switch here skips the login redirect below.
                            break;
                        } else if (userCtr.isLogin()) {
                            ToastMessage.getInstance().showToast(context,
                                    "登陆异常重新登陆");
                        }
                        // Runs for both not-logged-in cases and sends the user to the screen for
                        // code "001".
                        handleJsonCode("-200", "");
                        BaseGoActivity.getInstance().gotoActivity("001", "", "", "",
                                context);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 跳转咨询
     */
    private void goConsult(String UserId) {
        // The chat screen receives the expert's flag as its "userId" extra.
        Intent to = new Intent(this, ChatActivity.class);
        to.putExtra("userId", UserId);
        startActivity(to);
    }

    /**
     * 获取用户昵称头像的接口
     */
    private boolean selectUser(final String flags) {
        String strUrl = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.logError(response);
                        DemoHelper helper = DemoHelper.getInstance();
                        try {
                            // Each entry of the "data" array is cached in DemoHelper as a
                            // ConversationUser, so a later tap finds it and skips this request.
                            JSONArray array = new JSONObject(response).getJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject entity = array.getJSONObject(i);
                                ConversationUser user = new ConversationUser(entity);
                                helper.addConversationUser(user);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Called even after a JSONException, so the chat still opens when no
                        // profile could be cached. A network error never reaches this line, so no
                        // chat opens then.
                        goConsult(flags);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastMessage.getInstance().showToast(
                        getApplicationContext(), "连接失败，请检查网络...");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Unlike the other requests, this map starts empty and carries no default
                // parameters.
                Map<String, String> map = new HashMap<String, String>();
                map.put("action", "getAccountList");
                map.put("flags", flags);
                return map;
            }
        };
        stringRequest.setTag("getAccountList");
        MyApplication.getHttpQueues().cancelAll("getAccountList");
        MyApplication.getHttpQueues().add(stringRequest);
        return false;
    }
}
