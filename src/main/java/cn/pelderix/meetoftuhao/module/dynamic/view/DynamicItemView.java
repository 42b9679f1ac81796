/*
 * Builds one row of the dynamic feed and fills it from a Dynamic, its author and its comments. The
 * constructor inflates the item layout and looks up each child view once. The caller then sets the
 * dynamic, the list position and a Handler before binding the user, the like state and the
 * comments. Taps are not acted on here: they become Handler messages whose codes (411, 510–513,
 * 600) carry the row position and, for comment actions, heights or screen offsets, so the owning
 * screen decides what happens. When nobody is signed in, taps on the like area, the comment button
 * and the comment header open DynamicTopicActivity instead.
 */
package cn.pelderix.meetoftuhao.module.dynamic.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserClickSpan;
import cn.pelderix.meetoftuhao.module.date.view.HorizontalListView;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicActivity;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.TextureVideoView;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.storage.Logger;

import java.util.ArrayList;

/**
 * Exposes the row's views as public fields so an adapter can set them directly. Only position,
 * dynamicInfo and handler are private and are reached through setters.
 */
public class DynamicItemView {
	public SimpleDraweeView headImg;
	public ImageView vipImg;
	public SimpleDraweeView contentPicImg;
	public ImageView contentVideoImg;
	public RelativeLayout videoContainer;
	private Dynamic dynamicInfo;
	public Button videoPlayBtn;
	public TextView videoTx;
	public ProgressBar videoProgressBar;
	/**
	 * Stays null below API 14 or when TextureVideoView cannot be loaded, so callers must
	 * null-check it before use.
	 */
	public TextureVideoView videoView = null;
	public TextView locCity,time,userName,age,temperament;
	public RelativeLayout sexLayout;
	public ImageView sexImg;
	public LinearLayout zanLayout,commentBtnLayout;
	public TextView contentEllipsis;
	
	public TextView zanNo,commentNo,content,comment,audit;
	public Button zanBtn,commentBtn;
	public LinearLayout allLayout;
	public RelativeLayout longTextLayout,topicPushLayout,imageLayout,contentPicLayout;
	public SimpleDraweeView longTextPic,topicPushPic;
	public TextView longTextTitle,topicPushContent,topicPushDescription,topicPushCoin;
	public Button topicPushBtn;
	public LinearLayout topicPushTipLayout;
	public SimpleDraweeView image;
	public HorizontalListView imageList;
	public View itemView;
	public Context context;
	public ImageView charmImg;
	public RelativeLayout contentLayout;
	public RelativeLayout topLayout;
	public LinearLayout commentLayout;
	/**
	 * Read at click time, so the listeners report whatever position was set last, not the position
	 * when the listener was attached.
	 */
	private int position;
	public LinearLayout commentAllLayout;
	private Handler handler;
	
	/**
	 * Inflates with no parent and runs initViews straight away, so every view field is filled
	 * before the constructor returns and itemView is ready for the caller to attach.
	 */
	public DynamicItemView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		itemView = inflater.inflate(R.layout.yh_dynamic_item, null);
		this.context = context;
		initViews();
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setDynamic(Dynamic dynamicInfo) {
		this.dynamicInfo = dynamicInfo;
	}

	private void initViews() {
		age = (TextView) itemView.findViewById(R.id.dynamic_item_age_tx);
		temperament = (TextView) itemView.findViewById(R.id.dynamic_item_temperament_tx);
		sexLayout=(RelativeLayout) itemView.findViewById(R.id.dynamic_item_sex_rl);
		sexImg=(ImageView) itemView.findViewById(R.id.dynamic_item_sex_img);
		
		content=(TextView)itemView.findViewById(R.id.dynamic_item_content_tx);
		contentEllipsis=(TextView)itemView.findViewById(R.id.dynamic_item_content_ellipsis_tx);
		// Without LinkMovementMethod, ClickableSpans in this text would draw but never receive
		// taps.
		content.setMovementMethod(LinkMovementMethod.getInstance());
		
		zanNo=(TextView)itemView.findViewById(R.id.dynamic_item_zan_no_tx);
		commentNo=(TextView)itemView.findViewById(R.id.dynamic_item_comment_no_tx);
		comment=(TextView)itemView.findViewById(R.id.dynamic_item_comment_tx);
		headImg = (SimpleDraweeView) itemView.findViewById(R.id.dynamic_item_head_img);
		audit =(TextView)itemView.findViewById(R.id.dynamic_item_audit_tv);
		
		zanBtn=(Button)itemView.findViewById(R.id.dynamic_item_zan_btn);
		commentBtn=(Button)itemView.findViewById(R.id.dynamic_item_comment_btn);
		zanLayout=(LinearLayout)itemView.findViewById(R.id.dynamic_item_zan_ly);
		commentBtnLayout=(LinearLayout)itemView.findViewById(R.id.dynamic_item_comment_btn_ly);

		longTextLayout=(RelativeLayout)itemView.findViewById(R.id.dynamic_item_longtext_rl);
		longTextPic=(SimpleDraweeView)itemView.findViewById(R.id.dynamic_item_longtext_pic);
		longTextTitle=(TextView) itemView.findViewById(R.id.dynamic_item_longtext_title);
		
		allLayout=(LinearLayout)itemView.findViewById(R.id.dynamic_item_all_ll);
		
		topicPushLayout=(RelativeLayout)itemView.findViewById(R.id.dynamic_item_topicpush_rl);
		topicPushTipLayout=(LinearLayout)itemView.findViewById(R.id.dynamic_item_topicpush_tip_ll);
		topicPushPic=(SimpleDraweeView)itemView.findViewById(R.id.dynamic_item_topicpush_pic);
		topicPushContent=(TextView)itemView.findViewById(R.id.dynamic_item_topicpush_content);
		topicPushDescription=(TextView)itemView.findViewById(R.id.dynamic_item_topicpush_description);
		topicPushCoin=(TextView)itemView.findViewById(R.id.dynamic_item_topicpush_coin);
		topicPushBtn=(Button)itemView.findViewById(R.id.dynamic_item_topicpush_btn);
		
		contentPicLayout=(RelativeLayout)itemView.findViewById(R.id.dynamic_item_content_pic_rl);
		image=(SimpleDraweeView)itemView.findViewById(R.id.dynamic_item_img);
		imageLayout=(RelativeLayout)itemView.findViewById(R.id.dynamic_item_img_rl);
		imageList=(HorizontalListView)itemView.findViewById(R.id.dynamic_item_img_hlistview);
		
		charmImg=(ImageView)itemView.findViewById(R.id.dynamic_item_charm_img);
		
		contentLayout=(RelativeLayout)itemView.findViewById(R.id.dynamic_item_content_rl);
		topLayout=(RelativeLayout)itemView.findViewById(R.id.dynamic_item_top_rl);
		commentLayout=(LinearLayout)itemView.findViewById(R.id.dynamic_item_comment_ly);
		commentAllLayout=(LinearLayout)itemView.findViewById(R.id.dynamic_item_comment_qubu_ly);
		vipImg = (ImageView) itemView.findViewById(R.id.dynamic_item_vip_img);
		contentPicImg = (SimpleDraweeView) itemView.findViewById(R.id.dynamic_item_content_pic_img);
		contentVideoImg = (ImageView) itemView.findViewById(R.id.dynamic_item_content_video_img);
		// Needed for the clickable header span that bindComments places on this view.
		comment.setMovementMethod(LinkMovementMethod.getInstance());
		locCity = (TextView) this.itemView.findViewById(R.id.dynamic_item_locCity_tx);
		time = (TextView) this.itemView.findViewById(R.id.dynamic_item_time_tx);
		userName = (TextView) this.itemView.findViewById(R.id.dynamic_item_name_tx);
		videoPlayBtn = (Button) this.itemView.findViewById(R.id.dynamic_detail_videoplay_btn);
		videoTx = (TextView) this.itemView.findViewById(R.id.dynamic_detail_video_tx);
		videoProgressBar = (ProgressBar) this.itemView.findViewById(R.id.dynamic_detail_video_pb);
		videoContainer = (RelativeLayout) this.itemView.findViewById(R.id.dynamic_detail_video_sv_rl);
		// The container starts hidden and is shown only in the API 14+ branch, so on older
		// platforms no video area appears.
		videoContainer.setVisibility(View.GONE);
		if (Build.VERSION.SDK_INT >= 14) {
			// A NoClassDefFoundError while building the video view is swallowed, leaving videoView
			// null even though the container was already made visible.
			try {
				videoContainer.setVisibility(View.VISIBLE);
				videoView = new TextureVideoView(context);
				// The video view fills the container; CENTER_CROP below then crops the frame to
				// cover it.
				videoContainer.addView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				videoView.setListener(new TextureVideoView.MediaPlayerListener() {
					@Override
					public void onVideoPrepared() {
						
					}
					
					@Override
					public void onVideoEnd() {
						// Rewind and offer the play button again once playback ends
						videoPlayBtn.setVisibility(View.VISIBLE);
						videoView.seekTo(0);
					}
				});
				videoView.setScaleType(TextureVideoView.ScaleType.CENTER_CROP );
			} catch (NoClassDefFoundError e) {
				
			}
		}
	}
	
	/**
	 * Must run after setDynamic, because the listener dereferences dynamicInfo's user when a
	 * signed-in user taps.
	 */
	public void setCommentButtonListener() {
		
		commentBtnLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(MyApplication.currentUser==null){
					ActivityNavigator.startActivityWithFlag(context, DynamicTopicActivity.class, StringDecryptor.decrypt(""),true);
					
				}else{
					if(handler!=null){
						// Ids are compared as long values. The dynamic's owner skips the status
						// check, while any other user without positive status gets message 513 and
						// nothing more.
						if(dynamicInfo.getUser().getUserId().longValue()!=MyApplication.currentUser.getUserId().longValue()){
							if(!MyApplication.hasPositiveStatus()){
								handler.obtainMessage(513).sendToTarget();
								return;
							}
						}
						// arg1 is position + 1 and arg2 is the row's measured height, which is 0
						// if the row has not been measured yet.
						handler.obtainMessage(510, position + 1, itemView.getMeasuredHeight()).sendToTarget();
					}
				}
			}
		});
	}

	/**
	 * A sex value of 0 selects the woman badge and any other value the man badge. The charm image
	 * is hidden in both cases.
	 */
	public void bindUser(User user) {
		if (user.getSex().intValue() == 0) {
			charmImg.setVisibility(View.GONE);
			sexLayout.setBackgroundResource(R.drawable.x_yh_icon_sex_woman_b);
			sexImg.setImageResource(R.drawable.icon_sex_woman);
		} else {
			charmImg.setVisibility(View.GONE);
			sexLayout.setBackgroundResource(R.drawable.x_yh_icon_sex_man_b);
			sexImg.setImageResource(R.drawable.icon_sex_man);
		}
		
		// Null-safe: a missing VIP level is treated like level 0 and hides the badge.
		if (user.getVipLevel() != null && user.getVipLevel() > 0) {
			vipImg.setVisibility(View.VISIBLE);
			vipImg.setBackgroundResource(R.drawable.vip_label_vip);
		} else {
			vipImg.setVisibility(View.GONE);
		}
		
		// 位置
		String province = user.getProvince(), city = user.getCity();
		// The stored fallback is used only when both province and city match the decrypted value,
		// not when just one does.
		if (TextUtils.equals(province, StringDecryptor.decrypt("")) && TextUtils.equals(city, StringDecryptor.decrypt(""))) {
			province = MyApplication.getStoredStringI();
			city = MyApplication.getStoredStringH();
		}
		
		// If either part is null, the location is blanked rather than shown half-filled.
		if (province != null && city != null) {
			locCity.setText(CommonUtils.combinePrefix(city, province));
		} else {
			locCity.setText("");
		}
		age.setText("" + user.getAge());
		if (user.getVipLevel() == null || user.getVipLevel() == 0) {
			temperament.setText("");
		} else {
			// vipLevel indexes stringTableTwo directly, so every positive level the user can have
			// needs an entry in that table.
			temperament.setText(MyApplication.stringTableTwo[user.getVipLevel()]);
		}
	}

	/**
	 * zanState is unboxed, so it must not be null. Each call also replaces the like area's click
	 * listener.
	 */
	public void setZanState(Boolean zanState) {
		if (zanState) {
			zanBtn.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan2);
		} else {
			zanBtn.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan1);
		}
		
		zanLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(MyApplication.currentUser==null){
					ActivityNavigator.startActivityWithFlag(context, DynamicTopicActivity.class, StringDecryptor.decrypt(""),true);
					
				}else{
					if(handler!=null){
						// The position travels as the message object, an Integer, not as arg1 as
						// in the comment messages.
						handler.obtainMessage(600,Integer.valueOf(position)).sendToTarget();
					}
				}
			}
		});
	}

	/**
	 * A null owner id becomes 0, so the owner check in showComments then matches only a user whose
	 * id is 0.
	 */
	public void bindComments(ArrayList<DynamicComment> commentList, int position, Long user) {	
		
		String sn = StringDecryptor.decrypt("");
		
		int start = sn.length();
		long userId = 0;
		if(user!=null){
			userId=user;
		}
		SpannableStringBuilder style = new SpannableStringBuilder(sn);
		// The span covers the whole header text, from 0 to its length, so any tap on the header
		// fires it.
		style.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				if(MyApplication.currentUser==null){
					ActivityNavigator.startActivityWithFlag(context, DynamicTopicActivity.class, StringDecryptor.decrypt(""),true);
					}else{
						// Sends the field position set through setPosition, not this method's
						// position argument.
						handler.obtainMessage(411, Integer.valueOf(DynamicItemView.this.position)).sendToTarget();
					}
			}
			
			@Override
			public void updateDrawState(TextPaint ds) {
				// Keeps the paint's current colour when the decrypted colour string is empty;
				// otherwise it parses that string as the link colour.
				ds.setColor(StringDecryptor.decrypt("").isEmpty() ? ds.getColor() : Color.parseColor(StringDecryptor.decrypt("")));
				ds.setUnderlineText(false);
			}
		}, 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		comment.setText(style, TextView.BufferType.SPANNABLE);	
		
		showComments(commentList,userId);
	}
	
	
	/**
	 * Rebuilds the list on each call: old rows are removed without requesting a layout, then one
	 * row is inflated per comment. A null or empty list hides the whole comment area.
	 */
	private void showComments(ArrayList<DynamicComment> commentList,final long userId) {
		commentLayout.removeAllViewsInLayout();
		if (commentList != null && commentList.size() > 0) {
			commentLayout.setVisibility(View.VISIBLE);
			for (int i = 0; i < commentList.size(); i++) {
				// Declared final so the click listener below can hand this exact comment to the
				// Handler.
				final DynamicComment comment = commentList.get(i);
				View commentlyView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_item_commently, null);
				TextView commentContent=(TextView)commentlyView.findViewById(R.id.circle_item_commentContentTx);
				commentContent.setMovementMethod(LinkMovementMethod.getInstance());
				// A null content becomes empty text, so the span lengths below never see null.
				String time=comment.getContent()==null?"":comment.getContent();
				// The comment text is only shown to the dynamic's owner and the users in the comment
				if(MyApplication.currentUser==null||(MyApplication.currentUser.getUserId().longValue()!=userId&&!TextUtils.equals(MyApplication.currentUser.getUserId().longValue()+"",comment.getUserId())&&!TextUtils.equals(MyApplication.currentUser.getUserId().longValue()+"",comment.getReplyUserId()))){
					time=StringDecryptor.decrypt("");
				}
				
				// A comment whose reply user id equals the decrypted marker is shown as a plain
				// comment with one name span. Every other comment is shown as a reply with two.
				if(StringDecryptor.decrypt("").equals(comment.getReplyUserId())){
					// The sender span covers only the nickname: for "Ann" it spans 0 to 3.
					int start = 0 + comment.getNickname().length();
					SpannableString stringSpan = new SpannableString(comment.getNickname()+StringDecryptor.decrypt("")+time);
					stringSpan.setSpan(new UserClickSpan(context, comment.getUserId(), comment.getNickname()), 0,
							start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					
					commentContent.setText(stringSpan);
					commentLayout.addView(commentlyView);
				}else{
					int start = 0 + comment.getNickname().length();
					// The reply-name span starts two characters after the sender's nickname, so
					// the separator between them is treated as two characters long. For "Ann"
					// replying to "Bo", start is 3 and end is 3 + 2 + 2 = 7, giving a span from 5
					// to 7.
					int end = start + 2 + comment.getReplyNickname().length();
					SpannableString stringSpan = new SpannableString(comment.getNickname()+StringDecryptor.decrypt("")+comment.getReplyNickname()+StringDecryptor.decrypt("")+time);
					stringSpan.setSpan(new UserClickSpan(context, comment.getUserId(), comment.getNickname()), 0,
							start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					stringSpan.setSpan(new UserClickSpan(context, comment.getReplyUserId(), comment.getReplyNickname()), start + 2,
							end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					commentContent.setText(stringSpan);
					commentLayout.addView(commentlyView);
				}
				
				commentContent.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(MyApplication.currentUser!=null){
						// The difference is taken as an absolute value, so a tap within 500 ms on
						// either side of the last name-span click is dropped.
						long clickTime = System.currentTimeMillis();
						long tt =UserClickSpan.clickTime;
						// Ignore taps that directly follow a click on a user name span
						if(Math.abs(tt-clickTime)<500){
							return;
						}
					
						Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
						// Both screen positions are taken so the tapped comment's offset within
						// the row can be worked out below.
						int[] loction = new int[2];
						int[] commentLoction = new int[2];
						itemView.getLocationOnScreen(loction);
						v.getLocationOnScreen(commentLoction);
						Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")+loction[0]+"  "+loction[1]+" ");
						Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")+commentLoction[0]+"  "+commentLoction[1]+"  "+v.getMeasuredHeight());
						if(handler!=null){
							// Ids are compared as strings. A tap on one's own comment sends 512
							// with the unshifted position and the row height, but only if the
							// comment has an id.
							if (comment.getUserId().equals(MyApplication.getCurrentUserId()+"")) {
								if(comment.getId()!=null){
									handler.obtainMessage(512, position, itemView.getMeasuredHeight(),comment).sendToTarget();
								}
								
							}else{
								// arg2 is the comment's bottom relative to the row plus 10. With
								// the row at y=200 and a 40-pixel comment at y=500, it is 500 −
								// 200 + 40 + 10 = 350.
								handler.obtainMessage(511, position+1,commentLoction[1]-loction[1]+v.getMeasuredHeight()+10,comment).sendToTarget();
							}
						}
						
					}
					}
				});
			}
		} else {
			commentLayout.setVisibility(View.GONE);
		}
	}

}
