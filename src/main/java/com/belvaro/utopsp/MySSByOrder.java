/*
 * Shows a paged, pull-to-refresh list of after-sales records for one order, whose code arrives as
 * the "orderCode" intent extra. onCreate builds the views and the shared request map, then fetches
 * page 1. Pulling down reloads from page 1, and pulling up asks for the next page until the
 * server's total page count is reached. Each successful response is parsed with Gson and appended
 * to the list the adapter shows, and its page numbers are stored through mesureMore. Tapping a row
 * opens the detail screen for a result, and a changed state returned from it is written back into
 * the tapped row.
 */
package com.belvaro.utopsp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utopsp.adapter.UTopSPShouHouAdapter;
import com.belvaro.utopsp.model.RespShouHou;
import com.belvaro.utopsp.model.UTopSPShouHou;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.QTTRequestCallBack;
import com.belvaro.utopsp.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按订单查询的售后列表
 * 
 */
public class MySSByOrder extends BaseActivity implements View.OnClickListener {

	private TextView _txt_title;
	private PullToRefreshListView listView;
	private UTopSPShouHouAdapter designerAdapter;
	
	/**
	 * Backing list shared with the adapter. It is changed in place, so each change must be
	 * followed by notifyDataSetChanged for the list to redraw.
	 */
	private List<UTopSPShouHou> data = new ArrayList<UTopSPShouHou>();
	private String orderCode = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_shouhou);
		// Must run before initView, because initView copies orderCode into bodyMap.
		orderCode = getIntent().getStringExtra("orderCode");
		initView();
		currentPage = 1;
		getData(1);
		UILApplication.getInstance().addActivity(this);
	}

	public void initView() {
		_txt_title = (TextView) findViewById(R.id.txt_title);
		_txt_title.setText(getStringsValue(R.string.logs_llss));
		findViewById(R.id.imageView_back).setOnClickListener(this);
		
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(itemClickListener);
		// The adapter is given the same list object, so later changes to data show up without
		// creating a new adapter.
		designerAdapter = new UTopSPShouHouAdapter(context, data);
		listView.setAdapter(designerAdapter);
		listView.setOnRefreshListener(refreshListener2);
		listView.setEmptyView(new EmptyView(context).contentView);
		
		// These entries stay in the map for every later request; getData only overwrites
		// currentPage, and each page holds 10 rows.
		bodyMap.put("orderCode", orderCode);
		bodyMap.put("requestRow", String.valueOf(10));
	}
	
	private void go2SSDesc(UTopSPShouHou uTopSPShouHou){
		Intent intent = new Intent(context, MyShouHouInfo.class);
		intent.putExtra("uTopSPShouHou", uTopSPShouHou);
		// Request code 0 is the only case that onActivityResult handles.
		startActivityForResult(intent, 0);
	}

	private int currentPage = 1;// 当前页码
	/**
	 * Starting at Integer.MAX_VALUE lets a pull-up request the next page even before any response
	 * has set the real count.
	 */
	private int totalPage = Integer.MAX_VALUE;// 总页码 程序可能需要在第一次访问的时候更新
	private Map<String, String> bodyMap = new HashMap<String, String>();
	
	/**
	 * 加载更多
	 */
	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// Responses are appended, so the old rows must be cleared first or page 1 would show
			// twice; the list stays empty until the reply arrives.
			data.clear();
			designerAdapter.notifyDataSetChanged();
			currentPage = 1;
			getData(currentPage);

		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			/* 如果在记录内部就请求服务器 */
			if (currentPage < totalPage) {
				// currentPage is not advanced here. It changes only when a response arrives
				// through mesureMore, so after a failed request the next pull-up asks for the same
				// page again.
				getData(currentPage + 1);
			} else {
				Handler handler = new Handler();
				// The indicator is closed and the toast shown only after a one-second delay.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.onRefreshComplete();
						Toast.makeText(context, getStringsValue(R.string.query_no_more),
								Toast.LENGTH_SHORT).show();

					}
				}, 1000);
			}
		}
	};
	
	/**
	 * 点击事件
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The list's positions run one ahead of the data indexes, so tapping position 3
			// selects data index 2. currentIndex keeps that index for onActivityResult.
			currentIndex = position - 1;
			go2SSDesc((UTopSPShouHou)designerAdapter.getItem(position - 1));
		}
	};
	
	private int currentIndex = 0;
	/**
	 * Shows a progress dialog, sets the requested page in the shared map and queries the server.
	 * Whatever the outcome, the dialog and the refresh indicator are both closed.
	 */
	private void getData(int mCurrentPage) {

		Util.startProgressDialog(context);
		bodyMap.put("currentPage", String.valueOf(mCurrentPage));
		HttpInterfaceImpl.getInstance().queryCustomerServicesSP(context,
				bodyMap, new QTTRequestCallBack(context) {

					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						super.onSuccess(resp);
						try {
							Gson gson = new Gson();
							RespShouHou respDesigner = gson.fromJson(
									resp.result, RespShouHou.class);
							// The page numbers the server returns replace the local ones, so
							// currentPage follows what was actually delivered.
							mesureMore(respDesigner.getTotalPage(),
									respDesigner.getCurrentPage());
							data.addAll(respDesigner.getArray());
							designerAdapter.notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							// Running in finally, these close the dialog and the indicator even
							// when parsing throws.
							Util.stopProgressDialog();
							listView.onRefreshComplete();

						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Util.stopProgressDialog();
						listView.onRefreshComplete();
					}
				});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
		case (0):
			// The detail screen sets RESULT_OK only after it has changed the record's state, so a
			// plain back press leaves the row untouched.
			if (resultCode == Activity.RESULT_OK) {
				try{
					// A missing "stateId" extra becomes 0. The try also covers the case where data
					// no longer has an entry at currentIndex.
					data.get(currentIndex).setAfterServiceState(intent.getIntExtra("stateId", 0));
					data.get(currentIndex).setStateName(intent.getStringExtra("stateName"));
					designerAdapter.notifyDataSetChanged();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			break;
		}
	}
	
	/**
	 * Updates every loaded record whose after-service id equals the given one, so duplicates are
	 * all changed. The adapter is refreshed once after the loop, even if nothing matched.
	 */
	public void changeordersState(int stateId, String stateName, String afterServiceId){
		for(UTopSPShouHou uTopSPShouHou : data){
			if(uTopSPShouHou.getAfterServiceId().equals(afterServiceId)){
				uTopSPShouHou.setAfterServiceState(stateId);
				uTopSPShouHou.setStateName(stateName);
			}
		}
		designerAdapter.notifyDataSetChanged();
	}

	/**
	 * Called only from a successful response, it overwrites both paging fields with the server's
	 * values.
	 */
	private void mesureMore(int totalPage, int currentPage) {
		MySSByOrder.this.totalPage = totalPage;
		MySSByOrder.this.currentPage = currentPage;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:// 返回
			finish();
			break;
		}

	}

}
