/*
 * Loads goods pages into a pull-to-refresh list fragment. The base class asks getSender for a
 * request for each page key, passes the HTTP response to parseResponse, and calls onPageApplied
 * once the page is in the adapter. The kind of request comes from the shared
 * MyApplication.jumpMall, so it must be set before a load starts. source and category come from
 * the constructor.
 */
package cn.pelderix.meetoftuhao.module.mall.goods;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.json.ResponseParser;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.list.RefreshListFragment;
import frame.net.upload.HttpResponse;
import frame.net.upload.RequestConfig;

/**
 * 商品列表
 */
@SuppressLint("ValidFragment")
public class GoodsListPage extends RefreshListFragment<Goods> {
    
    /**
     * Holds the most recently parsed page and is overwritten on every response.
     */
    private PageList<Goods> goodsPage;
    
    /**
     * Stays 2 when the no-argument constructor is used, while source stays 0.
     */
    private int category = 2;
    
    private int source;
    
    /**
     * If Android recreates the fragment through this constructor, source and category fall back to
     * their defaults.
     */
    public GoodsListPage(){
    }
    
    public GoodsListPage(PageListAdapter<Goods> pageAdapter,int source,int category) {
        super(pageAdapter);
        this.category = category;
        this.source = source;
    }

    @Override
    public RequestConfig getSender(String date) {
        // An empty key means the first page, and any other key is parsed as the page number: "3"
        // gives page 3. A non-numeric key throws NumberFormatException.
        int page = date.isEmpty() ? 1 : Integer.valueOf(date);
        JumpMall jl = MyApplication.jumpMall;
        // Type 1 builds a pay request and type 2 a recharge request. Type 3 and every other value
        // build a withdraw request, and all of them pass 1 as the last argument.
        if (jl.type==1) {
            return RequestFactory.buildPayRequest(jl.id,source,category, page, 1);
        }else if (jl.type==2) {
            return RequestFactory.buildRechargeRequest(jl.id,source,category, page, 1);
        }else if (jl.type==3) {
            return RequestFactory.buildWithdrawRequest(jl.id,source,category, page, 1);
        }else{
            return RequestFactory.buildWithdrawRequest(jl.id,source,category, page, 1);
        }
    }

    @Override
    public PageList<Goods> parseResponse(HttpResponse response) {
        goodsPage = ResponseParser.parseGoodsPage(response.getJson());
        return goodsPage;
       
    }

    @Override
    public int getListViewId() {
        return R.id.date_lv;
    }

    @Override
    public int getSummaryViewId() {
        return R.id.date_lv_nullTx;
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.yh_datelist_nearby_listview;
    }

    @Override
    public void onPageApplied() {
        dismissProgressDialog();
        // Checks the adapter's accumulated list, not just the latest page, so the empty-state text
        // appears only when nothing at all has loaded.
        if (getAdapter().getPageList().size() == 0) {
            summaryView.setVisibility(View.VISIBLE);
            summaryView.setText(StringDecryptor.decrypt(""));
        } else {
            summaryView.setVisibility(View.GONE);
        }
    }
    
}
