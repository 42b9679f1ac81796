/*
 * Lets the user compose a post made of text, pictures or one recorded video, then builds a
 * PublishStateBean and hands it to PublishQueue before the screen closes. onCreate reads the
 * source type and forward type from the intent, initViews wires the listeners, and initState sets
 * up forward, preset-topic or queue-editing mode. onActivityResult gathers camera, gallery or
 * video-recording results into picPaths or the video fields. publishType tracks which kind of post
 * is active, and refreshPicList keeps the grid's visibility, height and adapter in step with
 * picPaths. picHandler is given to the grid adapter and the preview dialog and handles their
 * preview (114) and delete (115) messages.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.base.activity.RecordVideoActivity;
import cn.pelderix.meetoftuhao.module.base.photoselector.ui.PhotoSelectorActivity;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.PicGridAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;
import cn.pelderix.meetoftuhao.module.dynamic.publish.PublishQueue;
import cn.pelderix.meetoftuhao.module.dynamic.view.PhotoDetailDialog;
import cn.pelderix.meetoftuhao.module.user.activity.BindInvitationCodeActivity;
import cn.pelderix.meetoftuhao.module.user.view.ImagePickDialog;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.image.ImageLoader;

import frame.image.ImageUtils;
import frame.listener.ClickDelayListener;
import frame.storage.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 发布动态页面
 *
 */
public class PublishDynamicActivity extends DynamicShowStateActivity {
	/**
	 * 返回LinearLayout
	 */
	private LinearLayout backLayout;
	/**
	 * 顶部提示TextView
	 */
	private TextView topPromptText;
	/**
	 * 添加按钮RelativeLayout
	 */
	private RelativeLayout addLayout;
	/**
	 * 添加照片按钮ImageView
	 */
	private ImageView addImage;
	/**
	 * 视频图片ImageView
	 */
	private ImageView videoImage;
	/**
	 * 播放视频按钮图片ImageView
	 */
	private ImageView playImage;
	/**
	 * 输入内容EditText
	 */
	private EditText contentEdit;
	/**
	 * 图片RelativeLayout
	 */
	private RelativeLayout picLayout;
	/**
	 * 图片选择GridView
	 */
	private GridView picGrid;
	/**
	 * 同步RelativeLayout
	 */
	private RelativeLayout syncLayout;
	/**
	 * 同步TextView
	 */
	private TextView syncText;
	/**
	 * 同步的按钮ToggleButton
	 */
	private ToggleButton syncToggle;
	/**
	 *	发表按钮Button
	 */
	private Button publishButton;
	/**
	 * 选择图片的适配器
	 */
	private PicGridAdapter picAdapter;
	/**
	 * 点击图片的预览Dialog
	 */
	private PhotoDetailDialog picPreviewDialog;
	/**
	 * 选择拍照、相册或录像的Dialog
	 */
	private ImagePickDialog mediaChooseDialog;

	/**
	 * 图片显示尺寸
	 */
	private int picSize;

	/**
	 * 话题列表
	 */
	private List<String> topicList = new ArrayList<String>();
	/**
	 * 选中Local图片路径
	 */
	private LinkedList<String> picPaths = new LinkedList<String>();
	/**
	 * 动态图片文件
	 */
	private List<PublishImgFileBean> picFiles = new ArrayList<PublishImgFileBean>();
	/**
	 * 选中Local视频路径
	 */
	private String videoUrl;
	/**
	 * 视频封面
	 */
	private String videoCover;
	/**
	 * 视频时长
	 */
	private Double videoDuration;
	/**
	 * 拍照图片文件
	 */
	private File cameraFile;
	/**
	 * 最大图片数
	 */
	private int maxPicCount = 4;
	/**
	 * 是否同步 0=是;1=否;默认为0
	 */
	private Integer syncFlag = 0;
	/**
	 * 发布类型 -1=不明确;0=纯文本发表;1=发表图片;2=发表视频
	 */
	private Integer publishType = -1;
	/**
	 * 来源类型
	 */
	private String sourceType;
	/**
	 * 转发类型
	 */
	private int forwardType;
	/**
	 * 推送数据
	 */
	private PublishStateBean publishState = new PublishStateBean();
	/**
	 * 是否是编辑队列中的动态
	 */
	private boolean isEditing = false;
	/**
	 * 是否是作为转发进入界面
	 */
	private boolean isForward = false;
	/**
	 * 编辑动态数据
	 */
	private PublishStateBean editingState;
	/**
	 * 预选内容
	 */
	private String presetContent;
	/**
	 * 图片处理监听
	 */
	private Handler picHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// In both cases msg.arg1 holds the position of a picture in picPaths.
			switch (msg.what) {
				// 查看照片详情
				case 114:
					// The preview list is rebuilt from picPaths on every message, so it always
					// matches the current selection; currentPage is the picture shown first.
					List<MultiPictureBean> pictures = new ArrayList<MultiPictureBean>();
					final int currentPage = msg.arg1;
					for (int i = 0; i < picPaths.size(); i++) {
						MultiPictureBean picture = new MultiPictureBean();
						picture.setLocalPath(picPaths.get(i));
						pictures.add(picture);
					}
					picPreviewDialog.showPictures(currentPage, pictures);
					picPreviewDialog.show();
					break;
				// 删除图片
				case 115:
					final int index = msg.arg1;
					// Removes by position, so deleting index 1 from [a, b, c] leaves [a, c];
					// refreshPicList then shrinks the grid, or hides it and resets publishType to
					// 0 once nothing is left.
					picPaths.remove(index);
					refreshPicList();
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		// 未绑定邀请码
		if ((MyApplication.currentUser.getBindStatus() == null || MyApplication.currentUser.getBindStatus() == 0) && TextUtils.isEmpty(MyApplication.currentUser.getInvitationCode())) {
			openActivity(BindInvitationCodeActivity.class);
			finish();
			return;
		}
		MyApplication.selectedDynamic = null;
		setContentView(R.layout.yh_dynamic_publish);
		sourceType = getIntent().getStringExtra(StringDecryptor.decrypt(""));
		// forwardType falls back to -1 when the extra is absent. Value 1 later hides the video
		// option and blocks text-only forwards, and value 2 makes the add button open video
		// recording directly.
		forwardType = getIntent().getIntExtra(StringDecryptor.decrypt(""), -1);
		// Width of one of four grid cells: on a 1080 px screen where 78 dp is 234 px, this gives
		// (1080 - 234) / 4 = 211 px per cell.
		picSize = (MyApplication.deviceInfo.screenWidth - MyApplication.deviceInfo.dpToPx(78)) / 4;
		// initViews must run before initState, because initState sets text, visibility and
		// listeners on the views found here.
		initViews();
		initState();
		initPublishState();
	}

	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.dynamic_publish_back_ly);
		topPromptText = (TextView) findViewById(R.id.yh_prompt_top_tx);
		addLayout = (RelativeLayout) findViewById(R.id.dynamic_publish_add_rl);
		addImage = (ImageView) findViewById(R.id.dynamic_publish_add_img);
		videoImage = (ImageView) findViewById(R.id.dynamic_publish_video_img);
		playImage = (ImageView) findViewById(R.id.dynamic_publish_play_img);
		contentEdit = (EditText) findViewById(R.id.dynamic_publish_content_et);
		picLayout = (RelativeLayout) findViewById(R.id.dynamic_publish_pic_rl);
		picGrid = (GridView) findViewById(R.id.dynamic_publish_pic_gv);
		syncLayout = (RelativeLayout) findViewById(R.id.dynamic_publish_sync_rl);
		syncText = (TextView) findViewById(R.id.dynamic_publish_sync_tx);
		syncToggle = (ToggleButton) findViewById(R.id.dynamic_publish_sync_tbtn);
		publishButton = (Button) findViewById(R.id.dynamic_publish_publish_btn);
		// 加载监听
		backLayout.setOnClickListener(clickListener);
		// Add and publish taps pass through ClickDelayListener with 300 and 500 ms delay
		// arguments, while the back tap goes to clickListener directly.
		addLayout.setOnClickListener(new ClickDelayListener(clickListener, 300));
		publishButton.setOnClickListener(new ClickDelayListener(clickListener, 500));
		syncToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// A checked toggle means sync, so syncFlag is 0; unchecked gives 1. The label
				// changes with the toggle.
				if (isChecked) {
					syncFlag = 0;
					syncText.setText(StringDecryptor.decrypt(""));
				} else {
					syncFlag = 1;
					syncText.setText(StringDecryptor.decrypt(""));
				}
			}
		});
	}

	/**
	 * 初始化状态
	 */
	private void initState() {
		playImage.setVisibility(View.GONE);
		// The preview dialog receives picHandler, so its messages arrive at cases 114 and 115
		// above.
		picPreviewDialog = new PhotoDetailDialog(PublishDynamicActivity.this, picHandler, true);

		mediaChooseDialog = new ImagePickDialog(this, R.style.Dialog);
		mediaChooseDialog.setOnSelectListener(new ImagePickDialog.ImagePickListener() {
			@Override
			public void onSelected(String tag) {
				// The chosen tag is compared with three decrypted tags, leading to the camera, the
				// gallery, or video recording with request code 111.
				if (TextUtils.equals(tag, StringDecryptor.decrypt(""))) {
					openCamera();
				} else if (TextUtils.equals(tag, StringDecryptor.decrypt(""))) {
					openPhotoSelector();
				} else if (TextUtils.equals(tag, StringDecryptor.decrypt(""))) {
					// Video recording needs API 14 (ICE_CREAM_SANDWICH) or newer; older devices
					// get the version dialog instead.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						Intent intent = new Intent(PublishDynamicActivity.this, RecordVideoActivity.class);
						startActivityForResult(intent, 111);
					} else {
						showVersionDialog();
					}
				}
			}
		});
		// 转发
		if (sourceType != null && sourceType.equals(StringDecryptor.decrypt(""))) {
			syncLayout.setVisibility(View.GONE);
			topPromptText.setText(StringDecryptor.decrypt(""));
			publishButton.setText(StringDecryptor.decrypt(""));
			syncText.setText(StringDecryptor.decrypt(""));
			syncFlag = 1;
			syncToggle.setChecked(false);
			// For forwardType 2, the add button's listener is replaced so a tap goes straight to
			// recording, bypassing the picture-count check and the chooser dialog.
			if (forwardType == 2) {
				// 加载视频点击监听
				addLayout.setOnClickListener(new ClickDelayListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
							Intent intent = new Intent(PublishDynamicActivity.this, RecordVideoActivity.class);
							startActivityForResult(intent, 111);
						} else {
							showVersionDialog();
						}
					}
				}, 300));
			}
		}
		// 相关话题
		else if (sourceType != null && sourceType.equals(StringDecryptor.decrypt(""))) {
			// The preset text is placed in the editor with the cursor moved to its end.
			presetContent = getIntent().getStringExtra(StringDecryptor.decrypt(""));
			contentEdit.setText(presetContent);
			contentEdit.setSelection(presetContent.length());
		}
		// 编辑推送队列中动态
		else if (sourceType != null && sourceType.equals(StringDecryptor.decrypt(""))) {
			// The queue position defaults to 0 and is checked against the queue size; if it is out
			// of range, the screen stays in blank compose mode.
			final int position = getIntent().getIntExtra(StringDecryptor.decrypt(""), 0);
			if (PublishQueue.publishList != null && PublishQueue.publishList.size() > position) {
				isEditing = true;
				editingState = PublishQueue.publishList.get(position);
				if (!TextUtils.isEmpty(editingState.getContent())) {
					contentEdit.setText(editingState.getContent());
					contentEdit.setSelection(editingState.getContent().length());
				}
				// A circleId of 1 means the post was not synced, so the toggle is checked for any
				// other value, including null, mirroring syncFlag's 0/1.
				syncToggle.setChecked(editingState.getCircleId() == null || editingState.getCircleId() != 1);
				// The image paths are restored only when the queued image list is non-empty;
				// otherwise publishType stays -1.
				if (editingState.getType() == 1) {
					if (editingState.getImages() != null && !editingState.getImages().isEmpty()) {
						publishType = 1;
						for (int i = 0; i < editingState.getImages().size(); i++)
							picPaths.add(editingState.getImages().get(i).getPath());
						refreshPicList();
					}
				} else if (editingState.getType() == 2) {
					publishType = 2;
					addImage.setVisibility(View.GONE);
					playImage.setVisibility(View.VISIBLE);
					videoUrl = editingState.getFilePath();
					videoDuration = editingState.getDuration();
					videoCover = editingState.getTitle();
					// The video thumbnail is loaded using videoUrl as both loader arguments.
					ImageLoader loader = new ImageLoader(videoUrl, videoUrl);
					loader.display(videoImage, -1);
				}
				// A positive privacy value marks a queued forward; it becomes forwardType again,
				// matching setPrivacy(forwardType) at publish time.
				if (editingState.getPrivacy() > 0) {
					isForward = true;
					forwardType = editingState.getPrivacy();
					syncLayout.setVisibility(View.GONE);
					topPromptText.setText(StringDecryptor.decrypt(""));
					publishButton.setText(StringDecryptor.decrypt(""));
					syncText.setText(StringDecryptor.decrypt(""));
					syncFlag = 1;
					syncToggle.setChecked(false);
					if (forwardType == 2) {
						// 加载视频点击监听
						addLayout.setOnClickListener(new ClickDelayListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
									Intent intent = new Intent(PublishDynamicActivity.this, RecordVideoActivity.class);
									startActivityForResult(intent, 111);
								} else {
									showVersionDialog();
								}
							}
						}, 300));
					}
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// refreshPublishState runs on every resume, but only in queue-editing mode.
		if (isEditing) {
			refreshPublishState();
		}
	}

	/**
	 * 打开相机
	 */
	private void openCamera() {
		Intent intent = new Intent(StringDecryptor.decrypt(""));
		Uri uri;
		// The file name includes currentTimeMillis to keep each shot distinct. Parent folders are
		// created, and an existing file with that name is replaced by an empty one.
		cameraFile = new File(MyApplication.externalPathOne, StringDecryptor.decrypt("") + String.valueOf(System.currentTimeMillis()) + StringDecryptor.decrypt(""));
		cameraFile.getParentFile().mkdirs();
		if (cameraFile.exists()) {
			cameraFile.delete();
			try {
				cameraFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		uri = Uri.fromFile(cameraFile);
		intent.putExtra(StringDecryptor.decrypt(""), uri);
		try {
			intent.putExtra(StringDecryptor.decrypt(""), true);
			// Request code 1 matches the camera case in onActivityResult. If no activity can
			// handle the intent, the ActivityNotFoundException is only logged.
			startActivityForResult(intent, 1);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 打开选择图片界面
	 */
	private void openPhotoSelector() {
		Intent intent = new Intent(this, PhotoSelectorActivity.class);
		// The current picPaths are sent along so the selector starts from the existing selection;
		// request code 3 routes the result back.
		intent.putExtra(StringDecryptor.decrypt(""), true);
		intent.putExtra(StringDecryptor.decrypt(""),
				picPaths);
		startActivityForResult(intent, 3);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent intent) {
		// The result code is checked first, so only RESULT_OK results are processed and
		// cancellations are ignored.
		switch (resultCode) {
			// 结果取消
			case Activity.RESULT_CANCELED:
				break;
			// 结果成功
			case Activity.RESULT_OK:
				switch (requestCode) {
					// 拍照返回
					case 1:
						// The camera result is read from cameraFile set in openCamera rather than
						// from the returned intent, and the path is appended to the existing
						// pictures.
						if (cameraFile != null) {
							publishType = 1;
							picPaths.add(cameraFile.getPath());
							refreshPicList();
						}
						break;
					// 相册选择返回
					case 3:
						// The gallery result replaces the whole list rather than appending to it,
						// since the selector was given the current list.
						ArrayList<String> paths = intent.getStringArrayListExtra(StringDecryptor.decrypt(""));
						if (paths != null && !paths.isEmpty()) {
							publishType = 1;
							picPaths.clear();
							picPaths.addAll(paths);
							refreshPicList();
						}
						break;
					// 录像
					case 111:
						// Switching to video shows the play icon in place of the add icon;
						// picPaths is not changed here.
						publishType = 2;
						addImage.setVisibility(View.GONE);
						playImage.setVisibility(View.VISIBLE);
						videoUrl = intent.getExtras().getString(StringDecryptor.decrypt(""));
						// -1000 marks a missing duration and is turned into null, so the bean
						// never carries that marker.
						videoDuration = intent.getExtras().getDouble(StringDecryptor.decrypt(""), -1000);
						videoCover = intent.getExtras().getString(StringDecryptor.decrypt(""));
						if (videoDuration == -1000) {
							videoDuration = null;
						}
						ImageLoader loader = new ImageLoader(videoUrl, videoUrl);
						loader.display(videoImage, -1);
						break;
				}
				break;
		}
	}

	/**
	 * 去除最后一张图片
	 */
	private void trimPicList() {
		// Drops paths from the end until at most 9 remain; for example, 11 paths become 9.
		picPaths.removeLast();
		if (picPaths.size() > 9)
			trimPicList();
	}

	/**
	 * 刷新图片列表
	 */
	private void refreshPicList() {
		if (picPaths.size() > 0) {
			// If the video state is showing, the picture state is restored and the video thumbnail
			// is cleared.
			if (!addImage.isShown() || playImage.isShown()) {
				addImage.setVisibility(View.VISIBLE);
				playImage.setVisibility(View.GONE);
				videoImage.setImageBitmap(null);
			}
			picLayout.setVisibility(View.VISIBLE);
			// Grid height follows the row count: 1–4 pictures use one row, 5–8 use two rows plus
			// 12 dp, and 9 or more use three rows plus 24 dp. With picSize 211, six pictures give
			// 422 px plus 12 dp.
			if (picPaths.size() <= 4) {
				picGrid.getLayoutParams().height = picSize;
			} else if (picPaths.size() > 4 && picPaths.size() <= 8) {
				picGrid.getLayoutParams().height = picSize * 2 + MyApplication.deviceInfo.dpToPx(12);
			} else if (picPaths.size() > 8) {
				picGrid.getLayoutParams().height = picSize * 3 + MyApplication.deviceInfo.dpToPx(24);
				if (picPaths.size() > 9) trimPicList();
			}
			// The adapter is built once around the picPaths list itself, so later changes only
			// need notifyDataSetChanged.
			if (picAdapter == null) {
				picAdapter = new PicGridAdapter(this, picHandler, picPaths);
				picGrid.setAdapter(picAdapter);
			} else {
				picAdapter.notifyDataSetChanged();
			}
		} else {
			// An empty list hides the grid and resets the post to text type 0.
			publishType = 0;
			picLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 格式化内容
	 *
	 * @param body 内容
	 */
	protected String formatContent(String body) {
		// Trims the text, then replaces every match of a decrypted regular expression with a blank
		// line; replaceAll treats its first argument as a regex.
		return body.trim().replaceAll(StringDecryptor.decrypt(""), "\n\n");
	}

	/**
	 * 拾取 主题词
	 *
	 * @param str    内容
	 * @param format 间隔符
	 */
	private String extractTopics(String str, String format) {
		// Takes the first text between two delimiters, stores it with its delimiters in topicList,
		// and removes every copy of that delimited topic from str. It then recurses while any
		// delimiter remains, stopping when no pair is left, because substringBetween then returns
		// "". topicList is a field, so topics pile up across calls.
		String tmpTopic = substringBetween(str, format, format);
		// 得到topic
		if (tmpTopic != null && !tmpTopic.equals("")) {
			topicList.add(format + tmpTopic + format);
			String tmpContent = str.replace(format + tmpTopic + format, "");
			if (tmpContent.contains(format)) {
				return extractTopics(tmpContent, format);
			} else {
				return tmpContent;
			}
		} else {
			return str;
		}
	}

	/**
	 * substringBetween("yabcz", "a", "z") = "bc"
	 *
	 * @param str   内容
	 * @param open  前缀
	 * @param close 后缀
	 */
	private String substringBetween(String str, String open, String close) {
		// Looks for close only after open. If close is missing the result is "", and an empty
		// close gives everything after open. For ("yabcz", "a", "z"): start = 1, end = 4, result
		// substring(2, 4) = "bc". An empty open falls through to "".
		int start = 0, end = 0;
		int strLen = open.length();
		start = str.indexOf(open);
		if (strLen >= 0 && start >= 0) {
			if (close == null || close.length() == 0)
				end = 0;
			else
				end = str.indexOf(close, start + strLen);
			if (end < 0)
				return "";
			else if (strLen > 0)
				return end > 0 ? str.substring(start + strLen, end) : str.substring(start + strLen);
		}
		return "";
	}

	/**
	 * View点击事件处理
	 **/
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				// 返回
				case R.id.dynamic_publish_back_ly:
					((InputMethodManager) getSystemService(InputMethodManager.class))
							.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0); //强制隐藏键盘
					finish();
					break;
				// 选择其他图片／视频
				case R.id.dynamic_publish_add_rl:
					// Stops at maxPicCount (4) pictures; the toast is built from two decrypted
					// pieces around that number.
					if (picPaths.size() >= maxPicCount) {
						showToast(StringDecryptor.decrypt("") + maxPicCount + StringDecryptor.decrypt(""));
						return;
					}
					if (mediaChooseDialog != null && !mediaChooseDialog.isShowing()) {
						// The video option is offered only when no pictures are chosen
						// (publishType is not 1) and the post is not a type-1 forward.
						if (publishType != 1 && forwardType != 1) {
							mediaChooseDialog.showVideoOption();
						} else {
							mediaChooseDialog.hideVideoOption();
						}
						mediaChooseDialog.show();
					}
					break;
				// 发送
				case R.id.dynamic_publish_publish_btn:
					String content = formatContent(contentEdit.getText().toString()); // 处理后的内容
					// 视频
					if (publishType == 2) {
						publishState.setFilePath(videoUrl);
						publishState.setDuration(videoDuration);
						publishState.setTitle(videoCover);
						if (isEditing && videoUrl.equals(editingState.getFilePath())) {
							publishState.setVideoUrl(editingState.getVideoUrl());
							publishState.setCoverUrl(editingState.getCoverUrl());
							publishState.setPreviewUrl(editingState.getPreviewUrl());
							publishState.setThumbUrl(editingState.getThumbUrl());
						}
					}
					// 图片
					else if (publishType == 1) {
						// Each path reuses the queued PublishImgFileBean with the same path when
						// editing. Otherwise a new bean gets its size from decodeBounds, and a
						// null result leaves width and height unset.
						picFiles.clear();
						for (int i = 0; i < picPaths.size(); i++) {
							boolean complete = false;
							if (isEditing) {
								for (PublishImgFileBean picFile : editingState.getImages()) {
									if (picPaths.get(i).equals(picFile.getPath())) {
										picFiles.add(picFile);
										complete = true;
										break;
									}
								}
							}
							if (!complete) {
								PublishImgFileBean picFile = new PublishImgFileBean();
								picFile.setPath(picPaths.get(i));
								BitmapFactory.Options outDimens = ImageUtils.decodeBounds(picPaths.get(i));
								if (outDimens != null) {
									picFile.setWidth(outDimens.outWidth);
									picFile.setHeight(outDimens.outHeight);
								}
								picFiles.add(picFile);
							}
						}
						publishState.setImages(picFiles);
					}
					// 文本
					else {
						// && binds tighter than ||, so this reads (forward source) || isForward. A
						// forward of type 1 or 2 with no media is refused with a toast; other
						// posts are refused only when the formatted text is empty.
						if (sourceType != null && sourceType.equals(StringDecryptor.decrypt("")) || isForward) {
							if (forwardType == 1) {
								showToast(StringDecryptor.decrypt(""));
								return;
							} else if (forwardType == 2) {
								showToast(StringDecryptor.decrypt(""));
								return;
							}
						} else if (content.equals("")) {
							showToast(StringDecryptor.decrypt(""));
							return;
						}
						// An undecided publishType of -1 becomes 0 here, and a text-only post gets
						// a null circleId.
						publishType = 0;
						syncFlag = null; //纯文本不同步
					}

					// The return value is not used: content keeps its topic markers, and only
					// topicList is filled.
					extractTopics(content, StringDecryptor.decrypt(""));

					publishState.setTags(topicList);
					publishState.setType(publishType);
					publishState.setContent(content);
					publishState.setCircleId(syncFlag);
					publishState.setPrivacy(forwardType);
					// When editing, the old queue entry is removed before the new state is
					// enqueued, so the queue does not hold both.
					if (isEditing) {
						PublishQueue.publishList.remove(editingState);
					}
					PublishQueue.enqueue(publishState);
					((InputMethodManager) getSystemService(InputMethodManager.class))
							.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0); //强制隐藏键盘
					finish();
					break;

			}
		}
	};
}
