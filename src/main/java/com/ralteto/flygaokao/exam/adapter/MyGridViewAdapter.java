package com.ralteto.flygaokao.exam.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.BaseActivity;
import com.ralteto.flygaokao.exam.entity.InformationTagEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：展示更多{@code GridView}子项的适配器
 */

public class MyGridViewAdapter extends BaseAdapter {

	private List<InformationTagEntity> entities = new ArrayList<InformationTagEntity>();
	private LayoutInflater moreInflater;
	private Context context;

	public MyGridViewAdapter(Context context, List<InformationTagEntity> list) {
		moreInflater = LayoutInflater.from(context);
		this.context = context;
		entities = list;
	}

	@Override
	public int getCount() {
		return entities.size();
	}

	@Override
	public Object getItem(int i) {
		// Returns the position itself, not the entity.
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	/**
	 * 初始化{@link View}
	 * 
	 * @param i
	 *            展示第i个{@code GridView}列表项
	 */
	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		final InformationTagEntity entity = entities.get(i);
		MoreViewHolder viewHolder;
		if (view == null) {
			viewHolder = new MoreViewHolder();
			view = moreInflater.inflate(R.layout.indexitemlayout, null);
			viewHolder.moreIv = (ImageView) view.findViewById(R.id.moreIv);
			viewHolder.moreTv = (TextView) view.findViewById(R.id.moreTv);
			viewHolder.moreLinLayout = (LinearLayout) view.findViewById(R.id.moreLinLayout);
			view.setTag(viewHolder);
		} else {
			viewHolder = (MoreViewHolder) view.getTag();
		}
		viewHolder.moreTv.setText(entity.getTitle());

		String strImg = AppUtils.InitUrlNoParm(entity.getImage(), context);
		if (!TextUtils.isEmpty(strImg)) {
			if (strImg.contains("drawable://")) {
				String strID = strImg.substring(11);
				int resId = Integer.parseInt(strID);
				viewHolder.moreIv.setImageResource(resId);
			} else {
				ImageLoader.getInstance().displayImage(strImg, viewHolder.moreIv,
						AppUtils.getImageLoaderOptions());
			}

		} else {
			viewHolder.moreIv.setImageResource(R.drawable.mycollext);
		}
		// Only the image view gets the listener, and it is replaced on each bind so a recycled
		// cell opens the entity it now shows.
		viewHolder.moreIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				onClickItem(entity);

			}
		});

		return view;
	}

	/**
	 * 控制列表子项点击操作
	 * 
	 * @param entity
	 *            由点击的列表项对外提供的解析后的对象
	 */
	public void onClickItem(InformationTagEntity entity) {
	    String module = entity.getModule();
	    String param = entity.getParam();
	    // Navigation uses getDetailTitle, while the cell text comes from getTitle.
	    String title = entity.getDetailTitle();
		// The context must be a BaseActivity; the cast is made at click time, so any other context
		// throws ClassCastException then.
		BaseActivity activity = (BaseActivity) context;
		activity.gotoActivity(module,title,param,entity.getExtend());
	}

	/**
	 * ViewHolder所有用来显示item的控件
	 */
	class MoreViewHolder {
		LinearLayout moreLinLayout;
		ImageView moreIv;
		TextView moreTv;
	}
}
