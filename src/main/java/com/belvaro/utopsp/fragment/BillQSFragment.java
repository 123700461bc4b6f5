/*
 * Shows a paged, pull-to-refresh list of bill entries for one order, fetched from the server into
 * the data list that backs the adapter. The view is built once in init, either from the
 * three-argument constructor or in onCreate after the framework recreates the fragment, using the
 * saved choiceType and orderId. onCreateView returns that same view each time. Pulling down
 * reloads from page 1, and pulling up appends the next page until the reported total is reached;
 * loadData starts the first fetch.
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
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.utopsp.EmptyView;
import com.belvaro.utopsp.R;
import com.belvaro.utopsp.adapter.UTopSPBillQSAdapter;
import com.belvaro.utopsp.model.BillQS;
import com.belvaro.utopsp.model.UTopSPBillQS;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillQSFragment extends BillBaseFragment {
	private PullToRefreshListView listView;
	public UTopSPBillQSAdapter uTopSPBillQSAdapter;

	private View mContent;
	private List<BillQS> data = new ArrayList<BillQS>();
	private int currentPage = 1;
	/**
	 * Largest int until the first response, so pull-up keeps requesting pages.
	 */
	private int totalPage = Integer.MAX_VALUE;
	private Context context;
	/**
	 * Guards loadData so it fetches only once.
	 */
	private boolean hasCome = false;
	/**
	 * Holds orderId and requestRow from init; currentPage is rewritten before each request.
	 */
	private Map<String, String> bodyMap = new HashMap<String, String>();
	private int currentIndex = 0;
	private int choiceType;
	private String orderId;

	public BillQSFragment(Context context, int choiceType, String orderId) {
		this.context = context;
		this.choiceType = choiceType;
		this.orderId = orderId;
		// With the view built here, onCreate skips init.
		init();
	}

	/**
	 * Used by the framework when it recreates the fragment. The list is then built in onCreate
	 * from the saved choiceType and orderId.
	 */
	public BillQSFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContent is null only when the no-argument constructor was used.
		if (mContent == null) {
			context = getActivity();
			if (savedInstanceState != null) {
				choiceType = savedInstanceState.getInt("choiceType", choiceType);
				// A missing saved value keeps the current field, which is null for orderId on a
				// fresh no-argument instance.
				orderId = savedInstanceState.getString("orderId", orderId);
			}
			init();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("choiceType", choiceType);
		outState.putString("orderId", orderId);
	}

	private void init() {
		mContent = LayoutInflater.from(context).inflate(
				R.layout.layout_fragment_appointment, null);
		listView = (PullToRefreshListView) mContent
				.findViewById(R.id.listView);
		// choiceType goes only to the adapter; it is not sent in the request.
		uTopSPBillQSAdapter = new UTopSPBillQSAdapter(context, data, choiceType);
		listView.setAdapter(uTopSPBillQSAdapter);
		listView.setOnRefreshListener(refreshListener2);
		listView.setEmptyView(new EmptyView(context).contentView);
		// orderId is the only filter sent to the server.
		bodyMap.put("orderId", orderId);
		bodyMap.put("requestRow", String.valueOf(10));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Detaches the reused view from an earlier parent before returning it, since a view that
		// has a parent cannot be added again.
		ViewGroup p = (ViewGroup) mContent.getParent();
		if (p != null)
			p.removeView(mContent);
		return mContent;
	}

	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Clears rows and restarts at page 1; totalPage keeps its last value until the
			// response replaces it.
			data.clear();
			uTopSPBillQSAdapter.notifyDataSetChanged();
			currentPage = 1;
			getData(currentPage);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Example: with totalPage 4 and currentPage 2, page 3 is requested; at currentPage 4
			// no request is made.
			if (currentPage < totalPage) {
				getData(currentPage + 1);
			} else {
				// After 1000 ms, clears the refresh indicator and shows a no-more-data toast.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Call onRefreshComplete when the list has been
						// refreshed.
						listView.onRefreshComplete();
						Toast.makeText(context,
								context.getResources().getString(R.string.query_no_more), Toast.LENGTH_SHORT)
								.show();
					}
				}, 1000);

			}

		}
	};

	private void getData(int page) {
		// Shows a titled progress dialog that both callbacks dismiss.
		Util.showProgressDialog(context,
				context.getResources().getString(R.string.tips_title),
				context.getResources().getString(R.string.tips_request_request));
		bodyMap.put("currentPage", String.valueOf(page));
		HttpInterfaceImpl.getInstance().queryRefundBillQSShop(context, bodyMap,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						try {
							UTopSPBillQS uTopSPBillQS = new Gson().fromJson(
									resp.result, UTopSPBillQS.class);
							// Takes the page numbers from the response, so the next pull-up asks
							// for the page after the one the server returned.
							mesureMore(uTopSPBillQS.getTotalPage(),
									uTopSPBillQS.getCurrentPage());
							data.addAll(uTopSPBillQS.getOrderBillList());
							uTopSPBillQSAdapter.notifyDataSetChanged();
						} catch (Exception e) {
							// A response that fails to parse is logged, no entries are added, and
							// the list is refreshed to show the current data.
							Log.i("----tag----", e.toString());
							uTopSPBillQSAdapter.notifyDataSetChanged();

						} finally {
							// Runs after success or a parse failure, so neither the dialog nor the
							// refresh indicator stays shown.
							Util.dismissDialog();
							listView.onRefreshComplete();
						}

					}

					@Override
					public void onFailure(HttpException error, String info) {
						// A network failure leaves data and the page numbers unchanged, so the
						// next pull-up asks for the same page.
						Util.dismissDialog();
						listView.onRefreshComplete();
					}

				});

	}

	private void mesureMore(int totalPage, int currentPage) {
		this.totalPage = totalPage;
		this.currentPage = currentPage;
	}

	@Override
	public void loadData() {
		// hasCome is set once the request starts, so later calls do nothing even if that first
		// request failed.
		if (!hasCome) {
			getData(currentPage);
			hasCome = true;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts analytics tracking of the page; onPause ends it under the same name.
		MobclickAgent.onPageStart("MainScreen"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}
}
