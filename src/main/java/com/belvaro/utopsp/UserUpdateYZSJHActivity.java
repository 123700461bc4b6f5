/*
 * Second step of changing the mobile number. The screen takes both numbers from the launching
 * Intent, starts a 60-second countdown on the resend button at once, and waits for a 6-character
 * code. Submitting sends mobileNew and the code; resCode 10851 rewrites the stored login info with
 * the new number and calls exitWithoutLogin. The resend button repeats the request the previous
 * screen made and, on 10761, restarts the countdown. A background thread decrements rNum each
 * second and posts messages to a Handler, which updates the button on the main thread; onDestroy
 * stops both.
 */
package com.belvaro.utopsp;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.config.SharedPreferencesConfig;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class UserUpdateYZSJHActivity extends BaseActivity implements View.OnClickListener{

	private EditText edit_yzm;
	private Button btn_rLoad;
	/**
	 * Seconds left on the resend countdown. The timer thread decrements it, and the handler resets
	 * it to 60 when the count runs out.
	 */
	int rNum=60;
	/**
	 * Loop flag for the timer thread. It is cleared when the count reaches zero, on interrupt, or
	 * in onDestroy, and set back to true by the -1 message so startTime can run again.
	 */
	boolean isStart=true;
	private Thread timeThread;
	private String mobileOld,mobileNew;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_userinfo_updateyzsjh);
		
		// Both extras come from UserUpdateSJHActivity and are read before startTime; both requests
		// below use them.
		mobileOld=getIntent().getStringExtra("mobileOld");
		mobileNew=getIntent().getStringExtra("mobileNew");
		
		initView();
		// Started at once because the first code was already requested on the previous screen, so
		// resending stays locked for the first 60 seconds.
		startTime();
		UILApplication.getInstance().addActivity(this);
	}

	private void initView() {
		((TextView) findViewById(R.id.txt_title)). setText(getStringsValue(R.string.tips_input_yzm));
		findViewById(R.id.imageView_back).setOnClickListener(this);
		
		edit_yzm=(EditText) findViewById(R.id.edit_yzm);
		btn_rLoad=(Button) findViewById(R.id.btn_rLoad);
		btn_rLoad.setOnClickListener(this);
		findViewById(R.id.txt_save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.imageView_back:
			finish();
			break;
		case R.id.btn_rLoad:
			rLoad();
			break;
		case R.id.txt_save:
			updateMobileSP();
			break;
		}
	}

	private void updateMobileSP() {
		
		String smsCode=edit_yzm.getText().toString().trim();

		// Only the length is checked: "12345" or "1234567" is rejected here, while any six
		// characters are sent.
		if (smsCode.length()!=6) {
			Util.toastMessage(UserUpdateYZSJHActivity.this, getStringsValue(R.string.tips_input_yzm_right));
			return;
		}

		//发送请求
		Util.showProgressDialog(this, getStringsValue(R.string.tips_title), getStringsValue(R.string.tips_request_upload));
		// The server receives only the new number and the typed code; mobileOld is not part of
		// this request.
		HttpInterfaceImpl.getInstance().updateMobileSP(context, mobileNew, smsCode, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				
				try {
					JSONObject jsonObject=new JSONObject(responseInfo.result);
					int resCode=jsonObject.getInt("resCode");

					if(resCode==10851){//修改成功
						Util.toastMessage(UserUpdateYZSJHActivity.this, getStringsValue(R.string.tips_update_phone_num_success));
						// Empty strings fill the other fields, so after this call only the two
						// mobileNew positions and the current city code hold values.
						SharedPreferencesConfig.saveLoginInfo(UserUpdateYZSJHActivity.this,"", mobileNew,"","","","","",mobileNew, SharedPreferencesConfig.getLocationCityCode(UserUpdateYZSJHActivity.this));
						UILApplication.getInstance().exitWithoutLogin();
					}else if(resCode==10852){
						Util.toastMessage(UserUpdateYZSJHActivity.this, getStringsValue(R.string.request_error_failed));
					}else if(resCode==10853){
						Util.toastMessage(UserUpdateYZSJHActivity.this, getStringsValue(R.string.tips_update_phone_num_error_code9));
					}else{
						Util.toastMessage(UserUpdateYZSJHActivity.this, getStringsValue(R.string.request_error_failed));
					}

				} catch (JSONException e) {
					e.printStackTrace();
					Util.toastMessage(UserUpdateYZSJHActivity.this, getStringsValue(R.string.request_error_failed));
				}finally{
					Util.dismissDialog();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Util.dismissDialog();
				Util.toastMessage(UserUpdateYZSJHActivity.this, getStringsValue(R.string.request_error_failed));
			}
		});
	}

	private void rLoad() {

		Util.showProgressDialog(this, getStringsValue(R.string.tips_title), getStringsValue(R.string.tips_request_request));
		// Same arguments and result codes as the request in UserUpdateSJHActivity, so the toasts
		// match that screen.
		HttpInterfaceImpl.getInstance().updateMobileSPGetSMS(context, mobileNew, mobileOld, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				try {
					JSONObject jsonObject=new JSONObject(responseInfo.result);
					int resCode=jsonObject.getInt("resCode");

					if(resCode==10761){//短信发送成功
						Util.toastMessage(UserUpdateYZSJHActivity.this, getStringsValue(R.string.tips_update_phone_num_error_code4));
						// Only a successful send restarts the countdown; on any other outcome the
						// button stays enabled so the user can try again.
						startTime();
					}else if(resCode==10762){
						Util.toastMessage(UserUpdateYZSJHActivity.this, getStringsValue(R.string.tips_update_phone_num_error_code5));
					}else if(resCode==10763){
						Util.toastMessage(UserUpdateYZSJHActivity.this, getStringsValue(R.string.tips_update_phone_num_error_code6));
					}else if(resCode==10764){
						Util.toastMessage(UserUpdateYZSJHActivity.this, getStringsValue(R.string.tips_update_phone_num_error_code7));
					}else if(resCode==10765){
						Util.toastMessage(UserUpdateYZSJHActivity.this, getStringsValue(R.string.tips_update_phone_num_error_code8));
					}else{
						Util.toastMessage(UserUpdateYZSJHActivity.this, getStringsValue(R.string.request_error_failed));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Util.toastMessage(UserUpdateYZSJHActivity.this, getStringsValue(R.string.request_error_failed));
				}finally{
					Util.dismissDialog();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Util.dismissDialog();
				Util.toastMessage(UserUpdateYZSJHActivity.this, getStringsValue(R.string.request_error_failed));
			}
		});
	}
	/**
	 * Runs on the main thread. what 1 shows the remaining seconds on the button; what -1 restores
	 * rNum and isStart and re-enables the button.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// For example, after the first tick rNum is 59, so the label gets "(59s)"
				// appended.
				btn_rLoad.setText(getStringsValue(R.string.regist_step2_str7)+"("+rNum+"s)");
				break;
			case -1:
				// Resetting here means the next startTime begins from 60 with isStart already
				// true.
				rNum=60;
				isStart=true;
				btn_rLoad.setText(getStringsValue(R.string.regist_step2_str7));
				btn_rLoad.setEnabled(true);
				break;
			default:
				break;
			}
		}
	};

	private void startTime(){
		// The first label shows only the seconds, e.g. "60s", without the prefix the handler adds
		// on later ticks.
		btn_rLoad.setText(rNum+"s");
		btn_rLoad.setEnabled(false);
		timeThread=new Thread(new Runnable() {

			@Override
			public void run() {
				// Each pass sleeps one second and then decrements. Starting from 60, the handler
				// gets 59 messages of what 1 (59 down to 1); on the 60th pass rNum reaches 0, what
				// -1 is sent and the loop ends.
				while (isStart) {
					try {
						Thread.sleep(1000);
						rNum--;
						if (rNum>0) {
							Message message =new Message();
							message.what=1;
							handler.sendMessage(message);
						}else {
							isStart=false;
							Message msg=new Message();
							msg.what=-1;
							handler.sendMessage(msg);
							break;
						}
					} catch (InterruptedException e) {
						// An interrupt, such as the one onDestroy sends, ends the loop without
						// posting -1.
						e.printStackTrace();
						isStart=false;
					}
				}
			}
		});
		timeThread.start();
	}

	@Override
	protected void onDestroy() {
		// Clearing the flag and interrupting the sleeping thread end its loop. Removing queued
		// messages keeps the handler from touching the button after the activity is destroyed.
		isStart=false;
		if (timeThread!=null) {
			timeThread.interrupt();
		}
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
