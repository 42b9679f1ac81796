/*
 * Horizontal thumbnail strip for a multi-picture dynamic. The selection lives in each
 * MultiPictureBean's selected flag, not in the adapter. Binding a selected thumbnail also loads
 * its full URL into the shared bigImage, so the big view follows whichever selected row is drawn.
 * Tapping a thumbnail marks that one as selected, clears every other flag, and rebinds the rows.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 多图动态的缩略图横条：选中的缩略图高亮，点击后在大图上显示
 */
public class PictureAdapter extends BaseAdapter {

    private Context context;
    private SimpleDraweeView bigImage;
    private List<MultiPictureBean> pictures;
    /**
     * Row height in pixels. Each row is 8 dp wider than this, which leaves a gap beside each
     * thumbnail. For example, 150 px at 2x density gives a row 166 px wide and 150 px tall.
     */
    private int itemSize;

    public PictureAdapter(Context context, SimpleDraweeView bigImage, List<MultiPictureBean> pictures, int itemSize) {
        this.context = context;
        this.bigImage = bigImage;
        this.pictures = pictures;
        this.itemSize = itemSize;
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    @Override
    public Object getItem(int position) {
        return pictures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_picture_item, null);
            // Set only when inflating, because recycled rows keep their layout params.
            convertView.setLayoutParams(new ViewGroup.LayoutParams(itemSize + MyApplication.deviceInfo.dpToPx(8), itemSize));
        }
        SimpleDraweeView thumbImage = (SimpleDraweeView) convertView.findViewById(R.id.dynamic_picture_item_img);
        MultiPictureBean picture = pictures.get(position);
        // URLs pass through CommonUtils.filterPrefix before being parsed into a Uri.
        thumbImage.setImageURI(Uri.parse(CommonUtils.filterPrefix(picture.getThumbUrl())));
        if (picture.isSelected()) {
            thumbImage.setBackgroundColor(context.getResources().getColor(R.color.subject_color));
            // If no picture is flagged as selected, bigImage keeps whatever it showed before.
            bigImage.setImageURI(Uri.parse(CommonUtils.filterPrefix(picture.getUrl())));
        } else {
            // Color 0 is fully transparent, which removes a highlight left on a recycled row.
            thumbImage.setBackgroundColor(0);
        }
        thumbImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exactly one picture ends up selected. notifyDataSetChanged then redraws the
                // highlights and, through the selected row, the big image.
                for (int i = 0; i < pictures.size(); i++) {
                    pictures.get(i).setSelected(i == position);
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
