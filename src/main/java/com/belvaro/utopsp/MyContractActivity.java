/*
 * Collects the details of a new contract, checks them and submits them to the server. onCreate
 * reads clientID, bookID and an appointment from the launching Intent. initView then binds the
 * fields, and initData prefills the client fields from the appointment and the user fields from
 * shared preferences. The appointment's phases feed a single-selection list, and mTextWatcher
 * copies the typed contract amount into every phase's total. uploadTheContract checks the fields
 * in a fixed order and sends them through HttpInterfaceImpl. On the expected result code it hands
 * bookID back to the caller and closes.
 */
package com.belvaro.utopsp;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.config.SharedPreferencesConfig;
import com.belvaro.utopsp.adapter.BookPhaseAdapter;
import com.belvaro.utopsp.model.BookPhase;
import com.belvaro.utopsp.model.TLog;
import com.belvaro.utopsp.model.UTopSPAppointment;
import com.belvaro.utopsp.util.DoDate;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.QTTRequestCallBack;
import com.belvaro.utopsp.util.Util;
import com.belvaro.utopsp.view.DateTimePickDialogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的合同
 * 
 */
public class MyContractActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Sent unchanged with the submission; both this and bookID come from the launching Intent.
	 */
	private String clientID;
	private String bookID;
	/**
	 * May be null when the Intent carries no appointment, in which case the client fields stay
	 * blank and no phase list is built.
	 */
	private UTopSPAppointment uTopSPAppointment;
	/**
	 * Placeholder only: initView overwrites it with today's date in the date_format1 pattern, and
	 * the date picker starts from that value.
	 */
	private String initStartDateTime = "2015年1月16日";

	private EditText edit_signingDate;
	private EditText edit_clientName;
	private EditText edit_clientMobile;
	private EditText edit_houseArea;
	private EditText edit_villageName;
	private EditText edit_villageAddress;
	private EditText edit_userName;
	private EditText edit_userMobile;
	private EditText edit_contractAmount;
	private EditText edit_projectTime;
	private ListView listView;

	/**
	 * Shared by the list's click handler and mTextWatcher; it stays null unless the appointment
	 * supplies phases.
	 */
	private ArrayList<BookPhase> bookPhases = null;
	/**
	 * Created only when there is at least one phase, which is why the watcher checks it for null
	 * before refreshing.
	 */
	private BookPhaseAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_thecontract);
		// Records that this screen was opened, with the local time, in the application-wide
		// operation log.
		UILApplication.logOperator.add(new TLog(getStringsValue(R.string.title_contract), "134",
				DoDate.getLocalTime()));
		clientID = getIntent().getStringExtra("clientID");
		bookID = getIntent().getStringExtra("bookID");
		uTopSPAppointment = (UTopSPAppointment) getIntent().getSerializableExtra("uTopSPAppointment");
		if (uTopSPAppointment != null) {
			bookPhases = (ArrayList<BookPhase>) uTopSPAppointment.getOrderFlowPhases();
		}
		// initView must run before initData, because initData writes into the EditText fields that
		// initView looks up.
		initView();
		initData();

		UILApplication.getInstance().addActivity(MyContractActivity.this);
	}

	@SuppressWarnings("deprecation")
	private void initView() {

		((TextView) findViewById(R.id.txt_title)).setText(getStringsValue(R.string.title_contract));
		findViewById(R.id.imageView_back).setOnClickListener(this);
		findViewById(R.id.txt_submit).setOnClickListener(this);
		// The signing date defaults to the current local time, formatted the same way the picker
		// expects its start value.
		initStartDateTime = DoDate.getLocalTime(new SimpleDateFormat(getStringsValue(R.string.date_format1)));
		edit_signingDate = (EditText) findViewById(R.id.txt_signingDate);
		edit_signingDate.setOnClickListener(this);
		edit_signingDate.setText(initStartDateTime);

		edit_clientName = (EditText) findViewById(R.id.edit_clientName);
		edit_clientMobile = (EditText) findViewById(R.id.edit_clientMobile);
		edit_houseArea = (EditText) findViewById(R.id.edit_houseArea);
		edit_villageName = (EditText) findViewById(R.id.edit_villageName);
		edit_villageAddress = (EditText) findViewById(R.id.edit_villageAddress);
		edit_userName = (EditText) findViewById(R.id.edit_userName);
		edit_userMobile = (EditText) findViewById(R.id.edit_userMobile);
		edit_contractAmount = (EditText) findViewById(R.id.edit_contractAmount);
		// Attached here so that every edit of the amount updates the phase totals and enforces the
		// length limit.
		edit_contractAmount.addTextChangedListener(mTextWatcher);
		edit_projectTime = (EditText) findViewById(R.id.edit_projectTime);

		listView = (ListView) findViewById(R.id.listView);
		// Keeps exactly one phase selected: tapping position 2 of four rows leaves the flags as 0,
		// 0, 1, 0, and the adapter then redraws.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				for (int i = 0; i < bookPhases.size(); i++) {
					if (position == i) {
						bookPhases.get(i).setIsSelected(1);
					} else {
						bookPhases.get(i).setIsSelected(0);
					}
				}
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * The phase adapter is only attached when the list is non-empty, so an empty or missing phase
	 * list leaves the ListView without an adapter.
	 */
	private void initData() {
		initDataByContract();
		if (bookPhases != null && bookPhases.size() > 0) {
			mAdapter = new BookPhaseAdapter(this, bookPhases);
			listView.setAdapter(mAdapter);  
		}
	}

	/**
	 * 由上一页布局传入的值
	 */
	private void initDataByContract() {
		if (uTopSPAppointment != null) {
			edit_clientName.setText(uTopSPAppointment.getClientName());
			edit_clientMobile.setText(uTopSPAppointment.getClientMobile());
			edit_houseArea.setText(uTopSPAppointment.getDecorateArea());
			edit_villageName.setText(uTopSPAppointment.getVillageName());
			edit_villageAddress.setText(uTopSPAppointment.getVillageAddress());
		}
		// The current user's name and mobile are read from the "userInfo" preferences and
		// prefilled whether or not an appointment was passed.
		String userName = SharedPreferencesConfig.getSharedPreferencesValue(
				context, "userInfo", "userName");
		String userMobile = SharedPreferencesConfig.getSharedPreferencesValue(
				context, "userInfo", "userMobile");
		edit_userName.setText(userName);
		edit_userMobile.setText(userMobile);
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
		case R.id.txt_signingDate:
			// The picker starts from initStartDateTime and writes the chosen date back into
			// edit_signingDate.
			DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
					this, initStartDateTime);
			dateTimePicKDialog.dateTimePicKDialog(edit_signingDate);
			break;
		case R.id.txt_submit:
			uploadTheContract();
			break;
		default:
			break;
		}
	}

	/**
	 * 合同上传
	 */
	private void uploadTheContract() {
		// Every field except villageName is trimmed before checking, so villageName's length
		// limits include surrounding spaces.
		String signingDate = edit_signingDate.getText().toString().trim();
		String clientName = edit_clientName.getText().toString().trim();
		String clientMobile = edit_clientMobile.getText().toString().trim();
		String houseArea = edit_houseArea.getText().toString().trim();
		String villageName = edit_villageName.getText().toString();
		String villageAddress = edit_villageAddress.getText().toString()
				.trim();
		String userName = edit_userName.getText().toString().trim();
		String userMobile = edit_userMobile.getText().toString().trim();
		String contractAmount = edit_contractAmount.getText().toString()
				.trim();
		String projectTime = edit_projectTime.getText().toString().trim();

		// Checks run in this order and stop at the first failure, which shows its own tip and
		// sends nothing.
		if (TextUtils.isEmpty(signingDate)) {
			Util.toastMessage(this,
					getStringsValue(R.string.tips_contract_create_date));
			return;
		}
		// Client name must be 2 to 4 characters; client mobile must be exactly 11 characters.
		if (TextUtils.isEmpty(clientName) || clientName.length() > 4 || clientName.length()<2) {
			Util.toastMessage(this,
					getStringsValue(R.string.tips_contract_user_name));
			return;
		}
		if (TextUtils.isEmpty(clientMobile) || clientMobile.length() != 11) {
			Util.toastMessage(this,
					getStringsValue(R.string.tips_contract_user_number));
			return;
		}
		// House area must parse to an integer from 1 to 1000.
		if (TextUtils.isEmpty(houseArea) || Integer.parseInt(houseArea)<=0 || Integer.parseInt(houseArea)>1000) {
			Util.toastMessage(this,
					getStringsValue(R.string.tips_contract_house_area));
			return;
		}
		// Village name must be 2 to 30 characters and village address 4 to 40.
		if (TextUtils.isEmpty(villageName) ||villageName.length()>30 || villageName.length()<2) {
			Util.toastMessage(this,
					getStringsValue(R.string.tips_contract_village_name));
			return;
		}
		if (TextUtils.isEmpty(villageAddress) || villageAddress.length()>40 || villageAddress.length()<4) {
			Util.toastMessage(this,
					getStringsValue(R.string.tips_contract_village_address));
			return;
		}
		// The user's own name follows the same 2 to 4 character rule, and their mobile the same 11
		// character rule.
		if (TextUtils.isEmpty(userName) || userName.length()>4 || userName.length()<2) {
			Util.toastMessage(this, getStringsValue(R.string.tips_contract_myName));
			return;
		}
		if (TextUtils.isEmpty(userMobile) || userMobile.length() != 11) {
			Util.toastMessage(this, getStringsValue(R.string.tips_contract_myNumber));
			return;
		}
		// Amount must be 1 to 1,000,000 and project time 1 to 365.
		if (TextUtils.isEmpty(contractAmount) || Integer.parseInt(contractAmount)<=0 || Integer.parseInt(contractAmount)>1000000) {
			Util.toastMessage(this, getStringsValue(R.string.tips_contract_amount));
			return;
		}
		if (TextUtils.isEmpty(projectTime) || Integer.parseInt(projectTime)<1 || Integer.parseInt(projectTime)>365) {
			Util.toastMessage(this,
					getStringsValue(R.string.tips_contract_project_time));
			return;
		}
		Util.showProgressDialog(context, "提示",
				getStringsValue(R.string.tips_contract_request_show));

		// The amount is sent multiplied by 100: an entry of 2500 goes out as "250000". The
		// 1,000,000 cap keeps the product within int range.
		int num = (Integer.parseInt(contractAmount))*100;

		HttpInterfaceImpl.getInstance().submitContractSP(context, clientID,bookID,
				signingDate, clientName, clientMobile, houseArea, villageName,
				villageAddress, userName, userMobile, String.valueOf(num), projectTime,
				new QTTRequestCallBack(context) {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							// Only resCode 10711 counts as success; any other code shows the
							// generic failure tip and keeps the screen open.
							if (jsonObject.getInt("resCode") == 10711) {
								Util.toastMessage(MyContractActivity.this,
										getStringsValue(R.string.tips_contract_error_success));
								// Returns bookID with isCreateState 1 to the launching activity
								// under RESULT_OK before closing.
								Intent intent = new Intent();
								intent.putExtra("bookID", bookID);
								intent.putExtra("isCreateState", 1);
								setResult(RESULT_OK, intent);
								finish();
							} else {
								Util.toastMessage(MyContractActivity.this,
										getStringsValue(R.string.request_error_failed));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							// The progress dialog is dismissed in every outcome, including a
							// response that is not valid JSON.
							Util.dismissDialog();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Util.dismissDialog();
						Util.toastMessage(
								MyContractActivity.this,
								getStringsValue(R.string.request_error_failed));
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen, search and home are consumed without action, and every other key
		// goes to the default handling.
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

	/*
	 * 监听合同金额的输入
	 */
	TextWatcher mTextWatcher = new TextWatcher() {
		// These fields carry state between the three callbacks of a single edit.
		private CharSequence temp;// 监听前的文本
		private int editStart;// 光标开始位置
		private int editEnd;// 光标结束位置

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			temp = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String rlt = s.toString();
			// Each non-empty change writes the parsed amount into every phase's total and redraws
			// the list. Clearing the field leaves the last totals in place.
			if (!TextUtils.isEmpty(rlt) && bookPhases != null && mAdapter != null) {
				for (int i = 0; i < bookPhases.size(); i++) {
					bookPhases.get(i).setTotal(Integer.parseInt(rlt));
				}
				mAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			// 计算输入的字数 大于8时截取
			editStart = edit_contractAmount.getSelectionStart();
			editEnd = edit_contractAmount.getSelectionEnd();
			// When the text held by temp exceeds 8 characters, the character just before the
			// cursor is removed. The field is then reset, with the cursor moved back one place.
			if (temp.length() > 8) {
				Toast.makeText(
						MyContractActivity.this,
						getStringsValue(R.string.tips_length_out),
						Toast.LENGTH_SHORT).show();
				s.delete(editStart - 1, editEnd); // 删除超出的输入
				int tempSelection = editStart - 1;
				edit_contractAmount.setText(s); // 刷新显示
				edit_contractAmount.setSelection(tempSelection); // 重设光标
			}
		}
	};

}
