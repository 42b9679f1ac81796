/*
 * Shows VIP privileges as list rows, each with an icon loaded from a URL, a title and a variable
 * number of description lines. getView rebuilds the description area on every bind by clearing it
 * and calling addDescriptionLines, which creates one TextView per content string and colors a
 * marked span red. A divider under the row is shown only on the last row.
 */
package cn.pelderix.meetoftuhao.module.pay.adapter;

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
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Privileges;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Description : vip特权的adapter.
 */
public class PrivilegesAdapter extends BaseAdapter {
    private Context context;
    private Handler handler;
    private List<Privileges> privileges;//vip特权List

    public PrivilegesAdapter(Context context, List<Privileges> privileges, Handler handler) {
        this.handler = handler;
        this.context = context;
        this.privileges = privileges;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        PrivilegesHolder holder;
        if(convertView == null) {
            holder = new PrivilegesHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.vip_privileges_item, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.vip_privileges_title_tx);
            holder.iconView = (SimpleDraweeView) convertView.findViewById(R.id.vip_privileges_icon_img);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.vip_privileges_content_ll);
            holder.bottomLine = convertView.findViewById(R.id.vip_privileges_bottom_line);
            convertView.setTag(holder);
        } else {
            holder = (PrivilegesHolder) convertView.getTag();
        }
        Privileges p = privileges.get(position);
        // The icon URL passes through CommonUtils.filterPrefix before being parsed and handed to
        // the drawee view.
        holder.iconView.setImageURI(Uri.parse(CommonUtils.filterPrefix(p.getIconUrl())));
        holder.titleText.setText(p.getTitle());
        // Recycled rows still hold the previous item's lines, so they are removed before the new
        // ones are added.
        holder.contentLayout.removeAllViews();
        addDescriptionLines(p.getContents(), holder.contentLayout);
        // When more rows follow, the bottom line is hidden; for a list of 3 the rows at positions
        // 0 and 1 hide it and position 2 shows it.
        if (privileges.size() > position + 1) {
            holder.bottomLine.setVisibility(View.GONE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private void addDescriptionLines(List<String> content, ViewGroup parentView) {
        for (int i = 0; i < content.size(); i++) {
            String str = content.get(i);
            SpannableString spannableString = new SpannableString(str);
            // The red span runs from one past the first marker's index up to, but not including,
            // the second marker's index; if either marker is absent the line keeps its plain
            // color.
            int posStart = str.indexOf(StringDecryptor.decrypt(""));
            int posEnd = str.indexOf(StringDecryptor.decrypt(""));
            if (posStart != -1 && posEnd != -1) {
                ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
                spannableString.setSpan(span, posStart + 1, posEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            TextView lineText = new TextView(context);
            ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lineText.setLayoutParams(p);
            // When the decrypted color string is empty the TextView's default color is kept;
            // otherwise the string is parsed as a color.
            lineText.setTextColor(StringDecryptor.decrypt("").isEmpty() ? lineText.getCurrentTextColor() : Color.parseColor(StringDecryptor.decrypt("")));
            lineText.setTextSize(13);
            lineText.setText(spannableString);
            parentView.addView(lineText);
            // The last line gets a bottom margin of 28 and the others 10, leaving extra room
            // before the next row.
            if (i == content.size() - 1) {
                CommonUtils.setMargins2(lineText, 0, 0, 0, 28);
            } else {
                CommonUtils.setMargins2(lineText, 0, 0, 0, 10);
            }

        }

    }

    public int getCount() {
        return privileges.size();
    }

    public Object getItem(int position) {
        return privileges.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    class PrivilegesHolder {
        private SimpleDraweeView iconView;
        private TextView titleText;
        private LinearLayout contentLayout;
        private View bottomLine;

    }
}
