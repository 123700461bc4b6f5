/*
 * Shows the diaries of one siteDiaryType as a paged pull-to-refresh list, with its own unread
 * banner and back-to-top button. init builds the view, adapter and request body once, from the
 * two-argument constructor or from onCreate after recreation, and onCreateView returns that same
 * view. getData sends bodyMap through diaryManagement. On success it stores the server's page
 * numbers, appends the rows and shows the unread count in txt_newInfoNumber. Pull-down and refresh
 * reload from page 1, pull-up loads the next page until totalPage is reached, and loadData fetches
 * only on its first call.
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
import com.belvaro.utopsp.DiaryTipsActivity;
import com.belvaro.utopsp.EmptyView;
import com.belvaro.utopsp.MyDirayInfo;
import com.belvaro.utopsp.R;
import com.belvaro.utopsp.adapter.UTopSPDirayByManageAdapter;
import com.belvaro.utopsp.model.Dirays;
import com.belvaro.utopsp.model.RespDiraysManage;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DirayAllFragment extends BaseFragment implements View.OnClickListener {
	private Context context;

	private PullToRefreshListView listView;
	/**
	 * Created at declaration, so it exists when the constructor body calls init and passes it to
	 * the adapter. Reloads clear it in place, so the adapter keeps the same list.
	 */
	private List<Dirays> data = new ArrayList<Dirays>();
	public UTopSPDirayByManageAdapter uTopSPDirayByManageAdapter;
	private int currentPage = 1;
	/**
	 * Starts at Integer.MAX_VALUE so a pull-up before the first response still requests page 2.
	 */
	private int totalPage = Integer.MAX_VALUE;
	private boolean hasCome = false;
	/**
	 * Shared by all requests: init sets the fixed keys and getData rewrites currentPage each time.
	 */
	private Map<String, Object> bodyMap = new HashMap<String, Object>();
	private int currentIndex = 0;
	private int siteDiaryType;

	public DirayAllFragment(Context context, int siteDiaryType) {

		this.context = context;
		this.siteDiaryType = siteDiaryType;
		init();
	}

	/**
	 * Used by the framework when it recreates the fragment. The list is then built in onCreate
	 * from the saved siteDiaryType.
	 */
	public DirayAllFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null mContent means the no-argument constructor ran, so context comes from the host
		// activity and siteDiaryType from saved state; it stays 0 if there is none.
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
		// Saved so that a recreated instance can rebuild its request body in onCreate.
		outState.putInt("siteDiaryType", siteDiaryType);
	}

	private View mContent;
	private TextView txt_newInfoNumber;

	private void init() {
		// Inflated without a parent because onCreateView returns this view as is.
		mContent = LayoutInflater.from(context).inflate(
				R.layout.layout_fragment_diray_manage, null);
		txt_newInfoNumber = (TextView) mContent
				.findViewById(R.id.txt_newInfoNumber);
		txt_newInfoNumber.setOnClickListener(this);
	

		img_huiding = (ImageView) mContent.findViewById(R.id.img_huiding);
		img_huiding.setOnClickListener(this);
		listView = (PullToRefreshListView) mContent.findViewById(R.id.listView);
		listView.setOnItemClickListener(itemClickListener);

		uTopSPDirayByManageAdapter = new UTopSPDirayByManageAdapter(context,
				data);
		listView.setAdapter(uTopSPDirayByManageAdapter);
		listView.setOnRefreshListener(refreshListener2);
		 listView.setOnScrollListener(new AbsListView.OnScrollListener() {

		 @Override
		 public void onScrollStateChanged(AbsListView view, int
		 scrollState) {
		 switch (scrollState) {
		 case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
		 // Acts only when scrolling stops. A first row partly above the top with an estimated
		 // offset beyond twice ProjectConfig's height shows the back-to-top button, and a top of
		 // exactly 0 hides it.
		 View c = view.getChildAt(0);
		 int mtop = c.getTop();
		 if (mtop < 0) {
		 int scrollY = getScrollY(view);
		 if (scrollY > (ProjectConfig.getInstence().getHeight() * 2)) {
		 img_huiding.setVisibility(View.VISIBLE);
		 }
		 } else if (mtop == 0) {
		 img_huiding.setVisibility(View.GONE);
		 }
		 break;
		
		 }
		 }
		
		 @Override
		 public void onScroll(AbsListView view, int firstVisibleItem, int
		 visibleItemCount, int totalItemCount) {
		 }
		 });
		listView.setEmptyView(new EmptyView(context).contentView);

		// siteDiaryType goes in as an Integer, while requestRow and currentPage are strings; ten
		// rows are requested per page.
		bodyMap.put("siteDiaryType", siteDiaryType);
		// The stored roleId must parse as an integer, or parseInt throws and init stops.
		String roleId = SharedPreferencesConfig.getSharedPreferencesValue(
				context, "userInfo", "roleId");
		bodyMap.put("roleId", Integer.parseInt(roleId));
		bodyMap.put("requestRow", String.valueOf(10));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view can have only one parent, so the reused mContent is detached from any earlier
		// container before it is returned.
		ViewGroup parent = (ViewGroup) mContent.getParent();
		if (parent != null) {
			parent.removeView(mContent);
		}
		return mContent;
	}

	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Empties the list before the request so that page 1 replaces it rather than being
			// appended.
			data.clear();
			uTopSPDirayByManageAdapter.notifyDataSetChanged();
			currentPage = 1;
			getData(currentPage);
		};

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// totalPage and currentPage come from the last reply; at the last page, no request is
			// sent.
			if (currentPage < totalPage) {
				getData(currentPage + 1);
			} else {
				// Waits one second before closing the pull indicator and showing the no-more
				// toast.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {

					@Override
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
	private ImageView img_huiding;

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Click positions are one above adapter indices, so position 1 maps to item 0.
			currentIndex = position - 1;
			go2AppointmentDesc(uTopSPDirayByManageAdapter.getItem(position - 1));
		}
	};

	/**
	 * 跳转到日记详情
	 * 
	 * @param dirays
	 */
	private void go2AppointmentDesc(Dirays dirays) {
		Intent intent = new Intent(context, MyDirayInfo.class);
		intent.putExtra("diaryId", dirays.getDiaryId());
		intent.putExtra("toUserId", dirays.getUserId());
		intent.putExtra("toRoleId", dirays.getRoleId());
		// Plain startActivity, so no result comes back to this fragment or its activity.
		context.startActivity(intent);
	}

	/**
	 * 获取列表数据
	 */
	private void getData(final int current) {
		bodyMap.put("currentPage", String.valueOf(current));
		Util.showProgressDialog(context, "",
				context.getString(R.string.tips_request));
		HttpInterfaceImpl.getInstance().diaryManagement(context, bodyMap,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						// A parse or update error shows a load-failure toast and leaves the rows
						// unchanged. The finally block always ends the pull animation and closes
						// the progress dialog.
						try {
							RespDiraysManage respDiraysManage = new Gson()
									.fromJson(resp.result,
											RespDiraysManage.class);
							// The banner is only shown here; clicking it hides it again.
							if (respDiraysManage.getNewInfoNumber() > 0) {
								txt_newInfoNumber.setText("你有"
										+ respDiraysManage.getNewInfoNumber()
										+ "条未读");
								txt_newInfoNumber.setVisibility(View.VISIBLE);
							}
							// The server's numbers replace the local ones: currentPage 2 with
							// totalPage 2 makes the next pull-up show the no-more toast.
							mesureMore(respDiraysManage.getTotalPage(),
									respDiraysManage.getCurrentPage());
							data.addAll(respDiraysManage.getDecorDiarys());
							uTopSPDirayByManageAdapter.notifyDataSetChanged();
						} catch (Exception e) {
							Toast.makeText(context, "数据加载失败",
									Toast.LENGTH_SHORT).show();
						} finally {
							listView.onRefreshComplete();
							Util.dismissDialog();
						}
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						// A failed request keeps the current rows and page numbers and only ends
						// the animation and dialog.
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
		// Only the first call fetches; refresh is the path for later reloads.
		if (!hasCome) {
			getData(currentPage);
			hasCome = true;
		}
	}

	@Override
	public void refresh() {
		data.clear();
		uTopSPDirayByManageAdapter.notifyDataSetChanged();
		currentPage = 1;
		getData(currentPage);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause, so the analytics page is timed while this fragment is
		// resumed.
		MobclickAgent.onPageStart("MainScreen");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.txt_newInfoNumber:
			// Hides the banner before opening DiaryTipsActivity; it stays hidden until a later
			// reply reports unread items.
			txt_newInfoNumber.setVisibility(View.GONE);
			toTipsList();
			break;
		case R.id.img_huiding:
			// Scrolls the inner ListView back to row 0 and hides the button immediately.
			listView.getRefreshableView().smoothScrollToPosition(0, 0);
			img_huiding.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	private void toTipsList() {
		Intent i = new Intent();
		i.setClass(context, DiaryTipsActivity.class);
		context.startActivity(i);
	}

	private int getScrollY(AbsListView view) {
		int scrollY = 0;
		View c = view.getChildAt(0);
		if (c == null) {
			return 0;
		} else {
			int firstVisiblePosition = view.getFirstVisiblePosition();
			int top = c.getTop();
			// Estimates the offset from the first visible row's height. For example, position 3,
			// height 100 and top -20 give 20 + 300 = 320.
			scrollY = -top + firstVisiblePosition * c.getHeight();
		}
		return scrollY;
	}
}
