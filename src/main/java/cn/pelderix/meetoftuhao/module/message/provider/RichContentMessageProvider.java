/*
 * Draws a RichContentMessage in the chat list as one of five card layouts, chosen by a type name
 * read from the message's extra JSON. newView inflates the layout once and stores every sub-view
 * of all five cards in a ViewHolder set as the view's tag. bindView passes the message to
 * renderContent, which reads that tag back, parses the extra, and shows exactly one card container
 * while hiding the other four, so a recycled view never keeps a previous card visible. onItemClick
 * starts an activity inside this app's package and passes it the message URL. The conversation
 * summary is a fixed string resource.
 */
package cn.pelderix.meetoftuhao.module.message.provider;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.chat.ChatManager;
import cn.pelderix.meetoftuhao.json.ResponseParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.RichContentMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * showReadState=true asks the kit to show read state for items built by this provider.
 */
@ProviderTag(messageContent = RichContentMessage.class,showReadState=true)
public class RichContentMessageProvider  extends IContainerItemProvider.MessageProvider {

	/**
	 * 加载消息布局并缓存其中的控件。
	 */
	@Override
	public View newView(Context context, ViewGroup viewGroup) {
		View view = LayoutInflater.from(context).inflate(R.layout.rc_item_rich_content_message_copy, null);
		// The holder keeps every variant's views because the same recycled row may later show a
		// message of any type.
		ViewHolder holder = new ViewHolder();
		holder.dateTitle = (TextView) view.findViewById(R.id.rc_item_rich_content_date_title_tv);
		holder.dateImage = (AsyncImageView) view.findViewById(R.id.rc_item_rich_date_content_image_iv);
		holder.dateRating=(RatingBar)view.findViewById(R.id.rc_item_rich_content_date_rating_bar);
		holder.dateEnd=(TextView)view.findViewById(R.id.rc_item_rich_content_date_end_tv);
		holder.dateCondition=(TextView)view.findViewById(R.id.rc_item_rich_content_date_condition_tv);
		holder.dateLogo=(ImageView)view.findViewById(R.id.rc_item_rich_content_date_logo_iv);
		holder.dateTips=(TextView)view.findViewById(R.id.rc_item_rich_content_date_tips_tv);
		holder.dateLayout=(RelativeLayout)view.findViewById(R.id.rc_item_rich_content_date_layout);


		holder.voiceCallDialBack=(TextView)view.findViewById(R.id.rc_item_rich_content_voice_call_dial_back_tv);
		holder.voiceCallLayout=(RelativeLayout)view.findViewById(R.id.rc_item_rich_content_voice_call_layout);


		holder.chessHead = (AsyncImageView) view.findViewById(R.id.rc_item_rich_content_chess_head_iv);
		holder.chessTitle = (TextView) view.findViewById(R.id.rc_item_rich_content_chess_title_tv);
		holder.chessContent=(TextView)view.findViewById(R.id.rc_item_rich_content_chess_content_tv);
		holder.chessImage = (AsyncImageView) view.findViewById(R.id.rc_item_rich_chess_content_image_iv);
		holder.chessLayout=(RelativeLayout)view.findViewById(R.id.rc_item_rich_content_chess_layout);

		holder.bookstoreTitle = (TextView) view.findViewById(R.id.rc_item_rich_content_bookstore_title_tv);
		holder.bookstoreContent = (TextView) view.findViewById(R.id.rc_item_rich_content_bookstore_content_tv);
		holder.bookstoreButton=(LinearLayout) view.findViewById(R.id.rc_item_rich_content_bookstore_btn);
		holder.bookstoreLayout=(RelativeLayout)view.findViewById(R.id.rc_item_rich_content_bookstore_layout);

		holder.title = (TextView) view.findViewById(R.id.rc_title);
		holder.content = (TextView) view.findViewById(R.id.rc_content);
		holder.image = (AsyncImageView) view.findViewById(R.id.rc_img);
		holder.layout=(RelativeLayout)view.findViewById(R.id.rc_layout);
		
		// renderContent casts this tag back to ViewHolder, so it must be set before any bind.
		view.setTag(holder);
		return view;
	}

	/**
	 * 展示 UI 时调用的方法。
	 */
	@Override
	public void bindView(View view, int i, MessageContent content, UIMessage uiMessage) {
		// The cast works because the ProviderTag routes only RichContentMessage content to this
		// provider.
		RichContentMessage richMessage = (RichContentMessage) content;
		renderContent(view,i,richMessage,uiMessage);
	}

	/**
	 * 当点击 Item 时调用的方法。
	 */
	@Override
	public void onItemClick(View view, int i, MessageContent content, UIMessage uiMessage) {
		RichContentMessage richMessage = (RichContentMessage) content;
		openRichContent(view,i,richMessage,uiMessage);
	}

	/**
	 * 消息的摘要内容。
	 */
	@Override
	public Spannable getContentSummary(MessageContent messageContent) {
		RichContentMessage richMessage = (RichContentMessage) messageContent;
		return buildSummary(richMessage);
	}

	/**
	 * Fields are grouped by card: date, voiceCall, chess, bookstore and the unprefixed fallback;
	 * each group's layout field is the container whose visibility renderContent switches.
	 */
	private static class ViewHolder {
		TextView dateTitle;
		AsyncImageView dateImage;
		RatingBar dateRating;
		TextView dateEnd;
		TextView dateCondition;
		ImageView dateLogo;
		TextView dateTips;
		RelativeLayout dateLayout;
		TextView voiceCallDialBack;
		RelativeLayout voiceCallLayout;
		AsyncImageView chessHead;
		TextView chessTitle;
		TextView chessContent;
		AsyncImageView chessImage;
		RelativeLayout chessLayout;
		TextView bookstoreTitle;
		TextView bookstoreContent;
		LinearLayout bookstoreButton;
		RelativeLayout bookstoreLayout;
		TextView title;
		TextView content;
		AsyncImageView image;
		RelativeLayout layout;
	}

	public void openRichContent(View view,int i, RichContentMessage richMessage,UIMessage uiMessage) {

		// An implicit intent is built from an action string; setPackage below limits resolution to
		// this app's own components.
		Intent mIntent = new Intent(StringDecryptor.decrypt(""));
		// NEW_TASK lets startActivity succeed even when the view's context is not an Activity.
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mIntent.putExtra(StringDecryptor.decrypt(""), richMessage.getUrl());
		mIntent.setPackage(view.getContext().getPackageName());
		view.getContext().startActivity(mIntent);
	}

	/**
	 * 判断消息附加内容获取消息类型  0默认 1约会  2电话  3棋牌   4书店
	 * @param  json
	 * @return     type
	 */
	private int getContentType(JSONObject json){
		// The type stays 0 when json is null, when the type key is missing or JSON null, or when
		// the name matches none of the four strings, so renderContent falls back to its default
		// card.
		int type=0;
		if(null!=json&&!json.isNull(StringDecryptor.decrypt(""))){
			String typeName = json.optString(StringDecryptor.decrypt(""));
			// TextUtils.equals compares by content and tolerates null; the first matching branch
			// wins.
			if(TextUtils.equals(typeName, StringDecryptor.decrypt(""))){
				type=1;
			}else if(TextUtils.equals(typeName, StringDecryptor.decrypt(""))){
				type=2;
			}else if(TextUtils.equals(typeName, StringDecryptor.decrypt(""))){
				type=3;
			}else if(TextUtils.equals(typeName, StringDecryptor.decrypt(""))){
				type=4;
			}
		}
		return type;
	}

	/**
	 * 根据消息类型展示消息
	 */
	public void renderContent(View view,int i, RichContentMessage richMessage,UIMessage uiMessage){
		ViewHolder holder=(ViewHolder)view.getTag();
		JSONObject jo = null;
		// If the extra is not valid JSON, the exception is only printed and jo stays null.
		// getContentType maps null to 0, so cases 1 to 4 run only with a non-null jo.
		try {
			jo = new JSONObject(richMessage.getExtra());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		switch(getContentType(jo)){//设置消息内容
			case 1://约会邀请
				holder.dateLayout.setVisibility(View.VISIBLE);
				holder.voiceCallLayout.setVisibility(View.GONE);
				holder.chessLayout.setVisibility(View.GONE);
				holder.bookstoreLayout.setVisibility(View.GONE);
				holder.layout.setVisibility(View.GONE);
				holder.dateTitle.setText(richMessage.getTitle());
				// A message image is shown at 55dp square. Without one, a bundled category icon is
				// shown at 35dp instead.
				if(!TextUtils.isEmpty(richMessage.getImgUrl())){
					holder.dateImage.setResource(richMessage.getImgUrl(),0);
					// The chained assignment gives width and height the same pixel value.
					holder.dateImage.getLayoutParams().width =holder.dateImage.getLayoutParams().height= MyApplication.deviceInfo.dpToPx(55);
				}else{
					// optInt yields 0 when the key is missing, so a missing index selects the
					// first entry of defaultCategoryIcons.
					int index=jo.optInt(StringDecryptor.decrypt(""));
					holder.dateImage.setResource("", MyApplication.defaultCategoryIcons.get(index));
					holder.dateImage.getLayoutParams().width =holder.dateImage.getLayoutParams().height= MyApplication.deviceInfo.dpToPx(35);
				}
				int rating=jo.optInt(StringDecryptor.decrypt(""));
				// Ratings of zero or below are shown as one star. For example, a missing key gives
				// 0, which shows as 1, while 4 shows as 4.
				holder.dateRating.setRating(rating >0 ? rating: 1);
				holder.dateEnd.setText(jo.optString(StringDecryptor.decrypt("")));
				holder.dateCondition.setText(jo.optString(StringDecryptor.decrypt("")));
				// The logo is the app's own launcher icon taken from ApplicationInfo.
				holder.dateLogo.setImageResource(view.getContext().getApplicationInfo().icon);
				// Direction picks both the tip text and the bubble: outgoing messages use the
				// right-side bubble, and every other direction uses the left bubble.
				if(uiMessage.getMessageDirection() == Message.MessageDirection.SEND){//发送
					holder.dateTips.setText(StringDecryptor.decrypt(""));
					holder.dateLayout.setBackgroundResource(R.drawable.rc_ic_bubble_no_right_rich_content);
				}else{//接收
					holder.dateTips.setText(StringDecryptor.decrypt(""));
					holder.dateLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
				}
				break;
			case 2://语音通话任务
				holder.dateLayout.setVisibility(View.GONE);
				holder.voiceCallLayout.setVisibility(View.VISIBLE);
				holder.chessLayout.setVisibility(View.GONE);
				holder.bookstoreLayout.setVisibility(View.GONE);
				holder.layout.setVisibility(View.GONE);

				// The user is parsed from the same extra object and made final so the click
				// listener can capture it.
				final User user=ResponseParser.parseUser(jo);

				// The listener is replaced on every bind, so a recycled row dials back the user of
				// the message it currently shows.
				holder.voiceCallDialBack.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Dial-back runs only for a non-null id above 10000. For example, 10000 is
						// ignored and 10001 dials.
						if(user.getUserId()!=null&&user.getUserId()>10000){
							ChatManager.getInstance().dialBack(user);
						
						}
					}
				});
				break;
			case 3://棋牌任务
				holder.dateLayout.setVisibility(View.GONE);
				holder.voiceCallLayout.setVisibility(View.GONE);
				holder.chessLayout.setVisibility(View.VISIBLE);
				holder.bookstoreLayout.setVisibility(View.GONE);
				holder.layout.setVisibility(View.GONE);
				// The head image URL comes from the extra, not from the message fields.
				String headUrl = jo.optString(StringDecryptor.decrypt(""));
				if(!TextUtils.isEmpty(headUrl))
					holder.chessHead.setResource(headUrl,0);
				holder.chessTitle.setText(richMessage.getTitle());
				holder.chessContent.setText(richMessage.getContent());
				if(!TextUtils.isEmpty(richMessage.getImgUrl()))
					holder.chessImage.setResource(richMessage.getImgUrl(),0);

				if(uiMessage.getMessageDirection() == Message.MessageDirection.SEND){//发送
					holder.chessLayout.setBackgroundResource(R.drawable.rc_ic_bubble_no_right_rich_content);
				}else{//接收
					holder.chessLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
				}

				break;
			case 4://书店任务
				holder.dateLayout.setVisibility(View.GONE);
				holder.voiceCallLayout.setVisibility(View.GONE);
				holder.chessLayout.setVisibility(View.GONE);
				holder.bookstoreLayout.setVisibility(View.VISIBLE);
				holder.layout.setVisibility(View.GONE);
				holder.bookstoreTitle.setText(richMessage.getTitle());
				holder.bookstoreContent.setText(richMessage.getContent());

				if(uiMessage.getMessageDirection() == Message.MessageDirection.SEND){//发送
					holder.bookstoreLayout.setBackgroundResource(R.drawable.rc_ic_bubble_no_right_rich_content);
				}else{//接收
					holder.bookstoreLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
				}
				break;
			default:
				holder.dateLayout.setVisibility(View.GONE);
				holder.voiceCallLayout.setVisibility(View.GONE);
				holder.chessLayout.setVisibility(View.GONE);
				holder.bookstoreLayout.setVisibility(View.GONE);
				// The fallback card is used for type 0, including extras that are missing or
				// unparsable.
				holder.layout.setVisibility(View.VISIBLE);
				holder.title.setText(richMessage.getTitle());
				holder.content.setText(richMessage.getContent());
				if(richMessage.getImgUrl()!=null)
					holder.image.setResource(richMessage.getImgUrl(), 0);

				if(uiMessage.getMessageDirection() == Message.MessageDirection.SEND){//发送
					holder.layout.setBackgroundResource(R.drawable.rc_ic_bubble_no_right_rich_content);
				}else{//接收
					holder.layout.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
				}
				break;
		}
	}

	/**
	 * The message argument is not read: every rich message gets the same localized summary text
	 * from the kit's resources.
	 */
	public Spannable buildSummary(RichContentMessage richMessage) {
		String str = RongContext.getInstance().getResources().getString(R.string.rc_message_content_rich_text);
		Spannable spannable = new SpannableString(str);
		return spannable;
	}
}
