/*
 * Extends the IM kit's message list adapter to filter and rewrite messages. add goes through
 * addMessage, which drops any message whose extra JSON marks it hidden. bindView replaces the text
 * of some text messages from one fixed sender when MyApplication's status check is negative, then
 * passes binding to the base class.
 */
package cn.pelderix.meetoftuhao.module.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.utils.ImMessageHandler;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageAdapter extends MessageListAdapter{

	public ChatMessageAdapter(Context context) {
		super(context);
	}
    
    /**
     * Casts without checking, so any object that is not a UIMessage throws ClassCastException.
     */
    public void add(Object item){
        addMessage((UIMessage)item);
    }
    
    public void addMessage(UIMessage data){
        // Reads the extra through ImMessageHandler from the underlying message. Hidden messages
        // never enter the list.
        if(!isHiddenMessage(ImMessageHandler.getMessageExtra(data.getMessage())) ){
            super.add(data);    
        }
    }
    
    /**
     * Returns true only when the extra parses as a JSON object whose value under the decrypted key
     * equals one of two decrypted values. Empty input, a missing or null key, any other value, or
     * malformed JSON all return false.
     */
    private boolean isHiddenMessage(String  jsonStr){

        if(!TextUtils.isEmpty(jsonStr)){
            try {
                JSONObject json = new JSONObject(jsonStr);
                
                if(json.isNull(StringDecryptor.decrypt(""))){
                    return false;
                }
                String content = json.optString(StringDecryptor.decrypt(""));
                
                if(TextUtils.equals(content, StringDecryptor.decrypt(""))
                        || TextUtils.equals(content, StringDecryptor.decrypt(""))){
                    return true;
                }
                
            } catch (JSONException e) {
                // Malformed JSON is only logged, and the message is still shown.
                e.printStackTrace();
            }
        }
        
        return false;
        
    }
    

    protected void bindView(View v, int position, UIMessage data) {
    	// Edits the message content object in place, so the new text stays for later binds of the
    	// same data.
    	if (TextUtils.equals(data.getSenderUserId(), StringDecryptor.decrypt("")) && !MyApplication.hasPositiveStatus()) {
    		MessageContent content = data.getContent();
    		if (content instanceof TextMessage) {
    			TextMessage textMessage = (TextMessage) content;
				String text = textMessage.getContent();
				// The whole content is replaced, not just the matching substring, and only when
				// the text is non-empty and contains the decrypted fragment.
				if (!TextUtils.isEmpty(text) && text.contains(StringDecryptor.decrypt(""))) {
					textMessage.setContent(StringDecryptor.decrypt(""));
				}
			}
		}
    	super.bindView(v, position, data);
    }
}
