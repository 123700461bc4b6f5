/*
 * Shows a paged, pull-to-refresh list of site diaries for one siteDiaryType and opens a diary's
 * detail screen when a row is tapped. init builds the view, adapter and listeners once and puts
 * the fixed request fields into bodyMap. getData then adds the page number, sends the request and
 * appends the parsed diaries to the data list that the adapter displays. currentPage and totalPage
 * are set only from server responses, and they decide whether a pull-up fetches another page. A
 * floating button appears after a long scroll down and scrolls the list back to the top.
 */
package com.belvaro.utopsp.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.config.ProjectConfig;
import com.belvaro.config.SharedPreferencesConfig;
import com.belvaro.utopsp.DecorationDirayBySite;
import com.belvaro.utopsp.EmptyView;
import com.belvaro.utopsp.R;
import com.belvaro.utopsp.adapter.UTopSPDirayBySiteAdapter;
import com.belvaro.utopsp.model.RespDiraysManage;
import com.belvaro.utopsp.model.SiteDiary;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 工地日志
 *
 */

public class DiraySitesFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Root view, built once in init and returned by every onCreateView. It is null only while init
	 * has not run, and onCreate checks this to decide whether to build it.
	 */
	private View mContent;

	private PullToRefreshListView listView;
	/**
	 * Backing list shared with the adapter. It is cleared on refresh and grows by one page per
	 * successful response.
	 */
	public List<SiteDiary> data = new ArrayList<SiteDiary>();

	public UTopSPDirayBySiteAdapter uTopSPDirayBySiteAdapter;

	private int currentPage = 1;
	/**
	 * Starts at Integer.MAX_VALUE so the first pull-up asks for more before any response has
	 * reported the real page count.
	 */
	private int totalPage = Integer.MAX_VALUE;

	private boolean hasCome = false;
	/**
	 * Reused for every request: init sets siteDiaryType, roleId and requestRow once, and getData
	 * overwrites currentPage on each call.
	 */
	private Map<String, Object> bodyMap = new HashMap<String, Object>();

	private Context context;

	private int currentIndex = 0;

	private ImageView img_huiding;

	private int siteDiaryType;

	/**
	 * Builds the whole view at once, so the fragment is ready before the framework calls onCreate.
	 */
	public DiraySitesFragment(Context context, int siteDiaryType) {
		this.context = context;
		this.siteDiaryType = siteDiaryType;
		init();
	}

	/**
	 * Used by the framework when it recreates the fragment. The list is then built in onCreate
	 * from the saved siteDiaryType.
	 */
	public DiraySitesFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// True only after the no-argument constructor. The context then comes from the host
		// activity, and siteDiaryType comes from the saved state, falling back to the field's
		// value.
		if (mContent == null) {
			context = getActivity();
			if (savedInstanceState != null) {
				siteDiaryType = savedInstanceState.getInt("siteDiaryType", siteDiaryType);
			}
			init();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("siteDiaryType", siteDiaryType);
	}

	private void init() {
		mContent = LayoutInflater.from(context).inflate(
				R.layout.layout_fragment_appointment, null);
		img_huiding = (ImageView) mContent.findViewById(R.id.img_huiding);
		img_huiding.setOnClickListener(this);
		listView = (PullToRefreshListView) mContent
				.findViewById(R.id.listView);
		listView.setOnItemClickListener(itemClickListener);
		uTopSPDirayBySiteAdapter = new UTopSPDirayBySiteAdapter(context, data);
		listView.setAdapter(uTopSPDirayBySiteAdapter);
		listView.setOnRefreshListener(refreshListener2);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// 当不滚动时
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// 判断滚动到顶部
					View c = view.getChildAt(0);
					// A negative top means the first row is partly scrolled off, and only then is
					// the offset measured. A top of 0 hides the button, and a positive top changes
					// nothing.
					int top = c.getTop();
					if (top < 0) {
						int distance = getScrollY(view);
						// Shows the button once the offset passes twice the height from
						// ProjectConfig. Below that, the button keeps its current visibility.
						if (distance > ProjectConfig.getInstence().getHeight() * 2) {
							img_huiding.setVisibility(View.VISIBLE);
						}
					} else if (top == 0) {
						img_huiding.setVisibility(View.GONE);
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		listView.setEmptyView(new EmptyView(context).contentView);
		bodyMap.put("siteDiaryType", siteDiaryType);
		String roleId = SharedPreferencesConfig.getSharedPreferencesValue(
				context, "userInfo", "roleId");
		// parseInt throws NumberFormatException if the stored roleId is not a number, which stops
		// init.
		bodyMap.put("roleId", Integer.parseInt(roleId));
		bodyMap.put("requestRow", String.valueOf(10));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The same mContent is returned every time, so it is detached from its old parent first,
		// because adding a view that still has a parent throws IllegalStateException.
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
			// Clearing before the request makes page 1 replace the old rows instead of being
			// appended after them.
			uTopSPDirayBySiteAdapter.notifyDataSetChanged();
			currentPage = 1;
			getData(currentPage);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// 上拉加载
			if (currentPage < totalPage) {
				// Example: after a response reporting page 2 of 3, this asks for page 3. Once a
				// response reports page 3 of 3, the else branch runs.
				getData(currentPage + 1);
			} else {
				// With no pages left, the pull-up state is still ended, but 1000 ms later,
				// together with a no-more-data toast.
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
			// Positions are treated as shifted by one, so tapping the first diary (position 1)
			// opens adapter item 0.
			currentIndex = position - 1;
			go2AppointmentDesc(uTopSPDirayBySiteAdapter.getItem(position - 1));
		}
	};

	private void go2AppointmentDesc(SiteDiary siteDiary) {
		Intent intent = new Intent(context, DecorationDirayBySite.class);
		intent.putExtra("siteDiaryId", siteDiary.getSiteDiaryId());
		intent.putExtra("villageName", siteDiary.getVillageName());
		startActivity(intent);
	}

	private void getData(final int pageIndex) {
		// Written before each request, so the shared bodyMap carries this call's page.
		bodyMap.put("currentPage", String.valueOf(pageIndex));
		Util.showProgressDialog(context, "",
				context.getString(R.string.tips_request));

		HttpInterfaceImpl.getInstance().diaryManagement(context, bodyMap,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						try {
							RespDiraysManage respDiraysManage = new Gson()
									.fromJson(resp.result,
											RespDiraysManage.class);
							// The response's page numbers replace the local counters, so paging
							// follows what the server reports rather than pageIndex.
							mesureMore(respDiraysManage.getTotalPage(),
									respDiraysManage.getCurrentPage());
							data.addAll(respDiraysManage.getSiteDiarys());
							uTopSPDirayBySiteAdapter.notifyDataSetChanged();
						} catch (Exception e) {
							// Any exception while parsing or applying the response, including a
							// null diary list passed to addAll, ends up here and shows a
							// load-failed toast.
							Toast.makeText(context, "数据加载失败",
									Toast.LENGTH_SHORT).show();
						} finally {
							// Runs after success and after a caught error, so the pull indicator
							// and the dialog are closed in both cases.
							listView.onRefreshComplete();
							Util.dismissDialog();
						}
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						// On HTTP failure, data and the page counters stay as they were; only the
						// indicators are closed.
						listView.onRefreshComplete();
						Util.dismissDialog();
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
	public void refresh() {
		// Same reset as a pull-down: empty list, page 1, then a new request.
		data.clear();
		uTopSPDirayBySiteAdapter.notifyDataSetChanged();
		currentPage = 1;
		getData(currentPage);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking is paired with onPageEnd in onPause under the same name.
		MobclickAgent.onPageStart("MainScreen");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

	/**
	 * Estimates the scroll offset by assuming every row has the first child's height. Example:
	 * first visible position 3, rows 200 px high and top -50 give 50 + 600 = 650. Returns 0 when
	 * no child is attached.
	 */
	private int getScrollY(AbsListView listView) {
		View c = listView.getChildAt(0);
		if (c == null) {
			return 0;
		}
		int firstVisiblePosition = listView.getFirstVisiblePosition();
		int top = c.getTop();
		return -top + firstVisiblePosition * c.getHeight();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_huiding:
			// Scrolls the inner ListView, not the pull-to-refresh wrapper, to the first row with
			// no offset.
			listView.getRefreshableView().smoothScrollToPosition(0, 0);
			img_huiding.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

}
