/*
 * Inflates the header for the video and photo page once and keeps its child views in public
 * fields. The owning screen uses them to fill the video grid, switch the empty-state views and
 * attach click handling to the two title views. The class holds no logic of its own.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 视频和照片页的列表头部：视频区（宫格）和照片区的标题（自己的主页时点击添加）
 */
public class VideoAndPhotoHeader {

	public View headerLayout;
	public View videoContainer;
	public GridView videoList;
	public View videoEmpty;
	public View picEmpty;
	public TextView videoTab;
	public TextView picTab;

	public VideoAndPhotoHeader(Context context) {
		headerLayout = LayoutInflater.from(context).inflate(R.layout.yh_user_videoandphoto_header, null);
		videoContainer = headerLayout.findViewById(R.id.user_videoandphoto_video_fl);
		videoList = (GridView) headerLayout.findViewById(R.id.user_videoandphoto_video_gv);
		videoEmpty = headerLayout.findViewById(R.id.user_videoandphoto_video_empty_tx);
		picEmpty = headerLayout.findViewById(R.id.user_videoandphoto_photo_empty_tx);
		videoTab = (TextView) headerLayout.findViewById(R.id.user_videoandphoto_addvideo_btn);
		picTab = (TextView) headerLayout.findViewById(R.id.user_videoandphoto_addphoto_btn);
	}
}
