/*
 * Supplies message rows that show each entry's name as the title, its content, and its release
 * time formatted by DateUtil.formatTimestamp. Row views are inflated once, with resources looked
 * up by name through MResource. They are reused through a holder kept in the tag, so getView only
 * resets the three texts.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.net.DateUtil;

import com.sdk.ijzd.domain.MessageBean;
import com.sdk.ijzd.util.MResource;

import java.util.List;

public class MessageListAdapter extends BaseAdapter {
    public Context context;
    public List<MessageBean.ListBean> messages;

    public MessageListAdapter(Context context, List<MessageBean.ListBean> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        // There is no null check, so the list passed to the constructor must not be null.
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the message entry, the same number getItemId gives.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "message_iteam"),null);
            holder = new MessageViewHolder();
            holder.titleView = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "title"));
            holder.contentView = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "content"));
            holder.timeView = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "time"));
            convertView.setTag(holder);
        } else {
            // A recycled view keeps the holder set in the inflate branch, so its three text views
            // are reused as they are.
            holder = (MessageViewHolder) convertView.getTag();

        }

        holder.titleView.setText(messages.get(position).getName());
        holder.contentView.setText(messages.get(position).getContent());
        // Release time goes through DateUtil.formatTimestamp, the same call the coupon and gold
        // adapters use for their times.
        holder.timeView.setText(DateUtil.formatTimestamp(messages.get(position).getReleasetime()));

        return convertView;
    }

    public class MessageViewHolder{
        public TextView titleView, contentView, timeView;
    }

}
