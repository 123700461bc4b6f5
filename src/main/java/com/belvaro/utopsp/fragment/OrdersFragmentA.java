/*
 * Shows a paged, pull-to-refresh list of orders filtered by choiceType, which is sent as
 * orderState. init builds the view, adapter and fixed request fields once. getData adds the page
 * number, sends the request and appends the parsed orders to data, which the adapter displays.
 * Tapping a row opens its detail screen for a result, and the returned state is written back into
 * that row. changeOrderState updates rows by order code. currentPage and totalPage are taken only
 * from responses, and they decide whether a pull-up fetches more.
 */
package com.belvaro.utopsp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.utopsp.EmptyView;
import com.belvaro.utopsp.MyOrderInfo;
import com.belvaro.utopsp.R;
import com.belvaro.utopsp.UILApplication;
import com.belvaro.utopsp.adapter.UTopSPOrderAdapter;
import com.belvaro.utopsp.model.RespOrder;
import com.belvaro.utopsp.model.TLog;
import com.belvaro.utopsp.model.UTopSPOrder;
import com.belvaro.utopsp.util.DoDate;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrdersFragmentA extends OrderBaseFragment {

	/**
	 * Built once in init and reused by every onCreateView; null means init has not run yet.
	 */
	private View mContent;

	private PullToRefreshListView listView;

	public UTopSPOrderAdapter designerAdapter;
	/**
	 * Created in init, cleared on pull-down and appended to by each successful page.
	 */
	private List<UTopSPOrder> data;

	private int currentPage = 1;
	/**
	 * Starts at Integer.MAX_VALUE so the first pull-up always requests another page.
	 */
	private int totalPage = Integer.MAX_VALUE;

	/**
	 * Makes loadData fetch only on its first call.
	 */
	private boolean hasCome = false;
	/**
	 * Shared request body: orderState and requestRow are fixed in init, and currentPage is
	 * rewritten by each getData.
	 */
	private Map<String, String> bodyMap = new HashMap<String, String>();

	private Context context;

	/**
	 * Adapter index of the last tapped row, used by onActivityResult to pick the order to update.
	 */
	private int currentIndex = 0;

	private int choiceType;

	public OrdersFragmentA(Context context, int choiceType) {
		this.context = context;
		this.choiceType = choiceType;

		// Only choiceType -1, 0, 1 and 2 add a log entry, each with its own string and a code from
		// "141" to "144". For example, choiceType 1 logs "143", and any other value logs nothing.
		if (choiceType == -1) {
			UILApplication.logOperator.add(new TLog(
					context.getResources().getString(
							R.string.logs_service_orders_all),
					"141", DoDate.getLocalTime()));
		} else if (choiceType == 0) {
			UILApplication.logOperator.add(new TLog(
					context.getResources().getString(
							R.string.logs_service_orders_dqr),
					"142", DoDate.getLocalTime()));
		} else if (choiceType == 1) {
			UILApplication.logOperator.add(new TLog(
					context.getResources().getString(
							R.string.logs_service_orders_sgz),
					"143", DoDate.getLocalTime()));
		} else if (choiceType == 2) {
			UILApplication.logOperator.add(new TLog(
					context.getResources().getString(
							R.string.logs_service_orders_ywc),
					"144", DoDate.getLocalTime()));
		}

		init();
	}

	/**
	 * Used by the framework when it recreates the fragment. The list is then built in onCreate
	 * from the saved choiceType.
	 */
	public OrdersFragmentA() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// True only after the no-argument constructor. That path rebuilds the view from the saved
		// choiceType and adds no log entry.
		if (mContent == null) {
			context = getActivity();
			if (savedInstanceState != null) {
				choiceType = savedInstanceState.getInt("choiceType", choiceType);
			}
			init();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("choiceType", choiceType);
	}

	private void init() {
		mContent = LayoutInflater.from(context).inflate(
				R.layout.layout_fragment_appointment, null);
		listView = (PullToRefreshListView) mContent
				.findViewById(R.id.listView);
		listView.setOnItemClickListener(itemClickListener);
		data = new ArrayList<UTopSPOrder>();
		designerAdapter = new UTopSPOrderAdapter(context, data, choiceType);
		listView.setAdapter(designerAdapter);
		listView.setOnRefreshListener(refreshListener2);
		listView.setEmptyView(new EmptyView(context).contentView);

		// choiceType is sent as its decimal string, so -1 becomes "-1".
		bodyMap.put("orderState", String.valueOf(choiceType));
		bodyMap.put("requestRow", String.valueOf(10));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is reused, so it is removed from any earlier parent before being returned
		// again.
		ViewGroup parent = (ViewGroup) mContent.getParent();
		if (null != parent) {
			parent.removeView(mContent);
		}
		return mContent;
	}

	/* 下拉刷新和加载刷新 */
	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// 下拉刷新
			data.clear();
			// Clearing and resetting to page 1 first makes the response replace the list instead
			// of extending it.
			designerAdapter.notifyDataSetChanged();
			currentPage = 1;
			getData(currentPage);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// 上拉加载
			if (currentPage < totalPage) {
				// Example: after a response reporting page 1 of 2, this asks for page 2. Once page
				// 2 of 2 arrives, the else branch runs.
				getData(currentPage + 1);
			} else {
				// With no pages left, the pull indicator is closed 1000 ms later and a
				// no-more-data toast is shown.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// 结束上拉刷新...
						listView.onRefreshComplete();
						Toast.makeText(
								context,
								context.getResources().getString(
										R.string.query_no_more),
								Toast.LENGTH_SHORT).show();
					}
				}, 1000);
			}
		}
	};

	/* 查看详情跳转 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Positions are treated as shifted by one, so position 1 opens adapter item 0.
			currentIndex = position - 1;
			UTopSPOrder designer = designerAdapter.getItem(position - 1);
			go2OrderDesc(designer);
		}
	};

	private void go2OrderDesc(UTopSPOrder uTopSPOrder) {
		Intent intent = new Intent(context, MyOrderInfo.class);
		intent.putExtra("uTopSPOrder", uTopSPOrder);
		// Request code 0 is the value onActivityResult checks before applying the returned state.
		startActivityForResult(intent, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply to request 0 changes a row. stateId falls back to 0 when that
		// extra is missing.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			try {
				this.data.get(currentIndex).setOrderState(
						data.getIntExtra("stateId", 0));
				this.data.get(currentIndex).setStateName(
						data.getStringExtra("stateName"));
				designerAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				// Exceptions while updating the row are printed and not rethrown.
				e.printStackTrace();
			}
		}
	}

	private void getData(final int pageIndex) {
		Util.startProgressDialog(context);
		bodyMap.put("currentPage", String.valueOf(pageIndex));
		HttpInterfaceImpl.getInstance().queryOrdersSP(context, bodyMap, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				try {
					RespOrder respDesigner = new Gson()
							.fromJson(resp.result, RespOrder.class);
					// The response's page numbers replace the local counters, so later pull-ups
					// follow the server.
					mesureMore(respDesigner.getTotalPage(),
							respDesigner.getCurrentPage());
					data.addAll(respDesigner.getArray());
					designerAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					// Parse or apply errors are only logged; no toast is shown.
					Log.i("----tag----", e.toString());
				} finally {
					// Runs after success and after a caught error, so the pull indicator and the
					// dialog always close.
					listView.onRefreshComplete();
					Util.stopProgressDialog();
				}
			}
			
			@Override
			public void onFailure(HttpException exception, String msg) {
				// On HTTP failure, data and the counters are left unchanged.
				listView.onRefreshComplete();
				Util.stopProgressDialog();
			}
		});
	}

	private void mesureMore(int totalPage, int currentPage) {
		this.totalPage = totalPage;
		this.currentPage = currentPage;
	}

	@Override
	public void loadData() {
		if (!hasCome) {
			getData(currentPage);
			hasCome = true;
		}
	}

	@Override
	public void changeOrderState(int stateId, String stateName, String orderCode) {
		// Every row with a matching order code is updated, not just the first. The adapter is
		// notified once after the loop, and no match leaves data unchanged.
		for (UTopSPOrder designer : data) {
			if (designer.getOrderCode().equals(orderCode)) {
				designer.setOrderState(stateId);
				designer.setStateName(stateName);
			}
		}
		designerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts page tracking, which onPause ends under the same name.
		MobclickAgent.onPageStart("MainScreen");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

}
