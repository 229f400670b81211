/*
 * Lets the user pick four search filters (year, kelei, pici, xingzhi) and type a school query,
 * then opens ToudanginstitutionsDetails with them. Each picker row posts a request to the shared
 * Volley queue; on success it builds a ChooseShowDialog from the returned list and hands it the
 * activity's handler plus a type constant. The handler accepts Messages whose what is one of those
 * constants and whose obj is a Bundle with "value" and "id". It shows "value" in the matching
 * label and keeps "id" in a String field. The search button copies those four fields and the query
 * into the Intent.
 */
package com.ralteto.flygaokao.exam;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.BaseActivity;
import com.ralteto.flygaokao.exam.entity.ScienceEntity;
import com.ralteto.flygaokao.json.ScienceJson;
import com.ralteto.flygaokao.my.Entity.ClassEntity;
import com.ralteto.flygaokao.my.json.ClassJson;
import com.ralteto.flygaokao.view.ChooseShowDialog;
import com.ralteto.flygaokao.view.NoRepeatClickListener;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ToudanginstitutionsActivity extends BaseActivity {

    private TextView mShowToudangYear;
    private LinearLayout mtoudangChooseYear;
    /**
     * Year options from the last successful getYear response; replaced as a whole each time.
     */
    private List<ClassEntity> entities = new ArrayList<>();
    /**
     * Options from the last successful kelei, pici or xingzhi response; all three pickers
     * overwrite this one list.
     */
    private List<ScienceEntity> scienceEntities= new ArrayList<>();
    /**
     * Latest picker created; a failed response dismisses it if one exists.
     */
    private ChooseShowDialog dialog;
    private TextView mShowToudangKelei;
    private LinearLayout ChooseScienceclass;
    private TextView mShowToudangPici;
    private LinearLayout mChooseBatch;
    private TextView mShowToudangXingzhi;
    private LinearLayout mTouDangChooseXingzhi;
    private EditText mShowToudangSchool;
    private Button mselect_Btn;
    private TextView mshuoming;
    /**
     * Server ids of the chosen filters, written only by the handler; each stays an empty string
     * until a pick is made and is sent as it is.
     */
    private String year="";
    private String kelei="";
    private String pici="";
    private String xingzhi="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toudanginstitutions);
        initView();
    }

    /**
     * Binds the labels and query box, then connects each picker row to its fetch and the button to
     * the details screen.
     */
    private void initView() {
        mShowToudangYear = (TextView) findViewById(R.id.showTouDangYear);
        mShowToudangKelei = (TextView) findViewById(R.id.ShowToudangKelei);
        mShowToudangPici = (TextView) findViewById(R.id.ShowToudangPici);
        mShowToudangXingzhi = (TextView) findViewById(R.id.ShowToudangXingzhi);
        mShowToudangSchool = (EditText) findViewById(R.id.EditTouDangSchool);
        mshuoming = (TextView) findViewById(R.id.shuoming);
        mtoudangChooseYear = (LinearLayout) findViewById(R.id.toudangChooseYear);
        mtoudangChooseYear.setOnClickListener(new NoRepeatClickListener() {
            @Override
            public void noRepeatClick(View v) {
                fechClass();
            }
        });
        ChooseScienceclass = (LinearLayout) findViewById(R.id.ChooseScienceclass);
        ChooseScienceclass.setOnClickListener(new NoRepeatClickListener() {
            @Override
            public void noRepeatClick(View v) {
                fechScience();
            }
        });
        mChooseBatch = (LinearLayout) findViewById(R.id.ChooseBatch);
        mChooseBatch.setOnClickListener(new NoRepeatClickListener() {
            @Override
            public void noRepeatClick(View v) {
                // Pici and xingzhi share fechBatch; only the action name and the dialog type
                // differ, and that type is what the handler later matches on.
                fechBatch("getGaoKaoChaXunPiCi",ChooseShowDialog.CHOOSEPICI);
            }
        });
        mTouDangChooseXingzhi = (LinearLayout) findViewById(R.id.TouDangChooseXingzhi);
        mTouDangChooseXingzhi.setOnClickListener(new NoRepeatClickListener() {
            @Override
            public void noRepeatClick(View v) {
                fechBatch("getGaoKaoChaXunXingZhi",ChooseShowDialog.CHOOSEXINGZHI);
            }
        });
        mselect_Btn = (Button) findViewById(R.id.select_Btn);
        mselect_Btn.setBackgroundResource(AppUtils.getViewColorResources());
        mselect_Btn.setOnClickListener(new NoRepeatClickListener() {
            @Override
            public void noRepeatClick(View v) {
            Intent intent=new Intent();
            // The details screen reads "true": with "1" it sends all four filters and the query
            // text, with "0" only the query text.
            intent.putExtra("true","1");
            intent.putExtra("year",year);
                intent.putExtra("keLei",kelei);
                intent.putExtra("piCi",pici);
                intent.putExtra("xingZhi",xingzhi);
                // The query is read when the button is tapped, so edits up to that moment are
                // included.
                intent.putExtra("queryText",mShowToudangSchool.getText().toString());
               intent.setClass(ToudanginstitutionsActivity.this,ToudanginstitutionsDetails.class);
                startActivity(intent);

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Built in a field initializer while the activity is constructed on the main thread, so
     * handleMessage runs on that thread and may update views directly.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what== ChooseShowDialog.CHOOSEYEAR){
                Bundle bundle=new Bundle();
                bundle=(Bundle)msg.obj;
                // Concatenating with "" turns a missing "value" into the text "null" rather than
                // throwing.
                mShowToudangYear.setText(""+bundle.getString("value"));
                // The stored id, not the shown label, is what the search sends; for example a pick
                // with value "2019" and id "7" sends year=7.
                year=bundle.getString("id");
            }
            if(msg.what==ChooseShowDialog.CHOOSEKELEI){
                Bundle bundle=new Bundle();
                bundle=(Bundle)msg.obj;
                mShowToudangKelei.setText(""+bundle.getString("value"));
                kelei=bundle.getString("id");
            }
            if(msg.what==ChooseShowDialog.CHOOSEPICI){
                Bundle bundle=new Bundle();
                bundle=(Bundle)msg.obj;
                mShowToudangPici.setText(""+bundle.getString("value"));
                pici=bundle.getString("id");
            }
            if(msg.what==ChooseShowDialog.CHOOSEXINGZHI){
                Bundle bundle=new Bundle();
                bundle=(Bundle)msg.obj;
                mShowToudangXingzhi.setText(""+bundle.getString("value"));
                xingzhi=bundle.getString("id");
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Fetches the option list named by action and opens a picker tagged with type; the reply is
     * parsed as ScienceJson, the same shape as the kelei list.
     */
    private void fechBatch(String action, final int type){
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Gson gson = new Gson();
                            ScienceJson json = gson.fromJson(response, ScienceJson.class);
                            if (json.isSuccess()) {
                                scienceEntities = json.getData();
                                    // A new dialog is created on every success and the field keeps
                                    // only the latest.
                                    dialog = new ChooseShowDialog(ToudanginstitutionsActivity.this, scienceEntities,handler,type);
                                    dialog.show();

                            } else {
                                // On a failure code any earlier picker is closed before the base
                                // class handles the code.
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                handleJsonCode(json);
                            }
                            // The server message is toasted after both success and failure codes.
                            AppUtils.showToastMessage(ToudanginstitutionsActivity.this, json.getMessage());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network and HTTP errors show only the generic toast; the current dialog is left
                // as it is.
                ToastMessage.getInstance().showToast(ToudanginstitutionsActivity.this, getString(R.string.network_error_toast));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the POST body: the default parameters plus
                // the action.
                Map<String, String> map = AppUtils.getDefaultParams(ToudanginstitutionsActivity.this);
                map.put("action", action);
                AppUtils.printUrlWithParams(map, context);
                return map;

            }

        };
        // Kelei, pici and xingzhi requests share this tag, so opening one of them cancels a reply
        // still pending for another; the year picker uses its own tag.
        stringRequest.setTag("COMMON_URLchosescience");
        MyApplication.getHttpQueues().cancelAll("COMMON_URLchosescience");
        MyApplication.getHttpQueues().add(stringRequest);

    }

    /**
     * Same flow as fechBatch with the action and dialog type fixed to kelei; on failure the code
     * is handled before the dialog is dismissed.
     */
    private void fechScience() {
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Gson gson = new Gson();
                            ScienceJson json = gson.fromJson(response, ScienceJson.class);
                            if (json.isSuccess()) {
                                scienceEntities = json.getData();
                                    dialog = new ChooseShowDialog(ToudanginstitutionsActivity.this, scienceEntities,handler,ChooseShowDialog.CHOOSEKELEI);
                                    dialog.show();
                            } else {
                                handleJsonCode(json);
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                            AppUtils.showToastMessage(ToudanginstitutionsActivity.this, json.getMessage());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }


                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastMessage.getInstance().showToast(ToudanginstitutionsActivity.this, getString(R.string.network_error_toast));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(ToudanginstitutionsActivity.this);
                map.put("action", "getGaoKaoChaXunKeLei");
                AppUtils.printUrlWithParams(map, context);
                return map;

            }

        };
        stringRequest.setTag("COMMON_URLchosescience");
        MyApplication.getHttpQueues().cancelAll("COMMON_URLchosescience");
        MyApplication.getHttpQueues().add(stringRequest);
    }

    /**
     * Loads the year list as ClassJson; the dialog uses the constructor that takes the list, then
     * the type, then the handler.
     */
    private void fechClass() {
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Gson gson = new Gson();
                            ClassJson json = gson.fromJson(response, ClassJson.class);
                            if (json.isSuccess()) {
                                entities = json.getData();
                                // An empty year list opens no dialog; only the server message is
                                // toasted.
                                if (entities.size() > 0) {
                                    dialog = new ChooseShowDialog(ToudanginstitutionsActivity.this, entities,
                                            ChooseShowDialog.CHOOSEYEAR,handler);
                                    dialog.show();
                                }
                            } else {
                                handleJsonCode(json);
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                            AppUtils.showToastMessage(ToudanginstitutionsActivity.this, json.getMessage());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }


                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastMessage.getInstance().showToast(ToudanginstitutionsActivity.this, getString(R.string.network_error_toast));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(ToudanginstitutionsActivity.this);
                map.put("action", "getYear");
                AppUtils.printUrlWithParams(map, context);
                return map;

            }

        };
        // A separate tag from the other three pickers, so a pending year request is cancelled only
        // by another year request.
        stringRequest.setTag("COMMON_URLchoseclass");
        MyApplication.getHttpQueues().cancelAll("COMMON_URLchoseclass");
        MyApplication.getHttpQueues().add(stringRequest);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
