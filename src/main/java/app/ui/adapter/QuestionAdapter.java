/*
 * Shows question-and-answer pairs from ServiceBean.DataBean.QuestionBean, one per row inflated
 * from "iteam_detai", with the views cached in a QuestionViewHolder. The list starts as null and
 * is supplied later through setQuestions, which also refreshes the attached list view.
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

public class QuestionAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<ServiceBean.DataBean.QuestionBean> questions;

    /**
     * No list is set yet, so getCount reports zero until setQuestions is called.
     */
    public QuestionAdapter(Context context) {
        this.context = context;
    }

    public void setQuestions(ArrayList<ServiceBean.DataBean.QuestionBean> questions){
        this.questions = questions;
        // Replaces the list reference and then notifies, so the attached view rebinds against the
        // new list.
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // A null list gives zero rows, which covers the time before setQuestions.
        return questions != null ? questions.size() : 0;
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
        QuestionViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "iteam_detai"),parent,false);
            holder = new QuestionViewHolder();
            holder.setTitle((TextView) convertView.findViewById(MResource.getIdByName(context, "id", "title")));
            holder.setDetail((TextView) convertView.findViewById(MResource.getIdByName(context, "id", "detail")));
            convertView.setTag(holder);
        }else {
            holder = (QuestionViewHolder) convertView.getTag();
        }
        // The title view gets the question and the detail view gets the answer for this position.
        holder.getTitle().setText(questions.get(position).getQuestion());
        holder.getDetail().setText(questions.get(position).getAnswer());
        return convertView;
    }

    public class QuestionViewHolder{
        public TextView title;
        public TextView detail;

        public TextView getTitle() {
            return title;
        }

        public void setTitle(TextView title) {
            this.title = title;
        }

        public TextView getDetail() {
            return detail;
        }

        public void setDetail(TextView detail) {
            this.detail = detail;
        }
    }
}
