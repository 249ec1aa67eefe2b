/*
 * Supplies rows for a payment-method list built from ChannelMessage entries. Each row gets a
 * method label from channelDes, plus an icon and an optional balance text chosen by channelId. A
 * select mark is highlighted on the first row only. Balances come from static fields on
 * XZSDKAppService and the highlight drawable from its theme flag, so both are read each time a row
 * is bound. Views are inflated once and reused through a holder kept in the view tag.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.ijzd.XZSDKAppService;
import com.sdk.ijzd.domain.ChannelMessage;
import com.sdk.ijzd.util.MResource;

import java.util.List;

public class ChannelListAdapter extends BaseAdapter {
    public List<ChannelMessage> channels;
    public Context context;

    public ChannelListAdapter(List<ChannelMessage> channels, Context context) {
        this.channels = channels;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null or empty list reports zero rows, so a null list shows as an empty list instead of
        // throwing.
        if (channels != null && channels.size() > 0) {
            return channels.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this indexes the list directly, so it needs a non-null list and a
        // position within its size.
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChannelViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout","ttw_charge_list"), parent, false);
            holder = new ChannelViewHolder();
            holder.payMethodView = (TextView) convertView.findViewById(MResource.getIdByName(context, "id","tv_paymethod"));
            holder.payIconView = (ImageView) convertView.findViewById(MResource.getIdByName(context, "id","iv_payicon"));
            holder.balanceView = (TextView) convertView.findViewById(MResource.getIdByName(context, "id","tv_balance"));
            holder.selectView = (ImageView) convertView.findViewById(MResource.getIdByName(context, "id","select"));
            convertView.setTag(holder);
        } else {
            holder = (ChannelViewHolder) convertView.getTag();
        }
        // channelId selects the switch case below. An id matching none of the cases changes no
        // label, balance or icon, so the row shows what the reused view last held.
        int channelId = channels.get(position).channelId;

        // Row 0 gets the select image; other rows are reset, so a recycled row 0 view does not
        // carry the mark elsewhere.
        if(position == 0 ){
            if (XZSDKAppService.getIsTypeTheme()) {
                holder.selectView.setImageResource(
                        MResource.getIdByName(context, "drawable", "select"));
            }else {
                holder.selectView.setImageResource(
                        MResource.getIdByName(context, "drawable", "xz_select"));
            }
        } else {
            holder.selectView.setImageResource(MResource.getIdByName(context, "drawable", "money_no_select"));
        }

        switch (channelId) {
            // Channel 1 builds its balance from XZSDKAppService.djq. For example, a value of 50
            // gives the text (余额:50元).
            case 1:
                holder.payMethodView.setText(channels.get(position).channelDes);
                holder.balanceView.setText("(余额:" + XZSDKAppService.djq+
                        "元)");
                holder.payIconView.setImageResource(MResource.getIdByName(context, "drawable", "sdk_card"));
                break;
            // Channel 2 does the same with XZSDKAppService.ttb and the 平台币 unit. For example, 120
            // gives (余额:120平台币).
            case 2:
                holder.payMethodView.setText(channels.get(position).channelDes);
                holder.balanceView.setText("(余额:" + XZSDKAppService.ttb +
                        "平台币)");
                holder.payIconView.setImageResource(MResource.getIdByName(context, "drawable", "sdk_gold"));
                break;
            // Channel 3 clears the balance text. This matters when the reused view was last bound
            // to channel 1 or 2, whose balance would otherwise remain.
            case 3:
                holder.payMethodView.setText(channels.get(position).channelDes);
                holder.balanceView.setText("");
                holder.payIconView.setImageResource(MResource.getIdByName(context, "drawable", "icon_pay_zfb"));
                break;
            case 4:
                holder.payMethodView.setText(channels.get(position).channelDes);
                holder.balanceView.setText("");
                holder.payIconView.setImageResource(MResource.getIdByName(context, "drawable", "icon_pay_wx"));
            case 5:
                holder.payMethodView.setText(channels.get(position).channelDes);
                holder.balanceView.setText("");
                holder.payIconView.setImageResource(MResource.getIdByName(context, "drawable", "icon_pay_wx"));
            case 6:
                holder.payMethodView.setText(channels.get(position).channelDes);
                holder.balanceView.setText("");
                holder.payIconView.setImageResource(MResource.getIdByName(context, "drawable", "icon_pay_wx"));
                break;
        }
        return convertView;
    }

    public class ChannelViewHolder{
        public TextView payMethodView, balanceView;
        public ImageView payIconView,selectView;
    }

}
