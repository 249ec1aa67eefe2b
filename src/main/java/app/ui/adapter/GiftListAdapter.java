/*
 * Supplies gift-pack rows and handles taps on each row's action label. A gift whose status is "1"
 * shows its code, end date and content with a copy action. Any other status shows the remaining
 * count, the validity range and a claim action. A copy tap puts the code on the system clipboard
 * and shows a toast. A claim tap passes the gift id to the ReceiveClickListener given through
 * setListener, so that listener must be set before any claim tap.
 */
package app.ui.adapter;

import app.net.DateUtil;
import app.net.ToastUtil;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sdk.ijzd.domain.GiftBean;
import com.sdk.ijzd.util.MResource;

import java.util.List;

public class GiftListAdapter extends BaseAdapter {

    public Context context;
    public List<GiftBean.ListsBean> gifts;
    /**
     * Stays null until setListener is called, and a claim tap made before that throws a
     * NullPointerException in onClick.
     */
    public ReceiveClickListener listener;


    public GiftListAdapter(Context context, List<GiftBean.ListsBean> gifts) {
        this.context = context;
        this.gifts = gifts;

    }

    public void setListener(ReceiveClickListener receiveClickListener) {
        this.listener = receiveClickListener;
    }


    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GiftViewHolder holder = null;
        if (convertView == null) {
            holder = new GiftViewHolder();
            convertView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "iteam_gift"), null);
            holder.titleView = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "name"));
            holder.numView = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "num"));
            holder.timeView = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "time"));
            holder.contentView = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "content"));
            holder.clickTextView = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "mClickText"));
            holder.giftTextView = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "gift_text"));
            holder.unitView = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "text"));
            convertView.setTag(holder);
        } else {
            holder = (GiftViewHolder) convertView.getTag();
        }

        // Status "1" is the held state, and it hides the count and unit views. The other branch
        // shows them again, because a reused row may come from either state.
        if ("1".equals(gifts.get(position).getStatus())) {
            holder.titleView.setText(gifts.get(position).getName());
            holder.clickTextView.setText("点击复制");
            holder.numView.setVisibility(View.GONE);
            holder.unitView.setVisibility(View.GONE);
            holder.giftTextView.setText("礼包码:" + gifts.get(position).getCard_info());
            holder.timeView.setText("截止日期:" + gifts.get(position).getEnd_time());
            holder.contentView.setText("礼包内容:" + gifts.get(position).getExcerpt());
        } else {
            holder.numView.setVisibility(View.VISIBLE);
            holder.unitView.setVisibility(View.VISIBLE);
            holder.titleView.setText(gifts.get(position).getName());
            holder.clickTextView.setText("点击领取");
            holder.giftTextView.setText("剩余");
            // The remaining count is padded with a space on each side, so 7 becomes " 7 " between
            // the 剩余 text and the unit view.
            holder.numView.setText(" " + gifts.get(position).getRemain_num() + " ");
            // Only the start time goes through DateUtil.formatTimestampDate. The end time is shown
            // as the bean returns it, the same way as in the held branch.
            holder.timeView.setText("有效期:" + DateUtil.formatTimestampDate(gifts.get(position).getStart_time()) + " — " + gifts.get(position).getEnd_time());
            holder.contentView.setText("礼包内容:" + gifts.get(position).getExcerpt());
        }

        // A new listener is attached on every bind and replaces the one left from the view's
        // previous position, so a tap acts on the row's current position.
        holder.clickTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status is checked again when the tap happens, so the action follows the list's
                // contents at that moment, not at bind time.
                if ("1".equals(gifts.get(position).getStatus())) {


                    // Above HONEYCOMB, the content ClipboardManager is used with a plain-text
                    // ClipData. Otherwise, the older android.text.ClipboardManager is used with
                    // setText. Both paths copy the card info and show the same toast.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("simple text", gifts.get(position).getCard_info());
                        clipboard.setPrimaryClip(clip);
                        ToastUtil.showToast(context, "复制成功，请尽快使用");
                    } else {
                        android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setText(gifts.get(position).getCard_info());
                        ToastUtil.showToast(context, "复制成功，请尽快使用");

                    }
                } else {
                    String id = gifts.get(position).getId();
                    listener.onReceiveClick(id);
                }


            }
        });

        return convertView;
    }

    public class GiftViewHolder {
        public TextView titleView;
        public TextView timeView;
        public TextView numView;
        public TextView clickTextView;
        public TextView contentView;
        public TextView giftTextView;
        public TextView unitView;
    }

    /**
     * Called with the gift's id when the claim label of a gift not in status "1" is tapped.
     */
    public interface ReceiveClickListener {
        void onReceiveClick(String giftId);

    }
}
