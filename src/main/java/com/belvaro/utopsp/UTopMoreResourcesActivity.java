/*
 * Download screen for related apps. Each of the first two rows checks through PackageUtils whether
 * a package is installed and, if it is, launches that app's MainLoadingActivity by explicit
 * component. Otherwise the row shows a BELVARODialog whose listener opens the APK address from
 * UILApplication with ACTION_VIEW. The third row opens the shop address through ShowHttpView.
 */
package com.belvaro.utopsp;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belvaro.utopsp.util.PackageUtils;
import com.belvaro.utopsp.util.ShowHttpView;

public class UTopMoreResourcesActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView txt_title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utop_more_resources);
		findView();
	}
	
	private void findView() {
		this.findViewById(R.id.imageView_back).setOnClickListener(this);
		txt_title = (TextView) this.findViewById(R.id.txt_title);
		txt_title.setText(R.string.title_more_download);
		this.findViewById(R.id.utop_LinearLayout).setOnClickListener(this);
		this.findViewById(R.id.utopgd_LinearLayout).setOnClickListener(this);
		this.findViewById(R.id.utopshop_LinearLayout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			UTopMoreResourcesActivity.this.finish();
			break;
		case R.id.utop_LinearLayout:
			// The package and class names in the ComponentName must match the installed app
			// exactly, otherwise startActivity throws ActivityNotFoundException.
			if(PackageUtils.isInstalled(context,"com.belvaro.utop.activity")){	//客户端（安卓新版本）是否安装
				Intent intentRefresh = new Intent(Intent.ACTION_MAIN);
				intentRefresh.addCategory(Intent.CATEGORY_LAUNCHER);
				ComponentName cn = new ComponentName("com.belvaro.utop.activity","com.belvaro.utop.activity.MainLoadingActivity");
				intentRefresh.setComponent(cn);
				this.startActivity(intentRefresh);
			}else{
				// The dialog gets an empty title, its message from resources, and downloadUtopApk
				// as the listener it calls.
				new BELVARODialog(context).ShowDialog(R.layout.layout_dialog1, "", context.getString(R.string.no_download_utop),downloadUtopApk);
			}
			break;
		case R.id.utopgd_LinearLayout:
			if(PackageUtils.isInstalled(context,"com.belvaro.utopgd")){
				Intent intentRefresh = new Intent(Intent.ACTION_MAIN);
				intentRefresh.addCategory(Intent.CATEGORY_LAUNCHER);
				ComponentName cn = new ComponentName("com.belvaro.utopgd","com.belvaro.utopgd.MainLoadingActivity");
				intentRefresh.setComponent(cn);
				this.startActivity(intentRefresh);
			}else{
				new BELVARODialog(context).ShowDialog(R.layout.layout_dialog1, "", context.getString(R.string.no_downloadgd_utop),downloadUtopgdApk);
			}
			break;
		case R.id.utopshop_LinearLayout:  	
			ShowHttpView show_url = new ShowHttpView(context);//跳转到网页
			show_url.showView(UILApplication.DOWNLOADURL_SHOP);
			break;
		default:
			break;
		}
	}
	
	/**
	 * ACTION_VIEW on an http Uri lets the system pick an app that handles the address; the strings
	 * passed to execute are ignored.
	 */
	private BELVARODialog.OnClickListener downloadUtopApk = new BELVARODialog.OnClickListener() {	
		@Override
		public void execute(String... strText) {
			Uri uri = Uri.parse(UILApplication.DOWNLOADURL_UTOP);  
		    Intent it = new Intent(Intent.ACTION_VIEW, uri);  
		    startActivity(it);  
		}
	}; 
	
	/**
	 * Works like downloadUtopApk but opens the DOWNLOADURL_GD address, for the second row's app.
	 */
	private BELVARODialog.OnClickListener downloadUtopgdApk = new BELVARODialog.OnClickListener() {	
		@Override
		public void execute(String... strText) {
			Uri uri = Uri.parse(UILApplication.DOWNLOADURL_GD);  
		    Intent it = new Intent(Intent.ACTION_VIEW, uri);  
		    startActivity(it);  
		}
	}; 
	
}
