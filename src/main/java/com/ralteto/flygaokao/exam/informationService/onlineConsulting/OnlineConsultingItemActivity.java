/*
 * Shows one consulting page as a pull-to-refresh list filled with four entries built in code. Both
 * pull directions start a background task that returns an empty array, and its completion only
 * ends the refresh indicator without changing the list.
 */
package com.ralteto.flygaokao.exam.informationService.onlineConsulting;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.BaseActivity;
import com.ralteto.flygaokao.exam.adapter.OnlineConsultingAdapter;
import com.ralteto.flygaokao.exam.entity.InformationServiceEntity;

import java.util.ArrayList;
import java.util.List;

public class OnlineConsultingItemActivity extends BaseActivity{

    private OnlineConsultingAdapter adapter;

    private List<InformationServiceEntity> entities = new ArrayList<InformationServiceEntity>();
    private PullToRefreshListView mPullToRefreshListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.onlineconsulting_item_layout);
        // Extras come from OnlineConsultingActivity, which always sets "id" and "CI". If this were
        // started with no extras, bundle would be null and the next line would throw.
        Bundle bundle = getIntent().getExtras();
        bundle.getInt("id");

        initView();
    }

    private void initView(){
        InformationServiceEntity entity1 = new InformationServiceEntity();
        entity1.setTitle("南昌大学的问题");
        entity1.setDate("2015-11-26");
        InformationServiceEntity entity2 = new InformationServiceEntity();
        entity2.setTitle("江西师大的问题");
        entity2.setDate("2015-11-25");
        InformationServiceEntity entity3 = new InformationServiceEntity();
        entity3.setTitle("江西师大的问题");
        entity3.setDate("2015-11-15");
        InformationServiceEntity entity4 = new InformationServiceEntity();
        entity4.setTitle("江西师大的问题");
        entity4.setDate("2015-11-05");

        // Inserting at indices 0 to 3 into an empty list appends in order, and that order is the
        // display order.
        entities.add(0,entity1);
        entities.add(1,entity2);
        entities.add(2,entity3);
        entities.add(3,entity4);

        mPullToRefreshListView = (PullToRefreshListView)findViewById(R.id.onlineConsulting_list);
        // BOTH enables pull-down at the top and pull-up at the bottom, which call the two handlers
        // below.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

        // Set a listener to be invoked when the list should be refreshed.
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A new task is created for every refresh because an AsyncTask instance can
                // execute only once.
                new GetDataTask().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetDataTask().execute();
            }
        });
        // The adapter goes on the inner ListView that the pull-to-refresh wrapper holds, not on
        // the wrapper itself.
        ListView actualListView = mPullToRefreshListView.getRefreshableView();
        adapter = new OnlineConsultingAdapter(this,entities);
        actualListView.setAdapter(adapter);
    }

    /**
     * 下拉刷新和上拉刷新
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void... params) {
            return new String[0];
        }

        @Override
        protected void onPostExecute(String[] result) {
            // Call onRefreshComplete when the list has been refreshed.
            mPullToRefreshListView.onRefreshComplete();

            super.onPostExecute(result);
        }
    }
}
