/*
 * Shows saved history entries as rows and, on a tap, fetches the full result for that entry before
 * opening the matching result screen. getView binds each VolunteerAnalyzeOptionEntity into a row
 * obtained through ActionActivity, sets a badge from the kldm and pcdm codes, and attaches a
 * NoRepeatClickListener that calls getData. getData posts a Volley StringRequest whose action and
 * tag depend on type (0 or 1), and it shows the host BaseActivity's progress dialog. The response
 * callback parses the reply, then either starts the next activity or hands the failure to that
 * activity. The activity and type come only from the four-argument constructor, and getData
 * depends on both.
 */
package com.ralteto.flygaokao.exam.adapter;

import com.ralteto.flygaokao.AppConfig;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.BaseActivity;
import com.ralteto.flygaokao.exam.IntelligentAnalysis.VolunteerAnalysisReportActivity;
import com.ralteto.flygaokao.exam.VolunteerAnalyzeResultActivity;
import com.ralteto.flygaokao.exam.entity.VolunteerAnalyzeOptionEntity;
import com.ralteto.flygaokao.json.DefaultJson;
import com.ralteto.flygaokao.json.VolunteerAnalysisReportJson;
import com.ralteto.flygaokao.lectureroom.bean.StudentReckon;
import com.ralteto.flygaokao.view.ActionActivity;
import com.ralteto.flygaokao.view.NoRepeatClickListener;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RightHistoryAdapter extends BaseAdapter {

    private Context mContext;
    private BaseActivity activity;
    private StudentReckon student;

    private List<VolunteerAnalyzeOptionEntity> subjectData = new ArrayList<>();
    /**
     * 999 matches neither request kind. For this value getData adds no action and sets no tag, and
     * the response callback only hides the dialog.
     */
    private int type = 999;
    /**
     * Each of these strings serves both as the server action value and as the Volley tag, so
     * starting a request of one kind cancels any pending request of the same kind.
     */
    private final String GET_MyXYCPHistoryDetail = "getMyXYCPHistoryDetail";
    private final String GET_MyZYFXHistoryDetail = "getMyZYFXHistoryDetail";

    /**
     * Sets only the context; activity stays null and type stays 999. Rows must come from
     * setSubjectData, and getData needs the activity that only the other constructor sets.
     */
    public RightHistoryAdapter(Context context) {
        this.mContext = context;
    }

    public RightHistoryAdapter(BaseActivity activity, Context context, List<VolunteerAnalyzeOptionEntity> list, int type) {
        this.activity = activity;
        this.mContext = context;
        this.subjectData = list;
        this.type = type;
    }

    /**
     * Replaces the backing list by reference. getCount treats null as zero rows, while getItem and
     * getView index the list directly.
     */
    public void setSubjectData(List<VolunteerAnalyzeOptionEntity> list) {
        this.subjectData = list;
    }

    @Override
    public int getCount() {
        return subjectData != null ? subjectData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return subjectData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id follows the slot in the list, not the entity in
        // it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final VolunteerAnalyzeOptionEntity entity = subjectData.get(position);
        EverydayPennyHolder holder;
        if (convertView == null) {
            holder = new EverydayPennyHolder();
            // Child views are looked up through the ActionActivity helper. Its getView result
            // becomes the row, and the holder goes into that row's tag.
            ActionActivity actionActivity = new ActionActivity(mContext, R.layout.everyday_penny_subject_item, null);
            holder.layout_group = (LinearLayout) actionActivity.findViewById(R.id.layout_group);
            holder.subject_type = (TextView) actionActivity.findViewById(R.id.subject_type);
            holder.problem_title = (TextView) actionActivity.findViewById(R.id.problem_title);
            holder.right_text = (TextView) actionActivity.findViewById(R.id.right_text);
            convertView = actionActivity.getView();
            convertView.setTag(holder);
        } else {
            holder = (EverydayPennyHolder) convertView.getTag();
        }
        // kldm "1" gives the themed badge with 文, "2" gives the blue badge with 理, and any other
        // value clears both the background and the text so a recycled row keeps no old badge.
        if ("1".equals(entity.getKldm())) {
            holder.subject_type.setBackgroundResource(AppUtils.getViewColorResources());
            holder.subject_type.setText("文");
        } else if ("2".equals(entity.getKldm())) {
            holder.subject_type.setBackgroundResource(R.drawable.circular_bead_blue_key);
            holder.subject_type.setText("理");
        } else {
            holder.subject_type.setBackgroundResource(0);
            holder.subject_type.setText("");
        }
        // When pcdm is "1" or "2", the badge set above is overwritten with the batch name pcmc in
        // the same two colour schemes. For example, kldm "2" with pcdm "1" ends with the themed
        // background and the pcmc text, not 理.
        if ("1".equals(entity.getPcdm())) {
            holder.subject_type.setBackgroundResource(AppUtils.getViewColorResources());
            holder.subject_type.setText(entity.getPcmc());
        } else if ("2".equals(entity.getPcdm())) {
            holder.subject_type.setBackgroundResource(R.drawable.circular_bead_blue_key);
            holder.subject_type.setText(entity.getPcmc());
        }
        // The entry text is parsed as HTML, so markup in it is shown styled rather than as raw
        // tags.
        holder.problem_title.setText(Html.fromHtml(entity.getText()));
        holder.right_text.setText(entity.getCreateDate());

        // A fresh listener on each bind captures the current entity, so recycled rows request the
        // right entry.
        convertView.setOnClickListener(new NoRepeatClickListener() {
            @Override
            public void noRepeatClick(View v) {
                // Passes the adapter-wide type, so every row of one adapter issues the same kind
                // of request.
                getData(type, entity);
            }

        });

        return convertView;
    }

    public void setStudentReckon(StudentReckon student) {
        this.student = student;
    }

    /**
     * Shows the progress dialog first. Both the response callback, after its try/catch, and the
     * error callback hide it again.
     */
    public void getData(final int type, final VolunteerAnalyzeOptionEntity entity) {
        activity.showCustomProgrssDialog("正在加载,请稍后...");
        // Both request kinds post to the same URL and differ only in the action parameter.
        String strURL = AppUtils.getURL(mContext);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.logDebug("获取历史(志愿分析或学业)详细：" + response);
                        try {
                            // Type 0 parses a VolunteerAnalysisReportJson and, on success, passes
                            // its four sections as entity1 to entity4 to
                            // VolunteerAnalysisReportActivity.
                            if (type == 0) {//志愿分析
                                Gson gson = new Gson();
                                VolunteerAnalysisReportJson json = gson.fromJson(response, VolunteerAnalysisReportJson.class);
                                // The server message is toasted whether or not the call succeeded.
                                AppUtils.showToastMessage(mContext, json.getMessage());
                                if (json.isSuccess()) {
                                    Intent intent = new Intent(mContext, VolunteerAnalysisReportActivity.class);
                                    intent.putExtra("entity1",json.getBase());
                                    intent.putExtra("entity2",json.getBatch());
                                    intent.putExtra("entity3",json.getKaoShengQuXiang());
                                    intent.putExtra("entity4",json.getLuQuQingKuang());
                                    mContext.startActivity(intent);
                                } else {
                                    // An unsuccessful reply goes to the host activity's
                                    // handleJsonCode2 instead of opening a screen.
                                    activity.handleJsonCode2(json);
                                }

                            }  else if (type == 1) {
                                // Type 1 parses into DefaultJson only to read the success flag and
                                // the message. The raw response string itself goes to
                                // VolunteerAnalyzeResultActivity under "result".
                                Gson gson = new Gson();
                                DefaultJson json = gson.fromJson(response, DefaultJson.class);
                                AppUtils.showToastMessage(mContext, json.getMessage());
                                if (json.isSuccess()) {
                                    Intent intent = new Intent(mContext, VolunteerAnalyzeResultActivity.class);
                                    intent.putExtra("result", response);
                                    // The score is the text before the first '/', cut at '分'. For
                                    // example, "620分/..." gives value[0] "620分" and a score of
                                    // "620". An empty first part gives an empty score. A first
                                    // part without '分' makes substring throw, which the catch
                                    // below logs.
                                    String[] value = entity.getText().split("/");
                                    if (!"".equals(value[0])) {
                                        intent.putExtra("score", value[0].substring(0, value[0].indexOf("分")));
                                    } else {
                                        intent.putExtra("score", "");
                                    }
                                    // The subject extra mirrors the badge codes: "1" gives 文科, "2"
                                    // gives 理科, and anything else gives an empty string.
                                    if ("1".equals(entity.getKldm())) {
                                        intent.putExtra("subject", "文科");
                                    } else if ("2".equals(entity.getKldm())) {
                                        intent.putExtra("subject", "理科");
                                    } else {
                                        intent.putExtra("subject","");
                                    }
                                    // course carries the raw pcdm code, not the pcmc name shown in
                                    // the row.
                                    intent.putExtra("course", entity.getPcdm());
                                    mContext.startActivity(intent);

                                } else {
                                    activity.handleJsonCode2(json);
                                }
                            }
                        } catch (Exception e) {
                            // Any parse or extraction error is only logged. No screen opens, and
                            // the dialog is still hidden below.
                            e.printStackTrace();
                            LogUtils.logDebug("异常" + e.toString());
                        }
                        activity.hideCustomProgressDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures show the shared network error string instead of any
                        // server message.
                        String strError = activity.getResources().getString(R.string.network_error_toast);
                        ToastMessage.getInstance().showToast(mContext, strError);
                        activity.hideCustomProgressDialog();
                    }

                }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when building the POST body. It starts from the default
                // params, adds the action for this kind, then merges the entity's param string
                // through AppUtils.addParams.
                Map<String, String> map = AppUtils.getDefaultParams(mContext);
                if (type == 0) {
                    map.put("action", GET_MyXYCPHistoryDetail);//志愿分析
                } else if (type == 1) {
                    map.put("action", GET_MyZYFXHistoryDetail);
                }
                AppUtils.addParams(map, entity.getParam());
                AppUtils.printUrlWithParams(map, mContext);
                return map;
            }
        };
        // The tag is set and older requests with it are cancelled before the new one is added, so
        // the new request survives and repeated taps leave only the latest pending.
        if (type == 0) {
            stringRequest.setTag(GET_MyXYCPHistoryDetail);
            MyApplication.getHttpQueues().cancelAll(GET_MyXYCPHistoryDetail);
        } else if (type == 1) {
            stringRequest.setTag(GET_MyZYFXHistoryDetail);
            MyApplication.getHttpQueues().cancelAll(GET_MyZYFXHistoryDetail);
        }
        // Timeout and retry count come from AppConfig. With a backoff multiplier of 1.0, Volley
        // doubles the timeout on each retry, for example T, then 2T, then 4T.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppConfig.REQUEST_TIMEOUT, AppConfig.REQUEST_RETRIES, 1.0f));
        MyApplication.getHttpQueues().add(stringRequest);

    }

    /**
     * Row views cached in each row's tag so getView skips the lookups on reuse.
     */
    class EverydayPennyHolder {
        LinearLayout layout_group;
        TextView subject_type;
        TextView problem_title;
        TextView right_text;
    }

}
