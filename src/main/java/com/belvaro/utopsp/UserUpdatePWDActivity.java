/*
 * Lets the user change their password. The screen reads three fields and checks each for length
 * and characters, then checks the old one against the "password" value held in the "userInfo"
 * preferences. Only after all of that does it send MD5 digests of the stored and new passwords to
 * the server. Opening the screen appends an operation-log entry and passes the activity to
 * UILApplication.addActivity. A resCode of 10861 sets auto-login to "n" and calls
 * exitWithoutLogin; any other code, a parse error or a network failure only shows a toast.
 */
package com.belvaro.utopsp;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.config.SharedPreferencesConfig;
import com.belvaro.utopsp.model.TLog;
import com.belvaro.utopsp.util.ClassRegex;
import com.belvaro.utopsp.util.DoDate;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.MD5Util;
import com.belvaro.utopsp.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class UserUpdatePWDActivity extends BaseActivity implements View.OnClickListener{

	private EditText edit_passwordOld,edit_passwordNew,edit_passwordAgain;

	/**
	 * Trimmed field contents, captured again on each save tap; only updatePwdSP reads them.
	 */
	String passwordOld,passwordNew,passwordAgain;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_userinfo_updatepwd);
		// Adds an entry to the application-wide operation log, with the local time, as the screen
		// opens.
		UILApplication.logOperator.add(new TLog(getStringsValue(R.string.logs_update_pwd), "98", DoDate.getLocalTime()));
		initView();
		UILApplication.getInstance().addActivity(this);
	}

	private void initView() {
		((TextView) findViewById(R.id.txt_title)). setText(getStringsValue(R.string.logs_update_pwd));
		findViewById(R.id.imageView_back).setOnClickListener(this);
		findViewById(R.id.txt_save).setOnClickListener(this);
		
		edit_passwordOld=(EditText) findViewById(R.id.edit_passwordOld);
		edit_passwordNew=(EditText) findViewById(R.id.edit_passwordNew);
		edit_passwordAgain=(EditText) findViewById(R.id.edit_passwordAgain);
		
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.imageView_back:
			finish();
			break;
		case R.id.txt_save:
			updatePwdSP();
			break;
		}
	}

	private void updatePwdSP() {
		// This stored value is checked against the typed old password and is also the source of
		// the old-password digest sent to the server.
		String passwordLocal=SharedPreferencesConfig.getSharedPreferencesValue(context, "userInfo", "password");
		
		// Trimming means surrounding spaces are ignored, so " abc123 " is checked and compared as
		// "abc123".
		passwordOld=edit_passwordOld.getText().toString().trim();
		passwordNew=edit_passwordNew.getText().toString().trim();
		passwordAgain=edit_passwordAgain.getText().toString().trim();
		
		//检查旧密码
		if(passwordOld.length()<6||passwordOld .length()>16||!ClassRegex.getPatternLettersAndNumbers(passwordOld)){
			// Reached for an old password shorter than 6 or longer than 16 characters, such as
			// "abc12" (5), or for one the letters-and-numbers check rejects. The same message is
			// reused below when the old password differs from the stored one.
			Util.toastMessage(UserUpdatePWDActivity.this, getStringsValue(R.string.tips_update_pwd_error_code4));
			return;
		}
		//检查新密码
		if(passwordNew.length()<6||passwordNew.length()>16||!ClassRegex.getPatternLettersAndNumbers(passwordNew)){
			Util.toastMessage(UserUpdatePWDActivity.this, getStringsValue(R.string.tips_update_pwd_error_code2));
			return;
		}
		//再次输入新密码
		if(passwordAgain.length()<6||passwordAgain.length()>16||!ClassRegex.getPatternLettersAndNumbers(passwordAgain)){
			Util.toastMessage(UserUpdatePWDActivity.this, getStringsValue(R.string.tips_update_pwd_error_code3));
			return;
		}
		//检查旧密码是否和本地一致
		if(!passwordOld.equals(passwordLocal)){
			Util.toastMessage(UserUpdatePWDActivity.this, getStringsValue(R.string.tips_update_pwd_error_code4));
			return;
		}
		//检查新密码和再次输入新密码是否一致
		if(!passwordNew.equals(passwordAgain)){
			// Runs only after both new fields have passed the format checks, so a mismatch here is
			// between two well-formed entries.
			Util.toastMessage(UserUpdatePWDActivity.this, getStringsValue(R.string.tips_update_pwd_error_code8));
			return;
		}
		//检查新密码和旧密码是否一致
		if(passwordOld.equals(passwordNew)){
			// Checked last, so "abc123" to "abc123" is rejected only once the old password and the
			// repeated entry have both matched.
			Util.toastMessage(UserUpdatePWDActivity.this, getStringsValue(R.string.tips_update_pwd_error_code9));
			return;
		}

		//发送请求
		Util.showProgressDialog(this, getStringsValue(R.string.tips_title), getStringsValue(R.string.tips_request_request));
		// passwordLocal is digested here, and the check above has already proved it equal to
		// passwordOld. The dialog shown just before is dismissed in every callback path.
		HttpInterfaceImpl.getInstance().updatePwdSP(context,MD5Util.getMD5(passwordLocal),MD5Util.getMD5(passwordNew), new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				try {
					JSONObject jsonObject=new JSONObject(responseInfo.result);
					int resCode=jsonObject.getInt("resCode");

					if(resCode==10861){//修改密码成功

						Util.toastMessage(UserUpdatePWDActivity.this, getStringsValue(R.string.tips_update_pwd_error_code5));
						// Stored before exitWithoutLogin is called, so the flag is already saved
						// as the activities close.
						SharedPreferencesConfig.saveAutoLogin(context, "n");
						UILApplication.getInstance().exitWithoutLogin();
					}else if(resCode==10862){
						Util.toastMessage(UserUpdatePWDActivity.this, getStringsValue(R.string.tips_update_pwd_error_code6));
					}else if(resCode==10863){
						Util.toastMessage(UserUpdatePWDActivity.this, getStringsValue(R.string.tips_update_pwd_error_code7));
					}else{
						Util.toastMessage(UserUpdatePWDActivity.this, getStringsValue(R.string.request_error_failed));
					}

				} catch (JSONException e) {
					e.printStackTrace();
					// A malformed body, or one without an integer "resCode", gets the same generic
					// toast as a network failure.
					Util.toastMessage(UserUpdatePWDActivity.this, getStringsValue(R.string.request_error_failed));
				}finally{
					// In finally, so the dialog closes for known codes, unknown codes and parse
					// errors alike.
					Util.dismissDialog();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Util.dismissDialog();
				Util.toastMessage(UserUpdatePWDActivity.this, getStringsValue(R.string.request_error_failed));
			}
		});
	}

}
