/*
 * Shows locally chosen image paths as square grid cells, each with the image loaded at cell size
 * and a delete icon on top. Taps are only posted to picHandler, so the handler's owner must change
 * paths itself and then refresh this adapter. Views are recycled through a ViewHolder kept in each
 * view's tag.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.module.dynamic.publish.ImageLoader;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.List;

/**
 * 发布动态时已选本地图片的九宫格：点图片预览（114），点删除图标删除（115），arg1 为位置
 */
public class PicGridAdapter extends BaseAdapter {

    private Context context;
    private Handler picHandler;
    private List<String> paths;
    /**
     * Side length of a square cell in pixels, fixed when the adapter is built.
     */
    private int picSize;

    public PicGridAdapter(Context context, Handler picHandler, List<String> paths) {
        this.context = context;
        this.picHandler = picHandler;
        this.paths = paths;
        ScreenInfo screen = MyApplication.deviceInfo;
        // Screen width minus 78 dp of margins and gaps, split so four cells fit across. For
        // example, 1080 px at 3x density gives 1080 - 234 = 846, and integer division by 4 gives
        // 211 px.
        picSize = (screen.screenWidth - screen.dpToPx(78)) / 4;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_publish_pic_item, null);
            // AbsListView params suit the grid parent. They are set only at inflation, because
            // recycled views keep them.
            convertView.setLayoutParams(new AbsListView.LayoutParams(picSize, picSize));
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.dynamic_publish_pic_item_img);
            holder.deleteImage = (ImageView) convertView.findViewById(R.id.dynamic_publish_pic_item_delete_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String path = paths.get(position);
        // Clears the bitmap a recycled cell showed for an earlier path before the new load starts.
        holder.image.setImageBitmap(null);
        // The path is passed as both of the first two arguments, and the image is loaded at the
        // cell's square size.
        new ImageLoader(path, path, null).load(holder.image, picSize, picSize);
        // Listeners are rebuilt on every bind so they capture this cell's current position rather
        // than a recycled one.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picHandler.obtainMessage(114, position, 0).sendToTarget();
            }
        });
        holder.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picHandler.obtainMessage(115, position, 0).sendToTarget();
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView image;
        ImageView deleteImage;
    }
}
