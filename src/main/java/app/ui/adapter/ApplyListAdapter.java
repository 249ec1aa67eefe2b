/*
 * Supplies rows for ApplyBean records. Each row shows a time label built from the record's date
 * string, the user amount, and a third label whose background drawable follows the SDK theme flag.
 * Row views are inflated once, with resources looked up by name through MResource. They are then
 * reused via a holder kept in the view tag.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.net.DateUtil;

import com.sdk.ijzd.XZSDKAppService;
import com.sdk.ijzd.domain.ApplyBean;
import com.sdk.ijzd.util.MResource;

import java.text.ParseException;
import java.util.List;

public class ApplyListAdapter extends BaseAdapter {
	 public List<ApplyBean> applies;
	 public Context context;


	    public ApplyListAdapter(Context context,List<ApplyBean> applies)
	    {
	        // The list is kept by reference and must not be null, because getCount calls size on
	        // it with no check.
	        this.applies = applies;
			this.context=context;

	    }

	    @Override
	    public int getCount() {
	        return applies.size();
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
	        ApplyViewHolder holder = null;
	        if(convertView == null)
	        {
				convertView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "apply_iteam"),null);
	            holder = new ApplyViewHolder();
				holder.timeView=(TextView) convertView.findViewById(MResource.getIdByName(context, "id", "time"));
				holder.moneyView=(TextView) convertView.findViewById(MResource.getIdByName(context,"id", "money"));
				holder.applyView=(TextView)convertView.findViewById(MResource.getIdByName(context,"id", "apply"));
	            convertView.setTag(holder);
	        }else
	        {
	            // A reused view holds the holder set in the inflate branch, so the three labels
	            // are rebound without searching the layout again.
	            holder = (ApplyViewHolder) convertView.getTag();
	        }

	        // The theme flag on XZSDKAppService is read on every bind and picks one of two
	        // background drawables for the apply label. A change of the flag therefore shows the
	        // next time a row is drawn.
	        if (XZSDKAppService.getIsTypeTheme()) {
				holder.applyView.setBackgroundResource(MResource.getIdByName(context,"drawable", "last_shape"));
			}else{
				holder.applyView.setBackgroundResource(MResource.getIdByName(context,"drawable", "xz_last_shape"));
			}

			 // If the date cannot be parsed the time label shows the date text as it came.
			 try {
				// The date string is first parsed to milliseconds, then turned into display text
				// by DateUtil.formatRelativeDate. Only a ParseException from the parse step is
				// caught.
				long millis = DateUtil.parseDateToMillis(applies.get(position).getDate());
				holder.timeView.setText(DateUtil.formatRelativeDate(millis));
			} catch (ParseException e) {
				e.printStackTrace();
				holder.timeView.setText(applies.get(position).getDate());
			}

	        // The amount is handed to setText exactly as the bean returns it, with no formatting
	        // or unit added.
	        holder.moneyView.setText(applies.get(position).getUser_amount());


	        return convertView;
	    }

	     public class ApplyViewHolder
	    {

			 public	TextView timeView,moneyView,applyView;
	    }
}
