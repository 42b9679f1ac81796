/*
 * Backs an animated expandable list of payment channels: each PayGroup is a header row, and its
 * children are input forms for a bank card or a recharge card. Raw type codes from groups and
 * children are mapped to view-type indexes that pick the layout and the holder used when
 * recycling. The header arrow animates only when its expanded state changes, tracked through a tag
 * on the arrow view. Form submits are validated first; valid input goes to the handler as a
 * BankCard or RechangeCard message, and a failed check sends message 444 with the error text
 * instead.
 */
package cn.pelderix.meetoftuhao.module.pay.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.BankCard;
import cn.pelderix.meetoftuhao.bean.RechangeCard;
import cn.pelderix.meetoftuhao.module.pay.bean.PayGroup;
import cn.pelderix.meetoftuhao.module.pay.view.AnimatedExpandableListView;

import java.util.List;

/**
 * Description :展示支付渠道的adapter(添加自定义的动画扩展属性).
 */
public class PayChannelAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
    private Context context;
    private List<PayGroup> groups;
    /**
     * Receives the submitted cards and the validation error text as messages.
     */
    private Handler handler;
    /**
     * View-type indexes: raw type 1 maps to the First constant and raw type 2 to the Second one.
     */
    private final int groupTypeFirst = 0;
    private final int groupTypeSecond = 1;
    private final int groupTypeThird = 2;
    private final int childTypeFirst = 0;
    private final int childTypeSecond = 1;
    private final int childTypeThird = 2;
    /**
     * Held only for callers through getEnabled and setEnabled; rendering in this adapter does not
     * read it.
     */
    private boolean enabled = false;

    public PayChannelAdapter(Context context, List<PayGroup> groups, Handler handler) {
        this.context = context;
        this.groups = groups;
        this.handler = handler;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        return groups.get(groupPosition).children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).children.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Child ids are only unique within a group, which fits with hasStableIds returning false.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Maps the group's raw type to a view-type index: 1 becomes 0, 2 becomes 1, any other value is
     * returned unchanged; so only a raw 2 yields the index 1 that getGroupView checks for the
     * arrow.
     */
    @Override
    public int getGroupType(int groupPosition) {
        int groupType = groups.get(groupPosition).type;
        if (groupType == 1) {
            groupType = groupTypeFirst;
        } else if (groupType == 2) {
            groupType = groupTypeSecond;
        }
        return groupType;
    }

    /**
     * Same mapping for children: raw 1 selects the bank card form (index 0), raw 2 the recharge
     * card form (index 1), other values pass through.
     */
    @Override
    public int getChildTypeIndex(int groupPosition, int childPosition) {
        int childType = groups.get(groupPosition).children.get(childPosition).type;
        if(childType == 1) {
            childType = childTypeFirst;
        } else if(childType == 2) {
            childType = childTypeSecond;
        }
        return childType;
    }

    /**
     * Two header types, indexes 0 and 1, as produced by getGroupType for raw types 1 and 2.
     */
    @Override
    public int getGroupTypeCount() {
        return 2;
    }

    @Override
    public int getChildTypeSlots() {
        return 2;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Children are forms rather than selectable items; input happens through their own fields and
     * buttons.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHeaderHolder holder;
        // A recycled header already carries its GroupHeaderHolder as the view tag, so the
        // findViewById lookups run once per inflated view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_header, null);
            holder = new GroupHeaderHolder();
            holder.iconImage = (ImageView) convertView.findViewById(R.id.header_pay_type_img);
            holder.titleText = (TextView) convertView.findViewById(R.id.header_pay_type_tx);
            holder.tipText = (TextView) convertView.findViewById(R.id.header_pay_type_tips_tv);
            holder.arrowImage = (ImageView) convertView.findViewById(R.id.header_pay_type_arrow_img);
            convertView.setTag(holder);
        } else {
            holder = (GroupHeaderHolder) convertView.getTag();
        }
        PayGroup payGroup = (PayGroup) getGroup(groupPosition);
        holder.titleText.setText(payGroup.title);
        holder.iconImage.setBackgroundResource(payGroup.iconRes);
        // Tips are hidden with GONE when empty so a recycled header does not keep an earlier
        // group's tip.
        if (!TextUtils.isEmpty(payGroup.tips)) {
            holder.tipText.setVisibility(View.VISIBLE);
            holder.tipText.setText(payGroup.tips);
        } else {
            holder.tipText.setVisibility(View.GONE);
        }
        // Only headers whose raw type is 2 animate their arrow. A non-null tag on the arrow view
        // marks that the show animation has run, so show plays once on expanding and hide once on
        // collapsing, not on every redraw while the state stays the same.
        if (getGroupType(groupPosition) == 1) {
            if (isExpanded && holder.arrowImage.getTag() == null) {
                holder.arrowImage.setTag(new Object());
                playArrowAnimation(holder.arrowImage, R.anim.arrow_show);

            } else if (!isExpanded && holder.arrowImage.getTag() != null) {
                holder.arrowImage.setTag(null);
                playArrowAnimation(holder.arrowImage, R.anim.arrow_hide);
            }
        }
        return convertView;
    }

    private void playArrowAnimation(ImageView iv, int animationId) {
        Animation animation = AnimationUtils.loadAnimation(context, animationId);
        // setFillAfter keeps the animation's last frame applied after it ends, so the arrow stays
        // in its end state.
        animation.setFillAfter(true);
        iv.startAnimation(animation);
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The child type index picks both the layout to inflate and the holder class stored in, or
        // read back from, the view's tag.
        int childType = getChildTypeIndex(groupPosition, childPosition);
        BankCardHolder bankCardHolder = null;
        RechargeCardHolder rechargeCardHolder = null;
        if (convertView == null) {
            switch (childType) {
                case childTypeFirst:
                    convertView = LayoutInflater.from(context).inflate(R.layout.view_content_bank_card, null);
                    bankCardHolder = new BankCardHolder();
                    bankCardHolder.commitButton = (Button) convertView.findViewById(R.id.content_bank_card_data_commit_btn);
                    bankCardHolder.cardNumEdit = (EditText) convertView.findViewById(R.id.content_bank_card_num_et);
                    bankCardHolder.mobileEdit = (EditText) convertView.findViewById(R.id.content_bank_card_mobile_et);
                    bankCardHolder.idNumEdit = (EditText) convertView.findViewById(R.id.content_bank_card_id_et);
                    bankCardHolder.nameEdit = (EditText) convertView.findViewById(R.id.content_bank_card_name_et);
                    convertView.setTag(bankCardHolder);
                    break;
                case childTypeSecond:
                    convertView = LayoutInflater.from(context).inflate(R.layout.view_content_rechange_card, null);
                    rechargeCardHolder = new RechargeCardHolder();
                    rechargeCardHolder.commitButton = (Button) convertView.findViewById(R.id.content_rechange_card_data_commit_btn);
                    rechargeCardHolder.numEdit = (EditText) convertView.findViewById(R.id.content_rechange_card_num_et);
                    rechargeCardHolder.passwordEdit = (EditText) convertView.findViewById(R.id.content_rechange_card_password_et);
                    convertView.setTag(rechargeCardHolder);
                    break;
            }
        } else {
            switch (childType) {
                case childTypeFirst:
                    bankCardHolder = (BankCardHolder) convertView.getTag();
                    break;
                case childTypeSecond:
                    rechargeCardHolder = (RechargeCardHolder) convertView.getTag();
                    break;
            }
        }
        // Listeners are set on every bind, replacing the old one, so a recycled form submits the
        // fields of the holder it now owns; the holder is copied to a final local for the
        // anonymous class.
        switch (childType) {
            case childTypeFirst:
                final BankCardHolder holder = bankCardHolder;
                bankCardHolder.commitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String cardNum = holder.cardNumEdit.getText().toString();//银行卡号
                        String idNum = holder.idNumEdit.getText().toString();
                        String name = holder.nameEdit.getText().toString();
                        String mobile = holder.mobileEdit.getText().toString();
                        // Only valid input leaves the adapter: the card goes to the handler as
                        // message 114, while a failed check has already posted its error.
                        if (validateBankCardInput(cardNum, idNum, name, mobile)) {
                            BankCard bankCard = new BankCard(cardNum, idNum, name, mobile);
                            handler.obtainMessage(114, bankCard).sendToTarget();
                        }
                    }
                });
                break;
            case childTypeSecond:
                final RechargeCardHolder h = rechargeCardHolder;
                rechargeCardHolder.commitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String num = h.numEdit.getText().toString();
                        String password = h.passwordEdit.getText().toString();
                        // On success the recharge card is sent as message 115.
                        if (validateRechargeInput(num, password)) {
                            RechangeCard rechangeCard = new RechangeCard(num, password);
                            handler.obtainMessage(115, rechangeCard).sendToTarget();
                        }
                    }
                });
                break;
        }
        return convertView;
    }

    /**
     * Checks the card number, then the password, each first for emptiness and then against a
     * pattern; the first failing check sets the error text and later checks are skipped. Any error
     * is posted as message 444 and false is returned; with no error it returns true.
     */
    protected boolean validateRechargeInput(String num, String password) {
        String message = null;
        if (TextUtils.isEmpty(num)) {
            message = StringDecryptor.decrypt("");
        } else if (!num.matches(StringDecryptor.decrypt(""))) {
            message = StringDecryptor.decrypt("");
        } else if (TextUtils.isEmpty(password)) {
            message = StringDecryptor.decrypt("");
        } else if (!password.matches(StringDecryptor.decrypt(""))) {
            message = StringDecryptor.decrypt("");
        }
        if (!TextUtils.isEmpty(message)) {
            handler.obtainMessage(444, message).sendToTarget();
            return false;
        }
        return true;
    }

    /**
     * Same scheme as validateRechargeInput but in the order card number, mobile, ID number, name,
     * which differs from the parameter order; the name is only checked for emptiness, with no
     * pattern.
     */
    protected boolean validateBankCardInput(String cardNum, String idNum, String name, String mobile) {
        String message = null;
        if (TextUtils.isEmpty(cardNum)) {
            message = StringDecryptor.decrypt("");
        } else if (!cardNum.matches(StringDecryptor.decrypt(""))) {
            message = StringDecryptor.decrypt("");
        }else if (TextUtils.isEmpty(mobile)) {
            message = StringDecryptor.decrypt("");
        } else if (!mobile.matches(StringDecryptor.decrypt(""))) {
            message = StringDecryptor.decrypt("");
        }else if (TextUtils.isEmpty(idNum)) {
            message = StringDecryptor.decrypt("");
        } else if (!idNum.matches(StringDecryptor.decrypt(""))) {
            message = StringDecryptor.decrypt("");
        } else if (TextUtils.isEmpty(name)) {
            message = StringDecryptor.decrypt("");
        }
        if (!TextUtils.isEmpty(message)) {
            handler.obtainMessage(444, message).sendToTarget();
            return false;
        }
        return true;
    }

    /**
     * Caches the header's child views so getGroupView skips findViewById on recycled headers;
     * arrowImage's own tag separately stores the expanded marker.
     */
    class GroupHeaderHolder {
        ImageView iconImage;
        TextView titleText;
        TextView tipText;
        ImageView arrowImage;
    }

    class BankCardHolder {
        Button commitButton;
        EditText cardNumEdit;
        EditText idNumEdit;
        EditText nameEdit;
        EditText mobileEdit;
    }

    class RechargeCardHolder {
        Button commitButton;
        EditText numEdit;
        EditText passwordEdit;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
