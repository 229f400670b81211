/*
 * Lists expert booking orders and lets the user rate and comment on each one from its row. Each
 * bind fills the portrait, title, time and price, and shows or hides the rating section based on
 * the entity's comment flag. It also clears the input and the rating. The receive button sends the
 * typed comment, the whole-star rating and the booking ID to a callback set through setonClick; if
 * no callback is set, the click does nothing. Rows are inflated once and reused through a
 * ViewHolder kept in the row tag.
 */
package com.ralteto.flygaokao.my.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.my.Entity.MyExpertOrderEntity;
import com.ralteto.flygaokao.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class OrderExpertAdapter extends BaseAdapter {
	LayoutInflater inflater;
	Context context;
	private List<MyExpertOrderEntity> entities = new ArrayList<MyExpertOrderEntity>();
	public OrderExpertAdapter(Context context, List<MyExpertOrderEntity> entities) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.entities = entities;
	}
	@Override
	public int getCount() {
		return entities.size();
	}
	@Override
	public Object getItem(int i) {
		return null;
	}
	@Override
	public long getItemId(int i) {
		return 0;
	}
	@Override
	public View getView(int position, View contentview, ViewGroup viewGroup) {

		final MyExpertOrderEntity entity = entities.get(position);
		ViewHolder viewHolder = null;
		if(contentview == null){
			viewHolder = new ViewHolder();
			contentview = inflater.inflate(R.layout.orderexpert_item, null);
			viewHolder.expertAdvice_img = (CircleImageView) contentview.findViewById(R.id.orderexpert_pic);
			viewHolder.expertAdvice_name = (TextView) contentview.findViewById(R.id.orderexpert_name);
			viewHolder.expertAdvice_address = (TextView) contentview.findViewById(R.id.orderexpert_address);
			viewHolder.minput = (EditText) contentview.findViewById(R.id.orderexpert_input);
			viewHolder.morderexpert_price = (TextView) contentview.findViewById(R.id.orderexpert_price);
			viewHolder.expertAdvice_ratingbar = (RatingBar) contentview.findViewById(R.id.orderexpert_ratingbar);
			viewHolder.mreceive_btn = (Button) contentview.findViewById(R.id.receive_btn);
			viewHolder.misreceive = (LinearLayout) contentview.findViewById(R.id.isreceive);
			contentview.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) contentview.getTag();
		}
		// getView calls equals on getIsComment's result, so it must not return null. "1" hides the
		// rating and comment section, and any other value shows it.
		if(entity.getIsComment().equals("1")){
			viewHolder.misreceive.setVisibility(View.GONE);
		}else{
			viewHolder.misreceive.setVisibility(View.VISIBLE);
		}
		// The input and rating are cleared on every bind, so text or stars entered for one order
		// do not appear when the row is reused for another order.
		viewHolder.minput.setText("");
		viewHolder.expertAdvice_ratingbar.setRating(0);
		// Final copy of the holder, so the listener reads this row's rating bar and input at the
		// moment of the click rather than at bind time.
		final ViewHolder viewHolder1 = viewHolder;
		viewHolder.mreceive_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onClickChan!=null){
					// The rating is truncated to an int before it is sent: 3.5 stars is sent as 3,
					// and 0.5 as 0.
					Float rating = new Float(viewHolder1.expertAdvice_ratingbar.getRating());
					int stars = rating.intValue();
					// Sends the current input text, the star count and this entity's booking ID.
					onClickChan.getJifen(viewHolder1.minput.getText().toString(), stars, entity.getExpertBookingID());
				}
			}
		});
		// The emptiness test runs on the value AppUtils.InitUrlNoParm returns. An empty result
		// shows the jz2 placeholder.
		String strImg = AppUtils.InitUrlNoParm(entity.getPortrait(), context);
		if (!TextUtils.isEmpty(strImg)) {
			ImageLoader.getInstance().displayImage(strImg, viewHolder.expertAdvice_img, AppUtils.getImageLoaderOptions());

		} else {
			viewHolder.expertAdvice_img.setImageResource(R.drawable.jz2);
		}
		// The booking time is shown in the view held as expertAdvice_address.
		viewHolder.expertAdvice_address.setText(entity.getTime());
		viewHolder.expertAdvice_name.setText(entity.getTitle());
		// The price is appended after the yuan sign unchanged: a price of 99 shows ￥99.
		viewHolder.morderexpert_price.setText("￥"+entity.getPrice());
		return contentview;
	}
	
	class ViewHolder{
		TextView expertAdvice_name;
		TextView expertAdvice_address;
		EditText minput;
		Button mevaluate;

		TextView morderexpert_price;
		Button mreceive_btn;
		LinearLayout misreceive;
		
		RatingBar expertAdvice_ratingbar;
		CircleImageView expertAdvice_img;
		LinearLayout expertAdvice_linear;
	}
	/**
	 * The listener reads this field when a click happens, so a callback set after the rows are
	 * bound still receives clicks.
	 */
	OnClickChan onClickChan;
	//监听事件的方法
	public void setonClick(OnClickChan onClickChan) {
		this.onClickChan = onClickChan;
	}
	/**
	 * Callback that receives the comment text, the whole-star count through the start parameter,
	 * and the booking ID of the clicked row.
	 */
	public interface OnClickChan{
		public void getJifen(String comments,int start, String expertBookingID);
	}
}
