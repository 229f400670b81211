/*
 * Turns each ChatEntity in the list into one row, using one of six layouts picked by the entity's
 * type: sent or received text, image or voice. A row's views are looked up once when it is first
 * inflated, kept in a ViewHolder set as the view's tag, and reused when the ListView recycles that
 * row. Each call then fills in the row by type: text rows show the content, image rows load the
 * entity's URL through ImageLoader, and voice rows show the content read as a whole-number length.
 * Every row also loads its avatar.
 */
package com.ralteto.flygaokao.message;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ChatMsgViewAdapter extends BaseAdapter {
	private final static String TAG = ChatMsgViewAdapter.class.getSimpleName();

	
	private Context context;
	/**
	 * The caller's list is kept as given, so later changes to it show up after
	 * notifyDataSetChanged.
	 */
	private List<ChatEntity> coll;
	private MediaPlayer mMediaPlayer;
	
	private LayoutInflater mInflater;
	private int mWidth;
	private double mDensity;

	public ChatMsgViewAdapter(Context context, List<ChatEntity> coll) {
		this.context = context;
		this.coll = coll;
		mInflater = LayoutInflater.from(context);
		DisplayMetrics dm = new DisplayMetrics();
		mDensity = dm.density;
		mWidth = dm.widthPixels;
	}

	public int getCount() {
		return coll.size();
	}

	public Object getItem(int position) {
		return coll.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * The type returned must be between 0 and 5 to fit getViewTypeCount. The ListView recycles
	 * rows by this type, so a reused convertView always has the same layout as the new item.
	 */
	public int getItemViewType(int position) {
		ChatEntity entity = coll.get(position);
		return entity.getType();
	}

	public int getViewTypeCount() {
		return 6;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final ChatEntity entity = coll.get(position);
		int type = entity.getType();
		ViewHolder viewHolder = null;
		// 得到适配器视图
		if (convertView == null) {
			// 创建 viewHolder 容器
			viewHolder = new ViewHolder();
			// 判断类型
			switch (type) {
			// Only the six IMsgViewType values inflate a layout. Views that a layout does not
			// have, such as resend on received text, stay null in the holder.
			case IMsgViewType.TYPE_SEND_TXT:
				// 布局
				convertView = mInflater.inflate(R.layout.chat_item_send_text,
						null);
				// get 到文字
				viewHolder.txtContent = (TextView) convertView
						.findViewById(R.id.msg_content);
				// 再次发送按钮
				viewHolder.resend = (ImageButton) convertView
						.findViewById(R.id.fail_resend_ib);
				viewHolder.sendingIv = (ImageView) convertView
						.findViewById(R.id.sending_iv);
				break;

			case IMsgViewType.TYPE_RECEIVE_TXT:
				convertView = mInflater.inflate(R.layout.chat_item_receive_text,
						null);
				viewHolder.txtContent = (TextView) convertView
						.findViewById(R.id.msg_content);
				break;

			case IMsgViewType.TYPE_SEND_IMAGE:
				// 发送图
				convertView = mInflater.inflate(R.layout.chat_item_send_image,
						null);
				viewHolder.picture = (ImageView) convertView
						.findViewById(R.id.picture_iv);
				viewHolder.resend = (ImageButton) convertView
						.findViewById(R.id.fail_resend_ib);
				viewHolder.sendingIv = (ImageView) convertView
						.findViewById(R.id.sending_iv);
				break;

			case IMsgViewType.TYPE_RECEIVER_IMAGE:

				convertView = mInflater.inflate(
						R.layout.chat_item_receive_image, null);
				viewHolder.picture = (ImageView) convertView
						.findViewById(R.id.picture_iv);
				break;

			case IMsgViewType.TYPE_SEND_VOICE:

				convertView = mInflater.inflate(
						R.layout.chat_item_send_voice, null);
				viewHolder.txtContent = (TextView) convertView
						.findViewById(R.id.msg_content);
				viewHolder.voice = (ImageView) convertView
						.findViewById(R.id.voice_iv);
				viewHolder.voiceLength = (TextView) convertView
						.findViewById(R.id.voice_length_tv);
				viewHolder.readStatus = (ImageView) convertView
						.findViewById(R.id.read_status_iv);
				viewHolder.resend = (ImageButton) convertView
						.findViewById(R.id.fail_resend_ib);
				break;

			case IMsgViewType.TYPE_RECEIVER_VOICE:

				convertView = mInflater.inflate(
						R.layout.chat_item_receive_voice, null);
				viewHolder.txtContent = (TextView) convertView
						.findViewById(R.id.msg_content);
				viewHolder.voice = (ImageView) convertView
						.findViewById(R.id.voice_iv);
				viewHolder.voiceLength = (TextView) convertView
						.findViewById(R.id.voice_length_tv);
				viewHolder.readStatus = (ImageView) convertView
						.findViewById(R.id.read_status_iv);
				viewHolder.resend = (ImageButton) convertView
						.findViewById(R.id.fail_resend_ib);
			
				break;
			}

			// Every layout is searched for the name and avatar views by the same ids, whatever the
			// type.
			viewHolder.displayName = (TextView) convertView
					.findViewById(R.id.display_name_tv);
			viewHolder.headIcon = (ImageView) convertView
					.findViewById(R.id.avatar_iv);
			convertView.setTag(viewHolder);
			
		} else {
			// The recycled row has the same type as this item, so the holder's fields match the
			// layout.
			viewHolder = (ViewHolder) convertView.getTag();
		}


		switch (type) {
		case IMsgViewType.TYPE_SEND_TXT:

			viewHolder.txtContent.setText(entity.getContent());
			break;
		case IMsgViewType.TYPE_RECEIVE_TXT:
			viewHolder.txtContent.setText(entity.getContent());
			break;
		case IMsgViewType.TYPE_SEND_IMAGE:
		case IMsgViewType.TYPE_RECEIVER_IMAGE:
		{
			// Sent and received images share this code: the URL comes from AppUtils.InitUrlNoParm
			// applied to entity.getUrl().
			ImageLoader.getInstance().displayImage(AppUtils.InitUrlNoParm( entity.getUrl(), context), viewHolder.picture,AppUtils.getImageLoaderOptions());

		}
			break;

		case IMsgViewType.TYPE_SEND_VOICE:
			viewHolder.voice.setImageResource(R.drawable.send_3);
			// For voice rows, the content must be a whole number in text form; for example "12" is
			// shown as 12\". Text that is not a number makes parseInt throw NumberFormatException.
			int length0 = Integer.parseInt(entity.getContent());
			viewHolder.voiceLength.setText(length0 + "\"");
			break;
		case IMsgViewType.TYPE_RECEIVER_VOICE:
		{
			viewHolder.voice.setImageResource(R.drawable.receive_3);
			int length1 = Integer.parseInt(entity.getContent());
			viewHolder.voiceLength.setText(length1 + "\"");

		}
			break;
		}
        // The avatar is loaded for every row type, including rows whose layout already had its
        // image set above.
        ImageLoader.getInstance().displayImage(AppUtils.InitUrlNoParm( entity.getAvator(), context), viewHolder.headIcon,AppUtils.getImageLoaderOptions());

		return convertView;
	}

	/**
	 * Caches the views of one row. Only the fields that the row's layout supplies are set.
	 */
	public static class ViewHolder {
		TextView displayName;
		TextView progressTv;
        ImageView headIcon;
		TextView txtContent;
		ImageView picture;
		TextView location;
		ImageView voice;
		TextView voiceLength;
		ImageView readStatus;
		ImageView sendingIv;

		TextView groupChange;
		ImageButton resend;


	}

	/**
	 * The values must stay 0 to 5 with no gaps, because getViewTypeCount returns 6 and each value
	 * is used as a recycle type.
	 */
	public interface IMsgViewType {
		int TYPE_SEND_TXT = 0;
		int TYPE_RECEIVE_TXT = 1;
		int TYPE_SEND_IMAGE = 2;
		int TYPE_RECEIVER_IMAGE = 3;
		int TYPE_SEND_VOICE = 4;
		int TYPE_RECEIVER_VOICE = 5;
	}


}
