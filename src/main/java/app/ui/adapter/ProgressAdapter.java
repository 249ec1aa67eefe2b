/*
 * Lists review records (ProgressBean), each row showing upload time, amount, result text and a
 * status chosen from its state code. States "-1" (rejected) and "1" (passed) show a button whose
 * clicks go to the ProgressListener set through setListener. A rejected row passes the whole bean
 * as Gson JSON to onResubmit, and a passed row passes ext_pt to onCopy. States "0" and "2" hide
 * the button and the result area. Rows are reused through a ProgressViewHolder kept in the view's
 * tag, and the button background follows XZSDKAppService.getIsTypeTheme.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sdk.ijzd.XZSDKAppService;
import com.sdk.ijzd.domain.ProgressBean;
import com.sdk.ijzd.util.MResource;

import java.util.List;

/**
 * 审核进度列表
 * */
public class ProgressAdapter extends BaseAdapter {
    /**
     * May stay null, and then button clicks do nothing.
     */
    public ProgressListener listener;
    public Context context;
    public List<ProgressBean> items;

    public ProgressAdapter(Context context,List<ProgressBean> items){
        this.items = items;
        this.context = context;
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // No null check here, so the list must be non-null before the ListView asks for a count.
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
        ProgressViewHolder holder;
        if (convertView==null){
            // Inflated with a null root, so no parent supplies layout params for the row root.
            convertView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "progress_iteam"),null);
            holder = new ProgressViewHolder();
            holder.time = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "time"));
            holder.money = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "money"));
            holder.result = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "result"));
            holder.state = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "state"));
            holder.submitButton = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "submit"));
            holder.resultLayout = convertView.findViewById(MResource.getIdByName(context, "id", "lin_result"));
            convertView.setTag(holder);
        }else {
            holder = (ProgressViewHolder) convertView.getTag();
        }
        // The theme is checked on every bind, so a theme change shows once the rows rebind.
        if (XZSDKAppService.getIsTypeTheme()){
            holder.submitButton.setBackgroundResource(MResource.getIdByName(context, "drawable", "last_shape"));
        }else {
            holder.submitButton.setBackgroundResource(MResource.getIdByName(context, "drawable", "xz_last_shape"));
        }
        if ("-1".equals(items.get(position).getState())){
            holder.state.setTextColor(Color.parseColor("#FF3843"));
            holder.state.setText("被驳回");
            holder.submitButton.setText("修正提交");
            holder.submitButton.setVisibility(View.VISIBLE);
            holder.resultLayout.setVisibility(View.VISIBLE);
            // A fresh listener is set on each bind so that the click uses this bind's position.
            // The item is read from getItems() only when the click happens.
            holder.submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        // Serializes the bean found at this position at click time, using a new
                        // Gson instance.
                        listener.onResubmit(new Gson().toJson(getItems().get(position)));
                    }
                }
            });
        }else {
            // A passed row shows the result area and turns the button into a copy action for
            // ext_pt.
            if ("1".equals(items.get(position).getState())){
                holder.state.setTextColor(Color.parseColor("#28BF72"));
                holder.state.setText("已通过");
                holder.resultLayout.setVisibility(View.VISIBLE);
                holder.submitButton.setText("点击复制");
                holder.submitButton.setVisibility(View.VISIBLE);
                holder.submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null){
                            listener.onCopy(getItems().get(position).getExt_pt());
                        }
                    }
                });
            }else {
                if ("0".equals(items.get(position).getState())){
                    holder.state.setTextColor(Color.parseColor("#FE9D35"));
                    holder.state.setText("审核中");
                    // INVISIBLE keeps the button's space in the row, while GONE collapses the
                    // result area.
                    holder.submitButton.setVisibility(View.INVISIBLE);
                    holder.resultLayout.setVisibility(View.GONE);
                }else {
                    // Any state other than "-1", "0", "1" or "2" changes no status view, so a
                    // recycled row keeps its earlier text, colour, visibility and click listener.
                    if ("2".equals(items.get(position).getState())){
                        holder.state.setTextColor(Color.parseColor("#FE9D35"));
                        holder.state.setText("处理中");
                        holder.submitButton.setVisibility(View.INVISIBLE);
                        holder.resultLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
        // These three fields are set for every state, even when the result area is hidden.
        holder.time.setText(items.get(position).getUptime());
        holder.money.setText(items.get(position).getMoney());
        holder.result.setText(items.get(position).getExt_pt());
        return convertView;
    }
    /**
     * Returns the adapter's own list, which the click handlers also read.
     */
    public List<ProgressBean> getItems(){
        return items;
    }
    /**
     * Callbacks for the row buttons. Each receives only a string, either the bean as JSON or the
     * text to copy.
     */
    public interface ProgressListener {
        void onResubmit(String json);
        void onCopy(String text);
    }
    public class ProgressViewHolder{
        public TextView time;
        public TextView money;
        public TextView state;
        public TextView result;
        public TextView submitButton;
        public LinearLayout resultLayout;
    }

}
