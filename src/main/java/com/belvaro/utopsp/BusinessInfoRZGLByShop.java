/*
 * Shows the shop's identity-verification status and lets the user open the verification screen or
 * dial a support number. On creation it hides the dial link when no number is stored in
 * SharedPreferencesConfig, then asks the server for the status. A tap on the status row repeats
 * that request with toSFRZ set, and the response handler then opens MySFRZ when the state is 0 or
 * 3. A result from that screen carrying a "userSFRZ" extra switches the row to the state-1 look
 * locally, with no new request.
 */
package com.belvaro.utopsp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.config.SharedPreferencesConfig;
import com.belvaro.utopsp.model.IdentityAuth;
import com.belvaro.utopsp.model.TLog;
import com.belvaro.utopsp.util.DoDate;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.QTTRequestCallBack;
import com.belvaro.utopsp.util.Util;

/**
 * 
 * @ClassName: BusinessInfoRZGLByShop 
 * @Description: 商户端身份认证
 *
 */
public class BusinessInfoRZGLByShop extends BaseActivity implements android.view.View.OnClickListener {

	private ImageView imageView_rz;
	private TextView txt_lxkf,txt_sfrz;
	/**
	 * Tells the shared response handler that the request came from a tap on the status row rather
	 * than from initData; only then may it open MySFRZ.
	 */
	private boolean toSFRZ=false;
	/**
	 * Holds the last parsed status response, which is handed to MySFRZ as an extra.
	 */
	IdentityAuth identityAuth = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_rzgl_shop);
		initView();
		initData();
	}
		
	private void initView() {
		findViewById(R.id.imageView_back).setOnClickListener(this);
		
		((TextView)findViewById(R.id.txt_title)).setText(getStringsValue(R.string.title_business_info_rzgl));
		findViewById(R.id.relativeLayout_sfrz).setOnClickListener(this);
	
		imageView_rz  = (ImageView)findViewById(R.id.imageView_rz);
		txt_sfrz  = (TextView)findViewById(R.id.txt_sfrz);
		txt_lxkf = (TextView) findViewById(R.id.txt_lxkf);
		txt_lxkf.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.imageView_back://返回
			finish();
			break;
		case R.id.relativeLayout_sfrz:
			toSFRZ = true;
			getIdentityAuthState();
			break;
		case R.id.txt_lxkf:
			// The tap is added to the shared operation log with tag "100" even when no number is
			// stored and nothing is dialed.
			UILApplication.logOperator.add(new TLog(getStringsValue(R.string.lxkf), "100", DoDate.getLocalTime()));
			// The number is read again on every tap. ACTION_DIAL only opens the dialer with the
			// number filled in and does not place the call.
			String fbPhoneNumber = SharedPreferencesConfig.getKFNumber(context);
			if (!TextUtils.isEmpty(fbPhoneNumber)) {
				intent.setAction(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + fbPhoneNumber));
				context.startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
	private void initData() {
		String kfPhoneNumber = SharedPreferencesConfig.getKFNumber(context);
		if (TextUtils.isEmpty(kfPhoneNumber)) {
			txt_lxkf.setVisibility(View.GONE);
		} else {
			txt_lxkf.setVisibility(View.VISIBLE);
		}
		
		getIdentityAuthState();
	}

	private void getIdentityAuthState() {
		// The dialog opened here is closed in the finally block of onSuccess or in onFailure, so
		// every reply closes it.
		Util.startProgressDialog(context);

		HttpInterfaceImpl.getInstance().getIdentityAuthState(this,new QTTRequestCallBack(context) {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				
				try {
					Gson gson = new Gson();
					identityAuth = gson.fromJson(responseInfo.result,IdentityAuth.class);
					// Only a response whose resCode is 10891 updates the row. Any other code
					// leaves the row and the tap navigation untouched, because the toSFRZ branch
					// is nested inside this check.
					if (identityAuth != null&& identityAuth.getResCode() == 10891) {

						int state = identityAuth.getState();

						// States 0 and 3 show the arrow icon and states 1 and 2 hide it; any other
						// value leaves the row unchanged.
						switch (state) {
						case 0:
							txt_sfrz.setText(getStringsValue(R.string.txt_no_authentication));
							txt_sfrz.setTextColor(getResources().getColor(R.color.list_item_color));
							imageView_rz.setVisibility(View.VISIBLE);
							break;
						case 1:
							txt_sfrz.setText(getStringsValue(R.string.txt_authentication_check_wait));
							txt_sfrz.setTextColor(getResources().getColor(R.color.list_item_color));
							imageView_rz.setVisibility(View.GONE);
							break;
						case 2:
							txt_sfrz.setText(getStringsValue(R.string.txt_authenticationed));
							txt_sfrz.setTextColor(getResources().getColor(R.color.app_main_color));
							imageView_rz.setVisibility(View.GONE);
							break;
						case 3:
							txt_sfrz.setText(getStringsValue(R.string.txt_authentication_check_failed));
							txt_sfrz.setTextColor(getResources().getColor(R.color.red));
							imageView_rz.setVisibility(View.VISIBLE);
							break;

						default:
							break;
						}
					
					if (toSFRZ) {
						Intent intent = new Intent();
						// Navigation is decided from the text now on the row. For example, state 3
						// sets the check-failed text, which matches, so MySFRZ opens with request
						// code 0. State 2 sets text that matches neither, so the tap does nothing
						// more.
						String rlt = txt_sfrz.getText().toString();
						if (rlt.equals(getStringsValue(R.string.txt_no_authentication)) || rlt.equals(getStringsValue(R.string.txt_authentication_check_failed))) {
							// 调入身份认证
							intent.setClass(context, MySFRZ.class);
							intent.putExtra("identityAuth", identityAuth);
							startActivityForResult(intent, 0);
						}
					}
					}
				} catch (Exception e) {
					// Parse or view errors are only logged; the finally block still closes the
					// dialog.
					Log.i("----tag----", e.toString());
				} finally {
					Util.stopProgressDialog();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Util.stopProgressDialog();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Request code 0 matches the startActivityForResult call above.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			try {
				if (intent.getStringExtra("userSFRZ") != null) {
					txt_sfrz.setText(getStringsValue(R.string.txt_authentication_check_wait));
					txt_sfrz.setTextColor(getResources().getColor(R.color.list_item_color));
					imageView_rz.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
