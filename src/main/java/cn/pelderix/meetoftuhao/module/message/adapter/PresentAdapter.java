/*
 * Backs a present list in which each row shows an icon, a name and a price followed by a fixed
 * unit text. Selection is kept on the Present objects themselves, and getView copies it into the
 * row view's selected state so state-based styling can show it. selectPresent only changes those
 * flags, so the caller must refresh the adapter afterward.
 */
package cn.pelderix.meetoftuhao.module.message.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Present;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class PresentAdapter extends BaseAdapter{

	private Context context;
	private Handler handler;
	private List<Present> presents;
	
	/**
	 * Keeps the caller's list by reference, so later changes to it appear after a refresh.
	 */
	public PresentAdapter(Context context,Handler handler,List<Present> presents) {
		this.context = context;
		this.handler = handler;
		this.presents = presents;
	}
	
	@Override
	public int getCount() {
		return presents.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the Present itself, and an out-of-range position throws
		// IndexOutOfBoundsException.
		return getPresent(position);
	}

	public Present getPresent(int position){
		return presents.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        
	    PresentViewHolder holder = null;
        if (convertView == null) {
            holder = new PresentViewHolder();
            // Inflated without a parent, so the row uses default layout params rather than its
            // root XML ones.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jm_conversation_present_item, null);
            holder.image = ((SimpleDraweeView) convertView.findViewById(R.id.jm_conversation_present_item_img));
            holder.nameText = ((TextView) convertView.findViewById(R.id.jm_conversation_present_item_name_tv));
            holder.priceText = ((TextView) convertView.findViewById(R.id.jm_conversation_present_item_coin_tv));
            
            convertView.setTag(holder);
            
        } else {
            holder = (PresentViewHolder) convertView.getTag();
        }
	    
		Present present = getPresent(position);
		holder.image.setImageURI(Uri.parse(CommonUtils.filterPrefix(present.getIconUrl())));
		holder.nameText.setText(present.getName());
		
		// The formatted price is followed by a fixed decrypted unit text.
		String price = CommonUtils.formatDecimal(present.getPrice()) + StringDecryptor.decrypt("");
		holder.priceText.setText(price);
		
		// Applied on every bind so a recycled view does not keep the selected state of a previous
		// row.
		convertView.setSelected(present.isSelected());
		
		return convertView;
	}
	
	class PresentViewHolder {
	    SimpleDraweeView image;
        TextView nameText;
        TextView priceText;
        
	}
	
	/**
	 * Sets exactly one flag: position 2 in a four-item list leaves only index 2 selected, and a
	 * position outside the list clears them all. It does not call notifyDataSetChanged, so rows
	 * update only when the caller refreshes.
	 */
	public void selectPresent(int positon){
	    for (int i = 0; i < presents.size(); i++) {
            if(positon == i){
                getPresent(i).setSelected(true);
            }else{
                getPresent(i).setSelected(false);
            }
        }
	}

}
