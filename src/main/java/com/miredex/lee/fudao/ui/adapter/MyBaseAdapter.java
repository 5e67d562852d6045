/*
 * Generic ListView base adapter that holds a list of items and hands each position's item to the
 * subclass's bindView. setDatas stores the given list itself, and addDatas appends into that same
 * list. Neither method notifies the view, so callers must call notifyDataSetChanged afterwards. A
 * null argument to either method is ignored, so the data cannot be cleared this way.
 */
package com.miredex.lee.fudao.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class MyBaseAdapter<T> extends BaseAdapter {

	private List<T> datas;


	public void setDatas(List<T> datas){
		if(datas==null){
			return;
		}
		this.datas = datas;
	}

	public void addDatas(List<T> datas){
		if(datas==null){
			return;
		}
		if(this.datas==null){
			this.datas = new ArrayList<T>();
		}
		this.datas.addAll(datas);
	}

	@Override
	public int getCount() {
		return datas==null?0:datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		return bindView(position, convertView, parent, datas.get(position));
	}

	protected abstract View bindView(int position,View convertView,ViewGroup parent,T t);

	public List<T> getDatas(){
		return datas;
	}

}
