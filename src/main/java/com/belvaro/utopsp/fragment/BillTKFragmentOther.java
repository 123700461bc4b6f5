/*
 * Displays the records for one order code as a pull-to-refresh list, fetched ten rows per page
 * through HttpInterfaceImpl.queryRefundBillTKOther and parsed with Gson. The view, the adapter and
 * the request body are created once in init. That happens either from the three-argument
 * constructor or from onCreate when the framework recreates the fragment, and onCreateView reuses
 * that view. loadData triggers the first fetch a single time. After that, pulling down clears and
 * reloads page 1, and pulling up loads the next page while the server's totalPage allows it. Each
 * reply sets currentPage and totalPage and appends its rows to the list the adapter reads.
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
import com.belvaro.utopsp.adapter.UTopSPBillTKOtherAdapter;
import com.belvaro.utopsp.model.BillTKOther;
import com.belvaro.utopsp.model.UTopSPBillTKOther;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.QTTRequestCallBack;
import com.belvaro.utopsp.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillTKFragmentOther extends BillBaseFragment {

	private Context context;
	private View mContent;
	private PullToRefreshListView listView;
	public UTopSPBillTKOtherAdapter uTopSPBillTKOtherAdapter;
	private List<BillTKOther> data = new ArrayList<BillTKOther>();
	private int currentPage = 1;
	/**
	 * Integer.MAX_VALUE before any reply, so the currentPage < totalPage check passes until the
	 * server reports a real count.
	 */
	private int totalPage = Integer.MAX_VALUE;
	private boolean hasCome = false;
	/**
	 * One map for all requests: orderCode and requestRow are fixed in init, and only currentPage
	 * changes between calls.
	 */
	private Map<String, String> bodyMap = new HashMap<String, String>();
	private int choiceType;
	private String orderCode;
	private int currentIndex = 0;

	public BillTKFragmentOther(Context context, int choiceType,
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
	public BillTKFragmentOther() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the no-argument constructor leaves mContent null. The activity then supplies the
		// context, and the saved choiceType and orderCode are restored before init.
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
		// Inflated without a parent so that onCreateView can attach it to whatever container asks
		// for it.
		mContent = LayoutInflater.from(context).inflate(
				R.layout.layout_fragment_appointment, null);
		listView = (PullToRefreshListView) mContent.findViewById(R.id.listView);
		uTopSPBillTKOtherAdapter = new UTopSPBillTKOtherAdapter(context, data, choiceType);
		listView.setAdapter(uTopSPBillTKOtherAdapter);
		listView.setOnRefreshListener(refreshListener2);
		listView.setEmptyView(new EmptyView(context).contentView);
		bodyMap.put("orderCode", orderCode);
		bodyMap.put("requestRow", String.valueOf(10));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// A view with a parent cannot be added again, so the cached view is detached before being
		// returned.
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
		// currentPage is not advanced here, only by a reply, so the next pull-up after a failure
		// retries the same page.
		bodyMap.put("currentPage", String.valueOf(currentPage1));
		HttpInterfaceImpl.getInstance().queryRefundBillTKOther(context, bodyMap,
				new QTTRequestCallBack(context) {

					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						super.onSuccess(resp);
						try {
							UTopSPBillTKOther uTopSPBillTKOther = new Gson().fromJson(
									resp.result, UTopSPBillTKOther.class);
							// Paging is taken from the reply. Example: currentPage 2 of totalPage
							// 4 lets two more pull-ups fetch pages 3 and 4.
							mesureMore(uTopSPBillTKOther.getTotalPage(),
									uTopSPBillTKOther.getCurrentPage());
							data.addAll(uTopSPBillTKOther.getRefundBillList());
							uTopSPBillTKOtherAdapter.notifyDataSetChanged();

						} catch (Exception e) {
							Log.i("----tag----", e.toString());

						} finally {
							// finally closes the dialog and the indicator even when parsing
							// throws; a parse failure leaves the list as it was.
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
			// The list is emptied and redrawn before the reload, so page 1 does not follow stale
			// rows.
			data.clear();
			uTopSPBillTKOtherAdapter.notifyDataSetChanged();
			currentPage = 1;
			getData(currentPage);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			if (currentPage < totalPage) {
				getData(currentPage + 1);
			} else {
				// No request is sent, so the indicator is closed here after one second, followed
				// by a no-more toast.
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
		// Only the first call fetches, which keeps the first page from being appended twice.
		if (!hasCome) {
			getData(currentPage);
			hasCome = true;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Same page name as onPageEnd in onPause, so the two analytics calls form a pair.
		MobclickAgent.onPageStart("MainScreen"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}
}
