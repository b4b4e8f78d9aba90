/*
 * Hosts the order tabs: one OrderListFragment for all orders, then four OrderStatusListFragment
 * pages. Each page is built with an OrderListPresenter, a TaoBaoAuthPresenter and a
 * MerchandiseDetailPresenter that receive it, and all five go to the pager adapter with five
 * titles. Tab changes after the first are reported as statistics events.
 */
package com.norvilix.nicestore.order;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.alibc.TaoBaoAuthPresenter;
import com.norvilix.nicestore.analytics.StatisticsBean;
import com.norvilix.nicestore.analytics.StatisticsReporter;
import com.norvilix.nicestore.base.BaseGroupFragment;
import com.norvilix.nicestore.base.TabFragmentAdapter;
import com.norvilix.nicestore.merchandisedetail.MerchandiseDetailPresenter;
import com.norvilix.nicestore.webview.NiceStoreWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户订单分栏
 */
public class OrderPagerFragment extends BaseGroupFragment {
  private ViewPager viewPager;
  private TabFragmentAdapter pagerAdapter;
  private TabLayout tabLayout;

  private List<String> tabTitles;

  private View faqButton;
  private boolean firstLoad = true;


  @Override
  protected void initViews() {
    tabLayout = rootView.findViewById(R.id.tabLayout);
    pagerAdapter = new TabFragmentAdapter(getChildFragmentManager());
    viewPager = rootView.findViewById(R.id.orderViewPager);
    // With five pages, a limit of 4 keeps every page alive, so switching tabs does not recreate
    // the fragments.
    viewPager.setOffscreenPageLimit(4);
    viewPager.addOnPageChangeListener(this);
    viewPager.setAdapter(pagerAdapter);
    tabLayout.setupWithViewPager(viewPager);

    faqButton = rootView.findViewById(R.id.btn_order_faq);
    faqButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        NiceStoreWebView.start(getActivity(), "https://h5.shop.example/orderFAQ");
      }
    });
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_group_order;
  }

  @Override
  protected String getPageName() {
    return "";
  }

  @Override
  protected void initData() {
  }

  public void selectTab(int position) {
    // Positions past the last page are ignored, and the jump is not animated.
    if (pagerAdapter.getCount() > position) {
      viewPager.setCurrentItem(position, false);
    }
  }

  @Override
  protected void onAfterInit() {
    super.onAfterInit();

    OrderListFragment fragment = new OrderListFragment();
    new OrderListPresenter(fragment);
    new TaoBaoAuthPresenter(fragment);
    new MerchandiseDetailPresenter(fragment);
    fragment.setSkipAutoVisible(true);
    childFragments.add(fragment);
    // 其它标签
    for (int tabPosition = 0; tabPosition < 4; tabPosition++) {
      OrderStatusListFragment statusFragment = new OrderStatusListFragment();
      new OrderListPresenter(statusFragment);
      new TaoBaoAuthPresenter(statusFragment);
      new MerchandiseDetailPresenter(statusFragment);
      statusFragment.setSkipAutoVisible(true);
      // Maps loop positions 0 to 3 to order types 11, 17, 18 and 22; for example tabPosition 2
      // gives 18. Loop position 0 is the second pager page, because the all-orders fragment comes
      // first.
      statusFragment.setOrderType(tabPosition == 0 ? 11 : (tabPosition == 1 ? 17 : (tabPosition == 2 ? 18 : 22)));
      childFragments.add(statusFragment);
    }
    // 标签标题
    int tabCount = childFragments.size();
    tabTitles = new ArrayList<>(tabCount);
    // Titles are added in the same order as childFragments, so each title index matches its page
    // index.
    tabTitles.add("全部");
    tabTitles.add("待付款");
    tabTitles.add("待发货");
    tabTitles.add("待收货");
    tabTitles.add("已完成");
    // 更新Tab
    pagerAdapter.setFragmentsAndTitles(childFragments, tabTitles);
    // As the first call after creation, this only clears firstLoad, so the initial tab sends no
    // click event.
    onPageSelected(0);
  }

  @Override
  public void onPageSelected(int position) {
    // Later calls report a click only when the position differs from currentIndex; example: moving
    // to position 2 reports tab "3".
    if (firstLoad) {
      // Init过程中的第一次回调
      firstLoad = false;
    } else {
      // Returning here also skips super.onPageSelected.
      if (tabTitles == null) {
        // Tab还没有初始化
        return;
      }
      // 屏蔽重复的Tab点击
      if (position != currentIndex) {
        // 点击事件
        StatisticsBean bean = new StatisticsBean("order_tab_click");
        bean.tab = (position + 1) + ""; // 从1开始
        StatisticsReporter.report(bean);
      }
    }
    super.onPageSelected(position);
  }
}
