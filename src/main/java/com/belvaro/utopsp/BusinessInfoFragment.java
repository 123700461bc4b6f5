/*
 * Shows the signed-in worker's business profile and lets them turn booking on or off. onCreateView
 * calls findView, which binds the views, shows one of three role-specific sections and restores
 * the booking switch from saved preferences. It then calls initData, which fetches the profile
 * from the server, stores it in the public fields and fills the views for the same role. The
 * booking switch sends the new state to the server through openOrClosedBookSP and saves it locally
 * only when the server accepts it. toBusinessEdit forwards the stored fields to a role-specific
 * edit screen, and initViewData redraws the views from those fields without a network call.
 */
package com.belvaro.utopsp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.config.AppRoles;
import com.belvaro.config.ProjectConfig;
import com.belvaro.config.SharedPreferencesConfig;
import com.belvaro.utopsp.model.TLog;
import com.belvaro.utopsp.util.DoDate;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.QTTRequestCallBack;
import com.belvaro.utopsp.util.Util;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each view click from the edit, bank-card, service-phone and certification rows is sent to
 * onClick below.
 */
public class BusinessInfoFragment extends Fragment implements View.OnClickListener {
	private View mBaseView;
	private TextView txt_bjqj_s;
	private TextView txt_grjj_s;
	private TextView txt_grjj_f;
	private TextView txt_tdcy;

	private LinearLayout linearLayout_designer;
	private LinearLayout linearLayout_foreman;
	private TextView txt_tsfw_f;
	private LinearLayout linearLayout_supervisor;
	private TextView txt_tsfw_s;

	/**
	 * Set from getActivity() in onCreateView and used for resources, toasts, preferences and
	 * starting the dialer; it is only valid while the fragment is attached.
	 */
	private Activity mContext;
	/**
	 * 业务特色
	 */
	private TextView txt_tsfw;

	/**
	 * 个人荣誉
	 */
	private TextView txt_grry;

	/**
	 * 从业经验
	 */
	private TextView txt_cyjy;

	/**
	 * 详细地址
	 */
	private TextView txt_xxdz;

	/**
	 * 报价区间
	 */
	private TextView txt_bjqj;

	/**
	 * 施工风格
	 */
	private TextView txt_scfg;

	/**
	 * 设计空间
	 */
	private TextView txt_sckj;

	/**
	 * 个人简介
	 */
	private TextView txt_grjj;

	/**
	 * 昵称
	 */
	private TextView txt_name;

	/**
	 * 拨打客服电话
	 */
	private RelativeLayout relativeLayout_ddh;

	/**
	 * 认证管理
	 */
	private RelativeLayout relativeLayoutRZGL;

	/**
	 * 预约说明
	 */
	private TextView txt_yyts;

	/**
	 * Its checked state maps to isOrder "1" and unchecked to "2", both in isYY and in the click
	 * listener.
	 */
	public ToggleButton mTogBtn;

	private SwipeRefreshLayout swipeRefreshLayout;

	/**
	 * These public fields hold the last profile read in initData and are the only source for
	 * toBusinessEdit and initViewData. A field the current role's branch never reads stays null,
	 * or 0 for the counts.
	 */
	public String nickName;
	public String workExperienceName;
	public String specialtyIds;
	public String specialtyNames;
	public String spaceIds;
	public String spaceNames;
	public String featuresIds;
	public String featuresNames;
	public String personalHonor;
	public int waterElectrianNum;
	public int bricklayerNum;
	public int carpenterNum;
	public int painterNum;
	public int otherNum;
	public String userInfo;

	public String provinceCode;
	public String cityCode;
	public String areaCode;
	public String provinceName;
	public String cityName;
	public String areaName;
	public String priceMin;
	public String priceMax;
	/**
	 * Defaults to "2", the unchecked value; isYY overwrites it from preferences before the user
	 * can touch the switch.
	 */
	public String isOrder = "2";
	private String roleId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		// Inflated with a null parent, so the root's layout parameters from the XML are not
		// applied against the container.
		mBaseView = inflater.inflate(R.layout.layout_fragment_business,
				null);
		// findView must run before initData, because the response callback writes into the bound
		// views and branches on roleId, which findView reads.
		findView();
		initData();
		return mBaseView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	private void findView() {
		((TextView) mBaseView.findViewById(R.id.txt_title))
				.setText(mContext.getResources().getString(R.string.title_business_fragment));
		mBaseView.findViewById(R.id.relativeLayoutYWXX).setOnClickListener(
				this);
		mBaseView.findViewById(R.id.relativeLayoutYHK).setOnClickListener(this);

		// 预约说明
		txt_yyts = (TextView) mBaseView.findViewById(R.id.txt_yyts);

		// 预约的开关
		mTogBtn = (ToggleButton) mBaseView.findViewById(R.id.mTogBtn);
		// A ToggleButton flips its checked state before the click listener runs, so isChecked()
		// here already shows the state the user asked for.
		mTogBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mTogBtn.isChecked()) {
					isOrder = "1";
					openOrClosedBookSP(isOrder);
				} else {
					isOrder = "2";
					openOrClosedBookSP(isOrder);
				}
			}
		});

		swipeRefreshLayout = (SwipeRefreshLayout) mBaseView
				.findViewById(R.id.swipe_container);
		// Takes four colours for the spinning indicator, with two green entries around two
		// transparent ones.
		swipeRefreshLayout.setColorScheme(android.R.color.holo_green_light,
				android.R.color.transparent, android.R.color.transparent,
				android.R.color.holo_green_light);
		// A pull-to-refresh repeats the same request as the first load; the callback's finally
		// block and onFailure both stop the spinner.
		swipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						initData();
					}
				});

		relativeLayout_ddh = (RelativeLayout) mBaseView
				.findViewById(R.id.relativeLayout_ddh);
		relativeLayout_ddh.setOnClickListener(this);

		relativeLayoutRZGL = (RelativeLayout) mBaseView
				.findViewById(R.id.relativeLayoutRZGL);
		relativeLayoutRZGL.setOnClickListener(this);

		txt_name = (TextView) mBaseView.findViewById(R.id.txt_name);
		txt_cyjy = (TextView) mBaseView.findViewById(R.id.txt_cyjy);
		txt_xxdz = (TextView) mBaseView.findViewById(R.id.txt_xxdz);

		linearLayout_designer = (LinearLayout) mBaseView
				.findViewById(R.id.linearLayout_designer);
		txt_scfg = (TextView) mBaseView.findViewById(R.id.txt_scfg);
		txt_sckj = (TextView) mBaseView.findViewById(R.id.txt_sckj);
		txt_tsfw = (TextView) mBaseView.findViewById(R.id.txt_tsfw);
		txt_bjqj = (TextView) mBaseView.findViewById(R.id.txt_bjqj);
		txt_grjj = (TextView) mBaseView.findViewById(R.id.txt_xxjj);
		txt_grry = (TextView) mBaseView.findViewById(R.id.txt_grry);

		linearLayout_foreman = (LinearLayout) mBaseView
				.findViewById(R.id.linearLayout_foreman);
		txt_tsfw_f = (TextView) mBaseView.findViewById(R.id.txt_tsfw_f);
		txt_tdcy = (TextView) mBaseView.findViewById(R.id.txt_tdcy);
		txt_grjj_f = (TextView) mBaseView.findViewById(R.id.txt_grjj);

		linearLayout_supervisor = (LinearLayout) mBaseView
				.findViewById(R.id.linearLayout_supervisor);
		txt_tsfw_s = (TextView) mBaseView.findViewById(R.id.txt_tsfw_s);
		txt_bjqj_s = (TextView) mBaseView.findViewById(R.id.txt_bjqj_s);
		txt_grjj_s = (TextView) mBaseView.findViewById(R.id.txt_grjj_s);
		
		// The preference is read without a null check, so a user-info entry with a roleId is
		// expected to exist before this screen opens.
		roleId = SharedPreferencesConfig.getSharedPreferencesValue(mContext, "userInfo", "roleId");
		// roleId is read once per view creation and used later by initData, toBusinessEdit and
		// initViewData. Values other than R_DESIGNER_TYPE, R_FOREMAN_TYPE and R_SUPERVISOR_TYPE
		// leave the layout's default visibility.
		if(roleId.equals(AppRoles.R_DESIGNER_TYPE)){
			linearLayout_designer.setVisibility(View.VISIBLE);
			linearLayout_foreman.setVisibility(View.GONE);
			linearLayout_supervisor.setVisibility(View.GONE);
			relativeLayout_ddh.setVisibility(View.GONE);
		}else if(roleId.equals(AppRoles.R_FOREMAN_TYPE)){
			linearLayout_designer.setVisibility(View.GONE);
			linearLayout_foreman.setVisibility(View.VISIBLE);
			linearLayout_supervisor.setVisibility(View.GONE);
			relativeLayout_ddh.setVisibility(View.VISIBLE);
		}else if(roleId.equals(AppRoles.R_SUPERVISOR_TYPE)){
			linearLayout_designer.setVisibility(View.GONE);
			linearLayout_foreman.setVisibility(View.GONE);
			linearLayout_supervisor.setVisibility(View.VISIBLE);
			relativeLayout_ddh.setVisibility(View.GONE);
		}

		// Runs on every view creation, so the switch shows the last value saved on this device,
		// not a value from the server.
		isYY();
	}

	/**
	 * 加载数据
	 */
	private void initData() {
		// The request result goes only to this callback; the fields and views change only inside
		// onSuccess.
		HttpInterfaceImpl.getInstance().queryBusinessInfoSP(getActivity(),
				new QTTRequestCallBack(mContext) {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						try {
							JSONObject jObject = new JSONObject(
									responseInfo.result);
							int resCode = jObject.getInt("resCode");
							// Only resCode 10841 carries profile data; any other code skips all
							// updates, and the finally block still ends the refresh and closes the
							// dialog.
							if (resCode == 10841) {
								nickName = jObject.getString("nickName");
								// An empty nick name only raises a toast; parsing goes on and the
								// name view shows "未填写".
								if (TextUtils.isEmpty(nickName)) {
									Util.toastMessage(
											mContext,
											mContext.getResources()
													.getString(
															R.string.tips_businessInfo_error_request_failed));
								}
								// JSONObject.getString throws JSONException when a key is missing,
								// so one absent key stops parsing there, leaving earlier fields
								// and views updated and later ones unchanged.
								workExperienceName = jObject
										.getString("workExperienceName");

								provinceCode = jObject
										.getString("provinceCode");
								cityCode = jObject.getString("cityCode");
								areaCode = jObject.getString("areaCode");

								provinceName = jObject
										.getString("provinceName");
								cityName = jObject.getString("cityName");
								areaName = jObject.getString("areaName");
							
								userInfo = jObject.getString("userInfo");

								txt_name.setText(TextUtils.isEmpty(nickName) ? "未填写"
										: nickName);
								txt_cyjy.setText(TextUtils
										.isEmpty(workExperienceName) ? mContext
										.getResources()
										.getString(
												R.string.tips_businessInfo_error_failed)
										: workExperienceName);

								// The address is the three names joined without separators, so it
								// falls back to the error text only when all three are empty; for
								// example "A" + "" + "" shows "A".
								txt_xxdz.setText(TextUtils
										.isEmpty(provinceName + cityName
												+ areaName) ? mContext
										.getResources()
										.getString(
												R.string.tips_businessInfo_error_failed)
										: provinceName + cityName + areaName);
								
								// The plain else branch below handles the supervisor and also any
								// roleId that is neither designer nor foreman, although findView
								// changes no visibility for such roles.
								if (roleId.equals(AppRoles.R_DESIGNER_TYPE)) {
									priceMin = jObject.getString("priceMin") != null ? jObject
											.getString("priceMin") : "";
									priceMax = jObject.getString("priceMax") != null ? jObject
											.getString("priceMax") : "";

									specialtyIds = jObject
											.getString("specialtyIds") != null ? jObject
											.getString("specialtyIds") : "";
									spaceIds = jObject.getString("spaceIds") != null ? jObject
											.getString("spaceIds") : "";
									featuresIds = jObject
											.getString("featuresIds") != null ? jObject
											.getString("featuresIds") : "";

									// Each assignment stores the value in its field and passes it
									// to setText in one expression, so toBusinessEdit later sends
									// the same text that is shown.
									txt_scfg.setText(specialtyNames = jObject
											.getString("specialtyNames") != null ? jObject
											.getString("specialtyNames") : "");
									txt_sckj.setText(spaceNames = jObject
											.getString("spaceNames") != null ? jObject
											.getString("spaceNames") : "");
									txt_tsfw.setText(featuresNames = jObject
											.getString("featuresNames") != null ? jObject
											.getString("featuresNames") : "");
									
									// The range appears only when both ends are present, for
									// example "100" and "300" give getUnitYuan("100-300");
									// otherwise the view keeps its earlier text.
									if (!TextUtils.isEmpty(priceMin)
											&& !TextUtils.isEmpty(priceMax)) {
										txt_bjqj.setText(ProjectConfig
												.getUnitYuan(priceMin + "-"
														+ priceMax));
									}
									txt_grjj.setText(TextUtils
											.isEmpty(userInfo) ? mContext
											.getResources()
											.getString(
													R.string.tips_businessInfo_error_failed)
											: userInfo);
									txt_grry.setText(personalHonor = jObject
											.getString("personalHonor") != null ? jObject
											.getString("personalHonor") : "");
								} else if (roleId.equals(AppRoles.R_FOREMAN_TYPE)) { //工长
									// getInt throws JSONException if a count is missing or not
									// numeric, which ends the foreman branch before any foreman
									// view is updated.
									waterElectrianNum = jObject
											.getInt("waterElectrianNum");
									bricklayerNum = jObject
											.getInt("bricklayerNum");
									carpenterNum = jObject
											.getInt("carpenterNum");
									painterNum = jObject.getInt("painterNum");
									otherNum = jObject.getInt("otherNum");

									featuresIds = jObject
											.getString("featuresIds") != null ? jObject
											.getString("featuresIds") : "";
									txt_tsfw_f
											.setText(featuresNames = jObject
													.getString("featuresNames") != null ? jObject
													.getString("featuresNames")
													: "");

									// The five counts fill the foreman_tdcy format in a fixed
									// order: water-electrician, bricklayer, carpenter, painter,
									// other.
									txt_tdcy.setText(new String().format(
											mContext.getResources().getString(R.string.foreman_tdcy),
											waterElectrianNum, bricklayerNum,
											carpenterNum, painterNum, otherNum));

									txt_grjj_f
											.setText(TextUtils
													.isEmpty(userInfo) ? mContext
													.getResources()
													.getString(
															R.string.tips_businessInfo_error_failed)
													: userInfo);
								} else {//监理
									priceMin = jObject.getString("priceMin") != null ? jObject
											.getString("priceMin") : "";
									priceMax = jObject.getString("priceMax") != null ? jObject
											.getString("priceMax") : "";

									featuresIds = jObject
											.getString("featuresIds") != null ? jObject
											.getString("featuresIds") : "";
									txt_tsfw_s
											.setText(featuresNames = jObject
													.getString("featuresNames") != null ? jObject
													.getString("featuresNames")
													: "");

									if (!TextUtils.isEmpty(priceMin)
											&& !TextUtils.isEmpty(priceMax)) {
										txt_bjqj_s.setText(ProjectConfig
												.getUnitYuan(priceMin + "-"
														+ priceMax));
									}
									txt_grjj_s
											.setText(TextUtils
													.isEmpty(userInfo) ? mContext
													.getResources()
													.getString(
															R.string.tips_businessInfo_error_failed)
													: userInfo);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							// Runs on success, on a non-10841 code and after a JSONException, so
							// the spinner and dialog never stay open after a reply.
							if (swipeRefreshLayout != null) {
								swipeRefreshLayout.setRefreshing(false);
							}
							Util.dismissDialog();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A network failure leaves every field and view as it was and shows no
						// message.
						Util.dismissDialog();
						if (swipeRefreshLayout != null) {
							swipeRefreshLayout.setRefreshing(false);
						}
					}
				});
	}

	/**
	 * 校验是否开启或者关闭预约
	 */
	private void isYY() {
		// An empty stored value is treated as off ("2") and written back, so later reads find a
		// value; any value other than "1" shows the switch unchecked.
		isOrder = SharedPreferencesConfig.getUserOrder(mContext);
		if (TextUtils.isEmpty(isOrder)) {
			isOrder = "2";
			txt_yyts.setText("开启预约,用户才能找到你!");
			mTogBtn.setChecked(false);
			SharedPreferencesConfig.saveUserOrder(mContext, isOrder);
		} else {
			if ("1".equals(isOrder)) {
				txt_yyts.setText("关闭后，将暂停接受业务!");
				mTogBtn.setChecked(true);
			} else {
				txt_yyts.setText("开启预约,用户才能找到你!");
				mTogBtn.setChecked(false);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relativeLayoutYWXX:
			toBusinessEdit();
			break;
		case R.id.relativeLayoutYHK:
			toBankCards();
			break;
		case R.id.relativeLayout_ddh:
			// The service number comes from preferences; if it is empty, tapping the row does
			// nothing.
			String fbPhoneNumber = SharedPreferencesConfig
					.getKFNumber(mContext);
			if (!TextUtils.isEmpty(fbPhoneNumber)) {
				Intent intent = new Intent();
				// ACTION_DIAL opens the dialer with the number filled in and does not place the
				// call itself.
				intent.setAction(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + fbPhoneNumber));
				mContext.startActivity(intent);
			}
			break;
		case R.id.relativeLayoutRZGL:
			Intent intentRZGL = new Intent();
			intentRZGL.setClass(mContext, BusinessInfoRZGL.class);
			// Started from the fragment with no result expected, unlike toBusinessEdit.
			startActivity(intentRZGL);
			break;
		default:
			break;
		}

	}

	/**
	 * 跳转业务信息编辑页面
	 */
	private void toBusinessEdit() {
		Intent intent = new Intent();
		// Extras are sent for all roles, so the edit screen receives null or 0 for whatever the
		// current role's branch in initData did not read.
		intent.putExtra("nickName", nickName);
		intent.putExtra("workExperienceName", workExperienceName);
		intent.putExtra("specialtyIds", specialtyIds);
		intent.putExtra("specialtyNames", specialtyNames);
		intent.putExtra("spaceIds", spaceIds);
		intent.putExtra("spaceNames", spaceNames);
		intent.putExtra("featuresIds", featuresIds);
		intent.putExtra("featuresNames", featuresNames);
		intent.putExtra("personalHonor", personalHonor);
		intent.putExtra("waterElectrianNum", waterElectrianNum);
		intent.putExtra("bricklayerNum", bricklayerNum);
		intent.putExtra("carpenterNum", carpenterNum);
		intent.putExtra("painterNum", painterNum);
		intent.putExtra("otherNum", otherNum);
		intent.putExtra("userInfo", userInfo);
		intent.putExtra("provinceCode", provinceCode);
		intent.putExtra("cityCode", cityCode);
		intent.putExtra("areaCode", areaCode);
		intent.putExtra("provinceName", provinceName);
		intent.putExtra("cityName", cityName);
		intent.putExtra("areaName", areaName);
		intent.putExtra("priceMin", priceMin);
		intent.putExtra("priceMax", priceMax);
		// This role check matches initData, so any unknown roleId opens the supervisor editor.
		if (roleId.equals(AppRoles.R_DESIGNER_TYPE)) { //设计师
			intent.setClass(getActivity(), BusinessInfo.class);
		} else if (roleId.equals(AppRoles.R_FOREMAN_TYPE)) { //工长
			intent.setClass(getActivity(), BusinessInfoForeman.class);
		} else { //监理
			intent.setClass(getActivity(), BusinessInfoSupervisor.class);
		}
		// Started from the hosting activity, so request code FLAG_BUSINESSINGINFO is delivered to
		// that activity's onActivityResult, not to this fragment. Fields the current role never
		// fetched are sent as null or 0.
		getActivity().startActivityForResult(intent, MainActivity.FLAG_BUSINESSINGINFO);
	}

	/**
	 * 跳转银行卡页面
	 */
	private void toBankCards() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), BankCards.class);
		startActivity(intent);
	}

	/**
	 * 更改 设计师接单开关
	 * 
	 * @param oldIsOrder
	 */
	private void openOrClosedBookSP(final String oldIsOrder) {
		// The dialog opened here is closed either in the callback's finally block or in onFailure.
		Util.showProgressDialog(
				getActivity(),
				mContext.getResources().getString(R.string.tips_title),
				mContext.getResources().getString(R.string.tips_request_upload));
		// The parameter holds the state being requested, which the toggle listener has just stored
		// in isOrder too.
		HttpInterfaceImpl.getInstance().openOrClosedBookSP(mContext, oldIsOrder,
				new QTTRequestCallBack(mContext) {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						try {
							JSONObject jObject = new JSONObject(
									responseInfo.result);
							int resCode = jObject.getInt("resCode");
							// 10791 means the server accepted the change; only then is isOrder
							// written to preferences, so the saved value tracks confirmed server
							// state.
							if (resCode == 10791) { //成功
								if(oldIsOrder.equals("1")){ //修改开始
									// The operation log gets the tips_jsyy entry with code "132"
									// when booking is turned on; the else branch logs tips_jjyy
									// with "133" when it is turned off.
									UILApplication.logOperator.add(new TLog(mContext
											.getResources().getString(
													R.string.tips_jsyy),
													"132", DoDate
															.getLocalTime()));
									SharedPreferencesConfig.saveUserOrder(
											mContext, isOrder);
									txt_yyts.setText(mContext.getResources()
											.getString(R.string.tips_yy_close));
								}else{ //改修停止
									UILApplication.logOperator.add(new TLog(mContext
											.getResources().getString(
													R.string.tips_jjyy),
													"133", DoDate
															.getLocalTime()));
									SharedPreferencesConfig.saveUserOrder(
											mContext, isOrder);
									txt_yyts.setText(mContext.getResources()
											.getString(R.string.tips_yy_open));
								}
								
							} else if (resCode == 10793) { //服务端修改失败
								// Any rejected code forces the switch and isOrder to off, even
								// when the user was turning booking off, and the saved preference
								// is not changed.
								isOrder = "2";
								mTogBtn.setChecked(false);
								Util.toastMessage(
										mContext,
										mContext.getResources()
												.getString(
														R.string.tips_update_failed_businessInfo));
							} else {
								isOrder = "2";
								mTogBtn.setChecked(false);
								Util.toastMessage(
										mContext,
										mContext.getResources().getString(
												R.string.request_error_failed));
							}
						} catch (JSONException e) {
							// A reply that is not valid JSON unchecks the switch but leaves
							// isOrder at the requested value.
							mTogBtn.setChecked(false);
							e.printStackTrace();
						} finally {
							Util.dismissDialog();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On a network failure the switch keeps the position the user set, while
						// isOrder keeps the requested value and the saved preference keeps the old
						// one.
						Util.dismissDialog();
						Util.toastMessage(
								mContext,
								mContext.getResources().getString(
										R.string.request_error_failed));
					}
				});
	}

	/**
	 * Redraws every view from the public fields without a request. It calls length() on nickName
	 * and workExperienceName, so both must be non-null: either initData has succeeded once or a
	 * caller has set them.
	 */
	public void initViewData() {
		txt_name
				.setText(nickName.length() == 0 ? mContext
						.getResources()
						.getString(
								R.string.tips_businessInfo_error_failed) : nickName);
		txt_cyjy.setText(workExperienceName.length() == 0 ? mContext
				.getResources().getString(
						R.string.tips_businessInfo_error_failed) : workExperienceName);
		// Java string joining turns a null name into "null", so this fallback text appears only
		// when all three names are empty strings.
		txt_xxdz.setText((provinceName + cityName + areaName).length() == 0 ? mContext
				.getResources().getString(
						R.string.tips_businessInfo_error_failed)
				: (provinceName + cityName + areaName));
		
		// Same role split as initData, but the stored strings are shown as they are, with no
		// empty-text fallback except for userInfo.
		if (roleId.equals(AppRoles.R_DESIGNER_TYPE)) {
			txt_scfg.setText(specialtyNames);
			txt_sckj.setText(spaceNames);
			txt_tsfw.setText(featuresNames);
			if (!TextUtils.isEmpty(priceMin) && !TextUtils.isEmpty(priceMax)) {
				txt_bjqj.setText(ProjectConfig.getUnitYuan(priceMin + "-"
						+ priceMax));
			}
			txt_grjj.setText(TextUtils.isEmpty(userInfo) ? mContext
					.getResources().getString(
							R.string.tips_businessInfo_error_failed)
					: userInfo);

			txt_grry.setText(personalHonor);
		} else if (roleId.equals(AppRoles.R_FOREMAN_TYPE)) {
			txt_tsfw_f
					.setText(featuresNames);

			// Uses the fragment's getString, so it works only while the fragment is attached, like
			// the rest of this method.
			txt_tdcy.setText(new String().format(
					getString(R.string.foreman_tdcy), waterElectrianNum,
					bricklayerNum, carpenterNum, painterNum, otherNum));

			txt_grjj_f.setText(TextUtils.isEmpty(userInfo) ? mContext
					.getResources().getString(
							R.string.tips_businessInfo_error_failed)
					: userInfo);
		} else {
			txt_tsfw_s
					.setText(featuresNames);
			if (!TextUtils.isEmpty(priceMin)
					&& !TextUtils.isEmpty(priceMax)) {
				txt_bjqj_s.setText(ProjectConfig
						.getUnitYuan(priceMin + "-"
								+ priceMax));
			}
			txt_grjj_s
					.setText(TextUtils
							.isEmpty(userInfo) ? mContext
							.getResources()
							.getString(
									R.string.tips_businessInfo_error_failed)
							: userInfo);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// 页面统计
		MobclickAgent.onPageStart("MainScreen");
	}

	@Override
	public void onPause() {
		super.onPause();
		// 页面统计
		MobclickAgent.onPageEnd("MainScreen");
	}
}
