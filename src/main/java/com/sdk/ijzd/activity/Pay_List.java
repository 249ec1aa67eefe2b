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

/**
 * Two-tab screen. Tab 0 is the payment list for the passed amount and tab 1 is the coupon list;
 * the pager and the radio group are kept in sync in both directions.
 */
public class Pay_List extends BaseActivity {

	public List<Fragment> fragments = new ArrayList<Fragment>();

 	public RadioButton accountRadio,rebateRadio;
 	public View accountLine,rebateLine;

	public String money ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(this, "layout",
				"activity_pay_list"));
		Bundle extra = getIntent().getExtras();
		if (extra != null) {
			// money stays null when no extras are passed and is forwarded to PayListFragment
			// unchanged.
			money = extra.getString("money");
		}
		// initViews must run after money is read, because the first fragment is created with it.
		initViews();
		setListeners();
		initData();
	}
	
	public final void initViews() {
		
		final RadioGroup radioGroup = (RadioGroup) findViewById(MResource.getIdByName(this, "id", "radio"));
		accountRadio = (RadioButton) findViewById(MResource.getIdByName(this, "id", "account"));
		rebateRadio = (RadioButton) findViewById(MResource.getIdByName(this, "id", "rebate"));
		accountLine = findViewById(MResource.getIdByName(this, "id", "view1"));
		rebateLine = findViewById(MResource.getIdByName(this, "id", "view2"));

		// 根据type设置主题
		if (XZSDKAppService.getIsTypeTheme()) {
			accountRadio.setTextColor(MResource.getColor(this, "vh_color"));
			accountLine.setBackgroundResource(MResource.getIdByName(this, "drawable", "coupon_shape"));
			rebateLine.setBackgroundResource(MResource.getIdByName(this, "drawable", "coupon_shape"));
		} else {
			accountRadio.setTextColor(MResource.getColor(this, "xz_color"));
			accountLine.setBackgroundResource(MResource.getIdByName(this, "drawable", "coupon_shape1"));
			rebateLine.setBackgroundResource(MResource.getIdByName(this, "drawable", "coupon_shape1"));
		}

		
		
		
		final ViewPager pager = (ViewPager) findViewById(MResource.getIdByName(this, "id", "mViewPage"));
		// Fragment order must match the radio children order; onPageSelected maps page index to
		// radio child by position.
		fragments.add(PayListFragment.newInstance(money));
		fragments.add(CouponListFragment.newInstance());
		// This call comes before the adapter is set, so it has no effect; the pager starts at item
		// 0 anyway.
		pager.setCurrentItem(0, true);
		pager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), fragments));
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Assumes the radio group's children are exactly the radio buttons, in page order;
				// any other child view would break the cast.
				RadioButton rb = (RadioButton) radioGroup.getChildAt(arg0);

				if (XZSDKAppService.getIsTypeTheme()) {
					rb.setTextColor(MResource.getColor(Pay_List.this,"vh_color"));
				} else {
					rb.setTextColor(MResource.getColor(Pay_List.this,"xz_color"));
				}
				// Checking the radio triggers onCheckedChanged, which sets the pager to the page
				// already shown, so there is no loop.
				rb.setChecked(true);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// Selecting a radio moves the pager and shows that tab's underline; the underline of the
		// deselected tab is hidden by its own listener below.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (accountRadio.getId() == checkedId) {
					pager.setCurrentItem(0, true);
					accountLine.setVisibility(View.VISIBLE);
				}
				if (rebateRadio.getId() == checkedId) {
					pager.setCurrentItem(1, true);
					rebateLine.setVisibility(View.VISIBLE);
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
		 // On uncheck, the tab is reset to the dark default text and its underline is hidden. The
		 // highlight color is restored in onPageSelected.
		 accountRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
             @Override
             public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                 if(!isChecked){
                	 accountRadio.setTextColor(Color.parseColor("#ff222328"));
                	 accountLine.setVisibility(View.INVISIBLE);
                 }
             }
         });
         rebateRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
             @Override
             public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                 if(!isChecked){
                	 rebateRadio.setTextColor(Color.parseColor("#ff222328"));
                	 rebateLine.setVisibility(View.INVISIBLE);
                 }
             }
         });
	}

	/**
	 * Empty: all setup happens in initViews.
	 */
	public final void initData() {
		
	}
}
