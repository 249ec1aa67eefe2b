/*
 * Shows a numbered list of question texts from ServiceBean question items. Each row is inflated
 * from a layout found by name through MResource and reused through a ViewHolder stored in its tag.
 * setQuestions replaces the whole list and refreshes the view.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sdk.ijzd.domain.ServiceBean;
import com.sdk.ijzd.util.MResource;

import java.util.ArrayList;

public class QuestionAdapter2 extends BaseAdapter {
	
	public Context context;
	//问题集合
	public ArrayList<ServiceBean.DataBean.QuestionBean> questions;

	public QuestionAdapter2(Context context) {
		this.context = context;
	}
	
	public ArrayList<ServiceBean.DataBean.QuestionBean> getQuestions() {
		return questions;
	}

	public void setQuestions(ArrayList<ServiceBean.DataBean.QuestionBean> questions) {
		this.questions = questions;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so nothing is shown until setQuestions is called.
		if(questions != null) return questions.size();
		else return 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the question; code that needs the question reads it
		// from getQuestions.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// A new row is inflated and its two text views are cached in the tag; a recycled row
		// reuses the cached holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					MResource.getIdByName(context, "layout", "iteam_bt_service"), parent, false);
			holder = new ViewHolder();
			holder.questionText = (TextView) convertView.findViewById(MResource.getIdByName
					(context,"id", "text"));
			holder.numberText = (TextView)convertView.findViewById(MResource.getIdByName
					(context,"id", "num"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Numbering starts at one: position 0 shows "1.".
		holder.numberText.setText((position+1)+".");
		holder.questionText.setText(questions.get(position).getQuestion());

		return convertView;
	}

	public class ViewHolder {

		public TextView questionText;  //问题内容

		public TextView numberText;    //第几个问题
	}

}
