/*
 * Common base for list adapters: holds the context, a LayoutInflater built from it and the backing
 * list, answers count, item and id from that list, and leaves building each row to subclasses.
 */
package com.belvaro.utopsp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类。The caller's list is kept as is (not copied): the host changes that list and
 * then calls notifyDataSetChanged.
 */
public abstract class QTTBaseAdapter<T> extends BaseAdapter {

	protected Context context;
	protected LayoutInflater inflater;
	protected List<T> data;

	public QTTBaseAdapter(Context context, List<T> data) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list counts as empty here, but getItem reads the list directly and so expects it
		// to be non-null.
		return data == null ? 0 : data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow positions when the list is reordered.
		return position;
	}

	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);

	/**
	 * 取strings.xml里的字符串
	 */
	public String getStringsValue(int resId) {
		return context.getResources().getString(resId);
	}
}
