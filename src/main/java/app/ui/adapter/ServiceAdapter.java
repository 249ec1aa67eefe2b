/*
 * Shows service categories (ServiceBean.DataBean) as labelled rows inflated from "iteam_service",
 * with a "ground" view marking selected entries. Selection lives in each bean's selected flag, and
 * getView only reflects it, so a caller changes selection by updating the beans and calling
 * notifyDataSetChanged. Rows are reused through a ServiceViewHolder kept in the view's tag.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.ijzd.domain.ServiceBean;
import com.sdk.ijzd.util.MResource;

import java.util.List;

public class ServiceAdapter extends BaseAdapter {
    public Context context;
    public List<ServiceBean.DataBean> items;

    public ServiceAdapter(Context context ,List<ServiceBean.DataBean> items){
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // No null check here, so the list passed to the constructor must be non-null.
        return items.size();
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
        ServiceViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "iteam_service"),parent,false);
            holder = new ServiceViewHolder();
            holder.setLabel((TextView) convertView.findViewById(MResource.getIdByName(context, "id", "text")));
            holder.setGround(convertView.findViewById(MResource.getIdByName(context, "id", "ground")));
            holder.setLayout((LinearLayout) convertView.findViewById(MResource.getIdByName(context, "id", "mLiner")));
            convertView.setTag(holder);
        }else {
            holder = (ServiceViewHolder) convertView.getTag();
        }
        ServiceBean.DataBean data = items.get(position);
        // Visibility is set in both branches so a recycled row never keeps the previous item's
        // marker. INVISIBLE keeps the marker's space so the row layout does not shift.
        if (data.isSelected()){
            holder.getGround().setVisibility(View.VISIBLE);
        }else {
            holder.getGround().setVisibility(View.INVISIBLE);
        }
        // The row label is the category's cate_name.
        holder.getLabel().setText(data.getCate_name());
        return convertView;
    }

    public class ServiceViewHolder{
        public LinearLayout layout;
        public TextView label;
        public View ground;

        public View getGround() {
            return ground;
        }

        public void setGround(View ground) {
            this.ground = ground;
        }

        public void setLayout(LinearLayout layout) {
            this.layout = layout;
        }

        public TextView getLabel() {
            return label;
        }

        public void setLabel(TextView label) {
            this.label = label;
        }
    }
}
