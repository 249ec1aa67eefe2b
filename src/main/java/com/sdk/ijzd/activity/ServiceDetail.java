/*
 * Shows every question of one category, as passed in by ServiceActivity, with the category name as
 * the title and the list positioned at the question that was tapped. onCreate reads the bundle
 * before calling initViews, because initViews uses questions, position and title.
 */
package com.sdk.ijzd.activity;

import app.ui.adapter.QuestionAdapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sdk.ijzd.Base.BaseActivity;
import com.sdk.ijzd.domain.ServiceBean;
import com.sdk.ijzd.util.MResource;

import java.util.ArrayList;

public class ServiceDetail extends BaseActivity {
    public ArrayList<ServiceBean.DataBean.QuestionBean> questions;
    public int position;
    public String title;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "activity_service_detail"));
        Bundle bundle = getIntent().getExtras();
        // Without extras, questions stays null, position stays 0 and title stays null; with
        // extras, getString falls back to an empty title when "name" is absent.
        if (bundle != null) {
            questions = (ArrayList<ServiceBean.DataBean.QuestionBean>) bundle.getSerializable("mList");
            position = bundle.getInt("position");
            title = bundle.getString("name","");
        }
        initViews();
        initData();

    }

    public final void initData() {

    }

    public final void initViews(){
        findViewById(MResource.getIdByName(this, "id", "back")).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        ((TextView) findViewById(MResource.getIdByName(this,"id","title"))).setText(title);
        ListView listView = (ListView) findViewById(MResource.getIdByName(this, "id", "mRecyclerView"));
        QuestionAdapter adapter = new QuestionAdapter(this);
        adapter.setQuestions(questions);
        listView.setAdapter(adapter);
        // Jumps to the tapped index so that question is shown first, for example index 3 when the
        // fourth question was tapped.
        listView.setSelection(position);
    }

}
