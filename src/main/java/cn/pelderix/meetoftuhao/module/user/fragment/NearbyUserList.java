/*
 * A paged user list fragment for one user id, run by RefreshListFragment. Each page string becomes
 * a request through buildSellRequest, and each response is parsed into a PageList of users. After
 * a page is applied, the adapter is notified and the empty-list text is shown or hidden. The
 * constructor passes its signature id on to the base class.
 */
package cn.pelderix.meetoftuhao.module.user.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.list.RefreshListFragment;
import frame.net.upload.HttpResponse;
import frame.net.upload.RequestConfig;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class NearbyUserList extends RefreshListFragment<User> {

	private long userId;

	public NearbyUserList() {
	}

	public NearbyUserList(PageListAdapter<User> adapter, long userId,
			String signtureId) {
		super(adapter,signtureId);
		this.userId = userId;
	}

	@Override
	public RequestConfig getSender(String pageIndex) {
		// The page string goes to the request unchanged; no default is applied when it is empty.
		RequestConfig sender = RequestFactory.buildSellRequest(userId,pageIndex);
		return sender;
	}

	@Override
	public PageList<User> parseResponse(HttpResponse response) {

		JSONObject json = response.getJson();
		return ResponseParser.parseUserPageList(json);
	}

	@Override
	public int getListViewId() {
		return R.id.nearby_lv;
	}

	@Override
	public int getSummaryViewId() {
		return R.id.nearby_lv_nullTx;
	}


	@Override
	public int getLayoutId() {
		return R.layout.yh_nearby_listview;
	}

	@Override
	public void onPageApplied() {
		// The adapter is notified before the empty check so the view matches the page just
		// applied.
		notifyDataChanged();
		initStatusViews();
	}

	public void initStatusViews() {
		
		// The message is visible only when the adapter holds zero users.
		if(getAdapter().getPageList().size()==0){
			summaryView.setVisibility(View.VISIBLE);
			summaryView.setText(StringDecryptor.decrypt(""));
		}else{
			summaryView.setVisibility(View.GONE);
		}
		
	}
}
