/*
 * Binds the reply posts of a discussion thread to list rows and lets the user answer any one of
 * them. Each row shows the poster's portrait, name, member badge, smiley-rendered text, optional
 * picture, school tag and date, plus a nested list of sub-replies fed by the inner
 * PostItemItemAdapter. Tapping a row's comment icon opens a PostReplayDialog, and its OK button
 * calls doTalkReply. doTalkReply POSTs through the application's shared Volley queue and, on
 * success, asks the owning CardInfoActivity to reload the thread through getTalkDetail. When there
 * are no posts, the adapter still reports one row and draws an empty placeholder layout.
 */
package com.ralteto.flygaokao.exam.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.ralteto.flygaokao.chooseAddress.Util;
import com.ralteto.flygaokao.easeui.utils.EaseSmileUtils;
import com.ralteto.flygaokao.exam.entity.InformationTagEntity;
import com.ralteto.flygaokao.goToCollege.CardInfoActivity;
import com.ralteto.flygaokao.goToCollege.CardInfoReplyActivity;
import com.ralteto.flygaokao.goToCollege.MemberDetailActivity;
import com.ralteto.flygaokao.json.ExamNewsJson;
import com.ralteto.flygaokao.view.CircleImageView;
import com.ralteto.flygaokao.view.MyListView;
import com.ralteto.flygaokao.view.NoRepeatClickListener;
import com.ralteto.flygaokao.view.PostReplayDialog;
import com.ralteto.flygaokao.view.ToastMessage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 帖子适配器
 *
 */
public class CardAdapter extends BaseAdapter {                                      
	
	/**
	 * Owning screen; after a reply succeeds, its getTalkDetail is called so the new sub-reply
	 * appears.
	 */
	private CardInfoActivity activity;
	/**
	 * The constructor replaces this default with the caller's own list, so later edits by the
	 * caller show up after notifyDataSetChanged.
	 */
	private List<InformationTagEntity> entities=new ArrayList<InformationTagEntity>();
	/**
	 * Holds only the nested adapter built for the most recently bound row, because each getView
	 * call for a post replaces it.
	 */
	private PostItemItemAdapter adapter;
	private Context context;

	/**
	 * The most recently opened reply dialog from any row; doTalkReply dismisses whichever dialog
	 * this points to when a reply succeeds.
	 */
	private PostReplayDialog postReplayDialog;
	

	public CardAdapter(Context context,List<InformationTagEntity> entities,CardInfoActivity activity){
		this.context=context;
		this.entities=entities;
		this.activity=activity;
	}
	/**
	 * TYPE_NULL is the single placeholder row used when there are no posts, and TYPE_ONE_ITEM is a
	 * real post row.
	 */
	private static final int TYPE_NULL=0;
	private static final int TYPE_ONE_ITEM=1;
	
	@Override
	public int getCount() {
		// Never returns 0, so the placeholder row can be drawn: 0 posts gives 1 row, and 3 posts
		// gives 3 rows.
		return (entities.size())>=1?entities.size():1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public int getViewTypeCount() {
		// Two view types keep ListView from handing a recycled placeholder view to a post row, or
		// a post view to the placeholder.
		return 2;
	}
	@Override
	public int getItemViewType(int position) {
		// The type depends only on whether the list is empty, not on position, so every row of a
		// non-empty list is a post row.
		return entities.size()<1?TYPE_NULL:TYPE_ONE_ITEM;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ListViewItem listViewItem;
		int type = getItemViewType(position);
		switch (type) {
	
		case TYPE_ONE_ITEM:
			// Post rows reuse convertView through the ListViewItem holder in its tag; every
			// visibility, text and listener below is set again on each bind because a recycled
			// view still carries the previous post's state.
			final InformationTagEntity entity=	entities.get(position);
			if (convertView==null) {
				listViewItem=new ListViewItem();
				convertView=LayoutInflater.from(context).inflate(R.layout.post_layout_item, null);
			
				listViewItem.postItemUserIcon=(CircleImageView) convertView.findViewById(R.id.postItemUserIcon);
				listViewItem.postItemUserName=(TextView) convertView.findViewById(R.id.postItemUserName);
				listViewItem.postItemUserCommentContent=(TextView) convertView.findViewById(R.id.postItemUserCommentContent);
				listViewItem.mpost_Levelall=(ImageView) convertView.findViewById(R.id.mpost_Levelall_item);
				listViewItem.postItem_pinglun=(ImageView) convertView.findViewById(R.id.postItem_pinglun);
				listViewItem.postItemIMG=(ImageView) convertView.findViewById(R.id.postItemIMG);
				listViewItem.postTextTag=(TextView) convertView.findViewById(R.id.postTextTag);
				listViewItem.postItem_itemList=(MyListView) convertView.findViewById(R.id.postItem_itemList);
				listViewItem.postItem_lookItem=(TextView) convertView.findViewById(R.id.postItem_lookItem);
				listViewItem.postItem_itemLayout=(LinearLayout) convertView.findViewById(R.id.postItem_itemLayout);
				listViewItem.postItem_date=(TextView) convertView.findViewById(R.id.postItem_date);
				convertView.setTag(listViewItem);
			}else {
				listViewItem=(ListViewItem) convertView.getTag();
			}
		 	// Only the exact string "1" marks a member, which shows the VIP badge and recolours
		 	// the name; any other value, including null, hides the badge.
		 	if ("1".equals(entity.getIsMember())) {
		 		listViewItem.mpost_Levelall.setVisibility(View.VISIBLE);
		 		listViewItem.mpost_Levelall.setImageResource(R.drawable.vip);
		 		listViewItem.postItemUserName.setTextColor(context.getResources().getColor(R.color.vip_tv));
			}else {
				listViewItem.mpost_Levelall.setVisibility(View.GONE);
				listViewItem.postItemUserName.setTextColor(context.getResources().getColor(R.color.menu));
			}
		 	listViewItem.postItemUserName.setText(entity.getNickName());
		 	// The content goes through EaseSmileUtils so emoticon codes become image spans, which
		 	// is why the SPANNABLE buffer type is used.
		 	Spannable span = EaseSmileUtils.getSmiledText(context,entity.getContent());
			listViewItem.postItemUserCommentContent.setText(span, TextView.BufferType.SPANNABLE);
		 	
			
			// Both addresses come from AppUtils.InitUrlNoParm; an empty portrait URL falls back to
			// the default drawable, and an empty picture URL hides the picture view.
			final String url = AppUtils.InitUrlNoParm(entity.getPortrait(),context);
			final String url1 = AppUtils.InitUrlNoParm(entity.getThumb(),context);
			if (!TextUtils.isEmpty(url)) {
				ImageLoader.getInstance().displayImage(url, listViewItem.postItemUserIcon,AppUtils.getImageLoaderOptions());
			}else{
				listViewItem.postItemUserIcon.setImageResource(R.drawable.yh);
			}
			
			if (!TextUtils.isEmpty(url1)) {
				listViewItem.postItemIMG.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(url1, listViewItem.postItemIMG,AppUtils.getImageLoaderOptions());
				
				// Tapping the picture opens the large-image viewer on a one-element list, starting
				// at index 0.
				listViewItem.postItemIMG.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						List<String> list = new ArrayList<String>();
						list.add(0, url1);
						AppUtils.onLooKBigIMG(0, list, 1, context);
					}
				});
				
			}else {
				listViewItem.postItemIMG.setVisibility(View.GONE);
				listViewItem.postItemIMG.setImageResource(R.drawable.yh);
			}
			
			listViewItem.postItemUserIcon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					Intent to =new Intent(context, MemberDetailActivity.class);
					to.putExtra("accountID", entity.getAccountID());
					context.startActivity(to);
				}
			});
			// Each tap builds a fresh dialog with empty initial text and stores it in the shared
			// postReplayDialog field.
			listViewItem.postItem_pinglun.setOnClickListener(new NoRepeatClickListener() {
				
				@Override
				public void noRepeatClick(View v) {
					postReplayDialog=new PostReplayDialog(context,"");
					postReplayDialog.setOnDialogClickListener(new PostReplayDialog.OnDialogClickListener() {
						
						@Override
						public void onCustomDialogOKClick() {
							// An empty reply is refused with a toast and the dialog stays open;
							// otherwise the text is sent against this post's talkReplyID, and the
							// dialog closes only once the server reports success.
							if (TextUtils.isEmpty(postReplayDialog.getEditString())) {
								ToastMessage.getInstance().showToast(context, "说点什么吧..");
								return;
							}
							doTalkReply(entity.getTalkReplyID(), postReplayDialog.getEditString());
						}
						
						@Override
						public void onCustomDialogCancelClick() {
						       postReplayDialog.dismiss();
						}
					});
					postReplayDialog.show();
				}
			});
			
			listViewItem.postTextTag.setText(entity.getSchoolName());
			// The school tag is hidden when the school name is null or empty.
			if (!TextUtils.isEmpty(entity.getSchoolName())) {
				listViewItem.postTextTag.setVisibility(View.VISIBLE);
			}else {
				listViewItem.postTextTag.setVisibility(View.GONE);
			}
			
			listViewItem.postItem_date.setText(entity.getDate());
			
			// The link to all replies appears only when there are more than two sub-replies, so 3
			// shows it and 2 hides it.
			if (entity.getItemData().size()>2) {
				listViewItem.postItem_lookItem.setVisibility(View.VISIBLE);
			}else {
				listViewItem.postItem_lookItem.setVisibility(View.GONE);
			}
			
			// Opens CardInfoReplyActivity for this post, identified by both its talkID and its
			// talkReplyID.
			listViewItem.postItem_lookItem.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context,CardInfoReplyActivity.class);
					intent.putExtra("talkID", entity.getTalkID());
					intent.putExtra("talkReplyID", entity.getTalkReplyID());
					context.startActivity(intent);
				}
			});
			
			// A new nested adapter is built on every bind from this post's sub-replies, and the
			// whole sub-reply block is hidden when there are none.
			adapter=new PostItemItemAdapter(entity.getItemData());
			listViewItem.postItem_itemList.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			if(entity.getItemData().size()>0){
				listViewItem.postItem_itemLayout.setVisibility(View.VISIBLE);
			}else{
				listViewItem.postItem_itemLayout.setVisibility(View.GONE);
			}
			break;
            case TYPE_NULL:
            	// The placeholder is inflated fresh on each call; convertView is not reused here.
            	convertView=LayoutInflater.from(context).inflate(R.layout.empty_layout, null);
			break;
		}
           return convertView;
		
	}

	//回复
	private void doTalkReply(final String talkReplyID,final String inPutText) {
		// A cancelable loading dialog covers the request and is dismissed in both the response
		// listener and the error listener.
		final Dialog prossDialog = Util.createLoadingDialog(context,"正在发表评论..",true,0);
		prossDialog.show();
		String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							LogUtils.logDebug("回帖"+response);
							Gson gson = new Gson();
							ExamNewsJson newsJson = gson.fromJson(response, ExamNewsJson.class);
							AppUtils.showToastMessage(context,newsJson.getMessage());
							// On success the thread is reloaded and the reply dialog closed; on
							// failure the parsed response goes to SecondActivity.handleJsonCode,
							// which requires the context to be a SecondActivity.
							if (newsJson.isSuccess()) {
								activity.getTalkDetail();
								if (postReplayDialog != null) {
									postReplayDialog.dismiss();
								}
							}else {
							((SecondActivity)context).handleJsonCode(newsJson);
							}
						} catch (Exception e) {
							// Parse or handling errors are only printed, and the loading dialog is
							// still dismissed on the next line.
							e.printStackTrace();
						}
						prossDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastMessage.getInstance().showToast(context,context.getResources().getString(R.string.network_error_toast));
						prossDialog.dismiss();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				// The body starts from AppUtils' default parameters; type is fixed to "1", a null
				// or empty talkReplyID is sent as an empty objectID, and callList is always empty.
				Map<String, String> map = AppUtils.getDefaultParams(context);
				map.put("action", "doTalkReply");
				map.put("type", "1");
				if (!TextUtils.isEmpty(talkReplyID)) {
					map.put("objectID", talkReplyID);
				}else {
					map.put("objectID", "");
				}
				map.put("content", inPutText);
				map.put("callList","");
				AppUtils.printUrlWithParams(map, context);
				return map;
			}
		};
		// Any earlier doTalkReply request still in the queue is cancelled by tag before this one
		// is added, so only the latest reply stays pending.
		stringRequest.setTag("doTalkReply");
        MyApplication.getHttpQueues().cancelAll("doTalkReply");
		MyApplication.getHttpQueues().add(stringRequest);
	}
	
	
	/**
	 * Holder that caches a post row's widgets in the row's tag, so findViewById runs only when a
	 * row is first inflated.
	 */
	private final class ListViewItem {
		private CircleImageView postItemUserIcon;
		private TextView postItemUserName;
		private TextView postItemUserCommentContent;
		private ImageView mpost_Levelall;
		private ImageView postItem_pinglun;
	    private ImageView postItemIMG;
	    private TextView postTextTag;
	    private MyListView postItem_itemList;
	    private LinearLayout postItem_itemLayout;
	    private TextView postItem_lookItem; //查看评论
	    private TextView postItem_date; //时间
		
 	}
	
	
	/**
	 * Adapter for one post's sub-replies; each row is a single text made of the replier's
	 * nickname, a colon, then the smiley-rendered content.
	 */
	public class PostItemItemAdapter extends BaseAdapter {   
		
		List<InformationTagEntity> itemEntites=new ArrayList<InformationTagEntity>();
		
		public PostItemItemAdapter(List<InformationTagEntity> itemEntites){
			this.itemEntites=itemEntites;
		}
		
		@Override
		public int getCount() {
			return itemEntites.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListViewItemItem listViewItemItem;
			InformationTagEntity  entity=itemEntites.get(position);
			if (convertView==null) {
				listViewItemItem=new ListViewItemItem();
				convertView=LayoutInflater.from(context).inflate(R.layout.post_layout_item_reply,null);
				listViewItemItem.postReplyUserNameAndCont=(TextView) convertView.findViewById(R.id.postReplyUserNameAndCont);
				convertView.setTag(listViewItemItem);
			}else {
				listViewItemItem=(ListViewItemItem) convertView.getTag();
			}
			 // The colour span covers exactly the nickname; for example "Wang" gets the span over
			 // 0 to 4, and because the span is exclusive at both ends, the appended ":" and
			 // content stay unstyled.
			 SpannableStringBuilder ss = new SpannableStringBuilder(entity.getNickName());
            ForegroundColorSpan span1 = new ForegroundColorSpan(Color.parseColor("#3DB0FF"));
            ss.setSpan(span1, 0, entity.getNickName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            Spannable span = EaseSmileUtils.getSmiledText(context,entity.getContent());
            ss.append(":").append(span);
	            listViewItemItem.postReplyUserNameAndCont.setText(ss, TextView.BufferType.SPANNABLE);
			return convertView;
		}
		
	}
	
	/**
	 * Holder for a sub-reply row's single text view, stored in the row's tag.
	 */
	private final class ListViewItemItem {
		private TextView postReplyUserNameAndCont;
 	}
	
}
