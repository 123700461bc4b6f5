/*
 * Shows the qualification-certification screen. It sets the title, picks role-specific explanatory
 * text from the stored roleId, and handles three clicks. Back finishes the screen, the underlined
 * type title opens MyQualificationsRules, and the call button opens the dialer with the stored
 * service number.
 */
package com.belvaro.utopsp;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvaro.config.AppRoles;
import com.belvaro.config.SharedPreferencesConfig;

public class MyZZRZQualifications extends BaseActivity implements OnClickListener{

	
	private ImageView imageView_back;
	private TextView txt_rzsm;
	private TextView txt_type_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_rz_zz_q);
		
		initView();
		initData();
		
		UILApplication.getInstance().addActivity(this);	
	}
	
	private void initView(){
		((TextView)findViewById(R.id.txt_title)).setText(getStringsValue(R.string.title_zzrz_q));
		imageView_back=(ImageView) findViewById(R.id.imageView_back);
		imageView_back.setOnClickListener(this);
		txt_type_title=(TextView) findViewById(R.id.txt_type_title);
		// setFlags replaces every paint flag with the underline flag, so anti-aliasing has to be
		// switched back on right after.
		txt_type_title.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		txt_type_title.getPaint().setAntiAlias(true);
		txt_type_title.setOnClickListener(this);
		txt_rzsm=(TextView) findViewById(R.id.txt_rzsm);
		
		findViewById(R.id.btn_call).setOnClickListener(this);
	}

	/**
	 * Only roleId R_DESIGNER_TYPE and R_SUPERVISOR_TYPE change the two texts; any other value
	 * leaves both views as the layout set them.
	 */
	private void initData() {
	    String roleId=SharedPreferencesConfig.getSharedPreferencesValue(context, "userInfo", "roleId");
	    if (roleId.equals(AppRoles.R_DESIGNER_TYPE)) {
	    	txt_rzsm.setText("设计师等级分为");
	    	txt_type_title.setText(getStringsValue(R.string.txt_desc_designer));
		}else if(roleId.equals(AppRoles.R_SUPERVISOR_TYPE)){
			txt_rzsm.setText("监理等级分为");
			txt_type_title.setText(getStringsValue(R.string.txt_desc_supervisor));
		}
    }
	
	@Override
	public void onClick(View v) {
		// One intent serves both the dial branch and the rules branch; each sets only what it
		// needs.
		Intent intent=new Intent();
		switch(v.getId()){
		case R.id.imageView_back:
			toBack();
			break;
		case R.id.btn_call:
			// The number is read at click time, so a value stored after the screen opened is still
			// used.
			String SetContent = SharedPreferencesConfig.getSharedPreferencesValue(context,"kfNumber", "kfNumber");
			// ACTION_DIAL only opens the dialer with the number filled in; nothing happens when no
			// number is stored.
			if (!TextUtils.isEmpty(SetContent)){
				intent.setAction(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + SetContent));
				context.startActivity(intent);
			}
			break;
		case R.id.txt_type_title:
			intent.setClass(this, MyQualificationsRules.class);
			startActivity(intent);
			break;
		}
	}
	
	private void toBack(){
		
		this.finish();
	}
	
	@Override
	public  void onResume() {
		super.onResume();
		
	}

	@Override
	public  void onPause() {
		super.onPause();
	}

	
}
