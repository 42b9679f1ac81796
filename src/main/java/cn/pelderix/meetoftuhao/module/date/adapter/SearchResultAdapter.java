/*
 * Lists map search results for picking a location, serving both the nearby list and the keyword
 * search list. isAroundList decides whether a row tap sends message 33 or 34, with the tapped
 * result as obj. Only the nearby list draws a check mark.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.date.activity.MapActivity;

import com.tencent.lbssearch.object.result.SearchResultObject;

import java.util.Vector;

/**
 * 地图选点的地点列表：周边列表点击发msg 33，搜索列表点击发msg 34，obj为所选地点。周边列表标出当前所选地点。
 */
public class SearchResultAdapter extends BaseAdapter {

	private Context context;
	private Vector<SearchResultObject.SearchResultData> results;
	private Handler handler;
	private boolean isAroundList;

	public SearchResultAdapter(Context context, Vector<SearchResultObject.SearchResultData> results, Handler handler, boolean isAroundList) {
		this.context = context;
		this.results = results;
		this.handler = handler;
		this.isAroundList = isAroundList;
	}

	@Override
	public int getCount() {
		return results.size();
	}

	@Override
	public Object getItem(int position) {
		return results.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ResultHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_date_map_result_item, null);
			holder = new ResultHolder();
			holder.titleText = (TextView) convertView.findViewById(R.id.map_result_item_title_tx);
			holder.addressText = (TextView) convertView.findViewById(R.id.map_result_item_address_tx);
			holder.checkedView = convertView.findViewById(R.id.map_result_item_checked_img);
			convertView.setTag(holder);
		} else {
			holder = (ResultHolder) convertView.getTag();
		}
		final SearchResultObject.SearchResultData data = results.get(position);
		holder.titleText.setText(data.title);
		holder.addressText.setText(data.address);
		// The check compares by reference with the static MapActivity.selectedData, so only that
		// exact object is marked; an equal result from another search is not.
		holder.checkedView.setVisibility(isAroundList && data == MapActivity.selectedData ? View.VISIBLE : View.GONE);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is fixed at construction, so one instance always sends the same message
				// code.
				handler.obtainMessage(isAroundList ? 33 : 34, data).sendToTarget();
			}
		});
		return convertView;
	}

	class ResultHolder {
		TextView titleText;
		TextView addressText;
		View checkedView;
	}
}
