/*
 * Lets the user pick one of their saved house addresses before writing a diary entry. On create it
 * fetches the address list for the stored roleId into data and shows the first entry in txt_sites.
 * If the list comes back empty it opens the add-address screen for a result, and a RESULT_OK
 * return fetches the list again. Tapping txt_sites opens a wheel popup whose confirm button sets
 * currItem. The next button passes the chosen entry's siteDiaryId to the diary editor and closes
 * this screen.
 */
package com.belvaro.utopsp;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.config.SharedPreferencesConfig;
import com.belvaro.utopsp.model.RespUserSites;
import com.belvaro.utopsp.model.SiteDiarys;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.Util;
import com.belvaro.utopsp.view.UserSitesPopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 写日记
 */
public class WriteDiaryActivity extends BaseActivity implements View.OnClickListener {

	private ImageView imageView_back;

	private TextView txt_save;
	private UserSitesPopupWindow menuWindow_sites;// 房屋地址选择菜单

	private TextView txt_sites;

	/**
	 * Filled only by initData's success callback and read by the label, the popup and the next
	 * button through currItem.
	 */
	private List<SiteDiarys> data = new ArrayList<SiteDiarys>();
	/**
	 * Index into data of the selected address; reset to 0 after each successful fetch and set from
	 * the wheel on confirm.
	 */
	private int currItem = 0;// 默认选择所以的地址0的为默认选择的
	/**
	 * Set true on each successful response; showSelectedWindow_sites builds the popup only while
	 * this is true and no popup exists yet, then clears it.
	 */
	private boolean isRefresh = false;

	/**
	 * Request code shared by both launches of WriteDiarySiteAddActivity, so onActivityResult
	 * treats them the same way.
	 */
	private static final int WRITEDIARYACTIVITY_RESULT = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_writediary_sites);
		initView();
		initData();
	}

	/**
	 * 初始化页面
	 */
	private void initView() {
		((TextView) findViewById(R.id.txt_title)).setText("房屋地址");

		imageView_back = (ImageView) findViewById(R.id.imageView_back);
		imageView_back.setOnClickListener(this);

		txt_save = (TextView) findViewById(R.id.txt_save);
		txt_save.setText("添加");
		txt_save.setOnClickListener(this);

		findViewById(R.id.btn_next).setOnClickListener(this);

		txt_sites = (TextView) findViewById(R.id.txt_sites);
		txt_sites.setOnClickListener(this);

	}

	/**
	 * 加载数据
	 */
	private void initData() {
		// roleId is read from the userInfo preferences and parsed as an int, so a missing or
		// non-numeric value throws before the request is sent.
		String roleId = SharedPreferencesConfig.getSharedPreferencesValue(
				context, "userInfo", "roleId");
		HttpInterfaceImpl.getInstance().querySitesDiaryByUser(context,
				Integer.parseInt(roleId),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							// Set before parsing, so it is true even when the response then fails
							// to parse.
							isRefresh = true;
							Gson gson = new Gson();
							RespUserSites respDesigner = gson.fromJson(
									responseInfo.result, RespUserSites.class);
							// 更新数据
							data.clear();
							data.addAll(respDesigner.getSiteDiarys());
							// With no saved addresses the user goes straight to the add screen;
							// its RESULT_OK return reaches onActivityResult, which runs this fetch
							// again.
							if (data == null || data.size() <= 0) {
								Util.toastMessage(WriteDiaryActivity.this,
										"请先添加房屋地址");
								Intent intentWriteDiaryActivity = new Intent();
								intentWriteDiaryActivity.setClass(context, WriteDiarySiteAddActivity.class);
								startActivityForResult(intentWriteDiaryActivity, WRITEDIARYACTIVITY_RESULT);
							}else{
								// 初始化选择的文本默认是选择的第一条
								currItem = 0;
								SiteDiarys siteDiarys = data.get(currItem);
								if (!TextUtils.isEmpty(siteDiarys.getBuildingNumber())) {
									// Village name and building number are joined with
									// File.separator, e.g. village A with building 3 shows A/3 on
									// Android; without a building number only the village name is
									// shown.
									txt_sites.setText(siteDiarys.getVillageName() + File.separator + siteDiarys.getBuildingNumber());
								} else {
									txt_sites.setText(siteDiarys.getVillageName());
								}
							}
						} catch (Exception e) {
							// Any parsing or list error ends here with the generic failure toast.
							Util.toastMessage(WriteDiaryActivity.this, getStringsValue(R.string.request_error_failed));

						} finally {
							Util.dismissDialog();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Util.dismissDialog();
						Util.toastMessage(WriteDiaryActivity.this, getStringsValue(R.string.request_error_failed));
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK from the add-address screen triggers a refetch; cancelling leaves the
		// current list unchanged.
		if (requestCode == WRITEDIARYACTIVITY_RESULT) {
			if (resultCode == RESULT_OK) {
				initData();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			finish();
			break;
		case R.id.btn_next:// 跳转到写日记页面
			toWriteDiary();
			break;
		case R.id.txt_save:// 跳转到添加房屋地址页面
			toAddSite();
			break;
		case R.id.txt_sites:// 选择房屋地址
			if (data != null && data.size() > 0) {
				showSelectedWindow_sites(v);
			}
			break;
		}
	}

	/*
	 * 初始化菜单 sites
	 */
	private View.OnClickListener itemsOnClick_sites = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_save:

				// The wheel position becomes the selection only on the confirm button, and the
				// label is rebuilt the same way as after a fetch.
				int item = menuWindow_sites._wheelView.getCurrentItem();// 根据当前的item显示相应的内容
				if (data != null && data.size() > 0) {
					currItem = item;
					SiteDiarys siteDiarys = data.get(currItem);
					if (!TextUtils.isEmpty(siteDiarys.getBuildingNumber())) {
						txt_sites.setText(siteDiarys.getVillageName() + File.separator + siteDiarys.getBuildingNumber());
					} else {
						txt_sites.setText(siteDiarys.getVillageName());
					}
				}
				break;
			default:
				break;
			}
			// Every click reaching this listener, confirm or not, closes the popup.
			if (menuWindow_sites != null) {
				menuWindow_sites.dismiss();
			}
		}
	};

	/**
	 * 选择房屋地址窗口
	 */
	private void showSelectedWindow_sites(View v) {
		// The popup is created once, with data and currItem as they are at that moment; later
		// calls reuse it and only show it again at the bottom of the screen.
		if (menuWindow_sites == null && isRefresh) {
			isRefresh = false;
			menuWindow_sites = new UserSitesPopupWindow(
					R.layout.wheel_user_sites, this, data, currItem,
					itemsOnClick_sites);
		}
		menuWindow_sites.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * 添加房屋地址
	 */
	private void toAddSite() {
		Intent intent = new Intent();
		intent.setClass(this, WriteDiarySiteAddActivity.class);
		startActivityForResult(intent, WRITEDIARYACTIVITY_RESULT);
	}

	/**
	 * 跳转到写日记页面
	 */
	private void toWriteDiary() {
		// With no address there is no id to pass, so a toast asks the user to add one first.
		if (data != null && data.size() > 0) {
			Intent intent = new Intent();
			intent.setClass(this, WriteDiaryAddActivity.class);
			intent.putExtra("siteDiaryId", data.get(currItem).getSiteDiaryId());
			startActivity(intent);
			finish();
		}else{
			Util.toastMessage(this, "请先添加房屋地址");
		}
	}
}
