/*
 * Middle step of the flow: shows the phone number, takes a six-character SMS code and has the
 * server check it before launching RegistStepThree with the same phone, mode and role. A
 * background thread counts down from 60 seconds and posts messages to a main-thread Handler, which
 * updates the resend button text and finally re-enables it. rLoad asks for a new code through the
 * register or reset endpoint chosen by isRegist and restarts the countdown when the reply reports
 * success. A receiver registered in onStart fills the input from an AUTOYanZhengMa broadcast.
 * Leaving by the back key or back image first shows a dialog, and onDestroy stops the thread,
 * clears queued messages and unregisters the receiver.
 */
package com.belvaro.utopsp;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.config.AppRoles;
import com.belvaro.utopsp.model.TLog;
import com.belvaro.utopsp.util.DoDate;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistStepTwo extends BaseActivity implements View.OnClickListener {
	/**
	 * Action the receiver listens for; the sender must put the code in the "stringYZM" extra.
	 */
	public static final String AUTOYanZhengMa = "com.belvaro.utopsp.MainActivity.autoYanZhengMa";
	private String phoneNum;
	private String authCode;
	private TextView _txt_title;
	private ImageView mimageView_back;
	private TextView _txt_PromptNum;
	private Button _btn_submit;
	private Button _btn_rLoad;
	public EditText _edit_account;
	private int isRegist = 0; // 0：注册 1：重置
	/**
	 * Replaced in onCreate by the intent's roleId extra, which is null when the extra is missing.
	 */
	private String roleId = AppRoles.R_DESIGNER_TYPE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registe_step2);
		phoneNum = getIntent().getStringExtra("phoneNum");
		isRegist = getIntent().getIntExtra("isRegist", 0);
		roleId = getIntent().getStringExtra("roleId");
		initView();
		UILApplication.getInstance().addActivity(this);
	}

	public void initView() {

		_txt_title = (TextView) findViewById(R.id.txt_title);
		_txt_title.setText(getStringsValue(R.string.tips_input_yzm));

		mimageView_back = (ImageView) findViewById(R.id.imageView_back);
		mimageView_back.setOnClickListener(this);

		_txt_PromptNum = (TextView) findViewById(R.id.txt_PromptNum);
		_txt_PromptNum.setText(phoneNum);

		_btn_submit = (Button) findViewById(R.id.btn_submit);
		_btn_submit.setOnClickListener(this);

		_btn_rLoad = (Button) findViewById(R.id.btn_rLoad);
		_btn_rLoad.setOnClickListener(this);

		_edit_account = (EditText) findViewById(R.id.edit_account);

		// The countdown starts as soon as the screen is built, so the resend button is disabled
		// for the first 60 seconds.
		startTime();
	}

	/**
	 * Confirm action of the leave dialog; the activity only finishes if the user confirms.
	 */
	private BELVARODialog.OnClickListener updateApp = new BELVARODialog.OnClickListener() {
		public void execute(String... strText) {
			finish();
		}
	};

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			// The back image shows the same confirm dialog as the back key.
			new BELVARODialog(this).ShowDialog(R.layout.layout_dialog1, "",
					getStringsValue(R.string.tips_get_yzm_ts), updateApp);
			break;
		case R.id.btn_submit:
			m_checkidentifyingcode();
			break;
		case R.id.btn_rLoad:
			/** 埋点 */
			UILApplication.logOperator.add(new TLog(
					getStringsValue(R.string.tips_get_yzm), "94", DoDate
							.getLocalTime()));
			rLoad();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default finish does not happen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new BELVARODialog(this).ShowDialog(R.layout.layout_dialog1, "",
					getStringsValue(R.string.tips_get_yzm_ts), updateApp);
			// the dialog decides whether to leave
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void m_checkidentifyingcode() {
		authCode = _edit_account.getText().toString().trim();
		// Exactly 6 characters after trimming are required; their content is not checked here.
		if (authCode.length() != 6) {
			Util.toastMessage(this,
					getStringsValue(R.string.tips_input_yzm_right));
		} else {
			Util.showProgressDialog(this, getStringsValue(R.string.tips_title),
					getStringsValue(R.string.tips_request_request)// 请求处理中，请稍等...
			);
			HttpInterfaceImpl.getInstance().checkSMScode(context, phoneNum,
					authCode, new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								JSONObject jObject = new JSONObject(
										responseInfo.result);
								int resCode = jObject.getInt("resCode");
								// Code 10101 moves on to step three; 10102 means a wrong-code
								// toast, any other code the generic error.
								if (resCode == 10101) {
									toRegisteStep3();
								} else if (resCode == 10102) {
									Util.toastMessage(RegistStepTwo.this,
											getStringsValue(R.string.tips_yzm_error));
								} else {
									Util.toastMessage(RegistStepTwo.this,
											getStringsValue(R.string.request_error_failed));
								}

							} catch (JSONException e) {
								e.printStackTrace();
								Util.toastMessage(RegistStepTwo.this,
										getStringsValue(R.string.request_error_failed));
							} finally {
								Util.dismissDialog();
							}

						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Util.dismissDialog();
							Util.toastMessage(RegistStepTwo.this,
									getStringsValue(R.string.request_error_failed));
						}
					});
		}
	}

	// 刷新
	private void rLoad() {
		Util.showProgressDialog(this, getStringsValue(R.string.tips_title),
				getStringsValue(R.string.tips_request_request_sms));
		RequestCallBack<String> callBack = new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jObject = new JSONObject(
									responseInfo.result);
							int resCode = jObject.getInt("resCode");
							// Either 10821 or 10511 counts as a sent code, and only then is the
							// countdown restarted.
							if (resCode == 10821 || resCode == 10511) {
								authCode = jObject.optString("authCode");
								Util.toastMessage(	RegistStepTwo.this,	getStringsValue(R.string.tips_sms_is_send));
								startTime();
							} else if (resCode == 10822) {
								Util.toastMessage(	RegistStepTwo.this, getStringsValue(R.string.tips_phone_number_ishave));
							} else {
								Util.toastMessage(	RegistStepTwo.this,	getStringsValue(R.string.request_error_failed));
							}

						} catch (JSONException e) {
							e.printStackTrace();
							Util.toastMessage(	RegistStepTwo.this,	getStringsValue(R.string.request_error_failed));
						} finally {
							Util.dismissDialog();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Util.dismissDialog();
						Util.toastMessage(	RegistStepTwo.this, getStringsValue(R.string.request_error_failed));
					}
				};
		// 注册与重置密码各用自己的验证码接口
		if (isRegist == 0) {
			HttpInterfaceImpl.getInstance().reqRegSMScodeSP(context, phoneNum, callBack);
		} else {
			HttpInterfaceImpl.getInstance().reqUpdateSMScodeSP(context, phoneNum, callBack);
		}
	}

	// 再次获取验证码
	volatile int rNum = 60;
	volatile boolean isStart = true;
	private Thread timeThread;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 1 is a tick; -1 ends the countdown and resets rNum to 60 and isStart to true
			// so the next startTime runs a full cycle.
			switch (msg.what) {
			case 1:
				_btn_rLoad.setText(getStringsValue(R.string.tips_reset_send)
						+ "(" + rNum + "s)");
				break;

			case -1:
				rNum = 60;
				isStart = true;
				_btn_rLoad.setText(getStringsValue(R.string.tips_reset_send));
				_btn_rLoad.setEnabled(true);
				break;
			}

		}
	};

	private void startTime() {
		_btn_rLoad.setText(rNum + "s");
		_btn_rLoad.setEnabled(false);
		timeThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Each pass sleeps one second and decrements rNum: from 60 it posts ticks for 59
				// down to 1, then at 0 posts -1 and leaves the loop.
				while (isStart) {
					try {
						Thread.sleep(1000);
						rNum--;
						if (rNum > 0) {
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						} else {
							isStart = false;
							Message message = new Message();
							message.what = -1;
							handler.sendMessage(message);
							break;
						}

					} catch (InterruptedException e) {
						e.printStackTrace();
						isStart = false;
					}
				}
			}
		});
		timeThread.start();
	}

	// 接收自动获取验证码的广播
	private BroadcastReceiver exec = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only the AUTOYanZhengMa action fills the input field.
			if (action.equals(AUTOYanZhengMa)) {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					String stringYZM = bundle.getString("stringYZM");
					_edit_account.setText(stringYZM);
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Stopping the flag and interrupting the thread comes before removing queued messages so
		// the countdown stops posting ticks.
		isStart = false;
		if (timeThread != null) {
			timeThread.interrupt();
		}
		handler.removeCallbacksAndMessages(null);
		if (exec != null)
			unregisterReceiver(exec);
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter filter_dynamic = new IntentFilter();
		filter_dynamic.addAction(AUTOYanZhengMa);
		// The receiver is registered on every onStart and unregistered in onDestroy.
		registerReceiver(exec, filter_dynamic);
	}

	public void onResume() {
		super.onResume();
	}

	public void onPause() {
		super.onPause();
	}

	/**
	 * Passes mode and role on under the same extra keys RegistStepThree reads.
	 */
	private void toRegisteStep3() {
		Intent st = new Intent();
		st.setClass(this, RegistStepThree.class);
		st.putExtra("phoneNum", phoneNum);
		st.putExtra("isRegist", isRegist);
		st.putExtra("roleId", roleId);
		startActivity(st);
	}
}
