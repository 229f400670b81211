/*
 * Runs the expert booking screen. It takes a list of expert entities from the launching intent and
 * fires two POST requests on the shared Volley queue. One loads bookable slots into a horizontal
 * list; the other loads preset questions, built as tappable rows that fill the text box. The slot
 * adapter's callback stores the chosen id and date in parmeid and pardate. Confirming requires
 * both and forwards them, the expert name and the typed text to SubmitorderActivity.
 */
package com.ralteto.flygaokao.exam;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.exam.adapter.AppointmentApdater;
import com.ralteto.flygaokao.exam.entity.AppointmentEntity;
import com.ralteto.flygaokao.exam.entity.AppointmentQuestionEntity;
import com.ralteto.flygaokao.exam.entity.ExpertAdviceDetailedEntity;
import com.ralteto.flygaokao.json.AppintmentJson;
import com.ralteto.flygaokao.json.AppoinmentQuestionJson;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.HorizontalListView;
import com.ralteto.flygaokao.view.ToastMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 专家预约
 */
public class AppointmentActivity extends SecondActivity implements View.OnClickListener{

    private LinearLayout  mAppointment_linear,mQUestion_appoin;
    private  CustomTitleBarBackControl appointment_titleBar;
    /**
     * Expert list from the intent; only element 0 is read, for the title, the account ID sent to
     * the server and the forwarded project name, so it must not be empty.
     */
    private List<ExpertAdviceDetailedEntity>entites=new ArrayList<>();
    private HorizontalListView Appoinhorizontallistview;
    private EditText mfeedContent;
    private Button mconfire_btn;
    /**
     * Slots from the last successful slot response, cleared and refilled each time and shared with
     * the adapter.
     */
    private  List<AppointmentEntity>entities=new ArrayList<>();
    private  AppointmentApdater adapter;
    private  List<AppointmentQuestionEntity>qustionentity=new ArrayList<>();
    /**
     * Kept as a field because queTionData reads the default question from the most recently parsed
     * response.
     */
    AppoinmentQuestionJson json;
    private final String GET_ZhuanJiaYuYueList="getZhuanJiaYuYueList";
    private final String GET_ZhuanJiaQuestion="getZhuanJiaQuestionList";
    private boolean  isFirst=true;
    /**
     * Both stay null until the slot adapter reports a choice; onClick treats either being null as
     * no booking yet.
     */
    String parmeid=null,pardate=null;
    /**
     * Question checkboxes in the same order as the rows, so a tap can reset every one before
     * marking the tapped one.
     */
    List<View>viewList=new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry a non-empty serialized list under "entity"; the cast is unchecked
        // and initView reads element 0.
        entites= (List<ExpertAdviceDetailedEntity>) getIntent().getExtras().getSerializable("entity");
        setContentView(R.layout.activity_appointment);
        initView();

    }

    private void initView() {
        mAppointment_linear= (LinearLayout) findViewById(R.id.Appointment_linear);
        mQUestion_appoin=(LinearLayout)findViewById(R.id.QUestion_appoin);
        mfeedContent=(EditText)findViewById(R.id.feedContent);
        appointment_titleBar= (CustomTitleBarBackControl) findViewById(R.id.appointment_titleBar);

        // An empty expert name leaves the layout's own title text in place.
        if (!"".equals(entites.get(0).getExpertName())){
            appointment_titleBar.setTitleBackTextViewText("向"+entites.get(0).getExpertName()+"预约");
           }
           appointment_titleBar.setOnTitleBarBackListenClick(this);
        mconfire_btn= (Button) findViewById(R.id.confire_btn);
        mconfire_btn.setBackgroundResource(AppUtils.getViewColorResources());
        mconfire_btn.setOnClickListener(this);
        Appoinhorizontallistview= (HorizontalListView) findViewById(R.id.Appoinhorizontallistview);
         // Both requests go out back to back and finish in either order; each response handler
         // calls hideLoading on its own.
         getZhuanJiaYuYueList();

         getZhuanJiaQUestion();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.confire_btn:// 确定
                // Only a slot chosen through the adapter callback sets these, so the order cannot
                // be submitted before one is picked.
                if(parmeid==null||pardate==null){
                    ToastMessage.getInstance().showToast(AppointmentActivity.this,"您还没有预约！");
                }else{
                    Intent intent=new Intent();
                    intent.putExtra("entity", (Serializable) entites);
                    intent.putExtra("date",pardate);
                    intent.putExtra("parmeid",parmeid);
                    intent.putExtra("project",entites.get(0).getExpertName());
                    // The text is the default question, the title of a tapped question, or
                    // whatever the user typed over either.
                    intent.putExtra("content",mfeedContent.getText().toString());
                    intent.setClass(AppointmentActivity.this,SubmitorderActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }
    /**
     * Posts to the app URL for the expert's bookable slots and, when any come back, binds them to
     * the horizontal list and shows its container.
     */
    private  void getZhuanJiaYuYueList(){
        final String deatilstrURL = AppUtils.getURL(context);
        StringRequest deatilstringRequest = new StringRequest(Request.Method.POST, deatilstrURL, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    LogUtils.logDebug("专家预约详细=" + response);
                    Gson gson = new Gson();
                    AppintmentJson Bean = gson.fromJson(response,AppintmentJson.class);
                    if (Bean.isSuccess()) {
                        entities.clear();
                        entities.addAll(Bean.getData());
                        // With an empty list no adapter is created, the container keeps its layout
                        // visibility and no slot can be chosen.
                        if (entities.size()>0){
                            adapter=new AppointmentApdater(AppointmentActivity.this,entities);
                            Appoinhorizontallistview.setAdapter(adapter);
                            mAppointment_linear.setVisibility(View.VISIBLE);
                            // Each slot pick overwrites the stored id and date, so only the last
                            // pick is submitted.
                            adapter.setClickChange(new AppointmentApdater.onClickChange() {
                                @Override
                                public void getId(String id, String pardates) {
                                    parmeid=id;
                                    pardate=pardates;
                                }
                            });
                        }
                    } else {
                        handleJsonCode(Bean);
                    }
                    // The server message is shown after both success and failure, once the list or
                    // error handling is done.
                    AppUtils.showToastMessage(AppointmentActivity.this, Bean.getMessage());
                }catch (Exception e){
                    // A malformed body, or a null parse result, throws inside this block; the
                    // trace is printed and hideLoading below still runs.
                    e.printStackTrace();
                }
                hideLoading();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastMessage.getInstance().showToast(AppointmentActivity.this, getResources().getString(R.string.network_error_toast));
                hideLoading();
            }
        }) {
            protected Map<String, String> getParams() {
                Map<String,String>map= AppUtils.getDefaultParams(AppointmentActivity.this);
                // With an empty account ID neither action nor accountID is added, so only the
                // default parameters are posted.
                if (!"".equals(entites.get(0).getAccountID())){
                    map.put("action", GET_ZhuanJiaYuYueList);
                    map.put("accountID", entites.get(0).getAccountID());
                }
                AppUtils.printUrlWithParams(map,context);
                return map;
            }
        };
        // The tag lets cancelAll drop any still-pending request of the same kind, so repeated
        // calls leave only the newest one queued.
        deatilstringRequest.setTag(GET_ZhuanJiaYuYueList);
        MyApplication.getHttpQueues().cancelAll(GET_ZhuanJiaYuYueList);
        MyApplication.getHttpQueues().add(deatilstringRequest);
    }

    /**专家问答*/
    private void getZhuanJiaQUestion() {
        final String Leveltr = AppUtils.getURL(context);
        StringRequest leverequest = new StringRequest(Request.Method.POST, Leveltr,   new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    LogUtils.logDebug("专家问题=" + response);
                    Gson gson = new Gson();
                    // Stored before queTionData runs, since that method reads the default question
                    // from this field.
                    json = gson.fromJson(response,AppoinmentQuestionJson.class);
                    if (json.isSuccess()) {
                        qustionentity.clear();
                        qustionentity.addAll(json.getData());
                        // An empty question list builds no rows and leaves the text box without
                        // the default question.
                        if (qustionentity.size() > 0) {
                            queTionData(qustionentity);
                        }
                    } else {
                        handleJsonCode(json);
                    }
                    AppUtils.showToastMessage(AppointmentActivity.this, json.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hideLoading();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastMessage.getInstance().showToast(AppointmentActivity.this, getResources().getString(R.string.network_error_toast));
                hideLoading();
            }
        }) {
            protected Map<String, String> getParams() {
                Map<String,String>map= AppUtils.getDefaultParams(AppointmentActivity.this);
                if (!"".equals(entites.get(0).getAccountID())){
                    map.put("action", GET_ZhuanJiaQuestion);
                    map.put("accountID", entites.get(0).getAccountID());
                }
                AppUtils.printUrlWithParams(map,context);
                return map;
            }
        };
        leverequest.setTag(GET_ZhuanJiaQuestion);
        MyApplication.getHttpQueues().cancelAll(GET_ZhuanJiaQuestion);
        MyApplication.getHttpQueues().add(leverequest);
    }
     /**
      * Rebuilds the question rows from the given list, prefills the text box, and makes each row a
      * single-choice selector that copies its title into the box.
      */
     private  void queTionData( final  List<AppointmentQuestionEntity>entity){
         mfeedContent.setText(json.getDefaultQuestion());
         mQUestion_appoin.removeAllViews();
        for (int i=0;i<entity.size();i++){
              // Inflated without a parent, so the row's layout parameters come from
              // mQUestion_appoin.addView below.
              View view= LayoutInflater.from(this).inflate(R.layout.appointmentquestion_item,null);
             TextView tv= (TextView) view.findViewById(R.id.question_tv);
             final  CheckBox checkBox= (CheckBox) view.findViewById(R.id.question_chebox);
             // The checkbox does not take taps itself; selection is shown by swapping its
             // background from the row's listener.
             checkBox.setClickable(false);
             tv.setText(entity.get(i).getTitle());
             // Inserting at i keeps checkbox index equal to question index for this pass.
             viewList.add(i,checkBox);
             mQUestion_appoin.addView(view);
            // Copies the loop index into a final local so each row's listener reads its own
            // question.
            final   int finalI = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Every checkbox is reset before the tapped one is marked; tapping the second
                    // of three rows resets all three, then marks the second.
                    for(int j=0;j<viewList.size();j++){
                        viewList.get(j).setBackgroundResource(R.drawable.submit_unselect);
                     }
                    checkBox.setBackgroundResource(R.drawable.submi_select);
                    mfeedContent.setText(entity.get(finalI).getTitle());
                    // Puts the cursor after the copied title so typing continues at the end.
                    mfeedContent.setSelection(entity.get(finalI).getTitle().length());

                }
            });
         }




     }
}
