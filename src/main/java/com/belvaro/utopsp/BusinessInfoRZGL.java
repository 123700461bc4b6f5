/*
 * Shows identity verification and qualification status for the signed-in user, and opens the
 * screens that manage them. onCreate builds the views in initView before initData, because the
 * callbacks write into those views. initData requests the identity state and fills the
 * qualification rows from the static lists in MainActivity, chosen by the role saved in shared
 * preferences. getIdentityAuthState maps the returned state to text, colour and an icon. When a
 * tap on the identity row set toSFRZ, the same callback also opens MySFRZ for states 0 and 3.
 * onActivityResult with request code 0 switches the row to the waiting-for-review display.
 */
package com.belvaro.utopsp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.config.AppRoles;
import com.belvaro.config.SharedPreferencesConfig;
import com.belvaro.utopsp.model.IdentityAuth;
import com.belvaro.utopsp.model.RoleQualifications;
import com.belvaro.utopsp.model.UserAuthz;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.QTTRequestCallBack;
import com.belvaro.utopsp.util.Util;

public class BusinessInfoRZGL extends BaseActivity implements View.OnClickListener{
	
	private TextView txt_sfrz, txt_zzrz_jl, txt_zzrz_gz;
	private ImageView imageView_rz;
	private RelativeLayout relativeLayout_sfrz, relativeLayout_zzrz_jl, relativeLayout_zzrz_gz;
	/**
	 * Stays false for the load from initData; a tap on the identity row sets it and nothing clears
	 * it. It decides whether a response also opens MySFRZ.
	 */
	private boolean toSFRZ = false;
	
	/**
	 * Holds the last parsed response, which is passed to MySFRZ as the "identityAuth" extra.
	 */
	IdentityAuth identityAuth = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_rzgl);
		initView();
		initData();
	}

	private void initView()
	{
		findViewById(R.id.imageView_back).setOnClickListener(this);
		((TextView)findViewById(R.id.txt_title)).setText(getStringsValue(R.string.title_business_info_rzgl));
		
		imageView_rz = (ImageView) findViewById(R.id.imageView_rz);
		relativeLayout_sfrz = (RelativeLayout) findViewById(R.id.relativeLayout_sfrz);
		relativeLayout_sfrz.setOnClickListener(this);
		relativeLayout_zzrz_jl = (RelativeLayout) findViewById(R.id.relativeLayout_zzrz_jl);
		relativeLayout_zzrz_jl.setOnClickListener(this);
		relativeLayout_zzrz_gz = (RelativeLayout) findViewById(R.id.relativeLayout_zzrz_gz);
		relativeLayout_zzrz_gz.setOnClickListener(this);
		
		txt_sfrz = (TextView) findViewById(R.id.txt_sfrz);
		txt_zzrz_jl = (TextView) findViewById(R.id.txt_zzrz_jl);
		txt_zzrz_gz = (TextView) findViewById(R.id.txt_zzrz_gz);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.imageView_back:
			finish();
			break;
		case R.id.relativeLayout_sfrz:
			toSFRZ = true;
			// The screen to open is decided only after fresh state arrives, in the callback, not
			// here.
			getIdentityAuthState();//获取最新识别状态
			break;
		case R.id.relativeLayout_zzrz_jl:
			intent.setClass(BusinessInfoRZGL.this, MyZZRZQualifications.class);
			startActivity(intent);
			break;
		case R.id.relativeLayout_zzrz_gz:
			intent.setClass(BusinessInfoRZGL.this, MyZZRZ.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	private void initData()
	{
		getIdentityAuthState();//获取最新识别状态
		
		// Roles R_DESIGNER_TYPE and R_SUPERVISOR_TYPE show the qualification-list row and hide the
		// other; R_FOREMAN_TYPE does the reverse; any other value leaves both rows as the layout
		// defines them.
		String roleId = SharedPreferencesConfig.getSharedPreferencesValue(context, "userInfo", "roleId");
		if( roleId.equals(AppRoles.R_DESIGNER_TYPE) )
		{
			if( MainActivity.listQualifications != null && MainActivity.listQualifications.size() > 0 )
			{
				// Ratings are joined with trailing commas and the last one is cut off; for
				// example, "A" and "B" give "A,B," and then "A,B".
				StringBuilder stringBuilder = new StringBuilder();
				for (RoleQualifications roleQualifications : MainActivity.listQualifications) 
				{
					String authName = roleQualifications.getQualificationRating();
					stringBuilder.append(authName + ",");
				}
				txt_zzrz_jl.setText(stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1));
				txt_zzrz_jl.setTextColor(context.getResources().getColor(R.color.app_main_color));
			}
			
			relativeLayout_zzrz_jl.setVisibility(View.VISIBLE);
			relativeLayout_zzrz_gz.setVisibility(View.GONE);
		}
		else if( roleId.equals(AppRoles.R_FOREMAN_TYPE) )
		{
			if( MainActivity.listAuthzs != null && MainActivity.listAuthzs.size() > 0 )
			{
				for (int i = 0; i < MainActivity.listAuthzs.size(); i++) 
				{
					UserAuthz userAuthz = MainActivity.listAuthzs.get(i);
					// Entries are scanned in order; any matching entry sets the row text, and the
					// loop does not stop at the first match.
					int authzId = userAuthz.getAuthzLogoId();
					userAuthz.getAuthzName();
					
					// The row is marked certified when an entry has logo id 4 and isAuthz 1.
					if( String.valueOf(authzId).equals("4") && userAuthz.getIsAuthz() == 1 )
					{
						txt_zzrz_gz.setText("已认证");
						txt_zzrz_gz.setTextColor(context.getResources().getColor(R.color.app_main_color));
					}
				}
			}
			
			relativeLayout_zzrz_jl.setVisibility(View.GONE);
			relativeLayout_zzrz_gz.setVisibility(View.VISIBLE);
		}
		else if( roleId.equals(AppRoles.R_SUPERVISOR_TYPE) )
		{
			if( MainActivity.listQualifications != null && MainActivity.listQualifications.size() > 0 )
			{
				StringBuilder stringBuilder = new StringBuilder();
				for (RoleQualifications roleQualifications : MainActivity.listQualifications) 
				{
					String authName = roleQualifications.getQualificationRating();
					stringBuilder.append(authName + ",");
				}
				txt_zzrz_jl.setText(stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1));
				txt_zzrz_jl.setTextColor(context.getResources().getColor(R.color.app_main_color));
			}
			
			relativeLayout_zzrz_jl.setVisibility(View.VISIBLE);
			relativeLayout_zzrz_gz.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 获取实名认证状态
	 */
	private void getIdentityAuthState()
	{
		// The dialog opened here is closed either in the finally block on success or in onFailure.
		Util.startProgressDialog(context);
		HttpInterfaceImpl.getInstance().getIdentityAuthState(BusinessInfoRZGL.this, new QTTRequestCallBack(context)
		{
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) 
			{
				super.onSuccess(responseInfo);
				
				try
				{
					identityAuth = new Gson().fromJson(responseInfo.result, IdentityAuth.class);
					// Only resCode 10891 changes the display; any other code, or a failed parse,
					// just closes the dialog.
					if( identityAuth != null && identityAuth.getResCode() == 10891 )
					{
						int state = identityAuth.getState();
						switch (state) 
						{
						case 0://未认证
							txt_sfrz.setText(getStringsValue(R.string.txt_no_authentication));
							txt_sfrz.setTextColor(getResources().getColor(R.color.list_item_color));
							// The icon is visible only for states 0 and 3, the two states that
							// lead to MySFRZ.
							imageView_rz.setVisibility(View.VISIBLE);
							break;
						case 1://认证，等待审核
							txt_sfrz.setText(getStringsValue(R.string.txt_authentication_check_wait));
							txt_sfrz.setTextColor(getResources().getColor(R.color.list_item_color));
							imageView_rz.setVisibility(View.GONE);
							break;
						case 2://审核通过
							txt_sfrz.setText(getStringsValue(R.string.txt_authenticationed));
							txt_sfrz.setTextColor(getResources().getColor(R.color.app_main_color));
							imageView_rz.setVisibility(View.GONE);
							break;
						case 3://审核失败
							txt_sfrz.setText(getStringsValue(R.string.txt_authentication_check_failed));
							txt_sfrz.setTextColor(getResources().getColor(R.color.red));
							imageView_rz.setVisibility(View.VISIBLE);
							break;
						default:
							break;
						}
						
						if(toSFRZ)
						{
							Intent intent = new Intent();
							// The choice rests on the text just displayed, not on the state
							// number. An unknown state leaves the previous text in place, so the
							// jump follows whatever was shown before.
							String rlt = txt_sfrz.getText().toString();
							if( rlt.equals(getStringsValue(R.string.txt_no_authentication)) 
									|| rlt.equals(getStringsValue(R.string.txt_authentication_check_failed)) )	//未认证，或者审核失败的，跳转实名认证
							{
								intent.setClass(context, MySFRZ.class);
								intent.putExtra("identityAuth", identityAuth);
								// Request code 0 is the one onActivityResult matches.
								startActivityForResult(intent, 0);
							}
						}
					}
				}
				catch (Exception e)
				{
				}
				finally
				{
					// Any exception in parsing or display is swallowed above; the dialog is still
					// stopped.
					Util.stopProgressDialog();
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) 
			{
				Util.stopProgressDialog();
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) 
	{
		super.onActivityResult(requestCode, resultCode, intent);
		// Only a result for request code 0 that returned RESULT_OK is handled; cancelled or other
		// results change nothing.
		if(requestCode == 0 && resultCode == RESULT_OK)
		{
			try 
			{
				// Any non-null "userSFRZ" extra, whatever its value, gives the same display as
				// state 1. A null intent throws inside the try, and the catch logs it.
				if( intent.getStringExtra("userSFRZ") != null )
				{
					txt_sfrz.setText(getStringsValue(R.string.txt_authentication_check_wait));
					txt_sfrz.setTextColor(getResources().getColor(R.color.list_item_color));
					imageView_rz.setVisibility(View.GONE);
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}
}
