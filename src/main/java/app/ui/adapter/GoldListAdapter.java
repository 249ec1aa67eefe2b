/*
 * Supplies rows for a list of gold entries. Each row shows the amount as a plus-prefixed gold
 * count and the entry time formatted by DateUtil.formatTimestamp. Rows are inflated against the
 * parent without being attached, and are reused via a holder kept in the tag.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.net.DateUtil;

import com.sdk.ijzd.domain.GoldBean;
import com.sdk.ijzd.util.MResource;

import java.util.List;

public class GoldListAdapter extends BaseAdapter {
    public List<GoldBean.ListBean> golds;
    public Context context;

    public GoldListAdapter(List<GoldBean.ListBean> golds, Context context) {
        this.golds = golds;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list must not be null, since size is called on it directly.
        return golds.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        GoldViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "gold_iteam"), parent, false);
            holder = new GoldViewHolder();
            holder.timeView = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "time"));
            holder.goldView = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "gold"));
            convertView.setTag(holder);
        } else {
            holder = (GoldViewHolder) convertView.getTag();
        }

        // For example, a number of 20 displays as +20金币.
        holder.goldView.setText("+" + golds.get(position).getNumber() + "金币");
        holder.timeView.setText(DateUtil.formatTimestamp(golds.get(position).getTime()));

        return convertView;
    }


    public class GoldViewHolder{
        public TextView timeView, goldView;
    }
}
