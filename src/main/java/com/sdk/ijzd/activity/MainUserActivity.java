/*
 * Shows a user-center panel as a window pinned to the top-left of the screen, with five tabs whose
 * fragments share one container. Choosing a tab by its radio button or its icon calls
 * updateTabStyle to colour it and showFragment to hide every created fragment and then show the
 * chosen one, adding it on first use. Each tab's own listener greys it when it loses its check, so
 * only the selected tab keeps the coloured style. Window width follows orientation both at
 * creation and on configuration changes, and a touch outside the window finishes it.
 */
package com.sdk.ijzd.activity;

import app.net.DisplayUtil;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sdk.ijzd.Base.BaseActivity;
import com.sdk.ijzd.XZSDKAppService;
import com.sdk.ijzd.fragment.AccountFragment;
import com.sdk.ijzd.fragment.CouponFragment;
import com.sdk.ijzd.fragment.GiftFragment;
import com.sdk.ijzd.fragment.MyFragment;
import com.sdk.ijzd.fragment.RebateFragment;
import com.sdk.ijzd.util.MResource;

public class MainUserActivity extends BaseActivity implements View.OnClickListener , RadioGroup.OnCheckedChangeListener {
    private Context context;
    private RadioGroup tabGroup;
    private LinearLayout leftLayout;
    private LinearLayout rightLayout;
    private RadioButton accountTab;
    private RadioButton rebateTab;
    private RadioButton giftTab;
    private RadioButton couponTab;
    private RadioButton myTab;
    /**
     * Kept from onCreate so onConfigurationChanged can resize the same window attributes object.
     */
    private WindowManager.LayoutParams layoutParams;
    private ImageView accountIcon;
    private ImageView rebateIcon;
    private ImageView giftIcon;
    private ImageView couponIcon;
    private ImageView myIcon;
    private FragmentManager fragmentManager;
    private AccountFragment accountFragment;
    private RebateFragment rebateFragment;
    private GiftFragment giftFragment;
    private CouponFragment couponFragment;
    private MyFragment myFragment;
    /**
     * Replaced by a new transaction on every showFragment call; hideAllFragments is handed that
     * same transaction, so hide and show are committed together.
     */
    private FragmentTransaction transaction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is narrower than the screen, so a touch beside the panel counts as outside
        // and closes the activity.
        setFinishOnTouchOutside(true);
        context = this;
        setContentView(MResource.getIdByName(getApplication(), "layout", "activity_user_center1"));
        Configuration configuration = getResources().getConfiguration();
        layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // Landscape takes half the screen width and portrait 95 percent, e.g. 1920 px gives 960
        // and 1080 px gives 1026; height always fills the screen.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.width = (int) (DisplayUtil.getScreenWidth(this) * 0.5);
        } else {
            layoutParams.width = (int) (DisplayUtil.getScreenWidth(this) * 0.95);
        }
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        getWindow().setAttributes(layoutParams);
        initViews();
    }

    public void initViews() {
        leftLayout = findViewById(MResource.getIdByName(context, "id", "rl_left"));
        leftLayout.setOnClickListener(this);
        rightLayout = findViewById(MResource.getIdByName(context, "id", "right"));
        rightLayout.setOnClickListener(this);
        tabGroup = findViewById(MResource.getIdByName(context, "id", "radio"));
        accountTab = findViewById(MResource.getIdByName(context, "id", "account"));
        rebateTab = findViewById(MResource.getIdByName(context, "id", "rebate"));
        giftTab = findViewById(MResource.getIdByName(context, "id", "gift"));
        couponTab = findViewById(MResource.getIdByName(context, "id", "coupon"));
        myTab = findViewById(MResource.getIdByName(context, "id", "my"));
        accountIcon = findViewById(MResource.getIdByName(context, "id", "image_account"));
        rebateIcon = findViewById(MResource.getIdByName(context, "id", "image_rebate"));
        giftIcon = findViewById(MResource.getIdByName(context, "id", "image_gift"));
        couponIcon = findViewById(MResource.getIdByName(context, "id", "image_coupon"));
        myIcon = findViewById(MResource.getIdByName(context, "id", "image_my"));

        accountIcon.setOnClickListener(this);
        rebateIcon.setOnClickListener(this);
        giftIcon.setOnClickListener(this);
        couponIcon.setOnClickListener(this);
        myIcon.setOnClickListener(this);

        tabGroup.setOnCheckedChangeListener(this);

        fragmentManager = getSupportFragmentManager();
        // Tabs restored with saved state are taken back by their tags, so they are hidden and
        // shown as before instead of staying under newly added ones.
        accountFragment = (AccountFragment) fragmentManager.findFragmentByTag("account");
        rebateFragment = (RebateFragment) fragmentManager.findFragmentByTag("rebate");
        giftFragment = (GiftFragment) fragmentManager.findFragmentByTag("gift");
        couponFragment = (CouponFragment) fragmentManager.findFragmentByTag("coupon");
        myFragment = (MyFragment) fragmentManager.findFragmentByTag("my");
        // The account tab starts selected, so it gets the selected look here in whichever style
        // the service reports, matching what updateTabStyle gives the other tabs.
        if (XZSDKAppService.getIsTypeTheme()) {
            applyThemeAccountStyle();
        } else {
            applyTintedAccountStyle();
        }

        selectDefaultTab();
        setTabListeners();
    }

    private void applyThemeAccountStyle() {
        accountTab.setTextColor(MResource.getColor(context, "vh_color"));
        accountIcon.setImageResource(MResource.getIdByName(context, "drawable", "icon_account"));
    }

    private void applyTintedAccountStyle() {
        accountTab.setTextColor(MResource.getColor(context, "xz_color"));
        // DrawableCompat.wrap returns a drawable that accepts setTint on older platforms too; the
        // tinted wrapper, not the raw resource, is put in the icon.
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, MResource.getIdByName(context, "drawable", "icon_account")));
        DrawableCompat.setTint(drawable, MResource.getColor(context, "xz_color"));
        accountIcon.setImageDrawable(drawable);
    }

    private void selectDefaultTab() {
        // If the tab was not already checked, setChecked also reaches onCheckedChanged through the
        // group listener set above, so styling and showFragment(0) run twice; the second call
        // finds accountFragment set and only shows it.
        accountTab.setChecked(true);
        updateTabStyle(accountTab, accountIcon, "icon_account");
        showFragment(0);
    }

    private void setTabListeners() {
        // These listeners act only on unchecking, greying the text and using the icon name with
        // "_no" added; the checked look comes from updateTabStyle, so a new tab needs both parts.
        accountTab.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (!isChecked) {
                    accountTab.setTextColor(Color.parseColor("#aab3bc"));
                    accountIcon.setImageResource(MResource.getIdByName(context, "drawable", "icon_account_no"));
                }
            }
        });
        rebateTab.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (!isChecked) {
                    rebateTab.setTextColor(Color.parseColor("#aab3bc"));
                    rebateIcon.setImageResource(MResource.getIdByName(context, "drawable", "icon_rebate_no"));
                }
            }
        });
        giftTab.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (!isChecked) {
                    giftTab.setTextColor(Color.parseColor("#aab3bc"));
                    giftIcon.setImageResource(MResource.getIdByName(context, "drawable", "icon_gift_no"));
                }
            }
        });
        couponTab.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (!isChecked) {
                    couponTab.setTextColor(Color.parseColor("#aab3bc"));
                    couponIcon.setImageResource(MResource.getIdByName(context, "drawable", "icon_roll_no"));
                }
            }
        });
        myTab.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (!isChecked) {
                    myTab.setTextColor(Color.parseColor("#aab3bc"));
                    myIcon.setImageResource(MResource.getIdByName(context, "drawable", "icon_service_no"));
                }
            }
        });
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked button to fragment index 0 to 4; an id matching no tab, such as -1 when
        // the group is cleared, does nothing.
        if (accountTab.getId() == checkedId) {
            updateTabStyle(accountTab, accountIcon, "icon_account");
            showFragment(0);
        } else if (rebateTab.getId() == checkedId) {
            updateTabStyle(rebateTab, rebateIcon, "icon_rebate");
            showFragment(1);
        } else if (giftTab.getId() == checkedId) {
            updateTabStyle(giftTab, giftIcon, "icon_gift");
            showFragment(2);
        } else if (couponTab.getId() == checkedId) {
            updateTabStyle(couponTab, couponIcon, "icon_roll");
            showFragment(3);
        } else if (myTab.getId() == checkedId) {
            updateTabStyle(myTab, myIcon, "icon_service");
            showFragment(4);
        }
    }

    @Override
    public void onClick(View v) {
        // Not followed by else, so after finish the icon checks still run, but the right area's id
        // matches none of them.
        if (v.getId() == rightLayout.getId()) {
            finish();
        }
        if (v.getId() == accountIcon.getId()) {
            updateTabStyle(accountTab, accountIcon, "icon_account");
            showFragment(0);
            // The tab is checked after styling; if it changes, the group listener repeats the same
            // style and showFragment, and the previously checked tab's listener greys it.
            accountTab.setChecked(true);
        } else if (v.getId() == rebateIcon.getId()) {
            updateTabStyle(rebateTab, rebateIcon, "icon_rebate");
            showFragment(1);
            rebateTab.setChecked(true);
        } else if (v.getId() == giftIcon.getId()) {
            updateTabStyle(giftTab, giftIcon, "icon_gift");
            showFragment(2);
            giftTab.setChecked(true);
        } else if (v.getId() == couponIcon.getId()) {
            updateTabStyle(couponTab, couponIcon, "icon_roll");
            showFragment(3);
            couponTab.setChecked(true);
        } else if (v.getId() == myIcon.getId()) {
            updateTabStyle(myTab, myIcon, "icon_service");
            showFragment(4);
            myTab.setChecked(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Repeats the sizing from onCreate using the new orientation, so switching from portrait
        // to landscape shrinks the panel from 95 to 50 percent of the screen width.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.width = (int) (DisplayUtil.getScreenWidth(context) * 0.5);
        } else {
            layoutParams.width = (int) (DisplayUtil.getScreenWidth(context) * 0.95);
        }
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        getWindow().setAttributes(layoutParams);
    }

    private void showFragment(int index) {
        transaction = fragmentManager.beginTransaction();
        hideAllFragments(transaction);
        switch (index) {
            case 0:
                // A fragment is built only the first time its tab is shown, under the tag
                // initViews looks up, so a restored fragment is reused and not added a second
                // time.
                if (accountFragment == null) {
                    accountFragment = new AccountFragment();
                    transaction.add(MResource.getIdByName(context, "id", "tab_content"), accountFragment, "account");
                } else {
                    transaction.show(accountFragment);
                }
                break;
            case 1:
                if (rebateFragment == null) {
                    rebateFragment = new RebateFragment();
                    transaction.add(MResource.getIdByName(context, "id", "tab_content"), rebateFragment, "rebate");
                } else {
                    transaction.show(rebateFragment);
                }
                break;
            case 2:
                if (giftFragment == null) {
                    giftFragment = new GiftFragment();
                    transaction.add(MResource.getIdByName(context, "id", "tab_content"), giftFragment, "gift");
                } else {
                    transaction.show(giftFragment);
                }
                break;
            case 3:
                if (couponFragment == null) {
                    couponFragment = new CouponFragment();
                    transaction.add(MResource.getIdByName(context, "id", "tab_content"), couponFragment, "coupon");
                } else {
                    transaction.show(couponFragment);
                }
                break;
            case 4:
                if (myFragment == null) {
                    myFragment = new MyFragment();
                    transaction.add(MResource.getIdByName(context, "id", "tab_content"), myFragment, "my");
                } else {
                    transaction.show(myFragment);
                }
                break;
            default:
                // Only indexes 0 to 4 are valid; callers in this class pass only those.
                throw new IllegalStateException("Unexpected value: " + index);
        }
        // Commits even after the state is saved instead of throwing, at the cost that such a late
        // tab switch may not survive a restore.
        transaction.commitAllowingStateLoss();
    }

    private void hideAllFragments(FragmentTransaction transaction) {
        // Tabs not yet opened have null fragments and are skipped; the one about to be shown is
        // hidden too and shown again in the same transaction.
        if (accountFragment != null) {
            transaction.hide(accountFragment);
        }
        if (rebateFragment != null) {
            transaction.hide(rebateFragment);
        }
        if (giftFragment != null) {
            transaction.hide(giftFragment);
        }
        if (couponFragment != null) {
            transaction.hide(couponFragment);
        }
        if (myFragment != null) {
            transaction.hide(myFragment);
        }
    }

    private void updateTabStyle(RadioButton radioButton, ImageView icon, String selectedIconName) {
        // Both styles set the selected text colour and icon; the theme style uses the drawable as
        // it is with vh_color text, and the other tints a wrapped copy with xz_color.
        if (XZSDKAppService.getIsTypeTheme()) {
            // 这是主题的颜色
            radioButton.setTextColor(MResource.getColor(context,"vh_color"));
            icon.setImageResource(MResource.getIdByName(context, "drawable", selectedIconName));
        } else {
            radioButton.setTextColor(MResource.getColor(context, "xz_color")); // 这是主题的颜色
            Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, MResource.getIdByName(context, "drawable", selectedIconName)));
            DrawableCompat.setTint(drawable, MResource.getColor(context, "xz_color")); // 这是主题的颜色
            icon.setImageDrawable(drawable);
        }
    }
}
