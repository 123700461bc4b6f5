/*
 * Shows a pull-to-refresh list of goods for one choiceType. Rows are requested ten per page from
 * queryUtopGoods, with the type sent as selectType, and parsed with Gson into ResUtopGoods. Every
 * loadData call and every pull-down clears the list and fetches page 1, while pull-up fetches the
 * next page until the server's totalPage. Page counters are taken from each reply, and the view is
 * inflated once in init and reused by onCreateView.
 */
package com.belvaro.utopsp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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
import com.belvaro.utopsp.adapter.UTopSPGoodsAdapter;
import com.belvaro.utopsp.model.ResUtopGoods;
import com.belvaro.utopsp.model.UtopGoods;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.QTTRequestCallBack;
import com.belvaro.utopsp.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WarehouseFragmentA extends  GoodsBaseFragment{
    public UTopSPGoodsAdapter uTopSPGoodsAdapter;
    /**
     * Created in init, not at declaration, so it is null until init has run; loadData checks for
     * null before clearing.
     */
    private List<UtopGoods> data;
    private Context context;
    private PullToRefreshListView listView;
    private View mContent;
    /**
     * Sent to the server as selectType, passed to the adapter, and saved across recreation.
     */
    private String choiceType ;//用来判断是哪一种类型的界面
    private int currentPage = 1;
    /**
     * Integer.MAX_VALUE before the first reply, so pull-up is allowed until the server reports a
     * page count.
     */
    private int totalPage = Integer.MAX_VALUE;
    private Map<String, String> bodyMap = new HashMap<String, String>();

    /**
     * Runs init at once, so onCreate sees mContent set and does not rebuild the list.
     */
    public WarehouseFragmentA(Context context, String choiceType) {
        this.context = context;
        this.choiceType = choiceType;
        init();
    }

    /**
     * Used by the framework when it recreates the fragment. The list is then built in onCreate
     * from the saved choiceType.
     */
    public WarehouseFragmentA() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContent is null only after the no-argument constructor; with no saved state, choiceType
        // stays null.
        if (mContent == null) {
            context = getActivity();
            if (savedInstanceState != null) {
                choiceType = savedInstanceState.getString("choiceType", choiceType);
            }
            init();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("choiceType", choiceType);
    }

    private void init() {
        // Inflated without a parent, because onCreateView returns this view and may do so more
        // than once.
        mContent = LayoutInflater.from(context).inflate(R.layout.layout_fragment_appointment, null);
        listView = (PullToRefreshListView) mContent.findViewById(R.id.listView);
        data = new ArrayList<UtopGoods>();
        uTopSPGoodsAdapter = new UTopSPGoodsAdapter(context, data, choiceType);
        listView.setAdapter(uTopSPGoodsAdapter);
        listView.setOnRefreshListener(refreshListener2);
        listView.setEmptyView(new EmptyView(context).contentView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The reused view must leave any earlier parent before it is returned, because a view can
        // be attached to only one parent.
        ViewGroup viewGroup = (ViewGroup) mContent.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(mContent);
        }
        return mContent;
    }

    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Each reply is appended, so rows are cleared first; currentPage is reset to 1 by the
            // assignment in the argument.
            data.clear();
            uTopSPGoodsAdapter.notifyDataSetChanged();
            getData(currentPage = 1);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Example: after a reply with totalPage 4 and currentPage 4, no request is sent; one
            // second later the refresh stops and the no-more toast is shown.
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

    private void getData(int page) {
        Util.startProgressDialog(context);

        // All three keys are rewritten on each request, so the body always carries the current
        // choiceType and page.
        bodyMap.put("selectType", choiceType);
        bodyMap.put("requestRow", String.valueOf(10));

        bodyMap.put("currentPage", String.valueOf(page));

        HttpInterfaceImpl.getInstance().queryUtopGoods(context, bodyMap, new QTTRequestCallBack(context){
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                try {
                    ResUtopGoods resUtopGoods = new Gson().fromJson(responseInfo.result, ResUtopGoods.class);
                    // The counters are set before the goods are added, so a reply without a goods
                    // list moves the counters but adds no rows; the exception is only logged.
                    mesureMore(resUtopGoods.getTotalPage(), resUtopGoods.getCurrentPage());
                    data.addAll(resUtopGoods.getShopGoodsList());
                    uTopSPGoodsAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    Log.i("----tag----", e.toString());
                } finally {
                    // Runs whether parsing succeeds or throws, so the refresh indicator and
                    // progress dialog always stop; onFailure does the same for network errors.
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

    private void mesureMore(int totalPage, int currentPage) {
        this.totalPage = totalPage;
        this.currentPage = currentPage;
    }

    @Override
    public void loadData() {
        // Clears and notifies only when rows exist, then always reloads from page 1, so each call
        // starts a fresh listing.
        if(data != null && data.size() > 0){
            data.clear();
            uTopSPGoodsAdapter.notifyDataSetChanged();
        }
        getData(currentPage = 1);
    }

    @Override
    public void changeOrderState(int orderState, String orderStateName, int displayOrder) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page timing, paired with onPageEnd in onPause under the same name.
        MobclickAgent.onPageStart("MainScreen"); // 统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }
}
