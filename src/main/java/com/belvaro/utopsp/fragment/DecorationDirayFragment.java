/*
 * Shows one channel's decoration diaries as a paged pull-to-refresh list inside a DecorationDiary
 * activity. init builds the view, adapter and request body once. It runs from the two-argument
 * constructor or, after the framework recreates the fragment, from onCreate, and onCreateView
 * hands back that same view each time. getData fetches one page; its callback stores the server's
 * page numbers in currentPage and totalPage, appends the rows and updates the activity's unread
 * banner. Pull-down and refresh clear the list and restart at page 1, pull-up asks for the next
 * page until totalPage is reached, and loadData fetches only on its first call.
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
import com.belvaro.utopsp.DecorationDiary;
import com.belvaro.utopsp.EmptyView;
import com.belvaro.utopsp.MyDirayInfo;
import com.belvaro.utopsp.R;
import com.belvaro.utopsp.adapter.UTopSPDirayAdapter;
import com.belvaro.utopsp.model.Dirays;
import com.belvaro.utopsp.model.RespDirays;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DecorationDirayFragment extends BaseFragment implements
		View.OnClickListener {
	private Context context;
	private int channel_id;
	private PullToRefreshListView listView;
	private List<Dirays> data;
	public UTopSPDirayAdapter uTopSPDirayAdapter;
	/**
	 * Page number of the last page appended: pull-up asks for currentPage + 1, and a reset sets it
	 * back to 1.
	 */
	private int currentPage = 1;
	/**
	 * Starts at Integer.MAX_VALUE so a pull-up before any response is still allowed to request
	 * page 2.
	 */
	private int totalPage = Integer.MAX_VALUE;
	private boolean hasCome = false;
	/**
	 * Shared by every request: init fills the fixed keys once and getData overwrites only
	 * currentPage.
	 */
	private Map<String, Object> bodyMap = new HashMap<String, Object>();
	private ImageView img_huiding;

	/**
	 * Builds the view at once, so context must already be the DecorationDiary activity that
	 * go2DirayDesc and the request callback cast it to.
	 */
	public DecorationDirayFragment(Context context, int channel_id) {
		this.context = context;
		this.channel_id = channel_id;
		init();

	}

	/**
	 * Used by the framework when it recreates the fragment. The list is then built in onCreate
	 * from the saved channel_id.
	 */
	public DecorationDirayFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContent is still null only when the no-argument constructor ran, so the view is built
		// here from the host activity; channel_id stays 0 when there is no saved state.
		if (mContent == null) {
			context = getActivity();
			if (savedInstanceState != null) {
				channel_id = savedInstanceState.getInt("channel_id", channel_id);
			}
			init();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("channel_id", channel_id);
	}

	private View mContent;

	/**
	 * The listeners this method installs are field initializers, which have already run by the
	 * time the constructor body calls it.
	 */
	private void init() {

		mContent = LayoutInflater.from(context).inflate(
				R.layout.layout_decorationdiary_fragment, null);

		img_huiding = (ImageView) mContent.findViewById(R.id.img_huiding);
		img_huiding.setOnClickListener(this);

		listView = (PullToRefreshListView) mContent.findViewById(R.id.listView);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// Acts only when scrolling stops. A first row partly above the top plus an
					// estimated offset beyond twice ProjectConfig's height shows the back-to-top
					// button, and a top of exactly 0 hides it.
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
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		data = new ArrayList<Dirays>();
		uTopSPDirayAdapter = new UTopSPDirayAdapter(context, data);
		listView.setAdapter(uTopSPDirayAdapter);
		listView.setOnRefreshListener(refreshListener2);
		listView.setEmptyView(new EmptyView(context).contentView);
		// lableId and requestRow are sent as strings and roleId as an Integer; ten rows are
		// requested per page.
		bodyMap.put("lableId", String.valueOf(channel_id));
		bodyMap.put("requestRow", String.valueOf(10));
		// Requires the roleId stored under userInfo to parse as an integer; otherwise parseInt
		// throws and init stops.
		String roleId = SharedPreferencesConfig.getSharedPreferencesValue(
				context, "userInfo", "roleId");
		bodyMap.put("roleId", Integer.parseInt(roleId));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The same mContent is returned on every call, so it is first detached from any earlier
		// parent, since a view can have only one parent.
		ViewGroup parent = (ViewGroup) mContent.getParent();
		if (parent != null) {
			parent.removeView(mContent);
		}
		return mContent;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Clears and redraws before the request so that page 1 replaces the list instead of
			// extending it.
			data.clear();
			uTopSPDirayAdapter.notifyDataSetChanged();
			currentPage = 1;
			getData(currentPage);
		};

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Both values come from the last response; once currentPage reaches totalPage, no
			// request is made.
			if (currentPage < totalPage) {
				getData(currentPage + 1);
			} else {
				// The one-second delay keeps the pull indicator visible before onRefreshComplete
				// closes it and the no-more toast appears.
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

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Click positions run one ahead of adapter indices, so position 1 opens data item 0.
			Dirays dirays = uTopSPDirayAdapter.getItem(position - 1);
			go2DirayDesc(dirays);
		}
	};
	


	/**
	 * 跳转到日记详情
	 * 
	 * @param dirays
	 */
	private void go2DirayDesc(Dirays dirays) {
		// The result goes to the DecorationDiary activity under RLT_DIRAY_INFO, not to this
		// fragment.
		Intent intent = new Intent(context, MyDirayInfo.class);
		intent.putExtra("diaryId", dirays.getDiaryId());
		intent.putExtra("toUserId", dirays.getUserId());
		intent.putExtra("toRoleId", dirays.getRoleId());
		((DecorationDiary) context).startActivityForResult(intent, DecorationDiary.RLT_DIRAY_INFO);
	}

	/**
	 * 获取列表数据
	 */
	private void getData(final int current) {
		bodyMap.put("currentPage", String.valueOf(current));
		Util.showProgressDialog(context, "", context.getString(R.string.tips_request));
		HttpInterfaceImpl.getInstance().queryDecorDiarys(context, bodyMap,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						// Any exception while parsing or applying the reply is dropped, and the
						// list stays as it was. The finally block still ends the pull animation
						// and closes the dialog opened before the request.
						try {
							RespDirays respDirays = new Gson().fromJson(
									resp.result, RespDirays.class);
							// Only a positive count touches the activity's banner; it is never
							// hidden from here.
							if (respDirays.getNewInfoNumber() > 0) {
								((DecorationDiary) context).txt_newInfoNumber
										.setText("你有"
												+ respDirays.getNewInfoNumber()
												+ "条未读");
								((DecorationDiary) context).linearlayoutNumber
										.setVisibility(View.VISIBLE);
							}
							// The server's numbers replace the local ones: a reply with
							// currentPage 2 and totalPage 3 lets one more pull-up ask for page 3.
							mesureMore(respDirays.getTotalPage(),
									respDirays.getCurrentPage());
							data.addAll(respDirays.getDecorDiarys());
							uTopSPDirayAdapter.notifyDataSetChanged();
						} catch (Exception e) {
						} finally {
							listView.onRefreshComplete();
							Util.dismissDialog();
						}
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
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
		// hasCome is set after the first getData call, so later calls do nothing; refresh is the
		// way to reload.
		if (!hasCome) {
			getData(currentPage);
			hasCome = true;
		}
	}

	@Override
	public void refresh() {
		data.clear();
		uTopSPDirayAdapter.notifyDataSetChanged();
		currentPage = 1;
		getData(currentPage);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_huiding:
			// Scrolls the inner ListView to its first row with no offset and hides the button at
			// once.
			listView.getRefreshableView().smoothScrollToPosition(0, 0);
			img_huiding.setVisibility(View.GONE);
			break;

		default:
			break;
		}

	}

	/**
	 * 估算列表已滚动的距离
	 * 
	 * @param view
	 * @return
	 */
	private int getScrollY(AbsListView view) {
		int scrollY = 0;
		View c = view.getChildAt(0);
		if (c == null) {
			return 0;
		} else {
			int firstVisiblePosition = view.getFirstVisiblePosition();
			int top = c.getTop();
			// Assumes every row is as tall as the first visible one. For example, position 5,
			// height 200 and top -50 give 50 + 5 × 200 = 1050.
			scrollY = -top + firstVisiblePosition * c.getHeight();
		}
		return scrollY;
	}
}
