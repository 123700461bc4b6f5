/*
 * Shows a pull-to-refresh list of records for one order code, fetched ten rows per page through
 * HttpInterfaceImpl.queryRefundBillQSOther and parsed with Gson. Views and adapter are built once
 * in init, either from the three-argument constructor or from onCreate after the framework
 * recreates the fragment, and onCreateView returns that same view each time. loadData makes the
 * first fetch only once. Pulling down clears the list and reloads page 1, while pulling up asks
 * for the next page until the server's page count is reached. Each reply overwrites the paging
 * fields and appends its rows to the list the adapter reads.
 */
package com.belvaro.utopsp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utopsp.EmptyView;
import com.belvaro.utopsp.R;
import com.belvaro.utopsp.adapter.UTopSPBillQSOtherAdapter;
import com.belvaro.utopsp.model.BillQSOther;
import com.belvaro.utopsp.model.UTopSPBillQSOther;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.QTTRequestCallBack;
import com.belvaro.utopsp.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillQSFragmentOther extends BillBaseFragment {

	private Context context;
	private View mContent;
	private PullToRefreshListView listView;
	public UTopSPBillQSOtherAdapter uTopSPBillQSOtherAdapter;
	private List<BillQSOther> data = new ArrayList<BillQSOther>();
	private int currentPage = 1;
	/**
	 * Starts at Integer.MAX_VALUE so a pull-up before any reply still passes the currentPage <
	 * totalPage check.
	 */
	private int totalPage = Integer.MAX_VALUE;
	private boolean hasCome = false;
	/**
	 * Reused by every request: orderCode and requestRow are set in init, and currentPage is
	 * overwritten on each call.
	 */
	private Map<String, String> bodyMap = new HashMap<String, String>();
	private int choiceType;
	private String orderCode;
	private int currentIndex = 0;

	public BillQSFragmentOther(Context context, int choiceType,
			String orderCode) {
		this.context = context;
		this.choiceType = choiceType;
		this.orderCode = orderCode;
		init();
	}

	/**
	 * Used by the framework when it recreates the fragment. The list is then built in onCreate
	 * from the saved choiceType and orderCode.
	 */
	public BillQSFragmentOther() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContent is still null only after the no-argument constructor, so the activity becomes
		// the context and any saved values are read back before init.
		if (mContent == null) {
			context = getActivity();
			if (savedInstanceState != null) {
				choiceType = savedInstanceState.getInt("choiceType", choiceType);
				orderCode = savedInstanceState.getString("orderCode", orderCode);
			}
			init();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("choiceType", choiceType);
		outState.putString("orderCode", orderCode);
	}

	private void init() {
		mContent = LayoutInflater.from(context).inflate(
				R.layout.layout_fragment_appointment, null);
		listView = (PullToRefreshListView) mContent.findViewById(R.id.listView);
		uTopSPBillQSOtherAdapter = new UTopSPBillQSOtherAdapter(context, data,
				choiceType);
		listView.setAdapter(uTopSPBillQSOtherAdapter);
		listView.setOnRefreshListener(refreshListener2);
		listView.setEmptyView(new EmptyView(context).contentView);
		bodyMap.put("orderCode", orderCode);
		bodyMap.put("requestRow", String.valueOf(10));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// A view can have only one parent, so the cached view is detached from an earlier
		// container before it is returned again.
		ViewGroup parent = (ViewGroup) mContent.getParent();
		if (parent != null) {
			parent.removeView(mContent);
		}

		return mContent;
	}

	private void getData(int currentPage1) {
		Util.showProgressDialog(context, context.getResources().getString(
				R.string.tips_title), context.getResources().getString(
				R.string.tips_request_request));
		// currentPage itself changes only when a reply reports it, so after a failed request the
		// next pull-up asks for the same page again.
		bodyMap.put("currentPage", String.valueOf(currentPage1));
		HttpInterfaceImpl.getInstance().queryRefundBillQSOther(context,
				bodyMap, new QTTRequestCallBack(context) {

					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						super.onSuccess(resp);
						try {
							UTopSPBillQSOther uTopSPBillQSOther = new Gson()
									.fromJson(resp.result,
											UTopSPBillQSOther.class);
							// Paging follows the reply, not the request. With totalPage 3 and
							// currentPage 2, the next pull-up requests page 3, and the one after
							// that shows the no-more toast.
							mesureMore(uTopSPBillQSOther.getTotalPage(),
									uTopSPBillQSOther.getCurrentPage());
							data.addAll(uTopSPBillQSOther
									.getOrderInfoBillList());
							uTopSPBillQSOtherAdapter.notifyDataSetChanged();

						} catch (Exception e) {
							Log.i("----tag----", e.toString());

						} finally {
							// Runs even when parsing throws, so the dialog and the refresh
							// indicator are closed in both cases.
							Util.dismissDialog();
							listView.onRefreshComplete();
						}
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						Util.dismissDialog();
						listView.onRefreshComplete();
					}

				});
	}

	private void mesureMore(int totalPage1, int currentPage1) {
		totalPage = totalPage1;
		currentPage = currentPage1;
	}

	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// The list empties at once while page 1 reloads.
			data.clear();
			uTopSPBillQSOtherAdapter.notifyDataSetChanged();
			currentPage = 1;
			getData(currentPage);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			if (currentPage < totalPage) {
				getData(currentPage + 1);
			} else {
				// No request is made here, so nothing else would call onRefreshComplete. It is
				// called after one second, followed by a no-more toast.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.onRefreshComplete();
						Toast.makeText(
								context,
								context.getResources().getString(
										R.string.query_no_more),
								Toast.LENGTH_SHORT).show();
					}
				}, 1000L);
			}
		}
	};

	@Override
	public void loadData() {
		// Only the first call fetches, so repeated calls do not append the first page twice.
		if (!hasCome) {
			getData(currentPage);
			hasCome = true;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Start and end use the same page name so the analytics tool can pair them.
		MobclickAgent.onPageStart("MainScreen"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}
}
