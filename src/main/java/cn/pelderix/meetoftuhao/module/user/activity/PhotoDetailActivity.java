/*
 * Shows a swipeable gallery of the Pic list passed in the launching intent, with a page-number
 * title and the current picture's praise and comment counts. onCreate reads the list, the start
 * index and the delete flag, then builds one page view per picture. PhotoPagerAdapter loads each
 * page through Fresco: the small URL is a low-resolution placeholder, and the big URL's bitmap is
 * scaled by ScaledBitmapConsumer and shown in a PhotoView through uiHandler. Page changes update
 * currentIndex, which every action reads. Back, key presses and a successful delete all call
 * checkDate, so the result carries the possibly changed pics list.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.module.base.view.photoview.HackyViewPager;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoView;
import cn.pelderix.meetoftuhao.module.date.view.PromptDialog;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicVideoPicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.image.ImageUtils;
import frame.net.upload.HttpResponse;
import frame.storage.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

// 单个图片的画页
public class PhotoDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener
{
	private TextView topTitleText;

	private LinearLayout backLayout;
	private HackyViewPager viewPager;

	/**
	 * Pictures shown, one per page. Result handling and deletion change this list in place, and
	 * checkDate returns it to the caller.
	 */
	private List<Pic> pics;
	/**
	 * One page view per entry of pics, built once in initPager. The adapter indexes both lists
	 * with the same position.
	 */
	private List<View> pageViews;
	private PhotoPagerAdapter pagerAdapter;

	/**
	 * Index of the page on screen. refreshCounts, the praise and comment taps, and delete all read
	 * pics at this index.
	 */
	private int currentIndex;

	private LinearLayout praiseLayout;
	private LinearLayout commentLayout;
	private TextView praiseNumText;
	private TextView commentNumText;

	private ImageView deleteButton;

	/**
	 * Read from the intent in onCreate before initViews runs, because initViews hides the delete
	 * icon when this is false.
	 */
	private boolean showDeleteButton = false;

	@SuppressWarnings({ "unchecked" })
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_photo_detail_page);

		// A missing or non-list extra falls back to an empty list, so pics is never null
		// afterwards.
		pics = getIntent().getSerializableExtra(StringDecryptor.decrypt("")) instanceof ArrayList ? (ArrayList<Pic>) getIntent().getSerializableExtra(StringDecryptor.decrypt("")) : new ArrayList<Pic>();
		currentIndex = getIntent().getIntExtra(StringDecryptor.decrypt(""), 0);
		showDeleteButton = getIntent().getBooleanExtra(StringDecryptor.decrypt(""), false);

		// Order matters: the views must exist before listeners are set, and the pager needs pics
		// and currentIndex already read.
		initViews();
		initEvents();
		initPager();
		// refreshCounts indexes pics at currentIndex, so it is skipped when there are no pictures.
		if (!pics.isEmpty()) refreshCounts();
	}

	private void initViews()
	{
		backLayout = (LinearLayout) findViewById(R.id.yh_user_photo_detail_back_ly);
		topTitleText = (TextView) findViewById(R.id.yh_user_photo_detail_top_tx);
		viewPager = (HackyViewPager) findViewById(R.id.yh_user_photo_detail_viewpager);

		praiseLayout = (LinearLayout) findViewById(R.id.yh_user_photo_detail_praise_ly);
		commentLayout = (LinearLayout) findViewById(R.id.yh_user_photo_detail_comment_ly);
		
		praiseNumText = (TextView) findViewById(R.id.yh_user_photo_detail_praise_num);
		commentNumText = (TextView) findViewById(R.id.yh_user_photo_detail_comment_num);
		
		deleteButton = (ImageView) findViewById(R.id.yh_user_photo_detail_del);
		if (!showDeleteButton)
		{
			deleteButton.setVisibility(View.GONE);
		}
	}

	private void initEvents()
	{
		backLayout.setOnClickListener(this);
		praiseLayout.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
	}

	private void initPager()
	{
		pageViews = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		// Every page is inflated up front; instantiateItem only fetches it by position and starts
		// its image loading.
		for (int i = 0; i < pics.size(); i++)
		{
			View view = (View) inflater.inflate(R.layout.yh_user_photo_detail_page_item, null);
			pageViews.add(view);
		}

		// With a limit of 1, the pager keeps one page on each side of the current one. Pages
		// farther away go through destroyItem and are rebuilt by instantiateItem when they return.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setPageMargin(1);
		pagerAdapter = new PhotoPagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(currentIndex);
		viewPager.setOnPageChangeListener(this);
	}

	private void refreshCounts()
	{
		// The title shows a one-based position, the separator string, then the total. For example,
		// currentIndex 2 with 5 pictures shows 3, then the separator, then 5.
		topTitleText.setText((currentIndex + 1) + StringDecryptor.decrypt("") + pics.size());

		praiseNumText.setText(String.valueOf(pics.get(currentIndex).getPraiseNum()));
		commentNumText.setText(String.valueOf(pics.get(currentIndex).getCommentNum()));
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.yh_user_photo_detail_back_ly:
			checkDate();
			finish();
			break;
		// Both taps open the same detail screen, wrapping the current picture as a single-picture
		// Dynamic.
		case R.id.yh_user_photo_detail_praise_ly:
		case R.id.yh_user_photo_detail_comment_ly:
			Pic pic = pics.get(currentIndex);

			List<Dynamic> dynamicList = new ArrayList<Dynamic>();

			Dynamic dynamic = new Dynamic();
			// Uses the picture's dynamic id when it is positive, otherwise the picture's own id. A
			// null dynamic id counts as 0 through toLongOrZero, so the picture id is used.
			dynamic.setId(toLongOrZero(pic.getDynamicId()) > 0L ? pic.getDynamicId() : pic.getId());
			dynamic.setType(1);
			dynamic.setImageCount(1);
			dynamic.setLikeCount(pic.getPraiseNum());
			dynamic.setCommentCount(pic.getCommentNum());

			ArrayList<MultiPictureBean> bigPicturesList = new ArrayList<MultiPictureBean>();
			MultiPictureBean bigPictureBean = new MultiPictureBean();
			bigPictureBean.setBigPicUrl(pic.getBigPicUrl());
			bigPictureBean.setSmallPicUrl(pic.getSmallPicUrl());
			bigPictureBean.setPicInfo(pic.getPicInfo());
			bigPicturesList.add(bigPictureBean);
			dynamic.setPictures(bigPicturesList);

			dynamicList.add(dynamic);

			Intent intent = new Intent(getActivityInstance(), DynamicVideoPicDetailActivity.class);
			intent.putExtra(StringDecryptor.decrypt(""), 0);
			// The list is cast to Serializable to go into the intent. The detail screen's result
			// comes back to onActivityResult under request code 551.
			intent.putExtra(StringDecryptor.decrypt(""), (Serializable) dynamicList);
			// 551动态图片详情
			startActivityForResult(intent, 551);
			break;
		case R.id.yh_user_photo_detail_del:
			// keys stays empty; values holds only the current picture's id.
			final List<String> keys = new ArrayList<String>();
			final List<String> values = new ArrayList<String>();

			values.add("" + pics.get(currentIndex).getId());

			PromptDialog promptDialog = new PromptDialog(getActivityInstance(), R.style.Dialog);
			promptDialog.setPromptText(StringDecryptor.decrypt(""));
			// Nothing is sent until the user confirms. The reply arrives in onJsonResponse with id
			// 223.
			promptDialog.setOnConfirmListener(new PromptDialog.OnConfirmListener()
			{

				@Override
				public void onConfirm()
				{
					showLoadingDialog(StringDecryptor.decrypt(""));
					// 223删除照片
					RequestFactory.buildTagsRequest(keys, values).execute(getActivityInstance(), 223,
							StringDecryptor.decrypt(""));
				}
			});
			promptDialog.show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onJsonResponse(HttpResponse result, int id)
	{
		// Dismissed first, so the loading dialog shown on confirm closes whatever the outcome.
		dismissProgressDialog();

		JSONObject jobj = result.getJson();
		Logger.log(StringDecryptor.decrypt(""), jobj.toString());

		if (id == 223)
		{
			// optInt returns 0 when the field is absent, so a reply without that field also takes
			// the success branch.
			if (jobj.optInt(StringDecryptor.decrypt("")) == 0)
			{
				showToast(StringDecryptor.decrypt(""));
				// Removing the picture before checkDate keeps it out of the returned list. The
				// pager is not rebuilt because the screen finishes right away.
				pics.remove(currentIndex);
				checkDate();
				finish();
			}
			else
			{
				showToast(jobj.optString(StringDecryptor.decrypt("")));
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A cancelled detail screen leaves the counts unchanged.
		if (resultCode == Activity.RESULT_OK)
		{
			switch (requestCode)
			{
			// 551动态图片详情
			case 551:
				@SuppressWarnings("unchecked")
				List<Dynamic> resultDynamicList = (ArrayList<Dynamic>) data
						.getSerializableExtra(StringDecryptor.decrypt(""));

				// Only the first Dynamic is read, matching the one-item list sent from onClick.
				Dynamic dynamic = resultDynamicList.get(0);

				for (Pic pic : pics)
				{
					// A picture matches when it has a positive dynamic id equal to the returned
					// id, or when its own id and the returned id print as the same string. Every
					// matching picture gets the new counts, not only the current one.
					if (toLongOrZero(pic.getDynamicId()) > 0L
							&& pic.getDynamicId().equals(dynamic.getId()) || (("" + pic.getId())
								.equals("" + dynamic.getId())))
					{
						pic.setPraiseNum(dynamic.getLikeCount());
						pic.setCommentNum(dynamic.getCommentCount());
					}
				}

				refreshCounts();
				break;
			default:
				break;
			}

		}
	}
	
	@Override
	public boolean superOnKeyDown(int keyCode, KeyEvent event)
	{
		// Stores the result before the base key handling, so leaving by a key also returns the
		// current pics list.
		checkDate();
		return super.superOnKeyDown(keyCode, event);
	}

	/**
	 * Puts pics into a RESULT_OK result intent. It is called before each finish so the caller sees
	 * the edited counts and any deletion.
	 */
	public void checkDate()
	{
		Intent intent = new Intent();
		intent.putExtra(StringDecryptor.decrypt(""), (Serializable) pics);
		setResult(Activity.RESULT_OK, intent);
	}

	private long toLongOrZero(Long l)
	{
		// Maps null to 0, so a missing id compares as 0 instead of throwing on unboxing.
		return l == null ? 0 : Long.valueOf(l);
	}
	
	class PhotoPagerAdapter extends PagerAdapter
	{

		@Override
		public int getCount()
		{
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1)
		{
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			// Only detaches the view. It stays in pageViews and is re-added by the next
			// instantiateItem call for that position.
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position)
		{
			System.out.println(StringDecryptor.decrypt("") + position);

			View view = pageViews.get(position);
			final ImageView loadingView = (ImageView) view
					.findViewById(R.id.yh_user_photo_detail_item_loading);
			final PhotoView photoView = (PhotoView) view.findViewById(R.id.yh_user_photo_detail_item_img);

			final SimpleDraweeView sdvView = (SimpleDraweeView) view
					.findViewById(R.id.yh_user_photo_detail_item_sdvimg);
			// Made visible again because uiHandler hides it once the scaled bitmap is in the
			// PhotoView. A page rebuilt after destroyItem must show the drawee again while it
			// loads.
			sdvView.setVisibility(View.VISIBLE);

			Uri bigUri = Uri.parse(CommonUtils.filterPrefix(pics.get(position).getSmallPicUrl()));

			// Keeps the small-picture URI before bigUri is reassigned; ImageLoadListener needs it
			// for its fallback request.
			final Uri smallUri = bigUri;

			bigUri = Uri.parse(CommonUtils.filterPrefix(pics.get(position).getBigPicUrl()));

			// Decoding is capped at half the screen, for example 540 by 960 on a 1080 by 1920
			// screen. The decoded image then passes through ScaledBitmapConsumer.
			ImageRequest bigRequest = ImageRequestBuilder.newBuilderWithSource(bigUri)
					.setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(MyApplication.deviceInfo.screenWidth / 2,
							MyApplication.deviceInfo.screenHeight / 2))
					.setPostprocessor(new ScaledBitmapConsumer(photoView, sdvView, loadingView)).build();

			// 先显示小图，再加载大图
			com.facebook.drawee.controller.AbstractDraweeController controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
					.setControllerListener(new ImageLoadListener(loadingView, sdvView, smallUri, photoView))
					.setLowResImageRequest(ImageRequest.fromUri(smallUri)).setImageRequest(bigRequest).setOldController(sdvView.getController()).build();

			// Passing the previous controller as the old one lets Fresco reuse it when a page is
			// rebuilt.
			sdvView.setController(controller);
			container.addView(view);
			return view;
		}

		/**
		 * Fresco postprocessor for the decoded image. It does not alter the given bitmap; instead
		 * it posts the result of ImageUtils.scaleBitmap, together with the page's views, to
		 * uiHandler, because Fresco runs postprocessors off the main thread.
		 */
		class ScaledBitmapConsumer extends com.facebook.imagepipeline.request.BasePostprocessor
		{
			private PhotoView photoView;
			private SimpleDraweeView sdvView;
			private ImageView loadingView;

			public ScaledBitmapConsumer(PhotoView photoView, SimpleDraweeView sdvView,
					ImageView loadingView)
			{
				super();
				this.photoView = photoView;
				this.sdvView = sdvView;
				this.loadingView = loadingView;
			}

			@Override
			public String getName()
			{
				return StringDecryptor.decrypt("");
			}

			@Override
			public void process(Bitmap bitmap)
			{

				// The default limits are two thirds of the screen with integer division. For
				// example, 1080 by 1920 gives 360*2 = 720 wide and 640*2 = 1280 high.
				int maxPixel = MyApplication.deviceInfo.screenWidth / 3 * 2;

				int maxRow = MyApplication.deviceInfo.screenHeight / 3 * 2;

				// When either side is over the device's maximum bitmap size, the limit for the
				// longer side becomes that maximum. For example, a 5000 by 3000 bitmap with a 4096
				// maximum gets a width limit of 4096 and keeps 1280 for height. Equal sides change
				// the height limit.
				if (bitmap.getWidth() > MyApplication.deviceInfo.maxBitmapSize
						|| bitmap.getHeight() > MyApplication.deviceInfo.maxBitmapSize)
				{
					if (bitmap.getWidth() > bitmap.getHeight())
					{
						maxPixel = MyApplication.deviceInfo.maxBitmapSize;
					}
					else
					{
						maxRow = MyApplication.deviceInfo.maxBitmapSize;
					}
				}

				Bitmap scaledBitmap = ImageUtils.scaleBitmap(bitmap, maxPixel, maxRow);

				ConcurrentHashMap<String, Object> map = new ConcurrentHashMap<String, Object>();
				map.put(StringDecryptor.decrypt(""), photoView);
				map.put(StringDecryptor.decrypt(""), scaledBitmap);
				map.put(StringDecryptor.decrypt(""), sdvView);
				map.put(StringDecryptor.decrypt(""), loadingView);
				// The code 100 is the case uiHandler handles; the map carries all four objects
				// under keys that handleMessage reads back.
				uiHandler.obtainMessage(100, map).sendToTarget();
			}

		}

		/**
		 * Runs the loading animation for one page. When loading fails, it swaps in a controller
		 * for the small picture alone.
		 */
		class ImageLoadListener extends com.facebook.drawee.controller.BaseControllerListener<ImageInfo>
		{
			private ImageView loadingView;
			private SimpleDraweeView sdvView;
			private Uri smallUri;
			private PhotoView photoView;

			private AnimationDrawable ad;

			public ImageLoadListener(ImageView loadingView, SimpleDraweeView sdvView, Uri smallUri,
					PhotoView photoView)
			{
				super();
				this.loadingView = loadingView;
				this.sdvView = sdvView;
				this.smallUri = smallUri;
				this.photoView = photoView;

				// The loading image's drawable must be an AnimationDrawable, or this cast throws.
				// The animation starts only if the loading view is visible.
				ad = (AnimationDrawable) loadingView.getDrawable();
				if (loadingView.getVisibility() == View.VISIBLE)
				{
					ad.start();
				}
			}

			@Override
			public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable)
			{
				ad.stop();
				loadingView.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(String id, Throwable throwable)
			{
				ad.stop();
				loadingView.setVisibility(View.GONE);

				// 加载失败时改用小图地址重新加载
				ImageRequest request = ImageRequestBuilder.newBuilderWithSource(smallUri)
						.setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(MyApplication.deviceInfo.screenWidth / 2,
								MyApplication.deviceInfo.screenHeight / 2))
						.setPostprocessor(new ScaledBitmapConsumer(photoView, sdvView, loadingView)).build();

				// The replacement controller has no low-resolution request and no listener, so a
				// second failure triggers no further retry.
				com.facebook.drawee.controller.AbstractDraweeController controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setImageRequest(request)
						.setOldController(sdvView.getController()).build();

				sdvView.setController(controller);
			}

		}

	}

	/**
	 * Built as a field, so it is bound to the main thread that creates the activity. handleMessage
	 * may therefore change the views posted from the postprocessor.
	 */
	private Handler uiHandler = new Handler()
	{
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 100:// 设置
				ConcurrentHashMap<String, Object> map = (ConcurrentHashMap<String, Object>) msg.obj;
				if (map != null)
				{
					PhotoView photoView = (PhotoView) map.get(StringDecryptor.decrypt(""));
					Bitmap bitmap = (Bitmap) map.get(StringDecryptor.decrypt(""));
					// The image is shown and the drawee hidden only when both the view and the
					// bitmap are present. The loading animation is stopped in either case.
					if (photoView != null && bitmap != null)
					{
						photoView.setImageBitmap(bitmap);

						SimpleDraweeView sdvView = (SimpleDraweeView) map
								.get(StringDecryptor.decrypt(""));
						if (sdvView != null)
						{
							// Clearing and hiding the drawee leaves the PhotoView as the view
							// showing the picture.
							sdvView.setImageBitmap(null);
							sdvView.setVisibility(View.GONE);
						}
					}

					ImageView loadingView = (ImageView) map.get(StringDecryptor.decrypt(""));
					if (loadingView != null)
					{
						AnimationDrawable ad = (AnimationDrawable) loadingView.getDrawable();
						ad.stop();
						loadingView.setVisibility(View.GONE);
					}
				}

				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onPageScrollStateChanged(int arg0)
	{
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{
		if (viewPager != null)
			viewPager.invalidate();
	}

	@Override
	public void onPageSelected(int position)
	{
		// Keeps currentIndex in step with the visible page, so the counts, detail taps and delete
		// all act on that picture.
		currentIndex = position;
		refreshCounts();
	}

}
