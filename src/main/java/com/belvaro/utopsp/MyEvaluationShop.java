/*
 * Shows the user's shop evaluations as a paged pull-to-refresh list and opens a detail screen for
 * a tapped entry. onCreate builds the views and the fixed request fields, then loads page 1.
 * getData sends the shared bodyMap with a page number and, on success, takes the current and total
 * page from the response before appending its rows. Pull-down clears the list and restarts at page
 * 1, while pull-up asks for the page after the last one the server confirmed.
 */
package com.belvaro.utopsp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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
import com.belvaro.utopsp.adapter.UTopSPEvaluationShopAdapter;
import com.belvaro.utopsp.model.RespEvluationShop;
import com.belvaro.utopsp.model.UtopEvaluationShop;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.QTTRequestCallBack;
import com.belvaro.utopsp.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyEvaluationShop extends BaseActivity implements View.OnClickListener{
	private TextView _txt_title;
	private List<UtopEvaluationShop> data = new ArrayList<UtopEvaluationShop>();
	private PullToRefreshListView listView;
	private UTopSPEvaluationShopAdapter uTopSPEvaluationAdapter;
	private String orderCode = "";
	/**
	 * Holds the last page number the server reported, and the next-page request adds one to it, so
	 * it moves only when a response arrives and a failed request leaves it unchanged for a retry.
	 */
	private int currentPage = 1;
	/**
	 * Starts at the largest int so pull-up is allowed before any response has set the real total.
	 */
	private int totalPage = Integer.MAX_VALUE;
	/**
	 * The same request body is used for every call: orderCode and requestRow are fixed in
	 * initView, and currentPage is overwritten on each request.
	 */
	private Map<String, String> bodyMap = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_evaluations_shop);
		// initView must run before getData, since it fills bodyMap and creates the adapter that
		// the callback notifies.
		initView();
		currentPage = 1;
		getData(currentPage);
		UILApplication.getInstance().addActivity(this);

	}

	public void initView() {
		_txt_title  = (TextView) this.findViewById(R.id.txt_title);
		_txt_title.setText(getStringsValue(R.string.title_evaluation_manager));
		this.findViewById(R.id.imageView_back).setOnClickListener(this);
		listView = (PullToRefreshListView) this.findViewById(R.id.listView);
		uTopSPEvaluationAdapter = new UTopSPEvaluationShopAdapter(context, data);
		listView.setAdapter(uTopSPEvaluationAdapter);
		listView.setOnRefreshListener(refreshListener2);
		listView.setOnItemClickListener(itemClickListener);
		listView.setEmptyView(new EmptyView(context).contentView);
		bodyMap.put("orderCode", orderCode);
		bodyMap.put("requestRow", String.valueOf(10));
	}

	/**
	 * @param page
	 *            第几页
	 */
	private void getData(final int page) {
		Util.startProgressDialog(context);
		// Replaces the previous page value in the shared map; a request for page 3 sends
		// currentPage "3", requestRow "10" and the empty orderCode.
		bodyMap.put("currentPage", String.valueOf(page));
		HttpInterfaceImpl.getInstance().queryCommentsListSP_Shop(context,bodyMap, new QTTRequestCallBack(context) {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				try {
					RespEvluationShop respEvluation = new Gson().fromJson(responseInfo.result,RespEvluationShop.class);
					// Page state comes from the response rather than from the requested page, so
					// the server's numbering decides whether more pages exist.
					mesureMore(respEvluation.getTotalPage(),respEvluation.getCurrentPage());
					data.addAll(respEvluation.getArray());
					uTopSPEvaluationAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					Log.i("----tag----", e.toString());
				}finally{
					listView.onRefreshComplete();
					Util.stopProgressDialog();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				listView.onRefreshComplete();
				Util.stopProgressDialog();
			}
		});

	}

	/**
	 * 衡量是否还有更多的数据
	 * 
	 * @param _totalPage
	 * @param _currentPage
	 */
	private void mesureMore(int _totalPage, int _currentPage) {
		this.totalPage = _totalPage;
		this.currentPage = _currentPage;
	}

	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Clearing before the request empties the list at once; if the request fails it stays
			// empty until the next pull.
			data.clear();
			uTopSPEvaluationAdapter.notifyDataSetChanged();
			MyEvaluationShop.this.currentPage = 1;
			getData(MyEvaluationShop.this.currentPage);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// For example, after page 2 of 3 loads, 2 < 3 requests page 3; after page 3 loads, 3 <
			// 3 is false and the no-more message runs instead.
			if (MyEvaluationShop.this.currentPage < MyEvaluationShop.this.totalPage) {

				getData(MyEvaluationShop.this.currentPage + 1);// 请求下一页数据

			} else {
				// The Handler is created on the main thread, so the indicator is closed and the
				// toast shown there one second later.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						listView.onRefreshComplete();
						Toast.makeText(MyEvaluationShop.this.context,
								getStringsValue(R.string.query_no_more),
								Toast.LENGTH_SHORT).show();
					}

				}, 1000);
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			finish();
			break;
		default:
			break;
		}

	}
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// 列表头部占一个位置
			go2MyEvaluationShopDesc((UtopEvaluationShop) uTopSPEvaluationAdapter
					.getItem(position - 1));

		}
	};
	private void go2MyEvaluationShopDesc(UtopEvaluationShop utopEvaluationShop) {

		Intent intent;
		// A null item opens nothing.
		if (utopEvaluationShop != null) {
			intent = new Intent(MyEvaluationShop.this,
					MyEvaluationShopDescActivity.class);
			intent.putExtra("commentId", utopEvaluationShop.getCommentId());
			startActivity(intent);
		}
	}

}
