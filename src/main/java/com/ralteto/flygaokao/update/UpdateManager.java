/*
 * Checks a server for a newer app version and runs the update flow: prompt, download, verify and
 * install. fechUpdate posts a Volley request and parses the reply into UpdateJson, using only the
 * first entry of its data list. It compares the server's forced-update code with the manifest's
 * FORCE_UPDATE_CODE, and the server version code with the installed versionCode. A forced update,
 * a click-started check or a non-Wi-Fi check shows a dialog; an automatic check on Wi-Fi downloads
 * in the background instead, and reuses a stored APK whose MD5 tail matches the server's. Download
 * progress is relayed as messages to prohandler, which shows the install dialog or starts
 * installAPK when the download completes. updateJson, mSavePath, localcode, forceversioncode and
 * the dialog fields are set by earlier steps and read by later ones, so the check must finish
 * before a download or install runs.
 */
package com.ralteto.flygaokao.update;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.RemoteViews;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralteto.flygaokao.AppConfig;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.MainActivity;
import com.ralteto.flygaokao.view.CustomDialog;
import com.ralteto.flygaokao.view.CustomDialogProGress;
import com.ralteto.flygaokao.view.TiShiDialog;
import com.ralteto.flygaokao.view.ToastMessage;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;

/**
 * prohandler is created with new Handler() while the object is built, so it binds to the
 * constructing thread's Looper; that thread must have one, and every progress and install message
 * runs there.
 */
public class UpdateManager {
	/* 下载失败 */
	private static final int DOWNLOAD_FINISHSHOWDIALOG = 3;
	/* 本地安装包md5匹配，直接安装 */
	private static final int HTTP_SUCCESS = 4;
	/* 网络类型 */
	private int localcode;
	/**
	 * Set from the server reply; downloadAPK compares it with localcode again to route progress to
	 * the forced-update dialog.
	 */
	private int forceversioncode;
	public static final int NETWORKTYPE_INVALID = 0;// 没网络
	public static final int NETWORKTYPE_WAP = 1; // wap网络
	public static final int NETWORKTYPE_2G = 2; // 2G
	public static final int NETWORKTYPE_3G = 3; // 3G和3G以上网络，或统称为快速网络
	public static final int NETWORKTYPE_WIFI = 4; // wifi
	/**
	 * Static cache written by getNetWorkType; it starts at 5, which matches none of the constants
	 * above, until a network is first classified.
	 */
	public static int mNetWorkType = 5; // 类型
	/* 是否正在下载 */
	public static boolean isDown = false;
	private Context mContext;
	private LinearLayout layout;
	/* 返回首界面不掉方法的 */
	public static int FINISH_HOME = 123;
	private boolean mIsCancel = false;
	private String mVersion_path;
	private String mVersion_code;
	private String mVersion_name;
	private String mSavePath;
	private int mProgress;
	CustomDialog customDialog = null;
	CustomDialog customDialogMobilIntent = null;
	CustomDialog foceupdatecustomDialog = null;
	private String mVersion_desc;
	private boolean isSHow = false;
	private UpdateJson updateJson;
	private CustomDialogProGress dialogProGress;
	/**
	 * True when the user started the check: it blocks the silent Wi-Fi download, enables the
	 * "已是最新版" toast and shows the optional dialogs whatever MainActivity.getvalue returns.
	 */
	private Boolean isClick;
	// 通知
	NotificationManager mnotiManager;
	// 服务器版本号
	private int versioncode;
	Notification noti;
	RemoteViews remoteView;
	/**
	 * Owned by the caller; it only receives FINISH_HOME when the user exits the forced-update
	 * dialog.
	 */
	private Handler mhandle;

	public UpdateManager(Context context, LinearLayout mlayout, boolean click,
			Handler mHandler) {
		this.mContext = context; // 上下文对象
		this.layout = mlayout;
		this.isClick = click;
		this.mhandle = mHandler;
	}

	public void checkUpdate() {

		fechUpdate();
	}

	/* 检查更新: */
	private void fechUpdate() {

		// The reply feeds fields read later: updateJson by the dialogs, downloadAPK and
		// DialogInstall, localcode and forceversioncode by the download progress routing.
		String strURL = AppUtils.getURL(mContext);
		StringRequest request = new StringRequest(Request.Method.POST, strURL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							LogUtils.logError("版本更新" + response);
							Gson gson = new Gson();
							updateJson = gson.fromJson(response,
									UpdateJson.class);
							// AppConfig.zhuanJiaLiaoTianTime and MyApplication.scoreVersion are
							// updated on every successful reply, before any version comparison.
							if (updateJson.isSuccess()) {
								// 专家聊天时间
								AppConfig.zhuanJiaLiaoTianTime = updateJson
										.getData().get(0)
										.getZhuanJiaLiaoTianTime();
								// 获取服务器版本号
								versioncode = Integer.parseInt(updateJson
										.getData().get(0).getVersionCode());
								forceversioncode = Integer
										.parseInt(updateJson.getData().get(0)
												.getForceUpdateVersionCode());
								// getMetaDataValue throws when FORCE_UPDATE_CODE is missing; the
								// exception is caught below and the handler ends with nothing
								// shown.
								localcode = Integer
										.parseInt(getMetaDataValue("FORCE_UPDATE_CODE"));
								// 智能化评估分数判断
								MyApplication.scoreVersion = Integer
										.parseInt(updateJson.getData().get(0)
												.getScoreVersion());
								// Example: server forced code 5 against manifest code 4 shows the
								// non-cancellable dialog; with 4 against 4 the normal version-code
								// comparison runs instead.
								if (forceversioncode > localcode) {
									showCustomizeNotification(true);
								} else {
									// getVersionCode returns the installed versionCode. The server
									// code must be strictly greater to offer an update.
									if (versioncode > getVersionCode()) {
										// Only an automatic check on Wi-Fi downloads without
										// asking; a click, or any other network type, shows the
										// optional dialog first.
										if (getNetWorkType(mContext) == NETWORKTYPE_WIFI && !isClick) {
											// Hashing the file runs off the Looper thread; the
											// install prompt goes back through prohandler.
											new Thread() {
												public void run() {
													super.run();
													if (UpdateManager
															.getFileMD5(fileName()) != null) {
														// Only the last 16 hex characters of each digest are
														// compared; for 32-character digests that is
														// characters 16 to 31. Each getFileMD5 call reads
														// the whole file again.
														String locmd5 = getFileMD5(
																fileName())
																.substring(
																		getFileMD5(
																				fileName())
																				.length() - 16,
																		getFileMD5(
																				fileName())
																				.length());
														String sermd5 = updateJson
																.getData()
																.get(0)
																.getFileMd5()
																.substring(
																		updateJson
																				.getData()
																				.get(0)
																				.getFileMd5()
																				.length() - 16,
																		updateJson
																				.getData()
																				.get(0)
																				.getFileMd5()
																				.length());
														if (locmd5
																.equals(sermd5)) {
															// The stored APK already matches, so the install
															// prompt is shown with no download.
															prohandler
																	.sendEmptyMessage(HTTP_SUCCESS); // 直接安装
														} else {
															LogUtils.logDebug("md5不匹配下载");
															downloadAPK();
														}
													} else {
														LogUtils.logDebug("md5直接空了下载");
														downloadAPK();
													}
												}
											}.start();
										} else {
											showCustomizeNotification(false);
										}
									} else {
										if (isClick) {
											ToastMessage
													.getInstance()
													.showToast(mContext, "已是最新版");
										}
									}
								}
							} else {
								// A failure code of "-999" shows the server message in a dialog;
								// any other failure shows it as a toast.
								if (("-999").equals(updateJson.getCode())) {
									final TiShiDialog dialog = new TiShiDialog(
											mContext, "温馨提示",
											updateJson.getMessage(), "確定", "");
									dialog.setOnDialogClickListener(new TiShiDialog.OnDialogClickListener() {

										@Override
										public void onCustomDialogOKClick(
												String password) {
											dialog.dismiss();
										}

										@Override
										public void onCustomDialogCancelClick() {
											dialog.dismiss();
										}
									});
									dialog.show();
								} else {
									AppUtils.showToastMessage(mContext,
											updateJson.getMessage());
								}
							}
						} catch (Exception e) {

						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// Volley reports a network or HTTP failure here; the user sees a fixed
						// toast and the check ends.
						String strError = mContext.getResources().getString(
								R.string.network_error_toast);
						ToastMessage.getInstance()
								.showToast(mContext, strError);
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				// Adds action=getInfo to the shared default parameters; the same map is printed
				// and then sent as the POST body.
				Map<String, String> map = AppUtils.getDefaultParams(mContext);
				map.put("action", "getInfo");
				AppUtils.printUrlWithParams(map, mContext);
				return map;
			}
		};
		request.setTag("COMMON_URLupdate");
		// Cancels any earlier update check still queued under this tag, so only the newest one
		// delivers a reply.
		MyApplication.getHttpQueues().cancelAll("COMMON_URLupdate");
		MyApplication.getHttpQueues().add(request);
	}

	/**
	 * 通知处理
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void showCustomizeNotification(boolean isfoceupdate) {
		if (isfoceupdate) {
			// Built only while the field is null; prohandler's progress case clears it, so a later
			// check can build it again.
			if (foceupdatecustomDialog == null) {
				foceupdatecustomDialog = new CustomDialog(mContext, "更新提示",
						updateJson.getData().get(0).getDescription(), "退出",
						"更新"); // 弹出提示框
				// The user must choose update or exit; back and outside touches cannot close it.
				foceupdatecustomDialog.setCancelable(false);
				foceupdatecustomDialog
						.setOnDialogClickListener(new CustomDialog.OnDialogClickListener() {
							@SuppressLint("NewApi")
							@Override
							public void onCustomDialogOKClick() {
								dialogProGress = new CustomDialogProGress(
										mContext,
										"正在更新",
										updateJson.getData().get(0)
												.getDescription(),
										updateJson.getData().get(0)
												.getVersionName(), "已下载");
								dialogProGress.setCancelable(false);
								dialogProGress.show();
								downloadAPK();
							}

							@Override
							public void onCustomDialogCancelClick() {
								// Sends FINISH_HOME to the caller's handler before closing, so the
								// caller can leave the screen.
								mhandle.sendEmptyMessage(FINISH_HOME);
								foceupdatecustomDialog.dismiss();
							}
						});
				if (!foceupdatecustomDialog.isShowing()) {
					foceupdatecustomDialog.show();
				}
			}
		} else if ((MainActivity.getvalue(mContext) == 0) || isClick) {
			// Shown only when MainActivity.getvalue returns 0 or the check was started by a click.
			if (customDialogMobilIntent == null) {
				customDialogMobilIntent = new CustomDialog(mContext, "更新提示",
						updateJson.getData().get(0).getDescription(), "忽略",
						"更新");
				customDialogMobilIntent.setCancelable(false);
				customDialogMobilIntent
						.setOnDialogClickListener(new CustomDialog.OnDialogClickListener() {

							@Override
							public void onCustomDialogOKClick() {
								dialogProGress = new CustomDialogProGress(
										mContext,
										"正在更新",
										updateJson.getData().get(0)
												.getDescription(),
										updateJson.getData().get(0)
												.getVersionName(), "已下载");
								dialogProGress.setCancelable(false);
								dialogProGress.show();
								downloadAPK();
								// Both buttons clear the field, so the next check builds a fresh
								// dialog.
								customDialogMobilIntent = null;
							}

							@Override
							public void onCustomDialogCancelClick() {
								// Stores "1" through MainActivity.SaveValue when the user ignores
								// the update.
								MainActivity.SaveValue(mContext, "1");
								customDialogMobilIntent.dismiss();
								customDialogMobilIntent = null;
							}
						});
				if (!customDialogMobilIntent.isShowing()) {
					customDialogMobilIntent.show();
				}
			}
		}
	}

	/* 保存version到本地 */
	private void saveCode() {
		// Stores the server's forced-update code as a string in the "code" preferences; returncode
		// reads it back.
		SharedPreferences settings = mContext.getSharedPreferences("code",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString("forceUpdateVersionCode", updateJson.getData().get(0)
				.getForceUpdateVersionCode());
		edit.commit();
	}

	/* 返回保存的code */
	private boolean returncode() {
		int localcode;
		int savecode;
		SharedPreferences settings = mContext.getSharedPreferences("code",
				Context.MODE_PRIVATE);
		// True only when a code was saved and it is greater than the manifest's FORCE_UPDATE_CODE;
		// both are parsed with Integer.parseInt, which throws on non-numeric text.
		if (settings.getString("forceUpdateVersionCode", null) != null) {
			localcode = Integer.parseInt(getMetaDataValue("FORCE_UPDATE_CODE"));
			String vercode = settings.getString("forceUpdateVersionCode", null);
			savecode = Integer.parseInt(vercode);
			if (savecode > localcode) {
				return true;
			}
		}
		return false;
	}

	private void DialogInstall() {
		// Same gate as the optional update dialog; the "isshow" flag is true while the prompt is
		// up and false once the user taps update.
		if ((MainActivity.getvalue(mContext) == 0) || isClick) {
			SaveValue(mContext, true);
			if (customDialog == null) {
				customDialog = new CustomDialog(mContext, "更新提示",
						updateJson.getData().get(0).getDescription(), "忽略",
						"更新");
				customDialog.setCancelable(false);
				customDialog
						.setOnDialogClickListener(new CustomDialog.OnDialogClickListener() {
							public void onCustomDialogOKClick() {
								installAPK();
								customDialog.dismiss();
								SaveValue(mContext, false);
							}

							public void onCustomDialogCancelClick() {
								MainActivity.SaveValue(mContext, "1");
								customDialog.dismiss();
							}
						});
			}
			if (!customDialog.isShowing()) {
				customDialog.show();
			}
		}
	}

	/**
	 * commit writes the preference synchronously, so a later read in the same process sees the new
	 * value.
	 */
	public static void SaveValue(Context context, boolean value) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"isshow", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("value", value);
		editor.commit();
	}

	/**
	 * 下载apk
	 */
	private void downloadAPK() {
		// mSavePath changes only when external storage is mounted; otherwise the value set by an
		// earlier call is used.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String sdpath = Environment.getExternalStorageDirectory() + "/";
			mSavePath = sdpath + "MTGAOKAO";
			File file = new File(mSavePath);
		}
		// Always the same file name, so every download replaces the previous one, and fileName and
		// installAPK find it at the same path.
		File file = new File(mSavePath, "ExamSecretary.apk");
		// 下载存放
		HttpUtils http = new HttpUtils(600 * 1000);
		String Surl = AppUtils.InitUrlNoParm(updateJson.getData().get(0)
				.getFile(), mContext);

		http.download(Surl, file.toString(), false, false,
				new RequestCallBack<File>() {
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						// isDown stays true while progress callbacks arrive and is reset on
						// success or failure.
						UpdateManager.isDown = true;
						// Example: 512 of 2048 bytes gives (512 / 2048) * 100 = 25. If total were
						// 0 the float division gives Infinity or NaN, which the cast turns into
						// Integer.MAX_VALUE or 0.
						mProgress = (int) (((float) current / total) * 100);
						// Forced updates and click-started downloads with a progress dialog send
						// what = 2 to update it; a silent Wi-Fi download, or one with no progress
						// dialog, sends what = 1, which shows nothing until the download is done.
						if (forceversioncode > localcode) {
							Message msg = new Message();
							msg.what = 2;
							msg.obj = mProgress;
							prohandler.sendMessage(msg);
						} else {
							/*
							 * 添加弹出的对话框，显示下载进度条
							 */
							if ((getNetWorkType(mContext) == NETWORKTYPE_WIFI && !isClick)
									|| dialogProGress == null) {
								Message msg = new Message();
								msg.obj = mProgress;
								msg.what = 1;
								prohandler.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = 2;
								msg.obj = mProgress;
								prohandler.sendMessage(msg);
							}
						}
						super.onLoading(total, current, isUploading);
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						UpdateManager.isDown = false;
						LogUtils.logDebug("下载成功了");
					}

					// DOWNLOAD_FINISHSHOWDIALOG shows the failure toast and closes the progress
					// dialog.
					@Override
					public void onFailure(HttpException error, String msg) {
						// 下载失败
						prohandler.sendEmptyMessage(DOWNLOAD_FINISHSHOWDIALOG);
						// Reset after the failure message is posted, so a new download can set it
						// again.
						UpdateManager.isDown = false;
					}
				});
	}

	/* 处理下载进度handler */
	Handler prohandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Messages come from the download callbacks and the MD5 thread: 1 and 2 carry the
			// percent in obj, 3 reports a failure, 4 asks for the install prompt.
			switch (msg.what) {
			case DOWNLOAD_FINISHSHOWDIALOG:
				ToastMessage.getInstance().showToast(mContext, "下载失败，请稍后重试！");

				if (dialogProGress != null) {
					dialogProGress.dismiss();
				}

				break;
			// Acts only if the device is still on Wi-Fi when progress reaches 100 or more; then it
			// closes any progress dialog and asks whether to install.
			case 1:
				int progress = Integer.parseInt(msg.obj + "");
				if (getNetWorkType(mContext) == NETWORKTYPE_WIFI) {
					if (progress >= 100) {
						if (dialogProGress != null) {
							dialogProGress.dismiss();
						}
						DialogInstall();
						LogUtils.logDebug(getFileMD5(fileName()));
					}
				}
				break;
			case 2:
				int progress1 = Integer.parseInt(msg.obj + "");
				dialogProGress.setProgress(progress1);
				dialogProGress.setText("已下载" + progress1 + "%");
				// Only exactly 100 installs directly; a value above 100 leaves the dialog open.
				if (progress1 == 100) {
					dialogProGress.dismiss();
					installAPK();
				}
				// Cleared on every progress message, so showCustomizeNotification can build the
				// forced dialog again on a later check.
				foceupdatecustomDialog = null;
				break;
			/* 处理MD5 */
			case HTTP_SUCCESS:
				LogUtils.logDebug("直接安装");
				DialogInstall();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/* 安装apk */
	protected void installAPK() {

		// Returns with no message if the file is missing; an APK whose package or signature
		// differs is deleted, so it will not be offered again.
		File apkfile = new File(mSavePath, "ExamSecretary.apk");
		if (!apkfile.exists()) {
			return;
		}
		if (!isSignedLikeInstalledApp(apkfile)) {
			apkfile.delete();
			return;
		}
		/* 隐式intent，调用系统安装程序安装APK */
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets startActivity work when mContext is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		Uri uri = Uri.parse("file://" + apkfile.toString());
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		mContext.startActivity(intent);
	}

	/* 校验安装包的包名和签名与当前应用一致 */
	@SuppressWarnings("deprecation")
	private boolean isSignedLikeInstalledApp(File apkfile) {
		// Reads the archive's package name and signatures without installing it; a null result
		// means the file could not be parsed.
		PackageManager pm = mContext.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apkfile.getPath(),
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !mContext.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(
					mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals needs the same number of signatures, equal in the same order.
			return Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 判断移动网络是否为快速网络
	 * 
	 * @param nCtx
	 * @return boolean true if mobile network is fast.
	 */
	private static boolean isFastMobileNetwork(Context nCtx) {
		// Classifies the current mobile radio technology; the listed CDMA, EVDO, HSPA, UMTS, EHRPD
		// and LTE types count as fast.
		TelephonyManager manager = (TelephonyManager) nCtx
				.getSystemService(Context.TELEPHONY_SERVICE);

		switch (manager.getNetworkType()) {
		case TelephonyManager.NETWORK_TYPE_1xRTT: // ~ 50-100 kbps
			return false;
		case TelephonyManager.NETWORK_TYPE_CDMA: // ~ 14-64 kbps
			return false;
		case TelephonyManager.NETWORK_TYPE_EDGE: // ~ 50-100 kbps
			return false;
		case TelephonyManager.NETWORK_TYPE_EVDO_0: // ~ 400-1000 kbps
			return true;
		case TelephonyManager.NETWORK_TYPE_EVDO_A: // ~ 600-1400 kbps
			return true;
		case TelephonyManager.NETWORK_TYPE_GPRS: // ~ 100 kbps
			return false;
		case TelephonyManager.NETWORK_TYPE_HSDPA: // ~ 2-14 Mbps
			return true;
		case TelephonyManager.NETWORK_TYPE_HSPA: // ~ 700-1700 kbps
			return true;
		case TelephonyManager.NETWORK_TYPE_HSUPA: // ~ 1-23 Mbps
			return true;
		case TelephonyManager.NETWORK_TYPE_UMTS: // ~ 400-7000 kbps
			return true;
		case TelephonyManager.NETWORK_TYPE_EHRPD: // ~ 1-2 Mbps
			return true;
		case TelephonyManager.NETWORK_TYPE_EVDO_B: // ~ 5 Mbps
			return true;
		case TelephonyManager.NETWORK_TYPE_HSPAP: // ~ 10-20 Mbps
			return true;
		case TelephonyManager.NETWORK_TYPE_IDEN: // ~25 kbps
			return false;
		case TelephonyManager.NETWORK_TYPE_LTE: // ~ 10+ Mbps
			return true;
		// Unknown
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
		// Unknown types and any type not listed here count as slow.
		default:
			return false;
		}
	}

	/* 获取上网方式 */

	@SuppressWarnings("deprecation")
	public static int getNetWorkType(Context context) {

		// Returns one of the constants above and also stores it in mNetWorkType.
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

		if (networkInfo != null && networkInfo.isConnected()) {
			String typeName = networkInfo.getTypeName();
			// A connection whose type name is neither "WIFI" nor "MOBILE" leaves mNetWorkType
			// unchanged, so the previous result, or 5, is returned.
			if (typeName.equalsIgnoreCase("WIFI")) {
				mNetWorkType = NETWORKTYPE_WIFI;
			} else if (typeName.equalsIgnoreCase("MOBILE")) {
				// A mobile connection with a default proxy host counts as WAP, whatever its speed;
				// without one, the radio type decides between 3G and 2G.
				String proxyHost = Proxy.getDefaultHost();
				mNetWorkType = TextUtils.isEmpty(proxyHost) ? (isFastMobileNetwork(context) ? NETWORKTYPE_3G
						: NETWORKTYPE_2G)
						: NETWORKTYPE_WAP;
			}
		} else {
			mNetWorkType = NETWORKTYPE_INVALID;
		}

		return mNetWorkType;
	}

	/* 获取本地版本号 */

	public int getVersionCode() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = mContext.getPackageManager();

		// getPackageName()是你当前类的包名
		PackageInfo packInfo = packageManager.getPackageInfo(
				mContext.getPackageName(), PackageManager.GET_ACTIVITIES);
		// getPackageInfo throws NameNotFoundException, which is passed to the caller through the
		// throws clause.
		return packInfo.versionCode;
	}

	protected boolean isUpdate() {
		// Parses mVersion_code and compares it with the installed versionCode for the fixed
		// package name; if that package is not found, the installed code stays 1.
		int v = Integer.parseInt(mVersion_code);
		// 版本判断
		int versionCode = 1;
		try {
			versionCode = mContext.getPackageManager().getPackageInfo(
					"com.ralteto.flygaokao", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return (v > versionCode);
	}

	private String meta;

	/**
	 * 获取清单中的强制更新版本号 FORCE_UPDATE_CODE
	 */
	private String UpdateVersionCode() {
		// Reads FORCE_UPDATE_CODE as a String into the meta field; if the package is not found,
		// the value left from an earlier call is returned.
		try {
			ApplicationInfo appInfo = mContext.getPackageManager()
					.getApplicationInfo(mContext.getPackageName(),
							PackageManager.GET_META_DATA);
			meta = appInfo.metaData.getString("FORCE_UPDATE_CODE");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return meta;
	}

	/**
	 * Unlike UpdateVersionCode, this throws a RuntimeException when the meta-data is missing
	 * rather than returning null.
	 */
	private String getMetaDataValue(String name) {
		Object value = null;
		PackageManager packageManager = mContext.getPackageManager();
		ApplicationInfo applicationInfo;
		try {
			applicationInfo = packageManager.getApplicationInfo(
					mContext.getPackageName(), PackageManager.GET_META_DATA);
			if (applicationInfo != null && applicationInfo.metaData != null) {
				value = applicationInfo.metaData.get(name);
			}
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException(
					"Could not read the name in the manifest file.", e);
		}
		if (value == null) {
			throw new RuntimeException("The name '" + name
					+ "' is not defined in the manifest file's meta data.");
		}
		// Returns the stored object's toString, so a numeric manifest value comes back as its
		// decimal text for Integer.parseInt.
		return value.toString();
	}

	/*
	 * 这里获取apk的路径
	 */
	private File fileName() {

		// Sets mSavePath and creates the MTGAOKAO folder when storage is mounted; mkdir makes only
		// that last folder.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String sdpath = Environment.getExternalStorageDirectory() + "/";
			mSavePath = sdpath + "MTGAOKAO";
			File file = new File(mSavePath);

			if (!file.exists()) {
				file.mkdir();
			}
		}
		return new File(mSavePath, "ExamSecretary.apk");
	}

	/* 获取md5值 */
	public static String getFileMD5(File file) {
		// Returns null for a missing path or a directory, and for any read or digest error, so
		// callers treat null as "download again".
		if (!file.isFile()) {
			return null;
		}
		MessageDigest digest = null;
		FileInputStream in = null;
		byte buffer[] = new byte[1024];
		int len;
		try {
			digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			// Reads in 1024-byte chunks and hashes only the len bytes actually read, so the final
			// short chunk is hashed correctly.
			while ((len = in.read(buffer, 0, 1024)) != -1) {
				digest.update(buffer, 0, len);
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// Sign 1 makes the BigInteger positive, so the digest prints as a lowercase hex string
		// with no minus sign.
		BigInteger bigInt = new BigInteger(1, digest.digest());
		return bigInt.toString(16);
	}
}
