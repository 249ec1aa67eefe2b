/*
 * Supplies list rows for activity entries. Each row shows the entry's post title, and a second
 * label with its keywords only when those keywords are non-empty. Row views are inflated once,
 * with the layout and view ids looked up by name through MResource. They are then reused through a
 * holder stored in the view's tag, so later binds only reset text and visibility.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sdk.ijzd.domain.ActivityBean;
import com.sdk.ijzd.util.MResource;

import java.util.List;

public class ActivityListAdapter extends BaseAdapter {
	public Context context;
	public List<ActivityBean.DataBean.ListsBean> activities;
	
	public ActivityListAdapter(Context context, List<ActivityBean.DataBean.ListsBean> activities)
	{
		this.context = context;
		// The list is stored by reference, not copied, so the caller's later changes to it are
		// what getCount and getView read.
		this.activities = activities;
	}
	@Override
	public int getCount() {
		// A null list throws here rather than giving 0.
		return activities.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer rather than the ActivityBean entry, the same number
		// that getItemId gives.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ActivityViewHolder holder = null;
		if(convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "item_actvity"),parent,false);
			holder = new ActivityViewHolder();
			holder.titleView = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "name"));
            holder.typeView= (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "type"));
            convertView.setTag(holder);
		}else
		{
			// A recycled view already carries its holder from the inflate branch, so the tag cast
			// finds the two label views without another lookup.
			holder = (ActivityViewHolder) convertView.getTag();
		}
		holder.titleView.setText(activities.get(position).getPost_title());
		// A null or empty keyword string hides the label, and any other value shows it again. Both
		// branches set visibility because a reused row may still be hidden or shown from its
		// previous entry.
		if (TextUtils.isEmpty(activities.get(position).getPost_keywords()))
		{
			holder.typeView.setVisibility(View.GONE);
		}else
		{
			holder.typeView.setVisibility(View.VISIBLE);
			holder.typeView.setText(activities.get(position).getPost_keywords());
		}

		return convertView;
	}
	
	 public class ActivityViewHolder
	{
		 public TextView titleView ,typeView;
	}
	

}
