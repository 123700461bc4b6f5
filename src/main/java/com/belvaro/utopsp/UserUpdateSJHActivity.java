/*
 * First step of changing the account's mobile number. The current number typed must equal the
 * "userMobile" value stored under "userInfo", and both numbers must be 11 characters and pass the
 * phone-number pattern. Only then does updateMobileSPGetSMS send both numbers to the server. A
 * resCode of 10761 opens UserUpdateYZSJHActivity with the numbers as "mobileOld" and "mobileNew"
 * extras, which that screen needs for its own requests. Codes 10762 to 10765 and any other code
 * only show a toast and leave this screen open.
 */
package com.belvaro.utopsp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.config.SharedPreferencesConfig;
import com.belvaro.utopsp.util.ClassRegex;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class UserUpdateSJHActivity extends BaseActivity implements View.OnClickListener{

	private EditText edit_mobileOld,edit_mobileNew;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_userinfo_updatesjh);
		initView();
		UILApplication.getInstance().addActivity(this);
	}

	private void initView() {
		((TextView) findViewById(R.id.txt_title)). setText(getStringsValue(R.string.title_update_phone_num));
		findViewById(R.id.imageView_back).setOnClickListener(this);
		findViewById(R.id.txt_next).setOnClickListener(this);
		
		edit_mobileOld=(EditText) findViewById(R.id.edit_mobileOld);
		edit_mobileNew=(EditText) findViewById(R.id.edit_mobileNew);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.imageView_back:
			finish();
			break;
		case R.id.txt_next:
			toNext();
			break;
		}
	}

	
	private void toNext() {
		
		String mobileOld=edit_mobileOld.getText().toString().trim();
		String mobileNew=edit_mobileNew.getText().toString().trim();
		
		// This comparison comes first, so a mistyped old number, for example a 10-digit entry,
		// gets the mismatch message and not the format one.
		String userMobile=SharedPreferencesConfig.getSharedPreferencesValue(context, "userInfo", "userMobile");
		
		if(!mobileOld.equals(userMobile)){
			Util.toastMessage(UserUpdateSJHActivity.this, getStringsValue(R.string.tips_update_phone_num_error_code1));
			return;
		}

		if(mobileOld.length()!=11||!ClassRegex.getPatternCheckPhoneNum(mobileOld)){
			Util.toastMessage(UserUpdateSJHActivity.this, getStringsValue(R.string.tips_update_phone_num_error_code2));
			return;
		}
		// For example, "1380013800" (10 characters) stops here with the new-number message, before
		// any request is made.
		if(mobileNew.length()!=11||!ClassRegex.getPatternCheckPhoneNum(mobileNew)){
			Util.toastMessage(UserUpdateSJHActivity.this, getStringsValue(R.string.tips_update_phone_num_error_code3));
			return;
		}
		
		// The arguments go new number first, old second, matching the parameter order of the
		// request below.
		updateMobileSPGetSMS(mobileNew,mobileOld);
	}

	/**
	 * Both parameters are final so the callback can put them into the Intent for the next screen.
	 */
	private void updateMobileSPGetSMS(final String mobileNew,final String mobileOld) {
		HttpInterfaceImpl.getInstance().updateMobileSPGetSMS(context, mobileNew, mobileOld, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject=new JSONObject(responseInfo.result);
					int resCode=jsonObject.getInt("resCode");

					if(resCode==10761){//短信发送成功
						Util.toastMessage(UserUpdateSJHActivity.this, getStringsValue(R.string.tips_update_phone_num_error_code4));
						// Both numbers are passed on because the next screen reads them only from
						// these extras; it resends this same request and submits mobileNew.
						Intent intent=new Intent();
						intent.putExtra("mobileOld", mobileOld);
						intent.putExtra("mobileNew", mobileNew);
						intent.setClass(UserUpdateSJHActivity.this, UserUpdateYZSJHActivity.class);
						startActivity(intent);
					}else if(resCode==10762){
						Util.toastMessage(UserUpdateSJHActivity.this, getStringsValue(R.string.tips_update_phone_num_error_code5));
					}else if(resCode==10763){
						Util.toastMessage(UserUpdateSJHActivity.this, getStringsValue(R.string.tips_update_phone_num_error_code6));
					}else if(resCode==10764){
						Util.toastMessage(UserUpdateSJHActivity.this, getStringsValue(R.string.tips_update_phone_num_error_code7));
					}else if(resCode==10765){
						Util.toastMessage(UserUpdateSJHActivity.this, getStringsValue(R.string.tips_update_phone_num_error_code8));
					}else{
						Util.toastMessage(UserUpdateSJHActivity.this, getStringsValue(R.string.request_error_failed));
					}
				} catch (JSONException e) {
					// Reached when the body is not JSON or has no integer "resCode"; the user sees
					// the generic failure toast.
					e.printStackTrace();
					Util.toastMessage(UserUpdateSJHActivity.this, getStringsValue(R.string.request_error_failed));
				}finally{
					Util.dismissDialog();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Util.dismissDialog();
				Util.toastMessage(UserUpdateSJHActivity.this, getStringsValue(R.string.request_error_failed));
			}
		});
	}

}
