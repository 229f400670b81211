/*
 * Shows one reply of a topic together with its nested replies, and lets the user post a reply to
 * it. The reply and topic IDs come from the launching Intent. On the first onResume,
 * getTalkReplyAllList fetches the data. bindData then fills a list header with the first returned
 * entry and lists that entry's item data below it through PostItemItemAdapter. Sending a reply
 * posts the input text with the reply ID as its object. On success the screen closes and
 * AppConfig.isPopUpClick is set, so AlltopicsActivity reloads when its againAccess next runs. Both
 * requests use Volley with a tag that cancels any earlier request of the same kind before
 * queueing.
 */
package com.ralteto.flygaokao.goToCollege;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.ralteto.flygaokao.AppConfig;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.chooseAddress.Util;
import com.ralteto.flygaokao.exam.entity.InformationTagEntity;
import com.ralteto.flygaokao.json.ExamNewsJson;
import com.ralteto.flygaokao.view.CircleImageView;
import com.ralteto.flygaokao.view.ToastMessage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CardInfoReplyActivity extends SecondActivity implements
		View.OnClickListener {

	private EditText pinglun_huifu_input;
	private Button pinglun_huifu_btn;

	private ListView replyList;

	private String talkReplyID = "";
	private String talkID = "";
	private PostItemItemAdapter adapter;

	private CircleImageView replyUserIcon;
	private ImageView replyIMG;
	private TextView replyUserName;
	private TextView replyTextTag;
	private TextView replyContent;
	/**
	 * Guards the fetch so it runs only on the first onResume. Later resumes only reapply the theme
	 * color.
	 */
	private boolean isFirst = true;
	private List<InformationTagEntity> entities = new ArrayList<InformationTagEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.cardinforeply_layout);
		super.onCreate(savedInstanceState);
		addTitleBar();
		// Either extra may be missing. A null ID is sent as an empty string in the request
		// parameters.
		talkReplyID = getIntent().getStringExtra("talkReplyID");
		talkID = getIntent().getStringExtra("talkID");
		InitView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		int color = AppUtils.getViewColor(this);
		setTintColor(color);
		setTitleBackgroundColor(color);
		if (isFirst) {
			startLoading();
			getTalkReplyAllList();
			isFirst = false;
		}
	}

	private void InitView() {
		setThisTitle("发言");
		View head=CardInfoReplyActivity.this.getLayoutInflater().inflate(R.layout.cardinforeply_head_layout, null);
		pinglun_huifu_input = (EditText) findViewById(R.id.pinglun_huifu_input);
		pinglun_huifu_btn = (Button) findViewById(R.id.pinglun_huifu_btn);
		pinglun_huifu_btn.setOnClickListener(this);
		replyList = (ListView) this.findViewById(R.id.replyList);
		// The header is added here, before bindData sets an adapter, which older ListView versions
		// require.
		replyList.addHeaderView(head);
		replyUserIcon=(CircleImageView) head.findViewById(R.id.replyUserIcon);
		replyIMG=(ImageView) head.findViewById(R.id.replyIMG);
		replyUserName=(TextView) head.findViewById(R.id.replyUserName);
		replyTextTag=(TextView) head.findViewById(R.id.replyTextTag);
		replyContent=(TextView) head.findViewById(R.id.replyContent);
	}

	private void bindData() {
		// With no entries the header and list keep their current state. With entries, only the
		// first one is shown in the header.
		if (entities.size() >=1) {
			final InformationTagEntity entity = entities.get(0);
			// Paths are turned into full URLs. An empty portrait URL falls back to the default yh
			// drawable.
			final String url=AppUtils.InitUrlNoParm(entity.getPortrait(),context);
			final String url1=AppUtils.InitUrlNoParm(entity.getThumb(),context);
			if (!TextUtils.isEmpty(url)) {
			ImageLoader.getInstance().displayImage(url,
					replyUserIcon, AppUtils.getImageLoaderOptions());
			} else {
				replyUserIcon.setImageResource(R.drawable.yh);
			}
			// The thumbnail view is hidden when there is no image. Otherwise, tapping it opens the
			// big-image viewer with a one-element list holding this URL.
			if(!TextUtils.isEmpty(url1)){
				replyIMG.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						url1, replyIMG,
						AppUtils.getImageLoaderOptions());
				replyIMG.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						List<String> list=new ArrayList<String>();
						list.add(0,url1);
						AppUtils.onLooKBigIMG(0,list,1,context);
					}
				});
			}else {
				replyIMG.setVisibility(View.GONE);
				replyIMG.setImageResource(R.drawable.yh);
			}
			replyUserName.setText(entity.getNickName());
			// The school tag is hidden when the name is empty.
			if (TextUtils.isEmpty(entity.getSchoolName())) {
				replyTextTag.setVisibility(View.GONE);
			} else {
				replyTextTag.setVisibility(View.VISIBLE);
			}
			replyTextTag.setText(entity.getSchoolName());
			replyContent.setText(entity.getContent());

			// A new adapter is built on every bind, over the first entry's own item list rather
			// than over entities.
			adapter = new PostItemItemAdapter(entity.getItemData());
			replyList.setAdapter(adapter);

			// Tapping the avatar opens MemberDetailActivity for the poster's accountID.
			replyUserIcon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					Intent to = new Intent(context,
	  						MemberDetailActivity.class);
	  				to.putExtra("accountID",entity.getAccountID());
					context.startActivity(to);
				}
			});
			
		}
	}

	private void getTalkReplyAllList() {
		String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
						LogUtils.logDebug("获取话题全部子回复列表" +  response);
						Gson gson = new Gson();
						ExamNewsJson json = gson.fromJson(response,
								ExamNewsJson.class);
						// The server message is toasted before the success check, so it appears on
						// both outcomes.
						AppUtils.showToastMessage(context, json.getMessage());
						if (json.isSuccess()) {
							// The entries are replaced rather than appended, then the views are
							// rebound.
							entities.clear();
							entities.addAll(json.getItemData());
							bindData();
						} else {
							handleJsonCode(json);
						}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Runs after success, after failure and after a caught parse exception,
						// ending the loading view started in onResume.
						finishLoading();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A network error keeps the current data and shows a generic error toast.
						ToastMessage.getInstance()
								.showToast(context,
										getResources().getString(
												R.string.network_error_toast));
						finishLoading();
					}
				}) {
			protected Map<String, String> getParams() {
				Map<String, String> map = AppUtils.getDefaultParams(context);
				map.put("action", "getTalkReplyAllList");
				// TextUtils.isEmpty treats null as empty, so a missing ID becomes an empty string.
				if (!TextUtils.isEmpty(talkID)) {
					map.put("talkID", talkID);
				} else {
					map.put("talkID", "");
				}
				if (!TextUtils.isEmpty(talkReplyID)) {
					map.put("talkReplyID", talkReplyID);
				} else {
					map.put("talkReplyID", "");
				}

				AppUtils.printUrlWithParams(map, context);

				return map;
			};

		};

		stringRequest.setTag("getTalkReplyAllList");
		MyApplication.getHttpQueues().cancelAll("getTalkReplyAllList");
		MyApplication.getHttpQueues().add(stringRequest);

	}

	private void doTalkReply() {
		// The dialog is local to this call and is dismissed by both listeners.
		final Dialog prossDialog = Util.createLoadingDialog(context,
				"正在发表评论..", true, 0);
		prossDialog.show();

		String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							LogUtils.logDebug("回帖" +  response);
							Gson gson = new Gson();
							ExamNewsJson json = gson.fromJson(response,
									ExamNewsJson.class);
							AppUtils.showToastMessage(context,
									json.getMessage());
							if (json.isSuccess()) {
								// On success the screen closes, and the flag tells
								// AlltopicsActivity to reload on its next againAccess.
								finish();
								AppConfig.isPopUpClick = true;
							} else {
								handleJsonCode(json);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						prossDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastMessage.getInstance()
								.showToast(context,
										getResources().getString(
												R.string.network_error_toast));
						prossDialog.dismiss();
					}
				}) {
			protected Map<String, String> getParams() {
				Map<String, String> map = AppUtils.getDefaultParams(context);
				map.put("action", "doTalkReply");
				// The reply targets talkReplyID as objectID with type 1. The content is sent
				// exactly as typed, and callList is left empty.
				map.put("type", "1");
				if (!TextUtils.isEmpty(talkReplyID)) {
					map.put("objectID", talkReplyID + "");
				} else {
					map.put("objectID", "");
				}
				map.put("content", pinglun_huifu_input.getText().toString());
				map.put("callList", "");

				AppUtils.printUrlWithParams(map, context);

				return map;
			};
		};

		stringRequest.setTag("doTalkReply");
		MyApplication.getHttpQueues().cancelAll("doTalkReply");
		MyApplication.getHttpQueues().add(stringRequest);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pinglun_huifu_btn:
			doTalkReply();
			break;
		}
	}

	/**
	 * View holder that caches the single TextView of a row, so recycled rows skip findViewById.
	 */
	private final class ListViewItemItem {
		private TextView postReplyUserNameAndCont;
	}

	public class PostItemItemAdapter extends BaseAdapter {

		/**
		 * The constructor replaces this empty default with the list passed in.
		 */
		List<InformationTagEntity> itemEntites = new ArrayList<InformationTagEntity>();

		public PostItemItemAdapter(List<InformationTagEntity> itemEntites) {
			this.itemEntites = itemEntites;
		}

		@Override
		public int getCount() {
			return itemEntites.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the entry. getView reads the list directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final InformationTagEntity entity = itemEntites.get(position);
			ListViewItemItem listViewItemItem;
			// Rows are inflated once and reused through the holder stored as the view's tag.
			if (convertView == null) {
				listViewItemItem = new ListViewItemItem();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.post_layout_allitem_reply, null);
				listViewItemItem.postReplyUserNameAndCont = (TextView) convertView
						.findViewById(R.id.postReplyUserNameAndCont);
				convertView.setTag(listViewItemItem);
			} else {
				listViewItemItem = (ListViewItemItem) convertView.getTag();
			}
			// Nickname in a colored font, then a colon and the content, as plain text.
			SpannableStringBuilder text = new SpannableStringBuilder(entity.getNickName());
			// The span covers only the nickname because it is set before the append.
			// SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended at the end outside the span. For
			// example, the nickname abc is colored from 0 to 3, and the appended ":hello" keeps
			// the default color.
			text.setSpan(new ForegroundColorSpan(Color.parseColor("#3DB0FF")), 0, text.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			listViewItemItem.postReplyUserNameAndCont.setText(text.append(":").append(entity.getContent()));
			return convertView;
		}

	}

}
