/*
 * Shows the details of one live class: a header image sized to the screen width and an intro text,
 * both filled from a single getVideoDetail request. initView reads the appParameter extra and the
 * screen width and sets up the title bar, then onCreate sends fechData once. The listener parses
 * the reply into the json field and the entitys list and fills the views, and the menu icon in the
 * title bar opens the live class list.
 */
package com.ralteto.flygaokao.exam;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.study.LiveClassListActivity;
import com.ralteto.flygaokao.study.entity.LiveClassBookingEntity;
import com.ralteto.flygaokao.study.json.LiveClassBookingJson;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.ToastMessage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*
       * 直播课堂预约
       * */
public class LiveClassbookingActivity extends SecondActivity implements View.OnClickListener {

    private CustomTitleBarBackControl titleBarBackControl;
    //学校图片
    private ImageView mShow_Image;
    //课程内容
    private TextView mLiveContent;
    //预约时间
    private TextView mClassBook_tv;
    //开通预约
    private TextView mOpenBook;
    /**
     * Measured once in initView; its width in pixels is kept in Widthmetric to size the header
     * image.
     */
    private DisplayMetrics metric;
    int Widthmetric;
    /**
     * Last parsed reply, assigned by fechData's listener.
     */
    LiveClassBookingJson json;
    String parme = "";



    /**
     * Both the action sent to the server and the tag used to cancel an earlier detail request.
     */
    private String GETVIDODETAILS = "getVideoDetail";
    private List<LiveClassBookingEntity> entitys = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_liveclassbooking);
        super.onCreate(savedInstanceState);
        // initView must run first: the request and its listener use parme, Widthmetric and the
        // views it sets up.
        initView();

        fechData();

    }


    private void initView() {
        parme = getIntent().getStringExtra("appParameter");
        metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        Widthmetric = metric.widthPixels;


        titleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.LiveClassBook_titleBar);

        titleBarBackControl.setTitleBackTextViewText("直播课堂");
        titleBarBackControl.setOnTitleBarBackListenClick(this);
        // The menu icon is built in code and added to the right of the title bar; its clicks go to
        // onClick below.
        ImageView image = new ImageView(this);
        image.setImageResource(R.drawable.menu);
        image.setOnClickListener(this);
        titleBarBackControl.addRightGroupView(image);


        //内容
        mLiveContent = (TextView) findViewById(R.id.LiveContent);
        mShow_Image = (ImageView) findViewById(R.id.Show_Image);


    }

    // 获取服务器数据
    private void fechData() {
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    Gson gson = new Gson();
                    json = gson.fromJson(response, LiveClassBookingJson.class);
                    if (json.isSuccess()) {

                        // The list is cleared before adding, so a repeated reply does not
                        // duplicate entries.
                        entitys.clear();
                        entitys.addAll(json.getData());


                        // The header is made half as tall as the screen is wide, e.g. a 1080 px
                        // wide screen gives 540 px.
                        mShow_Image.getLayoutParams().height = Widthmetric / 2;

                        if (!TextUtils.isEmpty(json.getImage())) {
                            // A non-empty image path is turned into a full URL before loading; an
                            // empty one falls back to a bundled drawable set as the background.
                            String Surl = AppUtils.InitUrlNoParm(json.getImage(), context);
                            ImageLoader.getInstance().displayImage(Surl, mShow_Image, AppUtils.getImageLoaderOptions());
                        } else {
                            mShow_Image.setBackgroundResource(R.drawable.jz2);

                        }
                        mLiveContent.setText(json.getVideoIntro());

                    } else {
                        // Unsuccessful replies only show the server's message and leave the views
                        // unchanged.
                        AppUtils.showToastMessage(LiveClassbookingActivity.this, json.getMessage());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network errors show a string resource message; no retry policy is set here, so
                // Volley's defaults apply.
                ToastMessage.getInstance().showToast(LiveClassbookingActivity.this, getString(R.string.network_error_toast));

            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(LiveClassbookingActivity.this);
                map.put("action", GETVIDODETAILS);
                // The parameter string from the intent is added on top of the default parameters
                // before the map is logged and sent.
                AppUtils.addParams(map, parme);
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        // 设置缓存标签
        stringRequest.setTag(GETVIDODETAILS);
        // 取消之前的缓存
        MyApplication.getHttpQueues().cancelAll(GETVIDODETAILS);
        MyApplication.getHttpQueues().add(stringRequest);
    }


    @Override
    public void onClick(View view) {
        // Every click routed to this listener, such as the menu icon's, opens the live class list;
        // the clicked view is not checked.
        startActivity(new Intent(LiveClassbookingActivity.this, LiveClassListActivity.class));
    }
}
