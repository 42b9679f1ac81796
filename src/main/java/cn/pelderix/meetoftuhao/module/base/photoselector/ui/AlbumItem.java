/*
 * A list row for one album that shows a square cover, the album name, a photo count and a
 * highlight background. bind fills all four in one call from an AlbumModel. showCover picks one of
 * two image views per call. Files whose path passes isDisplayable are loaded through a Fresco
 * controller at the requested size. Any other file goes to the Universal Image Loader view
 * instead. Only the chosen view is made visible.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.AlbumModel;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.ImageLoader;

import frame.image.ImageUtils;

/**
 * 相册列表条目微件
 */
public class AlbumItem extends LinearLayout {
	
	//条目容器、两种封面显示微件（由isDisplayable判断使用哪一种）、名称和总数
	private LinearLayout container;
	private ImageView localImage;
	private SimpleDraweeView coverView;
	private TextView nameView;
	private TextView countView;
	
	public AlbumItem(Context context) {
		this(context, null);
	}
	
	public AlbumItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Inflates the row layout directly into this LinearLayout, so every findViewById below
		// searches the inflated children.
		LayoutInflater.from(context).inflate(R.layout.yh_base_choice_photo_album, this, true);
		container = (LinearLayout) findViewById(R.id.photo_album_item_ly);
		coverView = (SimpleDraweeView) findViewById(R.id.photo_album_item_sdview);
		localImage = (ImageView) findViewById(R.id.photo_album_item_img);
		nameView = (TextView) findViewById(R.id.photo_album_item_name);
		countView = (TextView) findViewById(R.id.photo_album_item_num);
		//设置名称显示的最大宽度
		nameView.setMaxWidth((int) (MyApplication.deviceInfo.screenWidth * 0.618));
	}
	
	public AlbumItem(Context context, AttributeSet attrs, int defStyle) {
		// defStyle is not forwarded; this delegates to the two-argument constructor.
		this(context, attrs);
	}
	
	/**
	 * 微件展示封面图
	 * @param path 图片路径
	 * @param size 加载图片的尺寸
	 */
	public void showCover(String path, int size) {
		// String concatenation turns a null path into the text "null", so isDisplayable never
		// receives null.
		if (isDisplayable("" + path)) {
			localImage.setVisibility(View.GONE);
			coverView.setVisibility(View.VISIBLE);
			
			//按指定的宽高加载封面图
			DraweeController controller = frame.image.ImageLoader.buildController(coverView,
					Uri.parse(StringDecryptor.decrypt("") + path), size, size);
			
			coverView.setController(controller);
		} else {
			coverView.setVisibility(View.GONE);
			localImage.setVisibility(View.VISIBLE);
			
			String coverPath = StringDecryptor.decrypt("") + path;
			// Universal Image Loader handles files the Fresco branch rejects; it must already be
			// initialised, as PhotoSelectorActivity.checkDate does.
			ImageLoader.getInstance().displayImage(coverPath, localImage);
		}
	}
	
	/**
	 * 判断图片是否用Fresco微件显示（按扩展名和图片尺寸），true表示可以
	 * @param filePath
	 * @return boolean
	 */
	private boolean isDisplayable(String filePath) {
		boolean result = false;
		
		String lowerPath = filePath.toLowerCase();
		// Only paths ending in one of two suffixes can qualify; the lower-cased copy makes the
		// match case-insensitive, while the original path is still used for decoding.
		if (lowerPath.endsWith(StringDecryptor.decrypt("")) || lowerPath.endsWith(StringDecryptor.decrypt(""))) {
			//读取图片的尺寸，超过上限时不使用Fresco显示
			BitmapFactory.Options options = ImageUtils.decodeBounds(filePath);
			// If the bounds cannot be read, options is null and the file is still treated as
			// displayable. Otherwise either side above maxBitmapSize rejects it; with a limit of
			// 4096, a 5000 x 3000 image is rejected.
			if (null != options && (options.outWidth > MyApplication.deviceInfo.maxBitmapSize || options.outHeight > MyApplication.deviceInfo.maxBitmapSize)) {
				result = false;
			} else {
				result = true;
			}
		}
		
		return result;
	}
	
	/**
	 * 相册列表条目控件填充数据
	 * @param album AlbumModel对象
	 * @param size 封面图片尺寸，为正方形边长
	 */
	public void bind(AlbumModel album, int size) {
		// Sets cover, name and count, then applies the highlight from the album's checked flag, so
		// a recycled row loses any earlier highlight.
		this.showCover(album.getCoverPath(), size);
		this.setName(album.getName());
		this.setCount(album.getCount());
		
		this.setHighlighted(album.isChecked());
	}
	
	/**
	 * 设置相册的名称文本内容
	 * @param name 名称
	 */
	public void setName(CharSequence name) {
		nameView.setText(name);
	}
	
	/**
	 * 设置照片的总数
	 * @param count 总数
	 */
	public void setCount(int count) {
		// The count is wrapped between two StringDecryptor constants on each side.
		countView.setText(StringDecryptor.decrypt("") + count + StringDecryptor.decrypt(""));
	}
	
	/**
	 * 设置是否高亮
	 * @param highlighted 是否高亮
	 */
	public void setHighlighted(boolean highlighted) {
		if (highlighted) {
			// Checked rows take the listview_selector color and all others plain white, so every
			// bind sets the background one way or the other.
			container.setBackgroundColor(getContext().getResources().getColor(R.color.listview_selector));
		} else {
			container.setBackgroundColor(Color.WHITE);
		}
	}
}
