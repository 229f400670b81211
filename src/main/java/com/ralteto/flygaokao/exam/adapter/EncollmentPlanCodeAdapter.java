/*
 * Shows enrollment plan detail rows in a list, one entity per row, copying five text fields from
 * each entity into five TextViews of a recycled row layout whose title block is always hidden.
 */
package com.ralteto.flygaokao.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.entity.EncollmentPlanDetailEntity;

import java.util.ArrayList;
import java.util.List;

public class EncollmentPlanCodeAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<EncollmentPlanDetailEntity> list = new ArrayList<EncollmentPlanDetailEntity>();
	private Context context;

	public EncollmentPlanCodeAdapter(Context context,List<EncollmentPlanDetailEntity> list){
		this.context=context;
		// Keeps the caller's list itself rather than a copy, so getCount reads its current size.
		this.list=list;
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
	public View getView(final int position, View contentview, ViewGroup viewGroup) {
		final ViewHolder holder;
		final EncollmentPlanDetailEntity entity=list.get(position);
		// Inflates the row only when nothing is recycled, and stores the looked-up views in a
		// ViewHolder tag so later binds can reuse them.
		if(contentview==null){
			holder=new ViewHolder();
			contentview=inflater.inflate(R.layout.encollmentplancode_item, null);
			holder.mLintitle=(LinearLayout)contentview.findViewById(R.id.Lintitle);
			holder.mone=(TextView)contentview.findViewById(R.id.theOne);
			holder.mtwo=(TextView)contentview.findViewById(R.id.theTwo);
			holder.mthree=(TextView)contentview.findViewById(R.id.theThree);
			holder.mfour=(TextView)contentview.findViewById(R.id.theFour);
			holder.mfive=(TextView)contentview.findViewById(R.id.theFive);
			contentview.setTag(holder);
		}else{
			holder=(ViewHolder)contentview.getTag();
		}
		// The title block of the row layout is hidden on every bind, so these rows show only the
		// five data columns.
		holder.mLintitle.setVisibility(View.GONE);
		holder.mone.setText(entity.getYXDH());
		holder.mtwo.setText(entity.getYXMC());
		holder.mthree.setText(entity.getZYDH());
		holder.mfour.setText(entity.getZYDHMC());
		holder.mfive.setText(entity.getCOUNT());
		return contentview;
	}
	
	class ViewHolder{
		LinearLayout mLintitle;
		TextView mone;
		TextView mtwo;
		TextView mthree;
		TextView mfour;
		TextView mfive;
		
	}

}
