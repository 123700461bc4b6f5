/*
 * Shows a fixed description text and a button that dials a customer service number. The number is
 * read with SharedPreferencesConfig under the "kfNumber" name and key. When that value is empty,
 * the button does nothing. The back image finishes the screen.
 */
package com.belvaro.utopsp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvaro.config.SharedPreferencesConfig;

/**
 * 资质认证
 *
 */
public class MyZZRZ extends BaseActivity implements View.OnClickListener {
    private TextView txt_rzsm;
	/** 返回*/
	private ImageView imageView_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_rz_zz);//加载布局视图
		initView();
		initData();
		UILApplication.getInstance().addActivity(this);
	}
	
	/**
	 *初始化布局视图
	 */
	private void initView() {
		((TextView)findViewById(R.id.txt_title)).setText(getStringsValue(R.string.title_zzrz));
		imageView_back=(ImageView)findViewById(R.id.imageView_back);
		imageView_back.setOnClickListener(this);
		txt_rzsm=(TextView)findViewById(R.id.txt_rzsm);
		findViewById(R.id.btn_call).setOnClickListener(this);
	}
	
   /**
	* 数据初始化
	*/
	private void initData() {
		// The description comes from a string resource, not from any request.
		txt_rzsm.setText(getStringsValue(R.string.txt_desc_foreman));
	}



	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		  case R.id.imageView_back://返回
			  toBack();
			  break;
		  case R.id.btn_call://联系客服
			  Intent intent=new Intent();
			  // The number is read on each tap, so a value stored after this screen opened is
			  // still used.
			  String kfNumber= SharedPreferencesConfig.getSharedPreferencesValue(context, "kfNumber","kfNumber");
			  // No dialer is opened when no number has been stored.
			  if (!TextUtils.isEmpty(kfNumber)) {
				  intent.setAction(Intent.ACTION_DIAL);		   
				  intent.setData(Uri.parse("tel:"+kfNumber));
				  context.startActivity(intent);		
			  }
			  break;
		}
	}

	private void toBack() {
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
	}
}
