package com.belvaro.utopsp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvaro.config.ProjectConfig;
import com.belvaro.utopsp.util.DoDate;
import com.belvaro.utopsp.util.ShowHttpView;

/**
 * 关于屋托邦
 *
 */
public class UTopAbout  extends BaseActivity implements View.OnClickListener{
	
	TextView mtxt_title,mtxt_companyName;
	TextView txt_nameAndVersion;
	RelativeLayout mrelativeLayout_yhxy,mrelativeLayout_cpgw;
	ImageView mimageView_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utop_about);
		initView();
		UILApplication.getInstance().addActivity(this);
	}
	
	public void initView(){
		
		//标题栏**********************************
		mtxt_title = (TextView)findViewById(R.id.txt_title);
		mtxt_title.setText(this.getStringsValue(R.string.about));
		
		//返回****************************************
		mimageView_back = (ImageView)findViewById(R.id.imageView_back);
		mimageView_back.setOnClickListener(this);
		
		//用户协议
		mrelativeLayout_yhxy = (RelativeLayout)findViewById(R.id.relativeLayout_yhxy);
		mrelativeLayout_yhxy.setOnClickListener(this);
		
		//产品网站
		mrelativeLayout_cpgw = (RelativeLayout)findViewById(R.id.relativeLayout_cpgw);
		mrelativeLayout_cpgw.setOnClickListener(this);
		
		//版本信息
		txt_nameAndVersion = (TextView)findViewById(R.id.txt_nameAndVersion);
		// Reads the values set in UILApplication.doConfig, so name App with version name 1.2 shows
		// as "App v1.2".
		txt_nameAndVersion.setText(ProjectConfig.getInstence().getAppName() + " v" + ProjectConfig.getInstence().getVersionName());
		
		//公司信息
		mtxt_companyName = (TextView)findViewById(R.id.txt_companyName);
		// Built as @, then the year from DoDate.getDateForYEAR, a space and the companyName
		// resource.
		mtxt_companyName.setText("@"+DoDate.getDateForYEAR()+" "+this.getResources().getString(R.string.companyName));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.imageView_back:
			//返回
			this.finish();
		break;
		case R.id.relativeLayout_yhxy:
			//用户协议
			Intent intent =  new Intent(this, UTopWebPage.class);
			intent.putExtra("url", this.getStringsValue(R.string.url_protocol));
			intent.putExtra("title", this.getStringsValue(R.string.title_yhxy));
			this.startActivity(intent);
		break;
		case R.id.relativeLayout_cpgw:
			//产品官网
			ShowHttpView show_url_cpgw = new ShowHttpView(context);
			show_url_cpgw.showView(this.getResources().getString(R.string.companyUrl));
		break;
		default:
		break;
		}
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
