/*
 * Shows a paged, pull-to-refresh list of SPShopOrderVo orders from queryOrdersSP_shop. choiceType
 * filters the list: it is sent as orderStatus on every request and also handed to the adapter. The
 * two-argument constructor adds one TLog entry for order values 1 to 4 and builds the view; after
 * recreation onCreate builds it instead, and onCreateView returns that same view each time. Before
 * appending orders to the shared data list, getData copies each detail line's goods price into its
 * editable price. loadData reloads page 1 on every call, and changeOrderState patches a single row
 * in place.
 */
package com.belvaro.utopsp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utopsp.EmptyView;
import com.belvaro.utopsp.R;
import com.belvaro.utopsp.UILApplication;
import com.belvaro.utopsp.adapter.UTopSPOrderShopAdapter;
import com.belvaro.utopsp.model.RespOrderShop;
import com.belvaro.utopsp.model.SPShopOrderDetailVo;
import com.belvaro.utopsp.model.SPShopOrderVo;
import com.belvaro.utopsp.model.TLog;
import com.belvaro.utopsp.util.DoDate;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.QTTRequestCallBack;
import com.belvaro.utopsp.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TradingsFragment extends GoodsBaseFragment {
    
    /**
     * Set from the constructor argument or, after recreation, from getActivity in onCreate.
     */
    private Context               context;
    private View                  mContent;
    private PullToRefreshListView listView;
    public UTopSPOrderShopAdapter uTopSPOrderShopAdapter;
    /**
     * Created in init, so it is null until the view is built; the adapter holds the same list
     * instance.
     */
    private List<SPShopOrderVo>           data;
    private int                   currentPage  = 1;
    /**
     * Starts at Integer.MAX_VALUE so a pull-up before any reply still requests the next page.
     */
    private int                   totalPage    = Integer.MAX_VALUE;
    /**
     * All three keys are rewritten on every getData call, so no value from an earlier request
     * lingers.
     */
    private Map<String, String>   bodyMap      = new HashMap<String, String>();
    /**
     * Index of the row onActivityResult updates; it starts at 0.
     */
    private int                   currentIndex = 0;
    /**
     * Sent as orderStatus, given to the adapter, and saved across recreation.
     */
    private int                   choiceType;
    
    /**
     * Only values 1 to 4 add a log entry, each with its own resource string and code. Any other
     * value logs nothing and only builds the view.
     */
    public TradingsFragment(Context context, int order){
        this.context = context;
        this.choiceType = order;
        if(order == 1) {
            UILApplication.logOperator.add(new TLog(context.getResources().getString(R.string.logs_orders_dfk),
                    "113", DoDate.getLocalTime()));
        } else if(order == 2) {
            UILApplication.logOperator.add(new TLog(context.getResources().getString(R.string.logs_orders_dfh),
                    "114", DoDate.getLocalTime()));
        } else if(order == 3) {
            UILApplication.logOperator.add(new TLog(context.getResources().getString(R.string.logs_orders_dcl),
                    "115", DoDate.getLocalTime()));
        } else if(order == 4) {
            UILApplication.logOperator.add(new TLog(context.getResources().getString(R.string.logs_orders_ywc),
                    "116", DoDate.getLocalTime()));
        }
        init();
    }

    /**
     * Used by the framework when it recreates the fragment. The list is then built in onCreate
     * from the saved choiceType.
     */
    public TradingsFragment(){
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Reached only after the no-argument constructor: the Activity becomes the context, and
        // choiceType is restored, defaulting to 0 when there is no saved state.
        if(mContent == null) {
            context = getActivity();
            if(savedInstanceState != null) {
                choiceType = savedInstanceState.getInt("choiceType", choiceType);
            }
            init();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        // The key must match the one onCreate reads back.
        outState.putInt("choiceType", choiceType);
    }
    
    /**
     * refreshListener2 is a field initializer, which runs before the constructor body, so it is
     * already set when attached here.
     */
    private void init(){
        mContent = LayoutInflater.from(context).inflate(R.layout.layout_fragment_appointment, null);
        listView = (PullToRefreshListView) mContent.findViewById(R.id.listView);
        // A fresh list goes to a fresh adapter on each init, so the two always share one instance.
        data = new ArrayList<SPShopOrderVo>();
        uTopSPOrderShopAdapter = new UTopSPOrderShopAdapter(context, data, choiceType);
        listView.setAdapter(uTopSPOrderShopAdapter);
        listView.setOnRefreshListener(refreshListener2);
        listView.setEmptyView(new EmptyView(context).contentView);
    }
    

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // The reused mContent may still sit in an earlier container, and a View can have only one
        // parent, so it is detached first.
        ViewGroup parent = (ViewGroup) mContent.getParent();
        if(parent != null) {
            parent.removeView(mContent);
        }
        return mContent;
    }
    
    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
                                                                                
                                                                                @Override
                                                                                public void onPullDownToRefresh(
                                                                                        PullToRefreshBase<ListView> refreshView) {
                                                                                    // Besides emptying the rows, this also clears the
                                                                                    // adapter's viewMap when it exists, so its entries
                                                                                    // for the old rows do not remain after page 1 is
                                                                                    // reloaded.
                                                                                    data.clear();
                                                                                    uTopSPOrderShopAdapter.notifyDataSetChanged();
                                                                                    if(uTopSPOrderShopAdapter.viewMap != null) {
                                                                                        uTopSPOrderShopAdapter.viewMap
                                                                                                .clear();
                                                                                    }
                                                                                    currentPage = 1;
                                                                                    getData(1);
                                                                                }
                                                                                
                                                                                @Override
                                                                                public void onPullUpToRefresh(
                                                                                        PullToRefreshBase<ListView> refreshView) {
                                                                                    // For example, currentPage 2 and totalPage 4 fetches
                                                                                    // page 3; at currentPage 4 nothing is requested.
                                                                                    if(currentPage < totalPage) {
                                                                                        getData(currentPage + 1);
                                                                                    } else {
                                                                                        // With no request pending, the indicator is closed
                                                                                        // and the no-more toast shown from a Handler post
                                                                                        // one second later.
                                                                                        new Handler().postDelayed(new Runnable() {
                                                                                            
                                                                                            @Override
                                                                                            public void run(){
                                                                                                listView
                                                                                                        .onRefreshComplete();
                                                                                                Toast.makeText(
                                                                                                        context,
                                                                                                        context.getResources()
                                                                                                                .getString(
                                                                                                                        R.string.query_no_more),
                                                                                                        Toast.LENGTH_SHORT)
                                                                                                        .show();
                                                                                            }
                                                                                        }, 1000);
                                                                                    }
                                                                                }
                                                                            };
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request code 0 applies the "stateName" extra to the row at
        // currentIndex. The Intent parameter shadows the field, hence this.data; an out-of-range
        // index throws and is only printed.
        if(requestCode == 0 && resultCode == Activity.RESULT_OK) {
            try {
                this.data.get(currentIndex).setOrderStateName(data.getStringExtra("stateName"));
                uTopSPOrderShopAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    private void getData(int page){
        // Stopped again either in onSuccess's finally block or in onFailure.
        Util.startProgressDialog(context);
        // orderStatus carries choiceType, and requestRow 10 asks for ten orders per page.
        bodyMap.put("orderStatus", String.valueOf(choiceType));
        bodyMap.put("requestRow", String.valueOf(10));
        bodyMap.put("currentPage", String.valueOf(page));
        HttpInterfaceImpl.getInstance().queryOrdersSP_shop(context, bodyMap, new QTTRequestCallBack(context) {
                    
                    @Override
                    public void onSuccess(ResponseInfo<String> response){
                        super.onSuccess(response);
                        RespOrderShop respDesigner;
                        try {
                            respDesigner = new Gson().fromJson(response.result, RespOrderShop.class);
                            // Every detail line gets goodsPriceEdit set to its goodsPrice; for
                            // example, a line with goodsPrice 25 gets goodsPriceEdit 25. A null
                            // order list or a null detail list is skipped by this loop.
                            if(respDesigner.getOrderList() != null) {
                                for(int j = 0;j < respDesigner.getOrderList().size();j++) {
                                    List<SPShopOrderDetailVo> orderDetailData = ((SPShopOrderVo) respDesigner.getOrderList().get(j))
                                            .getsPShopOrderDetailVoes();
                                    if(orderDetailData != null) {
                                        for(int i = 0;i < orderDetailData.size();i++){
                                            orderDetailData.get(i).setGoodsPriceEdit(orderDetailData.get(i).getGoodsPrice());
                                        }
                                    }
                                }
                            }
                            // Rows are appended before the counters are updated. A null order list
                            // makes addAll throw, the catch prints it, and currentPage and
                            // totalPage stay unchanged.
                            data.addAll(respDesigner.getOrderList());
                            mesureMore(respDesigner.getTotalPage(), respDesigner.getCurrentPage());
                            uTopSPOrderShopAdapter.notifyDataSetChanged();
                           
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Runs after success or a parsing failure alike, releasing the
                            // indicator and dialog.
                            listView.onRefreshComplete();
                            Util.stopProgressDialog();
                        }
                        
                    }
                    
                    @Override
                    public void onFailure(HttpException exception, String msg){
                        // A failed request leaves rows and counters unchanged, so the next pull-up
                        // asks for the same page.
                        listView.onRefreshComplete();
                        Util.stopProgressDialog();
                    }
                });
    }
    
    /**
     * Stores the reply's page numbers, which onPullUpToRefresh compares.
     */
    private void mesureMore(int totalPage, int currentPage){
        this.totalPage = totalPage;
        this.currentPage = currentPage;
    }
    
    @Override
    public void loadData(){
        // Every call empties the list when it has rows and then reloads page 1, so repeated calls
        // restart paging each time.
        if(data != null && data.size() > 0) {
            data.clear();
            uTopSPOrderShopAdapter.notifyDataSetChanged();
        }
        this.currentPage = 1;
        getData(1);
    }
    
    @Override
    public void changeOrderState(int orderStateId, String orderStateName, int position){
        // position indexes data directly, and the check only excludes an empty list. position must
        // therefore be below data.size(), for example 0 to 9 after one ten-order page.
        if(data.size() > 0) {
            data.get(position).setOrderState(orderStateId);
            data.get(position).setOrderStateName(orderStateName);
        }
        uTopSPOrderShopAdapter.notifyDataSetChanged();

    }
    
    @Override
    public void onResume(){
        super.onResume();
        // The page name must match the one given to onPageEnd in onPause so the two calls pair up.
        MobclickAgent.onPageStart("MainScreen");
    }
    
    @Override
    public void onPause(){
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }
    

}
