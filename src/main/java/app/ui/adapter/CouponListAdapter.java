/*
 * Supplies coupon rows. Each row shows the reduction amount, the spending threshold, the game name
 * and an expiry built from an end timestamp. It also shows either a claim label or a claimed
 * label, depending on the coupon's is_have value, which also swaps the row's background drawable.
 * Views are inflated once and reused through a holder in the tag, and a null coupon list counts as
 * empty.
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

import com.sdk.ijzd.domain.CouponListBean;
import com.sdk.ijzd.util.MResource;

import java.util.List;

/**
 * 代金券的适配器
 */
public class CouponListAdapter extends BaseAdapter {
    public Context context;
    public List<CouponListBean.DBean> coupons;

    public CouponListAdapter(Context context, List<CouponListBean.DBean> coupons) {
        this.context = context;
        this.coupons = coupons;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is not asked to index into it.
        if (coupons != null) {
            return coupons.size();
        }
        return 0;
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
        CouponViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "iteam_coupon"),null);
            holder = new CouponViewHolder();
            holder.moneyView = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "money"));
            holder.userView = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "user"));
            holder.gameNameView = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "game_name"));
            holder.timeView = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "time"));
            holder.backgroundView = (ImageView) convertView.findViewById(MResource.getIdByName(context, "id", "mBacK"));
            holder.claimView = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "get"));
            holder.useView = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "use"));
            convertView.setTag(holder);

        } else {
            // The holder in the tag was built when the view was first inflated, so it already
            // points at all seven child views of that row.
            holder = (CouponViewHolder) convertView.getTag();
        }

        // Amount and threshold texts come straight from the bean. For example, a reduce number of
        // 10 and a fit number of 100 give ￥10 and 满100可用.
        holder.moneyView.setText("￥" + coupons.get(position).getReduce_number());
        holder.userView.setText("满" + coupons.get(position).getFit_number() + "可用");
        holder.gameNameView.setText(coupons.get(position).getGamename());
        // The end time is formatted by DateUtil.formatTimestamp and placed after the 有效期： prefix.
        holder.timeView.setText("有效期：" + DateUtil.formatTimestamp(coupons.get(position).getEnd_time()));

        // Only the exact string "1" marks the coupon as already held, and any other value,
        // including null, takes the claimable branch. Each branch sets the background and the
        // visibility of both labels, so a reused row does not keep the other state.
        if ("1".equals(coupons.get(position).getIs_have())) {
            holder.backgroundView.setBackgroundResource(MResource.getIdByName(context, "drawable", "sdk_no_coupon"));
            holder.useView.setVisibility(View.VISIBLE);
            holder.claimView.setVisibility(View.INVISIBLE);
            holder.useView.setText("已领取");
            // Color.parseColor turns the hex string into a grey colour for the claimed text.
            holder.useView.setTextColor(Color.parseColor("#818181"));

        } else {
            holder.backgroundView.setBackgroundResource(MResource.getIdByName(context, "drawable", "sdk_iteam_coupon"));
            holder.useView.setVisibility(View.INVISIBLE);
            holder.claimView.setVisibility(View.VISIBLE);
            holder.claimView.setText("点击领取");
        }

        return convertView;
    }

    public class CouponViewHolder {
        public TextView moneyView, userView, gameNameView, timeView, claimView, useView;
        public ImageView backgroundView;
    }

}
