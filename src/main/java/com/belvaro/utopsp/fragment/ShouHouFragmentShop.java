/*
 * Shows a paged, pull-to-refresh list of AfterSaleList records from queryCustomerServicesShop, and
 * opens MyShouHouInfoShop for a tapped row. The view tree is built once in init. That happens
 * either in the two-argument constructor or, after the framework recreates the fragment, in
 * onCreate, and onCreateView hands back that same view every time. getData appends each reply's
 * rows to the data list the adapter shares, and mesureMore keeps currentPage and totalPage in step
 * with the server. The first page loads on the first loadData call; pull-down restarts at page 1,
 * and pull-up asks for the next page until totalPage is reached.
 */
package com.belvaro.utopsp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.utopsp.EmptyView;
import com.belvaro.utopsp.MyShouHouInfoShop;
import com.belvaro.utopsp.R;
import com.belvaro.utopsp.adapter.UTopSPShouHouAdapterShop;
import com.belvaro.utopsp.model.AfterSaleList;
import com.belvaro.utopsp.model.UTopSPShouHouShop;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShouHouFragmentShop extends TKAndSSBaseFragment {
    /**
     * Used for inflation, toasts, the progress dialog and requests; it comes from the constructor
     * argument or from getActivity in onCreate.
     */
    private Context                                               context;
    /**
     * Root view inflated once in init; onCreate checks it for null to tell whether the constructor
     * already built the view.
     */
    private View                                                  mContent;
    private PullToRefreshListView                                 listView;
    public UTopSPShouHouAdapterShop uTopSPShouHouAdapterShop;
    /**
     * Shared by reference with the adapter, so rows change on screen only after code here mutates
     * this list and calls notifyDataSetChanged.
     */
    private List<AfterSaleList>                                       data         = new ArrayList<AfterSaleList>();
    private int                                                   currentPage  = 1;
    /**
     * Starts at Integer.MAX_VALUE so pull-up is allowed before any reply: with currentPage 1 the
     * first pull-up requests page 2.
     */
    private int                                                   totalPage    = Integer.MAX_VALUE;
    /**
     * Set by the first loadData, so later calls do not fetch again.
     */
    private boolean                                               hasCome      = false;
    /**
     * Reused for every request: requestRow is set once in init, and getData overwrites currentPage
     * on each call.
     */
    private Map<String, String>                                   bodyMap      = new HashMap<String, String>();
    /**
     * Index into data of the row last opened, read by onActivityResult to know which entry to
     * update.
     */
    private int                                                   currentIndex = 0;
    /**
     * Handed to the adapter and saved in onSaveInstanceState so a recreated fragment gets the same
     * value back.
     */
    private int                                                   choiceType;
    
    /**
     * Builds the view immediately, so mContent already exists when onCreate runs and that method
     * then skips init.
     */
    public ShouHouFragmentShop(Context context, int choiceType){
        this.context = context;
        this.choiceType = choiceType;
        init();
    }

    /**
     * Used by the framework when it recreates the fragment. The list is then built in onCreate
     * from the saved choiceType.
     */
    public ShouHouFragmentShop(){
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Only true after the no-argument constructor: the Activity becomes the context and
        // choiceType is restored. With no saved state, choiceType keeps its default of 0.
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
        // The key must match the one read back in onCreate.
        outState.putInt("choiceType", choiceType);
    }
    
    /**
     * refreshListener2 and itemClickListener are field initializers, which run before any
     * constructor body, so both are already non-null when attached here.
     */
    private void init(){
        mContent = LayoutInflater.from(context).inflate(R.layout.layout_fragment_appointment, null);
        listView = (PullToRefreshListView) mContent.findViewById(R.id.listView);
        listView.setOnItemClickListener(itemClickListener);
        uTopSPShouHouAdapterShop = new UTopSPShouHouAdapterShop(context, data, choiceType);
        listView.setAdapter(uTopSPShouHouAdapterShop);
        listView.setOnRefreshListener(refreshListener2);
        listView.setEmptyView(new EmptyView(context).contentView);
        // Each request asks for ten rows.
        bodyMap.put("requestRow", String.valueOf(10));
    }
                                  
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // The same mContent is returned on every call, and a View can have only one parent. It is
        // detached from the container it was added to last time; adding it again while still
        // attached would throw.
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
                                                                                    // Rows and paging are reset before the request, so
                                                                                    // the page-1 reply replaces the list instead of
                                                                                    // extending it.
                                                                                    data.clear();
                                                                                    uTopSPShouHouAdapterShop.notifyDataSetChanged();
                                                                                    currentPage = 1;
                                                                                    getData(1);
                                                                                }
                                                                                
                                                                                @Override
                                                                                public void onPullUpToRefresh(
                                                                                        PullToRefreshBase<ListView> refreshView) {
                                                                                    // For example, currentPage 2 and totalPage 5 fetches
                                                                                    // page 3; at currentPage 5 no request is sent.
                                                                                    if(currentPage < totalPage) {
                                                                                        getData(currentPage + 1);
                                                                                    } else {
                                                                                        // No request runs here, so the refresh indicator is
                                                                                        // closed, and the no-more toast shown, from a
                                                                                        // Handler post one second later.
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
                                                                            
    private AdapterView.OnItemClickListener itemClickListener  = new AdapterView.OnItemClickListener() {
                                                        
                                                        @Override
                                                        public void onItemClick(AdapterView<?> parent, View view,
                                                                int position, long id){
                                                            // Click positions are one ahead of indexes into
                                                            // data: position 3 opens data.get(2).
                                                            currentIndex = position - 1;
                                                            go2ShouHouDesc(uTopSPShouHouAdapterShop.getItem(position - 1));
                                                        }
                                                    };
                                                    
    private void go2ShouHouDesc(AfterSaleList afterSaleList){
        Intent intent = new Intent(context, MyShouHouInfoShop.class);
        intent.putExtra("afterServiceId", afterSaleList.getAfterSaleId());
        // Request code 0 is the one onActivityResult checks for.
        startActivityForResult(intent, 0);
    }
    

        
    @Override
    public void changeCustomerServiceState(int customerServiceState, String customerServiceStateName,
            String afterSaleId){
    }

    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 0 changes the list: the "stateName" extra becomes the
        // status name of the row at currentIndex. The Intent parameter shadows the data field,
        // hence this.data. An index no longer in the list, for example after a pull-down emptied
        // it, throws and is only printed.
        if(requestCode == 0 && resultCode == Activity.RESULT_OK) {
            try {
                this.data.get(currentIndex).setAftersaleStatusName(data.getStringExtra("stateName"));
                uTopSPShouHouAdapterShop.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
            
        }
    }
    
    private void getData(int page){
        // Both outcomes stop this dialog and end the refresh indicator: onSuccess does it in its
        // finally block, and onFailure does it directly.
        Util.startProgressDialog(context);
        // Only the page changes between calls; requestRow stays as init set it.
        bodyMap.put("currentPage", String.valueOf(page));
        HttpInterfaceImpl.getInstance().queryCustomerServicesShop(context, bodyMap,
                new RequestCallBack<String>() {
                    
                    @Override
                    public void onSuccess(ResponseInfo<String> response){
                        UTopSPShouHouShop respDesigner;
                        try {
                            respDesigner = new Gson().fromJson(response.result, UTopSPShouHouShop.class);
                            // The counters are updated before the rows are appended. If the reply
                            // has no list, addAll throws and the catch logs it, but currentPage
                            // and totalPage have already moved.
                            mesureMore(respDesigner.getTotalPage(), respDesigner.getCurrentPage());
                            data.addAll(respDesigner.getAfterSaleList());
                            uTopSPShouHouAdapterShop.notifyDataSetChanged();
                        } catch (Exception e) {
                            Log.i("----tag----",e.toString());
                        } finally {
                            // Runs even when parsing or appending failed, so the spinner and
                            // dialog are always released after a reply.
                            listView.onRefreshComplete();
                            Util.stopProgressDialog();
                        }
                        
                    }
                    
                    @Override
                    public void onFailure(HttpException exception, String msg){
                        // A failure leaves data and the page counters unchanged, so the next
                        // pull-up asks for the same page again.
                        listView.onRefreshComplete();
                        Util.stopProgressDialog();
                    }
                });
    }
    
    /**
     * Stores the server's page numbers; onPullUpToRefresh compares them to decide whether another
     * page exists.
     */
    private void mesureMore(int totalPage, int currentPage){
        this.totalPage = totalPage;
        this.currentPage = currentPage;
    }
    
    @Override
    public void loadData(){
        // Only the first call fetches, using currentPage, which is 1 unless a pull-down or a reply
        // has already set it.
        if(!hasCome) {
            getData(currentPage);
            hasCome = true;
        }
    }
    
    @Override
    public void onResume(){
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause so the two calls pair
        // up.
        MobclickAgent.onPageStart("MainScreen");
    }
    
    @Override
    public void onPause(){
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }
    

}
