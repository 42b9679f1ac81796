/*
 * Shows a full-screen list of four fixed time strings from StringDecryptor and reports the one
 * tapped. initList fills the times list before creating the TimeAdapter, which the ListView then
 * reads. Each row's click dismisses the dialog and calls the OnTimeSelectedListener with the row
 * text and an index one less than the row position. The listener is a public field that the caller
 * must set, directly or through setOnTimeSelectedListener, before a row is tapped.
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
import java.util.List;

/**
 * 时间选择对话框
 */
public class TimeSelectDialog extends Dialog {
	/**
	 * 时间字符串
	 */
	private List<String> times;
	private LayoutInflater inflater;
	private ListView listView;
	
	public OnTimeSelectedListener listener;

	private Window window = null;
	private View contentView;

	public TimeSelectDialog(Context context, int theme) {
		super(context, theme);

		this.setCanceledOnTouchOutside(false);
		this.inflater = LayoutInflater.from(context);
		// 获取布局
		contentView = ((LayoutInflater) context
				.getSystemService(LayoutInflater.class))
				.inflate(R.layout.yh_date_createdate_time, null);

		setContentView(contentView);
		window = getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		initList();
	}

	/**
	 * 时间列表初始化
	 */
	void initList() {
		// 时间列表
		listView = (ListView) findViewById(R.id.date_createdate_time_item_listview);

		//初始化时间
		times = new ArrayList<String>();
		// The list has exactly four entries, and their order fixes the index reported for each
		// row.
		times.add(StringDecryptor.decrypt(""));
		times.add(StringDecryptor.decrypt(""));
		times.add(StringDecryptor.decrypt(""));
		times.add(StringDecryptor.decrypt(""));
		
		// 适配器
		TimeAdapter adapter = new TimeAdapter();
		listView.setAdapter(adapter);

	}

	class TimeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return times.size();
		}

		@Override
		public Object getItem(int position) {
			return times.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;

			// Rows are inflated only when no recycled view is supplied; the ViewHolder tag spares
			// repeated findViewById calls on reuse.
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

			holder.title.setText(times.get(position));
			// Only the first row hides its top text; the else branch is needed because a recycled
			// row may have come from position 0.
			if (position == 0) {
				holder.topText.setVisibility(View.GONE);
			} else {
				holder.topText.setVisibility(View.VISIBLE);
			}
			// Re-set on each bind so the captured position matches the row currently shown.
			holder.container.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					TimeSelectDialog.this.dismiss();
					// The reported index is position - 1: the first row gives -1, the second 0 and
					// the fourth 2.
					listener.onSelected(times.get(position), position - 1);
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

	public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * 时间选择监听接口
	 */
	public interface OnTimeSelectedListener {
		public abstract void onSelected(String selected, Integer time);
	}
}
