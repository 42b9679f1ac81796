/*
 * Lists the pending publish tasks held in PublishQueue.publishList. The field refers to that same
 * list object, so entries added or changed elsewhere appear the next time refreshList runs. A
 * broadcast receiver, registered in onResume and removed in onPause, redraws the list when its
 * action arrives, and onResume also redraws once itself. Tapping an entry with status 2 opens a
 * two-option dialog: one option reopens PublishDynamicActivity with the entry's position, the
 * other removes the entry from the shared list. The inner adapter draws text-only rows for type 0
 * and image or video rows for types 1 and 2, each with a status label.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.view.TopDefaultBar;
import cn.pelderix.meetoftuhao.module.date.view.ListOptionDialog;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;
import cn.pelderix.meetoftuhao.module.dynamic.publish.PublishQueue;
import frame.image.ImageLoader;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName:DynamicUploadStateActivity
 * @Description:发布动态的任务队列
 */
public class DynamicUploadStateActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private TextView emptyView;

    private PublishStateAdapter adapter = null;
    private List<PublishStateBean> states;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.yh_dynamic_upload_state_list);

        TopDefaultBar topBar = new TopDefaultBar(getActivityInstance(), findViewById(R.id.yh_top));
        topBar.updateContent(R.drawable.x_yh_top_back, StringDecryptor.decrypt(""));
        topBar.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        checkDate();
    }

    private void checkDate() {
        // A reference assignment, not a copy: removals made here through states also remove the
        // task from PublishQueue.publishList.
        states = PublishQueue.publishList;
        emptyView = (TextView) findViewById(R.id.nullTx);
        listView = (ListView) findViewById(R.id.dynamic_upload_state_listview);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position,
                            long id) {

        // Only entries with status 2 react to a tap; any other status does nothing. position is
        // final so both dialog callbacks can capture it.
        if (states.get(position).getStatus() == 2) {
            // 点击重新编辑或者删除
            ListOptionDialog dialog = new ListOptionDialog(this, R.style.Dialog);
            dialog.setCustomText(StringDecryptor.decrypt(""));
            dialog.setCustomTextColor(StringDecryptor.decrypt(""));
            dialog.setCustom2Text(StringDecryptor.decrypt(""));
            dialog.setOnFirstClickListener(new ListOptionDialog.OnFirstClickListener() {
                @Override
                public void onClick2() {
                    // 来自发布任务队列标识
                    Intent intent = new Intent(DynamicUploadStateActivity.this, PublishDynamicActivity.class);
                    intent.putExtra(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    // The position passed is the entry's index in the shared queue at the moment
                    // of the tap, which the editor can use to locate the same task.
                    intent.putExtra(StringDecryptor.decrypt(""), position);
                    startActivity(intent);
                }
            });
            dialog.setOnSecondClickListener(new ListOptionDialog.OnSecondClickListener() {
                @Override
                public void onClick3() {
                    // Removing the entry also removes it from the shared queue. refreshList then
                    // redraws and shows the empty hint if this was the last task.
                    states.remove(position);
                    refreshList();
                }
            });
            dialog.show();
        }

    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the single action added to the filter in onResume triggers a redraw.
            if (intent.getAction()
                    .equals(StringDecryptor.decrypt(""))) {
                refreshList();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecryptor.decrypt(""));
        // Registration happens in each onResume and unregistration in each onPause, so updates
        // arrive only while the screen is in front. The two calls must stay paired, because
        // Android throws IllegalArgumentException when unregistering a receiver that is not
        // registered.
        registerReceiver(receiver, filter);
        refreshList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(receiver);
    }

    private void refreshList() {
        if (states.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        // The adapter is built on the first refresh, in the first onResume, and holds the same
        // list reference, so later refreshes only need notifyDataSetChanged.
        if (adapter == null) {
            adapter = new PublishStateAdapter(this, states);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    class PublishStateAdapter extends BaseAdapter {

        private Context context;

        private List<PublishStateBean> states;

        public PublishStateAdapter(Context context, List<PublishStateBean> states) {
            this.context = context;
            // A null list is replaced by an empty one so that getCount returns 0 instead of
            // failing.
            this.states = states == null ? new ArrayList<PublishStateBean>()
                    : states;
        }

        @Override
        public int getCount() {
            return states.size();
        }

        @Override
        public Object getItem(int position) {
            return states.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled. The holder caches the child views on the row's tag so
            // findViewById runs only when a row is first inflated.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(
                        R.layout.yh_dynamic_upload_state_item, null);
                holder = new ViewHolder();

                holder.pvLayout = (LinearLayout) view
                        .findViewById(R.id.upload_state_item_pv_ly);
                holder.pvImage = (SimpleDraweeView) view
                        .findViewById(R.id.upload_state_item_pv_img);
                holder.playIcon = (ImageView) view
                        .findViewById(R.id.upload_state_item_pv_play);
                holder.pvNumText = (TextView) view
                        .findViewById(R.id.upload_state_item_pv_num_tx);
                holder.stateIcon = (ImageView) view
                        .findViewById(R.id.upload_state_item_pv_icon);
                holder.stateText = (TextView) view
                        .findViewById(R.id.upload_state_item_pv_state_tx);
                holder.textLayout = (RelativeLayout) view
                        .findViewById(R.id.upload_state_item_text_rl);
                holder.textView = (TextView) view
                        .findViewById(R.id.upload_state_item_text_tx);
                holder.textIcon = (ImageView) view
                        .findViewById(R.id.upload_state_item_text_icon);
                holder.textStateText = (TextView) view
                        .findViewById(R.id.upload_state_item_text_state_tx);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            PublishStateBean stateBean = states.get(position);
            // Type 0 is a text-only task. Each branch sets the visibility of both layouts, because
            // a recycled row may still show the other layout.
            if (stateBean.getType() == 0) {
                // 文字动态
                holder.pvLayout.setVisibility(View.GONE);
                holder.textLayout.setVisibility(View.VISIBLE);
                holder.textView.setText(StringDecryptor.decrypt("") + stateBean.getContent());

                if (stateBean.getStatus() == 2) {
                    holder.textIcon.setVisibility(View.VISIBLE);
                    holder.textStateText.setText(StringDecryptor.decrypt(""));
                } else {
                    holder.textIcon.setVisibility(View.GONE);
                    holder.textStateText.setText(StringDecryptor.decrypt(""));
                }

            } else {
                // 带视频或图片
                holder.textLayout.setVisibility(View.GONE);
                holder.pvLayout.setVisibility(View.VISIBLE);
                if (stateBean.getType() == 1) {// 图片
                    holder.playIcon.setVisibility(View.GONE);
                    holder.pvNumText.setVisibility(View.VISIBLE);
                    // For image tasks, the thumbnail is the first image's path behind a prefix
                    // string, and the count label shows how many images the task holds, for
                    // example "3" for three images.
                    if (stateBean.getImages() != null
                            && !stateBean.getImages().isEmpty()) {
                        Uri mUri = Uri.parse(StringDecryptor.decrypt("") + ((PublishImgFileBean) stateBean
                                .getImages().get(0)).getPath());
                        holder.pvImage
                                .setImageURI(mUri);
                        holder.pvNumText.setText(stateBean.getImages().size()
                                + "");
                    }
                } else if (stateBean.getType() == 2) {// 视频

                    holder.playIcon.setVisibility(View.VISIBLE);
                    holder.pvNumText.setVisibility(View.GONE);
                    // Video tasks pass the video file path as both ImageLoader arguments to draw
                    // the preview into pvImage, with the play icon shown on top.
                    new ImageLoader(stateBean.getFilePath(), stateBean.getFilePath())
                            .display(
                                    holder.pvImage, -1);

                }

                // Status 2, the same status that makes the row tappable in onItemClick, shows the
                // icon and one label; any other status hides the icon and shows a different label.
                if (stateBean.getStatus() == 2) {
                    holder.stateIcon.setVisibility(View.VISIBLE);
                    holder.stateText.setText(StringDecryptor.decrypt(""));
                } else {
                    holder.stateIcon.setVisibility(View.GONE);
                    holder.stateText.setText(StringDecryptor.decrypt(""));
                }

            }

            return view;
        }

        /**
         * Holds two sets of views: the picture/video set and the text-only set. getView shows
         * exactly one of the two layouts per row.
         */
        class ViewHolder {
            // 带有图片或视频时
            private LinearLayout pvLayout;
            private SimpleDraweeView pvImage;
            private ImageView playIcon;
            private TextView pvNumText;
            private ImageView stateIcon;
            private TextView stateText;

            // 只有文字时
            private RelativeLayout textLayout;
            private TextView textView;
            private ImageView textIcon;
            private TextView textStateText;
        }
    }

}
