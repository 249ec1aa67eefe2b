/*
 * Shows a user's coupons (MyCouponBean.IsUseBean) in rows inflated from "iteam_coupon", reusing
 * rows through a CouponViewHolder kept in each view's tag. Each bind fills the amount, the minimum
 * spend, the game name and the formatted expiry. It then styles the row by the is_use flag: "1"
 * reads as unused in dark text on the normal background, and any other value reads as used, in
 * grey on the no-coupon background.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.net.DateUtil;
import com.sdk.ijzd.domain.MyCouponBean;
import com.sdk.ijzd.util.MResource;

import java.util.List;

public class CouponAdapter extends BaseAdapter {
    public Context context;
    public List<MyCouponBean.IsUseBean> coupons;

    public CouponAdapter(Context context ,List<MyCouponBean.IsUseBean> coupons) {
        this.context = context;
        this.coupons = coupons;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return coupons != null ? coupons.size() : 0;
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
        CouponViewHolder holder;
        if (convertView==null){
            // Inflated with a null root, so no parent supplies layout params for the row root.
            convertView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "iteam_coupon"),null);
            holder = new CouponViewHolder();
            holder.amount = convertView.findViewById(MResource.getIdByName(context, "id", "money"));
            holder.condition = convertView.findViewById(MResource.getIdByName(context, "id", "user"));
            holder.gameName = convertView.findViewById(MResource.getIdByName(context, "id", "game_name"));
            holder.expiry = convertView.findViewById(MResource.getIdByName(context, "id", "time"));
            holder.background = convertView.findViewById(MResource.getIdByName(context, "id", "mBacK"));
            holder.hint = convertView.findViewById(MResource.getIdByName(context, "id", "get"));
            holder.status = convertView.findViewById(MResource.getIdByName(context, "id", "use"));
            convertView.setTag(holder);
        }else {
            holder = (CouponViewHolder) convertView.getTag();
        }
        // Set on every bind because a recycled row may carry other visibility states.
        holder.status.setVisibility(View.VISIBLE);
        holder.hint.setVisibility(View.INVISIBLE);
        holder.amount.setText("￥"+coupons.get(position).getReduce_number());
        holder.condition.setText("满"+coupons.get(position).getFit_number()+"可用");
        holder.gameName.setText(coupons.get(position).getGamename());
        // effective_end goes through DateUtil.formatTimestamp, so the shown date format depends on
        // that helper.
        String formattedTime = DateUtil.formatTimestamp(coupons.get(position).getEffective_end());
        holder.expiry.setText("有效期："+formattedTime);
        // Every value other than "1", including null, falls into the used branch.
        if ("1".equals(coupons.get(position).getIs_use())){
            holder.status.setText("未使用");
            holder.status.setTextColor(Color.parseColor("#010101"));
            holder.background.setBackgroundResource(MResource.getIdByName(context, "drawable", "sdk_iteam_coupon"));
        }else {
            holder.status.setText("已使用");
            holder.status.setTextColor(Color.parseColor("#818181"));
            holder.background.setBackgroundResource(MResource.getIdByName(context, "drawable", "sdk_no_coupon"));
        }
        return convertView;
    }

    public class CouponViewHolder {
        public TextView amount;
        public TextView condition;
        public TextView gameName;
        public TextView expiry;
        public ImageView background;
        public TextView hint;
        public TextView status;
    }
}
