/*
 * Shows a two-page rebate screen: a ViewPager holds an apply page and a progress page, and a
 * RadioGroup of two tab buttons, each with an indicator view under it, switches between them.
 * Checking a tab moves the pager, and swiping the pager checks the matching tab, so the two
 * listeners keep the tab, the page and the indicator in step. The game name from the launching
 * intent goes to both pages as fragment arguments. The guide text opens a web page in
 * FloatWebActivity, and the back image closes the screen.
 */
package com.sdk.ijzd.activity;

import app.ui.adapter.FragmentTabAdapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sdk.ijzd.Base.BaseActivity;
import com.sdk.ijzd.XZSDKAppService;
import com.sdk.ijzd.floatwindow.FloatWebActivity;
import com.sdk.ijzd.fragment.ApplyFragment;
import com.sdk.ijzd.fragment.ProgressFragment;
import com.sdk.ijzd.util.MResource;

import java.util.ArrayList;
import java.util.List;

public class Rebate_Activity extends BaseActivity implements View.OnClickListener {

    /**
     * 页面的布局
     */
    public RadioGroup radioGroup;
    public RadioButton applyRadio, progressRadio;
    /**
     * Each indicator is visible only under the checked tab. The RadioGroup listener shows it, and
     * the button's own unchecked listener hides it again.
     */
    public View applyIndicator, progressIndicator;
    public ViewPager viewPager;
    public ImageView backButton;
    public TextView guideText;//引导
    public List<Fragment> fragments = new ArrayList<>();
    /**
     * Stays null when the intent carries no extras, and is "" when the extras lack the "gameName"
     * key.
     */
    public String gameName;
    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initViews, because every resource and view lookup there goes through this
        // context.
        context = Rebate_Activity.this;
        setContentView(MResource.getIdByName(this, "layout", "activity_rebate"));


        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            gameName = bundle.getString("gameName", "");
        }
        // initViews must run first, since setupListeners attaches to applyRadio and progressRadio,
        // which only exist after the lookups.
        initViews();
        setupListeners();
        initData();

    }

    /**
     * Handles only the losing side of a switch: the button that loses its check gets the plain
     * text color and its indicator hidden. The winning side is styled by onPageSelected (text
     * color) and the RadioGroup listener (indicator).
     */
    public final void setupListeners() {
        applyRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    applyRadio.setTextColor(Color.parseColor("#ff222328"));
                    applyIndicator.setVisibility(View.INVISIBLE);
                }
            }
        });

        progressRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    progressRadio.setTextColor(Color.parseColor("#ff222328"));
                    progressIndicator.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    public final void initData() {

    }

    public final void initViews() {
        // View ids are resolved by name through MResource at runtime, so a renamed id in the
        // layout yields an id that finds no view.
        backButton = findViewById(MResource.getIdByName(context, "id", "mBack"));
        backButton.setOnClickListener(this);
        guideText = findViewById(MResource.getIdByName(context, "id", "compass"));
        guideText.setOnClickListener(this);
        radioGroup = findViewById(MResource.getIdByName(context, "id", "radio"));
        applyRadio = findViewById(MResource.getIdByName(context, "id", "apply"));
        progressRadio = findViewById(MResource.getIdByName(context, "id", "progress"));
        viewPager = findViewById(MResource.getIdByName(context, "id", "mViewPage"));
        applyIndicator = findViewById(MResource.getIdByName(context, "id", "view1"));
        progressIndicator = findViewById(MResource.getIdByName(context, "id", "view2"));


        //设置主题颜色
        if (XZSDKAppService.getIsTypeTheme()) {
            applyRadio.setTextColor(MResource.getColor(context, "vh_color"));
            guideText.setTextColor(MResource.getColor(context, "vh_color"));
            applyIndicator.setBackgroundResource(MResource.getIdByName(context, "drawable", "coupon_shape"));
            progressIndicator.setBackgroundResource(MResource.getIdByName(context, "drawable", "coupon_shape"));
        } else {
            applyRadio.setTextColor(MResource.getColor(context, "xz_color"));
            guideText.setTextColor(MResource.getColor(context, "xz_color"));
            applyIndicator.setBackgroundResource(MResource.getIdByName(context, "drawable", "coupon_shape1"));
            progressIndicator.setBackgroundResource(MResource.getIdByName(context, "drawable", "coupon_shape1"));
        }
        //实例化Fragment
        Fragment applyFragment = new ApplyFragment();
        Fragment progressFragment = new ProgressFragment();
        // The list order fixes the page index: 0 is apply and 1 is progress, which the RadioGroup
        // listener and onPageSelected rely on.
        fragments.add(applyFragment);
        fragments.add(progressFragment);

        viewPager.setCurrentItem(0, true);
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // Both fragments share this one Bundle. It is attached before the pager creates its pages,
        // so each fragment can read gameName when it starts.
        Bundle gameNameBundle = new Bundle();
        gameNameBundle.putString("gameName", gameName);
        applyFragment.setArguments(gameNameBundle);
        progressFragment.setArguments(gameNameBundle);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Assumes the group's child at index position is the button for that page.
                // Checking it fires the RadioGroup listener, which shows the indicator and asks
                // for the page already showing. The previously checked button is unchecked, and
                // its own listener restyles it.
                RadioButton radioButton = (RadioButton) radioGroup.getChildAt(position);
                radioButton.setChecked(true);
                //设置主题颜色
                if (XZSDKAppService.getIsTypeTheme()) {
                    radioButton.setTextColor(MResource.getColor(context, "vh_color"));
                } else {
                    radioButton.setTextColor(MResource.getColor(context, "xz_color"));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Example: tapping progressRadio gives checkedId equal to its id, so the pager moves to
        // page 1 and progressIndicator shows. applyRadio's unchecked listener then hides
        // applyIndicator.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (applyRadio.getId() == checkedId) {
                    viewPager.setCurrentItem(0, true);
                    applyIndicator.setVisibility(View.VISIBLE);
                }

                if (progressRadio.getId() == checkedId) {
                    viewPager.setCurrentItem(1, true);
                    progressIndicator.setVisibility(View.VISIBLE);
                }
            }
        });


    }


    @Override
    public void onClick(View v) {
        // Compares view ids, so each clickable view needs a distinct id in the layout.
        if (v.getId() == backButton.getId()) {
            finish();
        } else if (v.getId() == guideText.getId()) {
            Intent floatWeb = new Intent(context, FloatWebActivity.class);
            floatWeb.putExtra("url", "https://rebate.example/sdkapiv2/Agreement/fanli");
            floatWeb.putExtra("title", "返利指南");
            // NEW_TASK is set on the intent that opens the guide page, which receives the page
            // address and a title as extras.
            floatWeb.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(floatWeb);
        }
    }

}
