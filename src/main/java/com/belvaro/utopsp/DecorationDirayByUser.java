/*
 * Lists the diary entries written by one user in a pull-to-refresh list that pages ten rows at a
 * time from the server. onCreate takes the user id, role id and nickname from the launching
 * intent. initView builds a title with a role label, wires the list and listeners, and fills the
 * shared request map that getData sends with each page number. Pull-down and a successful return
 * from the detail screen both clear the rows and reload page 1, while pull-up appends the next
 * page until the server's page count is reached.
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
import com.belvaro.config.AppRoles;
import com.belvaro.config.ProjectConfig;
import com.belvaro.config.SharedPreferencesConfig;
import com.belvaro.utopsp.adapter.UTopSPDirayByUserAdapter;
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
 * @ClassName: DecorationDirayByUser
 * @Description:根据用户显示日志列表
 */
public class DecorationDirayByUser extends BaseActivity implements
		View.OnClickListener {
	private ImageView img_huiding;
	private PullToRefreshListView listView;
	private TextView txt_title;
	/**
	 * Whose diaries are listed; both ids come from intent extras and are sent to the server as
	 * toUserId and toRoleId.
	 */
	private int toUserId;
	private int toRoleId;
	private String nickName;
	/**
	 * Page last loaded, replaced by the server's value after each successful response.
	 */
	private int currentPage = 1;
	/**
	 * Starts at Integer.MAX_VALUE so pull-up requests further pages until a response gives the
	 * real total.
	 */
	private int totalPage = Integer.MAX_VALUE;
	/**
	 * Shared request parameters: the fixed keys are set once in initView, and only currentPage is
	 * rewritten per call.
	 */
	private Map<String, Object> bodyMap = new HashMap<String, Object>();
	public UTopSPDirayByUserAdapter uTopSPDirayByUserAdapter;
	/**
	 * Backing list owned jointly with the adapter; responses append to it, so every reload clears
	 * it first.
	 */
	private List<Dirays> data;
	/**
	 * Request code for the detail screen; onActivityResult reloads only when a result comes back
	 * under this code with RESULT_OK.
	 */
	public static final int DECORATIONDIRAYBYUSER_EDIT = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_decorationdiary_byuser);
		toUserId = getIntent().getIntExtra("userId", 0);
		toRoleId = getIntent().getIntExtra("roleId", 0);
		nickName = getIntent().getStringExtra("nickName");
		initView();
		// Loads page 1 only when both ids are positive; a missing extra defaults to 0 and leaves
		// the empty view showing.
		if (toUserId > 0 && toRoleId > 0) {
			getData(currentPage);
		}
	}

	private void initView() {
		findViewById(R.id.imageView_back).setOnClickListener(this);
		txt_title = ((TextView) findViewById(R.id.txt_title));
		// Without a nickname, the title falls back to the fixed prefix followed by the user id, so
		// user 42 shows 用户42.
		if (TextUtils.isEmpty(nickName)) {
			nickName = "用户" + toUserId;
		}
		String roleTitle = "";
		// Only role ids R_DESIGNER_TYPE, R_FOREMAN_TYPE, R_SUPERVISOR_TYPE and R_USER_TYPE get a
		// bracketed role label. Any other id leaves the title as the bare nickname.
		if (AppRoles.R_DESIGNER_TYPE.equals(String.valueOf(toRoleId))) {
			roleTitle = "[设计师]";
		} else if (AppRoles.R_FOREMAN_TYPE.equals(String.valueOf(toRoleId))) {
			roleTitle = "[工长]";
		} else if (AppRoles.R_SUPERVISOR_TYPE.equals(String.valueOf(toRoleId))) {
			roleTitle = "[监理]";
		} else if (AppRoles.R_USER_TYPE.equals(String.valueOf(toRoleId))) {
			roleTitle = "[业主]";
		}
		// The title is the nickname plus the label chosen above, or the nickname alone for an
		// unlisted role.
		txt_title.setText(nickName + roleTitle);

		img_huiding = (ImageView) findViewById(R.id.img_huiding);
		img_huiding.setOnClickListener(this);

		listView = ((PullToRefreshListView) findViewById(R.id.listView));
		listView.setOnItemClickListener(itemClickListener);
		data = new ArrayList<Dirays>();
		uTopSPDirayByUserAdapter = new UTopSPDirayByUserAdapter(context, data);
		listView.setAdapter(uTopSPDirayByUserAdapter);
		listView.setOnRefreshListener(refreshListener2);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// When scrolling stops, img_huiding is shown once the scroll distance passes twice
				// the ProjectConfig height and hidden when the first row's top is exactly 0.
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

		// Requests ten rows per page; the viewer's own roleId is read from the userInfo
		// preferences and parsed to an integer.
		bodyMap.put("requestRow", String.valueOf(10));
		String roleId = SharedPreferencesConfig.getSharedPreferencesValue(
				context, "userInfo", "roleId");
		bodyMap.put("roleId", Integer.parseInt(roleId));
		bodyMap.put("toUserId", toUserId);
		bodyMap.put("toRoleId", toRoleId);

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
		// Opened for a result so that a change made on the detail screen can trigger a reload
		// here.
		startActivityForResult(intent, DECORATIONDIRAYBYUSER_EDIT);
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
		// Stores the server's totals; at page 4 of 4, the next pull-up shows the no-more toast
		// instead of requesting.
		this.totalPage = totalPage;
		this.currentPage = currentPage;
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
			// Subtracts one to map the click position to an adapter index, skipping the header row
			// the pull-to-refresh list adds above the items.
			Dirays dirays = uTopSPDirayByUserAdapter.getItem(position - 1);
			go2DirayDesc(dirays);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result, such as the user backing out, keeps the current rows and page.
		if (resultCode == RESULT_OK) {
			if (requestCode == DECORATIONDIRAYBYUSER_EDIT) {
				// this.data is needed because the Intent parameter named data hides the field.
				this.data.clear();
				uTopSPDirayByUserAdapter.notifyDataSetChanged();
				currentPage = 1;
				getData(currentPage);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			DecorationDirayByUser.this.finish();
			break;
		case R.id.img_huiding:
			// Scrolls the inner ListView back to its first row.
			this.listView.getRefreshableView().smoothScrollToPosition(0, 0);
			break;
		}

	}

	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// Rows are cleared before the request because getData appends the response to whatever
			// is already listed.
			data.clear();
			uTopSPDirayByUserAdapter.notifyDataSetChanged();
			currentPage = 1;
			getData(currentPage);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// After page 1 of 3 this asks for page 2; once the last page is reached, the indicator
			// is held for one second, then closed with a no-more toast.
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
		// Only the page number changes between calls; the other keys stay as initView set them.
		bodyMap.put("currentPage", String.valueOf(currentPage));
		Util.showProgressDialog(context, "",
				context.getString(R.string.tips_request));
		HttpInterfaceImpl.getInstance().queryUserDecorDiarys(context, bodyMap,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						try {
							RespDiraysByUser respDirays = new Gson().fromJson(
									resp.result, RespDiraysByUser.class);
							mesureMore(respDirays.getTotalPage(),
									respDirays.getCurrentPage());
							data.addAll(respDirays.getDecorDiarys());
							uTopSPDirayByUserAdapter.notifyDataSetChanged();
						} catch (Exception e) {
							// A parse failure shows a fixed load-failed message and leaves the
							// rows as they were.
							Toast.makeText(context, "数据加载失败",
									Toast.LENGTH_SHORT).show();
						} finally {
							// Runs after success and parse errors alike, so the indicator and
							// progress dialog always close once a response arrives.
							listView.onRefreshComplete();
							Util.dismissDialog();
						}
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						// A failed request only closes the indicator and dialog; the rows and
						// counters stay as they were.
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
		// Without a visible child there is no scroll distance, so 0 is returned.
		if (c == null) {
			return 0;
		}
		int firstVisiblePosition = view.getFirstVisiblePosition();
		int top = c.getTop();
		// Assumes all rows share the first visible row's height: with position 2, height 150 and
		// top -30, the result is 30 + 300 = 330.
		return -top + firstVisiblePosition * c.getHeight();
	}
}
