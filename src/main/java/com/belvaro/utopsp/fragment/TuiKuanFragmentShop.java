/*
 * Lists shop refund records for one bookState. Rows are fetched ten per page from queryRefundShop
 * and parsed with Gson into UTopSPTuiKuanShop, whose refund list is appended to the data list the
 * adapter shows. Pull-down resets to page 1, pull-up requests the next page until the server's
 * totalPage, and loadData sends the first request only once. Tapping a row opens MyShouHouInfoShop
 * with only its refundId, and a RESULT_OK reply rewrites that row's state name.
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
import com.belvaro.utopsp.adapter.UTopSPTuiKuanAdapterShop;
import com.belvaro.utopsp.model.RefundList;
import com.belvaro.utopsp.model.UTopSPTuiKuanShop;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 退款
 *
 */
public class TuiKuanFragmentShop extends TKAndSSBaseFragment{
    public UTopSPTuiKuanAdapterShop uTopSPTuiKuanAdapterShop;
    /**
     * The adapter renders this same list instance, so each change is followed by
     * notifyDataSetChanged.
     */
    private List<RefundList> data = new ArrayList<RefundList>();
    private Context context;
    private PullToRefreshListView listView;
    private View mContent;
    private int bookState;
    private int currentPage = 1;
    /**
     * Integer.MAX_VALUE until the first reply, so a pull-up is never refused before the server has
     * reported a page count.
     */
    private int totalPage = Integer.MAX_VALUE;
    /**
     * Guards loadData so the first page is requested only once per fragment instance.
     */
    private boolean hasCome = false;
    /**
     * bookState and requestRow are filled once in init; currentPage is replaced before each
     * request.
     */
    private Map<String, String> bodyMap = new HashMap<String, String>();
    /**
     * Adapter index of the row whose detail screen was opened last.
     */
    private int currentIndex = 0;

    /**
     * Calls init at once, so mContent is already set when onCreate runs and init is not repeated.
     */
    public TuiKuanFragmentShop(Context context, int bookState) {
        this.context = context;
        this.bookState = bookState;
        init();
    }

    /**
     * Used by the framework when it recreates the fragment. The list is then built in onCreate
     * from the saved bookState.
     */
    public TuiKuanFragmentShop() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the framework's no-argument path reaches here with mContent null; the saved
        // bookState is restored if present, otherwise it stays 0.
        if (mContent == null) {
            context = getActivity();
            if (savedInstanceState != null) {
                bookState = savedInstanceState.getInt("bookState", bookState);
            }
            init();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("bookState", bookState);
    }

    private void init() {
        mContent = LayoutInflater.from(context).inflate(R.layout.layout_fragment_appointment, null);
        listView = (PullToRefreshListView) mContent.findViewById(R.id.listView);
        listView.setOnItemClickListener(itemClickListener);
        uTopSPTuiKuanAdapterShop = new UTopSPTuiKuanAdapterShop(context, data, bookState);
        listView.setAdapter(uTopSPTuiKuanAdapterShop);
        listView.setOnRefreshListener(refreshListener2);
        listView.setEmptyView(new EmptyView(context).contentView);
        bodyMap.put("bookState", String.valueOf(bookState));
        bodyMap.put("requestRow", String.valueOf(10));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContent outlives view recreation, so it is removed from any earlier parent before being
        // returned again, because a view cannot be added to two parents.
        ViewGroup viewGroup = (ViewGroup) mContent.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(mContent);
        }
        return mContent;
    }

    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Old rows go first because each reply is appended; the assignment resets currentPage
            // to 1 and passes 1 to getData.
            data.clear();
            uTopSPTuiKuanAdapterShop.notifyDataSetChanged();
            getData(currentPage = 1);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Example: with totalPage 2 and currentPage 2 from the last reply, 2 < 2 is false, so
            // no request is sent; the refresh indicator stops and the no-more toast appears after
            // a one-second delay.
            if(currentPage < totalPage){
                getData(currentPage + 1);
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.onRefreshComplete();
                        Toast.makeText(context, context.getResources().getString(R.string.query_no_more), Toast.LENGTH_SHORT).show();
                    }
                }, 1000);
            }
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions include the list's header row, so one is subtracted: position 1 is the
            // first record, data index 0.
            currentIndex = position - 1;
            go2AppointmentDesc(uTopSPTuiKuanAdapterShop.getItem(position - 1));
        }
    };

    private void go2AppointmentDesc(RefundList refundList) {
        Intent intent = new Intent(context, MyShouHouInfoShop.class);
        // Only the id is passed; the detail screen does not receive the row object itself.
        intent.putExtra("refundId", refundList.getRefundId());
        startActivityForResult(intent, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 0 && resultCode == Activity.RESULT_OK){
            try {
                // Only the state name is updated from the reply. If the list was refreshed
                // meanwhile, the stored index may be wrong or out of range; the exception is
                // caught and printed.
                this.data.get(currentIndex).setRefundStateName(data.getStringExtra("stateName"));
                uTopSPTuiKuanAdapterShop.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void getData(int page) {
        Util.startProgressDialog(context);
        bodyMap.put("currentPage", String.valueOf(page));
        HttpInterfaceImpl.getInstance().queryRefundShop(context, bodyMap, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // The page counters are set before rows are added, so a reply with no refund
                    // list updates them yet leaves data unchanged. The failure is only logged.
                    UTopSPTuiKuanShop respDesigner = new Gson().fromJson(responseInfo.result, UTopSPTuiKuanShop.class);
                    mesureMore(respDesigner.getTotalPage(), respDesigner.getCurrentPage());
                    TuiKuanFragmentShop.this.data.addAll(respDesigner.getRefundList());

                    uTopSPTuiKuanAdapterShop.notifyDataSetChanged();
                } catch (Exception e) {
                    Log.i("----tag----", e.toString());
                } finally {
                    // The finally block stops both the refresh animation and the progress dialog
                    // on every successful HTTP reply, even when parsing fails; onFailure covers
                    // network errors.
                    listView.onRefreshComplete();
                    Util.stopProgressDialog();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                listView.onRefreshComplete();
                Util.stopProgressDialog();
            }
        });
    }

    /**
     * Stores the server's page numbers, which pull-up compares on the next gesture.
     */
    private void mesureMore(int totalPage, int currentPage) {
        this.totalPage = totalPage;
        this.currentPage = currentPage;
    }

    @Override
    public void loadData() {
        if (!hasCome) {
            // Starts from currentPage, normally 1, and marks the fragment as loaded.
            getData(currentPage);
            hasCome = true;
        }
    }

    @Override
    public void changeCustomerServiceState(int customerServiceStateId, String customerServiceStateName, String refundId) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page statistics: started here and ended in onPause with the same page name.
        MobclickAgent.onPageStart("MainScreen"); // 统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }
}
