/*
 * Lists QuestionOption labels as rows. A tap posts message 10 to the given handler with the chosen
 * option as its object, leaving the handler's owner to act on it.
 */
package cn.pelderix.meetoftuhao.module.message.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.QuestionOption;

import java.util.List;

/**
 * 机器人问题的选项，点击发消息10
 */
public class OptionAdapter extends BaseAdapter {

	private Context context;
	private Handler handler;
	private List<QuestionOption> options;

	public OptionAdapter(Context context, Handler handler, List<QuestionOption> options) {
		this.context = context;
		this.handler = handler;
		this.options = options;
	}

	@Override
	public int getCount() {
		return options.size();
	}

	@Override
	public Object getItem(int position) {
		return options.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.jm_conversation_option_item, null);
		}
		final QuestionOption option = options.get(position);
		TextView labelText = (TextView) convertView.findViewById(R.id.jm_conversation_option_item_tx);
		labelText.setText(option.getLabel());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The option is captured on each getView call, so a recycled row reports the
				// option now at its position. The message arrives later on the handler's thread.
				handler.obtainMessage(10, option).sendToTarget();
			}
		});
		return convertView;
	}
}
