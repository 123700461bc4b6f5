/*
 * Lists the records for one order id in a pull-to-refresh view, requesting ten rows per page
 * through HttpInterfaceImpl.queryRefundBillTKShop and parsing each reply with Gson. init builds
 * the view, the adapter and the request body once, either from the three-argument constructor or
 * from onCreate after recreation. onCreateView hands that view back each time. loadData starts the
 * first fetch only once. After that, a pull down restarts from page 1 with an empty list, and a
 * pull up fetches currentPage + 1 while it stays below the server's totalPage. Every reply
 * replaces both paging fields and appends its rows.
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
import com.belvaro.utopsp.adapter.UTopSPBillTKAdapter;
import com.belvaro.utopsp.model.BillTK;
import com.belvaro.utopsp.model.UTopSPBillTK;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.QTTRequestCallBack;
import com.belvaro.utopsp.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillTKFragment extends BillBaseFragment {

	private Context context;
	private View mContent;
	private PullToRefreshListView listView;
	public UTopSPBillTKAdapter uTopSPBillTKAdapter;
	/**
	 * The adapter holds this same list, so rows added in getData appear after
	 * notifyDataSetChanged.
	 */
	private List<BillTK> data = new ArrayList<BillTK>();
	private int currentPage = 1;
	/**
	 * Integer.MAX_VALUE until the first reply, so an early pull-up always requests the next page.
	 */
	private int totalPage = Integer.MAX_VALUE;
	private boolean hasCome = false;
	/**
	 * Shared by all requests: orderId and requestRow are put once in init, and currentPage is
	 * replaced before each call.
	 */
	private Map<String, String> bodyMap = new HashMap<String, String>();
	private int choiceType;
	private String orderId;
	private int currentIndex = 0;

	public BillTKFragment(Context context, int choiceType, String orderId) {
		this.context = context;
		this.choiceType = choiceType;
		this.orderId = orderId;
		// Building here leaves mContent non-null, so onCreate does not build a second time.
		init();
	}

	/**
	 * Used by the framework when it recreates the fragment. The list is then built in onCreate
	 * from the saved choiceType and orderId.
	 */
	public BillTKFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Null only when the framework used the no-argument constructor. The activity is then the
		// context, and choiceType and orderId come back from the saved bundle when there is one.
		if (mContent == null) {
			context = getActivity();
			if (savedInstanceState != null) {
				choiceType = savedInstanceState.getInt("choiceType", choiceType);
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
		listView = (PullToRefreshListView) mContent.findViewById(R.id.listView);
		uTopSPBillTKAdapter = new UTopSPBillTKAdapter(context, data, choiceType);
		listView.setAdapter(uTopSPBillTKAdapter);
		listView.setOnRefreshListener(refreshListener2);
		listView.setEmptyView(new EmptyView(context).contentView);
		bodyMap.put("orderId", orderId);
		bodyMap.put("requestRow", String.valueOf(10));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The same view is returned on every call, so it is removed from any earlier parent first;
		// a view cannot belong to two parents.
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
		// The requested page goes only into the body. currentPage moves only when a reply arrives,
		// so a failed request leaves it unchanged.
		bodyMap.put("currentPage", String.valueOf(currentPage1));
		HttpInterfaceImpl.getInstance().queryRefundBillTKShop(context, bodyMap,
				new QTTRequestCallBack(context) {

					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						super.onSuccess(resp);
						try {
							UTopSPBillTK uTopSPBillTK = new Gson().fromJson(
									resp.result, UTopSPBillTK.class);
							// Example: a reply with currentPage 1 and totalPage 1 makes the next
							// pull-up show the no-more toast instead of requesting page 2.
							mesureMore(uTopSPBillTK.getTotalPage(),
									uTopSPBillTK.getCurrentPage());
							data.addAll(uTopSPBillTK.getOrderRefundList());
							uTopSPBillTKAdapter.notifyDataSetChanged();

						} catch (Exception e) {
							Log.i("----tag----", e.toString());

						} finally {
							// In the finally block so a malformed reply still dismisses the dialog
							// and stops the indicator.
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
			// Rows are cleared and the adapter is told before the reload, so old rows are not
			// shown beside page 1.
			data.clear();
			uTopSPBillTKAdapter.notifyDataSetChanged();
			currentPage = 1;
			getData(currentPage);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			if (currentPage < totalPage) {
				getData(currentPage + 1);
			} else {
				// With no request in flight, the indicator is closed here after one second, and a
				// no-more toast follows.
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
		// Guards against a second first-page fetch if loadData is called again.
		if (!hasCome) {
			getData(currentPage);
			hasCome = true;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd under the same name in onPause.
		MobclickAgent.onPageStart("MainScreen"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}
}
