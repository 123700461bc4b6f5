/*
 * Shows a paged, pull-to-refresh list of UTopSPSite entries from queryForemanSites, filtered by
 * the stieStatus value sent with every request, and opens SiteInfo for a tapped entry. The view
 * tree is built once in init, either in the two-argument constructor or in onCreate after
 * recreation, and onCreateView returns that same view. getData appends each reply's foremanSites
 * to the data list the adapter shares, and records the reply's page numbers through mesureMore.
 * The first loadData call fetches the first page. Pull-down and refresh both clear the list and
 * reload page 1, while pull-up requests the next page until totalPage is reached.
 */
package com.belvaro.utopsp.fragment;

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
import com.belvaro.utopsp.EmptyView;
import com.belvaro.utopsp.R;
import com.belvaro.utopsp.SiteInfo;
import com.belvaro.utopsp.adapter.UTopSPSiteAdapter;
import com.belvaro.utopsp.model.RespSites;
import com.belvaro.utopsp.model.UTopSPSite;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.QTTRequestCallBack;
import com.belvaro.utopsp.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SiteManageFragment extends BaseFragment {
    
    /**
     * Set from the constructor argument or, after recreation, from getActivity in onCreate.
     */
    private Context                                               context;
    /**
     * Inflated once in init; a null value tells onCreate that the view still has to be built.
     */
    private View                                                  mContent;
    private PullToRefreshListView                                 listView;
    public UTopSPSiteAdapter uTopSPSiteAdapter;
    /**
     * Public and shared by reference with the adapter, so any change to it must be followed by
     * notifyDataSetChanged.
     */
    public List<UTopSPSite>          data = new ArrayList<UTopSPSite>();
    private int                                                   currentPage  = 1;
    /**
     * Starts at Integer.MAX_VALUE so pull-up may request page 2 before the first reply has
     * arrived.
     */
    private int                                                   totalPage    = Integer.MAX_VALUE;
    /**
     * Set by the first loadData. Because it is public, other code can clear it so that the next
     * loadData fetches again.
     */
    public boolean                                               hasCome      = false;
    /**
     * Reused for every request: stieStatus and requestRow are set in init, and currentPage is
     * rewritten by each getData.
     */
    private Map<String, String>                                   bodyMap      = new HashMap<String, String>();
    private int                                                   currentIndex = 0;
    /**
     * Sent as the stieStatus request parameter and saved in onSaveInstanceState under the same
     * key.
     */
    private int                                                   stieStatus;
    
    /**
     * Builds the view immediately, so onCreate later finds mContent set and skips init.
     */
    public SiteManageFragment(Context context, int stieStatus){
        this.context = context;
        this.stieStatus = stieStatus;
        init();
    }

    /**
     * Used by the framework when it recreates the fragment. The list is then built in onCreate
     * from the saved stieStatus.
     */
    public SiteManageFragment(){
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Reached only after the no-argument constructor: the Activity becomes the context, and
        // stieStatus is restored, defaulting to 0 when there is no saved state.
        if(mContent == null) {
            context = getActivity();
            if(savedInstanceState != null) {
                stieStatus = savedInstanceState.getInt("stieStatus", stieStatus);
            }
            init();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        outState.putInt("stieStatus", stieStatus);
    }
    
    /**
     * The listener fields are initialized before any constructor body runs, so both are non-null
     * when attached here.
     */
    private void init(){
        
        mContent = LayoutInflater.from(context).inflate(R.layout.layout_fragment_sites, null);
        listView = (PullToRefreshListView) mContent.findViewById(R.id.listView);
        listView.setOnItemClickListener(itemClickListener);
        uTopSPSiteAdapter = new UTopSPSiteAdapter(context, data);
        listView.setAdapter(uTopSPSiteAdapter);
        listView.setOnRefreshListener(refreshListener2);
        listView.setEmptyView(new EmptyView(context).contentView);
        // stieStatus goes into bodyMap only here, so the filter is fixed for the life of this
        // view; every request asks for ten entries.
        bodyMap.put("stieStatus", String.valueOf(stieStatus));
        bodyMap.put("requestRow", String.valueOf(10));
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // A View can have only one parent, so the reused mContent is first removed from its
        // previous container before being returned again.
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
                                                                                    // The list is emptied and paging reset before the
                                                                                    // request, so the page-1 reply replaces rather than
                                                                                    // extends the rows.
                                                                                    data.clear();
                                                                                    uTopSPSiteAdapter.notifyDataSetChanged();
                                                                                    currentPage = 1;
                                                                                    getData(1);
                                                                                }
                                                                                
                                                                                @Override
                                                                                public void onPullUpToRefresh(
                                                                                        PullToRefreshBase<ListView> refreshView) {
                                                                                    // For example, currentPage 1 and totalPage 3 fetches
                                                                                    // page 2; at currentPage 3 no request is sent.
                                                                                    if(currentPage < totalPage) {
                                                                                        getData(currentPage + 1);
                                                                                    } else {
                                                                                        // With no request to wait for, the indicator is
                                                                                        // closed and the no-more toast shown from a Handler
                                                                                        // post one second later.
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
                                                            // The click position is one ahead of the index into
                                                            // data: position 1 opens data.get(0).
                                                            currentIndex = position - 1;
                                                            go2AppointmentDesc(uTopSPSiteAdapter.getItem(position - 1));
                                                            
                                                        }

                                                    };
                                                    
    private void go2AppointmentDesc(UTopSPSite uTopSPSite){
        Intent intent = new Intent(context, SiteInfo.class);
        // The id travels as a String. startActivity expects no result, so nothing comes back here
        // to update the row.
        intent.putExtra("foremanSitesId", String.valueOf(uTopSPSite.getForemanSitesId()));
        startActivity(intent);
    }
    
    private void getData(int page){
        // Stopped again in onSuccess's finally block or in onFailure, so every reply releases it.
        Util.startProgressDialog(context);
        bodyMap.put("currentPage", String.valueOf(page));
        HttpInterfaceImpl.getInstance().queryForemanSites(context, bodyMap,
                new QTTRequestCallBack(context) {
                    
                    @Override
                    public void onSuccess(ResponseInfo<String> response){
                        // QTTRequestCallBack's own handling of the response runs before the body
                        // is parsed here.
                        super.onSuccess(response);
                        RespSites respDesigner;
                        try {
                            respDesigner = new Gson().fromJson(response.result, RespSites.class);
                            // The counters move before the rows are appended. A reply without
                            // foremanSites makes addAll throw into the catch, which only logs,
                            // leaving the counters advanced.
                            mesureMore(respDesigner.getTotalPage(), respDesigner.getCurrentPage());
                            data.addAll(respDesigner.getForemanSites());
                            uTopSPSiteAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            Log.i("----tag----",e.toString());
                        } finally {
                            // Runs even after a parsing failure, so the refresh indicator and
                            // dialog are always released.
                            listView.onRefreshComplete();
                            Util.stopProgressDialog();
                        }
                        
                    }
                    
                    @Override
                    public void onFailure(HttpException exception, String msg){
                        // On failure the list and counters stay as they were, so a later pull-up
                        // retries the same page.
                        listView.onRefreshComplete();
                        Util.stopProgressDialog();
                    }
                });
    }
    
    /**
     * Records the reply's page numbers for onPullUpToRefresh to compare.
     */
    private void mesureMore(int totalPage, int currentPage){
        this.totalPage = totalPage;
        this.currentPage = currentPage;
    }
    

    
    @Override
    public void loadData(){
        // Only the first call fetches; later calls do nothing unless hasCome is cleared.
        if(!hasCome) {
            getData(currentPage);
            hasCome = true;
        }
    }
    
    @Override
    public void onResume(){
        super.onResume();
        // Pairs with onPageEnd in onPause under the same page name.
        MobclickAgent.onPageStart("MainScreen");
    }
    
    @Override
    public void onPause(){
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }
    
    @Override
    public void refresh(){
        data.clear();
        uTopSPSiteAdapter.notifyDataSetChanged();
        currentPage = 1;
        getData(1);
    }
}
