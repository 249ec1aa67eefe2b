/*
 * Shows two pages in a ViewPager, a payment list built from the optional "money" extra and a
 * coupon list, under a two-button RadioGroup kept in step with the pager in both directions.
 * Swiping to a page checks its radio button and themes its text. Checking a button moves the pager
 * and shows that button's underline, while unchecking resets the text to dark grey and hides the
 * underline. The extra is read before initViews, because the first fragment takes money when it is
 * created.
 */
package com.sdk.ijzd.activity;

import app.ui.adapter.FragmentTabAdapter;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sdk.ijzd.Base.BaseActivity;
import com.sdk.ijzd.XZSDKAppService;
import com.sdk.ijzd.fragment.CouponListFragment;
import com.sdk.ijzd.fragment.PayListFragment;
import com.sdk.ijzd.util.MResource;

import java.util.ArrayList;
import java.util.List;

public class Pay_List extends BaseActivity {

	/**
	 * Page order here fixes the mapping both listeners use: index 0 is the payment list, index 1
	 * the coupon list.
	 */
	public List<Fragment> fragments = new ArrayList<Fragment>();

 	public RadioButton usableRadio,claimRadio;
 	public View usableLine,claimLine;

	/**
	 * Amount passed in as the "money" extra; stays null when the intent has no extras and is
	 * handed to PayListFragment as is.
	 */
	public String money ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(this, "layout",
				"activity_pay_list"));
		Bundle extra = getIntent().getExtras();
		if (extra != null) {
			money = extra.getString("money");
		}
		initViews();
		setListeners();
		initData();
	}
	
	public final void initViews() {
		
		final RadioGroup radioGroup = (RadioGroup) findViewById(MResource.getIdByName(this, "id", "radio"));
		usableRadio = (RadioButton) findViewById(MResource.getIdByName(this, "id", "account"));
		claimRadio = (RadioButton) findViewById(MResource.getIdByName(this, "id", "rebate"));
		usableLine = findViewById(MResource.getIdByName(this, "id", "view1"));
		claimLine = findViewById(MResource.getIdByName(this, "id", "view2"));

		// 根据type设置主题
		if (XZSDKAppService.getIsTypeTheme()) {
			usableRadio.setTextColor(MResource.getColor(this, "vh_color"));
			usableLine.setBackgroundResource(MResource.getIdByName(this, "drawable", "coupon_shape"));
			claimLine.setBackgroundResource(MResource.getIdByName(this, "drawable", "coupon_shape"));
		} else {
			usableRadio.setTextColor(MResource.getColor(this, "xz_color"));
			usableLine.setBackgroundResource(MResource.getIdByName(this, "drawable", "coupon_shape1"));
			claimLine.setBackgroundResource(MResource.getIdByName(this, "drawable", "coupon_shape1"));
		}

		
		
		
		final ViewPager pager = (ViewPager) findViewById(MResource.getIdByName(this, "id", "mViewPage"));
		fragments.add(PayListFragment.newInstance(money));
		fragments.add(CouponListFragment.newInstance());
		pager.setCurrentItem(0, true);
		pager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), fragments));
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Relies on the RadioGroup's child at each page index being the matching
				// RadioButton. setChecked fires the group listener, which moves the pager to the
				// page it already shows and makes that underline visible.
				RadioButton radioButton = (RadioButton) radioGroup.getChildAt(position);

				if (XZSDKAppService.getIsTypeTheme()) {
					radioButton.setTextColor(MResource.getColor(Pay_List.this,"vh_color"));
				} else {
					radioButton.setTextColor(MResource.getColor(Pay_List.this,"xz_color"));
				}
				radioButton.setChecked(true);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Two independent checks, one per button id; any other id changes nothing.
				if (usableRadio.getId() == checkedId) {
					pager.setCurrentItem(0, true);
					usableLine.setVisibility(View.VISIBLE);
				}
				if (claimRadio.getId() == checkedId) {
					pager.setCurrentItem(1, true);
					claimLine.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	

	 
	public final void setListeners() {
		findViewById(MResource.getIdByName(this, "id", "back")).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		 // Only the unchecked case is handled here; the checked text color comes from
		 // onPageSelected and the visible underline from the group listener.
		 usableRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
             @Override
             public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                 if(!isChecked){
                	 usableRadio.setTextColor(Color.parseColor("#ff222328"));
                	 usableLine.setVisibility(View.INVISIBLE);
                 }
             }
         });
         claimRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
             @Override
             public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                 if(!isChecked){
                	 claimRadio.setTextColor(Color.parseColor("#ff222328"));
                	 claimLine.setVisibility(View.INVISIBLE);
                 }
             }
         });
	}

	public final void initData() {
		
	}
}
