/*
 * Binds each SimpleObject to a platform multiple-choice row, showing its value string and
 * mirroring its selected flag as the check mark.
 */
package com.belvaro.utopsp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.belvaro.utopsp.model.SimpleObject;

import java.util.List;

/**
 * 多选列表：每行显示valueString，选中的行打勾。选中状态由SimpleListViewActivity修改。
 */
public class AdapterSimpleObject extends QTTBaseAdapter<SimpleObject> {

	public AdapterSimpleObject(Context context, List<SimpleObject> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckedTextView textView;
		if (convertView == null) {
			textView = (CheckedTextView) inflater.inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
		} else {
			textView = (CheckedTextView) convertView;
		}
		SimpleObject item = getItem(position);
		textView.setText(item.getValueString());
		// Set on every bind, recycled rows included, so a reused row never keeps the previous
		// item's tick.
		textView.setChecked(item.isSelected());
		return textView;
	}
}
