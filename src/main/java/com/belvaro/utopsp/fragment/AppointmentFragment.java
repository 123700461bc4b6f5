/*
 * Shows a paged, pull-to-refresh list of appointments for one booking state, fetched from the
 * server into the data list behind the adapter. The view is built once in init, either from the
 * two-argument constructor or in onCreate after the framework recreates the fragment, and
 * onCreateView reuses that same view instance. Pulling down clears the list and fetches page 1;
 * pulling up fetches the next page until the server's total page count is reached. Tapping a row
 * opens its detail screen for a result, and rows can then be changed in place through
 * changeBooksState and changeCreateState.
 */
package com.belvaro.utopsp.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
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
import com.belvaro.utopsp.MyAppointment;
import com.belvaro.utopsp.MyAppointmentInfo;
import com.belvaro.utopsp.R;
import com.belvaro.utopsp.adapter.UTopSPAppointmentAdapter;
import com.belvaro.utopsp.model.RespAppointment;
import com.belvaro.utopsp.model.UTopSPAppointment;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppointmentFragment extends Fragment {
	private PullToRefreshListView listView;
	public UTopSPAppointmentAdapter designerAdapter;

	private View mContent;
	private List<UTopSPAppointment> data = new ArrayList<UTopSPAppointment>();
	/**
	 * Last page number taken from a server response; 1 before any response.
	 */
	private int currentPage = 1;
	/**
	 * Starts at the largest int so pull-up keeps requesting pages until a response sets the real
	 * count.
	 */
	private int totalPage = Integer.MAX_VALUE;
	private Context context;
	private boolean hasCome = false;
	/**
	 * Request body shared by all fetches; init fills bookState and requestRow, and getData
	 * overwrites currentPage before each request.
	 */
	private Map<String, String> bodyMap = new HashMap<String, String>();
	private int currentIndex = 0;
	private int bookState;

	public AppointmentFragment(Context context, int bookState) {
		this.context = context;
		this.bookState = bookState;
		// Building the view here leaves mContent non-null, so onCreate will not build it again.
		init();
	}

	/**
	 * Used by the framework when it recreates the fragment. The list is then built in onCreate
	 * from the saved bookState.
	 */
	public AppointmentFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContent is null only when the no-argument constructor was used, i.e. when the framework
		// recreated the fragment.
		if (mContent == null) {
			context = getActivity();
			if (savedInstanceState != null) {
				// Keeps the current field value when no bookState was saved.
				bookState = savedInstanceState.getInt("bookState", bookState);
			}
			init();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("bookState", bookState);
	}

	private void init() {
		mContent = LayoutInflater.from(context).inflate(
				R.layout.layout_fragment_appointment, null);
		listView = (PullToRefreshListView) mContent
				.findViewById(R.id.listView);
		listView.setOnItemClickListener(itemClickListener);
		// The adapter holds the same data list, so changes to data show after
		// notifyDataSetChanged.
		designerAdapter = new UTopSPAppointmentAdapter(context, data,bookState);
		listView.setAdapter(designerAdapter);
		listView.setOnRefreshListener(refreshListener2);
		listView.setEmptyView(new EmptyView(context).contentView);
		bodyMap.put("bookState", String.valueOf(bookState));
		// requestRow stays at 10 for every request.
		bodyMap.put("requestRow", String.valueOf(10));

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The same view is returned each time, so it is first detached from any parent left from
		// an earlier view creation; Android refuses to add a view that already has a parent.
		ViewGroup p = (ViewGroup) mContent.getParent();
		if (p != null)
			p.removeView(mContent);
		return mContent;
	}


	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// totalPage is not reset here; the response replaces it.
			data.clear();
			designerAdapter.notifyDataSetChanged();
			currentPage = 1;
			getData(currentPage);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Example: after page 2 of 3 has loaded, currentPage is 2 and page 3 is requested;
			// once currentPage equals 3 the else branch runs.
			if (currentPage < totalPage) {
				getData(currentPage + 1);
			} else {
				// No request is made; after 1000 ms the refresh indicator is cleared and a
				// no-more-data toast is shown.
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

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The click position is one higher than the item's index in the adapter, so position 1
			// opens the first appointment.
			currentIndex = position - 1;
			go2AppointmentDesc(designerAdapter.getItem(position - 1));
		}
	};
	/**
	 * context must be a MyAppointment activity, since it is cast to start the detail screen and
	 * gets the result under request code APPOINTMENT_INFO.
	 */
	private void go2AppointmentDesc(UTopSPAppointment uTopSPAppointment) {
		Intent intent = new Intent(context, MyAppointmentInfo.class);
		intent.putExtra("uTopSPAppointment", uTopSPAppointment);
		((MyAppointment) context).startActivityForResult(intent, MyAppointment.APPOINTMENT_INFO);
	}

	private void getData(int page) {
		// The progress dialog opened here is closed in both callbacks.
		Util.startProgressDialog(context);
		bodyMap.put("currentPage", String.valueOf(page));

		HttpInterfaceImpl.getInstance().reqBookListSP(context,
				bodyMap, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						try {
							RespAppointment respDesigner = new Gson()
									.fromJson(resp.result,
											RespAppointment.class);
							// Adopts the server's page numbers, so a response for page 2 sets
							// currentPage to 2 and the next pull-up asks for page 3.
							mesureMore(respDesigner.getTotalPage(),
									respDesigner.getCurrentPage());
							data.addAll(respDesigner.getBooklist());
							designerAdapter.notifyDataSetChanged();
						} catch (Exception e) {
							// On a malformed response, data and the page numbers stay as they
							// were, so the next pull-up asks for the same page again.
							designerAdapter.notifyDataSetChanged();
						} finally {
							// Runs after success and after a parse error alike, so neither the
							// refresh indicator nor the dialog stays shown.
							listView.onRefreshComplete();
							Util.stopProgressDialog();
						}

					}

					@Override
					public void onFailure(HttpException error, String info) {
						listView.onRefreshComplete();
						Util.stopProgressDialog();
					}

				});

	}
	/**
	 * 修改已预约信息
	 *
	 * @param choiceType
	 * @param bookState
	 * @param bookID
	 * @param remarks
	 */
	public void changeBooksState(int choiceType,
			String bookState,String bookID,String remarks) {
		// Updates every row whose id equals bookID; existing remarks are kept when the new text is
		// null or empty.
		for (UTopSPAppointment uTopSPAppointment : data) {
			if(uTopSPAppointment.getId().equals(bookID)){
				uTopSPAppointment.setBookStateId(choiceType);
				uTopSPAppointment.setBookState(bookState);
				if(!TextUtils.isEmpty(remarks)){
					uTopSPAppointment.setRemarks(remarks);
				}
			}
		}
		designerAdapter.notifyDataSetChanged();
	}
	/**
	 * 修改合同生成信息
	 *
	 * @param bookID
	 * @param createState
	 */
	public void changeCreateState(String bookID, int createState) {
		// Sets the contract state on every row whose id equals bookID, then redraws the list.
		for (UTopSPAppointment uTopSPAppointment : data) {
			if(uTopSPAppointment.getId().equals(bookID)){
				uTopSPAppointment.setIsCreateContract(createState);
			}
		}
		designerAdapter.notifyDataSetChanged();
	}

	/**
	 * Overwrites both paging fields with the values from the latest response.
	 */
	private void mesureMore(int totalPage, int currentPage) {
		this.totalPage = totalPage;
		this.currentPage = currentPage;
	}
	public void loadData() {
		// Only the first call fetches; hasCome is set as soon as the request starts, so a failed
		// first fetch is not retried here and needs a pull gesture.
		if(!hasCome){
			getData(currentPage);
			hasCome=true;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same page name, so each analytics page visit
		// is closed.
		MobclickAgent.onPageStart("MainScreen"); // 统计页面
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}
}
