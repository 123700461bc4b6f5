/*
 * Shows the diary entries of one construction site in a pull-to-refresh list that loads ten rows
 * per page from the server. onCreate reads the site id and village name from the launching intent.
 * initView wires the list, adapter, scroll and click listeners and fills the shared request map.
 * getData posts that map with a page number and appends the parsed rows to the list the adapter
 * holds. Pull-down clears the rows and reloads page 1, pull-up asks for the next page until the
 * server's page count is reached, and tapping a row opens its details.
 */
package com.belvaro.utopsp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.config.ProjectConfig;
import com.belvaro.config.SharedPreferencesConfig;
import com.belvaro.utopsp.adapter.UTopSPDirayByManageAdapter;
import com.belvaro.utopsp.model.Dirays;
import com.belvaro.utopsp.model.RespDiraysByUser;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @ClassName: DecorationDirayBySite
 * @Description:根据工地显示日志列表
 */
public class DecorationDirayBySite extends BaseActivity implements
		View.OnClickListener {
	private ImageView img_huiding;
	private PullToRefreshListView listView;
	private TextView txt_title;
	/**
	 * Page last loaded, overwritten by the server's value after each successful response.
	 */
	private int currentPage = 1;
	/**
	 * Starts at Integer.MAX_VALUE so pull-up keeps requesting the next page until a response
	 * supplies the real count.
	 */
	private int totalPage = Integer.MAX_VALUE;
	/**
	 * Request parameters reused for every call: initView fills the fixed keys once, and getData
	 * only overwrites currentPage before each request.
	 */
	private Map<String, Object> bodyMap = new HashMap<String, Object>();
	public UTopSPDirayByManageAdapter uTopSPDirayByManageAdapter;
	/**
	 * Backing list shared with the adapter; rows are appended to it in place, so it must be
	 * cleared before page 1 is reloaded.
	 */
	private List<Dirays> data;
	private int siteDiaryId;
	private String villageName;
	private ImageView img_addDiray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_decorationdiary_byuser);
		// A missing extra yields 0, which skips the initial load below and leaves the empty view
		// showing until the user pulls to refresh.
		siteDiaryId = getIntent().getIntExtra("siteDiaryId", 0);
		villageName = getIntent().getStringExtra("villageName");
		initView();
		if (siteDiaryId > 0) {
			getData(currentPage);
		}
	}

	private void initView() {
		findViewById(R.id.imageView_back).setOnClickListener(this);
		txt_title = ((TextView) findViewById(R.id.txt_title));
		if (!TextUtils.isEmpty(villageName)) {
			txt_title.setText(villageName);
		}
		img_huiding = (ImageView) findViewById(R.id.img_huiding);
		img_huiding.setOnClickListener(this);

		img_addDiray = ((ImageView) findViewById(R.id.img_addDiray));
		img_addDiray.setVisibility(View.VISIBLE);
		img_addDiray.setOnClickListener(this);

		listView = ((PullToRefreshListView) findViewById(R.id.listView));
		listView.setOnItemClickListener(itemClickListener);
		data = new ArrayList<Dirays>();
		uTopSPDirayByManageAdapter = new UTopSPDirayByManageAdapter(context,
				data);
		listView.setAdapter(uTopSPDirayByManageAdapter);
		listView.setOnRefreshListener(refreshListener2);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// When scrolling stops, img_huiding appears once the list has moved more than
				// twice the ProjectConfig height past its top, and it hides again when the first
				// row sits exactly at the top.
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					View c = view.getChildAt(0);
					int top = c.getTop();
					if (top < 0) {
						int scrollY = getScrollY(view);
						if (scrollY > ProjectConfig.getInstence().getHeight() * 2) {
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

		// Ten rows per page, sent as a string like the page number; the viewer's roleId is read
		// from the userInfo preferences and parsed to an integer.
		bodyMap.put("requestRow", String.valueOf(10));
		String roleId = SharedPreferencesConfig.getSharedPreferencesValue(
				context, "userInfo", "roleId");
		bodyMap.put("roleId", Integer.parseInt(roleId));
		bodyMap.put("siteDiaryId", siteDiaryId);

	}

	/**
	 * 
	 * @Title: go2DirayDesc
	 * @Description: 跳转到日志详情界面
	 * @param @param dirays
	 * @return void
	 */
	private void go2DirayDesc(Dirays dirays) {
		Intent intent = new Intent(context, MyDirayInfo.class);
		intent.putExtra("diaryId", dirays.getDiaryId());
		intent.putExtra("toUserId", dirays.getUserId());
		intent.putExtra("toRoleId", dirays.getRoleId());
		startActivity(intent);
	}

	/**
	 * 
	 * @Title: mesureMore
	 * @Description: 计算总共多少页和当前页值
	 * @param @param totalPage
	 * @param @param currentPage
	 * @return void
	 */
	private void mesureMore(int totalPage, int currentPage) {
		// Both counters take the server's values, so the next pull-up compares against what the
		// server last returned; after page 2 of 2, no further request is made.
		this.totalPage = totalPage;
		this.currentPage = currentPage;
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
			// Subtracts one to turn the click position into an adapter index, offsetting the
			// header row the pull-to-refresh list places above the items.
			Dirays dirays = uTopSPDirayByManageAdapter.getItem(position - 1);
			go2DirayDesc(dirays);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			DecorationDirayBySite.this.finish();
			break;
		case R.id.img_huiding:
			// Scrolls the inner ListView back to the first row with no offset.
			this.listView.getRefreshableView().smoothScrollToPosition(0, 0);
			break;
		case R.id.img_addDiray:
			Intent intentWriteDiaryActivity = new Intent();
			intentWriteDiaryActivity.setClass(DecorationDirayBySite.this,
					WriteDiaryActivity.class);
			DecorationDirayBySite.this.startActivity(intentWriteDiaryActivity);
			break;
		}

	}

	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// Clears the rows and refreshes the adapter before requesting, because getData appends
			// rather than replaces.
			data.clear();
			uTopSPDirayByManageAdapter.notifyDataSetChanged();
			currentPage = 1;
			getData(currentPage);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// After page 3 of 5 this requests page 4; at page 5 of 5 the indicator stays for one
			// second, then closes and a no-more toast is shown.
			if (currentPage < totalPage) {
				getData(currentPage + 1);
			} else {
				new Handler().postDelayed(new Runnable() {
					public void run() {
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

	/**
	 * 
	 * @Title: getData
	 * @Description: 向服务器端请求日志列表
	 * @param currentPage
	 * @return void
	 */
	private void getData(int currentPage) {
		bodyMap.put("currentPage", String.valueOf(currentPage));
		Util.showProgressDialog(context, "",
				context.getString(R.string.tips_request));
		HttpInterfaceImpl.getInstance().querySiteDiaryList(context, bodyMap,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						try {
							RespDiraysByUser respDirays = new Gson().fromJson(
									resp.result, RespDiraysByUser.class);
							mesureMore(respDirays.getTotalPage(),
									respDirays.getCurrentPage());
							data.addAll(respDirays.getDecorDiarys());
							uTopSPDirayByManageAdapter.notifyDataSetChanged();
						} catch (Exception e) {
							Toast.makeText(context,
									context.getResources().getString(R.string.request_error_failed),
									Toast.LENGTH_SHORT).show();
						} finally {
							// Runs after both a successful parse and a parse error, so the refresh
							// indicator and progress dialog close after every response.
							listView.onRefreshComplete();
							Util.dismissDialog();
						}
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						// A failed request closes the indicator and dialog without a message and
						// leaves the rows and counters unchanged.
						listView.onRefreshComplete();
						Util.dismissDialog();
					}
				});
	}

	/**
	 * @功能描述: 计算listView向上滚动多少距离
	 * @param view
	 * @return
	 */
	private int getScrollY(AbsListView view) {
		View c = view.getChildAt(0);
		// No visible child means nothing has scrolled, so 0 is returned.
		if (c == null) {
			return 0;
		}
		int firstVisiblePosition = view.getFirstVisiblePosition();
		int top = c.getTop();
		// Estimates the distance by assuming every row is as tall as the first visible one: with
		// first visible position 3, row height 200 and top -50, the result is 50 + 600 = 650.
		return -top + firstVisiblePosition * c.getHeight();
	}
}
