/*
 * Lets the user pick phone contacts one at a time from the system contacts app and keeps each
 * contact's display name and phone number in a list shown in a ListView. The send button then
 * posts all the numbers in one share request. The add icon in the title bar starts ACTION_PICK.
 * onActivityResult looks up the returned contact id in the Contacts and Phone providers, appends a
 * name/tel map to contacts and rebuilds the adapter. The handler is given to that adapter. On a
 * CHOSE_CONTACTS message the handler refreshes the list and switches between the content layout
 * and the empty view, using the same rule as onResume. Leaving with contacts still in the list
 * asks for confirmation first.
 */
package com.ralteto.flygaokao.exam;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.exam.adapter.ChoaseContactsAdaptar;
import com.ralteto.flygaokao.json.DefaultJson;
import com.ralteto.flygaokao.view.CustomDialog;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class  ChooseContacts extends SecondActivity implements View.OnClickListener {
    private  LinearLayout mbigLayout;//内容
    private CustomTitleBarBackControl Chosecontacts_titleBar;
    private  ImageView  addView;
    /**
     * Used both as the request code for the contact picker and as the message code the handler
     * reacts to.
     */
    private final int CHOSE_CONTACTS=1;
    private  ListView mshow_Contacts;
    /**
     * Each entry is a map with the keys "name" and "tel", in the order the contacts were picked.
     * The list object itself is handed to every adapter built in onActivityResult.
     */
    private List<Map> contacts=new ArrayList<Map>();
    private  View mline;
    private Button  msend_btn;
    TextView ceshi;
    private  ChoaseContactsAdaptar adaptar;
    private View mno_Data;
    /**
     * Replaced by a fresh map for each picked contact, so each list entry is its own object and a
     * later pick does not overwrite an earlier entry.
     */
    Map<String,String> map=new HashMap<String ,String>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chosecontacts);
        super.onCreate(savedInstanceState);
        initView();
    }
    private void initView() {
        // Title-bar back presses come back to this activity and land in onLeftClick.
        Chosecontacts_titleBar= (CustomTitleBarBackControl) findViewById(R.id.Chosecontacts_titleBar);
        Chosecontacts_titleBar.setTitleBackTextViewText("选择联系人");
        Chosecontacts_titleBar.setOnTitleBarBackListenClick(this);
        mbigLayout= (LinearLayout) findViewById(R.id.Contentbig_layout);
        mno_Data= findViewById(R.id.no_Data);
        mshow_Contacts= (ListView) findViewById(R.id.show_Contacts);
        mline= findViewById(R.id.line);
        ceshi=new TextView(this);
        msend_btn= (Button) findViewById(R.id.send_btn);
        msend_btn.setBackgroundResource(AppUtils.getViewColorResources());
        msend_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appends every number with a trailing comma, so the numbers "111" and "222" give
                // "111,222,". The text is built in ceshi, which is never shown.
                ceshi.setText("");
                for (int i=0;i<contacts.size();i++){
                    ceshi.append(contacts.get(i).get("tel")+",");
                    LogUtils.logDebug(ceshi.getText().toString());
                }
                // Runs even when contacts is empty, in which case the mobile parameter is an empty
                // string.
                fechData(ceshi.getText().toString());
            }
        });
        // The add icon is built in code and placed in the title bar's right-hand group. Its clicks
        // go to onClick, which opens the contact picker.
        addView=new ImageView(this);
        addView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        //设置图片
        addView.setImageResource(R.drawable.add);
        //设置内边距
        addView.setPadding(0, 8, 15, 5);
        addView.setOnClickListener(this);
        Chosecontacts_titleBar.addRightGroupView(addView);
    }
    @Override
    protected void onResume() {
        // Android delivers onActivityResult before onResume, so a contact picked just now is
        // already counted when this check runs.
        if (contacts.size()>0){
            mbigLayout.setVisibility(View.VISIBLE);
            mno_Data.setVisibility(View.GONE);
        }else {
            mno_Data.setVisibility(View.VISIBLE);
            mbigLayout.setVisibility(View.GONE);
        }
        super.onResume();
    }
    private  Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Only CHOSE_CONTACTS is handled; any other message code falls through to the default
            // handling.
            switch (msg.what){
                case CHOSE_CONTACTS:
                    adaptar.notifyDataSetChanged();
                    if(contacts.size()>0){
                        mbigLayout.setVisibility(View.VISIBLE);
                        mno_Data.setVisibility(View.GONE);
                    }else{
                        mno_Data.setVisibility(View.VISIBLE);
                        mbigLayout.setVisibility(View.GONE);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same path as the title-bar back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // super is not called, so the default back action cannot finish the activity;
            // onLeftClick alone decides whether to leave.
            onLeftClick();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLeftClick() {
            // With at least one picked contact a confirmation dialog appears: OK finishes the
            // activity and Cancel only dismisses the dialog. With an empty list the activity
            // finishes at once.
            if (contacts.size()>0){
                final CustomDialog customAlertDialog = new CustomDialog(ChooseContacts.this, "提示", "尚未分享，您确定要退出吗？", "取消", "确定");
                customAlertDialog.setOnDialogClickListener(new CustomDialog.OnDialogClickListener() {
                    @Override
                    public void onCustomDialogOKClick() {
                        customAlertDialog.dismiss();
                        ChooseContacts.this.finish();
                    }

                    @Override
                    public void onCustomDialogCancelClick() {
                        customAlertDialog.dismiss();
                    }
                });
                customAlertDialog.show();
            }else {
                this.finish();
            }
    }

    @Override
    public void onClick(View v) {
      addressBook();
    }

    /**
     * The picker returns a content URI for the chosen contact, and onActivityResult reads the
     * contact id from it.
     */
    public void addressBook() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, CHOSE_CONTACTS);
    }
    /**
     * param is the comma-joined number string built by the send button. It is posted with the
     * default parameters plus action "doShareMessage". On a success flag a toast appears;
     * otherwise the result goes to handleJsonCode and the server message is shown. Parse
     * exceptions are only printed.
     */
    private void fechData(final String param) {
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Gson gson = new Gson();
                    DefaultJson mDefaultJson = gson.fromJson(response,
                            DefaultJson.class);
                    if (mDefaultJson.isSuccess()) {
                        ToastMessage.getInstance().showToast(ChooseContacts.this, "分享成功");
                    } else {
                        handleJsonCode(mDefaultJson);
                        AppUtils.showToastMessage(ChooseContacts.this, mDefaultJson.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastMessage.getInstance().showToast(ChooseContacts.this, getResources().getString(R.string.network_error_toast));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params =  AppUtils.getDefaultParams(ChooseContacts.this);
                params.put("action", "doShareMessage");
                params.put("mobile",param);
                AppUtils.printUrlWithParams(params, context);
                return params;
            }
        };
        // All pending requests with this tag are cancelled before the new one is queued, so
        // repeated taps on send leave only the latest share in flight.
        stringRequest.setTag("COMMON_URLmiddlescore");
        MyApplication.getHttpQueues().cancelAll("COMMON_URLmiddlescore");
        MyApplication.getHttpQueues().add(stringRequest);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CHOSE_CONTACTS:
                if (data != null) {
                    try {
                        Uri result = data.getData();
                        String contactId = result.getLastPathSegment();
                        String name = "";
                        String telphone = "";
                        String[] projection = {
                                ContactsContract.Contacts._ID,
                                ContactsContract.Contacts.DISPLAY_NAME
                        };
                        // If no row matches, name stays "".
                        Cursor cursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, projection, ContactsContract.Contacts._ID + " = ?", new String[]{contactId}, null);
                        if (cursor.moveToFirst()) {
                            name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                            cursor.close();
                        }
                        String[] projections = {
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                                ContactsContract.CommonDataKinds.Phone.NUMBER
                        };
                        // Only the first phone row is read. A contact with several numbers
                        // contributes one of them, and a contact with no number is still added
                        // with tel "".
                        Cursor mcursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projections, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
                        if (mcursor.moveToFirst()) {
                            telphone = mcursor.getString(mcursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        }
                        mcursor.close();
                        map=null;
                        map = new HashMap<String, String>();
                        map.put("name", name);
                        map.put("tel", telphone);
                        contacts.add(map);
                        // A new adapter over the same contacts list is built and attached on each
                        // pick.
                        adaptar = new ChoaseContactsAdaptar(ChooseContacts.this, contacts, handler);
                        mshow_Contacts.setAdapter(adaptar);
                    }catch (Exception e){
                        // Any exception here, for example a result without a URI, is logged and
                        // the list is left unchanged.
                        LogUtils.logDebug("选择联系人异常"+e.toString());
                    }
                }
                break;
        }
    }
}
