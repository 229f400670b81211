/*
 * Searches topics by the text typed into a field and lists the pages of results, with a dropdown
 * of past searches. Typing two or more characters, pressing the search button, pulling the list
 * and picking a history entry each call getTalkList, which posts a Volley request tagged with the
 * action name so that a new request cancels the one in flight. The response fills the entity list
 * the adapter shows, and the last row's date is stored in lastValue as the cursor for the next
 * pull-up page. Past searches are kept in SharedPreferences as a JSON array: setvalue writes it,
 * and getValue reads it into getvalue, which the history popup lists. The isshow flag links a
 * history pick to closing the popup when that pick's results arrive.
 */
package com.ralteto.flygaokao.goToCollege;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.chooseAddress.Util;
import com.ralteto.flygaokao.exam.adapter.ExperAdviceFieldAdapter;
import com.ralteto.flygaokao.exam.entity.AdmissionEntity;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.goToCollege.adapter.GotoCollageSeachAdapter;
import com.ralteto.flygaokao.json.ExamNewsJson;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.NoneDataView;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class GoToCollageSearchActivity extends SecondActivity implements View.OnClickListener {
    /**
     * 自定义标题栏
     */
    private CustomTitleBarBackControl titleBarBackControl;

    private PullToRefreshListView mGotoCollegeShow;
    private int pageIndex = 1;
    private NoneDataView no_Data;
    /**
     * Result rows shown by the adapter. A fresh search clears it and a load-more appends to it, so
     * it holds only rows for the current query.
     */
    List<InformationEntity> entity = new ArrayList<InformationEntity>();
    /**
     * Used both as the server action name and as the Volley tag, which lets each new search and an
     * emptied input cancel the pending request.
     */
    private final String getTalkList = "getTalkList";
    GotoCollageSeachAdapter adapter;
    /**
     * Paging cursor holding the last date of the last loaded row. It is sent only with load-more
     * requests.
     */
    String lastValue = "";
    LinearLayout mLineart_search;
    private ImageView msearch_btn;
    private EditText msearch_input;
    View mview_search;
    ImageView mgotoSearch_Image;
    String type = "";
    private DisplayMetrics metric;
    /**
     * Set when a history entry is picked. The next parsed response reads it to close the popup or
     * to toast that nothing was found, then clears it.
     */
    public boolean isshow;
    LinearLayout msearch_listview;
    Dialog progressDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must run after setContentView, because all of its findViewById calls look in
        // this layout.
        setContentView(R.layout.activity_gotocollagesearch);
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the popup from outliving the activity window it is anchored to.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        super.onDestroy();
    }

    private void initView() {
        metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        LogUtils.logDebug(metric.widthPixels + "kuandu");
        // One loading dialog is made here. Picking a history entry replaces it with a new one,
        // which the responses then dismiss.
        progressDialog = Util.createLoadingDialog(GoToCollageSearchActivity.this, "请稍等...", true, 0);
        titleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.gotocollege_titleBar);
        // The activity is also the title bar's click listener, and its onClick does not check
        // which view was clicked.
        titleBarBackControl.setOnTitleBarBackListenClick(this);
        titleBarBackControl.setTitleBackTextViewText("搜索");
        no_Data = (NoneDataView) findViewById(R.id.no_Data);
        mGotoCollegeShow = (PullToRefreshListView) findViewById(R.id.gotocollegeShow);
        // BOTH lets a pull down reload the first page and a pull up fetch the next one.
        mGotoCollegeShow.setMode(PullToRefreshBase.Mode.BOTH);
        msearch_btn = (ImageView) findViewById(R.id.search_btn);
        mLineart_search = (LinearLayout) findViewById(R.id.Lineart_search);
        msearch_btn.setOnClickListener(this);
        msearch_input = (EditText) findViewById(R.id.search_input);
        mview_search = findViewById(R.id.view_search);
        mgotoSearch_Image = (ImageView) findViewById(R.id.gotoSearch_Image);
        msearch_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the field toggles the history popup: it closes an open popup, or opens
                // it when saved searches exist.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                } else {
                    if (getvalue.size() > 0) showHistory();
                }
            }
        });
        msearch_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change that leaves two or more characters fires a search. getTalkList
                // cancels the previous request by tag, so only results for the latest text arrive.
                if (s.length() >= 2) {
                    getTalkList(false, s.toString());
                }
                // Emptying the field drops any pending request and clears the list. A single
                // character leaves the list as it is.
                if (s.length() == 0) {
                    MyApplication.getHttpQueues().cancelAll(getTalkList);
                    entity.clear();
                    adapter.notifyDataSetChanged();
                }

                // Kept so the pull-to-refresh task can search the current text.
                inputtext = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        adapter = new GotoCollageSeachAdapter(this, entity);
        ListView listView = mGotoCollegeShow.getRefreshableView();
        listView.setAdapter(adapter);
        mGotoCollegeShow.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetDataTask(false).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetDataTask(true).execute();
            }
        });

    }

    /**
     * Runs nothing in the background. onPreExecute queues the Volley request on the UI thread, and
     * doInBackground returns an empty array at once.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {
        private boolean isMore = false;
        public GetDataTask(boolean isMore) {
            this.isMore = isMore;
        }
        @Override
        protected String[] doInBackground(Void... params) {
            return new String[0];
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A pull down passes isMore false, which resets the list and cursor. A pull up passes
            // true to append the page after lastValue.
            if (!isMore) {
                getTalkList(false, inputtext);
            } else {
                getTalkList(true, inputtext);

            }
        }
    }

    @Override
    public void onClick(View v) {
        // The query is trimmed, but the untrimmed text is what gets saved to history. The final
        // getValue reloads getvalue from storage after the save.
        if (!TextUtils.isEmpty(msearch_input.getText().toString())) {
            getTalkList(false, (msearch_input.getText().toString()).trim());
            setvalue(msearch_input.getText().toString());
            getValue();
        }
    }

    /**
     * 获取话题搜索列表
     *
     * @param isMore
     */
    public void getTalkList(final boolean isMore, final String searchtext) {
        no_Data.setReloadBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    LogUtils.logDebug("话题搜索列表" + response);
                    Gson gson = new Gson();
                    ExamNewsJson json = gson.fromJson(response, ExamNewsJson.class);
                    // On failure the list is left as it is, and handleJsonCode deals with the
                    // response.
                    if (json.isSuccess()) {
                        // A fresh search replaces the rows, while a load-more keeps them and
                        // appends the new page.
                        if (!isMore) {
                            entity.clear();
                            lastValue = "";
                        }
                        entity.addAll(json.getData());
                        // Without a pending history pick, the list is refreshed here. With one,
                        // the branches below handle the refresh and the popup.
                        if (!isshow) {
                            adapter.notifyDataSetChanged();
                        }
                        if (entity.size() > 0) {
                            // For example, if the last row of the page has date D, the next
                            // pull-up sends lastValue D and asks for the rows after it.
                            lastValue = entity.get(entity.size() - 1).getLastDate();
                            if (isshow) {
                                adapter.notifyDataSetChanged();
                                if (popupWindow != null) {
                                    popupWindow.dismiss();
                                }
                                isshow = false;
                            }

                        } else {
                            if (isshow) {
                                isshow = false;
                                ToastMessage.getInstance().showToast(GoToCollageSearchActivity.this, "未找到该话题！");

                            }
                        }
                    } else {
                        handleJsonCode(json);
                    }
                    // The dialog is dismissed on each parsed response, and the server's message is
                    // toasted whether or not the request succeeded.
                    progressDialog.dismiss();
                    AppUtils.showToastMessage(GoToCollageSearchActivity.this, json.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    isshow = false;
                }
                // The refresh spinner is stopped on every outcome so that the list can be pulled
                // again.
                mGotoCollegeShow.onRefreshComplete();
                hideLoading();
                // isHaveData is skipped only while isshow is still set, which happens when the
                // response failed.
                if (!isshow) {
                    isHaveData(entity.size() > 0);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error keeps the current rows and only updates the empty-state view
                // from them.
                mGotoCollegeShow.onRefreshComplete();
                progressDialog.dismiss();
                hideLoading();
                isHaveData(entity.size() > 0);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(GoToCollageSearchActivity.this);
                map.put("action", getTalkList);
                // A fresh search sends an empty cursor so the server returns the first page. A
                // load-more sends the cursor that onResponse stored.
                map.put("universityID", "");
                map.put("topicType", "0");
                map.put("returnType", "0");
                map.put("lastValue", isMore ? lastValue : "");
                map.put("queryText", searchtext);
                AppUtils.printUrlWithParams(map, GoToCollageSearchActivity.this.context);
                return map;

            }
        };
        stringRequest.setTag(getTalkList);
        // Cancelling by tag before adding keeps at most one search request in flight.
        MyApplication.getHttpQueues().cancelAll(getTalkList);
        MyApplication.getHttpQueues().add(stringRequest);
    }
    /**
     * Latest input text. It is set on each text change and read by the refresh task.
     */
    String inputtext = "";
    List<String> listString = new ArrayList<>();
    /**
     * The open history popup, or null. The dismiss listener resets it to null, and the toggles
     * test it to know whether the popup is showing.
     */
    PopupWindow popupWindow = null;
    List<AdmissionEntity> entities = new ArrayList<AdmissionEntity>();
    List<String> stringList = new ArrayList<>();

    private void setvalue(String value) {
        //如果重复了就不在添加
        issame = false;
        stringList.clear();
        // getValue returns getvalue itself, so stringList and getvalue become one list. Adding
        // here therefore also updates the popup's data.
        stringList = getValue();
        LogUtils.logDebug(stringList.toString() + "得到之前的");
        // Exact-match check: a value already saved is not added again and keeps its place, while a
        // new value goes to the front.
        for (int i = 0; i < stringList.size(); i++) {
            if (value.equals(stringList.get(i))) {
                issame = true;
                break;
            }
        }
        if (!issame) {
            stringList.add(0, value);
        }
        LogUtils.logDebug(issame + "");
        SharedPreferences mySharedPreferences = getSharedPreferences("mysearch", Activity.MODE_PRIVATE);
        // 实例化SharedPreferences.Editor对象（第二步）
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        // 用putString的方法保存数据
        LogUtils.logDebug("存進來" + stringList.toString());
        // The history is saved as a JSON array. For example, saving "数学" and then "物理" stores
        // ["物理","数学"], which getValue reads back with JSONArray.
        editor.putString("value", new JSONArray(stringList).toString());

        // 提交数据存入到xml文件中
        editor.commit();
    }

    /**
     * In-memory copy of the saved history, shared with the popup adapter. getValue refills it in
     * place instead of replacing it, so the adapter keeps the same list.
     */
    List<String> getvalue = new ArrayList<>();

    private List<String> getValue() {
        SharedPreferences mySharedPreferences = getSharedPreferences("mysearch", Activity.MODE_PRIVATE);
        // 使用getString方法获得value，第一个参数为key，第二个参数是value的默认值
        String value = mySharedPreferences.getString("value", "");
        LogUtils.logDebug(value + "取得之");
        try {
            // When nothing is saved, the default is not a JSON array, so the parse throws. The
            // catch logs it and leaves getvalue as it was.
            JSONArray jsonArray = new JSONArray(value);
            getvalue.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                getvalue.add(jsonArray.getString(i));
            }
            LogUtils.logDebug(getvalue.toString() + "取值");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getvalue;
    }

    boolean issame = false;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each time the window regains focus and history exists, the popup is toggled the same way
        // as tapping the field: closed if open, otherwise shown.
        if (hasFocus) {
            if (getValue().size() > 0) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                } else {
                    if (getvalue.size() > 0) showHistory();
                }
            }
        }
    }

    private void showHistory() {
        View contentView = LayoutInflater.from(GoToCollageSearchActivity.this).inflate(R.layout.experadvice_listview, null);
        msearch_listview = (LinearLayout) contentView.findViewById(R.id.search_listview);
        TextView mclear_history = (TextView) contentView.findViewById(R.id.clear_history);
        ListView listView = (ListView) contentView.findViewById(R.id.exper_listview);
        ExperAdviceFieldAdapter adviceFieldAdapter = new ExperAdviceFieldAdapter(GoToCollageSearchActivity.this, getvalue);
        listView.setAdapter(adviceFieldAdapter);
        adviceFieldAdapter.setOncli(new ExperAdviceFieldAdapter.onSearchClickListent() {
            @Override
            public void click(String value) {
                // A fresh loading dialog is shown for the pick, and the response dismisses it.
                progressDialog = Util.createLoadingDialog(GoToCollageSearchActivity.this, "请稍等...", true, 0);
                progressDialog.show();
                // Setting the text fires onTextChanged, which starts the search from two
                // characters on; a shorter entry is searched here. isshow lets that response
                // close the popup.
                msearch_input.setText(value);
                if (value.length() < 2) getTalkList(false, value);
                msearch_input.setSelection(value.length());
                // Setting the flag after the request is queued still works, because Volley
                // delivers the response later on the main thread.
                isshow = true;
            }
        });
        mclear_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences mySharedPreferences = getSharedPreferences("mysearch", Activity.MODE_PRIVATE);
                // 实例化SharedPreferences.Editor对象（第二步）
                SharedPreferences.Editor editor = mySharedPreferences.edit();
                // Clears every key in the mysearch file, then empties getvalue so the toggles do
                // not reopen an empty popup.
                editor.clear().commit();
                popupWindow.dismiss();
                getvalue.clear();
                ToastMessage.getInstance().showToast(GoToCollageSearchActivity.this, "清除成功！");
            }
        });
        // The popup is not focusable, so the keyboard stays on the search field. With a background
        // set, touches outside close it.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.Animation);
        popupWindow.showAsDropDown(mview_search);
        // The image is visible only while the popup is open, and the dismiss listener hides it
        // again.
        mgotoSearch_Image.setVisibility(View.VISIBLE);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mgotoSearch_Image.setVisibility(View.GONE);
                popupWindow = null;
            }
        });
        // For example, with 6 or more saved searches on a screen 1920 pixels high, the list is
        // held to 640 pixels. With 5 or fewer it wraps its content.
        if (getvalue.size() > 5) {
            listView.getLayoutParams().height = metric.heightPixels / 3;
        }
    }
}
