/*
 * Feeds a grid with one square cell per video. When the owner is not editing, position 0 is an add
 * tile and every other position maps to video index position - 1. A tap posts 35 for the add tile
 * or 36 with the video index; in edit mode a tap toggles the video's selected flag and its
 * checkbox instead.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Video;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频宫格：自己的主页（非编辑时）第一格是添加视频（35），点视频播放（36，arg1 为序号），
 * 编辑模式下点视频勾选
 */
public class VideoAdapter extends BaseAdapter {

	private Handler handler;
	private Context context;
	private List<Video> videos;
	private boolean editMode;
	private boolean isOwner;
	private int cellSize;

	public VideoAdapter(Handler handler, Context context, ArrayList<Video> videos, Boolean editMode, Boolean isOwner) {
		this.handler = handler;
		this.context = context;
		this.videos = videos;
		this.editMode = editMode;
		this.isOwner = isOwner;
		// Same sizing as the photo rows: screen width minus 20 dp, divided by three and truncated.
		cellSize = (MyApplication.deviceInfo.screenWidth - MyApplication.deviceInfo.dpToPx(20)) / 3;
	}

	public void setData(List<Video> videos, Boolean editMode) {
		this.videos = videos;
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	private boolean showAdd() {
		return isOwner && !editMode;
	}

	@Override
	public int getCount() {
		// One cell per video plus the add tile; for example, 2 videos for the owner outside edit
		// mode give 3 cells.
		return (videos == null ? 0 : videos.size()) + (showAdd() ? 1 : 0);
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_user_media_cell, parent, false);
			// AbsListView.LayoutParams is the type a grid uses for its children; here it fixes
			// each cell to a cellSize square.
			convertView.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
		}
		SimpleDraweeView image = (SimpleDraweeView) convertView.findViewById(R.id.user_media_cell_img);
		View addLabel = convertView.findViewById(R.id.user_media_cell_add_tx);
		final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.user_media_cell_cb);
		if (showAdd() && position == 0) {
			// Clears any thumbnail left on a recycled cell.
			image.setImageURI((String) null);
			addLabel.setVisibility(View.VISIBLE);
			checkBox.setVisibility(View.GONE);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handler.sendEmptyMessage(35);
				}
			});
			return convertView;
		}
		// With the add tile, position 1 shows video 0.
		final int index = showAdd() ? position - 1 : position;
		final Video video = videos.get(index);
		addLabel.setVisibility(View.GONE);
		image.setImageURI(Uri.parse(CommonUtils.filterPrefix(video.getThumbnail())));
		checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
		checkBox.setChecked(video.isSelected());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (editMode) {
					video.setSelected(!video.isSelected());
					checkBox.setChecked(video.isSelected());
				} else {
					handler.obtainMessage(36, index, 0).sendToTarget();
				}
			}
		});
		return convertView;
	}
}
