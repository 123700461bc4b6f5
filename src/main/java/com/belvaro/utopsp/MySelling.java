/*
 * Shows a paged, pull-to-refresh list of goods, requested with selectType "4" and shown through an
 * adapter given the same "4". Opening the screen adds an entry to the application's operation log.
 * Page loading works the same way as in the after-sales list: pull-down clears and reloads page 1,
 * pull-up asks for the next page until totalPage is reached, and each reply is appended and its
 * page numbers stored. refreshData lets other code drop one row from the shown list.
 */
package com.belvaro.utopsp;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utopsp.adapter.UTopSPGoodsAdapter;
import com.belvaro.utopsp.model.ResUtopGoods;
import com.belvaro.utopsp.model.TLog;
import com.belvaro.utopsp.model.UtopGoods;
import com.belvaro.utopsp.util.DoDate;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.QTTRequestCallBack;
import com.belvaro.utopsp.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 出售中的商品列表
 * 
 */
public class MySelling extends BaseActivity implements View.OnClickListener {

	private TextView _txt_title;
	private PullToRefreshListView listView;
	private UTopSPGoodsAdapter uTopSPGoodsAdapter;

	/**
	 * The adapter is given this list in initView. Rows are appended by responses, cleared by
	 * pull-down, and removed by refreshData.
	 */
	private List<UtopGoods> data = new ArrayList<UtopGoods>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_salings);
		// Records this screen's label, the fixed code "107" and the local time in the shared
		// operation log held by the application.
		UILApplication.logOperator.add(new TLog(getStringsValue(R.string.logs_mySelling), "107", DoDate.getLocalTime()));
		initView();
		currentPage = 1;
		getData(1);
		UILApplication.getInstance().addActivity(this);
	}

	public void initView() {
		_txt_title = (TextView) findViewById(R.id.txt_title);
		_txt_title.setText("出售中");
		findViewById(R.id.imageView_back).setOnClickListener(this);
		
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		uTopSPGoodsAdapter = new UTopSPGoodsAdapter(context, data, "4");
		listView.setAdapter(uTopSPGoodsAdapter);
		listView.setOnRefreshListener(refreshListener2);
		listView.setEmptyView(new EmptyView(context).contentView);
		
		// This entry and the page size stay in the map for every request; only currentPage is
		// rewritten by getData.
		bodyMap.put("selectType", "4");
		bodyMap.put("requestRow", String.valueOf(10));
	}

	private int currentPage = 1;// 当前页码
	/**
	 * MAX_VALUE lets a pull-up request a page before the first response has set the real count.
	 */
	private int totalPage = Integer.MAX_VALUE;// 总页码 程序可能需要在第一次访问的时候更新
	private Map<String, String> bodyMap = new HashMap<String, String>();

	/**
	 * Shows a progress dialog, writes the requested page into the shared map and queries the goods
	 * list.
	 */
	private void getData(int mCurrentPage) {
		Util.startProgressDialog(context);
		bodyMap.put("currentPage", String.valueOf(mCurrentPage));
		HttpInterfaceImpl.getInstance().queryUtopGoods(context, bodyMap,
				new QTTRequestCallBack(context) {

					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						super.onSuccess(resp);
						try {
							Gson gson = new Gson();
							ResUtopGoods resUtopGoods = gson.fromJson(
									resp.result, ResUtopGoods.class);
							// The server's page numbers replace the local ones, so a pull-up asks
							// for the page after the one actually returned.
							mesureMore(resUtopGoods.getTotalPage(),
									resUtopGoods.getCurrentPage());
							data.addAll(resUtopGoods.getShopGoodsList());
							uTopSPGoodsAdapter.notifyDataSetChanged();
						} catch (Exception e) {
							// A parse failure is only logged, and the list keeps its earlier rows.
							Log.i("----tag----", e.toString());
						} finally {
							// Both the indicator and the dialog are closed in finally, so they
							// close even if parsing fails.
							listView.onRefreshComplete();
							Util.stopProgressDialog();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						listView.onRefreshComplete();
						Util.stopProgressDialog();
					}
				});
	}

	/**
	 * 加载更多
	 */
	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// Rows are cleared only when there are some, so an empty list is not redrawn
			// needlessly. The clear is needed because replies are appended.
			if(data != null && data.size() > 0){
				data.clear();
				uTopSPGoodsAdapter.notifyDataSetChanged();
			}
			currentPage = 1;
			getData(currentPage);

		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			/* 如果在记录内部就请求服务器 */
			if (currentPage < totalPage) {
				// currentPage is not changed here; it moves only when the reply is handled, so a
				// failed request is retried on the next pull-up.
				getData(currentPage + 1);
			} else {
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.onRefreshComplete();
						Toast.makeText(context, getStringsValue(R.string.query_no_more),
								Toast.LENGTH_SHORT).show();

					}
				}, 1000);
			}
		}
	};

	private void mesureMore(int totalPage, int currentPage) {
		MySelling.this.totalPage = totalPage;
		MySelling.this.currentPage = currentPage;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:// 返回
			finish();
			break;
		}

	}
	
	/**
	 * 删除界面数据
	 * @param position
	 */
	public void refreshData(int position){
		// position must be a valid index into data (0 to size−1), or remove throws
		// IndexOutOfBoundsException. Only the local list changes here; no request is sent.
		data.remove(position);
		uTopSPGoodsAdapter.notifyDataSetChanged();
	}
}
