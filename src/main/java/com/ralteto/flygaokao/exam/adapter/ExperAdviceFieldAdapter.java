/*
 * Lists up to ten strings as tappable rows. A tap is reported to an optional search listener with
 * the row's text, and to an optional Handler as message 111 with the position in arg1. One
 * constructor builds the strings from entity titles and keeps the Handler. The other takes the
 * strings directly and leaves the Handler null, so only the listener can fire.
 */
package com.ralteto.flygaokao.exam.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.entity.InformationEntity;

import java.util.ArrayList;
import java.util.List;

public class ExperAdviceFieldAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Starts at -1; this adapter reads and writes it only through its getter and setter.
	 */
	private int ppcount = -1;
	Handler handler;
	private List<InformationEntity> entities = new ArrayList<InformationEntity>();
	onSearchClickListent onSearchClickListent;
	List<String> stringList = new ArrayList<String>();

	public ExperAdviceFieldAdapter(Context context, List<InformationEntity> entites, Handler handler) {
		this.context = context;
		this.entities = entites;
		this.handler = handler;
		// Titles are copied once into a separate list here, so later changes to the entity list do
		// not change the displayed rows.
		for (InformationEntity entity : entites) {
			stringList.add(entity.getTitle());
		}
	}

	public ExperAdviceFieldAdapter(Context context, List<String> stringList) {
		this.context = context;
		this.stringList = stringList;
	}

	public int getPpcount() {
		return ppcount;
	}

	public void setPpcount(int ppcount) {
		this.ppcount = ppcount;
	}

	@Override
	public int getCount() {
		// Caps the row count at ten, so 15 strings show 10 rows and 4 strings show 4.
		return stringList.size() > 10 ? 10 : stringList.size();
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
	public View getView(final int position, View contentview,
			ViewGroup viewGroup) {
		ViewHoder hoder;
		if (contentview == null) {
			hoder = new ViewHoder();
			contentview = LayoutInflater.from(context).inflate(R.layout.popuwindow_price, null);
			hoder.mone_popu_tv_price = (TextView) contentview.findViewById(R.id.one_popu_tv_price);
			contentview.setTag(hoder);
		} else {
			hoder = (ViewHoder) contentview.getTag();
		}
		hoder.mone_popu_tv_price.setText(stringList.get(position));
		contentview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		});
		// This listener replaces the one set just above. It is set again on each bind so the click
		// reports the position of the row as it is now bound.
		contentview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onSearchClickListent != null) {
					onSearchClickListent.click(stringList.get(position));
				}
				if (handler != null) {
					// arg1 carries the tapped position and arg2 is 0; the Handler's owner decides
					// what 111 means.
					handler.obtainMessage(111, position, 0).sendToTarget();
				}
			}
		});
		return contentview;
	}

	class ViewHoder {
		TextView mone_popu_tv_price;
	}

	public void setOncli(onSearchClickListent onSearchClickListent) {
		this.onSearchClickListent = onSearchClickListent;
	}

	public interface onSearchClickListent {
		void click(String SpeSearch);
	}

}
