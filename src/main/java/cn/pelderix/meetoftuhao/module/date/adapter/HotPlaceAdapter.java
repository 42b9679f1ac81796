/*
 * Renders HotPlace entries as cards. Each card shows the posting user's avatar, name, sex badge,
 * age and city, a place image scaled to the screen width minus 24dp times 312/672, and up to three
 * avatars of users who want to go. Views are cached per row in HotPlaceHolder through the view
 * tag, and the image height is worked out once in the constructor. Taps go to the owner's Handler
 * as messages: 11 with the place id for the card, 13 with the place for the avatar strip, and 14
 * with position and place for the want-to-go toggle.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.HotPlace;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.storage.Logger;

/**
 * 主题
 */
public class HotPlaceAdapter extends PageListAdapter<HotPlace> {
   private Context context4;
   private PageList<HotPlace> pageList3;
   private Handler handler;
   private ScreenInfo config;
   private int imageHeight;

   public HotPlaceAdapter(Context c, PageList<HotPlace> list, Handler handler,String type) {
      super(c, list,type);
      this.context4=c;
      this.pageList3 = list;
      this.handler=handler;
      // Uses the device info shared through MyApplication for the screen width and the dp
      // conversion.
      config= MyApplication.deviceInfo;
      int defaultMargin=config.dpToPx(24);
      int imgWidth=config.screenWidth-defaultMargin;
      // Integer math: if dpToPx(24) gives 72 on a 1080px-wide screen, imgWidth is 1008 and
      // imageHeight is 1008 * 312 / 672 = 468.
      imageHeight=imgWidth*312/672;
   }

   /**
    * Caches one card's child views so that getView does not look them up again on reuse.
    */
   class HotPlaceHolder{
      SimpleDraweeView headImage;
      TextView nameText;
      ImageView sexImage;
      TextView ageText;
      RelativeLayout sexLayout;
      TextView cityText;
      RelativeLayout titleImageLayout;
      SimpleDraweeView titleImage;
      TextView titleText;
      TextView  descText;
      LinearLayout togoLayout;
      TextView togoNumText;
      SimpleDraweeView togoFirstImage;
      SimpleDraweeView togoSecondImage;
      SimpleDraweeView togoThirdImage;
      RelativeLayout bottomLayout;
      LinearLayout togoContainer;
      ImageView  togoImage;//想去
   }

   @Override
   public View getView(final int position,  View convertView,  ViewGroup parent) {
      HotPlaceHolder holder = null;
      if (convertView == null) {
         convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.yh_date_single_theme_item, null);
         holder = new HotPlaceHolder();
         holder.headImage= (SimpleDraweeView) convertView.findViewById(R.id.yh_single_theme_item_head_img);
         holder.nameText= (TextView) convertView.findViewById(R.id.yh_single_theme_item_name_tx);
         holder.sexLayout= (RelativeLayout) convertView.findViewById(R.id.yh_single_theme_item_sex_rl);
         holder.sexImage= (ImageView) convertView.findViewById(R.id.yh_single_theme_item_sex_img);
         holder.ageText= (TextView) convertView.findViewById(R.id.yh_single_theme_item_age_tx);
         holder.cityText= (TextView) convertView.findViewById(R.id.yh_single_theme_item_city_tx);
         holder.titleImageLayout= (RelativeLayout) convertView.findViewById(R.id.yh_single_theme_item_title_img_rl);

         holder.titleImage= (SimpleDraweeView) convertView.findViewById(R.id.yh_single_theme_item_title_img);
         holder.titleText= (TextView) convertView.findViewById(R.id.yh_single_theme_item_title_tx);
         holder.descText= (TextView) convertView.findViewById(R.id.yh_single_theme_item_title_desc_tx);
         holder.bottomLayout= (RelativeLayout) convertView.findViewById(R.id.yh_single_theme_item_bottom_rl);
         holder.togoLayout= (LinearLayout) convertView.findViewById(R.id.yh_single_theme_item_togo_main_ly);

         holder.togoFirstImage= (SimpleDraweeView) convertView.findViewById(R.id.yh_single_theme_item_togo_first_img);
         holder.togoSecondImage= (SimpleDraweeView) convertView.findViewById(R.id.yh_single_theme_item_togo_second_img);
         holder.togoThirdImage= (SimpleDraweeView) convertView.findViewById(R.id.yh_single_theme_item_togo_three_img);
         holder.togoNumText= (TextView) convertView.findViewById(R.id.yh_single_theme_item_togo_num_tx);
         
         holder.togoContainer= (LinearLayout) convertView.findViewById(R.id.yh_single_theme_item_togo_ly);
         holder.togoImage= (ImageView) convertView.findViewById(R.id.yh_single_theme_item_togo_img);

         convertView.setTag(holder);
      } else {
         holder = (HotPlaceHolder) convertView.getTag();
      }
      // The place is captured once per bind; the listeners below send this object and do not look
      // it up again on click.
      final HotPlace place=getPageItem(position);
      User user=place.getUser();
      // The existing layout params are changed in place, so every card's image area gets the same
      // fixed height.
      holder.titleImageLayout.getLayoutParams().height=imageHeight;

      holder.headImage.setImageURI(Uri.parse(CommonUtils.filterPrefix(user.getAvatar())));
      holder.titleImage.setImageURI(Uri.parse(CommonUtils.filterPrefix(place.getImageUrl())));
      holder.nameText.setText(user.getNickname());
      // Only sex 0 gets the female badge; every other value gets the male one.
      if(user.getSex()==0){//女性
         holder.sexLayout.setBackgroundResource(R.drawable.x_yh_icon_sex_woman_b );
         holder.sexImage.setImageResource(R.drawable.icon_sex_woman);
      }else{//男性
         holder.sexLayout.setBackgroundResource(R.drawable.x_yh_icon_sex_man_b );
         holder.sexImage.setImageResource(R.drawable.icon_sex_man);
      }
      holder.ageText.setText(user.getAge()+"");
      holder.cityText.setText(place.getCity());

      holder.titleText.setText(place.getName());
      holder.descText.setText(place.getDescription());

      // With 1 or 2 users, only that many avatar slots show. With 3 or more, the first three show
      // and the rest are not drawn.
      int nums = place.getTogoUsers().size();
      if(nums>0){//头像3个
         if(3> nums){
            if(1== nums){
               holder.togoFirstImage.setImageURI(Uri.parse(CommonUtils.filterPrefix(place.getTogoUsers().get(0).getAvatar())));
               holder.togoFirstImage.setVisibility(View.VISIBLE);
               holder.togoSecondImage.setVisibility(View.GONE);
               holder.togoThirdImage.setVisibility(View.GONE);
            }else if(2== nums){
               holder.togoFirstImage.setImageURI(Uri.parse(CommonUtils.filterPrefix(place.getTogoUsers().get(0).getAvatar())));
               holder.togoSecondImage.setImageURI(Uri.parse(CommonUtils.filterPrefix(place.getTogoUsers().get(1).getAvatar())));
               holder.togoFirstImage.setVisibility(View.VISIBLE);
               holder.togoSecondImage.setVisibility(View.VISIBLE);
               holder.togoThirdImage.setVisibility(View.GONE);
            };
         }else{//3
            holder.togoFirstImage.setVisibility(View.VISIBLE);
            holder.togoSecondImage.setVisibility(View.VISIBLE);
            holder.togoThirdImage.setVisibility(View.VISIBLE);
            holder.togoFirstImage.setImageURI(Uri.parse(CommonUtils.filterPrefix(place.getTogoUsers().get(0).getAvatar())));
            holder.togoSecondImage.setImageURI(Uri.parse(CommonUtils.filterPrefix(place.getTogoUsers().get(1).getAvatar())));
            holder.togoThirdImage.setImageURI(Uri.parse(CommonUtils.filterPrefix(place.getTogoUsers().get(2).getAvatar())));
         }
         // The displayed number comes from getTogoCount, not from the size of the list, so it can
         // be larger than the number of avatars shown.
         SpannableString msp = new SpannableString(StringDecryptor.decrypt("")+place.getTogoCount()+StringDecryptor.decrypt(""));
         // Three color spans: the first character and the last three characters use the parsed
         // color, or gray if the decrypted text is empty, and everything between them uses
         // subject_color.
         msp.setSpan(new ForegroundColorSpan(StringDecryptor.decrypt("").isEmpty() ? Color.GRAY : Color.parseColor(StringDecryptor.decrypt(""))), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);               //设置颜色
         msp.setSpan(new ForegroundColorSpan(context4.getResources().getColor(R.color.subject_color)),1,msp.length()-3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);               //设置颜色
         msp.setSpan(new ForegroundColorSpan(StringDecryptor.decrypt("").isEmpty() ? Color.GRAY : Color.parseColor(StringDecryptor.decrypt(""))),msp.length()-3,msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);               //设置颜色
         holder.togoNumText.setText(msp);
         holder.togoLayout.setVisibility(View.VISIBLE);
         holder.togoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Message 13 carries the whole place, not its position.
               handler.obtainMessage(13,place).sendToTarget();
            }
         });
      }else{
         // The click listener set earlier on a recycled view stays attached, but a GONE layout
         // receives no taps.
         holder.togoLayout.setVisibility(View.GONE);
      }
      if(place.isTogo()){
         holder.togoImage.setImageResource(R.drawable.icon_want_go_selct);
      }else{
         holder.togoImage.setImageResource(R.drawable.icon_want_go_unselct);

      }
      holder.togoContainer.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            // Message 14 carries the position in arg1, so the owner can update this row after the
            // want-to-go state changes.
            handler.obtainMessage(14, position,0, place).sendToTarget();
         }
      });

      convertView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            Logger.log(StringDecryptor.decrypt(""), place.getId() + "");
            // Unlike 13 and 14, message 11 sends the place id as a String in obj, with the
            // position in arg1.
            handler.obtainMessage(11,position,0, place.getId() + "").sendToTarget();
         }
      });

      return convertView;
   }


   @Override
   public String getItemKey(HotPlace item) {

      // The place id as a decimal string is the item key.
      return item.getId() + "";
   }

   @Override
   public String getCacheKeyName() {
	  // The cache key must parse as a decimal int, or NumberFormatException is thrown; the round
	  // trip also rewrites forms such as "007" as "7".
	  return Integer.parseInt(this.getPageList().cacheKey)+"";
   }

   @Override
   public String getIdentifier() {
      return StringDecryptor.decrypt("");
   }

}
