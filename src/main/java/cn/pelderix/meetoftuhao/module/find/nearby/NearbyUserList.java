/*
 * A paged, refreshable list fragment of users filtered by type, distance and keyword, which
 * reports whether the list is empty to a StateListener. The base fragment asks getSender for a
 * request for each page id and turns each response into a PageList through parseResponse. Once a
 * page is applied, onPageApplied toggles the summary view. A failed request or an error code also
 * reports empty. Every callback dereferences listener, so the fragment has to be built with the
 * five-argument constructor.
 */
package cn.pelderix.meetoftuhao.module.find.nearby;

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

	private PageList<User> users;
	private int filterType;
	private int distance;
	private String keyword;
	private StateListener listener;

	@Override
	public void onPageApplied() {
		dismissProgressDialog();
		// The size is taken from the adapter's accumulated page list, not only from the latest
		// page.
		if (getAdapter().getPageList().size() == 0) {
			summaryView.setVisibility(View.VISIBLE);
			summaryView.setText(StringDecryptor.decrypt(""));
			listener.onEmpty();
		} else {
			summaryView.setVisibility(View.GONE);
			listener.onNotEmpty();
		}
	}

	@Override
	public void onRequestFailed(int requestCode) {
		super.onRequestFailed(requestCode);
		listener.onEmpty();
	}

	@Override
	public void handleErrorCode(int errorCode, JSONObject json, int requestCode) {
		super.handleErrorCode(errorCode, json, requestCode);
		listener.onEmpty();
	}

	/**
	 * Leaves filterType and distance at 0 and keyword and listener null.
	 */
	public NearbyUserList() {
	}

	@SuppressLint("ValidFragment")
	public NearbyUserList(PageListAdapter<User> adapter, int filterType, int distance,
			String keyword, StateListener listener) {
		super(adapter);
		this.filterType = filterType;
		this.distance = distance;
		this.keyword = keyword;
		this.listener = listener;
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
	public RequestConfig getSender(String id) {
		// When id matches the fixed value, the request gets null instead of a numeric id.
		// Otherwise Long.valueOf parses id and throws NumberFormatException on non-numeric text.
		if (id.equals(StringDecryptor.decrypt(""))) {
			return RequestFactory.buildGoodsRequest(null, filterType, distance, keyword);
		}
		return RequestFactory.buildGoodsRequest(Long.valueOf(id), filterType, distance, keyword);
	}

	@Override
	public PageList<User> parseResponse(HttpResponse response) {
		// Keeps the most recently parsed page in the users field as well as returning it.
		users = ResponseParser.parseUserPageWithMore(response.getJson());
		return users;
	}

	/**
	 * onEmpty is sent for an empty list, a failed request or an error code; onNotEmpty is sent
	 * only after a non-empty page is applied.
	 */
	public interface StateListener {
		public void onEmpty();

		public void onNotEmpty();
	}
}
