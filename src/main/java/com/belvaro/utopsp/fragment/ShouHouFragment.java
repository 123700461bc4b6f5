/*
 * Shows a paged, pull-to-refresh list of after-sales service records and opens a record's detail
 * screen for a result. The state that comes back is written into the tapped row. init builds the
 * view and adapter and fixes the request fields. getData adds the page number, sends the request
 * and appends the parsed records to data. currentPage and totalPage come from each response and
 * decide whether a pull-up fetches more. changeCustomerServiceState updates records by
 * after-service id.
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
import com.belvaro.utopsp.MyShouHouInfo;
import com.belvaro.utopsp.R;
import com.belvaro.utopsp.adapter.UTopSPShouHouAdapter2;
import com.belvaro.utopsp.model.RespShouHou;
import com.belvaro.utopsp.model.UTopSPShouHou;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShouHouFragment extends TKAndSSBaseFragment {

	/**
	 * Built once in init and reused by every onCreateView; null means init has not run.
	 */
	private View mContent;

	private PullToRefreshListView listView;

	public UTopSPShouHouAdapter2 designerAdapter;
	/**
	 * Shared with the adapter; cleared on pull-down and appended to by each successful page.
	 */
	private List<UTopSPShouHou> data = new ArrayList<UTopSPShouHou>();

	private int currentPage = 1;
	/**
	 * Starts at Integer.MAX_VALUE so the first pull-up always requests another page.
	 */
	private int totalPage = Integer.MAX_VALUE;

	private boolean hasCome = false;
	/**
	 * Shared request body: orderCode and requestRow are fixed in init, and currentPage is
	 * rewritten by each getData.
	 */
	private Map<String, String> bodyMap = new HashMap<String, String>();

	private Context context;

	/**
	 * Adapter index of the last tapped row, read by onActivityResult.
	 */
	private int currentIndex = 0;

	private int choiceType;

	public ShouHouFragment(Context context, int choiceType) {
		this.context = context;
		this.choiceType = choiceType;
		init();
	}

	/**
	 * Used by the framework when it recreates the fragment. The list is then built in onCreate
	 * from the saved choiceType.
	 */
	public ShouHouFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// True only after the no-argument constructor. The context then comes from the activity
		// and choiceType from the saved state.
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
		listView = (PullToRefreshListView) mContent.findViewById(R.id.listView);
		listView.setOnItemClickListener(itemClickListener);
		// choiceType only reaches the adapter and is not part of the request body.
		designerAdapter = new UTopSPShouHouAdapter2(context, data, choiceType);
		listView.setAdapter(designerAdapter);
		listView.setOnRefreshListener(refreshListener2);
		listView.setEmptyView(new EmptyView(context).contentView);

		// orderCode is always sent as "-1".
		bodyMap.put("orderCode", "-1");
		bodyMap.put("requestRow", String.valueOf(10));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The reused view is detached from any earlier parent, since a view can have only one.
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
			// Clearing and resetting to page 1 makes the response replace the list.
			designerAdapter.notifyDataSetChanged();
			currentPage = 1;
			getData(currentPage);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// 上拉加载
			if (currentPage < totalPage) {
				// Example: after a response reporting page 1 of 2, this asks for page 2. Page 2 of
				// 2 then leads to the else branch.
				getData(currentPage + 1);
			} else {
				// With no pages left, the pull indicator closes 1000 ms later and a no-more-data
				// toast is shown.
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
			UTopSPShouHou designer = designerAdapter.getItem(position - 1);
			go2ShouHouDesc(designer);
		}
	};

	private void go2ShouHouDesc(UTopSPShouHou uTopSPShouHou) {
		Intent intent = new Intent(context, MyShouHouInfo.class);
		intent.putExtra("uTopSPShouHou", uTopSPShouHou);
		startActivityForResult(intent, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply to request 0 changes the tapped record; stateId falls back to 0
		// when the extra is missing.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			try {
				this.data.get(currentIndex).setAfterServiceState(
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
		HttpInterfaceImpl.getInstance().queryCustomerServicesSP(context, bodyMap, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				try {
					RespShouHou respDesigner = new Gson().fromJson(
							resp.result, RespShouHou.class);
					// The server's page numbers replace the local counters.
					mesureMore(respDesigner.getTotalPage(),
							respDesigner.getCurrentPage());
					data.addAll(respDesigner.getArray());
					designerAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					Log.i("----tag----", e.toString());
				} finally {
					// Runs after success and after a caught error, so the indicator and the dialog
					// always close.
					listView.onRefreshComplete();
					Util.stopProgressDialog();
				}
			}
			
			@Override
			public void onFailure(HttpException exception, String msg) {
				// On HTTP failure, data and the counters stay unchanged.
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
	public void changeCustomerServiceState(int stateId, String state,
			String id) {
		// Every record with a matching after-service id is updated. The adapter is notified once,
		// even when nothing matched.
		for (UTopSPShouHou designer : data) {
			if (designer.getAfterServiceId().equals(id)) {
				designer.setAfterServiceState(stateId);
				designer.setStateName(state);
			}
		}
		designerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same page name.
		MobclickAgent.onPageStart("MainScreen");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

}
