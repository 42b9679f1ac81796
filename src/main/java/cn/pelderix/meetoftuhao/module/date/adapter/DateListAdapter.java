/*
 * Binds a list of appointment records to three row layouts of an Android ListView: a swipeable
 * theme pager with page dots, an ad row, and a detailed appointment card. getItemViewType picks
 * the layout from each record's rule text. getView then inflates or recycles a view, caches its
 * children in a holder stored as the view's tag, and fills it. Taps and long presses are posted as
 * numbered messages to the Handler given to the constructor, except avatar and address taps, which
 * start activities directly. setAppointments and refreshIfPresent are the entry points for new
 * data, and both end in notifyDataSetChanged.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.DateFormatter;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.storage.Logger;
import frame.storage.PrefsHelper;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class DateListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;

	private int cardWidth;

	/**
	 * Avatar URL of the most recently bound item row, overwritten on every bind.
	 */
	private String headUrl;

	/**
	 * Row kinds returned by getItemViewType; ListView keeps a separate pool of recycled views per
	 * value, so a recycled view handed to getView matches the type being bound.
	 */
	private final int TYPE_ITEM = 0;
	private final int TYPE_THEME = 1;
	private final int TYPE_AD = 2;
	private final int TYPE_RESERVED = 3;

	/**
	 * Never null after construction: the constructor substitutes an empty list and setAppointments
	 * ignores null.
	 */
	private List<AppointmentMessage> appointments;

	private int screenWidth;

	private int extraWidth;
	/**
	 * textWidth, itemHeight and breakIndex are scratch values rewritten on every item bind; they
	 * carry no meaning between calls.
	 */
	private float textWidth;

	private int itemHeight;

	private int breakIndex;

	/**
	 * Receives row interactions as Messages; getView sends what codes 1, 10, 35, 36 and 37, and
	 * whoever owns the Handler interprets them.
	 */
	private Handler handler;

	public DateListAdapter(Context context, List<AppointmentMessage> appointments, Handler handler) {
		super();
		this.handler = handler;
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		this.appointments = appointments == null ? new ArrayList<AppointmentMessage>() : appointments;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// Screen width is read once here, and the text splitting in getView keeps using this value
		// for the adapter's lifetime.
		screenWidth = MyApplication.deviceInfo.screenWidth;
		cardWidth = MyApplication.deviceInfo.screenHeight
				* (MyApplication.deviceInfo.dpToPx(90) / 288);
		extraWidth = screenWidth * 0;
	}

	@Override
	public int getItemViewType(int position) {
		// Theme and ad rows are recognised by comparing the record's rule text with two decrypted
		// constants; any other rule text, including null, yields an ordinary appointment card.
		if (StringDecryptor.decrypt("").equals(appointments.get(position).getRuleText())) {
			return TYPE_THEME;
		} else if (StringDecryptor.decrypt("").equals(appointments.get(position).getRuleText())) {
			return TYPE_AD;
		}
		return TYPE_ITEM;
	}

	/**
	 * 有多少种不同的Type
	 * 
	 * @see android.widget.BaseAdapter#getViewTypeCount()
	 */
	@Override
	public int getViewTypeCount() {
		// Must exceed the largest value getItemViewType returns, since ListView uses the type as
		// an index into its recycle pools; the returned types are 0, 1 and 2.
		return 3;
	}

	@Override
	public int getCount() {
		return this.appointments.size();
	}

	@Override
	public Object getItem(int position) {
		return this.appointments.get(position);
	}

	@Override
	public long getItemId(final int position) {
		// The id is just the position, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only the holder matching viewType gets set; the other two stay null and are not touched
		// by the binding switch below.
		ViewHolder holder = null;
		ThemePushViewHolder themePushViewHolder = null;
		AdPushViewHolder adPushViewHolder = null;
		int viewType = getItemViewType(position);
		final AppointmentMessage message;

		if (convertView == null) {
			switch (viewType) {
			case TYPE_THEME:
				// Inflated without a parent, so the XML root's layout parameters are dropped; the
				// container height is set explicitly during binding.
				convertView = inflater.inflate(
						R.layout.yh_date_list_theme_push_viewpager, null);

				themePushViewHolder = new ThemePushViewHolder();
				themePushViewHolder.container = (RelativeLayout) convertView
						.findViewById(R.id.dateList_item_theme_rl);
				themePushViewHolder.themePager = (ViewPager) convertView
						.findViewById(R.id.dateList_item_theme_viewpager);
				themePushViewHolder.dotsLayout = (LinearLayout) convertView
						.findViewById(R.id.dateList_item_themes_dot_ly);
				convertView.setTag(themePushViewHolder);
				break;
			case TYPE_AD:
				// Inflating against the parent without attaching keeps the layout's root
				// parameters, unlike the other two row types.
				convertView = inflater.inflate(
						R.layout.yh_date_list_ad_push_item, parent, false);
				adPushViewHolder = new AdPushViewHolder();
				adPushViewHolder.avatarView = (SimpleDraweeView) convertView
						.findViewById(R.id.yh_date_ads_head_img);
				adPushViewHolder.nameView = (TextView) convertView
						.findViewById(R.id.yh_date_ads_name_tv);
				adPushViewHolder.descView = (TextView) convertView
						.findViewById(R.id.yh_date_ads_description_tv);
				convertView.setTag(adPushViewHolder);
				break;
			case TYPE_ITEM:
				convertView = inflater.inflate(R.layout.yh_date_list_item, null);
				holder = new ViewHolder();
				holder.msgLayout = (LinearLayout) convertView
						.findViewById(R.id.dateList_item_msg_ll);
				holder.tagView = (TextView) convertView
						.findViewById(R.id.dateList_item_tag);
				holder.outLayout = (LinearLayout) convertView
						.findViewById(R.id.dateList_item_out_ll);
				holder.headImage = (SimpleDraweeView) convertView
						.findViewById(R.id.dateList_item_head_img);// 头像控件
				holder.nickNameView = (TextView) convertView
						.findViewById(R.id.dateList_item_nickName_tx);// 昵称
				holder.auditView = (TextView) convertView
						.findViewById(R.id.dateList_item_audit_tv);// 审核
				holder.themeOneView = (TextView) convertView
						.findViewById(R.id.dateList_item_theme_one_tx);
				holder.themeTwoView = (TextView) convertView
						.findViewById(R.id.dateList_item_theme_two_tx);
				holder.timeView = (TextView) convertView
						.findViewById(R.id.dateList_item_time_tx);
				holder.addressView = (TextView) convertView
						.findViewById(R.id.dateList_item_adress_tx);
				holder.doWhatView = (TextView) convertView
						.findViewById(R.id.dateList_item_doWhat_tx);// 干什么
				holder.goldNumView = (TextView) convertView
						.findViewById(R.id.dateList_item_goldNum_tx);// 约币
				holder.replyNumView = (TextView) convertView
						.findViewById(R.id.dateList_item_replyNum_tx);// 回复人数
				holder.sexImage = (ImageView) convertView
						.findViewById(R.id.dateList_item_sex_img);// 性别图标
				holder.ageView = (TextView) convertView
						.findViewById(R.id.dateList_item_age_tx);// 年龄
				holder.vipImage = (ImageView) convertView
						.findViewById(R.id.dateList_item_vipLevel_img);// vip等级
				holder.distanceView = (TextView) convertView
						.findViewById(R.id.dateList_item_distance_tx);// 距离
				holder.carImage = (ImageView) convertView
						.findViewById(R.id.dateList_item_car_img);
				holder.browseNumView = (TextView) convertView
						.findViewById(R.id.dateList_item_browseNum);
				holder.commentsNumView = (TextView) convertView
						.findViewById(R.id.dateList_item_commentsNum);
				holder.ratingBar = (RatingBar) convertView
						.findViewById(R.id.dateList_item_rb);
				holder.lowRatingBar = (RatingBar) convertView
						.findViewById(R.id.dateList_item_low_rb);
				holder.sketchBg = (LinearLayout) convertView
						.findViewById(R.id.dateList_item_sketch_bg_fbg);
				holder.goldBg = (LinearLayout) convertView
						.findViewById(R.id.dateList_item_goldNum_bg_ll);
				holder.hasVideoLayout = (LinearLayout) convertView
						.findViewById(R.id.dateList_item_hasvideo_ly);
				holder.dateImageLayout = (RelativeLayout) convertView
						.findViewById(R.id.dateList_item_dateImg_rl);
				holder.dateImage = (SimpleDraweeView) convertView
						.findViewById(R.id.dateList_item_date_img);
				holder.contentView = (TextView) convertView
						.findViewById(R.id.dateList_item_content_tx);
				holder.contentLayout = (LinearLayout) convertView
						.findViewById(R.id.dateList_item_content_ll);
				holder.outRelative = (RelativeLayout) convertView
						.findViewById(R.id.dateList_item_out_rl);
				holder.bottomLayout = (RelativeLayout) convertView
						.findViewById(R.id.dateList_item_bottom_rl);
				holder.themeThreeView = (TextView) convertView
						.findViewById(R.id.dateList_item_theme_three_tx);
				holder.carThreeImage = (ImageView) convertView
						.findViewById(R.id.dateList_item_car_three_img);
				holder.themeThreeLayout = (LinearLayout) convertView
						.findViewById(R.id.date_Theme_three_global_ll);
				holder.dateButtonLayout = (LinearLayout) convertView
						.findViewById(R.id.dateList_item_date_btn_new);
				holder.dateButtonText = (TextView) convertView
						.findViewById(R.id.dateList_item_date_text_new);
				holder.flagImage = (ImageView) convertView.findViewById(R.id.dateList_item_iv);
				new RelativeLayout.LayoutParams(cardWidth,
						RelativeLayout.LayoutParams.FILL_PARENT);
				convertView.setTag(holder);
				break;
			}

		} else {
			// A recycled view already carries the holder created for its type, so only the tag
			// lookup is needed.
			switch (viewType) {
			case TYPE_THEME:
				themePushViewHolder = (ThemePushViewHolder) convertView.getTag();
				break;
			case TYPE_ITEM:
				holder = (ViewHolder) convertView.getTag();
				break;
			case TYPE_AD:
				adPushViewHolder = (AdPushViewHolder) convertView.getTag();
			}
		}

		message = appointments.get(position);
		switch (viewType) {

		case TYPE_THEME:
			final List<DateTheme> themes = message.getThemes();
			// A theme row with no themes stays in the list but collapses to GONE; the break skips
			// all later binding, so the pager keeps whatever adapter it had.
			if (themes == null || themes.size() <= 0) {
				convertView.setVisibility(View.GONE);
				break;
			}
			// Visibility is reset because a recycled view may have been hidden by an earlier empty
			// record.
			convertView.setVisibility(View.VISIBLE);
			// Keeps a 672:312 aspect ratio for the full width minus 20dp; for example, width 1080
			// with dpToPx(20) = 60 gives 1020 * 312 / 672 = 473 px after integer division.
			themePushViewHolder.container.getLayoutParams().height = (MyApplication.deviceInfo.screenWidth - MyApplication.deviceInfo.dpToPx(20)) * 312 / 672;
			// A new adapter is built on every bind and the pager goes back to page 0, so a
			// recycled pager never shows another record's page.
			ThemePagerAdapter pagerAdapter = new ThemePagerAdapter(context, handler, themes);
			themePushViewHolder.themePager.setAdapter(pagerAdapter);
			themePushViewHolder.themePager.setCurrentItem(0);
			int themeCount = themes.size();
			// Dots appear only with two or more themes; createDots clears the old dots first and
			// marks the first one focused to match page 0.
			if (themeCount > 1) {
				themePushViewHolder.dotsLayout.setVisibility(View.VISIBLE);
				List<ImageView> dotImages = createDots(themeCount,
						themePushViewHolder.dotsLayout);
				themePushViewHolder.themePager
						.setOnPageChangeListener(new DotPageChangeListener(
								themeCount, dotImages));
			} else {
				themePushViewHolder.dotsLayout.setVisibility(View.GONE);
			}
			break;
		case TYPE_AD:
			final Ad ad = message.getAdvertisement();
			// A missing ad collapses the row the same way an empty theme list does.
			if (ad == null ) {
				convertView.setVisibility(View.GONE);
				break;
			}
			convertView.setVisibility(View.VISIBLE);
			// Each field is set only when non-empty, so a recycled ad row keeps the previous ad's
			// picture or text wherever the new ad lacks it. The title is treated as an image URL,
			// and the start and end times fill the name and description lines.
			if (!TextUtils.isEmpty(ad.getTitle()))
				adPushViewHolder.avatarView
						.setImageURI(Uri.parse(CommonUtils.filterPrefix(ad.getTitle())));
			if (!TextUtils.isEmpty(ad.getStartTime()))
				adPushViewHolder.nameView.setText(ad.getStartTime());
			if (!TextUtils.isEmpty(ad.getEndTime()))
				adPushViewHolder.descView.setText(ad.getEndTime());
			convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Message 37 carries the Ad object itself as obj.
					handler.obtainMessage(37, ad).sendToTarget();
				}
			});
			
			break;
		case TYPE_ITEM:
			// Tapping the card posts message 35 with the whole appointment; the listener is
			// replaced on every bind, so it always refers to the current record.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					handler.obtainMessage(35,
							message).sendToTarget();
				}
			});

			// Shown first because the branch below may hide it, and a recycled view may have been
			// hidden before.
			holder.dateButtonLayout.setVisibility(View.VISIBLE);
			// A rank of 1 overrides the age-based styles. Otherwise ages 0 to 6 each pick a
			// decrypted label, and 0 is the only one using the list-item button background. A null
			// age hides the button, and any other age leaves the label and background from the
			// view's previous use.
			if (message.getRank() != null && message.getRank() == 1) {
				holder.dateButtonText.setText(StringDecryptor.decrypt(""));
				holder.dateButtonLayout
						.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
			} else {
				if (message.getAge() != null) {
					switch (message.getAge()) {
					case 0:
						holder.dateButtonText.setText(StringDecryptor.decrypt(""));
						holder.dateButtonLayout
								.setBackgroundResource(R.drawable.x_yh_date_listitem_btn);
						break;
					case 1:
						holder.dateButtonText.setText(StringDecryptor.decrypt(""));
						holder.dateButtonLayout
								.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
						break;
					case 2:
						holder.dateButtonText.setText(StringDecryptor.decrypt(""));
						holder.dateButtonLayout
								.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
						break;
					case 3:
						holder.dateButtonText.setText(StringDecryptor.decrypt(""));
						holder.dateButtonLayout
								.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
						break;
					case 4:
					case 5:
					case 6:
						holder.dateButtonText.setText(StringDecryptor.decrypt(""));
						holder.dateButtonLayout
								.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
						break;

					}
				} else {
					holder.dateButtonLayout.setVisibility(View.GONE);
				}
			}

			// Message 36 carries only the position as obj, so the receiver must look the record up
			// in its own list.
			holder.dateButtonLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
					handler.obtainMessage(
							36, position)
							.sendToTarget();

				}
			});

			// Returning true consumes the long press so the ordinary click listener does not also
			// fire; message 10 carries the position as arg1 and the record as obj.
			convertView.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View arg0) {
					handler.obtainMessage(10,
							position, 0, message).sendToTarget();
					return true;
				}
			});

			// Only a count of exactly 1 shows the video marker; every other count hides it.
			int appType = message.getCount();
			if (appType == 1) {
				holder.hasVideoLayout.setVisibility(View.VISIBLE);
			} else {
				holder.hasVideoLayout.setVisibility(View.GONE);
			}

			String dateImage = message.getCoverUrl();
			// Only null hides the cover; a non-null URL goes through CommonUtils.filterPrefix
			// before loading.
			if (dateImage != null) {
				holder.dateImage
						.setImageURI(Uri.parse(CommonUtils.filterPrefix(dateImage)));
				holder.dateImageLayout.setVisibility(View.VISIBLE);
			} else {
				holder.dateImageLayout.setVisibility(View.GONE);
			}

			holder.doWhatView.setText(message.getRuleText());// 干什么
			// The rule text's pixel width decides how much room the first theme line gets beside
			// it.
			textWidth = measureTextWidth(holder.doWhatView, holder.doWhatView
					.getText().toString());
			// The first line's width is the screen minus the rule text minus 174dp of fixed
			// content, while later lines lose only 166dp. With width 1080, textWidth 150, and
			// dpToPx giving 522 and 498, line one gets 408 px and lines two and three get 582 px.
			int maxTextWidthOne = (int) (screenWidth - textWidth - MyApplication.deviceInfo
					.dpToPx(174));
			int maxTextWidthTwo = screenWidth - MyApplication.deviceInfo.dpToPx(166);
			// The card height is fixed at 164dp whatever the text length.
			itemHeight = MyApplication.deviceInfo.dpToPx(164);

			holder.outRelative.getLayoutParams().height = itemHeight;

			String description = message.getThemeDetail();
			String location = message.getTheme();
			// Theme and detail are joined with a tab into one string, which is then split across
			// lines.
			if (!TextUtils.isEmpty(description))
				location += "\t" + description;
			// 按可用宽度把文字拆到两行或三行
			Paint paint = holder.themeOneView.getPaint();
			// breakText returns how many leading characters fit in the width. If location has 30
			// characters and 12 fit in 408 px, line one gets characters 0 to 11 and the other 18
			// move on.
			int breakTextOne = paint.breakText(location, true, maxTextWidthOne,
					null);
			String subStringOne = location.substring(0, breakTextOne);// 截取后的一样主题
			String surplusTwo = location.substring(breakTextOne,
					location.length());// 剩余的文字
			breakIndex = paint.breakText(surplusTwo, true, maxTextWidthTwo,
					null);
			// If all of the rest fits on line two, the third row is hidden; breakText never
			// returns more than the string length, so the else branch covers every remaining case.
			if (breakIndex == surplusTwo.length()) {

				holder.themeThreeLayout.setVisibility(View.GONE);

				String subStringTwo = surplusTwo.substring(0, breakIndex);
				holder.themeTwoView.setMaxWidth(maxTextWidthTwo);
				holder.themeOneView.setMaxWidth(maxTextWidthOne);
				holder.themeOneView.setText(subStringOne);
				holder.themeTwoView.setText(subStringTwo);

			} else if (breakIndex < surplusTwo.length()) {

				// Everything beyond line two goes untrimmed into line three, limited only by that
				// view's max width.
				holder.themeThreeLayout.setVisibility(View.VISIBLE);

				breakIndex = paint.breakText(surplusTwo, true, maxTextWidthTwo
						+ extraWidth, null);
				String subStringTwo = surplusTwo.substring(0, breakIndex);
				String subStringThree = surplusTwo.substring(breakIndex,
						surplusTwo.length());

				holder.themeTwoView.setMaxWidth(maxTextWidthTwo + extraWidth);
				holder.themeOneView.setMaxWidth(maxTextWidthOne);
				holder.themeThreeView.setMaxWidth(maxTextWidthTwo + extraWidth);
				holder.themeOneView.setText(subStringOne);
				holder.themeTwoView.setText(subStringTwo);
				holder.themeThreeView.setText(subStringThree);

			}

			// getHost must be non-null for item rows; it is dereferenced here and in several later
			// steps without a check.
			holder.nickNameView.setText(message.getHost().getNickname());// 昵称
			if (message.getAuditState() == 1) {// 审核
				holder.auditView.setVisibility(View.VISIBLE);
			} else
				holder.auditView.setVisibility(View.GONE);
			int age = message.getHost().getAge();
			holder.ageView.setText(String.valueOf(age));
			// Sex 0 selects the woman drawables; any other value selects the man drawables.
			if (message.getHost().getSex() == 0) {
				holder.sketchBg
						.setBackgroundResource(R.drawable.x_yh_icon_sex_woman_b);
				holder.sexImage.setImageResource(R.drawable.icon_sex_woman);
			} else {
				holder.sketchBg
						.setBackgroundResource(R.drawable.x_yh_icon_sex_man_b);
				holder.sexImage.setImageResource(R.drawable.icon_sex_man);
			}
			// The VIP label appears only for a level above 0, while any non-null level, 0
			// included, picks the tag text from MyApplication.stringTableTwo by index.
			if (message.getHost().getVipLevel() != null && message.getHost().getVipLevel() > 0) {
				// vip等级
				holder.vipImage.setVisibility(View.VISIBLE);
				holder.vipImage.setBackgroundResource(R.drawable.vip_label_vip);
			} else {
				holder.vipImage.setVisibility(View.GONE);
			}
			if (message.getHost().getVipLevel() != null) {
				Integer tagPos = message.getHost().getVipLevel();
				String tagStr = MyApplication.stringTableTwo[tagPos];
				holder.tagView.setText(tagStr);
				holder.tagView.setVisibility(View.VISIBLE);
			} else {
				holder.tagView.setVisibility(View.GONE);
			}

			// The date is formatted once with a decrypted pattern. Time slots 1 to 5 each append
			// their own decrypted suffix, and slot 0 reformats with a second decrypted argument.
			// Any other slot leaves the time text from the view's previous use.
			String time = DateFormatter.formatWithWeekday(message.getDateTime(),
					StringDecryptor.decrypt(""), null) ;
			if (message.getTimeSlot() == 1) {
				holder.timeView.setText(time + StringDecryptor.decrypt(""));
			} else if (message.getTimeSlot() == 2) {
				holder.timeView.setText(time + StringDecryptor.decrypt(""));
			} else if (message.getTimeSlot() == 3) {
				holder.timeView.setText(time + StringDecryptor.decrypt(""));
			} else if (message.getTimeSlot() == 4) {
				holder.timeView.setText(time + StringDecryptor.decrypt(""));
			} else if (message.getTimeSlot() == 5) {
				holder.timeView.setText(time + StringDecryptor.decrypt(""));
			} else if (message.getTimeSlot() == 0) {
				holder.timeView.setText(DateFormatter.formatWithWeekday(
						message.getDateTime(), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
			}

			long createme = message.getThemeId();
			// A non-zero theme id gives the address a background and makes the message area open
			// the theme detail screen. Zero removes both, and clearing the listener stops a
			// recycled row from opening another record's theme. In both branches the text color
			// comes from a decrypted color string when that is non-empty; otherwise it stays as
			// is.
			if (createme != 0) {
				holder.addressView
						.setBackgroundResource(R.drawable.yh_datelist_item_adress_bg);
				holder.addressView.setTextColor(StringDecryptor.decrypt("").isEmpty() ? holder.addressView.getCurrentTextColor() : Color.parseColor(StringDecryptor.decrypt("")));
				AddressClickListener aListener = new AddressClickListener(
						message.getThemeId());
				holder.msgLayout.setOnClickListener(aListener);
			} else {
				holder.addressView.setBackgroundResource(0);
				holder.addressView.setTextColor(StringDecryptor.decrypt("").isEmpty() ? holder.addressView.getCurrentTextColor() : Color.parseColor(StringDecryptor.decrypt("")));
				holder.msgLayout.setOnClickListener(null);
			}

			holder.addressView.setText(message.getAddress());
			holder.doWhatView.setText(message.getRuleText());
			// A price of 0 hides the coin badge and uses the plain backgrounds. Any other price is
			// shown through the R.string.date_goldNum format as a whole number, since longValue
			// drops any fraction.
			if (message.getPrice() == 0) {
				holder.goldBg.setVisibility(View.GONE);
				holder.bottomLayout.setBackgroundColor(context.getResources()
						.getColor(R.color.meet_tag_bg));
				holder.outLayout
						.setBackgroundResource(R.drawable.appointment_top_bg);
			} else {
				String strGold = String
						.format(context.getResources().getString(
								R.string.date_goldNum), message.getPrice().longValue()
								+ "");// 约币设置
				holder.goldNumView.setText(strGold);
				holder.goldBg.setVisibility(View.VISIBLE);
				holder.bottomLayout.setBackgroundColor(context.getResources()
						.getColor(R.color.vifrification));
				holder.outLayout
						.setBackgroundResource(R.drawable.appointment_top_gold_bg);

			}
			// Distance is divided by 1000 before CommonUtils.formatDecimal, so 2500 becomes 2.5;
			// null or NaN shows 0.0 instead.
			Double distance = message.getHost().getDistance();
			String strDistance = String.format(context.getResources().getString(R.string.sponor_distance),
					distance == null || distance.isNaN() ? 0.0
							: CommonUtils.formatDecimal(distance / 1000));// 距离设置

			holder.distanceView.setText(strDistance);

			// Only online status 5 shows the flag image.
			if (message.getHost().getOnlineStatus() == 5) {
				holder.flagImage.setVisibility(View.VISIBLE);
			} else {
				holder.flagImage.setVisibility(View.GONE);
			}

			holder.browseNumView.setText(message.getBrowseCount() + "");// 浏览人数
			// Counts above 10 show a fixed decrypted text instead of the number; 10 itself still
			// shows as a number.
			if (message.getReplyCount() > 10) {
				holder.replyNumView.setText(StringDecryptor.decrypt(""));
			} else {
				holder.replyNumView.setText(message.getReplyCount() + "");
			}
			 holder.commentsNumView.setText(message.getCommentCount() + "");

			// Kept in the headUrl field, which therefore always holds the last bound row's avatar.
			headUrl = CommonUtils.filterPrefix(message.getHost().getAvatar());// 头像
			holder.headImage.setImageURI(Uri.parse(headUrl));

			// The host's user id is handed over through PrefsHelper under a decrypted key; the
			// Intent itself carries no extras.
			holder.headImage.setOnClickListener(new OnClickListener() {// 设置点击头像
						@Override
						public void onClick(View v) {
							PrefsHelper.putLong(
											StringDecryptor.decrypt(""),
									message.getHost().getUserId());
							Intent intent = new Intent(context,
									OthersHomeActivity.class);
							context.startActivity(intent);
						}
					});

			// The flag defaults to true when never stored. While it stays true, message 1 is
			// posted every time row 0 is bound as an item row, not just once.
			boolean isFirst = PrefsHelper.readBoolean(StringDecryptor.decrypt(""),
					true);

			if (isFirst && position == 0) {
				handler.obtainMessage(
						1).sendToTarget();
			}
			break;
		}
		return convertView;
	}

	/**
	 * Rebuilds the dot indicator. Old dots are removed so rebinding a recycled row does not stack
	 * them, then one 6dp square per page is added with 8 px side margins. The returned list is in
	 * page order for DotPageChangeListener.
	 */
	private List<ImageView> createDots(int dotImageCount,
			LinearLayout dotsLayout) {
		List<ImageView> dotsIdList = new ArrayList<ImageView>();
		dotsLayout.removeAllViews();
		int dotWidth = MyApplication.deviceInfo.dpToPx(6);
		int dotHeight = dotWidth;
		for (int i = 0; i < dotImageCount; i++) {
			ImageView imageView = new ImageView(context);
			if (i == 0) {
				imageView.setImageResource(R.drawable.home_dot_focused);
			} else {
				imageView.setImageResource(R.drawable.home_dot_normal);
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(8, 0, 8, 0);
			params.width = dotWidth;
			params.height = dotHeight;
			imageView.setLayoutParams(params);
			dotsLayout.addView(imageView);
			dotsIdList.add(imageView);
		}

		return dotsIdList;
	}

	/**
	 * Keeps the dot for the selected page focused and resets all others; pointCount and the dot
	 * list both come from the same theme count, so every index in the loop exists.
	 */
	class DotPageChangeListener implements OnPageChangeListener {

		int pointCount;
		List<ImageView> dotIdList;

		public DotPageChangeListener(int pointCount, List<ImageView> dotIdList) {
			this.pointCount = pointCount;
			this.dotIdList = dotIdList;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * 页面切换后调用 position 新的页面位置
		 */
		@Override
		public void onPageSelected(int position) {
			dotIdList.get(position)
					.setImageResource(R.drawable.home_dot_focused);
			for (int i = 0; i < pointCount; i++) {
				if (i != position) {
					dotIdList.get(i).setImageResource(R.drawable.home_dot_normal);
				}
			}
		}
	}

	/**
	 * Returns the width in pixels the text takes with the view's current paint, that is, its text
	 * size and typeface.
	 */
	public float measureTextWidth(TextView textView, String text) {
		float tWidth = textView.getPaint().measureText(text); // 取得文字宽度
		return tWidth;
	}

	/**
	 * A null list keeps the current data but still triggers a redraw.
	 */
	public void setAppointments(List<AppointmentMessage> list) {
		if (list != null) {
			this.appointments = list;
		}
		notifyDataSetChanged();
	}


	/**
	 * Caches the item row's child views so a recycled row is rebound without repeated findViewById
	 * calls; filled once in getView and stored as the row's tag.
	 */
	public static class ViewHolder {

		private SimpleDraweeView headImage;

		private RatingBar ratingBar;

		private RatingBar lowRatingBar;

		private TextView nickNameView;

		private TextView auditView;

		private TextView themeOneView;

		private TextView themeTwoView;

		private TextView timeView;

		private TextView addressView;

		private TextView doWhatView;

		private TextView goldNumView;

		private TextView replyNumView;

		private ImageView sexImage;

		private TextView ageView;

		private ImageView vipImage;

		private TextView distanceView;

		private ImageView carImage;

		private TextView browseNumView;

		private TextView commentsNumView;

		private TextView tagView;

		private LinearLayout sketchBg;

		private LinearLayout msgLayout;

		private LinearLayout outLayout;

		private LinearLayout goldBg;

		private LinearLayout hasVideoLayout;

		private RelativeLayout dateImageLayout;

		private SimpleDraweeView dateImage;

		private TextView contentView;

		private LinearLayout contentLayout;

		private RelativeLayout outRelative;

		private RelativeLayout bottomLayout;

		public TextView themeThreeView;

		public ImageView carThreeImage;

		public LinearLayout themeThreeLayout;

		private LinearLayout dateButtonLayout;

		private TextView dateButtonText;

		private ImageView flagImage;

	}

	/**
	 * Holder for theme rows, attached as the tag of the inflated pager layout.
	 */
	class ThemePushViewHolder {

		private ViewPager themePager;
		private LinearLayout dotsLayout;
		private RelativeLayout container;
	}
	
	/**
	 * Holder for ad rows: the image, the title line and the description line.
	 */
	class AdPushViewHolder {
		private SimpleDraweeView avatarView;
		private TextView nameView;
		private TextView descView;
	}
	
	/**
	 * Opens DateThemeDetailActivity for one theme id, passed as a string extra under a decrypted
	 * key; the id is fixed when getView creates the listener.
	 */
	class AddressClickListener implements OnClickListener {

		long addressId = 0;

		public AddressClickListener(long addressId) {
			this.addressId = addressId;
		}

		@Override
		public void onClick(View v) {
			ActivityNavigator.startActivityWithSerializable(context,
					DateThemeDetailActivity.class,
							 StringDecryptor.decrypt(""), addressId + "");
		}
	}

	/**
	 * Redraws only when index is within the list: with 3 records, index 2 passes and index 3
	 * returns early. A negative index also passes, since the size is never below index + 1 then.
	 */
	public void refreshIfPresent(int index) {

		if (appointments == null || appointments.size() < index + 1)
			return;

		notifyDataSetChanged();

	}

}
