/*
 * Hosts a two-page ViewPager of coupon screens, CouponListFragment at page 0 and MyCouponFragment
 * at page 1, with a pair of radio buttons as tabs. onCreateView must call initViews before
 * bindListeners, because the listeners use the views that initViews looks up. Swiping a page
 * checks the radio button at the same index. Checking a button moves the pager, recolours both
 * labels and toggles the two indicator bars. XZSDKAppService's theme flag chooses between the "vh"
 * and "xz" colours and shapes, and a help icon opens a web page about coupons.
 */
package com.sdk.ijzd.fragment;

import app.ui.adapter.FragmentTabAdapter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sdk.ijzd.Base.BaseFragment;
import com.sdk.ijzd.XZSDKAppService;
import com.sdk.ijzd.floatwindow.FloatWebActivity;
import com.sdk.ijzd.util.MResource;

import java.util.ArrayList;
import java.util.List;

public class CouponFragment extends BaseFragment implements View.OnClickListener {

    public View rootView;
    public RadioGroup radioGroup;
    public View accountIndicator;
    public RadioButton accountButton;
    public RadioButton rebateButton;
    public View rebateIndicator;
    public ImageView helpButton;

    public ViewPager viewPager;

    /**
     * Cleared in initViews so a recreated view does not add the pages a second time; the list
     * order sets the page indices 0 and 1 that the tabs rely on.
     */
    public List<Fragment> fragments = new ArrayList<>();

    @Override
    public void initView() {

    }

    /**
     * Sets only the indicator shapes and the rebate label colour; the account label gets its
     * colour when that button is checked.
     */
    public final void applyVhTheme() {
        accountIndicator.setBackgroundResource(MResource.getIdByName(context, "drawable", "coupon_shape"));
        rebateIndicator.setBackgroundResource(MResource.getIdByName(context, "drawable", "coupon_shape"));
        rebateButton.setTextColor(MResource.getColor(context, "vh_color"));
    }

    public final void applyXzTheme() {
        accountIndicator.setBackgroundResource(MResource.getIdByName(context, "drawable", "coupon_shape1"));
        rebateIndicator.setBackgroundResource(MResource.getIdByName(context, "drawable", "coupon_shape1"));
        rebateButton.setTextColor(MResource.getColor(context, "xz_color"));
    }

    public final void bindListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Uses the page index as the child index in the radio group, so the buttons must
                // be its first children in page order; getChildAt returns null for an index out of
                // range, which the check skips.
                RadioButton radioButton = (RadioButton) radioGroup.getChildAt(position);
                if (radioButton != null) {
                    radioButton.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Each handler reacts only when its own button becomes checked and restyles both tabs
        // there. For example, checking the rebate button selects page 1, gives rebate the theme
        // colour, turns account to #ff222328 and shows only the rebate indicator.
        accountButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    viewPager.setCurrentItem(0, true);
                    if (XZSDKAppService.getIsTypeTheme())
                        accountButton.setTextColor(MResource.getColor(context, "vh_color"));
                    else
                        accountButton.setTextColor(MResource.getColor(context, "xz_color"));
                    accountIndicator.setVisibility(View.VISIBLE);
                    rebateIndicator.setVisibility(View.INVISIBLE);
                    rebateButton.setTextColor(Color.parseColor("#ff222328"));
                }
            }
        });
        rebateButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    viewPager.setCurrentItem(1, true);
                    if (XZSDKAppService.getIsTypeTheme())
                        rebateButton.setTextColor(MResource.getColor(context, "vh_color"));
                    else rebateButton.setTextColor(MResource.getColor(context, "xz_color"));

                    accountIndicator.setVisibility(View.INVISIBLE);
                    rebateIndicator.setVisibility(View.VISIBLE);
                    accountButton.setTextColor(Color.parseColor("#ff222328"));
                }
            }
        });
    }

    public final void initViews() {
        radioGroup = (RadioGroup) rootView.findViewById(MResource.getIdByName(context, "id", "radio"));
        accountButton = (RadioButton) rootView.findViewById(MResource.getIdByName(context, "id", "account"));
        rebateButton = (RadioButton) rootView.findViewById(MResource.getIdByName(context, "id", "rebate"));
        accountIndicator = rootView.findViewById(MResource.getIdByName(context, "id", "view1"));
        rebateIndicator = rootView.findViewById(MResource.getIdByName(context, "id", "view2"));
        helpButton= (ImageView) rootView.findViewById(MResource.getIdByName(context, "id", "sdk_discount_matter"));

        helpButton.setOnClickListener(this);


        // The theme is read once here, when the view is built.
        if (XZSDKAppService.getIsTypeTheme())
            applyVhTheme();
        else
            applyXzTheme();


        //初始化VP
        viewPager = (ViewPager) rootView.findViewById(MResource.getIdByName(context, "id", "mViewPage"));
        fragments.clear();
        fragments.add(CouponListFragment.newInstance());
        fragments.add(MyCouponFragment.newInstance());
        FragmentTabAdapter fragmentTabAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(fragmentTabAdapter);
        // This runs before bindListeners, so selecting page 1 here neither fires the page listener
        // nor checks the rebate button; the rebate bar is shown directly instead.
        rebateIndicator.setVisibility(View.VISIBLE);
        viewPager.setCurrentItem(1, true);
    }

    @Override
    public void onClick(View view) {
        // Compares ids because this fragment is the click listener only for the help icon.
        if(view.getId()==helpButton.getId()){
            //抵扣券帮助
            Intent intent = new Intent(getContext(), FloatWebActivity.class);
            intent.putExtra("url", "https://portal.example/sdkapiv2/agreement/deduction_gz");
            intent.putExtra("title", "抵扣券常见问题");
            // NEW_TASK lets the activity be started from a context that may not be an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigns context as a side effect, before initViews and the theme methods use it.
        rootView = inflater.inflate(MResource.getIdByName(context = getContext(), "layout", "coupon_fragment"), null);
        initViews();
        bindListeners();
        return rootView;
    }
}
