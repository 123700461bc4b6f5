/*
 * Shows the details of one existing contract, looked up by the orderCode passed in the launching
 * Intent. initData shows a progress dialog and requests the contract through HttpInterfaceImpl,
 * then Gson parses the response into a UTopSPContract. showValues fills the read-only text fields
 * from its contract info and lists its phases with single selection. The user's own name or mobile
 * comes from shared preferences.
 */
package com.belvaro.utopsp;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.config.ProjectConfig;
import com.belvaro.config.SharedPreferencesConfig;
import com.belvaro.config.TState;
import com.belvaro.utopsp.adapter.DnamicPhaseAdapter;
import com.belvaro.utopsp.model.Dnamic;
import com.belvaro.utopsp.model.TLog;
import com.belvaro.utopsp.model.UTopSPContract;
import com.belvaro.utopsp.util.DoDate;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.QTTRequestCallBack;
import com.belvaro.utopsp.util.Util;

import java.util.ArrayList;

/**
 * 我的合同
 * 
 */
public class MyContractInfoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The only input from the launching Intent; it keys the server request and is also shown as
	 * the order number.
	 */
	private String orderCode;
	
	/**
	 * 当前用户名称
	 */
	private TextView txt_userName;
	/**
	 * 订单编号
	 */
	private TextView txt_ddbh;
	/**
	 * 签单日期
	 */
	private TextView txt_date;
	/**
	 * 合同类型
	 */
	private TextView txt_htlx;
	/**
	 * 联系客户
	 */
	private TextView txt_clientName;
	/**
	 * 联系电话
	 */
	private TextView txt_clientMobile;
	/**
	 * 装修面积
	 */
	private TextView txt_houseArea;
	/**
	 * 楼盘名称
	 */
	private TextView txt_villageName;
	/**
	 * 楼盘地址
	 */
	private TextView txt_villageAddress;
	/**
	 * 服务管家
	 */
	private TextView txt_userName_yf;
	/**
	 * 管家电话
	 */
	private TextView txt_userMobile_yf;
	/**
	 * 订单金额
	 */
	private TextView txt_ddje;
	/**
	 * 工期
	 */
	private TextView txt_gq;

	/**
	 * Stays without an adapter until a response with phases arrives, so taps before then find
	 * dnamics null and do nothing.
	 */
	private ListView listView;

	private ArrayList<Dnamic> dnamics = null;
	private DnamicPhaseAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_thecontract_xs);
		// Records the opening of this screen, with the local time, in the application-wide
		// operation log.
		UILApplication.logOperator.add(new TLog(getStringsValue(R.string.title_contract_info), "138",
				DoDate.getLocalTime()));
		orderCode = getIntent().getStringExtra("orderCode");
		initView();
		initData();

		UILApplication.getInstance().addActivity(MyContractInfoActivity.this);
	}

	/**
	 * 加载视图
	 */
	private void initView() {
		((TextView) findViewById(R.id.txt_title)).setText(getStringsValue(R.string.title_contract_info));
		findViewById(R.id.imageView_back).setOnClickListener(this);
		txt_userName = (TextView) findViewById(R.id.txt_userName);
		txt_ddbh = (TextView) findViewById(R.id.txt_ddbh);
		txt_date = (TextView) findViewById(R.id.txt_date);
		txt_htlx = (TextView) findViewById(R.id.txt_htlx);
		txt_clientName = (TextView) findViewById(R.id.txt_clientName);
		txt_clientMobile = (TextView) findViewById(R.id.txt_clientMobile);
		txt_houseArea = (TextView) findViewById(R.id.txt_houseArea);
		txt_villageName = (TextView) findViewById(R.id.txt_villageName);
		txt_villageAddress = (TextView) findViewById(R.id.txt_villageAddress);
		txt_userName_yf = (TextView) findViewById(R.id.txt_userName_yf);
		txt_userMobile_yf = (TextView) findViewById(R.id.txt_userMobile_yf);
		txt_ddje = (TextView) findViewById(R.id.txt_ddje);
		txt_gq = (TextView) findViewById(R.id.txt_gq);

		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The guard covers taps before the data loads; once loaded, exactly the tapped row
				// is flagged 1 and the others 0.
				if (dnamics!=null && dnamics.size()>0) {
					for (int i = 0; i < dnamics.size(); i++) {
						if (position == i) {
							dnamics.get(i).setIsSelected(1);
						} else {
							dnamics.get(i).setIsSelected(0);
						}
					}
					mAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	private void initData() {
		// The dialog stays up until the request ends; both callbacks dismiss it.
		Util.showProgressDialog(context, getStringsValue(R.string.tips_title), getStringsValue(R.string.tips_request_request));
		HttpInterfaceImpl.getInstance().checkContractSP(context, orderCode, new QTTRequestCallBack(context) {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				try {
					UTopSPContract uTopSPContract = new Gson()
							.fromJson(responseInfo.result,
									UTopSPContract.class);
					if (uTopSPContract != null) {
						showValues(uTopSPContract);
					}
				} catch (Exception e) {
					Log.i("----tag----", e.toString());
				}finally {
					Util.dismissDialog();
				}
			}

			@Override
			public void onFailure(HttpException exception, String msg) {
				Util.dismissDialog();
				Util.toastMessage(MyContractInfoActivity.this, getStringsValue(R.string.request_error_failed));
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			toBack();
			break;
		default:
			break;
		}
	}

	/**
	 * 展示合同详情
	 * 
	 * @param uTopSPContract
	 */
	private void showValues(UTopSPContract uTopSPContract) {
		String userName = SharedPreferencesConfig.getSharedPreferencesValue(
				context, "userInfo", "userName");
		String userMobile = SharedPreferencesConfig.getSharedPreferencesValue(
				context, "userInfo", "userMobile");
		// Falls back to the mobile number when the stored name is empty or the literal text
		// "null".
		if (TextUtils.isEmpty(userName) || "null".equals(userName)) {
			txt_userName.setText(userMobile);
		} else {
			txt_userName.setText(userName);
		}
		txt_ddbh.setText(orderCode);
		txt_date.setText(uTopSPContract.getContractInfo().getCreateTimeShow());
		// Contract type 1 maps to type1 text, 4 to type2 and 6 to type3; any other value shows
		// type4.
		txt_htlx.setText(
				uTopSPContract.getContractInfo().getContractType()==Integer.parseInt("1")?
						getStringsValue(R.string.txt_contract_type1):uTopSPContract.getContractInfo().getContractType()==Integer.parseInt("4")?
								getStringsValue(R.string.txt_contract_type2):uTopSPContract.getContractInfo().getContractType()==Integer.parseInt("6")?
										getStringsValue(R.string.txt_contract_type3):getStringsValue(R.string.txt_contract_type4));
		txt_clientName.setText(uTopSPContract.getContractInfo().getUserName());
		txt_clientMobile.setText(uTopSPContract.getContractInfo().getUserPhoneNo());
		// Area and total fee pass through ProjectConfig and TState formatting helpers, while the
		// duration is shown as its number followed by the day suffix.
		txt_houseArea.setText(ProjectConfig.getUnit(uTopSPContract
				.getContractInfo().getHouseArea()));
		txt_villageName.setText(uTopSPContract.getContractInfo()
				.getUserCommunityName());
		txt_villageAddress.setText(uTopSPContract.getContractInfo().getUserAddr());
		txt_userName_yf
				.setText(uTopSPContract.getContractInfo().getServantName());
		txt_userMobile_yf.setText(uTopSPContract.getContractInfo()
				.getServantPhoneNo());
		txt_ddje.setText(TState.getFee(uTopSPContract.getContractInfo()
				.getContractTotalFee()));
		txt_gq.setText(uTopSPContract.getContractInfo().getDuration()
				+ getStringsValue(R.string.txt_contract_d1));
		
		// The adapter is rebuilt from this response's phase list, and only when that list has at
		// least one entry.
		dnamics = (ArrayList<Dnamic>) uTopSPContract.getPhaseList();
		if (dnamics != null && dnamics.size()>0) {
			mAdapter = new DnamicPhaseAdapter(MyContractInfoActivity.this, dnamics);
			listView.setAdapter(mAdapter);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors the input screen: back closes, search and home are consumed, and all other keys
		// use the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			toBack();
			break;
		case KeyEvent.KEYCODE_SEARCH:
			break;
		case KeyEvent.KEYCODE_HOME:
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	private void toBack() {
		 finish();
	}
}
