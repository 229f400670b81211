/*
 * Opens one app screen for a short numeric string code, called model, that callers get from menus,
 * banners or messages, and passes title, params and extend to that screen as Intent extras.
 * Callers get the single shared instance and call gotoActivity, which builds an empty Intent and
 * hands it to gotoActivityNotice. gotoActivityNotice fills the Intent and starts the matching
 * screen. Some codes first check the stored user through UserCtr and send the user to the login or
 * student-binding screen when a check fails. A static flag is set while a call is running and
 * cleared at its end, so a call that arrives in between does nothing.
 */
package com.ralteto.flygaokao;

import android.content.Context;
import android.content.Intent;

import com.ralteto.flygaokao.active.MyEmolumentActivity;
import com.ralteto.flygaokao.activity.MainActivity;
import com.ralteto.flygaokao.activityzone.GoodTeacherBaoMingActivity;
import com.ralteto.flygaokao.activityzone.IntentNoConsultationActivity;
import com.ralteto.flygaokao.activityzone.MovesConsultationActivity;
import com.ralteto.flygaokao.bean.UserBean;
import com.ralteto.flygaokao.db.UserCtr;
import com.ralteto.flygaokao.easeui.ui.ConversationDetailActivity;
import com.ralteto.flygaokao.easeui.ui.MessageActivity;
import com.ralteto.flygaokao.exam.AdmissionscheduleActivity;
import com.ralteto.flygaokao.exam.AnalysisWillsActivity;
import com.ralteto.flygaokao.exam.ArtZoneActivity;
import com.ralteto.flygaokao.exam.ArtinformationActivity;
import com.ralteto.flygaokao.exam.BoshuopointSelectActivity;
import com.ralteto.flygaokao.exam.CalendarYearExamActivity;
import com.ralteto.flygaokao.exam.ChooseProfessional.ChooseProfessionalActivity;
import com.ralteto.flygaokao.exam.CollegeInformation.CollegeInformationActivity;
import com.ralteto.flygaokao.exam.CollegesUniversitiesContrastActivity;
import com.ralteto.flygaokao.exam.ConfigureAppointmentDetails;
import com.ralteto.flygaokao.exam.EnrollmentPlan;
import com.ralteto.flygaokao.exam.ExpertAdviceSearchActivity;
import com.ralteto.flygaokao.exam.FractionallineActivity;
import com.ralteto.flygaokao.exam.FunctionalAreaMoreActivity;
import com.ralteto.flygaokao.exam.HighScoreIdActivity;
import com.ralteto.flygaokao.exam.HotissueActivity;
import com.ralteto.flygaokao.exam.InformationActivity;
import com.ralteto.flygaokao.exam.IntelligentAnalysis.IntelligentAnalysisActivity;
import com.ralteto.flygaokao.exam.LiveClassbookingActivity;
import com.ralteto.flygaokao.exam.LiveclassroomActivtiy;
import com.ralteto.flygaokao.exam.LookSmallScoreActivity;
import com.ralteto.flygaokao.exam.MyRedEnvelopeActivity;
import com.ralteto.flygaokao.exam.OverYearMajorActivity;
import com.ralteto.flygaokao.exam.ProvinceEntranceExam;
import com.ralteto.flygaokao.exam.RedEnvelopeComeActivity;
import com.ralteto.flygaokao.exam.SchoolTextArrangeActivity;
import com.ralteto.flygaokao.exam.SchoolWorkAppraisalOptionActivity;
import com.ralteto.flygaokao.exam.SignInActivity;
import com.ralteto.flygaokao.exam.UniversitiesCollegesActivity;
import com.ralteto.flygaokao.exam.VacanciesNoticeActivity;
import com.ralteto.flygaokao.exam.VolunteerAnalyzeOptionActivity;
import com.ralteto.flygaokao.exam.VolunteerAnalyzeResultActivity;
import com.ralteto.flygaokao.exam.VolunteerSchool;
import com.ralteto.flygaokao.exam.chooseUniversity.ChooseUniversityActivity;
import com.ralteto.flygaokao.exam.chooseUniversity.ChooseUniversityYouActivity;
import com.ralteto.flygaokao.exam.chooseUniversity.UniversityDetailsActivity;
import com.ralteto.flygaokao.activityzone.IntentConsultationActivity;
import com.ralteto.flygaokao.exam.informationService.CollegeCounseling.CollegeCounselingActivity;
import com.ralteto.flygaokao.exam.informationService.InformationServiceActivity;
import com.ralteto.flygaokao.exam.informationService.community.CommunityActivity;
import com.ralteto.flygaokao.exam.informationService.expertAdvice.ExpertAdviceSchhoActivity;
import com.ralteto.flygaokao.exam.informationService.expertAdvice.ExpertAdviceSoloActivity;
import com.ralteto.flygaokao.exam.informationService.lookingClassmate.LookingClassmateActivity;
import com.ralteto.flygaokao.exam.informationService.onlineConsulting.OnlineConsultingActivity;
import com.ralteto.flygaokao.exam.professionalAssessment.ProfessionalAssessmentActivity;
import com.ralteto.flygaokao.exam.recommendUniversity.RecommendUniversityActivity;
import com.ralteto.flygaokao.exam.simulationProvided.SimulationProvidedActivity;
import com.ralteto.flygaokao.goToCollege.CommunityPostActivity;
import com.ralteto.flygaokao.goToCollege.GoToCollegeActivity;
import com.ralteto.flygaokao.lectureroom.BarmaxLectureDetailsActivity;
import com.ralteto.flygaokao.lectureroom.BarmaxLectureMore;
import com.ralteto.flygaokao.lectureroom.BarmaxLectureRoom;
import com.ralteto.flygaokao.lectureroom.EverydayPennyActivity;
import com.ralteto.flygaokao.my.BillActivity;
import com.ralteto.flygaokao.my.BindingStudentActivity;
import com.ralteto.flygaokao.my.FindPWDActivity;
import com.ralteto.flygaokao.my.HighExamEnrollActivity;
import com.ralteto.flygaokao.my.InfoEditorActivity;
import com.ralteto.flygaokao.my.IntegraSubsidiaryActivity;
import com.ralteto.flygaokao.my.InvitationFriendActivity;
import com.ralteto.flygaokao.my.LoginActivity;
import com.ralteto.flygaokao.my.MiddleExamActivity;
import com.ralteto.flygaokao.my.MyCouponActivity;
import com.ralteto.flygaokao.my.MyExpertsActivity;
import com.ralteto.flygaokao.my.MyOrderActivity;
import com.ralteto.flygaokao.my.MyRewardActivity;
import com.ralteto.flygaokao.my.MyVolunteer;
import com.ralteto.flygaokao.my.RegisteredActivity;
import com.ralteto.flygaokao.my.SetPayPassWordActivity;
import com.ralteto.flygaokao.my.SettingActivity;
import com.ralteto.flygaokao.my.StudyScoreActivity;
import com.ralteto.flygaokao.my.microMessage.MicroMessageActivity;
import com.ralteto.flygaokao.my.myShouCang.NewMyShouCangActivity;
import com.ralteto.flygaokao.score.DeliveryAddressActivity;
import com.ralteto.flygaokao.score.GoodsDetailsActivity;
import com.ralteto.flygaokao.score.GoodsDetailsCMBCActivity;
import com.ralteto.flygaokao.score.RechargeCenterActivity;
import com.ralteto.flygaokao.score.ReckonScore;
import com.ralteto.flygaokao.score.RedactAddressActivity;
import com.ralteto.flygaokao.score.SchoolSupplies.SchoolSuppliesActivity;
import com.ralteto.flygaokao.score.ShoppingCartActivity;
import com.ralteto.flygaokao.score.quickTopUp.QuickTopUpActivity;
import com.ralteto.flygaokao.score.studyAbroad.StudyAbroadActivity;
import com.ralteto.flygaokao.score.training.TrainingActivity;
import com.ralteto.flygaokao.study.LearningMaterialsActivity;
import com.ralteto.flygaokao.study.LiveClassListActivity;
import com.ralteto.flygaokao.study.StudyNewsActivity;
import com.ralteto.flygaokao.view.ToastMessage;
import com.ralteto.flygaokao.webview.ExpertWebview;
import com.ralteto.flygaokao.webview.GoodTeacherWebView;
import com.ralteto.flygaokao.webview.NewsWebView;
import com.ralteto.flygaokao.webview.WebContentActivity;
import com.ralteto.flygaokao.webview.WebTopicActivity;
import com.ralteto.flygaokao.webview.WebViewActivity;
import com.ralteto.flygaokao.webview.WebViewFenXiangActivity;

/**
 * Keeps no per-instance state; the only state is the static flag and the lazily made instance, so
 * every reference returned by getInstance behaves the same.
 */
public class BaseGoActivity {

    /**
     * Stays null until the first getInstance call creates the object; later calls return this same
     * reference.
     */
    private static BaseGoActivity instance = null;

    // 防止功能重复点击
    private static boolean isEntryFunction = false;

    /**
     * Creates the instance on first use and returns the same object on every later call, so
     * callers can chain getInstance().gotoActivity(...) without holding a reference.
     */
    public static BaseGoActivity getInstance() {

        if (instance == null) {

            instance = new BaseGoActivity();

        }

        return instance;
    }

    /**
     * Builds its own fresh Intent, so extras already put on a routing Intent, such as "title", do
     * not reach the login screen; after login the user is not taken on to the screen they first
     * asked for.
     */
    public void gotoLogin(Context mContext) {

        Intent intent = new Intent();

        intent.setClass(mContext, LoginActivity.class);

        mContext.startActivity(intent);

    }



    /**
     * Used when the user is logged in but has no bound student. It shows the toast, then opens the
     * same binding screen as code "411" with isBind set to false.
     */
    public void gotoBind(Context mContext) {

        ToastMessage.getInstance().showToast(mContext, "请先绑定学生，谢谢！");

        Intent intent = new Intent();

        intent.putExtra("isBind",false);

        intent.setClass(mContext, BindingStudentActivity.class);

        mContext.startActivity(intent);

    }


    /**
     * Entry point for callers with no Intent of their own: it makes an empty Intent, so the
     * started screen receives only the extras the matching branch adds. For example,
     * gotoActivity("141", "Schools", "abc", null, ctx) opens ChooseUniversityActivity with title
     * "Schools" and string "abc".
     */
    public void gotoActivity(String model, String title, String params,
                             String extend, Context mContext) {

        Intent intent = new Intent();
        gotoActivityNotice(model, title, params, extend, mContext, intent);
    }

    /**
     * Does the routing; callers that need flags or extras already on the Intent pass it here
     * directly. model picks a branch by exact string match, and what title, params and extend mean
     * depends on that branch. For an unknown code nothing is started, but the "title" extra is
     * still added and the log line is still written.
     */
    public void gotoActivityNotice(String model, String title, String params,
                                   String extend, Context mContext, Intent intent) {

        if (!isEntryFunction) {

            // Set before any branch runs and cleared only after the log line, so the whole chain
            // of checks counts as one call.
            isEntryFunction = true;

            // Added for every code, including branches that also send the same text as "titleName"
            // and branches that start no screen.
            intent.putExtra("title", title);

            // The stored user is read once here, before any branch. The login and binding checks
            // go through userCtr; the bean itself is used only by code "510".
            UserCtr userCtr = new UserCtr(mContext);
            UserBean userBean = userCtr.getBean();

            // "101" is tested by a separate if, not by the else-if chain below. The chain is still
            // checked afterwards, but no branch in it matches "101", so only MainActivity opens.
            if ("101".equals(model)) {
                intent.setClass(mContext, MainActivity.class);
                try {
                    // The tab index is set before startActivity so MainActivity can read it when
                    // it starts; params "2" sets CURRENTTAB to 2. If params is null or not a
                    // number, such as "abc", the exception is swallowed, CURRENTTAB keeps its
                    // earlier value and MainActivity still opens.
                    AppConfig.CURRENTTAB = Integer.parseInt(params);
                } catch (Exception e) {

                }
                mContext.startActivity(intent);
            }


            // From here to the end the codes form one else-if chain, so at most one branch runs.
            // Matching is exact, so "97" does not match "097" and leading zeros count.
            if ("115".equals(model)) {

                intent.setClass(mContext, CollegeInformationActivity.class);

                intent.putExtra("string", params);

                mContext.startActivity(intent);
            } else if ("640".equals(model)) {

                // Login-gated pattern used by many codes below: a logged-in user goes to the
                // target, anyone else goes to the login screen, and the target is not opened after
                // a later login.
                if (userCtr.isLogin()) {

                    intent.setClass(mContext, LookingClassmateActivity.class);

                    mContext.startActivity(intent);

                } else {
                    gotoLogin(mContext);
                }


            } else if ("142".equals(model)) {

                intent.setClass(mContext, ChooseProfessionalActivity.class);

                mContext.startActivity(intent);

            } else if ("141".equals(model)) {

                intent.setClass(mContext, ChooseUniversityActivity.class);

                intent.putExtra("string", params);

                mContext.startActivity(intent);
            } else if ("1410".equals(model)) {

                // The only university-list code that forwards both params as "string" and extend
                // as "extend".
                intent.setClass(mContext, ChooseUniversityYouActivity.class);

                intent.putExtra("string", params);
                intent.putExtra("extend", extend);

                mContext.startActivity(intent);
            } else if ("211".equals(model)) {

                intent.setClass(mContext, CollegeCounselingActivity.class);

                intent.putExtra("string", params);

                mContext.startActivity(intent);
            } else if ("215".equals(model)) {

                intent.setClass(mContext, OnlineConsultingActivity.class);

                mContext.startActivity(intent);
            } else if ("212".equals(model)) {

                // "212" and "214" open the same screen with the same extras, so that screen cannot
                // tell which of the two codes was used.
                intent.setClass(mContext, ExpertAdviceSchhoActivity.class);

                intent.putExtra("string", params);

                mContext.startActivity(intent);
            } else if ("214".equals(model)) {

                intent.setClass(mContext, ExpertAdviceSchhoActivity.class);

                intent.putExtra("string", params);

                mContext.startActivity(intent);
            } else if ("213".equals(model)) {

                intent.setClass(mContext, ExpertAdviceSoloActivity.class);

                intent.putExtra("string", params);

                mContext.startActivity(intent);
            } else if ("216".equals(model)) {

                intent.setClass(mContext, ExpertAdviceSearchActivity.class);

                intent.putExtra("string", params);

                mContext.startActivity(intent);
            } else if ("10088".equals(model)) {

                intent.setClass(mContext, UniversityDetailsActivity.class);

                intent.putExtra("string", params);

                mContext.startActivity(intent);

            } else if ("620".equals(model)) {

                intent.setClass(mContext, CommunityActivity.class);

                mContext.startActivity(intent);

            } else if ("480".equals(model)) {
                // 我的积分账目
                intent.setClass(mContext, IntegraSubsidiaryActivity.class);

                mContext.startActivity(intent);

            } else if ("097".equals(model)) {
                // 资讯
                String docId = params;

                // The document id is appended unchanged to a relative path, so params "123" gives
                // "/web/document/default.cshtml?documentID=123"; a null params gives
                // "documentID=null".
                String url = "/web/document/default.cshtml?documentID=" + docId;

                intent.setClass(mContext, NewsWebView.class);

                // The title goes out twice, as "title" and as "titleName", and the bare document
                // id goes as "content" beside the built url.
                intent.putExtra("titleName", title);

                intent.putExtra("content", docId);

                intent.putExtra("url", url);

                mContext.startActivity(intent);

            } else if ("096".equals(model)) {
                // 可分享的网页

                intent.setClass(mContext, WebViewFenXiangActivity.class);

                // Here params itself is the page address, passed as "url", while extend is
                // forwarded unchanged.
                intent.putExtra("extend", extend);

                intent.putExtra("url", params);

                intent.putExtra("titleName", title);

                mContext.startActivity(intent);

            } else if ("095".equals(model)) {
                // 最佳老师

                String url = params;

                // Unlike "097", params is used as the URL directly and extend, not params, becomes
                // "content".
                String teaID = extend;

                intent.setClass(mContext, GoodTeacherWebView.class);

                intent.putExtra("titleName", title);

                intent.putExtra("content", teaID);

                intent.putExtra("url", url);

                mContext.startActivity(intent);

            } else if ("094".equals(model)) {
                // 最佳老师报名
                intent.setClass(mContext, GoodTeacherBaoMingActivity.class);

                mContext.startActivity(intent);

            } else if ("090".equals(model)) {
                // 网页，不带标题
                intent.setClass(mContext, WebViewActivity.class);
                // "090" and "100" open the same web screen with the same extras; only the
                // "titleType" value differs, "noTitle" here and "hasTitle" there.
                intent.putExtra("titleName", title);
                intent.putExtra("url", params);
                intent.putExtra("extend", extend);
                intent.putExtra("titleType", "noTitle");

                mContext.startActivity(intent);

            } else if ("100".equals(model)) {
                // 网页，带标题
                intent.setClass(mContext, WebViewActivity.class);
                intent.putExtra("titleName", title);
                intent.putExtra("url", params);
                intent.putExtra("extend", extend);
                intent.putExtra("titleType", "hasTitle");
                mContext.startActivity(intent);
            } else if ("099".equals(model)) {
                // 富文本

                intent.setClass(mContext, WebContentActivity.class);

                intent.putExtra("titleName", title);

                // For this code params holds the content itself, not a URL.
                intent.putExtra("content", params);

                mContext.startActivity(intent);

            } else if ("098".equals(model)) {
                // 话题

                intent.setClass(mContext, WebTopicActivity.class);

                intent.putExtra("titleName", title);

                // Same extra layout as "099", plus extend forwarded.
                intent.putExtra("content", params);

                intent.putExtra("extend", extend);

                mContext.startActivity(intent);

            } else if ("500".equals(model)) {

                // 消息中心

                if (userCtr.isLogin()) {

                    intent.setClass(mContext, MicroMessageActivity.class);

                    mContext.startActivity(intent);

                } else {
                    gotoLogin(mContext);
                }

            } else if ("510".equals(model)) {// 环信系统消息

                // The app login is checked first. The DemoHelper login call runs only when
                // DemoHelper.getInstance().isLoggedIn() returns true, and MessageActivity opens
                // whether or not that call runs.
                if (userCtr.isLogin()) {
                    if (DemoHelper.getInstance().isLoggedIn()) {
                        // The chat login is keyed by the flag of the user bean read at the start
                        // of the method.
                        DemoHelper.getInstance().easeLogin(userBean.getFlag());
                    }
                    intent.setClass(mContext, MessageActivity.class);
                    mContext.startActivity(intent);
                } else {
                    // When the app reports no login, the stored user record is deleted before the
                    // login screen opens; no other code deletes it.
                    userCtr.delete();
                    gotoLogin(mContext);
                }

            } else if ("501".equals(model)) {

                // 通知提醒
                ToastMessage.getInstance().showToast(mContext, "通知提醒");

            } else if ("502".equals(model)) {

                // 精选活动
                ToastMessage.getInstance().showToast(mContext, "精选活动");

            } else if ("503".equals(model)) {

                // Opens the same screen as "500", but without the login check.
                intent.setClass(mContext, MicroMessageActivity.class);

                mContext.startActivity(intent);

            } else if ("504".equals(model) || "505".equals(model)) {

                // 系统消息
                intent.setClass(mContext, ConversationDetailActivity.class);
                intent.putExtra("titleName", title);
                // Both codes open one screen, and the code itself is passed as "model" so that
                // screen can tell "504" from "505".
                intent.putExtra("model", model);
                mContext.startActivity(intent);

            } else if ("410".equals(model)) {

                if (userCtr.isLogin()) {

                    intent.setClass(mContext, InfoEditorActivity.class);

                    mContext.startActivity(intent);

                } else {
                    gotoLogin(mContext);
                }

            } else if ("460".equals(model)) {

                // 设置

                intent.setClass(mContext, SettingActivity.class);

                mContext.startActivity(intent);

            } else if ("120".equals(model)) {

                // 历年高考年度招生计划

                intent.setClass(mContext, CalendarYearExamActivity.class);

                mContext.startActivity(intent);

            } else if ("200".equals(model)) {

                // 信息服务

                intent.setClass(mContext, InformationServiceActivity.class);

                mContext.startActivity(intent);
            } else if ("121".equals(model)) {

                // 录取进度

                intent.setClass(mContext, AdmissionscheduleActivity.class);

                mContext.startActivity(intent);

            } else if ("422".equals(model)) {

                // 高考成绩查询

                if (userCtr.isLogin()) {
                    // Two checks in order: without a login the user goes to the login screen, and
                    // with a login but no bound student gotoBind shows its toast and opens the
                    // binding screen.
                    if (userCtr.isBind()) {
                        intent.setClass(mContext, HighScoreIdActivity.class);

                        mContext.startActivity(intent);
                    } else {
                        gotoBind(mContext);
                    }

                } else {
                    gotoLogin(mContext);
                }

            } else if ("442".equals(model)) {

                // 高考报名

                if (userCtr.isLogin()) {

                    intent.setClass(mContext, HighExamEnrollActivity.class);

                    mContext.startActivity(intent);

                } else {
                    gotoLogin(mContext);
                }

            }

            /** 校园 **/
            else if ("621".equals(model)) {
                // 发校园动态
                intent.setClass(mContext, CommunityPostActivity.class);
                mContext.startActivity(intent);
            }


            else if ("122".equals(model)) {

                // 分数线查询

                intent.setClass(mContext, FractionallineActivity.class);

                mContext.startActivity(intent);

            } else if ("421".equals(model)) {

                // 学业成绩

                if (userCtr.isLogin()) {

                    intent.setClass(mContext, StudyScoreActivity.class);

                    mContext.startActivity(intent);

                } else {
                    gotoLogin(mContext);
                }
            } else if ("420".equals(model)) {

                // 中考成绩
                if (userCtr.isLogin()) {

                    intent.setClass(mContext, MiddleExamActivity.class);

                    mContext.startActivity(intent);

                } else {
                    gotoLogin(mContext);
                }
            } else if ("411".equals(model)) {

                // 绑定学生

                if (userCtr.isLogin()) {
                    // Same target and isBind value as gotoBind, but only after a login check and
                    // without the toast.
                    intent.putExtra("isBind",false);
                    intent.setClass(mContext, BindingStudentActivity.class);

                    mContext.startActivity(intent);

                } else {
                    gotoLogin(mContext);
                }

            } else if ("140".equals(model)) {

                // 智能志愿分析

                intent.setClass(mContext, AnalysisWillsActivity.class);
                mContext.startActivity(intent);

            } else if ("143".equals(model)) {

                intent.setClass(mContext, CollegesUniversitiesContrastActivity.class);

                mContext.startActivity(intent);
            } else if ("144".equals(model)) {

                if (userCtr.isLogin()) {

                    intent.setClass(mContext, ProfessionalAssessmentActivity.class);

                    mContext.startActivity(intent);

                } else {
                    gotoLogin(mContext);
                }


            } else if ("123".equals(model)) {

                intent.setClass(mContext, VacanciesNoticeActivity.class);

                mContext.startActivity(intent);

            } else if ("130".equals(model)) {

                intent.setClass(mContext, MovesConsultationActivity.class);

                intent.putExtra("string", params);

                mContext.startActivity(intent);
            } else if ("131".equals(model)) {

                // 无意向专业的意向咨询

                intent.setClass(mContext, IntentNoConsultationActivity.class);

                intent.putExtra("string", params);

                mContext.startActivity(intent);
            } else if ("132".equals(model)) {

                // 有意向专业咨询

                intent.setClass(mContext, IntentConsultationActivity.class);

                intent.putExtra("string", params);

                mContext.startActivity(intent);
            } else if ("126".equals(model)) {
                intent.setClass(mContext, EnrollmentPlan.class);

                mContext.startActivity(intent);
            } else if ("128".equals(model)) {
                intent.setClass(mContext, SchoolTextArrangeActivity.class);
                mContext.startActivity(intent);
            } else if ("129".equals(model)) {
                if (userCtr.isLogin()) {
                    intent.setClass(mContext, ProvinceEntranceExam.class);
                    mContext.startActivity(intent);
                } else {
                    gotoLogin(mContext);
                }
            } else if ("149".equals(model)) {
                if (userCtr.isLogin()) {
                    intent.setClass(mContext, MyVolunteer.class);
                    mContext.startActivity(intent);
                } else {
                    gotoLogin(mContext);
                }
            } else if ("145".equals(model)) {
                intent.setClass(mContext, VolunteerSchool.class);
                mContext.startActivity(intent);
            } else if ("146".equals(model)) {
                intent.setClass(mContext, UniversitiesCollegesActivity.class);
                mContext.startActivity(intent);
            } else if ("147".equals(model)) {
                intent.setClass(mContext, OverYearMajorActivity.class);
                mContext.startActivity(intent);
            } else if ("148".equals(model)) {
                intent.setClass(mContext, BoshuopointSelectActivity.class);
                mContext.startActivity(intent);

            } else if ("611".equals(model)) {
                // 直播课堂
                if (title.equals("0")) {
                    intent.putExtra("appParameter", params);
                    intent.setClass(mContext, LiveclassroomActivtiy.class);
                    mContext.startActivity(intent);
                }
                if (title.equals("1")) {
                    intent.putExtra("appParameter", params);
                    intent.setClass(mContext, LiveclassroomActivtiy.class);
                    mContext.startActivity(intent);
                }
            }
            else if ("630".equals(model)) {
                // 学习资料
                intent.setClass(mContext, LearningMaterialsActivity.class);
                mContext.startActivity(intent);
            } else if ("660".equals(model)) {
                // 出国留学
                intent.setClass(mContext, StudyAbroadActivity.class);
                mContext.startActivity(intent);
            } else if ("150".equals(model)) {
                // 模拟填报
                intent.setClass(mContext, SimulationProvidedActivity.class);
                mContext.startActivity(intent);
            } else if ("722".equals(model)) {
                // 话费快充
                intent.putExtra("params", params);
                intent.setClass(mContext, QuickTopUpActivity.class);
                mContext.startActivity(intent);
            } else if ("719".equals(model)) {
                // 充值中心
                intent.putExtra("params", params);
                intent.setClass(mContext, RechargeCenterActivity.class);
                mContext.startActivity(intent);
            } else if ("127".equals(model)) {
                intent.setClass(mContext, ArtinformationActivity.class);
                mContext.startActivity(intent);
            } else if ("250".equals(model)) {
                intent.setClass(mContext, HotissueActivity.class);
                mContext.startActivity(intent);
            } else if ("670".equals(model)) {
                intent.setClass(mContext, TrainingActivity.class);
                mContext.startActivity(intent);
            } else if ("1400".equals(model)) {
                intent.setClass(mContext, IntelligentAnalysisActivity.class);
                mContext.startActivity(intent);
            } else if ("650".equals(model)) {
                intent.setClass(mContext, StudyNewsActivity.class);
                mContext.startActivity(intent);
            } else if ("613".equals(model)) {
                intent.setClass(mContext, LiveClassListActivity.class);
                mContext.startActivity(intent);
            } else if ("441".equals(model)) {// “我的”-“我的收藏”
                intent.setClass(mContext, NewMyShouCangActivity.class);
                mContext.startActivity(intent);
            } else if ("612".equals(model)) {// 直播间的预约页面

                // With title "0" the screen gets params as "appParameter"; with "1" it opens
                // without it.
                if (title.equals("0")) {
                    intent.putExtra("appParameter", params);
                    intent.setClass(mContext, LiveClassbookingActivity.class);
                }
                if (title.equals("1")) {
                    intent.setClass(mContext, LiveClassbookingActivity.class);
                }

                // Starts only when a target class has been set. With the fresh Intent from
                // gotoActivity that happens only for titles "0" and "1", so any other title starts
                // nothing; an Intent passed in with a component already set would still start.
                if (intent.getComponent() != null) {
                    mContext.startActivity(intent);
                }
            } else if ("220".equals(model)) {
                intent.setClass(mContext, MyExpertsActivity.class);
                mContext.startActivity(intent);
            } else if ("423".equals(model)) {
                intent.putExtra("param", params);
                intent.setClass(mContext, LookSmallScoreActivity.class);
                mContext.startActivity(intent);
            } else if ("615".equals(model)) {
                // 讲座详情
                intent.setClass(mContext, BarmaxLectureDetailsActivity.class);
                intent.putExtra("string", params);
                mContext.startActivity(intent);

            } else if ("614".equals(model)) {
                // 讲坛
                intent.setClass(mContext, BarmaxLectureRoom.class);
                mContext.startActivity(intent);
            } else if ("631".equals(model)) {
                intent.setClass(mContext, EverydayPennyActivity.class);
                mContext.startActivity(intent);
            } else if ("160".equals(model)) {
                intent.setClass(mContext, SchoolWorkAppraisalOptionActivity.class);
                mContext.startActivity(intent);
            } else if ("170".equals(model)) {

                intent.setClass(mContext, VolunteerAnalyzeOptionActivity.class);
                intent.putExtra("string", params);

                mContext.startActivity(intent);
            } else if ("171".equals(model)) {
                intent.setClass(mContext, VolunteerAnalyzeResultActivity.class);
                mContext.startActivity(intent);
            } else if ("805".equals(model)) {
                intent.setClass(mContext, RecommendUniversityActivity.class);
                mContext.startActivity(intent);
            } else if ("111".equals(model)) {
                intent.setClass(mContext, ArtZoneActivity.class);
                mContext.startActivity(intent);
            } else if ("470".equals(model)) {
                intent.setClass(mContext, ReckonScore.class);
                mContext.startActivity(intent);
            }
            //气泡
            else if ("005".equals(model)) {
                // Shows the title text as a toast and opens nothing; params and extend are
                // ignored.
                ToastMessage.getInstance().showToast(mContext, title);
            }
            //邀请好友
            else if ("104".equals(model)) {
                intent.setClass(mContext, InvitationFriendActivity.class);
                // Opens for everyone; the login state goes along as a boolean so the screen can
                // change what it shows instead of sending the user to log in.
                if (userCtr.isLogin()) {
                    intent.putExtra("isLogin", true);
                } else {
                    intent.putExtra("isLogin", false);
                }
                mContext.startActivity(intent);

            }
            //学习用品
            else if ("810".equals(model)) {
                intent.setClass(mContext, SchoolSuppliesActivity.class);
                intent.putExtra("string", params);
                mContext.startActivity(intent);
            }
            //商品信息
            else if ("820".equals(model)) {
                intent.setClass(mContext, GoodsDetailsActivity.class);
                intent.putExtra("string", params);
                mContext.startActivity(intent);
            }
            //商品信息
            else if ("821".equals(model)) {
                intent.setClass(mContext, GoodsDetailsCMBCActivity.class);
                intent.putExtra("string", params);
                mContext.startActivity(intent);
            }
            //购物车
            else if ("830".equals(model)) {
                intent.setClass(mContext, ShoppingCartActivity.class);
                intent.putExtra("string", params);
                mContext.startActivity(intent);
            }
            //我的商城-配送地址
            else if ("521".equals(model)) {
                if (userCtr.isLogin()) {
                    // "521" checks the login before opening the delivery address screen, while
                    // "530" opens the same screen without checking.
                    intent.setClass(mContext, DeliveryAddressActivity.class);
                    mContext.startActivity(intent);
                } else {
                    gotoLogin(mContext);
                }
            }
            //地址填写和重新编辑共用
            else if ("527".equals(model)) {
                if (userCtr.isLogin()) {
                    // "527" checks the login before opening the address editor, while "550" opens
                    // it without checking.
                    intent.setClass(mContext, RedactAddressActivity.class);
                    mContext.startActivity(intent);
                } else {
                    gotoLogin(mContext);
                }
            }
            //签到
            else if ("103".equals(model)) {
                if (userCtr.isLogin()) {
                    intent.setClass(mContext, SignInActivity.class);
                    mContext.startActivity(intent);
                } else {
                    gotoLogin(mContext);
                }


            }
            //我的优惠券
            else if ("520".equals(model)) {
                intent.setClass(mContext, MyCouponActivity.class);
                mContext.startActivity(intent);
            }
            //我的积分-配送地址
            else if ("530".equals(model)) {
                intent.setClass(mContext, DeliveryAddressActivity.class);
                mContext.startActivity(intent);
            }
            //我的积分 - 账目明细
            else if ("531".equals(model)) {
                if (userCtr.isLogin()) {
                    intent.setClass(mContext, BillActivity.class);
                    mContext.startActivity(intent);
                } else {
                    gotoLogin(mContext);
                }


            }
            //我的订单
            else if ("540".equals(model)) {
                if (userCtr.isLogin()) {
                    intent.setClass(mContext, MyOrderActivity.class);
                    mContext.startActivity(intent);
                } else {
                    gotoLogin(mContext);
                }
            }
            //编辑地址
            else if ("550".equals(model)) {
                intent.setClass(mContext, RedactAddressActivity.class);
                mContext.startActivity(intent);


            }
            //讲坛更多
            else if ("616".equals(model)) {
                if (userCtr.isLogin()) {
                    // params is added only inside the login branch, so the login screen never
                    // receives it.
                    intent.putExtra("string", params);
                    intent.setClass(mContext, BarmaxLectureMore.class);
                    mContext.startActivity(intent);
                } else {
                    gotoLogin(mContext);
                }
            }
            else if ("740".equals(model)) {
                if (userCtr.isLogin()) {
                    intent.setClass(mContext, MyEmolumentActivity.class);
                    mContext.startActivity(intent);
                } else {
                    gotoLogin(mContext);
                }

            }
            //收到的红包
            else if ("731".equals(model)) {
                if (userCtr.isLogin()) {
                    intent.setClass(mContext, RedEnvelopeComeActivity.class);
                    mContext.startActivity(intent);
                } else {
                    gotoLogin(mContext);
                }
            }
            //我的红包 (中奖记录)
            else if ("750".equals(model)) {
                intent.setClass(mContext, MyRewardActivity.class);
                mContext.startActivity(intent);
            }
            //我的红包 (我的红包)
            else if ("760".equals(model)) {
                intent.setClass(mContext, MyRedEnvelopeActivity.class);
                mContext.startActivity(intent);
            }
            else if ("116".equals(model)) {
                if (userCtr.isLogin()) {
                    intent.setClass(mContext, InformationActivity.class);
                    intent.putExtra("titleName", title);
                    intent.putExtra("content", params);
                    mContext.startActivity(intent);
                } else {
                    gotoLogin(mContext);
                }
            }
            // 科学配置
            else if ("806".equals(model)) {
                if (userCtr.isLogin()) {
                    intent.setClass(mContext, ConfigureAppointmentDetails.class);
                    intent.putExtra("titleName", title);
                    intent.putExtra("content", params);
                    mContext.startActivity(intent);
                } else {
                    gotoLogin(mContext);
                }
            } else if ("230".equals(model)) {
                // 专家团
                if (userCtr.isLogin()) {
                    intent.setClass(mContext, ExpertWebview.class);
                    // The expert web screen uses its own keys: title becomes "expert_name" and
                    // params becomes "expert_id".
                    intent.putExtra("expert_name", title);
                    intent.putExtra("expert_id", params);
                    mContext.startActivity(intent);
                } else {
                    gotoLogin(mContext);
                }
            } else if ("680".equals(model)) {
                // 进大学
                intent.setClass(mContext, GoToCollegeActivity.class);
                intent.putExtra("titleName", title);
                intent.putExtra("content", params);
                mContext.startActivity(intent);
            } else if ("690".equals(model)) {
                // 全功能区
                intent.setClass(mContext, FunctionalAreaMoreActivity.class);
                intent.putExtra("titleName", title);
                intent.putExtra("content", params);
                mContext.startActivity(intent);
            } else if ("001".equals(model)) {

                // Codes "001" to "004" open their account screens with no login check. Unlike
                // gotoLogin, this branch uses the caller's Intent, so the "title" extra reaches
                // LoginActivity.
                intent.setClass(mContext, LoginActivity.class);

                mContext.startActivity(intent);
            } else if ("002".equals(model)) {
                intent.setClass(mContext, RegisteredActivity.class);

                mContext.startActivity(intent);
            } else if ("004".equals(model)) {
                intent.setClass(mContext, SetPayPassWordActivity.class);

                mContext.startActivity(intent);
            } else if ("003".equals(model)) {

                intent.setClass(mContext, FindPWDActivity.class);

                mContext.startActivity(intent);
            }


            // Runs for every call that got past the guard, whether or not a branch matched, so
            // unknown codes also appear in the log.
            LogUtils.logDebug("页面跳转,model=" + model + ",title=" + title + ",parmas="
                    + params
                    + ",extend=" + extend);

            // The only place the guard is cleared; after this a new call can route again.
            isEntryFunction = false;
        }

    }

}
