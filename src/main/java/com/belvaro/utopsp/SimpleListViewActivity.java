/*
 * Shows the SimpleObject list passed in the "datas" extra under the title from the "title" extra,
 * lets the user toggle rows, and on save returns the selected keys and values to the caller. Taps
 * flip the selected flag on the same list the adapter draws, so the screen and the returned
 * strings agree. The back button finishes without setting a result.
 */
package com.belvaro.utopsp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaro.utopsp.adapter.AdapterSimpleObject;
import com.belvaro.utopsp.model.SimpleObject;

import java.util.ArrayList;

/**
 * 简单ListView选择
 */
public class SimpleListViewActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView _txt_title, txt_save;
	private ListView listView;
	/**
	 * The same list instance is handed to the adapter; selection state lives on its items, not in
	 * the adapter.
	 */
	private ArrayList<SimpleObject> data = null;
	private AdapterSimpleObject adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_simple_listview);
		initView();
		// 加到activity管理容器
		UILApplication.getInstance().addActivity(this);
	}

	public void initView() {

		_txt_title = (TextView) findViewById(R.id.txt_title);
		_txt_title.setText(getIntent().getStringExtra("title"));

		txt_save = (TextView) findViewById(R.id.txt_save);
		txt_save.setOnClickListener(this);

		findViewById(R.id.imageView_back).setOnClickListener(this);

		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row position indexes data directly, which holds because the adapter was
				// built over this same list.
				setSelected((SimpleObject) data.get(position));
			}
		});

		initData();
	}

	@SuppressWarnings("unchecked")
	private void initData() {
		data = (ArrayList<SimpleObject>) getIntent()
				.getSerializableExtra("datas");
		adapter = new AdapterSimpleObject(context, data);
		listView.setAdapter(adapter);
	}

	private void setSelected(SimpleObject simpleObject) {
		// Matching by key string toggles only the first item with that key, since the loop stops
		// there.
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).getKeyString()
					.equals(simpleObject.getKeyString())) {
				if (data.get(i).isSelected()) {
					data.get(i).setSelected(false);
				} else {
					data.get(i).setSelected(true);
				}
				break;
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			this.finish();
			break;
		case R.id.txt_save:
			toSaveAndBack();
			break;
		default:
			break;
		}

	}

	private void toSaveAndBack() {
		Intent intent = new Intent();
		intent.putExtra("keyString", getKeyString());
		intent.putExtra("valueString", getValueString());
		// Keys and values come back comma-joined in matching order, because both helpers walk data
		// in the same order and filter on the same flag.
		setResult(RESULT_OK, intent);
		finish();
	}

	private String getKeyString() {
		StringBuffer rltString = new StringBuffer();
		for (SimpleObject simpleObject : data) {
			if (simpleObject.isSelected()) {
				rltString.append(simpleObject.getKeyString() + ",");
			}
		}
		// The trailing comma is cut off; selected keys "a" and "c" build "a,c," and return "a,c",
		// while with nothing selected the empty string comes back.
		return rltString.toString().length() > 0 ? rltString.toString()
				.substring(0, rltString.toString().length() - 1) : rltString
				.toString();
	}

	private String getValueString() {
		StringBuffer rltString = new StringBuffer();
		for (SimpleObject simpleObject : data) {
			if (simpleObject.isSelected()) {
				rltString.append(simpleObject.getValueString() + ",");
			}
		}
		return rltString.toString().length() > 0 ? rltString.toString()
				.substring(0, rltString.toString().length() - 1) : rltString
				.toString();
	}

}
