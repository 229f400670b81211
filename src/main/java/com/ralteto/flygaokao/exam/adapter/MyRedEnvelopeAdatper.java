/*
 * Binds a list of red-envelope entries to list rows, each built from layout_myred_item. Inflated
 * rows are recycled through a MyHolder kept in the row's tag. The adapter keeps the caller's own
 * list rather than a copy, so later changes to that list change what getCount reports.
 */
package com.ralteto.flygaokao.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.entity.MyRedEnvelopeEntity;
import com.ralteto.flygaokao.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包Adatper
 * 
 */
public class MyRedEnvelopeAdatper extends BaseAdapter {

	/**
	 * The empty list is replaced in the constructor. A null argument there would make getCount
	 * throw a NullPointerException.
	 */
	private List<MyRedEnvelopeEntity> entities = new ArrayList<MyRedEnvelopeEntity>();
	Context context;
	LayoutInflater inflater;

	public MyRedEnvelopeAdatper(Context context,
			List<MyRedEnvelopeEntity> entities) {
		super();
		this.context = context;
		this.entities = entities;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return entities.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem always returns null and getItemId always returns 0, so entity data is read only
		// inside getView.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View contentview, ViewGroup viewGroup) {
		final MyRedEnvelopeEntity entity = entities.get(position);
		MyHolder hold;
		// A row is inflated and its child views are looked up only when nothing is recycled.
		// Recycled rows reuse the holder stored in their tag.
		if (contentview == null) {
			hold = new MyHolder();
			contentview = inflater.inflate(R.layout.layout_myred_item, null);
			hold.imageView = (CircleImageView) contentview
					.findViewById(R.id.myreddetails_logo);
			hold.mmyred_name = (TextView) contentview
					.findViewById(R.id.myred_name);
			hold.mmyred_date = (TextView) contentview
					.findViewById(R.id.myred_date);
			hold.mmy_red_money = (TextView) contentview
					.findViewById(R.id.my_red_money);
			hold.myred_expire = (TextView) contentview
					.findViewById(R.id.myred_expire);
			hold.mmred_item_view = contentview
					.findViewById(R.id.mred_item_view);
			contentview.setTag(hold);
		} else {
			hold = (MyHolder) contentview.getTag();
		}
		// Only position 0 shows mred_item_view. The else branch is needed because a recycled row
		// that was once at position 0 can come back at another position.
		if (position == 0) {
			hold.mmred_item_view.setVisibility(View.VISIBLE);
		} else {
			hold.mmred_item_view.setVisibility(View.GONE);
		}
		// The logo loads asynchronously through the Universal Image Loader singleton, using the
		// URL built by AppUtils.InitUrlNoParm and the shared loader options.
		ImageLoader.getInstance().displayImage(
				AppUtils.InitUrlNoParm(entity.getLogo(), context),
				hold.imageView, AppUtils.getImageLoaderOptions());
		hold.mmyred_name.setText(entity.getName());
		hold.mmyred_date.setText(entity.getDate());
		hold.mmy_red_money.setText(entity.getMoney());
		hold.myred_expire.setText(entity.getExpire());
		// canUse is compared with the string "1" from the literal's side, so a null canUse takes
		// the grey branch instead of throwing.
		if ("1".equals(entity.getCanUse())) {
			hold.myred_expire.setTextColor(context.getResources().getColor(
					R.color.black));
		} else {
			hold.myred_expire.setTextColor(context.getResources().getColor(
					R.color.ui_text_color_gray_light));
		}
		return contentview;
	}

	class MyHolder {
		CircleImageView imageView;
		TextView mmyred_name;
		TextView mmyred_date;
		TextView mmy_red_money;
		TextView myred_expire;
		View mmred_item_view;
	}
}
