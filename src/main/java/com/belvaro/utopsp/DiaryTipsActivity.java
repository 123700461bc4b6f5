/*
 * Shows a paged list of diary replies for the stored role and lets the user clear them. onCreate
 * builds the views and the shared request map, then fetches page 1. Pull-down empties the list and
 * fetches page 1 again; pull-up fetches the page after the one the server last reported, until
 * totalPage is reached. Each response is parsed with Gson and appended to the list behind the
 * adapter. Tapping a row opens MyDirayInfo unless its comment type is 3, and the right header
 * button asks for confirmation before sending a clear request that closes the screen on success.
 */
package com.belvaro.utopsp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.config.SharedPreferencesConfig;
import com.belvaro.utopsp.adapter.UTopSPDirayCommentAdapter;
import com.belvaro.utopsp.model.DirayComment2;
import com.belvaro.utopsp.model.RespDiraysComment;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.QTTRequestCallBack;
import com.belvaro.utopsp.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DiaryTipsActivity extends BaseActivity implements View.OnClickListener {
	private PullToRefreshListView listView;
	private List<DirayComment2> data;
	public UTopSPDirayCommentAdapter uTopSPDirayCommentAdapter;
	/**
	 * Last page number the server reported; it starts at 1 for the first request.
	 */
	private int currentPage = 1;
	/**
	 * Starts at Integer.MAX_VALUE so pull-up can ask for more before any response has arrived;
	 * each successful response overwrites it.
	 */
	private int totalPage = Integer.MAX_VALUE;
	private TextView txt_save;
	/**
	 * Request body shared by every getData call. requestRow and roleId are set once in initView
	 * and currentPage is replaced on each call, so initView must run before the first getData.
	 */
	private Map<String, Object> bodyMap = new HashMap<String, Object>();
	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// 下拉列表
			data.clear();
			// Clearing and notifying before the request empties the list at once; the response
			// then refills it from page 1, so rows from later pages are not kept.
			uTopSPDirayCommentAdapter.notifyDataSetChanged();
			currentPage = 1;
			getData(currentPage);

		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Example: after a response with currentPage 2 and totalPage 3, this requests page 3;
			// once page 3 comes back, currentPage equals totalPage and the else branch runs.
			if (currentPage < totalPage) {
				getData(currentPage + 1);
			} else {
				// 没有任何请求
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						// Ends the pull-up animation after a 1000 ms delay and reports that there
						// are no more pages; no request is sent.
						listView.onRefreshComplete();
						Toast.makeText(context,
								context.getResources().getString(R.string.query_no_more),
								Toast.LENGTH_SHORT).show();
					}
				}, 1000);

			}
		}

	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id) {
			// The adapter index is the list position minus one, so the row at position 1 reads
			// item 0.
			DirayComment2 dirayComment2 = uTopSPDirayCommentAdapter
					.getItem(pos - 1);
			// Rows with comment type 3 do nothing on tap; other rows open MyDirayInfo with the
			// comment and a flag naming this screen as the source.
			if (dirayComment2.getCommentType() != 3) {
				Intent intent = new Intent(context, MyDirayInfo.class);
				intent.putExtra("dirayComment2", dirayComment2);
				intent.putExtra("fromDiaryTips", true);
				context.startActivity(intent);
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_diary_comment);
		initView();
		// Loads page 1 right after initView has put requestRow and roleId into bodyMap.
		getData(currentPage);
	}

	private void initView() {
		// 头部
		findViewById(R.id.imageView_back).setOnClickListener(this);
		TextView txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("消息列表");
		txt_save = (TextView) findViewById(R.id.txt_save);
		txt_save.setText("清空");
		txt_save.setOnClickListener(this);
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(itemClickListener);
		// 设置listView
		data = new ArrayList<DirayComment2>();
		uTopSPDirayCommentAdapter = new UTopSPDirayCommentAdapter(context, data);
		listView.setAdapter(uTopSPDirayCommentAdapter);
		listView.setOnRefreshListener(refreshListener2);
		listView.setEmptyView(new EmptyView(context).contentView);
		bodyMap.put("requestRow", String.valueOf(10));
		String roleId = SharedPreferencesConfig.getSharedPreferencesValue(
				context, "userInfo", "roleId");
		// roleId must be stored as a decimal integer string; parseInt throws on an empty or
		// non-numeric value.
		bodyMap.put("roleId", Integer.parseInt(roleId));
	}

	private void getData(int pageIndex) {
		// Only currentPage changes between calls; the other keys stay as initView set them.
		bodyMap.put("currentPage", String.valueOf(pageIndex));
		Util.showProgressDialog(context, "", context.getString(R.string.tips_request));
		HttpInterfaceImpl.getInstance().queryMyDiaryReplyList(context,
				bodyMap, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> response) {
						try {
							RespDiraysComment respDirays = new Gson().fromJson(
									response.result, RespDiraysComment.class);
							// The page counters come from the response, not from pageIndex, so the
							// next pull-up asks for the page after the one the server says it
							// returned.
							mesureMore(respDirays.getTotalPage(),
									respDirays.getCurrentPage());
							// Appends rather than replaces; pull-down clears the list beforehand,
							// so page 1 starts fresh.
							data.addAll(respDirays.getDiaryComments());
							uTopSPDirayCommentAdapter.notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(DiaryTipsActivity.this.context,
									getStringsValue(R.string.request_error_failed),
									Toast.LENGTH_SHORT).show();
						} finally {
							// Runs on both paths, so the refresh spinner and the progress dialog
							// close after every parsed or failed response.
							listView.onRefreshComplete();
							Util.dismissDialog();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A transport failure only stops the spinner and the dialog; no toast is
						// shown and the page counters stay unchanged.
						listView.onRefreshComplete();
						Util.dismissDialog();
					}
				});
	}

	private void mesureMore(int totalPage2, int currentPage) {
		this.totalPage = totalPage2;
		this.currentPage = currentPage;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back: {
			finish();
		}
			break;
		case R.id.txt_save:
			// Clearing needs confirmation; the dialog's listener calls clearUserComment.
			new BELVARODialog(context).ShowDialog(R.layout.layout_dialog1, "",
					"确定要清空历史回复吗?", dialog_clearUserComment);
			break;
		}
	}

	/**
	 * 对话框按钮事件管理模块-清空
	 */
	private BELVARODialog.OnClickListener dialog_clearUserComment = new BELVARODialog.OnClickListener() {

		@Override
		public void execute(String... strText) {
			clearUserComment();
		}
	};

	/**
	 * 清空回复信息
	 */
	private void clearUserComment() {
		String roleId = "";

		// With no stored roleId the method does nothing: no request and no message.
		if (!TextUtils.isEmpty(SharedPreferencesConfig.getSharedPreferencesValue(
				context, "userInfo", "roleId"))) {

			roleId = SharedPreferencesConfig.getSharedPreferencesValue(context,
					"userInfo", "roleId");
			int roleId2 = Integer.parseInt(roleId);
			RequestParams requestParams = new RequestParams();
			// Builds its own map instead of reusing bodyMap, so the paging keys are not sent; the
			// server gets a single form field named body holding JSON such as {"roleId":5}.
			Map<String, Object> bodyPramas = new HashMap<String, Object>();
			bodyPramas.put("roleId", roleId2);
			requestParams.addBodyParameter("body",
					(new Gson()).toJson(bodyPramas));
			Util.showProgressDialog(context, "提示", getStringsValue(R.string.tips_request));
			HttpInterfaceImpl.getInstance().clearUserComment(context,
					requestParams, new QTTRequestCallBack(context) {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							super.onSuccess(responseInfo);
							try {
								JSONObject jsonObject = new JSONObject(
										responseInfo.result);
								int code = jsonObject.getInt("resCode");
								// Only resCode 102871 leads to the success toast and closes the
								// screen; any other code shows the failure toast and leaves the
								// list open. A duration of 0 is Toast.LENGTH_SHORT.
								if (code == 102871) {
									Toast.makeText(DiaryTipsActivity.this.context,
											getStringsValue(R.string.tips_do_success), 0)
											.show();
									finish();
								} else {
									Toast.makeText(DiaryTipsActivity.this.context,
											getStringsValue(R.string.tips_do_failed), 0)
											.show();
								}
							} catch (JSONException e) {
								// Malformed JSON or a missing resCode only prints the stack trace,
								// with no toast; the finally block still closes the dialog.
								e.printStackTrace();
							} finally {
								Util.dismissDialog();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Util.dismissDialog();
							Toast.makeText(DiaryTipsActivity.this.context,
									getStringsValue(R.string.request_error_failed), 0).show();
						}
					});

		}

	}

}
