/*
 * A screen for picking photos from device albums. It returns one path at once in single mode, or
 * up to four paths through a finish button in multi mode. PhotoLoader fills a photo grid and an
 * album list through the two callbacks. The photo adapter reports taps to the Handler, which
 * updates selectedPaths and the count label. Choosing an album in the sliding folder panel reloads
 * the grid for that album. selectedPaths holds paths rather than models, so selections survive
 * reloads; each newly loaded list has its matching models marked selected again.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.module.base.photoselector.loader.PhotoLoader;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.AlbumModel;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoModel;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片选择器界面
 */
public class PhotoSelectorActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	
	//所有照片默认相册名称
	public static final String ALL_PHOTOS_LABEL = StringDecryptor.decrypt("");
	
	/**
	 * 返回按钮
	 */
	private LinearLayout backButton;
	
	/**
	 * 标题栏布局
	 */
	private LinearLayout titleLayout;
	
	/**
	 * 标题栏的内容文本标签，如正在浏览的照片文件夹
	 */
	private TextView titleView;
	
	/**
	 * 标题下拉提示图标
	 */
	private ImageView titleArrow;
	
	/**
	 * 相册照片内容列表
	 */
	private GridView photoGrid;
	
	/**
	 * 相册文件夹列表及其浮层
	 */
	private ListView folderList;
	private RelativeLayout folderPanel;
	private RelativeLayout folderBackground;
	
	/**
	 * 多选模式下的底部操作栏布局
	 */
	private RelativeLayout bottomBar;
	
	/**
	 * 完成按钮容器布局
	 */
	private LinearLayout finishLayout;
	
	/**
	 * 已选择照片数量的文本
	 */
	private TextView selectedCountView;
	
	/**
	 * 相册内容的照片加载器
	 */
	private PhotoLoader photoLoader;
	
	/**
	 * 照片列表适配器
	 */
	private PhotoAdapter photoAdapter;
	
	/**
	 * 相册列表适配器
	 */
	private AlbumListAdapter albumAdapter;
	
	/**
	 * 照片列表的单项条目尺寸
	 */
	private int itemSize;
	
	/**
	 * 是否显示文件列表（相册列表）
	 */
	private boolean folderShown = false;
	
	/**
	 * 折叠动画特效
	 */
	private TranslateAnimation slideInAnim;
	private TranslateAnimation slideOutAnim;
	
	//处理照片的选择和取消选择
	private Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			// Message 333 selects a photo and message 444 removes a path from the selection; any
			// other code is ignored.
			switch (msg.what) {
				case 333:
					// The PhotoModel travels in the message Bundle, while msg.obj carries the tag
					// view for 333 or the path for 444.
					PhotoModel model = (PhotoModel) msg.getData().get(StringDecryptor.decrypt(""));
					// Single-select returns the tapped path at once with RESULT_OK and closes the
					// screen.
					if (!multiSelect) {
						Intent intent = new Intent();
						intent.putExtra(StringDecryptor.decrypt(""), model.getPath());
						setResult(RESULT_OK, intent);
						finish();
					} else {
						// At most four paths: once four are held, a fifth tap only shows a toast
						// and leaves the model and tag view unchanged.
						if (selectedPaths.size() >= 4) {
							showToastCentered(StringDecryptor.decrypt(""));
							return;
						}
						
						//选中后显示的小图标
						LinearLayout tagView = (LinearLayout) msg.obj;
						
						//更新照片模型的选择状态
						model.setSelected(true);
						
						//显示照片被选中的状态（小图标）
						tagView.setVisibility(View.VISIBLE);
						
						//添加到已选择的照片列表
						selectedPaths.add(model.getPath());
						selectedCountView.setText(selectedPaths.size() + StringDecryptor.decrypt("") + "");
					}
					
					break;
				case 444:
					String path = (String) msg.obj;
					// List.remove by equality drops the first matching path and does nothing if
					// the path is absent.
					selectedPaths.remove(path);
					selectedCountView.setText(selectedPaths.size() + StringDecryptor.decrypt("") + "");
					
					break;
				default:
					break;
			}
		}
	};
	
	/**
	 * 文件夹内容加载回调
	 */
	private PhotoCallback photoCallback = new PhotoCallback() {
		@Override
		public void onPhotosLoaded(List<PhotoModel> photos) {
			if (null != photos && !photos.isEmpty()) {
				//恢复已选择照片的选中状态
				for (PhotoModel p : photos) {
					// Newly loaded models start unselected, so this matches them against
					// selectedPaths to restore their tag state before the adapter sees them.
					if (selectedPaths.contains(p.getPath())) {
						p.setSelected(true);
					}
				}
				
				// The adapter gets the whole new list, then the grid scrolls back to the top so
				// the new album begins at its first photo.
				photoAdapter.update(photos);
				//滚动到列表顶部
				photoGrid.smoothScrollToPosition(0);
			} else {
				emptyView.setVisibility(View.GONE);
			}
		}
	};
	
	/**
	 * 相册列表加载回调
	 */
	private AlbumCallback albumCallback = new AlbumCallback() {
		@Override
		public void onAlbumsLoaded(List<AlbumModel> albums) {
			albumAdapter.update(albums);
		}
	};
	
	//是否是多选模式（true表示多选，false表示单选）
	private boolean multiSelect;
	
	//已选择过或者新选择的照片地址
	private ArrayList<String> selectedPaths = new ArrayList<String>();
	
	private TextView emptyView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_base_choice_photo);
		
		//计算照片条目尺寸（屏幕宽度减去间距后三等分）
		ScreenInfo device = MyApplication.deviceInfo;
		// Three columns after 20 dp of spacing; for example a width of 1080 px at 3x density gives
		// (1080 - 60) / 3 = 340 px per cell.
		itemSize = (device.screenWidth - device.dpToPx(20)) / 3;
		// Must follow the itemSize line, because the loader configuration uses itemSize for its
		// cache image size limits.
		checkDate();
		
		//初始化照片加载器
		photoLoader = new PhotoLoader(getApplicationContext());
		emptyView = (TextView) findViewById(R.id.nullTx);
		backButton = (LinearLayout) findViewById(R.id.top_default_back_ll);
		
		//标题微件
		titleLayout = (LinearLayout) findViewById(R.id.top_default_center_ly);
		titleView = (TextView) findViewById(R.id.top_default_center_tx);
		titleArrow = (ImageView) findViewById(R.id.top_default_center_img);
		
		photoGrid = (GridView) findViewById(R.id.photo_choice_girdview);
		bottomBar = (RelativeLayout) findViewById(R.id.photo_choice_bottom_rl);
		finishLayout = (LinearLayout) findViewById(R.id.photo_choice_finish_ly);
		selectedCountView = (TextView) findViewById(R.id.photo_choice_choice_num_tx);
		
		//文件夹浮层
		folderPanel = (RelativeLayout) findViewById(R.id.photo_folder_float_rl);
		folderBackground = (RelativeLayout) findViewById(R.id.photo_folder_float_bg_rl);
		folderList = (ListView) findViewById(R.id.photo_folder_listview);
		//相册列表的高度为屏幕高度的4/7
		folderList.getLayoutParams().height = MyApplication.deviceInfo.screenHeight * 4 / 7;
		
		//处理动画效果设置
		initAnimations();
		
		//设置标题栏文本内容的长度最大值控制
		titleView.setMaxWidth(MyApplication.deviceInfo.screenWidth / 2);
		//设置标题栏默认的标题
		titleView.setText(ALL_PHOTOS_LABEL);
		
		//是否为多选模式
		Intent intent = getIntent();
		// A missing extra means single-select, and then the bottom bar stays hidden.
		multiSelect = intent.getBooleanExtra(StringDecryptor.decrypt(""), false);
		if (multiSelect) {
			bottomBar.setVisibility(View.VISIBLE);
			
			//取出外部已选中的照片
			List<String> externalSelectedPaths = intent.getStringArrayListExtra(StringDecryptor.decrypt(""));
			if (null != externalSelectedPaths && !externalSelectedPaths.isEmpty()) {
				// Paths chosen earlier are preloaded, so they count toward the four-photo limit
				// and show as selected when their photos load.
				selectedPaths.addAll(externalSelectedPaths);
			}
			//更新界面底部的已选数量
			selectedCountView.setText(selectedPaths.size() + StringDecryptor.decrypt("") + "");
			
			//完成选择的点击事件处理
			finishLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Finishing with nothing selected reports RESULT_CANCELED with no data instead
					// of an empty list.
					if (selectedPaths.isEmpty()) {
						setResult(RESULT_CANCELED);
					} else {
						Intent intent = new Intent();
						intent.putStringArrayListExtra(StringDecryptor.decrypt(""), selectedPaths);
						setResult(RESULT_OK, intent);
					}
					
					finish();
				}
			});
		} else {
			bottomBar.setVisibility(View.GONE);
		}
		
		//点击浮层背景时隐藏文件夹列表
		folderBackground.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//隐藏文件列表
				if (folderShown) {
					hideFolders(folderList);
				}
			}
		});
		
		//返回页面事件
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//隐藏文件列表
				if (folderShown) {
					hideFolders(folderList);
				} else {
					finish();
				}
			}
		});
		
		titleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//显示或者隐藏选择的文件夹列表
				if (!folderShown) {
					showFolders(folderList);
				} else {
					hideFolders(folderList);
				}
			}
		});
		//设置文件列表单项被点击事件
		folderList.setOnItemClickListener(this);
		
		// The adapter is given the Handler and itemSize; both adapters start empty until the
		// loader callbacks supply data.
		photoAdapter = new PhotoAdapter(getApplicationContext(), new ArrayList<PhotoModel>(), handler, itemSize);
		photoGrid.setAdapter(photoAdapter);
		
		albumAdapter = new AlbumListAdapter(getApplicationContext(), new ArrayList<AlbumModel>());
		folderList.setAdapter(albumAdapter);
		
		//设置文件列表单项被点击事件
		folderList.setOnItemClickListener(this);
		
		//加载所有的照片
		photoLoader.getAllPhotos(photoCallback);
		//同时加载相册列表
		photoLoader.getAlbums(albumCallback);
	}
	
	/**
	 * 初始化图片加载器的配置
	 */
	private void checkDate() {
		//图片显示配置
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_picture_loading).showImageOnFail(R.drawable.ic_picture_loadfailed)
		.cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true).considerExifParams(false).bitmapConfig(Bitmap.Config.ARGB_8888).build();
		
		// Memory and disk cache entries are limited to itemSize squared, with a 2 MB LRU memory
		// cache and LIFO task order.
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this).memoryCacheExtraOptions(itemSize, itemSize).diskCacheExtraOptions(itemSize, itemSize, null).threadPoolSize(5)
				.threadPriority(5).tasksProcessingOrder(QueueProcessingType.LIFO).denyCacheImageMultipleSizesInMemory().memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024).memoryCacheSizePercentage(13).diskCache(new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(StorageUtils.getCacheDirectory(this, true)))
				.diskCacheSize(50 * 1024 * 1024).diskCacheFileCount(100).diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator()).imageDownloader(new BaseImageDownloader(this))
				.imageDecoder(new BaseImageDecoder(false))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple()).defaultDisplayImageOptions(options).build();
		
		ImageLoader.getInstance().init(configuration);
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		if (folderShown) {
			hideFolders(folderList);
		}
		
		// A tap on the album that is already checked only closes the panel and triggers no reload.
		AlbumModel model = (AlbumModel) adapterView.getItemAtPosition(position);
		if (!model.isChecked()) {
			for (int i = 0; i < adapterView.getCount(); i++) {
				AlbumModel other = (AlbumModel) adapterView.getItemAtPosition(i);
				
				if (i == position) {
					// Exactly one album ends up checked, and AlbumItem.bind turns that flag into
					// the highlight after the refresh.
					other.setChecked(true);
				} else {
					other.setChecked(false);
				}
			}
			
			//重新刷新相册列表的视图显示
			albumAdapter.notifyDataSetChanged();
			
			//同步更新标题栏的文本内容
			titleView.setText(model.getName());
			
			//根据选择的相册重新查询对应的照片列表
			if (model.getName().equals(PhotoSelectorActivity.ALL_PHOTOS_LABEL)) {
				photoLoader.getAllPhotos(photoCallback);
			} else {
				photoLoader.getPhotosInFolder(model.getName(), photoCallback);
			}
		}
	}
	
	/**
	 * 展示文件夹列表
	 * @param folders
	 */
	private void showFolders(View folders) {
		// The flag is set first, so every toggle handler and the key handler see the new state
		// while the animation is still running.
		folderShown = true;
		
		//切换标题栏的箭头图标
		titleArrow.setBackgroundResource(R.drawable.initiate_list_pull_icon_up);
		
		//显示浮层并播放展开动画
		folderPanel.setVisibility(View.VISIBLE);
		folders.startAnimation(slideInAnim);
	}
	
	/**
	 * 隐藏文件列表
	 * @param folders
	 */
	private void hideFolders(View folders) {
		folderShown = false;
		
		//恢复下拉箭头的图标
		titleArrow.setBackgroundResource(R.drawable.initiate_list_pull_icon_down);
		
		// The panel stays visible while the list slides out; the slideOutAnim listener hides it
		// only when the animation ends.
		folders.startAnimation(slideOutAnim);
	}
	
	/**
	 * 初始化文件夹列表的展开和收起动画
	 */
	private void initAnimations() {
		// Moves the list from one parent height above its place down to its place over 200 ms;
		// slideOutAnim reverses the motion.
		slideInAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		slideInAnim.setDuration(200);
		
		slideOutAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f);
		slideOutAnim.setDuration(200);
		
		//收起动画结束后隐藏文件夹浮层
		slideOutAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Hiding the panel here, not in hideFolders, lets the slide-out play before the
				// background overlay disappears.
				folderPanel.setVisibility(View.GONE);
			}
		});
	}
	
	@Override
	public boolean superOnKeyDown(int keyCode, KeyEvent event) {
		// While the folder panel is open, a key press only hides the panel and returns false;
		// otherwise handling passes to the base class.
		boolean result = false;
		
		//文件夹列表展开时先收起列表
		if (folderShown) {
			hideFolders(folderList);
		} else {
			result = super.superOnKeyDown(keyCode, event);
		}
		
		return result;
	}
	
	/**
	 * 照片加载的回调接口
	 */
	public interface PhotoCallback {
		/**
		 * 照片加载完毕
		 * @param result 照片列表
		 */
		public void onPhotosLoaded(List<PhotoModel> result);
	}
	
	/**
	 * 相册加载的回调接口
	 */
	public interface AlbumCallback {
		/**
		 * 相册加载完毕
		 * @param result 相册列表
		 */
		public void onAlbumsLoaded(List<AlbumModel> result);
	}
}
