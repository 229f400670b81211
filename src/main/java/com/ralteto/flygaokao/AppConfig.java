/*
 * Central static configuration for the app. It holds server addresses chosen through getter
 * methods, timing constants, request action and tag strings, Intent extra keys, and broadcast,
 * chat and message-attribute keys. It also holds many mutable static fields that screens read and
 * write as shared state, such as selected filters, province and speciality choices, score, order
 * id and unread counters. These live only as long as the process, so every mutable field returns
 * to its initializer after a restart.
 */
package com.ralteto.flygaokao;

import com.ralteto.flygaokao.exam.entity.ExpertAdviceDetailedEntity;
import com.ralteto.flygaokao.exam.entity.SimulationEntity;
import com.ralteto.flygaokao.goToCollege.entity.MemberEntity;
import com.ralteto.flygaokao.my.Entity.ProvinceEntity;

import java.util.ArrayList;
import java.util.List;

public class AppConfig {
	public final static long MINI_LOADING_TIME = 500;
	public static final long MINI_SHOWING_TIME = 2000;

	// 缓存有效时间（毫秒）
	public static final long CACHETIME = 300000L;

	/**
	 * Three base-address variants. getBaseURL returns the ZS one, so code that goes through the
	 * getter switches host only when the getter's return value is changed.
	 */
	public static final String HTTP_BASE_URL_ZS = "http://api.exam-app.example";
	public static final String HTTP_BASE_URL_CS = "http://203.0.113.19:14212";	
	public static final String HTTP_BASE_URL_YS = "http://203.0.113.19:8811";

	/**
	 * getIPListURL returns the ZS entry of this pair.
	 */
	public final static String URL_IP_LIST_CS = "http://203.0.113.19:14212/ip.json";
	public final static String URL_IP_LIST_ZS = "http://ip.exam-app.example/ip.json";



	/**
	 * getPayURL returns the ZS entry of this pair.
	 */
	public static  final String HTTP_PAY_URL_ZS = "http://notify.exam-app.example/AlipayNotifyProcess.ashx";
	public static  final String HTTP_PAY_URL_CS = "http://203.0.113.19:14211/AlipayNotifyProcess.ashx";

	/**
	 * Returning the constant through a method keeps the host choice for callers of this getter in
	 * one place. The same holds for the two getters below.
	 */
	public static final String getBaseURL(){
		return HTTP_BASE_URL_ZS;
	}

	public static final String getIPListURL(){
		return URL_IP_LIST_ZS;
	}

	public static final String getPayURL(){
		return HTTP_PAY_URL_ZS;
	}

	/**
	 * Copies BuildConfig.DEBUG, which is false in the build config shown, so DEBUG is false here
	 * too.
	 */
	public static final boolean DEBUG = BuildConfig.DEBUG;

	public static final int MODE = 2;

	public static final String PHYSICSVERSION = "7";

	public static final int MATCHING_LENGHT = 1900;

	/**
	 * The value starts and ends with a slash, so it can sit between a root directory and a file
	 * name without extra separators.
	 */
	public static final String STORE_FOLDER_PATH = "/ExamSecretary/";

	/**
	 * Unlike STORE_FOLDER_PATH, these two paths have no leading slash.
	 */
	public static final String IMAGE_LOADER_CACHE = "ExamSecretary/ImgCache";
	public static final String VOICE_LOADER_CACHE = "ExamSecretary/VoiceCache";

	public final static String DEBUG_TAG = "MT";

	/**
	 * 文章广告播放速度
	 */
	public static final int AD_SPEED = 300;

	/**
	 * 文章广告停留时间
	 */
	public static final int AD_STAY = 4000;

	//Action
	/**
	 * 获取广告
	 */
	public static final String ACTION_GET_AD = "getAD";

	public static final String GET_SIXDEER =  "getSixDeer";

	/**
	 *  获取疑问信息
	 */
	public static final String ACTION_GET_INFO =  "getInfo";

	/**
	 * 获取热门话题
	 */
	public static final String ACTION_GET_HT =  "getHotTopic";

	/**
	 * 获取专题详情
	 */
	public static final String GET_TOPIC_DETAIL = "getSpecialDetail";

	/**
	 * 清除缓存
	 */
	public final static String CLEAR_CACHE= "clearAllCache";

	//tag
	public static final String TAG_FUNC = "COMMON_URL"+"func";

	/**
	 * Each TAG_ value is a compile-time concatenation with the "COMMON_URL" prefix, so
	 * TAG_VIEWPAGER equals "COMMON_URLviewPager". The prefix keeps these tags distinct from
	 * unprefixed action names such as "getArea".
	 */
	public static final String TAG_VIEWPAGER = "COMMON_URL"+"viewPager";

	public static final String TAG_INFORMATION = "COMMON_URL"+"Information";

	public static  final String TAG_UPDATE = "COMMON_URL"+"update";

	/**
	 * These action names carry no prefix and are used exactly as written.
	 */
	public static  final String EDIT_ACCOUNTINFO = "editAccountInfo";

	public static  final String GET_ACCOUNTINFO = "getAccountInfo";

	public static  final String GET_AREA = "getArea";

	public static  final String GET_UNIVERSITY_CHAT = "getUniversityChat";

	/**
	 * 重置密码
	 */
	public static final String ACTION_RESET_PWD = "doResetPassword";

	/**
	 * 用户注册
	 */
	public static final String ACTION_REGISTER = "doRegister";


	/**
	 * SP储存当前需要显示的通知Id
	 */
	public final static String SHARED_NOTIFICATION_ID = "ID_KEY";
	/**
	 * Key stored next to SHARED_NOTIFICATION_ID in the same preferences store.
	 */
	public final static String SHARED_NOTIFICATION_BOOLEAN = "BOOLEAN_KEY";


	/**
	 * 发送短信
	 */
	public static final String ACTION_SEND_SMS = "doSendVCode";

    /**
	 * 发送短信 2
	 */
	public static final String ACTION_SEND_SMS2 = "doSendVCode2";
	/**
	 * 首次登陆用户
	 */
	public static final String FRIST_USER = "flygaokao";

	/**
	 * 用户登录
	 */
	public static final String ACTION_LOGIN = "doLogin";

	public static  final String TYPE = "gaokao";

	//请求尝试次数
	public static  final int REQUEST_RETRIES = 1;
	//请求超时时间
	public static  final int REQUEST_TIMEOUT = 30 * 1000;

	//	http连接超时
	public static final int HTTP_POST_TIMEOUT = 600000;

	/**
	 * Six type labels whose values are their own lowercase names; for example, INT is "int" and
	 * ENTITY is "entity". Compare them with equals, not ==.
	 */
	public static final String CONTENT = "content";
	public static final String STRING = "string";
	public static final String DOUBLE = "double";
	public static final String INT = "int";
	public static final String ENTITY = "entity";
	public static final String EXTEND = "extend";

	/**
	 * The value spells "bathch". Code matching this tag has to use the constant rather than retype
	 * the word.
	 */
	public static final String TAG_BATCHCON = "COMMON_URL"+"bathch";

	public static final String TAG_CHOOSESCHOOLCITY ="COMMON_URL"+"choseschoolCity";

	public static final String TAG_CHOOSESCHOOLEREA ="COMMON_URL"+"choseschoolarea";

	public static final String TAG_CHOOSEScience ="COMMON_URL"+"chosescience";

	public static final String TAG_CHOOSEBATCH ="COMMON_URL"+"chosebatch";

	public static final String TAG_CHOOSECLASS ="COMMON_URL"+"choseclass";

	public static final String TAG_ADMISSION="COMMON_URL"+"admission";

	public static final String TAG_BOSHUOPODETALIS="COMMON_URL"+"boshopodetails";

	public static final String TAG_HIGHSCORE="COMMON_URL"+"hightscore";

	public static final String TAG_MIDDLESCORE="COMMON_URL"+"middlescore";

	public static final String TAG_SMALLSCORE="COMMON_URL"+"smallscore";

	public static final String TAG_TOUDANGDETAILS="COMMON_URL"+"toudangdetails";

	/**
	 * Unlike the other TAG_ constants, this one has no "COMMON_URL" prefix, so its value is
	 * exactly "getDocumentCategory".
	 */
	public static final String TAG_DOCUMENTCATEGORY="getDocumentCategory";

	//	Intent传值
	public static final String TITLE_NAME="titleName";

	public static final String TITLE_TYPE="titleType";

	public static  final String HAS_TITLE="hasTitle";

	public static  final String NO_TITLE="noTitle";

	public static  final String URL="url";

	/**
	 * The key string "expert_id" differs from the constant's name. Sender and receiver must both
	 * use EXTRA_ID for the extra to be found.
	 */
	public static final String EXTRA_ID = "expert_id";

	public static final String EXTRA_NAME = "expert_name";

	public static final String EXTRA_USER_ID = "userId";

	public static final String EXTRA_CHAT_TYPE = "chatType";

	/**
	 * Mutable shared state that starts at 0. Any screen may change it, and it resets to 0 only
	 * when the process restarts.
	 */
	public static int CURRENTTAB = 0;

	public static String dvid = "";
	/**
	 * 登录并发送信息接口
	 */
	public static final String GO_CONSULT = "zixun";

	public static final String GO_COLLEGECOUNSELING = "211";

	public static final String GO_EXPERTADVICE = "212";

	/**
	 * 返回学生是否是未读
	 */
	public static String MSG_STATUS_NEW = "new";

	/**
	 * 登录后从未读变打开，返回学生信息，报道专家信息，报道学生信息
	 */
	public static String MSG_STATUS_OPEN = "open";

	/**
	 * 专家和学生相互收藏，消息签约
	 */
	public static String MSG_STATUS_MARK = "mark";

	//请求权限code
	public static int HEAD_CAMERA_REQUEST_CODE = 1;

	//请求权限code
	public static int BACKGROUND_CAMERA_REQUEST_CODE = 4;

	// 请求相册code
	public static int CAMERA_REQUEST_CODE_MANY = 2;


	/**
	 * The request codes are head camera 1, album 2, crop 3, background camera 4 and teacher camera
	 * 5. All are distinct, so one result handler can tell them apart. They are not final, so keep
	 * new codes outside 1 to 5.
	 */
	public static int CROP_REQUEST_CODE = 3;


	/**
	 * 发送老师请求照相
	 */
	public static int TEACHER_CAMERA_REQUEST_CODE = 5;

	/**
	 * 用户登录选择头像存储
	 */
	public static  String HEADPHOTO = null;

	/**
	 * 用户头像判断是否选取头像
	 */
	public static int ISHEADPHOTO = 0;

	/**
	 * 用户登录选择背景图存储
	 */
	public static  String BACKGROUNDPHOTO = null;
	/**
	 * 用户背景判断是否选取背景
	 */
	public static int ISBACKGROUNDPHOTO = 0;



	public static  int ISAEAR = 0;

	// 判断是否是从取消注册进来的
	public static int isRegisteredActivity = 0;

	// 判断是否从收藏的学校进来的
	public static int isCollectSchool = 0;


	//es自定义acton
	public static final String BC_LOGIN = "com.mt.es.Login";

	/**
	 * Custom broadcast actions paired with BC_LOGIN. A receiver only fires when it registers for
	 * the exact same string.
	 */
	public static final String BC_LOGOUT = "com.mt.es.Logout";

	/**
	 * Action strings for contact and group change notifications. Their values differ from their
	 * constant names.
	 */
	public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";

	public static final String ACTION_GROUP_CHANAGED = "action_group_changed";


	/**
	 * Store keys used as written. DB_KEY_YKZQ's value is "yikao", not its name suffix.
	 */
	public static final String DB_KEY_Home = "Home";
	public static final String DB_KEY_zhuajia = "zhuajia";
	public static final String DB_KEY_yuanxiao = "yuanxiao";
	public static final String DB_KEY_jingxuan = "jingxuan";
	public static final String DB_KEY_YKZQ = "yikao";
	public static final String DB_KEY_USER = "User";
	public static final String DB_KEY_conversation = "conversation";

	/**
	 * 用户登录服务器失败
	 */
	public static final String ACCOUNT_CONFLICT = "conflict";
	/**
	 * Companion to ACCOUNT_CONFLICT; it names the other account failure state.
	 */
	public static final String ACCOUNT_REMOVED = "account_removed";

	// 聊天类型
	public static final int CHATTYPE_SINGLE = 1;
	/**
	 * Chat types 1, 2 and 3 are distinct ints, so a switch on them needs no extra tag.
	 */
	public static final int CHATTYPE_GROUP = 2;
	public static final int CHATTYPE_CHATROOM = 3;

	/**
	 * Fixed identifiers for special list entries. Comparing an item's name against them tells
	 * these entries apart from real conversations.
	 */
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
	public static final String GROUP_USERNAME = "item_groups";
	public static final String CHAT_ROOM = "item_chatroom";
	public static final String CHAT_ROBOT = "item_robots";

	// 消息扩展属性
	public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
	/**
	 * Keys for extended message attributes. Sending and reading sides must use the same constants.
	 */
	public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
	public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
	public static final String MESSAGE_ATTR_IS_BIG_EXPRESSION = "em_is_big_expression";
	public static final String MESSAGE_ATTR_EXPRESSION_ID = "em_expression_id";

	public static final String MESSAGE_PASSWORD = "YOUR_MESSAGE_PASSWORD";

	/**
	 * Shared province list that starts empty rather than null, so callers can iterate it before
	 * any load.
	 */
	public static List<ProvinceEntity> provinceEntities = new ArrayList<>();

	/**
	 * 返回选定的quyu
	 */
	public static String province = "江西";


	/**
	 * 广告点击停止滚动
	 */
	public static boolean isPopUpClick = false;

	/**
	 * 判断是不是微信支付
	 */
	public static boolean isWeiXinPay = false;
	/**
	 * Starts false and stays set until some code resets it, because static fields persist for the
	 * whole process.
	 */
	public static boolean qianbaoPaySuccess = false;

	/*** 地区list*/
	public static List<String> checkedRegionList = new ArrayList<String>();

	/*** 科类list*/
	public static List<String> checkedTypeList = new ArrayList<String>();

	/*** 大学性质list*/
	public static List<String> checkedNatureList = new ArrayList<String>();

	/*** 大学公私立list*/
	public static List<String> checkedPubliceList = new ArrayList<String>();

	/*** 大学水平层次list*/
	public static List<String> checkedLevelList = new ArrayList<String>();

	/*** 专业类型list*/
	public static List<String> checkedProfessionalTypeList = new ArrayList<String>();

	/**
	 * Like the checked lists above, these start empty and are shared, so clearing one affects
	 * every screen that reads it.
	 */
	public static List<String> checkedGradeList = new ArrayList<String>();

	public static List<String> checkedDisciplineList = new ArrayList<String>();

	public static List<String> checkedDataClassificationList = new ArrayList<String>();

	/*** 报国志判断报名的签名*/
	public static String doGzzxhSign = "doGzzxhSign";

	/*** 获取报名报国志的学生信息*/
	public static String getGzzxhSignNotice = "getGzzxhSignNotice";

	/*** 地区list*/
	public static List<String> regionIndexList = new ArrayList<String>();

	/*** 科类list*/
	public static List<String> typeIndexList = new ArrayList<String>();

	/*** 大学性质list*/
	public static List<String> natureIndexList = new ArrayList<String>();

	/*** 大学公私立list*/
	public static List<String> publiceIndexList = new ArrayList<String>();

	/*** 大学水平层次list*/
	public static List<String> levelIndexList = new ArrayList<String>();

	/*** 专业类型list*/
	public static List<String> professionalTypeIndexList = new ArrayList<String>();

	/**
	 * Shared lists that start empty, paired with the checked lists above.
	 */
	public static List<String> gradeList = new ArrayList<String>();

	public static List<String> disciplineList = new ArrayList<String>();

	public static List<String> dataClassificationList = new ArrayList<String>();

	/**
	 * Starts empty. Entries added anywhere are visible to all readers until removed.
	 */
	public static List<String> conversationUserList = new ArrayList<String>();

	/*** 当前选中的省市ID**/
	public static String provinceID ="";

	/*** 当前选中的省市Index*/
	public static int provinceIDIdex = 999;

	/*** 当前选中的专业ID*/
	public static String specialityID = "";

	/*** 当前选中的tag的下标0*/
	public static int specialityIDIdex1 = 999;

	/*** 当前选中的tag的下标1*/
	public static int specialityIDIdex2 = 999;

	/*** 当前选中的tag的下标2*/
	public static int specialityIDIdex3 = 999;

	/*** 当前选中的学校类型ID*/
	public static String universityType = "";

	/*** 当前选中的学校类型的下表*/
	public static int universityTypeIdex = 999;

	/*** 第一次报国志选中的大学1*/
	public static String collegeonsOne = "";

	/*** 第一次报国志选中的大学编码1*/
	public static String collegeonsCodeOne = "";

	/*** 第二次报国志选中的大学1*/
	public static String collegeonsTwo = "";

	/*** 第二次报国志选中的大学编码1*/
	public static String collegeonsCodeTwo = "";

	public static String title = "";

	/*** 模拟数据 */
	public static SimulationEntity simulationEntity = new SimulationEntity();

	/*** 保存生成的订单ID提供给后续支付接口用*/
	public static String OrderID = "";

	/*** 保存APP省份选择接口的省份，在学生信息上要用*/
	public static String APPprovice = "";

	/*** 保存APP省份选择接口的城市，在学生信息上要用*/
	public static String Appcity = "";

	/*** 保存APP省份选择接口的地址，在学生信息上要用*/
	public static String AppArea = "";

	/*** 保存用户的成绩信息*/
	public static String MyScore = "";

	/*** 保存用户的成绩信息*/
	public static String MyScore2 = "";

	/*** 保存用户的科类，文科理科还是其他*/
	public static String MyKelei = "";

	/*** 保存用户的科类，文科理科还是其他,汉字部分*/
	public static String MyKeleiText = "";

	/**
	 * Kept as the string "0", so checks must compare strings, not ints.
	 */
	public static String isShowZhuanKeScore = "0";

	/**
	 * Shared member list that starts empty rather than null.
	 */
	public static List<MemberEntity> AtStudent = new ArrayList<>();

	/*** homepage 数据 */
	public static String homeTc = "homeTC";

	/*** yuanxiao 数据 */
	public static String yuanxiaoTC = "yuanxiaoTC";

	/*** zhuanjia 数据 */
	public static String zhuanjiaTC = "zhuanjiaTC";

	/*** jingxuan 数据 */
	public static String jingxuanTC = "jingxuanTC";

	/*** 用来控制高招单独进入的时候判斷的評論標記 */
	public static String gaozhao_Pinglun = "gaozhao_Pinglun";

	/*** 用来控制预约标记的 */
	public static String zhuanjia_yuyue = "zhuanjia_yuyue";

	/**
	 * Starts false and keeps the last assigned value for the life of the process.
	 */
	public static boolean isrefush = false;

	/*** 标记自己是否已经预约了 */
	public static String myselfFlag = "";

	/*** 标记自己预约的专家是否已经预约了 */
	public static String ExpertFlag = "";

	/*** 用来保存保存学生信息的*/
	public static String accountid = "";

	/*** 判断专家是不是微信支付成功 */
	public static boolean isExpert_weatpay = false;

	/*** 用来保存专家预约后的数组 */
	public static List<ExpertAdviceDetailedEntity>  ExpertDetailsentities = new ArrayList<>();

	/*** 消息未读条数 */
	public static int message_count = 0;

	/**
	 * Counter that starts at 0 alongside message_count and is changed by plain assignment.
	 */
	public  static int univer_count = 0;

	/**
	 * Holds a count as text and is empty until set, so code parsing it into a number has to handle
	 * "" first.
	 */
	public static String DEFAULT_MESSAGE = "";//角标 消息个数

	/**
	 * Empty until set, so readers must handle "" before using it as an id.
	 */
	public static String UNIVERSITY_ID = "";//高校id，角标 消息个数

	/*** 判断是第一次打开app还是调起推送通知进来*/
	public static boolean isfirst = true;
	/**
	 * 用于保存咨询专家上个页面传递的时间
	 */
	public static String zhuanJiaLiaoTianTime = "";
}
