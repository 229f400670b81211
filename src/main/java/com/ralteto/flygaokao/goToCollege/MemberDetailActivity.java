/*
 * Shows one member's profile, reading a display name and an account id from the launching intent.
 * On the first resume it posts a getAccountDetail action through the shared Volley queue and
 * parses the reply with Gson. It binds the first member in the reply into the text fields and
 * avatar. A failed request, a parse error, an unsuccessful reply or an empty list shows the
 * no-data view, whose reload button repeats the request. Tapping the avatar opens the portrait in
 * FileManagerActivity as a single file.
 */
package com.ralteto.flygaokao.goToCollege;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.goToCollege.entity.MemberEntity;
import com.ralteto.flygaokao.goToCollege.json.MemberJson;
import com.ralteto.flygaokao.view.CircleImageView;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.FileManagerActivity;
import com.ralteto.flygaokao.view.NoneDataView;
import com.ralteto.flygaokao.view.entity.FileEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 代表成员详细信息
 */
public class MemberDetailActivity extends SecondActivity {
    /**
     * Name passed in under "titleName"; it fills the name field until the detail reply replaces
     * it.
     */
    private String title;
    private String accountID;
    private CustomTitleBarBackControl titleBar;

    private CircleImageView memberHead;
    private TextView memberName;
    private TextView memberSex;
    private TextView memberBirthday;
    private TextView memberArea;
    private TextView memberSchool;
    private TextView memberQq;
    /**
     * Intent extra key callers use to pass the member's account id.
     */
    public static final String ACCOUNT_ID = "accountID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_member_detail);
        super.onCreate(savedInstanceState);

        initView();
        setListener();
    }

    /**
     * Limits the automatic load to the first resume, so coming back from the avatar viewer does
     * not fetch again. Later loads come only from the reload button.
     */
    private boolean isFirst = true;

    @Override
    protected void onResume() {
        super.onResume();

        if (isFirst) {
            startLoading();
            getAccountDetail();

            isFirst = false;
        }
    }

    private void initView() {
        // Both extras default to empty strings when absent from the extras bundle.
        title = getIntent().getExtras().getString("titleName", "");
        accountID = getIntent().getExtras().getString(ACCOUNT_ID, "");
        titleBar = (CustomTitleBarBackControl) findViewById(R.id.member_title);
        titleBar.setTitleBackTextViewText("成员信息");
        memberHead = (CircleImageView) findViewById(R.id.member_head);
        memberName = (TextView) findViewById(R.id.member_name);
        memberSex = (TextView) findViewById(R.id.member_sex);
        memberBirthday = (TextView) findViewById(R.id.member_birthday);
        memberArea = (TextView) findViewById(R.id.member_area);
        memberSchool = (TextView) findViewById(R.id.member_school);
        memberQq = (TextView) findViewById(R.id.member_qq);
        no_Data = (NoneDataView) findViewById(R.id.no_Data);

        memberName.setText(title);
    }

    private void setListener() {
        titleBar.setOnTitleBarBackListenClick(this);
        no_Data.setReloadBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startLoading();
                getAccountDetail();
            }
        });
    }

    /**
     * Serves both as the request's action value and as its queue tag.
     */
    private final String GET_AccountDetail = "getAccountDetail";

    /**
     * Posts to the app URL with the default params plus action and accountID. The reply either
     * binds the member or shows no data, and every path ends the loading state.
     */
    private void getAccountDetail() {
        final String strURL = AppUtils.getURL(context);
        final StringRequest request = new StringRequest(Request.Method.POST,
                strURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

                // Any exception from parsing or binding is caught, printed and shown as no data.
                try {
                    LogUtils.logDebug("取消用户信息=" + s);
                    Gson gson = new Gson();
                    MemberJson memberJson = gson.fromJson(s, MemberJson.class);
                    // On success the data list is bound. Otherwise the code is handed to
                    // handleJsonCode and the no-data view is shown, and in both cases the server
                    // message is shown as a toast.
                    if (memberJson.isSuccess()) {
                        bundleData(memberJson.getData());
                    } else {
                        handleJsonCode(memberJson);
                        isHaveData(false);
                    }
                    AppUtils.showToastMessage(MemberDetailActivity.this, memberJson.getMessage());
                    finishLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                    finishLoading();
                    isHaveData(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                finishLoading();
                isHaveData(false);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when building the POST body. The default params are extended
                // with this screen's action and the account id.
                Map<String, String> map = AppUtils.getDefaultParams(MemberDetailActivity.this);
                map.put("action", GET_AccountDetail);
                map.put("accountID", accountID);

                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        // Cancelling by tag before adding drops any earlier detail request still queued, so a
        // repeated reload leaves only the newest request to bind its reply. The new request is
        // added after the cancel, so it is not dropped.
        request.setTag(GET_AccountDetail);
        MyApplication.getHttpQueues().cancelAll(GET_AccountDetail);
        MyApplication.getHttpQueues().add(request);

    }

    /**
     * A null or empty list shows the no-data view. Otherwise only the first member is used.
     */
    private void bundleData(List<MemberEntity> mL) {
        if (mL == null || mL.size() == 0) {
            isHaveData(false);
        } else {
            final MemberEntity entity = mL.get(0);
            // Loads the portrait through the app's URL builder and falls back to the yh drawable
            // if loading fails.
            Glide.with(this).load(AppUtils.InitUrlNoParm(entity.getPortrait(), this)).error(R.drawable.yh).into(memberHead);
            memberName.setText(verify(entity.getNickName()));
            memberSex.setText(verify(entity.getSex()));
            memberBirthday.setText(verify(entity.getBirthday()));
            memberArea.setText(verify(entity.getArea()));
            memberSchool.setText(verify(entity.getSchoolName()));
            memberQq.setText(verify(entity.getQq()));

            memberHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps do nothing when there is no portrait. Otherwise the viewer gets a
                    // one-item list with type 1, opened at position 0 and with NotDeleted set to
                    // 1.
                    if (!TextUtils.isEmpty(entity.getPortrait())) {
                        ArrayList<FileEntity> fillist = new ArrayList<FileEntity>();
                        FileEntity f2 = new FileEntity();
                        f2.setPath(AppUtils.InitUrlNoParm(entity.getPortrait(), context));
                        f2.setType(1);
                        fillist.add(f2);

                        Intent intent0 = new Intent(context, FileManagerActivity.class);
                        intent0.putExtra("entity", fillist);
                        intent0.putExtra("position", 0);
                        intent0.putExtra("NotDeleted", 1);
                        startActivity(intent0);
                    }
                }
            });
        }
    }

    private String verify(String s) {
        return s;
    }

}
