/*
 * Shows a red envelope notice, lets the user try to grab it, and on success fetches its details
 * and opens RedpacketsDetailsActivity. Each onResume posts the "getRedEnvelopeNotice" request; its
 * reply fills redinfortionEntity, and setData binds the first entry and picks the open or closed
 * button image from its canOpen value. An accepted tap on the open image shows the dialog and
 * posts "doGrabRedEnvelope"; a reply with canOpen "1" chains "getRedEnvelopeDetail" with that
 * entry's param. The dialog field is shared by the tap handler and the grab and detail callbacks,
 * which dismiss it. A preferences flag opens RedExplainActivity on the first creation only.
 */
package com.ralteto.flygaokao.exam;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.chooseAddress.Util;
import com.ralteto.flygaokao.exam.entity.RedEnvelopenComeEntity;
import com.ralteto.flygaokao.exam.entity.RedpacketsDetailsEntity;
import com.ralteto.flygaokao.json.RedEnvelopeComeJson;
import com.ralteto.flygaokao.json.RedpacketsDetailsJson;
import com.ralteto.flygaokao.view.CircleImageView;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.ToastMessage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 红包来了
 */
public class RedEnvelopeComeActivity extends SecondActivity implements View.OnClickListener {
    private CustomTitleBarBackControl titleBarBackControl;
    private ImageView mOpen_image;
    private TextView mLookExplain;
    CircleImageView imageView;
    private TextView mredenvelope_name, mredenvelope_title, mredenvelope_main, mredenvelope_description;
    /**
     * Name of the preferences file that holds the "isfirst" flag read by getSharepre and written
     * by setSharepre.
     */
    public String Name = "redCome";
    SharedPreferences sharedPreferences;
    /**
     * Holds the grab reply; only its first entry is read, for canOpen, param and the fail display.
     */
    List<RedEnvelopenComeEntity> entities = new ArrayList<>();
    /**
     * Holds the detail reply, which is passed whole to RedpacketsDetailsActivity under the
     * "entity" key.
     */
    List<RedpacketsDetailsEntity> detailsentities = new ArrayList<>();
    /**
     * Replaced by a new loading dialog on each accepted tap; the grab callbacks dismiss it, except
     * when the grab chains the detail request, whose callbacks dismiss it.
     */
    Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_redenvelopecome);
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        titleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.redcome_titleBar);
        titleBarBackControl.setTitleBackTextViewText("红包来了");
        // Builds a "我的红包" text view in code and adds it to the title bar's right group; tapping it
        // opens MyRedEnvelopeActivity.
        TextView textView = new TextView(this);
        textView.setText("我的红包");
        textView.setTextColor(getResources().getColor(R.color.white));
        titleBarBackControl.addRightGroupView(textView);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(RedEnvelopeComeActivity.this, MyRedEnvelopeActivity.class));
            }
        });
        mOpen_image = (ImageView) findViewById(R.id.Open_image);
        mOpen_image.setOnClickListener(this);

        // 首次进入时展示活动规则
        if (!getSharepre()) {
            // The flag is committed before the rules page starts, so later creations of this
            // activity read true and skip it.
            setSharepre(true);
            startActivity(new Intent(this, RedExplainActivity.class));
        }
        titleBarBackControl.setOnTitleBarBackListenClick(this);

        mLookExplain = (TextView) findViewById(R.id.LookExplain);
        mLookExplain.setOnClickListener(this);
        imageView = (CircleImageView) findViewById(R.id.redenvelope_logo);
        mredenvelope_name = (TextView) findViewById(R.id.redenvelope_name);
        mredenvelope_title = (TextView) findViewById(R.id.redenvelope_title);
        mredenvelope_main = (TextView) findViewById(R.id.redenvelope_main);
        mredenvelope_description = (TextView) findViewById(R.id.redenvelope_description);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including back from the rules or details page,
        // so the notice and the button state are fetched again; each notice callback calls
        // hideLoading.
        startLoading();
        getRedisopen();

    }

    /**
     * commit writes the flag synchronously, so getSharepre sees it at once on the next read.
     */
    private void setSharepre(boolean isfirst) {
        sharedPreferences = getSharedPreferences(Name, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isfirst", isfirst);
        editor.commit();
    }

    private boolean getSharepre() {
        sharedPreferences = getSharedPreferences(Name, MODE_PRIVATE);
        // Gives false when the key has never been written, which is what starts the first-visit
        // rules page.
        return sharedPreferences.getBoolean("isfirst", false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Open_image:
                // A tap only acts when a notice has loaded at least one entry, the first entry's
                // canOpen is "1", and no grab is pending; for example, a second quick tap finds
                // isClick true and does nothing.
                if (redinfortionEntity.size() > 0) {
                    if ("1".equals(redinfortionEntity.get(0).getCanOpen())&& !isClick) {
                        isClick = true;
                        dialog = Util.createLoadingDialog(RedEnvelopeComeActivity.this, "正在拼命抢..", true, 0);
                        dialog.show();
                        grabRedEnvelope();
                    }
                }
                break;
            case R.id.LookExplain:
                startActivity(new Intent(this, RedExplainActivity.class));
                break;
        }
    }

    /**
     * Serves both as the request's "action" value and as its Volley tag, so cancelAll drops a
     * still-pending notice request (say, from a quick second onResume) before the new one is
     * queued.
     */
    private final String getRedEnvelopeNotice = "getRedEnvelopeNotice";
    /**
     * Latest notice data; onClick reads its first entry to decide whether a tap may grab.
     */
    List<RedEnvelopenComeEntity> redinfortionEntity = new ArrayList<>();

    //红包基本信息
    private void getRedisopen() {
        // The notice, grab and detail requests all post to this same URL and differ in their
        // "action" parameter.
        final String strURL = AppUtils.getURL(context);
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            LogUtils.logDebug("获取红包信息详情" + "=" + response);
                            Gson gson = new Gson();
                            RedEnvelopeComeJson json = gson.fromJson(response, RedEnvelopeComeJson.class);
                            if (json.isSuccess()) {
                                // The list is replaced only on a successful reply; an empty data
                                // list leaves the views showing whatever they showed before.
                                redinfortionEntity.clear();
                                redinfortionEntity.addAll(json.getData());
                                if (redinfortionEntity.size() > 0) {
                                    setData(redinfortionEntity);
                                }
                            } else {
                                handleJsonCode(json);
                            }
                            // The server's message is toasted on both the success and the failure
                            // branch.
                            AppUtils.showToastMessage(RedEnvelopeComeActivity.this, json.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Placed after the try, so the loading state ends even when parsing
                        // throws.
                        hideLoading();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastMessage.getInstance().showToast(RedEnvelopeComeActivity.this, getResources().getString(R.string.network_error_toast));
                hideLoading();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Starts from the shared default parameters and adds only the action name.
                Map<String, String> map = AppUtils.getDefaultParams(RedEnvelopeComeActivity.this);

                map.put("action", getRedEnvelopeNotice);
                AppUtils.printUrlWithParams(map, RedEnvelopeComeActivity.this.context);

                return map;
            }
        };

        stringRequest.setTag(getRedEnvelopeNotice);
        MyApplication.getHttpQueues().cancelAll(getRedEnvelopeNotice);
        MyApplication.getHttpQueues().add(stringRequest);
    }

    private final String doGrabRedEnvelope = "doGrabRedEnvelope";

    //抢红包
    private void grabRedEnvelope() {
        final String strURL = AppUtils.getURL(context);
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            LogUtils.logDebug("获取红包" + "=" + response);
                            Gson gson = new Gson();
                            RedEnvelopeComeJson json = gson.fromJson(response, RedEnvelopeComeJson.class);
                            if (json.isSuccess()) {
                                entities.clear();
                                entities.addAll(json.getData());
                                if (entities.size() > 0) {
                                    if ("1".equals(entities.get(0).getCanOpen())) {
                                        getRedpackDetail(entities.get(0).getParam());
                                    } else if ("0".equals(entities.get(0).getCanOpen())) {
                                        setFailData(entities);
                                        dialog.dismiss();
                                    } else {
                                        dialog.dismiss();
                                    }
                                } else {
                                    dialog.dismiss();
                                }
                            } else {
                                handleJsonCode(json);
                                dialog.dismiss();
                            }
                            isClick = false;
                            AppUtils.showToastMessage(RedEnvelopeComeActivity.this, json.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                            isClick = false;
                            dialog.dismiss();
                        }
                        hideLoading();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                isClick = false;
                ToastMessage.getInstance().showToast(RedEnvelopeComeActivity.this, getResources().getString(R.string.network_error_toast));
                dialog.dismiss();
                hideLoading();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(RedEnvelopeComeActivity.this);

                map.put("action", doGrabRedEnvelope);
                AppUtils.printUrlWithParams(map, RedEnvelopeComeActivity.this.context);

                return map;
            }
        };

        // Same tag-then-cancel step as the notice request, so only the newest grab request stays
        // queued.
        stringRequest.setTag(doGrabRedEnvelope);
        MyApplication.getHttpQueues().cancelAll(doGrabRedEnvelope);
        MyApplication.getHttpQueues().add(stringRequest);
    }

    /**
     * Binds the first entry of a non-empty list: the logo loads only when the image string is not
     * empty, and canOpen "1" gives bg_open while any other value, such as "0" or null, gives
     * bg_noopen.
     */
    private void setData(List<RedEnvelopenComeEntity> entities) {
        if (!"".equals(entities.get(0).getImage())) {
            ImageLoader.getInstance().displayImage(AppUtils.InitUrlNoParm(entities.get(0).getImage(), context), imageView, AppUtils.getImageLoaderOptions());
        }
        mredenvelope_name.setText(entities.get(0).getName());
        mredenvelope_title.setText(entities.get(0).getTitle());
        mredenvelope_main.setText(entities.get(0).getMain());
        mredenvelope_description.setText(entities.get(0).getDescription());
        if ("1".equals(entities.get(0).getCanOpen())) {
            mOpen_image.setBackgroundResource(R.drawable.bg_open);
        } else {
            mOpen_image.setBackgroundResource(R.drawable.bg_noopen);
        }

    }


    /**
     * Same binding as setData, applied to the grab reply; it is only called when canOpen is "0",
     * so the button gets bg_noopen.
     */
    private void setFailData(List<RedEnvelopenComeEntity> entities) {
        if (!"".equals(entities.get(0).getImage())) {
            ImageLoader.getInstance().displayImage(AppUtils.InitUrlNoParm(entities.get(0).getImage(), context), imageView, AppUtils.getImageLoaderOptions());
        }
        mredenvelope_name.setText(entities.get(0).getName());
        mredenvelope_title.setText(entities.get(0).getTitle());
        mredenvelope_main.setText(entities.get(0).getMain());
        mredenvelope_description.setText(entities.get(0).getDescription());
        if ("1".equals(entities.get(0).getCanOpen())) {
            mOpen_image.setBackgroundResource(R.drawable.bg_open);
        } else {
            mOpen_image.setBackgroundResource(R.drawable.bg_noopen);
        }

    }


    private final String getRedEnvelopeDetail = "getRedEnvelopeDetail";

    //红包详情
    private void getRedpackDetail(final String redEnvelopeDetailID) {
        final String strURL = AppUtils.getURL(context);
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            LogUtils.logDebug("红包详情" + "=" + response);
                            Gson gson = new Gson();
                            RedpacketsDetailsJson json = gson.fromJson(response, RedpacketsDetailsJson.class);
                            if (json.isSuccess()) {
                                detailsentities.clear();
                                detailsentities.addAll(json.getData());
                                // Dismissed before the details page starts, and also when the list
                                // is empty, so no dialog is left over this activity.
                                dialog.dismiss();
                                if (detailsentities.size() > 0) {
                                    // The details page opens only for a non-empty detail list.
                                    Intent intent = new Intent();
                                    // detailsentities is an ArrayList, which meets the
                                    // Serializable cast; RedpacketsDetailsActivity reads it back
                                    // from the same key.
                                    intent.putExtra("entity", (Serializable) detailsentities);
                                    intent.setClass(RedEnvelopeComeActivity.this, RedpacketsDetailsActivity.class);
                                    startActivity(intent);
                                }
                            } else {
                                handleJsonCode(json);
                                dialog.dismiss();
                            }

                            AppUtils.showToastMessage(RedEnvelopeComeActivity.this, json.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                            dialog.dismiss();
                        }
                        hideLoading();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastMessage.getInstance().showToast(RedEnvelopeComeActivity.this, getResources().getString(R.string.network_error_toast));
                dialog.dismiss();
                hideLoading();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(RedEnvelopeComeActivity.this);

                map.put("action", getRedEnvelopeDetail);

                AppUtils.addParams(map, redEnvelopeDetailID);
                AppUtils.printUrlWithParams(map, RedEnvelopeComeActivity.this.context);
                return map;
            }
        };

        // Tag-then-cancel keeps at most one detail request for this tag in the queue.
        stringRequest.setTag(getRedEnvelopeDetail);
        MyApplication.getHttpQueues().cancelAll(getRedEnvelopeDetail);
        MyApplication.getHttpQueues().add(stringRequest);
    }


    private boolean isFirst = true;
    /**
     * True from an accepted tap on the open image until the grab reply arrives or the grab request
     * errors.
     */
    private boolean isClick = false;
}
