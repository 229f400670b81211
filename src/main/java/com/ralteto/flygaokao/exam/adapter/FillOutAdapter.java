/*
 * Binds a list of FilloutEntity items into rows of layout_vacancies_item, each showing the entry's
 * title and its common text in two text views. Rows are reused: a new row is inflated only when
 * the list passes none, and its two views are cached in a ViewHolder stored as the row's tag.
 */
package com.ralteto.flygaokao.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.entity.FilloutEntity;

import java.util.List;

public class FillOutAdapter extends BaseAdapter{
	
	private Context context;
	private List<FilloutEntity> list;
	private LayoutInflater inflater;
	
	
	
	
	public FillOutAdapter(Context context, List<FilloutEntity> list) {
		// The caller's list is kept by reference, not copied, so changes to it show once the list
		// is told to refresh.
		this.list=list;
		this.context=context;
		inflater=LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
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
	public View getView(int postion, View contentview, ViewGroup viewGroup) {
		
		// The list is read directly on each bind, so a position past its end throws
		// IndexOutOfBoundsException.
		FilloutEntity entity=list.get(postion);
		ViewHolder holder=null;
		
		if(contentview==null){
			holder=new ViewHolder();
			contentview=inflater.inflate(R.layout.layout_vacancies_item, null);
			holder.mContent=(TextView) contentview.findViewById(R.id.vacanContent);
			holder.mTime=(TextView) contentview.findViewById(R.id.vacanTime);
			contentview.setTag(holder);
		}else{
			holder=(ViewHolder) contentview.getTag();
		}
		
		holder.mContent.setText(entity.getTitle());
		holder.mTime.setText(entity.getCommon());
		
		return contentview;
	}
	
	class ViewHolder{
		TextView mContent;
		TextView mTime;
	}

}
