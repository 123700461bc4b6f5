/*
 * Shows the signed-in user's evaluation summary, made of three rating bars, their numeric scores
 * and a popularity level, above a pull-to-refresh list of individual evaluations. onCreate builds
 * the views, picks row labels by the stored role id, and requests page 1. Each response sets the
 * summary fields, stores the server's page position and appends that page's items to data, the
 * list bound to the adapter. Pulling down clears the list and reloads page 1. Pulling up asks for
 * the next page until the stored page reaches the total. bodyMap holds the request parameters
 * reused by every call.
 */
package com.belvaro.utopsp;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.config.AppRoles;
import com.belvaro.config.SharedPreferencesConfig;
import com.belvaro.utopsp.adapter.UTopSPEvaluationAdapter;
import com.belvaro.utopsp.model.RespEvluation;
import com.belvaro.utopsp.model.UtopEvaluation;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.QTTRequestCallBack;
import com.belvaro.utopsp.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyEvaluation extends BaseActivity implements View.OnClickListener{


	private PullToRefreshListView listView;
	private UTopSPEvaluationAdapter designerAdapter;
	/**
	 * Backing list shared with designerAdapter. It is appended to on each response and cleared
	 * only on pull-down.
	 */
	private List<UtopEvaluation> data = new ArrayList<UtopEvaluation>();

	private String orderCode = "";
	private TextView _txt_title;
	private TextView textView1;
	private TextView textView_s_fw;
	private TextView textView3;
	private TextView textView_s_sj;
	private TextView textView4;
	private TextView textView_s_gt;
	private TextView txt_level_sjs;
	
	private RatingBar ratingBar1;
	private RatingBar ratingBar2;
	
	private RatingBar ratingBar3;
	
	private String roleId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_evaluations);
		initView();
		initData();
		currentPage = 1;
		getData(currentPage);
		UILApplication.getInstance().addActivity(this);
	}

	/**
	 * The list and its empty view are bound before any data arrives. bodyMap is already non-null
	 * because field initialisers run at construction.
	 */
	public void initView() {

		_txt_title = (TextView) findViewById(R.id.txt_title);
		_txt_title.setText(getStringsValue(R.string.title_myEvaluation));

		textView1 = (TextView) findViewById(R.id.textView1);
		
		textView3 = (TextView) findViewById(R.id.textView3);
		
		textView4 = (TextView) findViewById(R.id.textView4);

		findViewById(R.id.imageView_back).setOnClickListener(this);

		ratingBar1 = (RatingBar) findViewById(R.id.ratingBar1);
		ratingBar2 = (RatingBar) findViewById(R.id.ratingBar2);
		ratingBar3 = (RatingBar) findViewById(R.id.ratingBar3);
		textView_s_fw = (TextView) findViewById(R.id.textView_s_fw);
		textView_s_sj = (TextView) findViewById(R.id.textView_s_sj);
		textView_s_gt = (TextView) findViewById(R.id.textView_s_gt);
		txt_level_sjs = (TextView) findViewById(R.id.txt_level_sjs);
		
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		designerAdapter = new UTopSPEvaluationAdapter(context, data);
		listView.setAdapter(designerAdapter);

		listView.setOnRefreshListener(refreshListener2);
		listView.setEmptyView(new EmptyView(context).contentView);
		bodyMap.put("orderCode", orderCode);
		// Fixed page size of 10 rows per request. Only currentPage changes between calls.
		bodyMap.put("requestRow", String.valueOf(10));
	}

	/**
	 * Changes only the three row labels. The rating values come from the server response in
	 * getData.
	 */
	public void initData() {

		// Roles R_DESIGNER_TYPE, R_FOREMAN_TYPE and R_SUPERVISOR_TYPE each get their own label set.
		// Any other role keeps the labels from the layout.
		roleId = SharedPreferencesConfig.getSharedPreferencesValue(context, "userInfo", "roleId");
		if(roleId.equals(AppRoles.R_DESIGNER_TYPE))
		{
			textView1.setText(getStringsValue(R.string.designer_evaluation_l1));

			textView3.setText(getStringsValue(R.string.designer_evaluation_l2));

			textView4.setText(getStringsValue(R.string.designer_evaluation_l3));

		}
		else if(roleId.equals(AppRoles.R_FOREMAN_TYPE))
		{
			textView1.setText(getStringsValue(R.string.foreman_evaluation_l1));

			textView3.setText(getStringsValue(R.string.foreman_evaluation_l2));

			textView4.setText(getStringsValue(R.string.foreman_evaluation_l3));

		}
		else if(roleId.equals(AppRoles.R_SUPERVISOR_TYPE))
		{
			textView1.setText(getStringsValue(R.string.supervisor_evaluation_l1));

			textView3.setText(getStringsValue(R.string.supervisor_evaluation_l2));

			textView4.setText(getStringsValue(R.string.supervisor_evaluation_l3));

		}
	}

	/**
	 * The parameter shadows the field. The field currentPage changes only through mesureMore once
	 * a successful response is parsed, so a failed pull-up leaves it as it was, and the next
	 * pull-up asks for the same page again.
	 */
	private void getData(int currentPage) {

		Util.startProgressDialog(context);
		// Overwrites the page parameter in the shared map before each request.
		bodyMap.put("currentPage", String.valueOf(currentPage));
		HttpInterfaceImpl.getInstance().queryCommentsListSP(context, bodyMap, new QTTRequestCallBack(
				context) {

			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				super.onSuccess(resp);
				try {
					Gson gson = new Gson();
					RespEvluation respEvluation = gson.fromJson(resp.result, RespEvluation.class);
					// Pairs each bar with its text: level goes to ratingBar1 and textView_s_fw,
					// professional level to ratingBar2 and textView_s_sj, and customer-service
					// level to ratingBar3 and textView_s_gt.
					ratingBar1.setRating(respEvluation.getLevel());
					
					ratingBar2.setRating(respEvluation.getProfessionalLevel());
					
					ratingBar3.setRating(respEvluation.getCustomerServiceLevel());
					
					textView_s_fw.setText(String.valueOf(respEvluation.getLevel()));
					
					textView_s_sj.setText(String.valueOf(respEvluation.getProfessionalLevel()));
					
					textView_s_gt.setText(String.valueOf(respEvluation.getCustomerServiceLevel()));
					
					txt_level_sjs.setText(String.valueOf(respEvluation.getPopularityLevel()));
					
					
					// Stores the server's page numbers before appending. For example, a response
					// reporting page 2 of 3 lets one more pull-up request page 3.
					mesureMore(respEvluation.getTotalPage(), respEvluation.getCurrentPage());
					data.addAll(respEvluation.getArray());
					designerAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs on the success path whether or not parsing worked, so the refresh
					// header and the progress dialog always close.
					listView.onRefreshComplete();
					Util.stopProgressDialog();
				}
			}

			@Override
			public void onFailure(HttpException exception, String msg) {
				// The failure path does the same cleanup, but it leaves data and the page counters
				// untouched.
				listView.onRefreshComplete();
				Util.stopProgressDialog();
			}
		});
	}

	// 当前应该显示的页码
	private int currentPage = 1;
	/**
	 * Starts at the largest int so that a pull-up before the first response still requests the
	 * next page.
	 */
	private int totalPage = Integer.MAX_VALUE;

	private void mesureMore(int total, int current) {

		totalPage = total;
		currentPage = current;
	}

	private Map<String, String> bodyMap = new HashMap<String, String>();

	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Clearing and notifying first empties the list on screen while page 1 reloads, so old
			// items are never mixed with new ones.
			data.clear();
			designerAdapter.notifyDataSetChanged();
			currentPage = 1;
			getData(currentPage);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// With currentPage 3 and totalPage 3, no request is made. Instead the header is closed
			// and the no-more message shown after a one-second delay.
			if (currentPage < totalPage) {
				getData(currentPage + 1);

			} else {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.onRefreshComplete();
						Toast.makeText(MyEvaluation.this.context, getStringsValue(R.string.query_no_more),
								Toast.LENGTH_SHORT).show();
					}
				}, 1000);
			}
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// The back button closes the screen. Other ids that reach this listener are ignored.
		case R.id.imageView_back:
			finish();
			break;

		default:
			break;
		}
	}

}
