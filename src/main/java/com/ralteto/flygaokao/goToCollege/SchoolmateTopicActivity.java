/*
 * Shows the user's followed universities in a swipe-menu list, with a header for the admitted
 * university or a notice. Loading starts in againAccess, the first time or whenever
 * AppConfig.isPopUpClick is set. Pull gestures go through GetDataTask to getUniversityList, which
 * tracks pageIndex the same way for page 1 and for later pages. Entries are deleted either one at
 * a time from the swipe menu, or in bulk after the adapter reports a selection through onResult.
 * Both ways call doBatchCancelFavourite, which reloads page 1 on success. The entities list is
 * shared with each adapter that addNewAdapter creates, and the selection map is kept between
 * onResult and the delete button.
 */
package com.ralteto.flygaokao.goToCollege;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralteto.flygaokao.AppConfig;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.BaseActivity;
import com.ralteto.flygaokao.chooseAddress.Util;
import com.ralteto.flygaokao.exam.chooseUniversity.ChooseUniversityActivity;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.goToCollege.adapter.SchoolmateTopicAdapter;
import com.ralteto.flygaokao.goToCollege.json.SchoolmateJson;
import com.ralteto.flygaokao.goToCollege.swipemenu.PullToRefreshSwipeListView;
import com.ralteto.flygaokao.goToCollege.swipemenu.SwipeMenu;
import com.ralteto.flygaokao.goToCollege.swipemenu.SwipeMenuCreator;
import com.ralteto.flygaokao.goToCollege.swipemenu.SwipeMenuItem;
import com.ralteto.flygaokao.goToCollege.swipemenu.SwipeMenuListView;
import com.ralteto.flygaokao.interfaces.OnItemClickListener;
import com.ralteto.flygaokao.json.DefaultJson;
import com.ralteto.flygaokao.view.ActionActivity;
import com.ralteto.flygaokao.view.CircleImageView;
import com.ralteto.flygaokao.view.NoneDataView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SchoolmateTopicActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, OnItemClickListener, SchoolmateTopicAdapter.OnItemCheckedChangeListener, SwipeMenuListView.OnMenuItemClickListener {


    private PullToRefreshSwipeListView refreshListView;
    /**
     * Action names sent to the server, each also used as the tag that cancels an earlier request
     * of the same kind.
     */
    private final String GET_University = "getUniversity";
    private final String DO_BatchCancelFavourite = "doBatchCancelFavourite";
    private List<InformationEntity> entities = new ArrayList<>();
    private boolean isFirst = true;
    /**
     * Last page loaded successfully; each pull-up requests the page after it.
     */
    private int pageIndex = 0;
    private SchoolmateTopicAdapter topicAdapter;

    private TextView btn_operation;
    /**
     * The latest non-empty selection reported by the adapter; its values become the comma-joined
     * id list when deleting.
     */
    private Map<String, Object> map;


    private LinearLayout annotation_group;
    private TextView annotation_txt;

    private LinearLayout enroll_group;
    private LinearLayout enroll_parent;
    private CircleImageView school_head;
    private TextView schoolName;
    private TextView school_referral;
    private SwipeMenuListView autoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_schoolmate_topic);
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void againAccess() {
        // The static flag forces one more full reload and is reset here, so it takes effect only
        // once.
        if (AppConfig.isPopUpClick) {
            AppConfig.isPopUpClick = false;
            isFirst = true;
        }
        if (isFirst) {
            startLoading();
            new GetDataTask(false).execute();
            isFirst = false;
        }
    }

    private void initView() {
        btn_operation = (TextView) findViewById(R.id.btn_operation);
        // Drawable alpha runs from 0 to 255, so 150 leaves the button background partly
        // transparent.
        btn_operation.getBackground().setAlpha(150);
        //头部布局 annotation_group
        ActionActivity header = new ActionActivity(this, R.layout.head_schoolmate_topic, null);

        annotation_group = (LinearLayout) header.findViewById(R.id.annotation_group);
        annotation_txt = (TextView) header.findViewById(R.id.annotation_txt);

        enroll_group = (LinearLayout) header.findViewById(R.id.enroll_group);
        enroll_parent = (LinearLayout) header.findViewById(R.id.item_parent);
        school_head = (CircleImageView) header.findViewById(R.id.item_school_head);
        schoolName = (TextView) header.findViewById(R.id.item_school_name);
        school_referral = (TextView) header.findViewById(R.id.item_school_referral);

        refreshListView = (PullToRefreshSwipeListView) findViewById(R.id.swipe_menu_list);
        // BOTH allows pull-down to refresh and pull-up to load more.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.setOnRefreshListener(this);

        autoList = refreshListView.getRefreshableView();
        autoList.setMenuCreator(creator);
        autoList.setOnMenuItemClickListener(this);
        // The header goes in before the adapter is set, which older Android ListView versions
        // require.
        autoList.addHeaderView(header.getView());
        addNewAdapter();

        no_Data = (NoneDataView) findViewById(R.id.no_Data);
        no_Data.setReloadBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                no_Data.setVisibility(View.GONE);
                new GetDataTask(false).execute();
            }
        });
    }

    /**
     * Builds a fresh adapter over the same entities list and registers both listeners again; the
     * delete button uses it to drop the old adapter.
     */
    private void addNewAdapter() {
        topicAdapter = new SchoolmateTopicAdapter(this, entities);
        topicAdapter.setItemClickListener(this);
        topicAdapter.setChangeListener(this);
        autoList.setAdapter(topicAdapter);
    }


    /**
     * Every row gets a single swipe item, so onMenuItemClick only handles index 0.
     */
    SwipeMenuCreator creator = new SwipeMenuCreator() {

        @Override
        public void create(SwipeMenu menu) {
            SwipeMenuItem openItem = new SwipeMenuItem(
                    SchoolmateTopicActivity.this);
            openItem.setBackground(new ColorDrawable(AppUtils.getViewColor(SchoolmateTopicActivity.this)));
            // 90 dp becomes 180 px at a density of 2.0; applyDimension returns a float, and the
            // cast truncates it.
            openItem.setWidth(dp2px(90));
            openItem.setTitle("删除");
            openItem.setTitleSize(18);
            openItem.setTitleColor(Color.WHITE);
            menu.addMenuItem(openItem);
        }
    };

    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        new GetDataTask(false).execute();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        new GetDataTask(true).execute();
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()) {
            // A row opens its detail screen, passing the entity's itemID as the university id. The
            // add row opens ChooseUniversityActivity with the extra "int" set to 4.
            case R.id.item_parent:
                InformationEntity entity = entities.get(position);
                Intent to = new Intent(this, SchoolmateTopicDetailActivity.class);
                to.putExtra("titleName", entity.getTitle());
                to.putExtra("universityID", entity.getItemID());
                startActivity(to);
                break;
            case R.id.add_item_parent:
                Intent to1 = new Intent(this, ChooseUniversityActivity.class);
                to1.putExtra("int", 4);
                startActivity(to1);
                break;
        }
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        switch (index) {
            case 0:
                // A single swipe delete uses the same batch call with just one id and no trailing
                // comma.
                doBatchCancelFavourite(entities.get(position).getItemID());
                showToast("删除-" + position);
                break;

        }
        return false;
    }


    @Override
    public void onResult(Map<String, Object> result) {
        btn_operation.setVisibility(View.VISIBLE);
        if (result.size() == 0) {
            btn_operation.setText("取消");
            btn_operation.setOnClickListener(btn_cancel);
        } else {
            map = result;
            btn_operation.setText("删除");
            btn_operation.setOnClickListener(btn_delete);
        }

    }

    private View.OnClickListener btn_cancel = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            btn_operation.setVisibility(View.GONE);
            topicAdapter.setCheck(false);
            topicAdapter.notifyDataSetChanged();
        }
    };

    private View.OnClickListener btn_delete = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String id = "";
            // Values 12 and 34 become "12,34,", and every id, including the last, is followed by a
            // comma.
            for (String key : map.keySet()) {
                id = id + map.get(key) + ",";
            }
            btn_operation.setVisibility(View.GONE);
            addNewAdapter();
            doBatchCancelFavourite(id);
        }
    };

    /**
     * 取消我收藏的大学
     */
    private void doBatchCancelFavourite(final String id) {
        // The loading dialog is dismissed on both the success path and the error path.
        final Dialog loadDialog = Util.createLoadingDialog(this, "请稍候...", true, 0);
        loadDialog.show();

        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loadDialog.dismiss();
                        try {
                            LogUtils.logDebug("取消我收藏的大学=" + response);
                            Gson gson = new Gson();
                            DefaultJson json = gson.fromJson(response, DefaultJson.class);
                            if (json.isSuccess()) {
                                // Reloading page 1 also rebuilds the header, so the list and the
                                // header reflect the deletion.
                                getUniversityList(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(SchoolmateTopicActivity.this);
                map.put("action", DO_BatchCancelFavourite);
                map.put("universityID", id);
                AppUtils.printUrlWithParams(map, SchoolmateTopicActivity.this.context);
                return map;
            }
        };
        stringRequest.setTag(DO_BatchCancelFavourite);
        MyApplication.getHttpQueues().cancelAll(DO_BatchCancelFavourite);
        MyApplication.getHttpQueues().add(stringRequest);
    }


    private class GetDataTask extends AsyncTask<Void, Void, String[]> {

        private boolean isMore = false;

        public GetDataTask(boolean isMore) {
            this.isMore = isMore;
        }

        @Override
        protected String[] doInBackground(Void... params) {
            // Simulates a background job.
            return new String[0];
        }

        @Override
        protected void onPostExecute(String[] result) {
            getUniversityList(isMore);
            super.onPostExecute(result);
        }
    }

    /**
     * 获得憧憬大学
     */
    public void getUniversityList(final boolean isMore) {
        final String strURL = AppUtils.getURL(context);
        // A refresh asks for page 1; when pageIndex is 3, a pull-up asks for 4.
        final int requestPage = isMore ? pageIndex + 1 : 1;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            LogUtils.logDebug("我收藏的大学列表=" + response);
                            Gson gson = new Gson();
                            SchoolmateJson json = gson.fromJson(response, SchoolmateJson.class);
                            if (json.isSuccess()) {
                                pageIndex = requestPage;
                                if (!isMore) {
                                    entities.clear();
                                    // The header is rebuilt only on a refresh; a pull-up only
                                    // appends the followed list (gzData).
                                    bangData(json.getLqData());
                                }
                                entities.addAll(json.getGzData());
                                topicAdapter.notifyDataSetChanged();
                            } else {
                                // When the server reports failure, the header falls back to the
                                // notice.
                                handleJsonCode2(json);
                                bangData(null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        refreshListView.onRefreshComplete();
                        finishLoading();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                isToast(entities.size() > 0);
                refreshListView.onRefreshComplete();
                finishLoading();
                isHaveData(entities.size() > 0);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(SchoolmateTopicActivity.this);
                map.put("action", GET_University);

                // The page number is set when a page arrives, so a failed page is asked for again.
                // A refresh sends 1, and each pull-up sends one more.
                map.put("pageIndex", requestPage + "");
                AppUtils.printUrlWithParams(map, SchoolmateTopicActivity.this.context);
                return map;
            }
        };
        stringRequest.setTag(GET_University);
        // Cancelling by tag first keeps only the newest list request alive.
        MyApplication.getHttpQueues().cancelAll(GET_University);
        MyApplication.getHttpQueues().add(stringRequest);
    }


    private void bangData(List<InformationEntity> lqData) {

        // A null or empty list shows the notice and hides the admitted-school group.
        if (lqData == null || lqData.size() == 0) {
            annotation_group.setVisibility(View.VISIBLE);
            enroll_group.setVisibility(View.GONE);
            annotation_txt.setText("未获取到您录取的院校，您可以选择关注的院校");
            return;
        }
        annotation_group.setVisibility(View.GONE);
        enroll_group.setVisibility(View.VISIBLE);
        // Only the first admitted entry is shown; any further ones are ignored.
        final InformationEntity entity = lqData.get(0);
        if (!TextUtils.isEmpty(entity.getImage())) {
            ImageLoader.getInstance().displayImage(AppUtils.InitUrlNoParm(entity.getImage(), context), school_head, AppUtils.getImageLoaderOptions());
        } else {
            // An empty image path uses a built-in placeholder instead of loading from the network.
            school_head.setImageResource(R.drawable.null2);
        }

        schoolName.setText(entity.getTitle());
        school_referral.setText(entity.getDescription());
        // The listener captures this entity and is replaced on each refresh, so tapping the header
        // always opens the school shown most recently.
        enroll_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent to = new Intent(context, SchoolmateTopicDetailActivity.class);
                to.putExtra("titleName", entity.getTitle());
                to.putExtra("universityID", entity.getItemID());
                startActivity(to);
            }
        });


    }


}
