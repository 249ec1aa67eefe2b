/*
 * Binds a list of SaveMoneyBean.CBean card offers to ListView rows inflated from "money_item",
 * looking up every layout, view and drawable id by name through MResource. getView reuses a
 * recycled row through the CardViewHolder stored in its tag, then refills every field from the
 * bean at that position. The type string fixed at construction decides the checkbox: "1" hides it,
 * and "2" shows it bound to the bean's selected flag. The adapter keeps the list reference it was
 * given, so changes to that list appear once the caller calls notifyDataSetChanged.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.ijzd.domain.SaveMoneyBean;
import com.sdk.ijzd.util.MResource;

import java.util.ArrayList;
import java.util.List;

/**
 * 年卡列表
 * */
public class CardAdapter extends BaseAdapter {
    /**
     * Used both to inflate rows and to resolve resource names through MResource.
     */
    public Context context;
    /**
     * Any value other than "1" or "2" leaves the checkbox visibility unchanged, so a recycled row
     * keeps whatever visibility it had before.
     */
    public String type;//1 年卡界面 2立即购买
    public List<SaveMoneyBean.CBean> items;

    public CardAdapter(Context context ,String type,ArrayList<SaveMoneyBean.CBean> items){
        this.context = context;
        this.type = type;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never asked to index into it.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the bean, so callers that want the data read
        // items.get(position) themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardViewHolder holder;
        if (convertView==null){
            // Passing parent with attachToRoot false applies the row root's layout params without
            // adding the row, which the ListView does itself.
            convertView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "money_item"),parent,false);
            holder = new CardViewHolder();
            holder.setIcon((ImageView) convertView.findViewById(MResource.getIdByName(context, "id", "item_bg")));
            holder.setCheckBox((CheckBox) convertView.findViewById(MResource.getIdByName(context, "id", "checkbox")));
            holder.setCardName((TextView) convertView.findViewById(MResource.getIdByName(context, "id", "mType")));
            holder.setFirstReward((TextView) convertView.findViewById(MResource.getIdByName(context, "id", "first")));
            holder.setDailyReward((TextView) convertView.findViewById(MResource.getIdByName(context, "id", "second")));
            holder.setPrice((TextView) convertView.findViewById(MResource.getIdByName(context, "id", "price")));
            holder.setTotalReward((TextView) convertView.findViewById(MResource.getIdByName(context, "id", "there")));
            holder.setLayout((RelativeLayout) convertView.findViewById(MResource.getIdByName(context, "id", "linear")));
            holder.setBadge((TextView)convertView.findViewById(MResource.getIdByName(context, "id", "paddle")));
            convertView.setTag(holder);
        }else {
            holder = (CardViewHolder) convertView.getTag();
        }
        // The position comes from the ListView and stays below getCount, so this get stays in
        // range while the list is unchanged.
        SaveMoneyBean.CBean cBean = items.get(position);
        // In buy mode the checkbox mirrors cBean.isSelected(). Toggling selection means updating
        // the bean and notifying, not changing the view.
        if ("1".equals(type)){
            holder.getCheckBox().setVisibility(View.INVISIBLE);
        }else if ("2".equals(type)){
            holder.getCheckBox().setVisibility(View.VISIBLE);
            holder.getCheckBox().setChecked(cBean.isSelected());
        }
        // Id "1" uses sdk_card2 with the badge hidden, and id "2" uses sdk_card1 with the badge
        // shown; any other id keeps the icon and badge of the recycled row.
        if ("1".equals(cBean.getId())){
            holder.getBadge().setVisibility(View.INVISIBLE);
            holder.getIcon().setImageResource(MResource.getIdByName(context, "drawable", "sdk_card2"));
        }else if ("2".equals(cBean.getId())){
            holder.getIcon().setImageResource(MResource.getIdByName(context, "drawable", "sdk_card1"));
            holder.getBadge().setVisibility(View.VISIBLE);
        }
        holder.getCardName().setText(cBean.getCard_name());
        holder.getFirstReward().setText("开卡当天自动发放"+cBean.getFirst_jinbi()+"金币");
        holder.getDailyReward().setText("每天可领"+cBean.getSecond_jinbi()+"金币");
        // Total coins = daily coins × days + first-day coins, for example 10 × 365 + 100 = 3750.
        // Integer.parseInt throws NumberFormatException on a null or non-numeric field, and the
        // int arithmetic wraps around for very large values.
        int totalReward = Integer.parseInt(cBean.getSecond_jinbi()) *Integer.parseInt(cBean.getDays())+ Integer.parseInt(cBean.getFirst_jinbi());
        holder.getTotalReward().setText("总共可获得"+totalReward+"金币（价值"+cBean.getWorth()+"元）");
        // The price is shown exactly as the bean's string, with no formatting.
        holder.getPrice().setText(cBean.getPrice());
        return convertView;
    }

    /**
     * Holds the row's views, found once at inflation, so that rebinding a recycled row skips the
     * findViewById lookups.
     */
    public class CardViewHolder {
        public ImageView icon;
        public CheckBox checkBox;
        public TextView cardName;
        public TextView firstReward;
        public TextView dailyReward;
        public TextView totalReward;
        public TextView price;
        public TextView badge;
        public RelativeLayout layout;

        public RelativeLayout getLayout() {
            return layout;
        }

        public ImageView getIcon() {
            return icon;
        }

        public void setIcon(ImageView icon) {
            this.icon = icon;
        }

        public void setLayout(RelativeLayout layout) {
            this.layout = layout;
        }

        public void setCardName(TextView cardName) {
            this.cardName = cardName;
        }

        public CheckBox getCheckBox() {
            return checkBox;
        }

        public void setCheckBox(CheckBox checkBox) {
            this.checkBox = checkBox;
        }

        public TextView getFirstReward() {
            return firstReward;
        }

        public TextView getCardName() {
            return cardName;
        }

        public void setFirstReward(TextView firstReward) {
            this.firstReward = firstReward;
        }

        public TextView getDailyReward() {
            return dailyReward;
        }

        public void setDailyReward(TextView dailyReward) {
            this.dailyReward = dailyReward;
        }

        public TextView getPrice() {
            return price;
        }

        public void setPrice(TextView price) {
            this.price = price;
        }

        public TextView getBadge() {
            return badge;
        }

        public void setBadge(TextView badge) {
            this.badge = badge;
        }

        public void setTotalReward(TextView totalReward) {
            this.totalReward = totalReward;
        }

        public TextView getTotalReward() {
            return totalReward;
        }
    }
}
