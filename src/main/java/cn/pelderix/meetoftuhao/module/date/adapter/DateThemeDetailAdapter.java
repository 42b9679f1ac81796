/*
 * Renders a theme's long text as a list of sections, each with an optional heading and a body. The
 * section list is held by reference and swapped through setSections, which triggers a redraw.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.LongContentSection;

import java.util.List;

/**
 * 约会主题详情的正文：每段一个标题和一段长文字
 */
public class DateThemeDetailAdapter extends BaseAdapter {

	private Context context;
	private List<LongContentSection> sections;

	public DateThemeDetailAdapter(Context context, List<LongContentSection> sections) {
		this.context = context;
		this.sections = sections;
	}

	/**
	 * Replaces the list and redraws. The list must be non-null because getCount reads its size
	 * directly.
	 */
	public void setSections(List<LongContentSection> sections) {
		this.sections = sections;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return sections.size();
	}

	@Override
	public Object getItem(int position) {
		return sections.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SectionHolder holder;
		if (convertView == null) {
			// Inflated only for new rows; recycled rows reuse the holder from the view tag.
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_date_theme_detail_item, null);
			holder = new SectionHolder();
			holder.titleText = (TextView) convertView.findViewById(R.id.theme_detail_item_title_tx);
			holder.contentText = (TextView) convertView.findViewById(R.id.theme_detail_item_content_tx);
			convertView.setTag(holder);
		} else {
			holder = (SectionHolder) convertView.getTag();
		}
		LongContentSection section = sections.get(position);
		holder.titleText.setText(section.getTitle());
		// TextUtils.isEmpty treats null and "" alike, so a section with no title shows only its
		// body. Visibility is set on every bind because rows are recycled.
		holder.titleText.setVisibility(TextUtils.isEmpty(section.getTitle()) ? View.GONE : View.VISIBLE);
		holder.contentText.setText(section.getContent());
		return convertView;
	}

	class SectionHolder {
		TextView titleText;
		TextView contentText;
	}
}
