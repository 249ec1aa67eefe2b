/*
 * Lists the coupons offered on the recharge screen (PayListBean.UsableBean), reusing the
 * "iteam_coupon" row layout with an extra "type" label. getView fills the amount, minimum spend,
 * game name and expiry, then styles the row by is_use. "1" gets dark text, an unused status and
 * the normal background, while "0" gets grey text, a cannot-use status and the greyed background.
 * isEnabled reads the same flag, so rows marked "0" cannot be clicked, while "1" and any other
 * value stay clickable. Rows reuse their views through an UsableCouponViewHolder kept in the tag.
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
import com.sdk.ijzd.domain.PayListBean;
import com.sdk.ijzd.util.MResource;

import java.util.List;

/**
 * 充值界面可用优惠券
 * */
public class UsableCouponAdapter extends BaseAdapter{
    public Context context;
    public List<PayListBean.UsableBean>usableCoupons;

    public UsableCouponAdapter(Context context, List<PayListBean.UsableBean> usableCoupons) {
        this.context = context;
        this.usableCoupons = usableCoupons;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero, and otherwise the list size.
        if (usableCoupons != null && usableCoupons.size() > 0) {
            return usableCoupons.size();
        } else {
            return 0;
        }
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
        UsableCouponViewHolder holder;
        if (convertView == null) {
            // Passing parent with attachToRoot false applies the row root's layout params, while
            // the ListView adds the row itself.
            convertView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "iteam_coupon"), parent, false);
            holder = new UsableCouponViewHolder();
            holder.setAmount((TextView) convertView.findViewById(MResource.getIdByName(context, "id", "money")));
            holder.setCondition((TextView) convertView.findViewById(MResource.getIdByName(context, "id", "user")));
            holder.setGameName((TextView) convertView.findViewById(MResource.getIdByName(context, "id", "game_name")));
            holder.setExpiry((TextView) convertView.findViewById(MResource.getIdByName(context, "id", "time")));
            holder.setBackground((ImageView) convertView.findViewById(MResource.getIdByName(context, "id", "mBacK")));
            holder.setHint((TextView) convertView.findViewById(MResource.getIdByName(context, "id", "get")));
            holder.setStatus((TextView) convertView.findViewById(MResource.getIdByName(context, "id", "use")));
            holder.setTypeLabel((TextView) convertView.findViewById(MResource.getIdByName(context, "id", "type")));
            convertView.setTag(holder);
        } else {
            holder = (UsableCouponViewHolder) convertView.getTag();
        }
        // Fetched once and then used for every field of the row.
        PayListBean.UsableBean usableBean = usableCoupons.get(position);
        holder.getAmount().setText("￥" + usableBean.getReduce_number());
        holder.getCondition().setText("满" + usableBean.getFit_number() + "可用");
        holder.getGameName().setText(usableBean.getGamename());
        holder.getExpiry().setText("有效期:"+ DateUtil.formatTimestamp(usableBean.getEffective_end()));
        // Reset on every bind because a recycled row may carry other visibility states.
        holder.getHint().setVisibility(View.INVISIBLE);
        holder.getStatus().setVisibility(View.VISIBLE);

        // Any is_use other than "1" or "0" leaves the text colours, status text and background
        // from the row's previous use.
        if ("1".equals(usableBean.getIs_use())) {
            holder.getGameName().setTextColor(Color.parseColor("#010101"));
            holder.getExpiry().setTextColor(Color.parseColor("#010101"));
            holder.getTypeLabel().setTextColor(Color.parseColor("#010101"));
            holder.getStatus().setText("未使用");
            holder.getStatus().setTextColor(Color.parseColor("#010101"));
            holder.getBackground().setBackgroundResource(MResource.getIdByName(context, "drawable", "sdk_iteam_coupon"));
        } else if ("0".equals(usableBean.getIs_use())){
            holder.getGameName().setTextColor(Color.parseColor("#818181"));
            holder.getExpiry().setTextColor(Color.parseColor("#818181"));
            holder.getTypeLabel().setTextColor(Color.parseColor("#818181"));
            holder.getStatus().setText("不能使用");
            holder.getStatus().setTextColor(Color.parseColor("#818181"));
            holder.getBackground().setBackgroundResource(MResource.getIdByName(context, "drawable", "sdk_no_coupon"));
        }
        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // A null is_use matches neither "1" nor "0", so it falls through to the final return and
        // the row stays enabled.
        String isUse = usableCoupons.get(position).getIs_use();
        if ("1".equals(isUse)){
            return true; // 未使用的优惠券可选择
        }else {
            if ("0".equals(isUse)){
                return false; // 不能使用的优惠券不可选择
            }
        }
        return true; // 其他状态可选择
    }
    /**
     * Holds the row's views, found once at inflation, so that rebinding a recycled row skips the
     * findViewById lookups.
     */
    public class UsableCouponViewHolder {
        public TextView amount;
        public TextView condition;
        public TextView gameName;
        public TextView expiry;
        public ImageView background;
        public TextView hint;
        public TextView status;
        public TextView typeLabel;

        public ImageView getBackground() {
            return background;
        }

        public void setBackground(ImageView background) {
            this.background = background;
        }

        public TextView getAmount() {
            return amount;
        }

        public void setAmount(TextView amount) {
            this.amount = amount;
        }

        public TextView getCondition() {
            return condition;
        }

        public void setCondition(TextView condition) {
            this.condition = condition;
        }

        public TextView getGameName() {
            return gameName;
        }

        public void setGameName(TextView gameName) {
            this.gameName = gameName;
        }

        public TextView getExpiry() {
            return expiry;
        }

        public void setExpiry(TextView expiry) {
            this.expiry = expiry;
        }

        public TextView getHint() {
            return hint;
        }

        public void setHint(TextView hint) {
            this.hint = hint;
        }

        public TextView getStatus() {
            return status;
        }

        public void setStatus(TextView status) {
            this.status = status;
        }

        public TextView getTypeLabel() {
            return typeLabel;
        }

        public void setTypeLabel(TextView typeLabel) {
            this.typeLabel = typeLabel;
        }
    }
}
