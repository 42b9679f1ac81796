/*
 * Feeds a grid of photo choices. Each cell is a PhotoItemView set to an itemSize-pixel square and
 * bound to the PhotoModel at its position. The cell shows the selection state held in that model
 * and sends taps to the shared Handler as messages, not back through the adapter.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.ui;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoModel;

import frame.storage.Logger;

import java.util.ArrayList;

/**
 * 选择图片适配器。
 */
public class PhotoAdapter extends BaseListAdapter<PhotoModel> {

    private Handler handler;

    private int itemSize;

    /**
     * item的大小
     */
    private AbsListView.LayoutParams itemLayoutParams;


    public PhotoAdapter(Context context, ArrayList<PhotoModel> items, Handler handler, int itemSize) {
        super(context, items);
        this.handler = handler;
        this.itemSize = itemSize;
        Logger.log(StringDecryptor.decrypt(""), itemSize + "");
        // Builds the square params before any getView call, because every newly created item view
        // takes them.
        updateLayoutParams();
    }

    /**
     * Only views created after this call get the new params; recycled views keep the ones they
     * were given.
     */
    public void updateLayoutParams() {
        itemLayoutParams = new AbsListView.LayoutParams(itemSize, itemSize);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoItemView itemView = null;
        if (convertView != null && convertView instanceof PhotoItemView) {
            itemView = (PhotoItemView) convertView;
        } else {
            itemView = new PhotoItemView(context);
            itemView.setLayoutParams(itemLayoutParams);
            convertView = itemView;
        }

        // The decode size is half the cell: itemSize 240 gives sideLength 120. setOnClick must
        // come after bindPhoto, because it returns early while the view has no model.
        itemView.bindPhoto(items.get(position), itemSize / 2);
        itemView.setSelected(items.get(position).isSelected());
        itemView.setOnClick(handler);

        return convertView;
    }

}
