/*
 * Shows a list of string maps, each row showing the "name" value and, if present, the "createDate"
 * value on the right. The row whose position equals ppcount is drawn in red; the default -1
 * matches no row. setData and setPpcount only store values, so the caller must refresh the list
 * afterwards.
 */
package com.ralteto.flygaokao.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralteto.flygaokao.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Popuwindow_Adapter extends BaseAdapter {

	/**
	 * Stays empty after the one-argument constructor, so getCount is 0 until setData is called.
	 */
	private List<Map<String, String>> data = new ArrayList<Map<String ,String>>();
	private LayoutInflater inflater;
	/**
	 * -1 is never a valid position, so no row is highlighted until setPpcount is called.
	 */
	private int ppcount = -1;
	private Context context;
	public Popuwindow_Adapter(Context c){
	inflater=LayoutInflater.from(c);
	context =c ;
	}
	public Popuwindow_Adapter(Context c,List<Map<String,String >> data){
		inflater= LayoutInflater.from(c);
		this.data = data;
		context = c ;
	}
	/**
	 * Replaces the list without calling notifyDataSetChanged; the caller has to trigger the
	 * redraw.
	 */
	public void setData(List<Map<String, String>> data) {
		this.data = data;
	}
	@Override
	public int getCount() {
		return data.size();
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
	public View getView(int position, View contentview, ViewGroup viewGroup) {
		ViewHolder hold;
		if(contentview==null) {
			hold = new ViewHolder();
			contentview = inflater.inflate(R.layout.popuwindow_item, null);
			hold.mname = (TextView) contentview.findViewById(R.id.popu_name);
			hold.right_text = (TextView) contentview.findViewById(R.id.right_text);
			contentview.setTag(hold);
		}else{
			hold =(ViewHolder) contentview.getTag();	
		}
		hold.mname.setText(data.get(position).get("name"));
		// For example, with ppcount 2 only the third row is red. The else branch restores
		// my_text_color on recycled rows that were red before.
		if(ppcount==position){
			hold.mname.setTextColor(context.getResources().getColor(R.color.red));
		}else{
			hold.mname.setTextColor(context.getResources().getColor(R.color.my_text_color));
		}

		// When createDate is absent, right_text is cleared so a recycled row does not keep old text.
		if(data.get(position).get("createDate")!=null){
			hold.right_text.setText(data.get(position).get("createDate"));
		}else{
			hold.right_text.setText("");
		}
		return contentview;
	}
	class ViewHolder{
		TextView mname;
		TextView right_text;
	}
	/**
	 * Stores the highlighted position only; rows change colour on their next bind.
	 */
	public void setPpcount(int  ppcount) {
		this.ppcount = ppcount;
	}
	public int getPpcount() {
		return ppcount;
	}
	

}
