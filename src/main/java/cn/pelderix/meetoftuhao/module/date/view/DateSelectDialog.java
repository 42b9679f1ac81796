/*
 * Shows a full-screen list of the date strings passed to the constructor and reports the one
 * tapped. The constructor keeps the list, inflates the layout and calls initList, which binds a
 * DateAdapter to the ListView. Each row's click handler dismisses the dialog and passes the row's
 * text and zero-based position to the OnDateSelectedListener, which the caller must set before a
 * row is tapped.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;

import java.util.ArrayList;

/**
 * 约会界面，约会日期选择对话框
 */
public class DateSelectDialog extends Dialog {
	/**
	 * 日期列表
	 */
	private ArrayList<String> dates;
	private LayoutInflater inflater;
	private ListView listView;
	//天数选择监听
	public OnDateSelectedListener listener;
	
	private Window window = null;
	private View contentView;

	public DateSelectDialog(Context context, int theme,ArrayList<String> dates) {
		super(context, theme);
		// The list is kept by reference and read by the adapter on every bind.
		this.dates = dates;
		
		this.setCanceledOnTouchOutside(false);
		// Used by the adapter to inflate rows; the constructor's own inflate call gets a separate
		// inflater from the system service.
		this.inflater = LayoutInflater.from(context);
		// 获取布局
		contentView = ((LayoutInflater) context
				.getSystemService(LayoutInflater.class))
				.inflate(R.layout.yh_date_createdate_date, null);

		setContentView(contentView);
		window = getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		initList();
	}

	/**
	 * 日期列表初始化
	 */
	void initList() {
		// 日期列表
		listView = (ListView) findViewById(R.id.date_createdate_date_listview);

		// 适配器
		DateAdapter adapter = new DateAdapter();
		listView.setAdapter(adapter);

	}

	class DateAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dates.size();
		}

		@Override
		public Object getItem(int position) {
			return dates.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;

			// Rows are recycled: a new row is inflated and its views cached in a ViewHolder tag
			// only when there is no view to reuse.
			if (null == convertView) {
				convertView = inflater.inflate(
						R.layout.yh_date_createdate_time_item, null);
				holder = new ViewHolder();
				holder.title = (TextView) convertView
						.findViewById(R.id.createdate_item_time_tx);
				holder.container = (LinearLayout) convertView.findViewById(R.id.createdate_item_time_ly);
				holder.topText = (TextView) convertView
						.findViewById(R.id.createdate_item_top_tx);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.title.setText(dates.get(position));
			// The first row hides its top text and every later row shows it; both branches are
			// needed because a recycled row may come from either case.
			if (position == 0) {
				holder.topText.setVisibility(View.GONE);
			} else {
				holder.topText.setVisibility(View.VISIBLE);
			}
			// The click handler is replaced on every bind because a recycled row may now show a
			// different position.
			holder.container.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Dismisses before reporting; for example tapping the third row reports
					// dates.get(2) with position 2.
					DateSelectDialog.this.dismiss();
					listener.onSelected(dates.get(position), position);
				}
			});
			return convertView;
		}

		public class ViewHolder {
			public LinearLayout container;
			public TextView title;
			public TextView topText;
		}
	}

	public void setOnDateSelectedListener(OnDateSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * 天数选择监听接口
	 */
	public interface OnDateSelectedListener {
		public abstract void onSelected(String selected, Integer date);
	}
}
