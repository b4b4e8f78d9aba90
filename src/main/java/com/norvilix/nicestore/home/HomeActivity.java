/*
 * Hosts the main screen: a ViewPager of three fragments (home, order, mine) driven by a bottom
 * RadioGroup, plus EventBus handlers, intent extras and a clipboard-search dialog. Tab clicks go
 * through onCheckedChanged, which gates tabs on login, moves the pager and reports statistics.
 * Pager changes go through onPageSelected, which checks the matching radio button and so loops
 * back into onCheckedChanged. tabIndexMap, filled in initData, must exist before handleIntent's
 * tab switches or onCheckedChanged run. initFragments relies on viewPager and pagerAdapter from
 * initViews.
 */
package com.norvilix.nicestore.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.analytics.StatisticsBean;
import com.norvilix.nicestore.analytics.StatisticsReporter;
import com.norvilix.nicestore.base.BaseGroupActivity;
import com.norvilix.nicestore.base.EventBusHelper;
import com.norvilix.nicestore.base.HomePopEvent;
import com.norvilix.nicestore.base.HomePopManager;
import com.norvilix.nicestore.base.TabFragmentAdapter;
import com.norvilix.nicestore.base.launcher.LauncherModel;
import com.norvilix.nicestore.bean.DispatchEventInfo;
import com.norvilix.nicestore.bean.PushInfoBean;
import com.norvilix.nicestore.dialog.SearchDialog;
import com.norvilix.nicestore.event.EmptyBean;
import com.norvilix.nicestore.event.PageBean;
import com.norvilix.nicestore.loginregister.PlatformLoginActivity;
import com.norvilix.nicestore.mine.MineFragment;
import com.norvilix.nicestore.inviteuser.InviteUserPresenter;
import com.norvilix.nicestore.module.tab.ClipboardPresenter;
import com.norvilix.nicestore.module.tab.TabContract;
import com.norvilix.nicestore.module.banner.BannerPresenterImpl;
import com.norvilix.nicestore.order.OrderPagerFragment;
import com.norvilix.nicestore.push.PushHelper;
import com.norvilix.nicestore.search.SearchActivity;
import com.norvilix.nicestore.user.UserManager;
import com.norvilix.nicestore.util2.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends BaseGroupActivity implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener, TabContract.ClipboardListener {

    private ViewPager viewPager;
    private TabFragmentAdapter pagerAdapter;
    private RadioGroup tabGroup;
    private View exclusiveButton;
    private SearchDialog clipboardDialog;
    /**
     * Time of the last back press that showed the exit toast; 0 means none yet.
     */
    private long lastBackTime = 0;
    private TabContract.TabPresenter presenter;
    /**
     * Latest clipboard word, read when the dialog's confirm button is pressed.
     */
    private String clipboardText;
    /**
     * 首次注册标识
     */
    private boolean registerFlow = false;
    /**
     * Maps each dock RadioButton id to its pager index.
     */
    private Map<Integer, Integer> tabIndexMap;

    public static void startHome(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing HomeActivity and closes the activities
        // above it, so the intent arrives through onNewIntent rather than a new instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Same as startHome plus one boolean extra, the form handleIntent reads for keys such as
     * KEY_SWITCH_TO_ORDER.
     */
    public static void startHomeWithExtra(Context context, String extraName, boolean extra) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(extraName, extra);
        context.startActivity(intent);
    }

    @Override
    protected String getTrackPageName() {
        return "";
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initViews() {
        // Enables the @Subscribe handlers below; onDestroy unregisters.
        EventBusHelper.register(this);
        resetStatusBar();
        viewPager = findViewById(R.id.contentViewPager);
        pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Pager changes call this activity's onPageSelected, which checks the matching dock
        // button.
        viewPager.addOnPageChangeListener(this);
        tabGroup = findViewById(R.id.dockbarLayout);
        exclusiveButton = findViewById(R.id.btn_home_exclusive);
        tabGroup.setOnCheckedChangeListener(this);
        // Handles the launching intent here; later intents arrive through onNewIntent.
        handleIntent(getIntent());

        StatisticsReporter.switchPage(getTabTitle(0));

        HomePopManager.getInstance().showUpdateDialog(this);
    }

    /**
     * handle intent dispatch event
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                PushInfoBean pushData = (PushInfoBean) bundle.getSerializable("KEY_PUSH_DATA");
                // A push payload is handed to PushHelper before any tab switch is applied.
                if (pushData != null) {
                    PushHelper.onPushClicked(this, pushData);
                }
                if (bundle.getBoolean("KEY_SWITCH_TO_ORDER", false)) {
                    // Checking the order button runs onCheckedChanged, which opens the tab only
                    // for a logged-in user and otherwise starts login.
                    onPageSelected(tabIndexMap.get(R.id.order_dockbar));
                    int index = bundle.getInt("KEY_SWTICH_TO_ORDER_INDEX", -1);
                    // An index of 0 or more also picks a sub-tab in the order fragment at position
                    // 1; the default -1 leaves it unchanged.
                    if (index >= 0) {
                        ((OrderPagerFragment) fragments.get(1)).selectTab(index);
                    }
                }
                if (bundle.getBoolean("KEY_SWITCH_TO_HOME", false)) {
                    onPageSelected(tabIndexMap.get(R.id.home_dockbar));
                }
            }
        }
    }

    @Override
    protected void initData() {
        // Indices match the order in which initFragments adds the fragments.
        tabIndexMap = new HashMap<>();
        tabIndexMap.put(R.id.home_dockbar, 0);
        tabIndexMap.put(R.id.order_dockbar, 1);
        tabIndexMap.put(R.id.mine_dockbar, 2);
        // This activity is passed twice; as ClipboardListener it implements showClipboardSearch.
        presenter = new ClipboardPresenter(this, this);
    }

    @Override
    protected void initFragments() {
        HomeFragment homeFragment = new HomeFragment();
        homeFragment.setSkipAutoVisible(true);
        // presenters bind themselves to the fragment
        new CategoryPresenter(homeFragment);
        new BannerPresenterImpl(homeFragment);
        fragments.add(homeFragment);

        OrderPagerFragment orderFragment = new OrderPagerFragment();
        orderFragment.setSkipAutoVisible(true);
        fragments.add(orderFragment);

        MineFragment mineFragment = new MineFragment();
        mineFragment.setSkipAutoVisible(true);
        new InviteUserPresenter(mineFragment);
        fragments.add(mineFragment);
        // The offscreen limit equals the fragment count (3), so switching tabs never tears down a
        // neighbouring page.
        viewPager.setOffscreenPageLimit(fragments.size());
        pagerAdapter.setFragments(fragments);
        // Checks the home button, so the first tab is opened through the same path as a click.
        onPageSelected(tabIndexMap.get(R.id.home_dockbar));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PageBean pageBean) {
        // Only logged-out users are moved back to the home tab.
        if (!UserManager.getInstance().isLogin()) {
            onPageSelected(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomePopEvent homePopEvent) {
        HomePopManager.getInstance().showUpdateDialog(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmptyBean emptyBean) {
        // Stores the inverse of the user's new-user flag; needs user info and its data already
        // loaded.
        boolean isNew = UserManager.getInstance().getUserInfo().getData().isNewUser();
        LauncherModel.getInstance().getCache().putBoolean("KEY_EXCLUSIVE_BROUGHT", !isNew);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Presenter stays null until initData runs; each resume sends it a type-1 event.
        if (presenter != null) {
            DispatchEventInfo dispatchEventInfo = new DispatchEventInfo();
            dispatchEventInfo.setType(1);
            presenter.dispatchEvent(dispatchEventInfo);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the reported page name while the screen is paused.
        StatisticsReporter.switchPage("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);

        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        // Two presses within 1000 ms exit. A first press, or one more than a second after the
        // last, only records the time and shows the toast.
        if (System.currentTimeMillis() - lastBackTime > 1000) {
            lastBackTime = System.currentTimeMillis();
            ToastUtils.showToast("再按一次退出");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_home_exclusive:
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        int index = tabIndexMap.get(id);
        if (index < pagerAdapter.getCount()) {
            // With 3 pages, count - 2 is 1, so only home (index 0) opens without login; order and
            // mine need a logged-in user.
            if (UserManager.getInstance().isLogin() || index < pagerAdapter.getCount() - 2) {
                viewPager.setCurrentItem(index, false);

                StatisticsBean event = new StatisticsBean("main_tab_click");
                // The tab is reported one-based: index 1 is sent as "2".
                event.tab = "" + (index + 1);
                StatisticsReporter.report(event);
                StatisticsReporter.switchPage(getTabTitle(index));

                if (index == 1) {
                    StatisticsBean taskPageEvent = new StatisticsBean("taskpage_show");
                    // registerFlow makes the next order-tab visit report REGISTER once; later
                    // visits report TAB.
                    if (registerFlow) {
                        registerFlow = false;
                        taskPageEvent.entrance = "REGISTER";
                    } else {
                        taskPageEvent.entrance = "TAB";
                    }
                    StatisticsReporter.report(taskPageEvent);

                }
            } else {
                ((RadioButton) tabGroup.getChildAt(viewPager.getCurrentItem())).setChecked(true);
                // When not logged in, the button of the page still shown is re-checked to undo the
                // click, and then the login screen opens.
                PlatformLoginActivity.start(this);
            }
        }
    }

    @Override
    public void setPresenter(TabContract.TabPresenter presenter) {
    }

    @Override
    public void onLoadComplete() {

    }

    @Override
    public void onLoadError() {

    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Positions beyond the dock buttons only reach the base class handler.
        if (position < tabGroup.getChildCount()) {
            RadioButton button = (RadioButton) tabGroup.getChildAt(position);
            button.setChecked(true);
        }


    }

    @Override
    public void showClipboardSearch(String word) {
        clipboardText = word;

        // The dialog and its cancel listener are built once and reused.
        if (clipboardDialog == null) {
            clipboardDialog = new SearchDialog(this);
            clipboardDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clipboardDialog.dismiss();
                }
            });

        }
        clipboardDialog.setSearchText(word);
        // The confirm listener reads the clipboardText field, so a search always uses the latest
        // word.
        clipboardDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clipboardDialog.dismiss();
                StatisticsReporter.reportWithEntrance("clipboard_search", "");
                SearchActivity.start(HomeActivity.this, clipboardText, 2, "cb");
            }
        });
        // Avoids a second show on an open dialog; its text is still updated above.
        if (!clipboardDialog.isShowing()) {
            clipboardDialog.show();
        }
    }


    /**
     * Names the pages of tabIndexMap: home 0, order 1, mine 2. Other positions return an empty
     * name.
     */
    private String getTabTitle(int position) {
        String pageName = "";
        if (position == 0) {
            pageName = "购物界面";
        } else if (position == 1) {
            pageName = "订单界面";
        } else if (position == 2) {
            pageName = "我的界面";
        }

        return pageName;
    }
}
