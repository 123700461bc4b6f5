/*
 * Shows a screen of rules for raising one's qualification level. onCreate inflates the layout, and
 * initView binds the title, the back arrow and three title/content TextView pairs. initData then
 * fills those pairs from string resources chosen by the roleId stored in the "userInfo"
 * preferences. Tapping back finishes the activity, which also adds itself to UILApplication's
 * activity list.
 */
package com.belvaro.utopsp;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvaro.config.AppRoles;
import com.belvaro.config.SharedPreferencesConfig;

/**
 * 提升资质规则说明
 */
public class MyQualificationsRules extends BaseActivity implements
		View.OnClickListener {

	/**
	 * 退出当前界面
	 */
	private ImageView imageView_back;
	/**
	 * 当前等级说明
	 */
	private TextView txt_type_title1, txt_type_title2, txt_type_title3;
	/**
	 * 当前等级说明的内容
	 */
	private TextView txt_type_content1, txt_type_content2, txt_type_content3;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_qualificationis_rules);
		// initView must run before initData, because initData writes into the TextView fields that
		// initView looks up; in the other order those fields would still be null.
		initView();
		initData();
		UILApplication.getInstance().addActivity(this);
	}

	private void initView() {
		((TextView) findViewById(R.id.txt_title))
				.setText(getStringsValue(R.string.title_qualifications_rules));
		imageView_back = (ImageView) findViewById(R.id.imageView_back);
		imageView_back.setOnClickListener(this);
		txt_type_title1 = (TextView) findViewById(R.id.txt_type_title1);
		txt_type_title2 = (TextView) findViewById(R.id.txt_type_title2);
		txt_type_title3 = (TextView) findViewById(R.id.txt_type_title3);

		txt_type_content1 = (TextView) findViewById(R.id.txt_type_content1);
		txt_type_content2 = (TextView) findViewById(R.id.txt_type_content2);
		txt_type_content3 = (TextView) findViewById(R.id.txt_type_content3);
	}

	/**
	 * Fills the three title/content pairs according to the stored role. Role R_DESIGNER_TYPE gets
	 * the designer texts and role R_SUPERVISOR_TYPE the supervisor texts. Any other role leaves the
	 * six TextViews as the layout defines them.
	 */
	private void initData() {
		// For a designer role, titles 1 to 3 get txt_designer_name1 to name3 through getString,
		// and contents 1 to 3 get txt_designer_xr, yx and jy through getStringsValue; the
		// supervisor branch does the same with its own resources, ending in txt_supervisor_zs.
		String roleId = SharedPreferencesConfig.getSharedPreferencesValue(
				context, "userInfo", "roleId");// 角色
		// 设计师
		if (roleId.equals(AppRoles.R_DESIGNER_TYPE)) {
			txt_type_title1.setText(getString(R.string.txt_designer_name1));
			txt_type_title2.setText(getString(R.string.txt_designer_name2));
			txt_type_title3.setText(getString(R.string.txt_designer_name3));

			txt_type_content1.setText(getStringsValue(R.string.txt_designer_xr));
			txt_type_content2.setText(getStringsValue(R.string.txt_designer_yx));
			txt_type_content3.setText(getStringsValue(R.string.txt_designer_jy));

		} else if (roleId.equals(AppRoles.R_SUPERVISOR_TYPE)) {// 监理人员
			txt_type_title1.setText(getString(R.string.txt_supervisor_name1));
			txt_type_title2.setText(getString(R.string.txt_supervisor_name2));
			txt_type_title3.setText(getString(R.string.txt_supervisor_name3));

			txt_type_content1
					.setText(getStringsValue(R.string.txt_supervisor_xr));
			txt_type_content2
					.setText(getStringsValue(R.string.txt_supervisor_yx));
			txt_type_content3
					.setText(getStringsValue(R.string.txt_supervisor_zs));
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back arrow is registered with this listener in initView, so any other id falls
		// through to default and does nothing.
		switch (v.getId()) {
		case R.id.imageView_back:// 退出当前界面
			toBack();
			break;
		default:
			break;
		}
	}

	/**
	 * 返回上一个界面
	 */
	private void toBack() {
		// Closes the screen without setting a result.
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
