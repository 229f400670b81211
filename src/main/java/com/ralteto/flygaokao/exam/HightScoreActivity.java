/*
 * Shows the user's gaokao score list in a ListView and, when the server returns ad entries, pops
 * up an image dialog three seconds later. onCreate sets the layout, sends the getAD request and
 * binds the views. The first onResume sends the getGaokaoScore2 request. A successful score reply
 * fills the list and is cached in shared preferences under a per-user key, stamped with
 * MyApplication.scoreVersion. detectionCacheScore can rebuild the list from that cache, and the
 * popup runnable is posted by the ad reply and removed in onPause.
 */
package com.ralteto.flygaokao.exam;

import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.BaseGoActivity;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.SharedpreferencesUtils;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.bean.ExamAdBean;
import com.ralteto.flygaokao.db.ExamAdDb;
import com.ralteto.flygaokao.db.UserCtr;
import com.ralteto.flygaokao.json.GetHomeADJson;
import com.ralteto.flygaokao.json.HighScoreJson;
import com.ralteto.flygaokao.my.Adapter.HightScoreAdapter2;
import com.ralteto.flygaokao.my.Entity.CacheScore;
import com.ralteto.flygaokao.my.Entity.HightScoreEntity;
import com.ralteto.flygaokao.my.Entity.ScoreEntity;
import com.ralteto.flygaokao.view.AdvertisementDialog;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.HighExamEnrollDialog;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HightScoreActivity extends SecondActivity {

    private ListView mShow_hight;
    /**
     * Replaced wholesale by the score reply's data list, so the initial empty list only matters
     * before the first successful reply.
     */
    private List<HightScoreEntity> entity = new ArrayList<>();
    /**
     * Ad entries from the getAD reply; the popup runnable reads only index 0, so it must be
     * scheduled only when this list is non-empty.
     */
    private List<ExamAdBean> listDataAD = new ArrayList<>();
    /**
     * Used as the Volley tag of the ad request, and equal to the physicsName value sent with it.
     */
    private String strPhysicsName = "chengjiTC";
    private HightScoreAdapter2 adapter ;
    private ImageView mNodaImage;
    private List<HightScoreEntity> Highentity = new ArrayList<>();
    private CustomTitleBarBackControl titleBarBackControl;
    private DisplayMetrics metric;
    private ExamAdDb adCtr;
    /**
     * Makes the score request run on the first onResume only, so returning from another screen
     * does not refetch.
     */
    private boolean isFirst=true;
    Handler handler=new Handler();
    /**
     * Suffix appended to the user's getKsh() value to form the shared-preferences cache key,
     * keeping one cache entry per user.
     */
    public static final String DATA_KEY = "score_data";
    AdvertisementDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is attached before super.onCreate runs, so the superclass already sees these
        // views.
        setContentView(R.layout.activity_highscore);
        super.onCreate(savedInstanceState);
        fechDataAd();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "高考成绩");
        if(isFirst) {
            isFirst = false;
            dialogCount = 1;
            fechData();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "高考成绩");
        // Removing the pending popup means that if the page is paused within the 3 s delay, the ad
        // dialog never appears, because nothing reposts it on resume.
        handler.removeCallbacks(runnable);
    }

    private void initView(){
        metric = new DisplayMetrics();
        // Screen metrics are filled here because both adapter constructions pass
        // metric.widthPixels, so initView must run before any score data is bound.
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        titleBarBackControl=(CustomTitleBarBackControl) findViewById(R.id.highscore_titleBar);
        titleBarBackControl.setTitleBackTextViewText("高考成绩");
        titleBarBackControl.setOnTitleBarBackListenClick(this);

        mNodaImage = (ImageView) findViewById(R.id.higNodata_image);
        mShow_hight = (ListView) findViewById(R.id.Show_hight);
    }

    /**
     * Posts the getAD request and, on success, stores the ads and schedules the popup; failures
     * only show a toast.
     */
    private void fechDataAd() {
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Gson gson = new Gson();
                            GetHomeADJson json = gson.fromJson(response, GetHomeADJson.class);
                            if (json.isSuccess()) {
                                listDataAD.clear();
                                listDataAD.addAll(json.getData());
                                if (listDataAD.size() > 0) {
                                    // Scheduled only for a non-empty list because the runnable
                                    // dereferences listDataAD.get(0).
                                    handler.postDelayed(runnable,3000);
                                }
                            } else {
                                handleJsonCode(json);
                            }
                          // Runs for both the success and failure branches, so the server message
                          // is shown either way.
                          AppUtils.showToastMessage(HightScoreActivity.this, json.getMessage());
                        } catch (Exception e) {
                            // A malformed reply is only logged here, with no user-visible toast,
                            // unlike the score request.
                            LogUtils.logDebug("错误日志" + e.toString());
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        ToastMessage.getInstance().showToast(HightScoreActivity.this, getResources().getString(R.string.network_error_toast));
                    }
                }) {
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(HightScoreActivity.this);
                map.put("action", "getAD");
                map.put("physicsName", "chengjiTC");
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        stringRequest.setTag(strPhysicsName);
        // Cancelling everything with the same tag before adding means repeated calls leave only
        // the newest ad request in the queue.
        MyApplication.getHttpQueues().cancelAll(strPhysicsName);
        MyApplication.getHttpQueues().add(stringRequest);
    }
    private void fechData(){

            String strURL = AppUtils.getURL(context);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                Gson gson = new Gson();
                                HighScoreJson json = gson.fromJson(response, HighScoreJson.class);
                                if (json.isSuccess()) {
                                    // entity now references the server's list; a null data field
                                    // would throw on size() and land in the catch below.
                                    entity = json.getData();
                                    List<ScoreEntity> entity1 = new ArrayList<>();
                                    ScoreEntity item;
                                    // Each HightScoreEntity is copied into a List<ScoreEntity>,
                                    // the element type that both the adapter and CacheScore take;
                                    // the assignment compiles because HightScoreEntity is a
                                    // ScoreEntity.
                                    for (int i = 0; i < entity.size(); i++) {
                                        item = entity.get(i);
                                        entity1.add(item);
                                    }

                                    CacheScore cacheScore = new CacheScore();
                                    // The current score version is stored with the data so
                                    // detectionCacheScore can reject a cache written under another
                                    // version.
                                    cacheScore.setScoreVersion(MyApplication.scoreVersion);
                                    cacheScore.setData(entity1);
                                    UserCtr ctr = new UserCtr(HightScoreActivity.this);
                                    // Per-user key: the getKsh() value followed by "score_data".
                                    String KEY = ctr.getBean().getKsh() + DATA_KEY;
                                    SharedpreferencesUtils.setParam(HightScoreActivity.this, KEY, cacheScore);

                                    adapter = new HightScoreAdapter2(HightScoreActivity.this, entity1, HightScoreActivity.this, metric.widthPixels);
                                    mShow_hight.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    // An empty reply hides the list and shows the no-data image
                                    // instead.
                                    if (entity.size() > 0) {
                                        mShow_hight.setVisibility(View.VISIBLE);
                                        mNodaImage.setVisibility(View.GONE);
                                    } else {
                                        mShow_hight.setVisibility(View.GONE);
                                        mNodaImage.setVisibility(View.VISIBLE);
                                    }
                                    // The loading indicator is hidden here only on success; the
                                    // failure branch leaves it to handleJsonCode.
                                    hideLoading();
                                } else {
                                    handleJsonCode(json);
                                }
                                AppUtils.showToastMessage(HightScoreActivity.this, json.getMessage());
                            } catch (Exception e) {
                                e.printStackTrace();
                                hideLoading();
                                ToastMessage.getInstance().showToast(HightScoreActivity.this, getResources().getString(R.string.network_error_toast));
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            hideLoading();
                            ToastMessage.getInstance().showToast(HightScoreActivity.this, getResources().getString(R.string.network_error_toast));
                        }
                    }) {
                protected Map<String, String> getParams() {
                    Map<String, String> map = AppUtils.getDefaultParams(HightScoreActivity.this);
                    map.put("action", "getGaokaoScore2");
                    AppUtils.printUrlWithParams(map, context);
                    return map;
                }
            };
            stringRequest.setTag("COMMON_URLhightscore");
            // Same cancel-then-add pattern as the ad request, keyed by its own tag so the two
            // requests never cancel each other.
            MyApplication.getHttpQueues().cancelAll("COMMON_URLhightscore");
            MyApplication.getHttpQueues().add(stringRequest);

    }

    /**
     * Returns true only when a cache string exists, its version equals MyApplication.scoreVersion
     * and its list is non-empty. Otherwise it calls startLoading and returns false. For example, a
     * cache stamped with version 3 when the app's version is 4 starts loading and returns false.
     * It reads metric, so it must run after initView.
     */
    private boolean detectionCacheScore(){
        boolean isHaveCache = false;
        UserCtr ctr = new UserCtr(this);
        String KEY = ctr.getBean().getKsh()+DATA_KEY;
        final String resulit = SharedpreferencesUtils.getParam(this,KEY);
        LogUtils.logDebug(resulit);
        // An empty string is the "nothing stored" case for this key, so loading from the network
        // starts.
        if(resulit.equals("")) {
            startLoading(); //用户没有缓存 重网络加载
        }else{
            Gson gson = new Gson();
            CacheScore cacheScore = gson.fromJson(resulit, CacheScore.class);
            LogUtils.logDebug(cacheScore.getScoreVersion()+"--"+MyApplication.scoreVersion);
            if(cacheScore.getScoreVersion()!=MyApplication.scoreVersion){ //缓存版本与当前版本不一致
                startLoading();
            }else{
                List<ScoreEntity> scoreEntityList = cacheScore.getData();
                // An empty cached list is treated like no cache, so the no-data image is never
                // shown from the cache.
                if(scoreEntityList.size()==0){
                    startLoading();
                }else {
                    isHaveCache = true;
                    adapter = new HightScoreAdapter2(HightScoreActivity.this,scoreEntityList, HightScoreActivity.this,metric.widthPixels);
                    mShow_hight.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    hideLoading();
                }
            }
        }
        return isHaveCache;
    }
    /**
     * Builds the popup from the first ad's image. OK navigates through BaseGoActivity using that
     * ad's module, title, parameter and extend fields, then dismisses. Cancel only dismisses. Any
     * exception, such as an empty ad list, is swallowed, so no dialog appears.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            try{
                // This local dialog shadows the AdvertisementDialog field, and the listener's
                // dismiss calls act on this local instance.
                HighExamEnrollDialog dialog=new HighExamEnrollDialog(HightScoreActivity.this,listDataAD.get(0).getAdImage());
                dialog.setOnDialogClickListener(new HighExamEnrollDialog.OnDialogClickListener() {
                    @Override
                    public void onCustomDialogOKClick() {
                        BaseGoActivity.getInstance().gotoActivity(
                                listDataAD.get(0).getAppModule(),
                                listDataAD.get(0).getLinkTitle(),
                                listDataAD.get(0).getAppParameter(),
                                listDataAD.get(0).getAppExtend(),
                                context);
                        dialog.dismiss();
                    }

                    @Override
                    public void onCustomDialogCancelClick() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }catch(Exception e){}
        }
    };
}
