/*
 * Lets the user write a topic (title, body, attached photos and mentioned members) and publish it
 * to the server as a POST with the action doTalk. Photo paths come from the static list
 * MyActivity.photo and mentioned members from AppConfig.AtStudent. onResume rebuilds the photo
 * grid and refreshes the mention grid from those lists each time the screen returns to the front.
 * The publish button checks the title, asks for confirmation, builds the request and hands it to
 * doCreateTopic. A successful reply closes the screen, and finish clears the photo list while
 * onDestroy clears the mention list.
 */
package com.ralteto.flygaokao.goToCollege;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ralteto.flygaokao.AppConfig;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.chooseAddress.Util;
import com.ralteto.flygaokao.exam.adapter.CommentAdapter;
import com.ralteto.flygaokao.goToCollege.entity.MemberEntity;
import com.ralteto.flygaokao.json.DefaultJson;
import com.ralteto.flygaokao.my.MyActivity;
import com.ralteto.flygaokao.view.CustomDialog;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.MyGridView;
import com.ralteto.flygaokao.view.ToastMessage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CommunityPostActivity extends SecondActivity implements AdapterView.OnItemClickListener, View.OnClickListener{
	private CustomTitleBarBackControl customTitleBarBackControl;
	private EditText commentETTitle, postET;
	private MyGridView commentGridView, tiXingGridView;
	private LinearLayout commentTiXing;
	private CustomDialog customDialog;
	private CommentAdapter adapter;
	/**
	 * Both are overwritten in onCreate by getStringExtra, which yields null when the extra is
	 * absent, so later checks use TextUtils.isEmpty to cover null as well as "".
	 */
	private String universityID = "", universityName = "";
	private AtStudentAdapter atAdapter;
	private Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.communitypost_layout);
		super.onCreate(savedInstanceState);
		universityID = getIntent().getStringExtra("string");
		universityName = getIntent().getStringExtra("titleName");
		InitView();
	}

	private void InitView() {
		customTitleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.communityPost_titleBar);
		customTitleBarBackControl.setTitleBackTextViewText("发起话题");
		customTitleBarBackControl.setOnTitleBarBackListenClick(this);
		customTitleBarBackControl.setTitleBackTextViewLeftVisible(true);
		// The inflated button is placed in the title bar's right group, and its click starts the
		// publish flow in btnOnClick.
		Button button = (Button) getLayoutInflater().inflate(R.layout.right_btn, null);
		button.setText("发布");
		button.setOnClickListener(btnOnClick);
		customTitleBarBackControl.addRightGroupView(button);
		commentETTitle = (EditText) findViewById(R.id.commentETTitle);
		postET = (EditText) findViewById(R.id.postET);
		commentGridView = (MyGridView) findViewById(R.id.commentGridView);
		commentGridView.setFocusableInTouchMode(false);
		commentGridView.setOnItemClickListener(this);
		tiXingGridView = (MyGridView) findViewById(R.id.tiXingGridView);
		commentTiXing = (LinearLayout) findViewById(R.id.commentTiXing);
		commentTiXing.setOnClickListener(this);
		// The grid starts with an empty path list; onResume replaces this adapter with one backed
		// by MyActivity.photo once that list has entries.
		adapter = new CommentAdapter(this, new ArrayList<String>(), commentGridView, this);
		commentGridView.setAdapter(adapter);
	}

	private View.OnClickListener btnOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only the title is required; an empty body is sent as "".
			if (TextUtils.isEmpty(commentETTitle.getText())) {
				ToastMessage.getInstance().showToast(CommunityPostActivity.this, "请输入标题");
			} else {
				customDialog = new CustomDialog(CommunityPostActivity.this, "", "确认发布吗？", "", "");
				customDialog.setOnDialogClickListener(new CustomDialog.OnDialogClickListener() {
					@Override
					public void onCustomDialogOKClick() {
						// The parameters are built only on confirmation, so they carry the text,
						// mentions and photos as they are at that moment.
						RequestParams params = AppUtils.getDefaultRequestParams(CommunityPostActivity.this);
						params.addQueryStringParameter("action", "doTalk");
						// A null or empty university ID is sent as an empty universityID field.
						if (TextUtils.isEmpty(universityID)) {
							params.addBodyParameter("universityID", "");
						} else {
							params.addBodyParameter("universityID", universityID);
						}
						params.addBodyParameter("title", commentETTitle.getText().toString());
						params.addBodyParameter("content", postET.getText().toString());
						// callList carries the account IDs of every mentioned member, joined by
						// AppUtils.listToString in list order; with no mentions it is sent as "".
						if (AppConfig.AtStudent.size() > 0) {
							List<String> strings = new ArrayList<String>();
							for (int i = 0; i < AppConfig.AtStudent.size(); i++) {
								strings.add(AppConfig.AtStudent.get(i).getAccountID());
							}
							params.addBodyParameter("callList", AppUtils.listToString(strings));
						} else {
							params.addBodyParameter("callList", "");
						}
						if (MyActivity.photo.size() > 0) {
							// Photos are numbered from 1 in list order, so three paths become
							// file1, file2 and file3.
							for (int i = 0; i < MyActivity.photo.size(); i++) {
								params.addBodyParameter("file" + (i + 1), new File(MyActivity.photo.get(i)));
							}
						}
						// The send is asynchronous, so the confirm dialog is dismissed right away
						// and the result arrives later in the callback.
						doCreateTopic(params);
						customDialog.dismiss();
					}

					@Override
					public void onCustomDialogCancelClick() {
						customDialog.dismiss();
					}
				});
				customDialog.show();
			}
		}
	};
	/** 发送请求，发布话题 */
	private void doCreateTopic(RequestParams params) {
		// The loading dialog is shown here and dismissed in both onFailure and onSuccess.
		progressDialog = Util.createLoadingDialog(context, "正在发布,请稍后...", true, 0);
		progressDialog.show();
		// The timeout is 600000 ms, ten minutes, because the request can carry
		// several photo files.
		HttpUtils http = new HttpUtils(AppConfig.HTTP_POST_TIMEOUT);
		http.send(HttpRequest.HttpMethod.POST, AppUtils.getURL(context), params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				// On a network failure the screen stays open with the draft intact, so the user
				// can publish again.
				ToastMessage.getInstance().showToast(CommunityPostActivity.this,
						context.getResources().getString(R.string.network_error_toast));
				progressDialog.dismiss();
				hideCustomProgressDialog();

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.logDebug("发布话题" + responseInfo.result);
				Gson gson = new Gson();
				// The reply is parsed into DefaultJson; on success the server message is shown and
				// the screen closes, which also clears the photo list through the overridden
				// finish.
				DefaultJson json = gson.fromJson(responseInfo.result, DefaultJson.class);
				if (json.isSuccess()) {
					ToastMessage.getInstance().showToast(CommunityPostActivity.this, json.getMessage());
					finish();
				} else {
					// Non-success replies are passed to the inherited handleJsonCode before the
					// message toast below.
					handleJsonCode(json);
				}
				// This toast is shown on every parsed reply that is not a success.
				if (!json.isSuccess()) {
					AppUtils.showToastMessage(CommunityPostActivity.this, json.getMessage());
				}
				progressDialog.dismiss();
				// This flag is set after every parsed reply, whether it is a success or not.
				AppConfig.isPopUpClick = true;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 只要MyActivity.photo地址集合的值不为空，则重新赋值给adapter并加载到gridview
		if (MyActivity.photo.size() > 0) {
			adapter = new CommentAdapter(this, MyActivity.photo, commentGridView, this);
			commentGridView.setAdapter(adapter);
		}
		// The mention adapter reads AppConfig.AtStudent directly, so after the first resume only a
		// refresh is needed to show members added since.
		if (atAdapter == null) {
			atAdapter = new AtStudentAdapter();
			tiXingGridView.setAdapter(atAdapter);
		} else {
			atAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Emptying the mention list here means the next post screen starts with no mentions.
		AppConfig.AtStudent.clear();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	/** 点击返回按钮后调用此方法 */
	@Override
	protected void close() {
		// The exit prompt appears when the title, the body or the photo list has content; mentions
		// alone do not trigger it.
		if (TextUtils.isEmpty(commentETTitle.getText().toString()) && TextUtils.isEmpty(postET.getText().toString())
				&& MyActivity.photo.size() <= 0) {
			finish();
		} else {
			customDialog = new CustomDialog(CommunityPostActivity.this, "", "您的话题尚未发布,确认退出?", "", "");
			customDialog.setOnDialogClickListener(new CustomDialog.OnDialogClickListener() {
				@Override
				public void onCustomDialogOKClick() {
					finish();
				}

				@Override
				public void onCustomDialogCancelClick() {
				}
			});
			customDialog.show();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Clearing the shared photo paths here covers every way out through finish: a published
		// post, a confirmed exit and closing an empty draft.
		MyActivity.photo.clear();
	}

	/**
	 * View holder that caches the avatar ImageView of one mention cell so a recycled cell skips
	 * findViewById.
	 */
	private final class ListViewItemItem {
		private ImageView atstudent_icon;
	}

	public class AtStudentAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return AppConfig.AtStudent.size();
		}

		@Override
		public Object getItem(int position) {
			return AppConfig.AtStudent.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Items have no stable ID, so the position is used.
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup g) {
			final MemberEntity entity = AppConfig.AtStudent.get(position);
			ListViewItemItem listViewItemItem = null;
			// A new cell is inflated and tagged with its holder; a recycled cell gets its holder
			// back from the tag.
			if (v == null) {
				listViewItemItem = new ListViewItemItem();
				v = LayoutInflater.from(context).inflate(R.layout.atstudent_layout, null);
				listViewItemItem.atstudent_icon = (ImageView) v.findViewById(R.id.atstudent_icon);
				v.setTag(listViewItemItem);
			} else
				listViewItemItem = (ListViewItemItem) v.getTag();
			// The portrait path is turned into a full URL; when that URL is empty the cell shows
			// the default yh drawable.
			String url = AppUtils.InitUrlNoParm(entity.getPortrait(), context);
			if (!TextUtils.isEmpty(url)) {
				ImageLoader.getInstance().displayImage(url, listViewItemItem.atstudent_icon,
						AppUtils.getImageLoaderOptions());
			} else {
				listViewItemItem.atstudent_icon.setImageResource(R.drawable.yh);
			}
			// The listener is set again on every bind, so a recycled cell opens the member now
			// shown in it, passing that member's accountID to MemberDetailActivity.
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, MemberDetailActivity.class);
					intent.putExtra("accountID", entity.getAccountID());
					startActivity(intent);
				}
			});
			return v;
		}
	}

	/**
	 * Only the mention row reacts: it opens SchoolmateMemberActivity with type "1" and the
	 * university ID, and adds titleName only when a university name was given.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.commentTiXing:
			Intent intent = new Intent();
			intent.setClass(context, SchoolmateMemberActivity.class);
			intent.putExtra("type", "1");
			intent.putExtra("universityID", universityID);
			if(!TextUtils.isEmpty(universityName)){
				intent.putExtra("titleName", universityName);
			}
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
