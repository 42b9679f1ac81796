/*
 * Shows one user's videos and photos: a pull-to-refresh list whose header holds a video grid and
 * whose body is the photo adapter. onCreate compares the stored user id with the current user to
 * set isOwner, which gates the local cache, editing, deleting, adding and the URL result handed
 * back on exit. Requests go out with ids 111 (first load), 112 (refresh), 113 (more pages) and 223
 * (delete); onJsonResponse dispatches on the id into the videos and pics lists, and refreshLists
 * pushes both lists plus editMode into the adapters. The adapters post messages 33 to 36 to
 * handler to add items or open detail screens, whose results come back through onActivityResult
 * codes 331, 551 and 552, while onPendingUpdate picks up MyApplication.selectedDynamic.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.Video;
import cn.pelderix.meetoftuhao.json.ResponseParser;
import cn.pelderix.meetoftuhao.module.date.view.PromptDialog;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicShowStateActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicVideoPicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.PublishDynamicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.user.adapter.PicAdapter;
import cn.pelderix.meetoftuhao.module.user.adapter.VideoAdapter;
import cn.pelderix.meetoftuhao.module.user.view.VideoAndPhotoHeader;
import cn.pelderix.meetoftuhao.network.NetworkUtil;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.net.upload.HttpResponse;
import frame.storage.DataCache;
import frame.storage.Logger;
import frame.storage.PrefsHelper;
import frame.view.RefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 个人主页-视频和照片
 *
 */
public class VideoAndPhotoActivity extends DynamicShowStateActivity {
	/**
	 * Tapping it scrolls the list back to its first row.
	 */
	private RelativeLayout topLayout;
	/**
	 * Back button; for the owner it stores the URL result before finishing, the same as the
	 * hardware back key.
	 */
	private LinearLayout backLayout;
	/**
	 * Made visible and clickable in setupViews only when isOwner is true.
	 */
	private LinearLayout editLayout;
	/**
	 * Shown while editMode is true and hidden when edit mode ends.
	 */
	private LinearLayout bottomLayout;
	private LinearLayout deleteLayout;
	private TextView editText;   // 编辑按钮
	private RefreshListView listView;  // 下拉列表
	
	private VideoAndPhotoHeader headerView; // 列表头部控件
	private VideoAdapter videoAdapter; // 视频适配器
	private PicAdapter picAdapter; // 图片适配器

	/**
	 * Holds the delete confirmation prompt, not a progress dialog.
	 */
	private PromptDialog loadingDialog;
	
	/**
	 * Passed to both adapters on every setData call, so changing it has no effect until the next
	 * setData.
	 */
	private Boolean editMode = false;  // 编辑模式(显示删除按钮)
	/**
	 * Set once in onCreate and handed to both adapters at construction.
	 */
	private Boolean isOwner = false; //是否是自己的照片

	/**
	 * Created only in initData for the owner; stays null for other users.
	 */
	private DataCache<List<Video>> videoCache; // 视频本地缓存
	private DataCache<List<Pic>> picCache; //图片本地缓存
	/**
	 * Replaced wholesale by cache reads, parse results and edits, so several methods null-check it
	 * before use.
	 */
	private List<Video> videos = new ArrayList<Video>();  // 视频
	private List<Pic> pics = new ArrayList<Pic>(); // 图片

	private int singleRowHeight; // 单排视频布局高度
	/**
	 * Example: with screenWidth 1080 and dpToPx(20) = 60, (1080 - 60) / 3 = 340, plus dpToPx(174)
	 * = 522, gives 862 px.
	 */
	private int gridRowHeight;  // 双排视频布局高度
	
	/**
	 * Set to the server's page number plus one after each page; loadMoreListener sends it as the
	 * next page.
	 */
	private int pageIndex = 0; // 第一次加载就用为0
	private Long userId; //用户id

	/**
	 * Order matters: isOwner must be known before initAdapters and setupViews read it, bindViews
	 * must create listView before adapters attach, and initData runs after the adapters exist
	 * because refreshLists uses them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_videoandphoto);
		userId = PrefsHelper.getLong(StringDecryptor.decrypt(""));

		// Compares primitive values because == on two Long objects would test identity, not value.
		if (MyApplication.currentUser.getUserId().longValue() == userId.longValue()) {
			isOwner = true;
		} else {
			isOwner = false;
		}

		// 清空
		MyApplication.selectedDynamic = null;

		bindViews();
		initAdapters();
		setupViews();
		initData(); //加载缓存数据
		initPublishState();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// The owner sees cached lists at once; for another user the lists stay empty until the
		// network reply.
		if (isOwner) {
			videoCache = new DataCache<List<Video>>();
			picCache = new DataCache<List<Pic>>();
			
			videos = videoCache.get(StringDecryptor.decrypt("") + userId);
			pics = picCache.get(StringDecryptor.decrypt("") + userId);

			refreshLists();
		}

		// Runs for every user, so the cached lists are replaced when the first page arrives.
		loadData();
	}

	/**
	 * Only the top bar and back button get listeners here; the edit, delete and tab listeners are
	 * added in setupViews for the owner.
	 */
	private void bindViews() {
		topLayout = (RelativeLayout) findViewById(R.id.user_videoandphoto_top_rl);
		topLayout.setOnClickListener(clickListener);
		
		backLayout = (LinearLayout) findViewById(R.id.user_videoandphoto_back_ly);
		backLayout.setOnClickListener(clickListener);
		
		// 编辑按钮
		editLayout = (LinearLayout) findViewById(R.id.user_videoandphoto_edit_ly);

		// 底部编辑控件(编辑模式后才显示)
		bottomLayout = (LinearLayout) findViewById(R.id.user_videoandphoto_bottom_ly);

		// 删除按钮
		deleteLayout = (LinearLayout) findViewById(R.id.user_videoandphoto_delete_ly);

		// 编辑按钮的文本
		editText = (TextView) findViewById(R.id.user_videoandphoto_edit_tx);
		
		// 下拉列表
		listView = (RefreshListView) findViewById(R.id.user_videoandphoto_photo_gw);
	}

	/**
	 * 初始化列表适配器
	 */
	private void initAdapters() {

		// 头部
		headerView = new VideoAndPhotoHeader(this);

		// 添加头部到列表里
		listView.addHeaderView(headerView.headerLayout);

		// Both adapters start with empty lists; real data reaches them later through setData in
		// refreshLists.
		ArrayList<Video> videos2 = new ArrayList<Video>();
		videoAdapter = new VideoAdapter(handler, getActivityInstance(), videos2, editMode, isOwner);

		// 添加视频适配器到头部的视频列表上
		headerView.videoList.setAdapter(videoAdapter);

		// 图片适配器
		ArrayList<Pic> pics2 = new ArrayList<Pic>();
		picAdapter = new PicAdapter(handler, getActivityInstance(), pics2, editMode, isOwner);
		
		// 添加列表适配器到列表上
		listView.setAdapter(picAdapter);
		
		//设置下拉刷新监听器
		listView.setCanRefresh(true);
		listView.setOnRefreshListener(refreshListener);
		
		//设置加载更多监听器(先不为它设置)
		listView.setCanLoadMore(false);
		// Load-more starts off; handleFirstPage attaches loadMoreListener when the reply allows
		// more pages.
		listView.setOnLoadListener(null);
	}

	/**
	 * Must run after initAdapters because it uses headerView.
	 */
	private void setupViews() {

		// 计算布局单排高度
		singleRowHeight = MyApplication.deviceInfo.dpToPx(169);

		// 计算视频布局双排高度
		gridRowHeight = (MyApplication.deviceInfo.screenWidth - MyApplication.deviceInfo.dpToPx(20)) / 3
				+ MyApplication.deviceInfo.dpToPx(174);
		
		// 自己的主页才可编辑和添加
		if (isOwner) {
			editLayout.setVisibility(View.VISIBLE);
			editLayout.setOnClickListener(clickListener);

			headerView.videoTab.setOnClickListener(clickListener);
			headerView.picTab.setOnClickListener(clickListener);

			deleteLayout.setOnClickListener(clickListener);
		} else {
			// Non-owners get different tab labels and no tab listeners.
			headerView.videoTab.setText(StringDecryptor.decrypt(""));
			headerView.picTab.setText(StringDecryptor.decrypt(""));
		}
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		// Requests page 0 with id 111; the dialog is dismissed in onJsonResponse or by the base
		// class on failure.
		showLoadingDialog(StringDecryptor.decrypt(""));

		RequestFactory.buildLikeRequest(userId, 0).execute(getActivityInstance(), 111, StringDecryptor.decrypt(""));
	}

	/**
	 * 数据处理
	 */
	@Override
	public void onJsonResponse(HttpResponse response, int id) {
		// Dismissed before dispatch, so every response id closes the loading dialog.
		dismissProgressDialog();
		JSONObject json = response.getJson();
		Logger.log(StringDecryptor.decrypt(""), json.toString());
		// First load (111) and pull-to-refresh (112) are handled identically.
		if (id == 111) { //第一次获取数据
			handleFirstPage(json);
		} else if (id == 112) { //下拉刷新数据
			handleFirstPage(json);
		} else if (id == 113) { //加载更多
			handleMorePages(json);
		} else if (id == 223) { //删除
			// A status of 0 is treated as success here, as in the page handlers.
			if (json.optInt(StringDecryptor.decrypt("")) == 0) {
				showToast(StringDecryptor.decrypt(""));

				//移除视频
				List<Video> reduceVideos = new ArrayList<Video>();
				// Selected items are collected first and removed with removeAll, since removing
				// inside the for-each loop would throw ConcurrentModificationException.
				for (Video video : videos) {
					if (video.isSelected()) {
						reduceVideos.add(video);
					}
				}
				videos.removeAll(reduceVideos);

				//移除图片数据
				List<Pic> reducePics = new ArrayList<Pic>();
				for (Pic pic : pics) {
					if (pic.isSelected()) {
						reducePics.add(pic);
					}
				}
				pics.removeAll(reducePics);

				// 编辑按钮恢复原来状态
				editText.setText(StringDecryptor.decrypt(""));

				// 隐藏底部按键
				bottomLayout.setVisibility(View.GONE);
				// editMode is reset before refreshLists so the adapters redraw without delete
				// markers.
				editMode = false;

				refreshLists();
			} else {
				showToast(json.optString(StringDecryptor.decrypt("")));
			}
		}
	}

	/**
	 * 页面显示时数据处理(请求第一页数据)
	 * 
	 * @param json
	 */
	private void handleFirstPage(JSONObject json) {
		// Ends the refresh animation whatever the status; on success both lists are replaced, not
		// appended, and cached for the owner.
		listView.completeRefresh();

		if (json.optInt(StringDecryptor.decrypt("")) == 0) {
			videos = ResponseParser.parseVideoList(json); // 视频
			pics = ResponseParser.parsePicList(json); // 图片

			if (isOwner) {
				//加视频到缓存
				DataCache.put(StringDecryptor.decrypt("") + userId, videos); // 缓存

				//加照片到缓存
				DataCache.put(StringDecryptor.decrypt("") + userId, pics); // 缓存
			}
			// 判断是否允许加载更多
			if (json.optBoolean(StringDecryptor.decrypt(""), false)) {
				// Example: a reply for page 0 sets pageIndex to 1, the page the next load-more
				// asks for.
				pageIndex = json.optInt(StringDecryptor.decrypt("")) + 1;
				listView.setOnLoadListener(loadMoreListener);
			} else {
				listView.setCanLoadMore(false);
			}
			refreshLists();
		} else {
			showToast(json.optString(StringDecryptor.decrypt("")));
		}
		// Pull-to-refresh is re-enabled after every first-page reply, success or not.
		listView.setCanRefresh(true);
	}

	/**
	 * 处理加载更多
	 * 
	 * @param json
	 */
	private void handleMorePages(JSONObject json) {
		// Only pictures are appended on later pages; the video list comes from the first page
		// alone.
		listView.completeLoad();

		if (json.optInt(StringDecryptor.decrypt("")) == 0) {
			// 分析照片列表
			List<Pic> morePics = ResponseParser.parsePicList(json);
			pics.addAll(morePics);

			// 判断是否允许加载更多
			if (json.optBoolean(StringDecryptor.decrypt(""), false)) {
				pageIndex = json.optInt(StringDecryptor.decrypt("")) + 1;
				listView.setOnLoadListener(loadMoreListener);
			} else {
				listView.setCanLoadMore(false);
			}
			// Notifies the adapter directly instead of calling refreshPics, so the empty-state
			// view is not re-evaluated here.
			picAdapter.notifyDataSetChanged();
		} else {
			showToast(json.optString(StringDecryptor.decrypt("")));
		}
	}

	/**
	 * 错误处理
	 */
	@Override
	public void onRequestFailed(int id) {
		// Both states are ended because the failed request may have been a refresh or a load-more.
		super.onRequestFailed(id);
		listView.completeRefresh();
		listView.completeLoad();
	}

	/**
	 * Activity回掉处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results from child screens are ignored.
		if (resultCode == RESULT_OK) {
			Logger.log(StringDecryptor.decrypt(""), requestCode + "");
			switch (requestCode) {
				// Result of the add actions started from handler messages 33 and 35; type 1
				// becomes a Pic and type 2 a Video.
				case 331: //添加图片或视频回掉
				{
					Dynamic dynamic = (Dynamic) data.getSerializableExtra(StringDecryptor.decrypt(""));
					if (dynamic != null) {
						switch (dynamic.getType()) {
							case 1:
								Pic pic = new Pic();
								pic.setId(dynamic.getId());
								pic.setTime(dynamic.getCreateTime());
								pic.setUrl(dynamic.getImageUrl());
	
								// The list may be null after a cache read, so it is created before
								// prepending.
								if (pics == null) {
									pics = new ArrayList<Pic>();
								}
								// Inserted at index 0 so the new item shows first.
								pics.add(0, pic);
								refreshPics();
								break;
							case 2:
								Video video = new Video();
								video.setId(dynamic.getId());
								video.setTime(dynamic.getCreateTime());
								video.setUrl(dynamic.getVideoUrl());
	
								if (videos == null) {
									videos = new ArrayList<Video>();
								}
								videos.add(0, video);
								refreshVideos();
								break;
							default:
								break;
						}
					}
				}
					break;
				case 551:  //照片详情返回
				{
					@SuppressWarnings("unchecked")
					List<Pic> detailPic = (List<Pic>) data.getSerializableExtra(StringDecryptor.decrypt(""));
					if (detailPic != null) {
						// The existing list is cleared and refilled with the detail screen's list,
						// keeping the same list object.
						pics.clear();
						pics.addAll(detailPic);
						refreshPics();
					}
				}
					break;
				case 552: //视频详情返回
				{
					// The detail screen returns a video id as a string; the matching entry is
					// removed from videos.
					String videoId = data.getStringExtra(StringDecryptor.decrypt(""));
					if (videoId != null && videos != null) {
						Long intVideoId = Long.valueOf(videoId);
						for (int i = 0; i < videos.size(); i++) {
							if (videos.get(i).getId().longValue() == intVideoId.longValue()) {
								videos.remove(i);
								refreshVideos();
								continue;
							}
						}
					}
				}
					break;
			}
		}
	}

	/**
	 * 刷新数据列表
	 */
	void refreshLists() {
		// Refreshes both adapters and their empty-state views from the current lists and editMode.
		refreshPics();
		refreshVideos();
	}

	/**
	 * 刷新图片列表
	 */
	private void refreshPics() {
		if (pics == null || pics.size() == 0) {
			headerView.picEmpty.setVisibility(View.VISIBLE);
		} else {
			headerView.picEmpty.setVisibility(View.GONE);
		}
		picAdapter.setData(pics, editMode);
	}

	/**
	 * 刷新视频列表
	 */
	private void refreshVideos() {
		// An empty list shows the empty view at single-row height.
		if (videos == null || videos.size() == 0) {
			headerView.videoEmpty.setVisibility(View.VISIBLE);
			//设置单行
			headerView.videoContainer.getLayoutParams().height = singleRowHeight;
		} else {
			headerView.videoEmpty.setVisibility(View.GONE);
			//设置多行
			headerView.videoContainer.getLayoutParams().height = videos.size() > 2 ? gridRowHeight : singleRowHeight;
		}
		videoAdapter.setData(videos, editMode);
	}

	/**
	 * 清除编辑状态
	 */
	private void clearSelection() {
		// Resets every selected flag so the next edit session starts with nothing chosen; callers
		// must then call setData to redraw.
		if (videos != null && videos.size() > 0) {
			for (int i = 0; i < videos.size(); i++) {
				videos.get(i).setSelected(false);
			}
		}
		if (pics != null && pics.size() > 0) {
			for (int i = 0; i < pics.size(); i++) {
				pics.get(i).setSelected(false);
			}
		}
	}

	/**
	 * In edit mode, back only leaves edit mode; otherwise it falls through to default, saves the
	 * owner's result and lets the base class handle the key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (editMode) {
					clearSelection();
					editText.setText(StringDecryptor.decrypt(""));
					bottomLayout.setVisibility(View.GONE);
					editMode = false;
					videoAdapter.setData(videos, editMode);
					picAdapter.setData(pics, editMode);
					// This break skips super.onKeyDown and reaches return false, so the activity
					// stays open; without edit mode there is no break and the case falls into
					// default.
					break;
				}
			default:
				if (isOwner && videoAdapter != null && picAdapter != null) {
					saveSelectionResult();
				}
				return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	/**
	 * Puts the video and picture URLs as string arrays in the result; an empty or null list leaves
	 * its extra out, but RESULT_OK is set either way.
	 */
	void saveSelectionResult() {
		Intent returnIntent = new Intent();
		if (videos != null && videos.size() > 0) {
			String[] videoUrl = new String[videos.size()];
			for (int i = 0; i < videos.size(); i++) {
				videoUrl[i] = videos.get(i).getUrl();
			}
			returnIntent.putExtra(StringDecryptor.decrypt(""), videoUrl);
		}

		if (pics != null && pics.size() > 0) {
			String[] picUrl = new String[pics.size()];
			for (int i = 0; i < pics.size(); i++) {
				picUrl[i] = pics.get(i).getUrl();
			}
			returnIntent.putExtra(StringDecryptor.decrypt(""), picUrl);
		}

		setResult(RESULT_OK, returnIntent);
	}

	/**
	 * Consumes MyApplication.selectedDynamic: type 0 adds one video, type 1 adds each of its
	 * pictures; these codes differ from the 1/2 types read under request 331.
	 */
	@Override
	protected void onPendingUpdate() {
		super.onPendingUpdate();
		if (MyApplication.selectedDynamic != null) {
			if (MyApplication.selectedDynamic.getType() == 0) {
				Video video = new Video();
				video.setId(MyApplication.selectedDynamic.getId());
				video.setTime(MyApplication.selectedDynamic.getCreateTime());
				video.setUrl(MyApplication.selectedDynamic.getVideoUrl());
				video.setStatus(MyApplication.selectedDynamic.getStatus());
				// Scope 1 is set on the new item when userConfig exists and is enabled.
				if (MyApplication.userConfig != null && MyApplication.userConfig.isEnabled()) {
					video.setScope(1);
				}
				if (videos == null) {
					videos = new ArrayList<Video>();
				}
				videos.add(0, video);
				refreshVideos();
			} else if (MyApplication.selectedDynamic.getType() == 1 && MyApplication.selectedDynamic.getPictures() != null) {

				// 获得照片
				for (MultiPictureBean bean : MyApplication.selectedDynamic.getPictures()) {
					Pic pic = new Pic();
					pic.setId(bean.getId());
					pic.setUrl(bean.getUrl());
					pic.setTime(bean.getTime());
					pic.setSize(bean.getSize());
					pic.setStatus(MyApplication.selectedDynamic.getStatus());
					
					if (MyApplication.userConfig != null && MyApplication.userConfig.isEnabled()) {
						pic.setScope(1);
					}
					
					if (pics == null) {
						pics = new ArrayList<Pic>();
					}
					pics.add(0, pic);
				}
				refreshPics();
			}
			// Cleared so the same dynamic is not added again on the next pending update.
			MyApplication.selectedDynamic = null;
		}
	}

	/**
	 * Receives the adapters' messages plus the add-button clicks; msg.arg1 carries the tapped
	 * position for the detail cases.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent intent = null;
			switch (msg.what) {
				case 33: //添加图片
					// Adding is blocked while in edit mode.
					if (!editMode) {
						intent = new Intent(VideoAndPhotoActivity.this, PublishDynamicActivity.class);
						intent.putExtra(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
						//标识
						intent.putExtra(StringDecryptor.decrypt(""), 1);
						startActivityForResult(intent, 331);
					}
					break;
	
				case 34: //跳到图片详情
					intent = new Intent(getActivityInstance(), PhotoDetailActivity.class);
					intent.putExtra(StringDecryptor.decrypt(""), msg.arg1);
					intent.putExtra(StringDecryptor.decrypt(""), isOwner);
					// The whole pics list is passed, and the edited list returns under request
					// 551.
					intent.putExtra(StringDecryptor.decrypt(""), (Serializable) pics);
					startActivityForResult(intent, 551);
					break;
					
				case 35: //添加视频
					if (!editMode) {
						// Below API level 14 the video publish screen is not started and a version
						// dialog is shown instead.
						if (Build.VERSION.SDK_INT >= 14) {
							intent = new Intent(VideoAndPhotoActivity.this, PublishDynamicActivity.class);
							intent.putExtra(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
							//标识
							intent.putExtra(StringDecryptor.decrypt(""), 2);
							startActivityForResult(intent, 331);
						} else {
							showVersionDialog();
						}
					}
					break;
					
				case 36: //跳到视频详情
					// Each video is converted to a Dynamic with type 0 and status 0 for the shared
					// detail screen; a deleted id returns under 552.
					List<Dynamic> dynamics = new ArrayList<Dynamic>();
					for (int i = 0; i < videos.size(); i++) {
						Dynamic dynamic = new Dynamic();
						dynamic.setDescription(videos.get(i).getDescription());
						dynamic.setId(videos.get(i).getId());
						dynamic.setType(0);
						dynamic.setStatus(0);
						dynamic.setThumbUrl(videos.get(i).getThumbnail());
						dynamic.setPreviewUrl(videos.get(i).getUrl());
	
						dynamics.add(dynamic);
					}
	
					intent = new Intent(getActivityInstance(), DynamicVideoPicDetailActivity.class);
					intent.putExtra(StringDecryptor.decrypt(""), msg.arg1);
					intent.putExtra(StringDecryptor.decrypt(""), (Serializable) dynamics);
	
					startActivityForResult(intent, 552);
					break;
			}
		}
	};

	View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.user_videoandphoto_top_rl: //滚动到顶部
					listView.smoothScrollToPosition(0);
					break;
				case R.id.user_videoandphoto_back_ly: //返回
					if (isOwner && videoAdapter != null && picAdapter != null) {
						saveSelectionResult();
					}
					finish();
					break;
				case R.id.user_videoandphoto_edit_ly: //编辑
					// The edit button toggles edit mode; both adapters are redrawn after either
					// branch.
					if (editMode) {
						//取消编辑
						clearSelection();
						editText.setText(StringDecryptor.decrypt(""));
						bottomLayout.setVisibility(View.GONE);
						editMode = false;
					} else {
						//没有照片和视频时不进入编辑
						if ((pics == null || pics.size() == 0) && (videos == null || videos.size() == 0)) {
							break;
						}
						//进入编辑
						editText.setText(StringDecryptor.decrypt(""));
						bottomLayout.setVisibility(View.VISIBLE);
						editMode = true;
					}
					videoAdapter.setData(videos, editMode);
					picAdapter.setData(pics, editMode);
					break;
				case R.id.user_videoandphoto_delete_ly: //删除
					//先获取选中的多个
					final List<String> selectVideos = new ArrayList<String>();
					final List<String> selectPics = new ArrayList<String>();
					for (int j = 0; j < videos.size(); j++) {
						if (videos.get(j).isSelected()) {
							selectVideos.add(videos.get(j).getId() + "");
						}
					}
	
					for (int j = 0; j < pics.size(); j++) {
						if (pics.get(j).isSelected()) {
							selectPics.add(pics.get(j).getId() + "");
						}
					}
					if (selectPics.size() == 0 && selectVideos.size() == 0) {
						showToast(StringDecryptor.decrypt(""));
					} else {
						//删除提示
						loadingDialog = new PromptDialog(getActivityInstance(), R.style.Dialog);
						loadingDialog.setPromptText(StringDecryptor.decrypt(""));
						loadingDialog.setOnConfirmListener(new PromptDialog.OnConfirmListener() {
							public void onConfirm() {
								showLoadingDialog(StringDecryptor.decrypt(""));
								// Sent with id 223 only after confirmation; onJsonResponse removes
								// the selected items on success.
								RequestFactory.buildTagsRequest(selectVideos, selectPics).execute(
										getActivityInstance(), 223, StringDecryptor.decrypt(""));
							}
						});
						loadingDialog.show();
					}
					break;
				// The add buttons go through handler so the same editMode check applies as for
				// adapter taps.
				case R.id.user_videoandphoto_addvideo_btn: //添加视频
					handler.sendEmptyMessage(35);
					break;
				case R.id.user_videoandphoto_addphoto_btn: //添加图片
					handler.sendEmptyMessage(33);
					break;
			}
		}
	};

	/**
	 * 下拉刷新监听器
	 */
	private RefreshListView.RefreshListener refreshListener = new RefreshListView.RefreshListener() {
		// Ends any load-more in progress and requests page 0 with id 112; offline, the refresh
		// state is ended 200 ms later and a toast is shown.
		@Override
		public void onRefresh() {
			showMessage(StringDecryptor.decrypt(""));

			listView.completeLoad();

			if (NetworkUtil.isNetworkAvailable(VideoAndPhotoActivity.this)) {
				//页码置为0
				RequestFactory.buildLikeRequest(userId, 0).execute(getActivityInstance(), 112, StringDecryptor.decrypt(""));
			} else {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.completeRefresh();
					}
				}, 200);
				showToast(StringDecryptor.decrypt(""));
			}
		}
	};

	/**
	 * 加载更多监听器
	 */
	RefreshListView.LoadListener loadMoreListener = new RefreshListView.LoadListener() {
		// Mirrors the refresh listener but sends pageIndex with id 113 and ends any refresh in
		// progress first.
		@Override
		public void onLoad() {
			showMessage(StringDecryptor.decrypt(""));

			listView.completeRefresh();

			if (NetworkUtil.isNetworkAvailable(VideoAndPhotoActivity.this)) {
				RequestFactory.buildLikeRequest(userId, pageIndex).execute(getActivityInstance(), 113,
						StringDecryptor.decrypt(""));
			} else {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.completeLoad();
					}
				}, 200);
				showToast(StringDecryptor.decrypt(""));
			}
		}
	};
}
