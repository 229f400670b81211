/*
 * Shows one university's consulting page. The university is taken from the InformationEntity in
 * the launching intent. On resume, two POST requests run. One fills the university header and
 * consult list. The other fetches the teacher chat group and teacher flags. bindData copies the
 * first returned university into the header and enables the four action buttons only when its
 * consult flag is "1". onClick then opens details, dials after confirmation, shows a sign-up form,
 * or starts a group chat. The chat path depends on emGroup and members from the teacher request;
 * until that reply arrives, it only shows a wait toast.
 */
package com.ralteto.flygaokao.exam.informationService.CollegeCounseling;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralteto.flygaokao.AppConfig;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.BaseGoActivity;
import com.ralteto.flygaokao.DemoHelper;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.communication.ChatActivity;
import com.ralteto.flygaokao.db.UserCtr;
import com.ralteto.flygaokao.easeui.bean.EMGroupTeacher;
import com.ralteto.flygaokao.exam.adapter.UniversityConsultingAdapter;
import com.ralteto.flygaokao.exam.chooseUniversity.UniversityDetailsActivity;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.exam.entity.InformationTagEntity;
import com.ralteto.flygaokao.exam.entity.UniversityDetailsEntity;
import com.ralteto.flygaokao.json.UniversityDetailJson;
import com.ralteto.flygaokao.view.ActionActivity;
import com.ralteto.flygaokao.view.CustomDialog;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.MyAlertDialog;
import com.ralteto.flygaokao.view.TagTextView;
import com.ralteto.flygaokao.view.ToastMessage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//大学页面
public class UniversityConsultingActivity extends SecondActivity implements View.OnClickListener {
    /**
     * Action buttons: map, consult, call and sign. initView registers them but leaves them
     * unclickable, and bindData switches them on or off together.
     */
    private TextView universityConsulting_call;
    private TextView universityConsulting_consulting;
    private TextView universityConsulting_sign;
    private TextView universityConsulting_map;

    public CustomTitleBarBackControl customTitleBarBackControl;
    private PullToRefreshListView universityConsulting_list;
    private TextView universityConsulting_title;
    private LinearLayout universityConsulting_tag;
    private TextView universityConsulting_more;
    private TextView universityConsulting_content;
    private ImageView universityConsulting_IMG;
    private UniversityConsultingAdapter adapter;
    /**
     * Backing list of the adapter. Replies clear and refill this same instance rather than
     * replacing it, so the adapter keeps seeing the current rows.
     */
    private List<InformationTagEntity> informationEntities = new ArrayList<>();
    /**
     * Replaced in onCreate by the intent extra. Its item ID is sent as universityID by all three
     * requests, and its title names the page and any new chat group.
     */
    private InformationEntity entity = new InformationEntity();
    /**
     * Request tag, used to cancel any pending detail request before a new one is queued.
     */
    private static final String GET_UniversityConsultDetail = "getUniversityConsultDetail";
    /**
     * University records from the detail reply; only element 0 is ever read.
     */
    private List<UniversityDetailsEntity> entities = new ArrayList<>();
    /**
     * Makes the first onResume load data. Later resumes reload only when AppConfig.isPopUpClick
     * has been set.
     */
    private boolean isFirst = true;
    Context context;
    CustomDialog customDialog;
    /**
     * Last parsed teacher reply. It stays null until selectTeacher gets an answer, which is what
     * initAcademyConsult checks before starting a chat.
     */
    private EMGroupTeacher emGroup;
    /**
     * Teacher flags, replaced only when the teacher reply reports success.
     */
    private List<EMGroupTeacher.TeacherFlag> members = new ArrayList<>();
    /**
     * Looked up again from the chat SDK's local groups each time consulting is tapped.
     */
    private EMGroup group; //缓存
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.universityconsulting_layout);
        super.onCreate(savedInstanceState);
        context = this;
        // The launcher must put a serializable InformationEntity under "entity". With no extras at
        // all, getExtras returns null and this line throws.
        entity = (InformationEntity) getIntent().getExtras().getSerializable("entity");
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            // dialogCount is set to 1 before startLoading. Only the detail request calls
            // finishLoading (on success, parse failure and network error), while the teacher
            // request never does.
            dialogCount = 1;
            startLoading();
            isFirst = false;
            getUniversityConsultDetail();
            selectTeacher();
        } else {
            if (AppConfig.isPopUpClick) {
                // The flag is reset as soon as it is read, so one set flag causes exactly one
                // reload.
                AppConfig.isPopUpClick = false;
                dialogCount = 1;
                startLoading();
                getUniversityConsultDetail();
                selectTeacher();
            }
        }
    }

    private void initView() {

        customTitleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.universityConsulting_titleBar);
        customTitleBarBackControl.setTitleBackTextViewText(entity.getTitle());
        // Clicks on the title bar are routed to this activity's onClick.
        customTitleBarBackControl.setOnTitleBarBackListenClick(this);
        customTitleBarBackControl.setTitleBackTextViewLeftVisible(true);

        // Builds the list header from universityconsulting_head; it is attached to the list below.
        ActionActivity actionActivity = new ActionActivity(this, R.layout.universityconsulting_head, null);
        universityConsulting_list = (PullToRefreshListView) findViewById(R.id.universityConsulting_list);
        // Pulling is disabled, so user gestures do not fire the refresh listener below.
        universityConsulting_list.setMode(PullToRefreshBase.Mode.DISABLED);
        universityConsulting_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // GetDataTask fetches nothing; it only ends the refresh indicator.
                new GetDataTask().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetDataTask().execute();
            }
        });
        ListView actualListView = universityConsulting_list.getRefreshableView();
        actualListView.addHeaderView(actionActivity.getView());
        universityConsulting_title = (TextView) findViewById(R.id.universityConsulting_title);
        universityConsulting_tag = (LinearLayout) findViewById(R.id.universityConsulting_tag);
        universityConsulting_more = (TextView) findViewById(R.id.universityConsulting_more);
        universityConsulting_more.setBackgroundResource(AppUtils.getViewColorResources());
        universityConsulting_more.setOnClickListener(this);
        universityConsulting_content = (TextView) findViewById(R.id.universityConsulting_content);
        universityConsulting_map = (TextView) findViewById(R.id.universityConsulting_map);
        universityConsulting_map.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so setClickable(false) must come after it to
        // keep the button inert until bindData runs.
        universityConsulting_map.setClickable(false);
        universityConsulting_call = (TextView) findViewById(R.id.universityConsulting_call);
        universityConsulting_call.setOnClickListener(this);
        universityConsulting_call.setClickable(false);
        universityConsulting_consulting = (TextView) findViewById(R.id.universityConsulting_consulting);
        universityConsulting_consulting.setOnClickListener(this);
        universityConsulting_consulting.setClickable(false);
        universityConsulting_sign = (TextView) findViewById(R.id.universityConsulting_sign);
        universityConsulting_sign.setOnClickListener(this);
        universityConsulting_sign.setClickable(false);

        universityConsulting_IMG = (ImageView) findViewById(R.id.universityConsulting_IMG);
        // The adapter holds the informationEntities instance itself, which is why replies mutate
        // that list in place.
        adapter = new UniversityConsultingAdapter(this, informationEntities);
        actualListView.setAdapter(adapter);
    }

    private void bindData() {
        // With no records, the header keeps whatever it showed before and the buttons keep their
        // state.
        if (entities.size() >= 1) {
            // Code and name are joined with three spaces, for example "10001" and a name give
            // "10001   " followed by the name.
            universityConsulting_title.setText(entities.get(0).getUniversityCode() + "   " + entities.get(0).getUniversityName());
            // Constructed only for its effect on the tag container; the instance is not kept.
            new TagTextView(this,universityConsulting_tag,entities.get(0).getItemData());
            // The logo path is resolved to a full URL. An empty result skips loading, leaving the
            // previous image in place.
            String url = AppUtils.InitUrlNoParm(entities.get(0).getUniversityLOGO(),context);
            if (!TextUtils.isEmpty(url)){
                ImageLoader.getInstance().displayImage(url, universityConsulting_IMG,AppUtils.getImageLoaderOptions());
            }
            // The intro is HTML and is shown as styled text.
            universityConsulting_content.setText(Html.fromHtml(entities.get(0).getUniversityIntro()));

            // The constant is written first, so a null flag goes to the disabled branch instead of
            // throwing.
            if ("1".equals(entities.get(0).getIsOpenConsult())){
                //可以点击
                Drawable drawableTop1 = getResources().getDrawable(R.drawable.ditu);
                Drawable drawableTop2 = getResources().getDrawable(R.drawable.dxzixun);
                Drawable drawableTop3 = getResources().getDrawable(R.drawable.bohao);
                Drawable drawableTop4 = getResources().getDrawable(R.drawable.baoming);

                // setCompoundDrawables draws with the drawable's own bounds, so each icon needs
                // bounds set first or it would not be visible.
                drawableTop1.setBounds(0, 0, drawableTop1.getMinimumWidth(), drawableTop1.getMinimumHeight());

                drawableTop2.setBounds(0, 0, drawableTop2.getMinimumWidth(), drawableTop2.getMinimumHeight());

                drawableTop3.setBounds(0, 0, drawableTop3.getMinimumWidth(), drawableTop3.getMinimumHeight());

                drawableTop4.setBounds(0, 0, drawableTop4.getMinimumWidth(), drawableTop4.getMinimumHeight());

                universityConsulting_map.setCompoundDrawables(null, drawableTop1, null, null);
                universityConsulting_map.setClickable(true);
                universityConsulting_consulting.setCompoundDrawables(null, drawableTop2, null, null);
                universityConsulting_consulting.setClickable(true);
                universityConsulting_call.setCompoundDrawables(null, drawableTop3, null, null);
                universityConsulting_call.setClickable(true);
                universityConsulting_sign.setCompoundDrawables(null, drawableTop4, null, null);
                universityConsulting_sign.setClickable(true);

            }else{
                //不能点击
                Drawable drawableTop1 = getResources().getDrawable(R.drawable.ditu_hui);
                Drawable drawableTop2 = getResources().getDrawable(R.drawable.dxzixun_hui);
                Drawable drawableTop3 = getResources().getDrawable(R.drawable.bohao_hui);
                Drawable drawableTop4 = getResources().getDrawable(R.drawable.baoming_hui);
                drawableTop1.setBounds(0, 0, drawableTop1.getMinimumWidth(), drawableTop1.getMinimumHeight());
                drawableTop2.setBounds(0, 0, drawableTop2.getMinimumWidth(), drawableTop2.getMinimumHeight());
                drawableTop3.setBounds(0, 0, drawableTop3.getMinimumWidth(), drawableTop3.getMinimumHeight());
                drawableTop4.setBounds(0, 0, drawableTop4.getMinimumWidth(), drawableTop4.getMinimumHeight());
                universityConsulting_map.setCompoundDrawables(null,drawableTop1 , null, null);
                universityConsulting_map.setClickable(false);
                universityConsulting_consulting.setCompoundDrawables(null,drawableTop2, null, null);
                universityConsulting_consulting.setClickable(false);
                universityConsulting_call.setCompoundDrawables(null, drawableTop3, null, null);
                universityConsulting_call.setClickable(false);
                universityConsulting_sign.setCompoundDrawables(null, drawableTop4,null,null);
                universityConsulting_sign.setClickable(false);
            }
        }
    }

    /**
     * Completion callback for the pull listener. It returns an empty result and exists to end the
     * refresh on the UI thread.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void... params) {
            return new String[0];
        }

        @Override
        protected void onPostExecute(String[] result) {
            // onPostExecute runs on the UI thread, where stopping the refresh indicator is
            // allowed.
            universityConsulting_list.onRefreshComplete();
            super.onPostExecute(result);
        }
    }

    @Override
    public void onClick(View v) {
        // The sign-up form is built on every click, whichever view was tapped, but only the sign
        // case uses it. The name is capped at 10 characters and the number at 11.
        LinearLayout lLayout = new LinearLayout(this);
        lLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lLayoutlayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT);
        lLayout.setLayoutParams(lLayoutlayoutParams);
        lLayout.setBackgroundColor(Color.WHITE);

        LinearLayout hLayout = new LinearLayout(this);
        hLayout.setOrientation(LinearLayout.HORIZONTAL);
        hLayout.setBackgroundColor(Color.WHITE);
        EditText etv = new EditText(this);
        LinearLayout.LayoutParams layoutParams_txt = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams_txt.setMargins(60, 40, 60, 40);
        etv.setLayoutParams(layoutParams_txt);
        etv.setHint("请输入联系人姓名");
        etv.setTextColor(Color.BLACK);
        //名字居中
        etv.setGravity(Gravity.CENTER);
        etv.setBackgroundResource(R.drawable.bg_edittext2);
        etv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        etv.setTextSize(15);
        lLayout.addView(etv);

        EditText etv1 = new EditText(this);
        etv1.setLayoutParams(layoutParams_txt);
        etv1.setHint("请输入联系人号码");
        etv1.setTextColor(Color.BLACK);
        //名字居中
        etv1.setGravity(Gravity.CENTER);
        etv1.setBackgroundResource(R.drawable.bg_edittext2);
        etv1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        etv1.setTextSize(15);
        lLayout.addView(etv1);
        // No action runs when the parent's click() returns false.
        if (super.click()) {
            switch (v.getId()) {
                case R.id.universityConsulting_more:
                    Intent intent = new Intent();
                    intent.setClass(this, UniversityDetailsActivity.class);
                    // The same entity is passed on under the same "entity" key this page was
                    // opened with.
                    intent.putExtra("entity", entity);
                    startActivity(intent);
                    break;
                case R.id.universityConsulting_consulting:
                    UserCtr userCtr = new UserCtr(context);
                    // Chat needs both the app login kept by UserCtr and the chat helper's login.
                    // If only the app login holds, a toast is shown first. In either failing case,
                    // BaseGoActivity is sent to route "001".
                    if(userCtr.isLogin() && DemoHelper.getInstance().isLoggedIn()){
                        initAcademyConsult(entity);
                    }
                    else{
                        if(userCtr.isLogin()){
                            ToastMessage.getInstance().showToast(context,"登陆异常重新登陆");
                        }
                        BaseGoActivity.getInstance().gotoActivity("001","","","",context);
                    }
                    break;
                case R.id.universityConsulting_call:
                    // Needs loaded data and a telephone that is not the empty string; otherwise
                    // the tap does nothing.
                    if(entities.size()>0 && !"".equals(entities.get(0).getTelephone())){
                        customDialog = new CustomDialog(this,"","确定直接拨打该号码?","","");
                        customDialog.setOnDialogClickListener(new CustomDialog.OnDialogClickListener() {
                            @Override
                            public void onCustomDialogOKClick() {
                                // ACTION_CALL places the call directly instead of opening the
                                // dialer, which needs the platform call permission.
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + entities.get(0).getTelephone()));
                                context.startActivity(intent);
                            }

                            @Override
                            public void onCustomDialogCancelClick() {

                            }
                        });
                        customDialog.show();
                    }
                    break;
                case R.id.universityConsulting_sign:
                    // Shows the two-field form built at the top of onClick inside a titled dialog.
                    MyAlertDialog dialogName = new MyAlertDialog(this).builder().setTitle("立即报名")
                            .setView(lLayout)
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                    dialogName.setPositiveButton("提交", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) { }
                    });
                    dialogName.show();
                    break;
            }
        }
    }

    private void getUniversityConsultDetail() {
        // Posts to the shared app URL. The parameters are built when Volley asks for them, in
        // getParams below.
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,strURL,  new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    LogUtils.logDebug("获取大学咨询详细="+response);
                    // Parsing and binding sit in one try block. A malformed reply or a binding
                    // error is printed, and the page keeps its old content.
                    Gson gson = new Gson();
                    UniversityDetailJson json = gson.fromJson(response, UniversityDetailJson.class);
                    AppUtils.showToastMessage(UniversityConsultingActivity.this, json.getMessage());
                    if (json.isSuccess()) {
                        // The lists are cleared then refilled in place, then bindData and
                        // notifyDataSetChanged redraw the header and the rows.
                        entities.clear();
                        entities.addAll(json.getData());
                        informationEntities.clear();
                        informationEntities.addAll(json.getConsultList());
                        bindData();
                        adapter.notifyDataSetChanged();
                    } else {
                        // A failing reply is passed to the parent's handleJsonCode, and neither
                        // list is touched.
                        handleJsonCode(json);
                    }
                    AppUtils.showToastMessage(UniversityConsultingActivity.this, json.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Placed after the try/catch, so the loading indicator ends even when parsing
                // throws.
                finishLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors only end loading; header and list keep their previous content.
                finishLoading();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Default parameters plus this action and the page's university ID.
                Map<String, String> map = AppUtils.getDefaultParams(UniversityConsultingActivity.this);
                map.put("action", "getUniversityConsultDetail");
                map.put("universityID",entity.getItemID());
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        stringRequest.setTag(GET_UniversityConsultDetail);
        // Cancels any pending request with the same tag, so at most one detail request is queued
        // at a time.
        MyApplication.getHttpQueues().cancelAll(GET_UniversityConsultDetail);
        MyApplication.getHttpQueues().add(stringRequest);
    }

    private void initAcademyConsult(InformationEntity entity) {
        // A null emGroup means the teacher reply has not arrived or failed, so only a wait toast
        // is shown.
        if (emGroup == null){
            ToastMessage.getInstance().showToast(context,"稍等...");
        }else {
            // Resolves the group ID from the teacher reply against the chat SDK's local groups;
            // the result is null when none is found.
            this.group = EMGroupManager.getInstance().getGroup(emGroup.getGroupID());
            String flags = "";
            // Joins every teacher flag followed by a comma. For example, flags t1 and t2 give
            // "t1,t2,", and no members give "".
            for (int i = 0; i < members.size(); i++) {
                flags += members.get(i).getFlag() +",";
            }
            LogUtils.logDebug(flags);
            // A current chat user found inside the flags string is treated as a teacher of this
            // university and may not consult.
            if (flags.contains(EMChatManager.getInstance().getCurrentUser())){
                ToastMessage.getInstance().showToast(context,"您是该院老师，不能咨询");
            }else{
                // An empty flags string means no teachers are listed, so the user is told the
                // school cannot be consulted yet.
                if (!flags.equals("")){
                    DemoHelper.getInstance().addConversationU(flags);

                    // A new group is created when none exists locally or when the current user
                    // does not own it. An owned group is renamed to the university name if needed,
                    // saved locally, then opened.
                    if (group == null){
                        creationEMGroup(entity,flags);
                    }else{
                        if (!group.getOwner().equals(EMChatManager.getInstance().getCurrentUser())){
                            LogUtils.logDebug("我不是群主，又不是该院老师");
                            creationEMGroup(entity,flags);
                        }else{
                            if (!group.getGroupName().equals(entity.getUniversityName())){
                                ToastMessage.getInstance().showToast(context,"修改群名");
                                group.setGroupName(entity.getUniversityName());
                                EMGroupManager.getInstance().createOrUpdateLocalGroup(group);
                                goAccess(group, flags);
                            }else{
                                goAccess(group, flags);
                            }
                        }
                    }

                }else{
                    ToastMessage.getInstance().showToast(context,"该校暂时不能咨询");
                }

            }


        }

    }

    /**
     * Builds the member array with the current user first, then one slot per teacher. For example,
     * two teachers give an array of length 3. It then creates a public group, saves its ID to the
     * server and opens the chat.
     */
    private void creationEMGroup(InformationEntity entity, String flags) {

        try {
            String [] members = new String[emGroup.getData().size() + 1];
            members[0] = EMChatManager.getInstance().getCurrentUser();
            int i = 1;
            for (EMGroupTeacher.TeacherFlag t : emGroup.getData()){
                members[i] = t.getFlag();
                i++;
            }
            // Arguments are the entity title, the resolved image URL, the members, false and 200.
            EMGroup em = EMGroupManager.getInstance().createPublicGroup(entity.getTitle(), AppUtils.InitUrlNoParm(entity.getImage(),context), members, false,200);
            // Reports the new group ID with this universityID to the server; that reply is only
            // logged.
            saveGroupID(em.getGroupId());
            goAccess(em,flags);
        } catch (EaseMobException e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens ChatActivity in group mode. The group ID goes under "userId", and the comma-joined
     * teacher flags go under "flags".
     */
    private void goAccess(EMGroup em, String flags) {
        Intent intent = new Intent();
        intent.setClass(this, ChatActivity.class);
        intent.putExtra("chatType",AppConfig.CHATTYPE_GROUP);
        intent.putExtra("userId",em.getGroupId());
        intent.putExtra("flags",flags);
        startActivity(intent);
    }

    /**
     * Fetches the teacher group and flags for this university.
     */
    private void selectTeacher() {
        String strUrl = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                LogUtils.logDebug("获取该大学教师详细="+arg0);
                Gson gson = new Gson();
                // emGroup is replaced even on a failing reply. members, however, only changes on
                // success, so a failure keeps the previous teacher list.
                emGroup = gson.fromJson(arg0, EMGroupTeacher.class);
                if (emGroup.isSuccess()) {
                    members.clear();
                    members.addAll(emGroup.getData());
                } else {
                    handleJsonCode2(emGroup);
                }
                AppUtils.showToastMessage(context, emGroup.getMessage());
            }
        }, new Response.ErrorListener() {
            // Network errors are ignored; emGroup keeps its previous value, which is null on the
            // first load.
            @Override
            public void onErrorResponse(VolleyError arg0) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map = AppUtils.getDefaultParams(UniversityConsultingActivity.this);
                map.put("action", "getGroupAndTeachersFlag");
                map.put("universityID", entity.getItemID());
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        stringRequest.setTag("getAccountList");
        MyApplication.getHttpQueues().cancelAll("doRegister");
        MyApplication.getHttpQueues().add(stringRequest);
    }

    /**
     * Posts the new chat group ID with this university's ID. The reply is only logged and errors
     * are ignored.
     */
    private void saveGroupID(final String groupID) {
        String strUrl = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                LogUtils.logDebug("保存群ID详细="+arg0);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map = AppUtils.getDefaultParams(UniversityConsultingActivity.this);
                // Action name, group ID and university ID are added to the default parameters on
                // every send.
                map.put("action", "doEditUniversityConsultGroupID");
                map.put("groupID",groupID);
                map.put("universityID", entity.getItemID());
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        stringRequest.setTag("getAccountList");
        MyApplication.getHttpQueues().cancelAll("doRegister");
        MyApplication.getHttpQueues().add(stringRequest);
    }

}
