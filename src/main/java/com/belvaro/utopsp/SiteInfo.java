/*
 * Shows one site's details and lets the user switch the site's public display on or off. onCreate
 * reads the site id from the Intent, binds the views and requests the site from the server.
 * initValues fills the labels and the toggle, and builds the per-phase list in the shared data
 * list that backs picAdapter. The toggle, or the confirm dialog when closing, calls
 * openOrClosedSite, which sends the new status and redraws the toggle from the server's reply. The
 * event bus connects this screen to others: a "siteInfoReLoad" event reloads it, and leaving posts
 * "siteManageReLoad".
 */
package com.belvaro.utopsp;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.config.SitePhaseData;
import com.belvaro.utopsp.adapter.V12DesignerDescPicAdapter;
import com.belvaro.utopsp.model.ForemanSitesPhase;
import com.belvaro.utopsp.model.RespSiteInfo;
import com.belvaro.utopsp.model.UTopSPSiteInfo;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.ImageLoaderHelper;
import com.belvaro.utopsp.util.QTTRequestCallBack;
import com.belvaro.utopsp.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 项目信息页面
 * 
 */
public class SiteInfo extends BaseActivity implements View.OnClickListener {

	/**
	 * Read from the Intent in onCreate and sent with every request; it must hold a numeric string
	 * because findView parses it to an int for the adapter.
	 */
	private String foremanSitesId;// 项目ID

	private RelativeLayout relativeLayout_edit;// 编辑按钮

	private ImageView img_siteLocationPic;// 项目地址图片
	private TextView txt_villageName;// 小区名称
	private TextView txt_siteStyle;// 项目面积
	private TextView txt_siteStyle2;// 户式结构
	private TextView txt_dw;// 单位 M2
	private TextView txt_zj_gq;// 总价，工期
	private TextView txt_yyts;

	private Button mTogBtn; // 开关按钮

	private ListView tjListView;

	private V12DesignerDescPicAdapter picAdapter;

	/**
	 * Holds "1" or "0" and is the value sent by openOrClosedSite; it is set before the request
	 * runs, so it can differ from the toggle image until a reply arrives.
	 */
	public String isOpen = "0"; // 项目的开关状态，0:项目已经暂停，1：项目已经开启

	/**
	 * Passed to the adapter, and when it is 1 initValues draws the toggle from whether any phase
	 * has pictures rather than from the server status.
	 */
	private int isFirst = 0; // 0:否，1:是

	/**
	 * Backs picAdapter, with one entry per construction phase; initValues empties and refills this
	 * same list instance so the adapter keeps its reference.
	 */
	private List<ForemanSitesPhase> data = new ArrayList<ForemanSitesPhase>();

	/**
	 * Runs when the user confirms the close dialog; only closing asks for confirmation, while
	 * opening sends the request straight away.
	 */
	private BELVARODialog.OnClickListener toClose = new BELVARODialog.OnClickListener() {
		@Override
		public void execute(String... strText) {
			isOpen = "0";
			openOrClosedSite(isOpen);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_site_info);
		this.foremanSitesId = getIntent().getStringExtra("foremanSitesId");
		this.isFirst = getIntent().getIntExtra("isFirst", 0);
		findView();
		initData();
		// Registered after initData starts the first request; from then on the "siteInfoReLoad"
		// subscriber can also call requestData.
		EventBus.getDefault().register(this);
		UILApplication.getInstance().addActivity(this);
	}

	private void findView() {
		((TextView) findViewById(R.id.txt_title)).setText(getResources().getString(R.string.title_site_info));

		findViewById(R.id.imageView_back).setOnClickListener(this);

		relativeLayout_edit = (RelativeLayout) findViewById(R.id.relativeLayout_edit);
		relativeLayout_edit.setOnClickListener(this);

		img_siteLocationPic = (ImageView) findViewById(R.id.img_siteLocationPic);
		txt_villageName = (TextView) findViewById(R.id.txt_villageName);
		txt_siteStyle = (TextView) findViewById(R.id.txt_siteStyle);
		txt_siteStyle2 = (TextView) findViewById(R.id.txt_siteStyle2);
		txt_dw = (TextView) findViewById(R.id.txt_dw);
		// Renders "m" followed by a small superscript 2, a square-metre unit.
		txt_dw.setText(Html.fromHtml("m<small><small><sup>2</small></small>"));
		txt_zj_gq = (TextView) findViewById(R.id.txt_zj_gq);
		txt_yyts = (TextView) findViewById(R.id.txt_yyts);
		mTogBtn = (Button) findViewById(R.id.mTogBtn);
		mTogBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opening is allowed only if at least one phase in data has pictures, so it is
				// refused before the first load has filled the list.
				if (isOpen.equals("0")) {
					if (getPhasePicCount() > 0) {
						isOpen = "1";
						openOrClosedSite(isOpen);
					} else {
						Util.toastMessage(SiteInfo.this, "添加工地图片后，才能够开启工地显示");
					}
				} else {
					new BELVARODialog(context).ShowDialog(R.layout.layout_dialog1, "",
							getStringsValue(R.string.tips_site_colse), toClose);
				}
			}
		});

		tjListView = (ListView) findViewById(R.id.tjListView);

		picAdapter = new V12DesignerDescPicAdapter(this, data, Integer.parseInt(foremanSitesId), isFirst);

		tjListView.setAdapter(picAdapter);
	}

	private void initData() {
		// Without an id, no request is sent and the views keep their layout defaults.
		if (!TextUtils.isEmpty(foremanSitesId)) {
			Util.showProgressDialog(context, getStringsValue(R.string.tips_title),
					getStringsValue(R.string.tips_request_request));
			requestData();
		}
	}

	private void requestData() {
		HttpInterfaceImpl.getInstance().getForemanSitesSP(context, foremanSitesId, new QTTRequestCallBack(context) {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				try {
					Gson gson = new Gson();
					// A null response or a missing foremanSites object leaves the screen
					// unchanged. A parse exception returns early, but the finally block still
					// closes the progress dialog.
					RespSiteInfo respSiteInfo = gson.fromJson(responseInfo.result, RespSiteInfo.class);
					if (respSiteInfo != null) {
						UTopSPSiteInfo uTopSPSiteInfo = respSiteInfo.getForemanSites();
						if (uTopSPSiteInfo != null) {
							initValues(uTopSPSiteInfo);
						}
					}
				} catch (Exception e) {
					return;
				} finally {
					Util.dismissDialog();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Util.dismissDialog();
				Util.toastMessage(SiteInfo.this, getStringsValue(R.string.request_error_failed));
			}
		});
	}

	private void initValues(UTopSPSiteInfo uTopSPSiteInfo) {
		// Clearing first lets a reload through the event bus replace the rows instead of appending
		// a second set.
		if (data != null) {
			if (data.size() > 0) {
				data.clear();
			}
		}
		ImageLoaderHelper.getInstance().displayImage(uTopSPSiteInfo.getSitesPic(), img_siteLocationPic);
		txt_villageName.setText(uTopSPSiteInfo.getVillageName());

		txt_siteStyle.setText(String.format(getStringsValue(R.string.title_site_info1), String.valueOf(uTopSPSiteInfo.getAcreage())));
		txt_siteStyle2.setText(String.format(getStringsValue(R.string.title_site_info3), uTopSPSiteInfo.getBedRoom(), uTopSPSiteInfo.getLivingRoom(), uTopSPSiteInfo.getFrameName()));
		txt_zj_gq.setText(String.format(getStringsValue(R.string.title_site_info2), String.valueOf(uTopSPSiteInfo.getBuildingCost()), String.valueOf(uTopSPSiteInfo.getProjectLimit())));

		// Only a status of exactly 1 counts as open; any other value shows the off image and sets
		// isOpen to "0".
		int stieStatus = uTopSPSiteInfo.getStieStatus();
		if (1 == stieStatus) {
			isOpen = "1";
			mTogBtn.setBackgroundResource(R.drawable.ic_on);
		} else {
			isOpen = "0";
			mTogBtn.setBackgroundResource(R.drawable.ic_off);
		}

		if (uTopSPSiteInfo.getForemanSitesPics() != null && uTopSPSiteInfo.getForemanSitesPics().size() > 0) {

			int mAppendTo = 0;

			// Makes sure every step in SitePhaseData.stepsNum has a row. For example, if the
			// server sends phases for stepsNum[0] and stepsNum[2], then i=0 matches, i=1 finds no
			// match and inserts a placeholder at index 1, and i=2 matches. The result has three
			// rows in step order.
			List<ForemanSitesPhase> listPhases = uTopSPSiteInfo.getForemanSitesPics();

			// 为缺少图片的阶段插入空占位
			for (int i = 0; i < SitePhaseData.stepsNum.length; i++) {
				mAppendTo = 0;
				for (ForemanSitesPhase phase : listPhases)
				{
					if (phase.getPhaseId() == SitePhaseData.stepsNum[i]) {
						mAppendTo++;
					}
				}
				if (mAppendTo == 0) {
					ForemanSitesPhase foremanSitesPhase = new ForemanSitesPhase();
					foremanSitesPhase.setPhaseId(SitePhaseData.stepsNum[i]);
					foremanSitesPhase.setPhaseName(SitePhaseData.phaseName[i]);
					foremanSitesPhase.setPicPathList(null);
					foremanSitesPhase.setPhasePicDescription(null);
					foremanSitesPhase.setUpdateDate(null);
					// Inserting at index i, not appending, keeps rows in stepsNum order, assuming
					// the server list is already in that order.
					uTopSPSiteInfo.getForemanSitesPics().add(i, foremanSitesPhase);
				}
			}
			
			data.addAll(uTopSPSiteInfo.getForemanSitesPics());
		} else {
			// When the server sends no pictures at all, each phase gets an empty row. It pairs
			// phaseName[i] with stepsNum[i], so the two arrays must have the same length.
			for (int i = 0; i < SitePhaseData.phaseName.length; i++) {
				ForemanSitesPhase foremanSitesPhase = new ForemanSitesPhase();
				foremanSitesPhase.setPhaseId(SitePhaseData.stepsNum[i]);
				foremanSitesPhase.setPhaseName(SitePhaseData.phaseName[i]);
				foremanSitesPhase.setPicPathList(null);
				foremanSitesPhase.setPhasePicDescription(null);
				foremanSitesPhase.setUpdateDate(null);
				data.add(foremanSitesPhase);
			}
		}

		if (data.size() > 0) {
			picAdapter.notifyDataSetChanged();
		}

		// The toggle image changes here but isOpen keeps the server value, so a later tap still
		// follows the server status.
		if (isFirst == 1) {
			if (getPhasePicCount() > 0) {
				mTogBtn.setBackgroundResource(R.drawable.ic_on);
			} else {
				mTogBtn.setBackgroundResource(R.drawable.ic_off);
			}
		}

	}

	/**
	 * Shows a progress dialog, sends isOnLine as the new status, and updates the toggle image only
	 * if the server accepts the change.
	 */
	private void openOrClosedSite(final String isOnLine) {
		Util.showProgressDialog(context, getStringsValue(R.string.tips_title),
				getStringsValue(R.string.tips_request_upload));
		HttpInterfaceImpl.getInstance().updateForemanSizesStatus(context, isOnLine, foremanSitesId,
				new QTTRequestCallBack(context) {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						try {
							JSONObject json = new JSONObject(responseInfo.result);
							int resCode = json.getInt("resCode");
							// 102611 is the only code that redraws the toggle and asks the site
							// list to reload. The three codes checked below, and any other code,
							// each set isOpen back to "0" and show an error toast.
							if (resCode == 102611) {
								if (isOnLine.equals("1")) {
									mTogBtn.setBackgroundResource(R.drawable.ic_on);
								} else {
									mTogBtn.setBackgroundResource(R.drawable.ic_off);
								}
								EventBus.getDefault().post("refresh", "siteManageReLoad");
							} else {
								if (resCode == 102612) {
									isOpen = "0";
									Util.toastMessage(SiteInfo.this, getStringsValue(R.string.tips_site_error_jinyong));
								} else {
									if (resCode == 102613) {
										isOpen = "0";
										Util.toastMessage(SiteInfo.this,
												getStringsValue(R.string.tips_site_error_dongjie));
									} else {
										if (resCode == 102614) {
											isOpen = "0";
											Util.toastMessage(SiteInfo.this,
													getStringsValue(R.string.tips_site_error_noInfo));
										} else {
											isOpen = "0";
											Util.toastMessage(SiteInfo.this,
													getStringsValue(R.string.request_error_failed));
										}
									}
								}
							}
						} catch (JSONException e) {
							// On malformed JSON, isOpen keeps the value set before the request and
							// the toggle image is not changed.
							e.printStackTrace();
						} finally {
							Util.dismissDialog();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Util.dismissDialog();
						// On a network failure, isOpen is set to the opposite of the requested
						// value, for example "0" after an attempt to open.
						isOpen = isOnLine.equals("1") ? "0" : "1";
						Util.toastMessage(SiteInfo.this, getStringsValue(R.string.request_error_failed));
					}
				});
	}

	/**
	 * 捕捉按下事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back posts the list-reload event and finishes through goBack, and then still passes the
		// key to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 回转参数
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imageView_back: {
			goBack();
			break;
		}
		case R.id.relativeLayout_edit: {
			Intent intent = new Intent();
			intent.putExtra("foremanSitesId", foremanSitesId);
			intent.setClass(this, SiteManageAdd.class);
			startActivity(intent);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Another screen can post a String with this tag to reload this site. This path shows no
	 * progress dialog, though the callback still dismisses one.
	 */
	@Subscriber(tag = "siteInfoReLoad")
	private void updateUserWithTag(String message) {
		requestData();
	}

	/**
	 * Counts phases whose picture list is non-empty, not individual pictures; placeholder rows
	 * have null lists and are never counted.
	 */
	private int getPhasePicCount() {
		int result = 0;
		if (data == null || data.size() <= 0) {
			return result;
		}
		for (int i = 0; i < data.size(); i++) {
			ForemanSitesPhase foremanSitesPhase = data.get(i);
			if (foremanSitesPhase.getPicPathList() != null && foremanSitesPhase.getPicPathList().size() > 0) {
				result++;
			}
		}
		return result;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate, so a closed screen gets no more reload events.
		EventBus.getDefault().unregister(this);
	}

	// 返回事件
	private void goBack() {
		// Asks the site management list to refresh before this screen closes, because the toggle
		// may have changed the site's status.
		EventBus.getDefault().post("refresh", "siteManageReLoad");
		finish();
	}
}
