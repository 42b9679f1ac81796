/*
 * A paged Goods list fragment for one package id and goods type. The base class asks getSender for
 * each page and hands the response to parseResponse, which parses it into a goods page and keeps
 * the most recent one in goodsPage. refresh starts again from page one under the adapter's
 * identifier. onPageApplied toggles the empty-list summary but does not notify the adapter itself.
 */
package cn.pelderix.meetoftuhao.module.user.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.json.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.list.RefreshListFragment;
import frame.net.upload.HttpResponse;
import frame.net.upload.RequestConfig;

import org.json.JSONObject;

/**
 * 背包清单
 */
@SuppressLint("ValidFragment")
public class GoodsPackageList extends RefreshListFragment<Goods> {

	private PageList<Goods> goodsPage;
	private Long packageId;
	private int goodsType;


	public GoodsPackageList() {
	}

	@SuppressLint("ValidFragment")
	public GoodsPackageList(PageListAdapter<Goods> adapter, Long packageId, int goodsType) {
		super(adapter);
		this.packageId = packageId;
		this.goodsType = goodsType;
	}

	@Override
	public int getListViewId() {
		return R.id.package_lv;
	}

	@Override
	public int getSummaryViewId() {
		return R.id.package_lv_nullTx;
	}


	@Override
	public int getLayoutId() {
		return R.layout.yh_package_listview;
	}

	@Override
	public RequestConfig getSender(String pageIndex) {
		// An empty page string means page 1; any other string must be numeric, or Integer.parseInt
		// throws NumberFormatException.
		RequestConfig sender = RequestFactory.buildRecordRequest(pageIndex.isEmpty() ? 1 : Integer.parseInt(pageIndex), packageId,goodsType);
		return sender;
	}

    @Override
    public PageList<Goods> parseResponse(HttpResponse response) {

        JSONObject json = response.getJson();
		goodsPage = ResponseParser.parseGoodsPage2(json);

        return goodsPage;
    }
	/**
	 * 重新加载第一页
	 */
	public void refresh() {
		// Sends page 1 through the base class, tagged with the adapter's identifier so the
		// response lands in that adapter.
		sendRequest(adapter.getIdentifier(), StringDecryptor.decrypt(""), 1);
	}

	@Override
	public void onPageApplied() {
		// The summary text is shown only for an empty page list.
		if(getAdapter().getPageList().size()==0){
			summaryView.setVisibility(View.VISIBLE);
			summaryView.setText(StringDecryptor.decrypt(""));
		}else{
			summaryView.setVisibility(View.GONE);
		}
	}
}
