/*
 * Shows BindAreaEntity items as single-line rows, each with the area name over a link-style
 * background. Row views are inflated once and reused through the ViewHolder kept in each row's
 * tag, and getItem and getItemId expose the entity and its position.
 */
package com.ralteto.flygaokao.my.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.my.Entity.BindAreaEntity;

import java.util.List;

/**
 * 孜断区域选择
 *
 */
public class BindAreaAdapter extends BaseAdapter {

	/**上下文对象 */
	private Context context;
	/**布局填充器*/
	private LayoutInflater inflater;
	/**数据集合对象*/
	private List<BindAreaEntity> entities;

	/**
	 * 构造的时候， 传入一个Context对象，用于LayoutInflater的初始化
	 */
	public BindAreaAdapter(Context context, List<BindAreaEntity> entities) {
		this.context = context;
		this.entities = entities;
		inflater = LayoutInflater.from(context);
	}

	@Override
	/**获取集合的长度*/
	public int getCount() {
		return entities.size();
	}

	@Override
	/**获取集合指定索引位置的对象*/
	public Object getItem(int i) {
		return entities.get(i);

	}

	@Override
	/**返回指定的位置索引*/
	public long getItemId(int i) {
		// The position itself is the row id, so ids follow list order rather than anything in the
		// entity.
		return i;
	}

	@Override
	/**描述实现View*/
	public View getView(int position, View contentview, ViewGroup viewGroup) {

		// 创建对象，将item对象绑定对象数据
		BindAreaEntity entity = entities.get(position);
		// 用来保存item的对象
		ViewHolder tag = null;
		//容器不共享，每个list对应每个holder
		if (contentview == null) {
			// Runs only for a fresh row: bingcity_item is inflated and its two child views are
			// looked up once, then stored in the tag for reuse.
			tag = new ViewHolder();
			// 外部的xml文件来构造View
			contentview = inflater.inflate(R.layout.bingcity_item, null);
			//绑定名称
			tag.mbig_linearlayout=(RelativeLayout) contentview.findViewById(R.id.bindname_layout);
			//绑定内容
			tag.mleft = (TextView) contentview.findViewById(R.id.bind_name);
			//设置容器的数据
			contentview.setTag(tag);
		} else {
			//若容器可复用， 则直接取holder对象
			tag = (ViewHolder) contentview.getTag();
		}
		// 设置背景
		tag.mbig_linearlayout.
				setBackgroundDrawable(context.getResources().getDrawable(R.drawable.linearlayout_link_bg));
		//设置显示文本信息
		tag.mleft.setText(entity.getAreaName());
		// The background is reapplied and the text replaced on every call, so a reused row shows
		// nothing from its previous position.
		return contentview;
	}

	/**
	 * 内部类，用于保存View对象
	 */
	class ViewHolder {
		RelativeLayout mbig_linearlayout;// Item背景
		TextView mleft;// 左侧
	}
}
