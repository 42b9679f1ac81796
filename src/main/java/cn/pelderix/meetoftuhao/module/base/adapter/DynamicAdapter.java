/*
 * Renders feed posts as cards whose image is half of the screen width minus 24dp wide, keeps the
 * image's aspect ratio, and caps its height at the screen height minus 104dp. getView reuses views
 * through a holder and lays out the card by post type: 0 shows a video badge, -2 a theme icon and
 * indented text, 1 an image with a count badge when there are several, and 2 no image. The field
 * indent carries the type decision from the image step to the text step within one getView call,
 * so that order matters. Taps post Handler messages: 701 for the card and 703 for the greeting
 * button, each carrying the position.
 */
package cn.pelderix.meetoftuhao.module.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import frame.image.ImageLoader;
import frame.storage.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DynamicAdapter extends BaseAdapter {

	/**
	 * Replaced wholesale by setDynamics.
	 */
	private List<Dynamic> dynamics;
	private Handler handler;
	private Context context;
	/**
	 * Holds only the controller most recently built in getView.
	 */
	private DraweeController imgController;
	/**
	 * Height cap for images, e.g. 1920 - 312 = 1608 px for a 1920px screen at density 3.
	 */
	private int imgMaxHeight;
	private ScreenInfo screen;
	/**
	 * Card image width, e.g. (1080 - 72) / 2 = 504 px for a 1080px screen at density 3.
	 */
	private int imgWidth;

	public DynamicAdapter(Context context, Handler handler, List<Dynamic> dynamics) {
		this.dynamics = dynamics;
		this.handler = handler;
		this.context = context;
		screen = MyApplication.deviceInfo;
		imgMaxHeight = screen.screenHeight - screen.dpToPx(104);
		imgWidth = (screen.screenWidth - screen.dpToPx(24)) / 2;
	}

	@Override
	public int getCount() {
		return dynamics.size();
	}

	@Override
	public Object getItem(int i) {
		return dynamics.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Uses the post's own id, so the id stays with the post if positions shift.
		return dynamics.get(i).getId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DynamicHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.infos_list, null);
			holder = new DynamicHolder();
			holder.photo = (SimpleDraweeView) convertView.findViewById(R.id.yh_home_dynamics_item_img);
			holder.title = (TextView) convertView.findViewById(R.id.yh_home_dynamics_item_theme_tx);
			holder.themeIcon = (ImageView) convertView.findViewById(R.id.yh_home_dynamics_item_theme_img);
			holder.likeCount = (TextView) convertView.findViewById(R.id.yh_home_dynamics_item_zan_num_tx);
			holder.commentCount = (TextView) convertView.findViewById(R.id.yh_home_dynamics_item_comment_num_tx);
			holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.yh_home_dynamics_item_head_img);
			holder.nickname = (TextView) convertView.findViewById(R.id.yh_home_dynamics_item_name_tx);
			holder.city = (TextView) convertView.findViewById(R.id.yh_home_dynamics_item_city_tx);
			holder.videoIcon = (ImageView) convertView.findViewById(R.id.yh_home_dynamics_item_video_img);
			holder.imageContainer = (RelativeLayout) convertView.findViewById(R.id.yh_home_dynamics_item_img_rl);
			holder.multiImageContainer = (RelativeLayout) convertView.findViewById(R.id.yh_home_dynamics_item_multi_img_rl);
			holder.multiImageCount = (TextView) convertView.findViewById(R.id.yh_home_dynamics_item_multi_img_tx);
			holder.vipIcon = (ImageView) convertView.findViewById(R.id.yh_home_dynamics_item_vipLevel_img);
			holder.sayHelloButton = (LinearLayout) convertView.findViewById(R.id.yh_home_dynamics_item_sayhello_btn);
			holder.sayHelloText = (TextView) convertView.findViewById(R.id.yh_home_dynamics_item_sayhello_tv);
			holder.sayHelloIcon = (ImageView) convertView.findViewById(R.id.yh_home_dynamics_item_sayhello_img);
			convertView.setTag(holder);
		} else {
			holder = (DynamicHolder) convertView.getTag();

		}

		Dynamic dynamic = dynamics.get(position);
		User sender = dynamic.getUser();

		// 根据动态是否被打招呼设置文字与颜色
		Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + sender.getChildrenStatus());
		// Only a non-null status equal to 0 gives the disabled, icon-less white button; null or
		// any other value gives the enabled button with a click listener. Each branch keeps the
		// current text color when its color string is empty and otherwise parses it.
		if(sender.getChildrenStatus() != null && sender.getChildrenStatus() == 0){
			holder.sayHelloIcon.setVisibility(View.GONE);
			holder.sayHelloText.setText(StringDecryptor.decrypt(""));
			holder.sayHelloText.setTextColor(StringDecryptor.decrypt("").isEmpty() ? holder.sayHelloText.getCurrentTextColor() : Color.parseColor(StringDecryptor.decrypt("")));
			holder.sayHelloButton.setBackgroundResource(R.drawable.x_yh_home_find_white_bg);
			// The button is disabled rather than having its listener cleared, so a listener left
			// from an earlier bind of this recycled view cannot fire.
			holder.sayHelloButton.setEnabled(false);
		}else{
			holder.sayHelloIcon.setVisibility(View.VISIBLE);
			holder.sayHelloText.setText(StringDecryptor.decrypt(""));
			holder.sayHelloText.setTextColor(StringDecryptor.decrypt("").isEmpty() ? holder.sayHelloText.getCurrentTextColor() : Color.parseColor(StringDecryptor.decrypt("")));
			holder.sayHelloButton.setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
			holder.sayHelloButton.setEnabled(true);
			holder.sayHelloButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The captured final position tells the Handler which post was greeted.
					handler.obtainMessage(703, Integer.valueOf(position)).sendToTarget();
				}
			});
		}

		// 计算尺寸
		int width = 0, height = 0;
		String imgUrl = "";
		// Reset on every bind because the field outlives the call; without it a card after a type
		// -2 card would also be indented.
		indent = false; // 是否缩进

		// Hidden by default because recycled views keep their last state; only type 1 with more
		// than one image shows it again.
		holder.multiImageContainer.setVisibility(View.GONE);

		// A null type skips all image setup.
		if (dynamic.getType() != null) {
			switch (dynamic.getType()) {
				case 0:
					holder.imageContainer.setVisibility(View.VISIBLE);
					holder.videoIcon.setVisibility(View.VISIBLE);
					holder.themeIcon.setVisibility(View.GONE);

					// The thumbnail is preferred over the full image; when both URLs are empty,
					// width stays 0 and imgUrl stays "".
					if (!TextUtils.isEmpty(dynamic.getThumbUrl())) {
						width = (int) dynamic.getThumbWidth().intValue();
						height = (int) dynamic.getThumbHeight().intValue();
						imgUrl = dynamic.getThumbUrl();
					} else if (!TextUtils.isEmpty(dynamic.getImageUrl())) {
						width = Double.valueOf(dynamic.getImageWidth()).intValue();
						height = Double.valueOf(dynamic.getImageHeight()).intValue();
						imgUrl = dynamic.getImageUrl();
					}

					// Scales to imgWidth keeping the aspect ratio: 800x1200 with imgWidth 504
					// gives 1200*504/800 = 756, and 400x2000 gives 2520, which is capped at
					// imgMaxHeight (1608 on the example screen). Width 0 falls back to a square of
					// imgWidth.
					height = width > 0 ? (height * imgWidth) / width : imgWidth;
					if (height > imgMaxHeight) {
						height = imgMaxHeight;
					}

					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imgWidth, height);
					holder.photo.setLayoutParams(params);

					// Decodes at half the displayed size, e.g. 252x378 for a 504x756 box.
					imgController = ImageLoader.buildController(holder.photo, Uri.parse(CommonUtils.filterPrefix(imgUrl)), imgWidth / 2, height / 2);
					holder.photo.setController(imgController);
					break;
				// Sized like type 0, but shows the theme icon instead of the video badge and turns
				// on the text indent.
				case -2:
					indent = true;
					holder.imageContainer.setVisibility(View.VISIBLE);
					holder.videoIcon.setVisibility(View.GONE);
					holder.themeIcon.setVisibility(View.VISIBLE);

					if (!TextUtils.isEmpty(dynamic.getThumbUrl())) {
						width = (int) dynamic.getThumbWidth().intValue();
						height = (int) dynamic.getThumbHeight().intValue();
						imgUrl = dynamic.getThumbUrl();
					} else if (!TextUtils.isEmpty(dynamic.getImageUrl())) {
						width = Double.valueOf(dynamic.getImageWidth()).intValue();
						height = Double.valueOf(dynamic.getImageHeight()).intValue();
						imgUrl = dynamic.getImageUrl();
					}

					height = width > 0 ? (height * imgWidth) / width : imgWidth;
					if (height > imgMaxHeight) {
						height = imgMaxHeight;
					}

					params = new RelativeLayout.LayoutParams(imgWidth, height);
					holder.photo.setLayoutParams(params);

					imgController = ImageLoader.buildController(holder.photo, Uri.parse(CommonUtils.filterPrefix(imgUrl)), imgWidth / 2, height / 2);
					holder.photo.setController(imgController);
					break;
				case 1:
					holder.imageContainer.setVisibility(View.VISIBLE);
					holder.videoIcon.setVisibility(View.GONE);
					holder.themeIcon.setVisibility(View.GONE);

					if (!TextUtils.isEmpty(dynamic.getThumbUrl())) {
						width = (int) dynamic.getThumbWidth().intValue();
						height = (int) dynamic.getThumbHeight().intValue();
						imgUrl = dynamic.getThumbUrl();
					} else if (!TextUtils.isEmpty(dynamic.getImageUrl())) {
						width = Double.valueOf(dynamic.getImageWidth()).intValue();
						height = Double.valueOf(dynamic.getImageHeight()).intValue();
						imgUrl = dynamic.getImageUrl();
					}
					// Raw width and height stay unchanged for the log line below, so the scaled
					// value goes in its own variable.
					int scaledHeight = width > 0 ? (height * imgWidth) / width : imgWidth;
					if (scaledHeight > imgMaxHeight) {
						scaledHeight = imgMaxHeight;
					}

					Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + width + StringDecryptor.decrypt("") + height + StringDecryptor.decrypt("") + scaledHeight
							+ StringDecryptor.decrypt("") + imgWidth);
					params = new RelativeLayout.LayoutParams(imgWidth, scaledHeight);
					holder.photo.setLayoutParams(params);

					imgController = ImageLoader.buildController(holder.photo, Uri.parse(CommonUtils.filterPrefix(imgUrl)), imgWidth / 2, scaledHeight / 2);
					holder.photo.setController(imgController);

					Logger.log(StringDecryptor.decrypt(""), "" + imgUrl);

					// Badge shows the image count only when it is greater than 1.
					if (dynamic.getImageCount() > 1) {
						holder.multiImageContainer.setVisibility(View.VISIBLE);
						holder.multiImageCount.setText("" + dynamic.getImageCount());
					}

					break;
				// Text-only post: the image container is hidden.
				case 2:
					Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
					holder.imageContainer.setVisibility(View.GONE);
					holder.themeIcon.setVisibility(View.GONE);
					break;
			}

		}

		String content = dynamic.getContent();
		// Empty or null content hides the text view entirely.
		if (TextUtils.isEmpty(content)) { // 动态内容
			holder.title.setVisibility(View.GONE);
		} else {
			holder.title.setVisibility(View.VISIBLE);
			// With a non-empty replacement, matches of the pattern are only counted. When there is
			// at least one match, every literal occurrence of the target string is swapped for the
			// replacement; otherwise the content is shown unchanged.
			if (dynamic.getReplacement() != null && !dynamic.getReplacement().equals("")) {
				List<Integer> indexs = new ArrayList<Integer>();
				Pattern pattern = Pattern.compile(StringDecryptor.decrypt(""));
				Matcher matcher = pattern.matcher(content);
				while (matcher.find()) {
					indexs.add(matcher.start());
				}
				if (indexs.size() > 0) {
					content = content.replace(StringDecryptor.decrypt(""), dynamic.getReplacement());
					// Seven leading spaces apply only to type -2 cards, which show the theme icon.
					if (indent) {
						holder.title.setText("       "+content);
					} else {
						holder.title.setText(content);
					}
				} else {
					if (indent) {
						holder.title.setText("       "+content);
					} else {
						holder.title.setText(content);
					}
				}

			} else {
				if (indent) {
					holder.title.setText("       "+content);
				} else {
					holder.title.setText(content);
				}
			}
		}

		// Concatenating with "" makes the count a String; passing an int to setText would make it
		// a resource id.
		holder.likeCount.setText("" + dynamic.getLikeCount());// zan
		holder.commentCount.setText("" + dynamic.getCommentCount());// comment
		holder.avatar.setImageURI(Uri.parse(CommonUtils.filterPrefix(sender.getAvatar())));//head
		holder.nickname.setText(sender.getNickname());
		// 设置vip标示
		Integer isVip = sender.getHeight();
		if (isVip != null && isVip > 0) {
			holder.vipIcon.setVisibility(View.VISIBLE);
			holder.vipIcon.setBackgroundResource(R.drawable.vip_label_vip);
		} else {
			holder.vipIcon.setVisibility(View.GONE);
		}

		String cur = sender.getCity();
		String prv = sender.getProvince();
		// When city and province both equal one fixed value, the values stored in MyApplication
		// are shown instead.
		if (TextUtils.equals(cur, StringDecryptor.decrypt("")) && TextUtils.equals(prv, StringDecryptor.decrypt(""))) {
			cur = MyApplication.getStoredStringH();
			prv = MyApplication.getStoredStringI();
		}
		// The location is shown only when both parts are non-null; otherwise the field is cleared
		// so a recycled view does not keep an old location.
		if (cur != null && prv != null) {
			holder.city.setText(CommonUtils.combinePrefix(prv, cur));
		} else {
			holder.city.setText("");
		}
		// A card tap sends 701 with the position, separate from the greeting button's 703.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				handler.obtainMessage(701, Integer.valueOf(position)).sendToTarget();
			}
		});
		return convertView;
	}

	/**
	 * Shared across getView calls and meaningful only within one call; it is set by the type
	 * switch and read by the text step.
	 */
	private boolean indent; // 是否缩进

	/**
	 * Swaps in the new list and calls notifyDataSetChanged so the list view rebinds every visible
	 * card.
	 */
	public void setDynamics(List<Dynamic> dynamics) {
		this.dynamics = dynamics;
		Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		notifyDataSetChanged();
	}

	/**
	 * Cached in the convertView tag so recycled cards skip sixteen findViewById lookups.
	 */
	class DynamicHolder {
		SimpleDraweeView photo;
		TextView title;//text content
		TextView likeCount;
		TextView commentCount;
		SimpleDraweeView avatar;
		TextView nickname;
		TextView city;
		ImageView videoIcon;//video tag
		RelativeLayout imageContainer;// video image theme image container
		ImageView themeIcon;// theme role bg
		RelativeLayout multiImageContainer;// multi-image tag container
		TextView multiImageCount;// image count
		ImageView vipIcon;//vip tag icon
		TextView sayHelloText;
		ImageView sayHelloIcon;
		LinearLayout sayHelloButton;
	}

}
