/*
 * Binds a list of UtopGoods to the rows of a goods-management list and sends delete,
 * on-shelf/off-shelf and edit requests for single items through HttpInterfaceImpl. getView
 * inflates or reuses a row and resets it. It then hides controls by list type (choiceType) and
 * again by each item's status, and attaches click listeners that capture the row position.
 * ItemClick_t handles row taps, delete, on-shelf and off-shelf; ItemClick switches the edit button
 * between update and save, and checks the three typed fields before doEditGoods runs. Each request
 * opens a progress dialog that its callback dismisses; on success the callback changes data and
 * calls notifyDataSetChanged. An item's selected flag is its edit mode, shared by getView,
 * ItemClick and doEditGoods.
 */
package com.belvaro.utopsp.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.config.ProjectConfig;
import com.belvaro.config.SharedPreferencesConfig;
import com.belvaro.utopsp.MySelling;
import com.belvaro.utopsp.MyWarehouse2;
import com.belvaro.utopsp.R;
import com.belvaro.utopsp.UILApplication;
import com.belvaro.utopsp.UTopWebPage;
import com.belvaro.utopsp.model.TLog;
import com.belvaro.utopsp.model.UtopGoods;
import com.belvaro.utopsp.util.ClassRegex;
import com.belvaro.utopsp.util.DoDate;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.ImageLoaderHelper;
import com.belvaro.utopsp.util.QTTRequestCallBack;
import com.belvaro.utopsp.util.TextViewUtil;
import com.belvaro.utopsp.util.Util;
import com.belvaro.utopsp.view.ScrollingTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 商品管理
 */
public class UTopSPGoodsAdapter extends QTTBaseAdapter<UtopGoods> {

	/**
	 * getView reads this to choose which controls a row shows, and the callbacks read it to choose
	 * whether context is cast to MySelling ("4") or MyWarehouse2. In getView, a value other than
	 * "1" to "4" leaves every control visible.
	 */
	private String choiceType; // 1 仓库 2草稿 3待/审核 4 在销

	/**
	 * choiceType is stored exactly as given; it is read on every bind and in every request
	 * callback.
	 */
	public UTopSPGoodsAdapter(Context context, List<UtopGoods> data, String choiceType) {
		super(context, data);
		this.choiceType = choiceType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A row is inflated and its views looked up only when there is no recycled view; the
		// ViewHolder stored as the tag lets later binds skip findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_item_goods, parent, false);
			viewHolder.linearLayout_good = (LinearLayout) convertView.findViewById(R.id.linearLayout_good);
			viewHolder.txt_shxx = (ScrollingTextView) convertView.findViewById(R.id.txt_shxx);
			viewHolder.imageView_goodsLogo = (ImageView) convertView.findViewById(R.id.imageView_shopLogo);
			viewHolder.txt_shopName = (TextView) convertView.findViewById(R.id.txt_shopName);
			viewHolder.txt_guige = (TextView) convertView.findViewById(R.id.txt_guige);
			viewHolder.txt_color = (TextView) convertView.findViewById(R.id.txt_color);
			viewHolder.txt_shzt = (TextView) convertView.findViewById(R.id.txt_shzt);
			viewHolder.edit_jg = (EditText) convertView.findViewById(R.id.edit_jg);
			viewHolder.edit_cxj = (EditText) convertView.findViewById(R.id.edit_cxj);
			viewHolder.edit_kc = (EditText) convertView.findViewById(R.id.edit_kc);
			viewHolder.btn_sc = (Button) convertView.findViewById(R.id.btn_sc);
			viewHolder.btn_sj = (Button) convertView.findViewById(R.id.btn_sj);
			viewHolder.btn_xj = (Button) convertView.findViewById(R.id.btn_xj);
			viewHolder.btn_wc = (Button) convertView.findViewById(R.id.btn_wc);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Everything is made visible first because a recycled row may still carry GONE from the
		// list type or status of the item it showed before.
		viewHolder.txt_shxx.setVisibility(View.VISIBLE);
		viewHolder.txt_shzt.setVisibility(View.VISIBLE);
		viewHolder.btn_sc.setVisibility(View.VISIBLE);
		viewHolder.btn_sj.setVisibility(View.VISIBLE);
		viewHolder.btn_xj.setVisibility(View.VISIBLE);
		viewHolder.btn_wc.setVisibility(View.VISIBLE);
		// 1 仓库 2草稿 3待/审核 4 在销
		if ("1".equals(choiceType)) {
			viewHolder.txt_shxx.setVisibility(View.GONE);
			viewHolder.txt_shzt.setVisibility(View.GONE);
			viewHolder.btn_xj.setVisibility(View.GONE);
		} else if ("2".equals(choiceType)) {
			viewHolder.txt_shxx.setVisibility(View.GONE);
			viewHolder.txt_shzt.setVisibility(View.GONE);
			viewHolder.btn_xj.setVisibility(View.GONE);
			viewHolder.btn_sc.setVisibility(View.GONE);
		} else if ("3".equals(choiceType)) {
			viewHolder.btn_xj.setVisibility(View.GONE);
		} else if ("4".equals(choiceType)) {
			viewHolder.txt_shxx.setVisibility(View.GONE);
			viewHolder.txt_shzt.setVisibility(View.GONE);
			viewHolder.btn_sj.setVisibility(View.GONE);
			viewHolder.btn_sc.setVisibility(View.GONE);
		}

		// If the item is null, nothing below is filled in; only the listeners are set, and the
		// edit button reads update.
		UtopGoods utopGoods = getItem(position);

		if (utopGoods != null) {
			// Image source order: the item's own goodsUrl, then the shop goods logo, then the
			// default drawable. Setting the default explicitly keeps a recycled row from showing
			// the previous item's picture.
			String goodsUrl = utopGoods.getGoodsUrl();
			if (!TextUtils.isEmpty(goodsUrl)) {
				ImageLoaderHelper.getInstance().displayImage(goodsUrl, viewHolder.imageView_goodsLogo);
			} else if (utopGoods.getShopGoods() != null
					&& !TextUtils.isEmpty(utopGoods.getShopGoods().getGoodsLogoUrl())) {
				ImageLoaderHelper.getInstance().displayImage(utopGoods.getShopGoods().getGoodsLogoUrl(),
						viewHolder.imageView_goodsLogo);
			} else {
				viewHolder.imageView_goodsLogo.setImageResource(R.drawable.bg_morentu_tuku_12x);
			}
			if (utopGoods.getShopGoods() != null) {
				viewHolder.txt_shopName.setText(utopGoods.getShopGoods().getGoodsName());
			}
			// Spec and colour show a prefix string followed by the value, or a "no spec"/"no
			// colour" string when the value is empty. For example, a spec of "XL" shows the spec
			// prefix text then "XL".
			viewHolder.txt_guige.setText(TextUtils.isEmpty(utopGoods.getGoodsSpecification()) ? getStringsValue(R.string.txt_evaluation_no_spec)
					: getStringsValue(R.string.txt_evaluation_spec) + utopGoods.getGoodsSpecification());
			viewHolder.txt_color.setText(TextUtils.isEmpty(utopGoods.getGoodsColor()) ? getStringsValue(R.string.txt_evaluation_no_color)
					: getStringsValue(R.string.txt_evaluation_color) + utopGoods.getGoodsColor());
			// A row in edit mode that still shows the same item keeps what was typed in it.
			if (!utopGoods.isSelected() || viewHolder.utopGoods != utopGoods) {
				// Prices go through TextViewUtil.DoMaximumChangeTwo and stock is shown as its
				// plain integer string. This refill is skipped only while the row is in edit mode
				// and still holds the same item.
				viewHolder.edit_jg.setText(TextViewUtil.DoMaximumChangeTwo(utopGoods.getGoodsPrice()));
				viewHolder.edit_cxj.setText(TextViewUtil.DoMaximumChangeTwo(utopGoods.getGoodsProPrice()));
				viewHolder.edit_kc.setText(String.valueOf(utopGoods.getGoodsCount()));
			}
			// Remembering which item this row last showed is what lets the next bind tell a redraw
			// of the same item from a reuse for another one.
			viewHolder.utopGoods = utopGoods;
			viewHolder.txt_shxx.setText(utopGoods.getGoodsReason());
			viewHolder.txt_shxx.setFocusable(true);
			// Item status overrides the list-type choices. Status "2" shows the checking text and
			// hides the reason and all four buttons. Status "3" shows the check-failed text and
			// brings back the reason, delete, on-shelf and edit, even where the list type hid
			// them. Other statuses leave the list-type choices as they are.
			if (utopGoods.getGoodsStatus().equals("2")) {
				viewHolder.txt_shzt.setText(getStringsValue(R.string.txt_authentication_checking));
				viewHolder.txt_shxx.setVisibility(View.GONE);
				viewHolder.btn_sc.setVisibility(View.GONE);
				viewHolder.btn_sj.setVisibility(View.GONE);
				viewHolder.btn_xj.setVisibility(View.GONE);
				viewHolder.btn_wc.setVisibility(View.GONE);
			} else if (utopGoods.getGoodsStatus().equals("3")) {
				viewHolder.txt_shzt.setText(getStringsValue(R.string.txt_authentication_check_failed));
				viewHolder.txt_shxx.setVisibility(View.VISIBLE);
				viewHolder.btn_sc.setVisibility(View.VISIBLE);
				viewHolder.btn_sj.setVisibility(View.VISIBLE);
				viewHolder.btn_wc.setVisibility(View.VISIBLE);
			}
			// Edit mode enables the three fields and gives them a boxed background. Otherwise the
			// background is removed and the fields are disabled, so they read as plain text.
			if (utopGoods.isSelected()) {
				viewHolder.edit_jg.setBackgroundResource(R.drawable.bg_bt_kuang);
				viewHolder.edit_jg.setEnabled(true);
				viewHolder.edit_cxj.setBackgroundResource(R.drawable.bg_bt_kuang);
				viewHolder.edit_cxj.setEnabled(true);
				viewHolder.edit_kc.setBackgroundResource(R.drawable.bg_bt_kuang);
				viewHolder.edit_kc.setEnabled(true);
			} else {
				viewHolder.edit_jg.setBackgroundResource(0);
				viewHolder.edit_jg.setEnabled(false);
				viewHolder.edit_cxj.setBackgroundResource(0);
				viewHolder.edit_cxj.setEnabled(false);
				viewHolder.edit_kc.setBackgroundResource(0);
				viewHolder.edit_kc.setEnabled(false);
			}
		}
		// New listeners are made on every bind, so a recycled view's buttons always act on the
		// position it currently shows.
		viewHolder.linearLayout_good.setOnClickListener(new ItemClick_t(position));
		viewHolder.btn_sc.setOnClickListener(new ItemClick_t(position));
		viewHolder.btn_sj.setOnClickListener(new ItemClick_t(position));
		viewHolder.btn_xj.setOnClickListener(new ItemClick_t(position));
		// The label comes from the selected flag. ItemClick later compares this label text to
		// decide between entering edit mode and saving, so the label and the flag have to agree.
		viewHolder.btn_wc.setText(getStringsValue(utopGoods != null && utopGoods.isSelected() ? R.string.txt_save : R.string.txt_update));
		viewHolder.btn_wc.setOnClickListener(new ItemClick(position, viewHolder));

		return convertView;
	}

	/**
	 * 进入商品详情
	 * 
	 * @param userGoodsList
	 */
	private void go2UtopGoodsDesc(UtopGoods userGoodsList) {
		// URL = shop host from ProjectConfig + detail path from SharedPreferencesConfig + goods
		// id. It reads getShopGoods(), so the item needs shop goods attached.
		String url = ProjectConfig.getInstence().getHostNameShop() + SharedPreferencesConfig.getWapGoodsDetailUrl(context)
				+ userGoodsList.getShopGoods().getGoodsId();
		// UTopWebPage receives the built URL and a localized title as the "url" and "title"
		// extras.
		Intent intent = new Intent();
		intent.setClass(context, UTopWebPage.class);
		intent.putExtra("url", url);
		intent.putExtra("title", getStringsValue(R.string.txt_evaluation_shop_info));
		context.startActivity(intent);
	}

	/**
	 * 删除商品
	 */
	private void doDelete(String goodsDetailId, final int position) {
		// The dialog opens before the request and is closed by the callback, in finally on success
		// and in onFailure on a network failure.
		Util.showProgressDialog(context, getStringsValue(R.string.tips_title), getStringsValue(R.string.tips_request_request));
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("goodsDetailId", goodsDetailId);
		HttpInterfaceImpl.getInstance().deleteGoods(context, bodyMap, new QTTRequestCallBack(context) {
			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				super.onSuccess(resp);
				try {
					JSONObject jsonObject = new JSONObject(resp.result);
					int resCode = jsonObject.getInt("resCode");
					// Only resCode 102321 removes the item at the captured position and shows the
					// delete-success text; any other code shows the generic failure text and
					// leaves the list unchanged.
					if (resCode == 102321) {
						if (choiceType.equals("4")) {
							Util.toastMessage((MySelling) context, getStringsValue(R.string.tips_goods_delete_success));
						} else {
							Util.toastMessage((MyWarehouse2) context, getStringsValue(R.string.tips_goods_delete_success));
						}
						data.remove(position);
						notifyDataSetChanged();
					} else {
						if (choiceType.equals("4")) {
							Util.toastMessage((MySelling) context, getStringsValue(R.string.request_error_failed));
						} else {
							Util.toastMessage((MyWarehouse2) context, getStringsValue(R.string.request_error_failed));
						}
					}
				} catch (Exception e) {
				} finally {
					// Dismissing in finally closes the dialog even when the body is not JSON or
					// lacks resCode, since those exceptions are caught above.
					Util.dismissDialog();
				}
			}

			// A network failure only closes the dialog; no message is shown and the list is
			// unchanged.
			@Override
			public void onFailure(HttpException exception, String msg) {
				Util.dismissDialog();
			}
		});
	}

	/**
	 * 上架 下架
	 */
	private void doGoods(String goodsDetailId, final int operationCode, final int position) {
		// operationCode 1 puts the item on the shelf and 2 takes it off, as passed by ItemClick_t.
		// Any other code still sends the request but opens no dialog.
		if (operationCode == 1) {
			Util.showProgressDialog(context, getStringsValue(R.string.tips_title), getStringsValue(R.string.tips_goods_theShelves));
		} else if (operationCode == 2) {
			Util.showProgressDialog(context, getStringsValue(R.string.tips_title), getStringsValue(R.string.tips_logs_goods_OffTheShelf));
		}
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("goodsDetailId", goodsDetailId);
		bodyMap.put("operationCode", String.valueOf(operationCode));
		HttpInterfaceImpl.getInstance().doGoods(context, bodyMap, new QTTRequestCallBack(context) {
			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				super.onSuccess(resp);
				try {
					JSONObject jsonObject = new JSONObject(resp.result);
					int resCode = jsonObject.getInt("resCode");
					// On resCode 102301 the item is removed from this list after a success toast.
					// No toast is shown for list type "3", though the item is still removed.
					if (resCode == 102301) {
						if (operationCode == 1) {
							if (choiceType.equals("1") || choiceType.equals("2")) {
								Util.toastMessage((MyWarehouse2) context, getStringsValue(R.string.tips_goods_theShelves_success));
							} else if (choiceType.equals("4")) {
								Util.toastMessage((MySelling) context, getStringsValue(R.string.tips_goods_theShelves_success));
							}
						} else if (operationCode == 2) {
							if (choiceType.equals("1") || choiceType.equals("2")) {
								Util.toastMessage((MyWarehouse2) context, getStringsValue(R.string.tips_logs_goods_OffTheShelf_success));
							} else if (choiceType.equals("4")) {
								Util.toastMessage((MySelling) context, getStringsValue(R.string.tips_logs_goods_OffTheShelf_success));
							}
						}
						data.remove(position);
						notifyDataSetChanged();
					} else if (resCode == 102304) {
						if (choiceType.equals("4")) {
							Util.toastMessage((MySelling) context, getStringsValue(R.string.request_error_failed));
						} else {
							Util.toastMessage((MyWarehouse2) context, getStringsValue(R.string.request_error_failed));
						}
						return;
					} else {
						if (choiceType.equals("4")) {
							Util.toastMessage((MySelling) context, getStringsValue(R.string.request_error_failed));
						} else {
							Util.toastMessage((MyWarehouse2) context, getStringsValue(R.string.request_error_failed));
						}
					}
				} catch (Exception e) {
				} finally {
					Util.dismissDialog();
				}
			}

			@Override
			public void onFailure(HttpException exception, String msg) {
				Util.dismissDialog();
			}
		});
	}

	/**
	 * 编辑商品
	 * 
	 * @param goodsDetailId
	 *            商品ID
	 * @param goodsPrice
	 *            标准售价
	 * @param goodsProPrice
	 *            促销价
	 * @param goodsCount
	 *            库存
	 */
	private void doEditGoods(String goodsDetailId, final String goodsPrice, final String goodsProPrice, final String goodsCount,
			final Button btn, final int pisition) {
		// The price, promotion price and count are sent as the trimmed strings typed by the user,
		// not as parsed numbers.
		Util.showProgressDialog(context, getStringsValue(R.string.tips_title), getStringsValue(R.string.tips_request_upload));
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("goodsDetailId", goodsDetailId);
		bodyMap.put("goodsPrice", goodsPrice);
		bodyMap.put("goodsProPrice", goodsProPrice);
		bodyMap.put("goodsCount", goodsCount);
		HttpInterfaceImpl.getInstance().doEditGoods(context, bodyMap, new QTTRequestCallBack(context) {
			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				super.onSuccess(resp);
				try {
					JSONObject jsonObject = new JSONObject(resp.result);
					int resCode = jsonObject.getInt("resCode");
					// On resCode 102311 the local item is updated by parsing the same strings, for
					// example "12.50" becomes 12.5f. The item then leaves edit mode and the button
					// goes back to update, so the redraw disables the fields and refills them from
					// the new values.
					if (resCode == 102311) {
						if (choiceType.equals("4")) {
							Util.toastMessage((MySelling) context, getStringsValue(R.string.tips_goods_update_success));
						} else {
							Util.toastMessage((MyWarehouse2) context, getStringsValue(R.string.tips_goods_update_success));
						}
						data.get(pisition).setGoodsPrice(Float.valueOf(goodsPrice));
						data.get(pisition).setGoodsProPrice(Float.valueOf(goodsProPrice));
						data.get(pisition).setGoodsCount(Integer.parseInt(goodsCount));
						data.get(pisition).setSelected(false);
						btn.setText(getStringsValue(R.string.txt_update));
						notifyDataSetChanged();
					} else {
						if (choiceType.equals("4")) {
							Util.toastMessage((MySelling) context, getStringsValue(R.string.request_error_failed));
						} else {
							Util.toastMessage((MyWarehouse2) context, getStringsValue(R.string.request_error_failed));
						}
					}
				} catch (Exception e) {
				} finally {
					Util.dismissDialog();
				}
			}

			@Override
			public void onFailure(HttpException exception, String msg) {
				Util.dismissDialog();
			}
		});
	}

	/**
	 * Caches a row's views. utopGoods is the item the row last showed; getView uses it to keep
	 * typed text while editing.
	 */
	class ViewHolder {
		LinearLayout linearLayout_good;
		ScrollingTextView txt_shxx;
		ImageView imageView_goodsLogo;
		TextView txt_shopName;
		TextView txt_guige;
		TextView txt_color;
		TextView txt_shzt;
		EditText edit_jg;
		EditText edit_cxj;
		EditText edit_kc;
		Button btn_sc;
		Button btn_sj;
		Button btn_xj;
		Button btn_wc;
		UtopGoods utopGoods;
	}

	/**
	 * One listener class serves the row body and the delete, on-shelf and off-shelf buttons; it
	 * branches on the clicked view's id. The position is fixed when the row is bound.
	 */
	class ItemClick_t implements View.OnClickListener {
		int position;

		public ItemClick_t(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			UtopGoods utopGoods = getItem(position);
			String goodsDetailId = utopGoods.getGoodsDetailId();
			switch (v.getId()) {
			case R.id.linearLayout_good:
				// Tapping the row opens the detail page only when the item is not in edit mode.
				if (utopGoods != null && !utopGoods.isSelected()) {
					go2UtopGoodsDesc(utopGoods); // 进入商品详情
				}
				break;
			case R.id.btn_sc:
				// Each action adds a TLog with a localized label, an operation code string and the
				// local time to UILApplication.logOperator before sending its request.
				UILApplication.logOperator.add(new TLog(getStringsValue(R.string.logs_goods_delete), "110", DoDate.getLocalTime()));
				doDelete(goodsDetailId, position); // 删除商品
				break;
			case R.id.btn_sj:
				UILApplication.logOperator.add(new TLog(getStringsValue(R.string.logs_goods_theShelves), "109", DoDate.getLocalTime()));
				doGoods(goodsDetailId, 1, position); // 上架
				break;
			case R.id.btn_xj:
				UILApplication.logOperator.add(new TLog(getStringsValue(R.string.logs_goods_OffTheShelf), "109", DoDate.getLocalTime()));
				doGoods(goodsDetailId, 2, position); // 下架
				break;
			}
		}
	}

	/**
	 * Keeps the row's ViewHolder so the click can read the typed fields and the current button
	 * label.
	 */
	class ItemClick implements View.OnClickListener {
		int position;
		ViewHolder viewHolder;

		public ItemClick(int position, ViewHolder viewHolder) {
			this.position = position;
			this.viewHolder = viewHolder;
		}

		@Override
		public void onClick(View v) {
			UtopGoods utopGoods = getItem(position);
			String goodsDetailId = utopGoods.getGoodsDetailId();
			switch (v.getId()) {
			case R.id.btn_wc:
				// The button's label text decides the step. On update, the item is marked selected
				// and the list redraws, which enables the fields; on save, the fields are checked
				// and sent.
				if (viewHolder.btn_wc.getText().equals(getStringsValue(R.string.txt_update))) {
					viewHolder.btn_wc.setText(getStringsValue(R.string.txt_save));
					data.get(position).setSelected(true);
					notifyDataSetChanged();
				} else if (viewHolder.btn_wc.getText().equals(getStringsValue(R.string.txt_save))) {
					UILApplication.logOperator.add(new TLog(getStringsValue(R.string.logs_goods_update), "111", DoDate.getLocalTime()));
					// 标准售卖价
					String goodsPrice = viewHolder.edit_jg.getText().toString().trim();
					// 促销价
					String goodsProPrice = viewHolder.edit_cxj.getText().toString().trim();
					// 库存
					String goodsCount = viewHolder.edit_kc.getText().toString().trim();
					// The price has to be non-empty and accepted by ClassRegex.isNumberMaxmum, and
					// then has to be above 0 and at most 1000000. For example, "0" parses to 0,
					// fails the check, shows the price tip and returns without a request.
					if (!TextUtils.isEmpty(goodsPrice) && ClassRegex.isNumberMaxmum(goodsPrice)) {
						float goodsPricef = Float.parseFloat(goodsPrice);
						if (goodsPricef <= 0 || goodsPricef > 1E06F) {
							if (choiceType.equals("4")) {
								Util.toastMessage((MySelling) context, getStringsValue(R.string.tips_goodsPrice));
							} else {
								Util.toastMessage((MyWarehouse2) context, getStringsValue(R.string.tips_goodsPrice));
							}
							return;
						}
					} else {
						if (choiceType.equals("4")) {
							Util.toastMessage((MySelling) context, getStringsValue(R.string.tips_goodsPrice));
						} else {
							Util.toastMessage((MyWarehouse2) context, getStringsValue(R.string.tips_goodsPrice));
						}
						return;
					}
					// The promotion price follows the same rules as the price, with its own tip
					// text.
					if (!TextUtils.isEmpty(goodsProPrice) && ClassRegex.isNumberMaxmum(goodsProPrice)) {
						float goodsProPricef = Float.parseFloat(goodsProPrice);
						if (goodsProPricef <= 0 || goodsProPricef > 1E06F) {
							if (choiceType.equals("4")) {
								Util.toastMessage((MySelling) context, getStringsValue(R.string.tips_goodsProPrice));
							} else {
								Util.toastMessage((MyWarehouse2) context, getStringsValue(R.string.tips_goodsProPrice));
							}
							return;
						}
					} else {
						if (choiceType.equals("4")) {
							Util.toastMessage((MySelling) context, getStringsValue(R.string.tips_goodsProPrice));
						} else {
							Util.toastMessage((MyWarehouse2) context, getStringsValue(R.string.tips_goodsProPrice));
						}
						return;
					}
					// The promotion price may equal the price but not exceed it. For example,
					// price 10 with promotion 10 passes, while promotion 12 is rejected.
					if (Float.parseFloat(goodsProPrice) > Float.parseFloat(goodsPrice)) {
						if (choiceType.equals("4")) {
							Util.toastMessage((MySelling) context, getStringsValue(R.string.tips_goodsPrice_goodsProPrice));
						} else {
							Util.toastMessage((MyWarehouse2) context, getStringsValue(R.string.tips_goodsPrice_goodsProPrice));
						}
						return;
					}
					// Stock has to pass ClassRegex.IsIntNumber and lie between 0 and 1000000
					// inclusive, so zero stock is accepted where a zero price is not. Only after
					// all four checks pass does doEditGoods run.
					if (ClassRegex.IsIntNumber(goodsCount)) {
						float goodsCountf = Float.parseFloat(goodsCount);
						if (goodsCountf < 0 || goodsCountf > 1E06F) {
							if (choiceType.equals("4")) {
								Util.toastMessage((MySelling) context, getStringsValue(R.string.tips_goodsCount));
							} else {
								Util.toastMessage((MyWarehouse2) context, getStringsValue(R.string.tips_goodsCount));
							}
							return;
						}
					} else {
						if (choiceType.equals("4")) {
							Util.toastMessage((MySelling) context, getStringsValue(R.string.tips_goodsCount));
						} else {
							Util.toastMessage((MyWarehouse2) context, getStringsValue(R.string.tips_goodsCount));
						}
						return;
					}
					// 编辑
					doEditGoods(goodsDetailId, goodsPrice, goodsProPrice, goodsCount, viewHolder.btn_wc, position);
				}
				break;
			}
		}
	}
}
