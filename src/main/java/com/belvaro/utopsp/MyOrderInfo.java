/*
 * Shows one service order and lets the provider act on it. onCreate keeps only the code and state
 * of the order passed in the intent. initData then fetches the full order from the server, and
 * initValues fills the header, the phase grid and the action panels from it. Each action button
 * sends a request whose reply carries a new state id and name. These are written into the held
 * order, initValues redraws, and isEdit is set so that toBack hands the new state back to the
 * caller. Every request opens a shared progress dialog, and both the success and failure paths
 * close it.
 */
package com.belvaro.utopsp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.config.TState;
import com.belvaro.utopsp.adapter.OrderPhaseAdapter;
import com.belvaro.utopsp.model.OrderPhase;
import com.belvaro.utopsp.model.TLog;
import com.belvaro.utopsp.model.UTopSPOrder;
import com.belvaro.utopsp.util.DoDate;
import com.belvaro.utopsp.util.DoFile;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.QTTRequestCallBack;
import com.belvaro.utopsp.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderInfo extends BaseActivity implements View.OnClickListener {

    private ImageView ivPeople;
    /**
     * Header texts that initValues fills from the server order: customer name, community, order
     * code, creation time and total fee.
     */
    private TextView txt_userName, txt_villageName, txt_ddbh, txt_date, txt_totalFee;
    private GridView gridView_state;
    /**
     * 一级标题
     */
    private TextView _txt_title;
    private Button btn_call;
    private List<ImageView> clientImgs = new ArrayList<ImageView>();
    /**
     * 订单状态
     */
    private OrderPhaseAdapter mAdapter;
    /**
     * Backing list of the phase grid. initValues replaces it with a new list on every call, so
     * redraws after actions do not stack phases from earlier calls.
     */
    private ArrayList<OrderPhase> orderPhases = null;
    /**
     * Action panels that initValues shows or hides by order state. At most kssg, sqfk, or the tk
     * and tkinfo pair is visible at one time.
     */
    private RelativeLayout relativeLayout_tk, relativeLayout_kssg, relativeLayout_sqfk, relativeLayout_tkinfo;
    /**
     * nowPhrase starts at 1 and is replaced by the server order's value before the phase adapter
     * is built. orderState is only set from the intent order.
     */
    private int orderState, nowPhrase = 1;
    /**
     * Link-like texts, each opening another screen with the current order code.
     */
    private TextView txt_ckzd, txt_ht, txt_lsss;
    private TextView txt_phaseState;
    private TextView txt_phaseName;
    private TextView txt_phaseFee;
    /**
     * Order being shown. It starts as the intent copy, is replaced by the parsed server response,
     * and is later changed in place by the action replies.
     */
    private UTopSPOrder uTopSPOrder;
    /**
     * Code used for the initial fetch. When it is null or empty, initData sends no request.
     */
    private String orderCode;
    /**
     * Set once an action succeeds or a child screen returns RESULT_OK. toBack uses it to decide
     * whether to return the changed state.
     */
    private boolean isEdit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_item_order_info);

        // Appends a viewing entry to the application-wide operation log every time this screen is
        // created.
        UILApplication.logOperator.add(new TLog(getStringsValue(R.string.logs_see_order_info), "137", DoDate.getLocalTime()));

        // Only the code and state are taken from the passed order; the rest is reloaded from the
        // server. Without this extra, orderCode stays null and initData requests nothing.
        uTopSPOrder = (UTopSPOrder) getIntent().getSerializableExtra("uTopSPOrder");
        if (uTopSPOrder != null) {
            orderCode = uTopSPOrder.getOrderCode();
            orderState = uTopSPOrder.getOrderState();
        }

        // initView must run before initData, because the response handler writes to the views that
        // initView looks up.
        initView();
        initData();
        // Registers the activity with the application-wide activity list.
        UILApplication.getInstance().addActivity(this);
    }


    /**
     * Procedure:initView<br>
     * Purpose:初始化页面布局<br>
     */
    public void initView() {
        _txt_title = (TextView) findViewById(R.id.txt_title);
        _txt_title.setText(getStringsValue(R.string.title_order_info));
        findViewById(R.id.imageView_back).setOnClickListener(this);
        this.ivPeople = (ImageView) findViewById(R.id.ivPeople);
        txt_userName = (TextView) findViewById(R.id.txt_userName);
        txt_villageName = (TextView) findViewById(R.id.txt_villageName);
        txt_ddbh = (TextView) findViewById(R.id.txt_ddbh);
        txt_date = (TextView) findViewById(R.id.txt_date);
        txt_totalFee = (TextView) findViewById(R.id.txt_totalFee);
        txt_phaseName = (TextView) findViewById(R.id.txt_phaseName);
        txt_phaseState = (TextView) findViewById(R.id.txt_phaseState);
        txt_phaseFee = (TextView) findViewById(R.id.txt_phaseFee);
        // The four action buttons share this activity as their listener. onClick tells them apart
        // by view id.
        findViewById(R.id.btn_tytk).setOnClickListener(this);
        findViewById(R.id.btn_jjtk).setOnClickListener(this);
        findViewById(R.id.btn_kssg).setOnClickListener(this);
        findViewById(R.id.btn_sqfk).setOnClickListener(this);

        btn_call = (Button) findViewById(R.id.btn_call);
        btn_call.setOnClickListener(this);

        txt_ht = (TextView) findViewById(R.id.txt_ht);
        txt_ht.setOnClickListener(this);
        txt_ckzd = (TextView) findViewById(R.id.txt_ckzd);
        txt_ckzd.setOnClickListener(this);
        txt_lsss = (TextView) findViewById(R.id.txt_lsss);
        txt_lsss.setOnClickListener(this);

        relativeLayout_tk = (RelativeLayout) findViewById(R.id.relativeLayout_tk);
        relativeLayout_kssg = (RelativeLayout) findViewById(R.id.relativeLayout_kssg);
        relativeLayout_sqfk = (RelativeLayout) findViewById(R.id.relativeLayout_sqfk);
        relativeLayout_tkinfo = (RelativeLayout) findViewById(R.id.relativeLayout_tkinfo);
        gridView_state = (GridView) findViewById(R.id.gridView_state);

    }

    /**
     * Procedure:initData<br>
     * Purpose:初始化数据<br>
     */
    private void initData() {
        // TextUtils.isEmpty treats both null and "" as empty, so either one skips the request and
        // leaves the layout's default texts on screen.
        if (!TextUtils.isEmpty(orderCode)) {
            Util.showProgressDialog(context, getStringsValue(R.string.tips_title), getStringsValue(R.string.tips_request_request));
            HttpInterfaceImpl.getInstance().queryOrderInfoSP(context, orderCode, new QTTRequestCallBack(context) {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    super.onSuccess(responseInfo);
                    try {
                        // A parse failure, or any exception thrown inside initValues, is logged
                        // and shown as a failure toast. The finally block still closes the
                        // progress dialog.
                        uTopSPOrder = new Gson().fromJson(responseInfo.result, UTopSPOrder.class);
                        // A response that parses to null leaves the screen unfilled, but the
                        // finally block still closes the dialog.
                        if (uTopSPOrder != null) {
                            initValues();
                        }
                    } catch (Exception ex) {
                        Log.i("----tag----", ex.toString());
                        Util.toastMessage(MyOrderInfo.this, getStringsValue(R.string.request_error_failed));
                    } finally {
                        Util.dismissDialog();
                    }
                }

                @Override
                public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
                    // On network failure the held order stays as the intent copy, and the screen
                    // keeps its layout defaults.
                    Util.dismissDialog();
                    Util.toastMessage(MyOrderInfo.this, getStringsValue(R.string.request_error_failed));
                }
            });
        }
    }

    /**
     * Rebuilds the screen from uTopSPOrder. It runs after the first fetch and again after every
     * successful action, so it sets each view it touches on every call rather than relying on
     * earlier values.
     */
    private void initValues() {
        if (uTopSPOrder != null) {
            nowPhrase = uTopSPOrder.getNowPhrase();
            // A new list and adapter are made on every call. The adapter receives nowPhrase when
            // it is constructed, so keeping the old adapter would keep the old phase.
            orderPhases = new ArrayList<OrderPhase>();
            mAdapter = new OrderPhaseAdapter(context, orderPhases, nowPhrase);
            gridView_state.setAdapter(mAdapter);
            // The empty view is shown while the phase list has no items, which includes the moment
            // before phases are added below.
            gridView_state.setEmptyView(new EmptyView(context).contentView);

            String logoString = uTopSPOrder.getOrderInfoUserInfo().getUserInfoLogo();
            if (!TextUtils.isEmpty(logoString)) {
                // The logo arrives as base64 text. Decoding errors are swallowed, and the image
                // view then keeps whatever the layout gave it.
                try {
                    Bitmap bm = DoFile.base64ToBitmap(logoString);
                    if (bm != null) {
                        // Only a successfully decoded bitmap is cropped round and shown.
                        ivPeople.setImageBitmap(DoFile.toRoundBitmap(bm));
                    }
                } catch (Exception ex) {
                }
            }
            txt_userName.setText(uTopSPOrder.getOrderInfoUserInfo().getUserInfoName());
            txt_villageName.setText(uTopSPOrder.getUserCommunityName());
            txt_ddbh.setText(uTopSPOrder.getOrderCode());
            txt_date.setText(uTopSPOrder.getCreateTime());
            txt_phaseState.setText(uTopSPOrder.getStateName());
            // Both fee values are formatted through TState.getFee before display.
            txt_totalFee.setText(TState.getFee(uTopSPOrder.getOrderTotalFee()));
            txt_phaseName.setText(uTopSPOrder.getPhaseName());
            txt_phaseFee.setText(TState.getFee(uTopSPOrder.getPhraseFee()));

            String userMobile = uTopSPOrder.getOrderInfoUserInfo().getUserInfoMobile();
            // The call button is shown only when the customer has a mobile number, so the dial
            // intent in onClick always has a number to use.
            if (!TextUtils.isEmpty(userMobile)) {
                btn_call.setVisibility(View.VISIBLE);
            } else {
                btn_call.setVisibility(View.GONE);
            }

            // The state is turned into text and looked up with indexOf in the TState constant.
            // Branches are tried in order: this group first, then the SGZ group, then every other
            // state. txt_ht is visible in all three branches.
            if (TState.ORDER_STATE_DQR_ID.indexOf(uTopSPOrder.getOrderState() + "") > -1) {
                txt_ht.setVisibility(View.VISIBLE);
                txt_lsss.setVisibility(View.GONE);
                relativeLayout_tk.setVisibility(View.GONE);
                relativeLayout_kssg.setVisibility(View.GONE);
                relativeLayout_sqfk.setVisibility(View.GONE);
                relativeLayout_tkinfo.setVisibility(View.GONE);
            } else if (TState.ORDER_STATE_SGZ_ID.indexOf(uTopSPOrder.getOrderState() + "") > -1) {
                txt_ht.setVisibility(View.VISIBLE);
                txt_lsss.setVisibility(View.GONE);
                if (TState.STATE_ID_4 == uTopSPOrder.getOrderState()) {
                    relativeLayout_kssg.setVisibility(View.VISIBLE);
                    relativeLayout_sqfk.setVisibility(View.GONE);
                    relativeLayout_tk.setVisibility(View.GONE);
                    relativeLayout_tkinfo.setVisibility(View.GONE);
                } else if (TState.STATE_ID_6 == uTopSPOrder.getOrderState() || TState.STATE_ID_9 == uTopSPOrder.getOrderState()) {
                    relativeLayout_kssg.setVisibility(View.GONE);
                    relativeLayout_sqfk.setVisibility(View.VISIBLE);
                    relativeLayout_tk.setVisibility(View.GONE);
                    relativeLayout_tkinfo.setVisibility(View.GONE);
                } else if (TState.STATE_ID_12 == uTopSPOrder.getOrderState()) {
                    relativeLayout_kssg.setVisibility(View.GONE);
                    relativeLayout_sqfk.setVisibility(View.GONE);
                    relativeLayout_tk.setVisibility(View.VISIBLE);
                    relativeLayout_tkinfo.setVisibility(View.VISIBLE);
                } else {
                    relativeLayout_kssg.setVisibility(View.GONE);
                    relativeLayout_sqfk.setVisibility(View.GONE);
                    relativeLayout_tk.setVisibility(View.GONE);
                    relativeLayout_tkinfo.setVisibility(View.GONE);
                }
            } else {
                txt_ht.setVisibility(View.VISIBLE);
                // Outside both groups, txt_lsss appears only for STATE_ID_17, and no action panel
                // is shown.
                if (TState.STATE_ID_17 == uTopSPOrder.getOrderState()) {
                    txt_lsss.setVisibility(View.VISIBLE);
                } else {
                    txt_lsss.setVisibility(View.GONE);
                }
                relativeLayout_tk.setVisibility(View.GONE);
                relativeLayout_kssg.setVisibility(View.GONE);
                relativeLayout_sqfk.setVisibility(View.GONE);
                relativeLayout_tkinfo.setVisibility(View.GONE);
            }

            // Phases are added after the adapter is attached. notifyDataSetChanged makes the grid
            // redraw, and an empty phase list leaves the empty view visible.
            orderPhases.addAll(uTopSPOrder.getOrderPhase());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through toBack so the result is set before finishing. Home and search
        // are consumed with no action, and all other keys use the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                toBack();
                break;
            case KeyEvent.KEYCODE_HOME:
                break;
            case KeyEvent.KEYCODE_SEARCH:
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * 页面返回
     */
    private void toBack() {
        // Only when isEdit is true does the caller receive RESULT_OK with stateId and stateName.
        // Otherwise no result is set, and the caller gets the default cancelled result.
        if (isEdit) {
            int stateId = uTopSPOrder.getOrderState();
            String stateName = uTopSPOrder.getStateName();

            Intent intent = new Intent();
            intent.putExtra("stateId", stateId);
            intent.putExtra("stateName", stateName);
            this.setResult(RESULT_OK, intent);
        }

        // Hides the keyboard before finishing. It uses txt_userName's window token, so it needs
        // initView to have run first.
        hideInputWindow();
        finish();
    }

    @Override
    public void onClick(View v) {
        // These locals shadow the orderCode field and are read from the current order. They
        // default to empty strings when the order is null, so requests receive "" rather than
        // null.
        String orderCode = "";
        String refundId = "";
        if (uTopSPOrder != null) {
            orderCode = uTopSPOrder.getOrderCode();
            refundId = uTopSPOrder.getRefundId();
        }

        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.imageView_back:
                toBack();
                break;

            case R.id.btn_call:
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + uTopSPOrder.getOrderInfoUserInfo().getUserInfoMobile()));
                startActivity(intent);
                break;

            case R.id.txt_ckzd:
                intent.putExtra("orderCode", orderCode);
                intent.setClass(this, MyBill.class);
                startActivity(intent);
                break;
            case R.id.btn_tytk:
                // Each action first appends a TLog entry with its own code, then sends its
                // request. The two refund buttons share requestPayApplySP and differ only in
                // operationType: 0 for btn_tytk and 1 for btn_jjtk.
                UILApplication.logOperator.add(new TLog(getStringsValue(R.string.txt_tytk), "129", DoDate.getLocalTime()));
                requestPayApplySP(orderCode, refundId, 0);
                break;
            case R.id.btn_jjtk:
                UILApplication.logOperator.add(new TLog(getStringsValue(R.string.txt_jjtk), "128", DoDate.getLocalTime()));
                requestPayApplySP(orderCode, refundId, 1);
                break;
            case R.id.btn_kssg:
                UILApplication.logOperator.add(new TLog(getStringsValue(R.string.txt_qrsg), "135", DoDate.getLocalTime()));
                requestConstructionSP(orderCode);
                break;
            case R.id.btn_sqfk:
                UILApplication.logOperator.add(new TLog(getStringsValue(R.string.txt_sqfk), "136", DoDate.getLocalTime()));
                requestPaySP(orderCode);
                break;
            case R.id.txt_lsss:
                intent.putExtra("orderCode", orderCode);
                intent.setClass(this, MySSByOrder.class);
                startActivity(intent);
                break;

            case R.id.txt_ht:
                intent.putExtra("orderCode", orderCode);
                intent.setClass(this, MyContractInfoActivity.class);
                startActivity(intent);
                break;
        }

    }


    /**
     * 确认施工
     *
     * @param orderCode
     */
    private void requestConstructionSP(String orderCode) {
        // Sends the construction request. Only a resCode of 10571 is accepted: the reply's stateId
        // and stateName are copied into uTopSPOrder, isEdit is set, and initValues redraws the
        // panels for the new state. Any other code shows the failure toast. A JSONException is
        // only printed, with no toast. The finally block closes the dialog in every outcome of
        // onSuccess.
        Util.showProgressDialog(context, getStringsValue(R.string.tips_title), getStringsValue(R.string.tips_request_request));
        HttpInterfaceImpl.getInstance().requestConstructionSP(context, orderCode, new QTTRequestCallBack(context) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                try {
                    JSONObject jObject = new JSONObject(responseInfo.result);
                    int resCode = jObject.getInt("resCode");
                    if (resCode == 10571) {
                        isEdit = true;

                        int stateId = jObject.getInt("stateId");
                        String stateName = jObject.getString("stateName");
                        // The state is changed in place on the held order rather than refetched,
                        // so toBack later reads these same values.
                        uTopSPOrder.setOrderState(stateId);
                        uTopSPOrder.setStateName(stateName);
                        initValues();
                    } else {
                        Util.toastMessage((MyOrderInfo) MyOrderInfo.this.context, getStringsValue(R.string.request_error_failed));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    Util.dismissDialog();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Util.dismissDialog();
                // A network failure leaves the order and isEdit unchanged.
                Util.toastMessage((MyOrderInfo) MyOrderInfo.this.context, getStringsValue(R.string.request_error_failed));
            }
        });
    }

    /**
     * 申请付款
     *
     * @param orderCode
     */
    private void requestPaySP(String orderCode) {
        // Follows the same flow as requestConstructionSP, but the accepted resCode is 10581. An
        // accepted reply updates the state and redraws, so the visible panel can change to match
        // the new state.
        Util.showProgressDialog(context, getStringsValue(R.string.tips_title), getStringsValue(R.string.tips_request_request));
        HttpInterfaceImpl.getInstance().requestPaySP(context, orderCode, new QTTRequestCallBack(context) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                try {
                    JSONObject jObject = new JSONObject(responseInfo.result);
                    int resCode = jObject.getInt("resCode");
                    if (resCode == 10581) {
                        isEdit = true;

                        int stateId = jObject.getInt("stateId");
                        String stateName = jObject.getString("stateName");
                        uTopSPOrder.setOrderState(stateId);
                        uTopSPOrder.setStateName(stateName);
                        initValues();
                    } else {
                        Util.toastMessage((MyOrderInfo) MyOrderInfo.this.context, getStringsValue(R.string.request_error_failed));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    Util.dismissDialog();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Util.dismissDialog();
                Util.toastMessage((MyOrderInfo) MyOrderInfo.this.context, getStringsValue(R.string.request_error_failed));
            }
        });
    }

    /**
     * 退款申请
     *
     * @param orderCode
     * @param refundId
     * @param operationType
     */
    private void requestPayApplySP(String orderCode, String refundId, int operationType) {
        // Follows the same flow again, with accepted resCode 10591. refundId and operationType are
        // passed unchanged to the refund request. With no order loaded, both code and id are empty
        // strings.
        Util.showProgressDialog(context, getStringsValue(R.string.tips_title), getStringsValue(R.string.tips_request_request));
        HttpInterfaceImpl.getInstance().requestCustomeRefundSP(context, orderCode, refundId, operationType, new QTTRequestCallBack(context) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                try {
                    JSONObject jObject = new JSONObject(responseInfo.result);
                    int resCode = jObject.getInt("resCode");
                    if (resCode == 10591) {
                        isEdit = true;
                        int stateId = jObject.getInt("stateId");
                        String stateName = jObject.getString("stateName");
                        uTopSPOrder.setOrderState(stateId);
                        uTopSPOrder.setStateName(stateName);
                        initValues();
                    } else {
                        Util.toastMessage((MyOrderInfo) MyOrderInfo.this.context, getStringsValue(R.string.request_error_failed));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    Util.dismissDialog();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Util.dismissDialog();
                Util.toastMessage((MyOrderInfo) MyOrderInfo.this.context, getStringsValue(R.string.request_error_failed));
            }
        });
    }

    /**
     * 处理返回数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 0 is handled. RESULT_OK there marks the order as changed, so toBack
        // reports the current state, though nothing on screen is refreshed here.
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    try {
                        isEdit = true;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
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

    //隐藏软件盘
    public void hideInputWindow() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(txt_userName
                        .getWindowToken(), 0);
    }

    //显示软件盘
    public void showInputWindow() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(txt_userName, InputMethodManager.SHOW_FORCED);
    }


}
