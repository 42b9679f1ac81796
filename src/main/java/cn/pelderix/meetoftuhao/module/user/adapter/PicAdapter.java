/*
 * Lays out photos three to a list row. Each row is built once as a LinearLayout of three square
 * cells, and the cells are rebound by a flat cell index. When the owner is not editing, cell 0 is
 * an add tile and photo indexes shift down by one. A tap posts 33 for the add tile or 34 with the
 * photo index; in edit mode a tap toggles the photo's selected flag instead.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片列表，每行三张：自己的主页（非编辑时）第一格是添加照片（33），点照片看大图（34，arg1 为序号），
 * 编辑模式下点照片勾选
 */
public class PicAdapter extends BaseAdapter {

	private static final int COLUMNS = 3;

	private Handler handler;
	private Context context;
	private List<Pic> pics;
	private boolean editMode;
	private boolean isOwner;
	private int cellSize;

	public PicAdapter(Handler handler, Context context, ArrayList<Pic> pics, Boolean editMode, Boolean isOwner) {
		this.handler = handler;
		this.context = context;
		this.pics = pics;
		this.editMode = editMode;
		this.isOwner = isOwner;
		// Screen width minus 20 dp, divided by three and truncated. For example, width 1080 with
		// dpToPx(20) returning 60 gives 340 px per cell.
		cellSize = (MyApplication.deviceInfo.screenWidth - MyApplication.deviceInfo.dpToPx(20)) / COLUMNS;
	}

	public void setData(List<Pic> pics, Boolean editMode) {
		this.pics = pics;
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	private boolean showAdd() {
		return isOwner && !editMode;
	}

	/**
	 * The number of photos plus one for the add tile; a null list counts as no photos.
	 */
	private int cellCount() {
		return (pics == null ? 0 : pics.size()) + (showAdd() ? 1 : 0);
	}

	@Override
	public int getCount() {
		// Rounds up to whole rows: 4 photos plus the add tile make 5 cells, and (5 + 2) / 3 = 2
		// rows.
		return (cellCount() + COLUMNS - 1) / COLUMNS;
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
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(context);
			row.setPadding(0, 0, 0, MyApplication.deviceInfo.dpToPx(5));
			for (int i = 0; i < COLUMNS; i++) {
				View cell = LayoutInflater.from(context).inflate(R.layout.yh_user_media_cell, row, false);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cellSize, cellSize);
				params.leftMargin = MyApplication.deviceInfo.dpToPx(5);
				row.addView(cell, params);
			}
		}
		for (int i = 0; i < COLUMNS; i++) {
			// Row 1, for example, binds cells 3, 4 and 5.
			bindCell(row.getChildAt(i), position * COLUMNS + i);
		}
		return row;
	}

	private void bindCell(View cell, int cellIndex) {
		if (cellIndex >= cellCount()) {
			// INVISIBLE instead of GONE keeps the empty slot's space, so the cells in the last row
			// keep their size and position. With 5 cells, cell 5 is hidden.
			cell.setVisibility(View.INVISIBLE);
			return;
		}
		cell.setVisibility(View.VISIBLE);
		SimpleDraweeView image = (SimpleDraweeView) cell.findViewById(R.id.user_media_cell_img);
		View addLabel = cell.findViewById(R.id.user_media_cell_add_tx);
		final CheckBox checkBox = (CheckBox) cell.findViewById(R.id.user_media_cell_cb);
		if (showAdd() && cellIndex == 0) {
			// Clears any photo left in a recycled cell.
			image.setImageURI((String) null);
			addLabel.setVisibility(View.VISIBLE);
			checkBox.setVisibility(View.GONE);
			cell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handler.sendEmptyMessage(33);
				}
			});
			return;
		}
		// With the add tile, cell 4 shows photo 3.
		final int index = showAdd() ? cellIndex - 1 : cellIndex;
		final Pic pic = pics.get(index);
		addLabel.setVisibility(View.GONE);
		image.setImageURI(Uri.parse(CommonUtils.filterPrefix(pic.getUrl())));
		checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
		checkBox.setChecked(pic.isSelected());
		cell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// editMode is the adapter's field, read at tap time, not a value captured at bind.
				if (editMode) {
					pic.setSelected(!pic.isSelected());
					checkBox.setChecked(pic.isSelected());
				} else {
					handler.obtainMessage(34, index, 0).sendToTarget();
				}
			}
		});
	}
}
