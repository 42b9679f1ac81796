/*
 * Extends the kit's text item provider to decorate text messages using optional fields in their
 * extra JSON. bindView may first mark the user's own old sent message as read. handleExtra then
 * edits the UIMessage's SpannableStringBuilder, coloring a keyword, adding video or audio icon
 * spans, or appending an inline image, and only after that does super.bindView run. The icon
 * helpers check whether the key text is already present before inserting it, so text that already
 * holds the key is not extended again. getContentSummary supplies the list preview.
 */
package cn.pelderix.meetoftuhao.module.message.provider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.utils.BitmapLoader;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import io.rong.imkit.RongContext;
import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.TextMessageItemProvider;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

@ProviderTag(messageContent = TextMessage.class,showReadState=true)
public class TextMessageProvider extends TextMessageItemProvider {
	private static final String TAG = TextMessageProvider.class.getSimpleName();

	@Override
	public Spannable getContentSummary(TextMessage textMessage) {

		if (textMessage == null)
			return null;

		String content = textMessage.getContent();
		if (!TextUtils.isEmpty(content)) {
			// Previews are capped at 100 characters before emoji conversion; a 250-character text
			// keeps characters 0 to 99.
			if (content.length() > 100) {
				content = content.substring(0, 100);
			}
			
			Spannable spannable = new SpannableString(AndroidEmoji.ensure(content));
			return spannable;
		}else{
			// With no text, a fixed label is returned only when a particular extra key is present;
			// malformed JSON is printed and the method falls through to null.
			String extra = textMessage.getExtra();
			if (!TextUtils.isEmpty(extra)) {
				try {
					JSONObject json = new JSONObject(extra);
					if(!json.isNull(StringDecryptor.decrypt(""))){
						Spannable spannable=new SpannableString(StringDecryptor.decrypt(""));
						return spannable;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	@Override
	public void bindView(View v, int position, TextMessage content, UIMessage data) {
		// Read receipts are switched by a boolean resource.
		boolean isReadReceipt = RongContext.getInstance().getResources().getBoolean(R.bool.rc_read_receipt);
		// This is the elapsed time since sending, in milliseconds.
		long time =System.currentTimeMillis()-data.getSentTime();

		// 自己发出且已超过30秒的消息显示为已读
		if(isReadReceipt && data.getSentStatus() == Message.SentStatus.SENT  && TextUtils.equals(data.getSenderUserId(), MyApplication.getCurrentUserId() + "")&& time>30000) {
			// The status is changed on the UIMessage before super.bindView runs, so the superclass
			// sees READ.
			data.setSentStatus(Message.SentStatus.READ);
		}
		// Decorations must be applied to the message text before the superclass binds it.
		handleExtra(v,content, data);
		super.bindView(v, position, content, data);
	}

	private void handleExtra(View view,TextMessage content, UIMessage data){
		String extra = content.getExtra();
		// The isValidJson check skips parsing for empty or non-JSON extras; JSONException is still
		// caught.
		if(CommonUtils.isValidJson(extra)){
			try {
				JSONObject json = new JSONObject(extra);
				
				if(!json.isNull(StringDecryptor.decrypt(""))){					
					String hKey=json.optString(StringDecryptor.decrypt(""));
					// The highlight color has a default that is used unless the extra supplies a
					// color key.
					String color=StringDecryptor.decrypt("");
					if(!json.isNull(StringDecryptor.decrypt(""))){
						color=json.optString(StringDecryptor.decrypt(""));
					}
					highlightKey(hKey,color, data);
				}
				
				if(!json.isNull(StringDecryptor.decrypt(""))){
					appendVideoIcon(json.optString(StringDecryptor.decrypt("")), data,view.getContext());
				}
				if(!json.isNull(StringDecryptor.decrypt(""))){
					appendAudioIcon(json.optString(StringDecryptor.decrypt("")), data,view.getContext());
				}
				// appendImageSpan acts only on an empty builder, so it has no effect when the
				// video or audio step above has already added text.
				if(!json.isNull(StringDecryptor.decrypt(""))){
					appendImageSpan(json.optString(StringDecryptor.decrypt("")),data,view);
				}
				
				
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}
	
	private void highlightKey(String hKey,String color, UIMessage data){
		if(TextUtils.isEmpty(hKey)){
			return;
		}
		int highlightColor;
		try {
			// An unparsable color string throws IllegalArgumentException, which is logged, and
			// nothing is highlighted.
			highlightColor = Color.parseColor(color);
		} catch (IllegalArgumentException e) {
			Log.e(TAG, e.toString());
			return;
		}
		SpannableStringBuilder builder=data.getTextMessageContent();
		String text=builder.toString();
		if(text.contains(hKey)){
			List<Integer> index = new ArrayList<Integer>();
			// Pattern.quote makes the key match literally, so "a.b" does not match "axb".
			Pattern p = Pattern.compile(Pattern.quote(hKey));
			Matcher m = p.matcher(text); 
			// find resumes after each match, so matches do not overlap: the key "aa" in "aaaa"
			// gives starts 0 and 2.
			while (m.find()) {  
		         index.add(m.start());
		    } 
			if(index.size()>0){
				for (int i = 0; i < index.size(); i++) {
					// One span is added per occurrence. EXCLUSIVE_EXCLUSIVE stops text typed at
					// either edge from taking the color.
					builder.setSpan(new ForegroundColorSpan(highlightColor), index.get(i),
							index.get(i)+hKey.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
	}

	private void appendVideoIcon(String vKey, UIMessage data,Context context){
		SpannableStringBuilder builder=data.getTextMessageContent();
		// Sent messages get the key appended and received ones get it prepended. An image span
		// then replaces the key's characters with an icon that points the matching way. For
		// example, received "hi" with key "[v]" becomes "[v]hi", with the left icon over 0 to 3. A
		// key found only mid-text gets no span.
		if(!builder.toString().contains(vKey)){
			if(data.getMessageDirection() == Message.MessageDirection.SEND){			
				builder.append(vKey);
			}else{
				builder.insert(0,vKey);
			}
		
		}
		String text=builder.toString();
		if(text.startsWith(vKey)){
			builder.setSpan(new ImageSpan(context, R.drawable.icon_video_call_left), 0,vKey.length() , Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}else if(text.endsWith(vKey)){
			builder.setSpan(new ImageSpan(context, R.drawable.icon_video_call_right),text.length() - vKey.length(), text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}
	}
	
	private void appendAudioIcon(String aKey, UIMessage data,Context context){
		SpannableStringBuilder builder=data.getTextMessageContent();
		// This works like appendVideoIcon, but a tab separates the key from the text, and both
		// ends use the same drawable.
		if(!builder.toString().contains(aKey)){
			if(data.getMessageDirection() == Message.MessageDirection.SEND){			
				builder.append("\t"+aKey);
			}else{
				builder.insert(0,aKey+"\t");
			}
		}
		String text=builder.toString();
		if(text.startsWith(aKey)){
			builder.setSpan(new ImageSpan(context, R.drawable.rc_voip_audio_left_cancel), 0,aKey.length() , Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}else if(text.endsWith(aKey)){
			builder.setSpan(new ImageSpan(context, R.drawable.rc_voip_audio_left_cancel),text.length() - aKey.length(), text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}
	}
	
	private void appendImageSpan(String imgUrl,UIMessage data,View view){
		SpannableStringBuilder builder=data.getTextMessageContent();
		// Runs only when the text is empty: it adds a direction-specific label, then tries a
		// bundled resource named by the URL's last path segment, then a 150x150 cached bitmap,
		// then a fallback resource.
		if(TextUtils.isEmpty(builder)){
			if(data.getMessageDirection() == Message.MessageDirection.SEND){
				builder.append(StringDecryptor.decrypt(""));
			}else if(data.getMessageDirection() == Message.MessageDirection.RECEIVE){
				builder.append(StringDecryptor.decrypt(""));
			}
			Bitmap bm=null;            		
    		// This cast requires the bound view to be a TextView; the text size is in pixels and
    		// truncated to int.
    		int textSize = (int) ((TextView)view).getTextSize();
    		try {
    			if(!TextUtils.isEmpty(imgUrl)){
    				android.net.Uri uri =  android.net.Uri.parse(imgUrl);
    				List<String> pathList = uri.getPathSegments();
    				// If there are no path segments, or the marker is absent and indexOf gives -1,
    				// an exception is thrown and logged, and the cached-bitmap step is tried next.
    				String name = pathList.get(pathList.size() - 1);
    				String tmpName = name.substring(0, name.indexOf(StringDecryptor.decrypt("")));
    				bm=BitmapLoader.loadResourceBitmap(tmpName,view.getContext());
    			}
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}      		
    		if (bm == null) {
    			bm = BitmapLoader.loadCachedBitmap(imgUrl, 150, 150);
    		}
    		if (bm == null) {
    			try {
    				bm = BitmapLoader.loadResourceBitmap(StringDecryptor.decrypt(""),view.getContext());
    			} catch (Exception e) {
    				Log.e(TAG, e.toString());
    			}            			
    		}
    		if(bm!=null){
    			Drawable drawable = new BitmapDrawable(bm);
    			int dWidth = drawable.getIntrinsicWidth(); 
                int dHeight = drawable.getIntrinsicHeight(); 
                int width = dWidth;
                int height = dHeight;
    			// Scaling happens only when both sides are below the text size. For example, with
    			// textSize 40 and a 20x10 bitmap, the scales are 2 and 4, which gives width 40 and
    			// height 20.
    			if(dWidth<textSize&&dHeight<textSize){
    				// 整数除法得到的缩放比例
    				float widthScale = textSize / dWidth * 1.0f;
    				float heightScale = textSize / dHeight * 1.0f;
    				if(widthScale<heightScale){
    					width = textSize;
    					height = (int) (dHeight*widthScale);
    				}else{
    					height = textSize;
    					width = (int) (dWidth*widthScale);
    				}
    			}
    			drawable.setBounds(0, 0,width , height);
            	ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            	// Three spaces are appended and only the last one carries the image. For example,
            	// a length of 5 becomes 8, with the span over 7 to 8.
            	builder.append("   ");
            	int len = builder.length();
                builder.setSpan(span, len-1, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    		}
		}
    	
	}
	

	
	
}
