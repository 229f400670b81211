/*
 * Shows the result of a successful grab. It reads the detail list that RedEnvelopeComeActivity
 * puts under "entity", shows the first entry's logo and name in a header row inflated from
 * reddetails_title, and lists every entry through RedpacketsDetailsAdapter. The left back button
 * finishes the page, and Look_myred opens MyRedEnvelopeActivity.
 */
package com.ralteto.flygaokao.exam;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.exam.adapter.RedpacketsDetailsAdapter;
import com.ralteto.flygaokao.exam.entity.RedpacketsDetailsEntity;
import com.ralteto.flygaokao.view.CircleImageView;
import com.ralteto.flygaokao.view.CustomButton;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 高考红包详情页
 */
public class RedpacketsDetailsActivity extends SecondActivity implements View.OnClickListener {
    private ListView mreddetails_listview;
    CircleImageView mreddetails_logo;
    TextView mRed_name;
    RedpacketsDetailsAdapter adapter;
    private CustomButton mtitle_back_BTN_left;
    TextView mLook_myred;
    List<RedpacketsDetailsEntity> entities = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitiy_reddetails);
        initView();
    }

    private void initView() {
        // Expects extras that carry a non-empty list under "entity"; the sender only starts this
        // page when its list has at least one entry, which setData relies on for get(0).
        entities = (List<RedpacketsDetailsEntity>) getIntent().getExtras().getSerializable("entity");
        View view = LayoutInflater.from(this).inflate(R.layout.reddetails_title, null);
        // The header views live in the inflated view, not in the activity layout, so they are
        // looked up on that view.
        mreddetails_logo = (CircleImageView) view.findViewById(R.id.reddetails_logo);
        mRed_name = (TextView) view.findViewById(R.id.Red_name);
        mreddetails_listview = (ListView) findViewById(R.id.reddetails_listview);
        adapter = new RedpacketsDetailsAdapter(this, entities);
        setData(entities);
        // The header is added before setAdapter, the order that older ListView versions require.
        mreddetails_listview.addHeaderView(view);
        mreddetails_listview.setAdapter(adapter);
        mtitle_back_BTN_left = (CustomButton) findViewById(R.id.title_back_BTN_left);
        mtitle_back_BTN_left.setOnClickListener(this);
        mLook_myred = (TextView) findViewById(R.id.Look_myred);
        mLook_myred.setOnClickListener(this);
    }


    private void setData(List<RedpacketsDetailsEntity> entities) {
        // The logo is loaded only when the logo string is not empty; the name is set either way.
        if (!"".equals(entities.get(0).getLogo())) {
            ImageLoader.getInstance().displayImage(AppUtils.InitUrlNoParm(entities.get(0).getLogo(), context), mreddetails_logo, AppUtils.getImageLoaderOptions());
        }
        mRed_name.setText(entities.get(0).getName());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_BTN_left:
                finish();
                break;
            case R.id.Look_myred:
                startActivity(new Intent(this, MyRedEnvelopeActivity.class));
                break;
        }
    }
}
