/*
 * Runs the income list screen. A day picker and a type filter panel each edit one IncomeQuery and
 * hand it to the presenter, which reloads from the first page. Scrolling to the end asks for the
 * next page instead. Results come back through showIncomeList, and onLoadError stops the loading
 * spinner and both list indicators. The query is created in initData, so the date and filter
 * listeners rely on initData having run before they fire.
 */
package com.norvilix.nicestore.income;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.DatePickerDialog;
import android.graphics.drawable.Drawable;
import android.text.format.DateUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norvilix.nicestore.R;
import com.norvilix.nicestore.base.BaseFragment;
import com.norvilix.nicestore.bean.IncomeInfo;
import com.norvilix.nicestore.util2.AnimationUtils;

import java.util.Calendar;
import java.util.List;

public class IncomeFragment extends BaseFragment implements View.OnClickListener, XRecyclerView.LoadingListener, IncomeContract.IncomeListView {
    private IncomeContract.IncomePresenter presenter;

    private ImageView calendarIcon;
    private TextView filterText;

    private XRecyclerView incomeRecycler;
    private IncomeAdapter adapter;
    private View filterLayout;

    private IncomeQuery query;
    private View allButton, tradeButton, fansButton, returnButton;
    private View allIcon, tradeIcon, fansIcon, returnIcon;
    private TextView allText, tradeText, fansText, returnText;
    private TextView emptyView;

    /**
     * Holds midnight of the current day when it is created. The date picker overwrites only year,
     * month and day, so the time fields stay at zero.
     */
    private Calendar calendar;
    private DatePickerDialog datePicker;
    /**
     * Tracks whether the filter panel is shown, so the filter button can toggle it open and
     * closed.
     */
    private boolean filterOpen = false;

    @Override
    protected void initViews() {
        filterText = rootView.findViewById(R.id.filterBtn);
        filterText.setOnClickListener(this);
        calendarIcon = rootView.findViewById(R.id.calendarChoose);
        calendarIcon.setOnClickListener(this);
        incomeRecycler = rootView.findViewById(R.id.incomeList);
        incomeRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // This fragment receives both refresh and load-more events from the list.
        incomeRecycler.setLoadingListener(this);
        adapter = new IncomeAdapter(getContext());
        filterLayout = rootView.findViewById(R.id.ly_income_filter);
        incomeRecycler.setAdapter(adapter);
        emptyView = rootView.findViewById(R.id.tv_no_income);

        allButton = rootView.findViewById(R.id.btn_income_all);
        tradeButton = rootView.findViewById(R.id.btn_income_trade);
        fansButton = rootView.findViewById(R.id.btn_income_fans);
        returnButton = rootView.findViewById(R.id.btn_income_return);
        allButton.setOnClickListener(this);
        tradeButton.setOnClickListener(this);
        fansButton.setOnClickListener(this);
        returnButton.setOnClickListener(this);

        allText = rootView.findViewById(R.id.tv_income_all);
        tradeText = rootView.findViewById(R.id.tv_income_trade);
        fansText = rootView.findViewById(R.id.tv_income_fans);
        returnText = rootView.findViewById(R.id.tv_income_return);

        allIcon = rootView.findViewById(R.id.iv_income_all);
        tradeIcon = rootView.findViewById(R.id.iv_income_trade);
        fansIcon = rootView.findViewById(R.id.iv_income_fans);
        returnIcon = rootView.findViewById(R.id.iv_income_return);

        // The calendar must be set before the dialog is built, because the dialog opens on the
        // calendar's year, month and day.
        resetCalendarToDayStart();
        datePicker = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // The picker's month is zero-based, as Calendar.set expects, so it is passed
                // through unchanged.
                calendar.set(year, month, day);
                query.startTime = calendar.getTimeInMillis();
                //日历已置为当天0时0分0秒，所以增加一天作为区间
                query.endTime = query.startTime + DateUtils.DAY_IN_MILLIS;
                // Loading a chosen day keeps the current type filter and restarts at the first
                // page, because the model resets the page number.
                presenter.loadIncome(query);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Uses a fresh Calendar in the default time zone, then clears the time fields so the instant
     * is the start of today.
     */
    private void resetCalendarToDayStart() {
        calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    @Override
    protected void initData() {
        // A new query has no time range and type 3, which the all button also selects, so the
        // first load asks for every type.
        query = new IncomeQuery();
        // Without a presenter nothing is loaded. IncomeActivity binds one before it adds the
        // fragment.
        if (presenter != null) {
            showProgress();
            presenter.loadIncome(query);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_income;
    }

    @Override
    public void setPresenter(IncomeContract.IncomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showIncomeList(List<IncomeInfo> incomeItems) {
        // A null list changes nothing, neither the rows nor the empty message. An empty list
        // clears the rows and shows the empty message.
        if (incomeItems != null && adapter != null) {
            adapter.setIncomeList(incomeItems);
        }
        if (incomeItems != null) {
            if (incomeItems.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    public void showProgress() {
        showLoading();
    }

    @Override
    public void onLoadComplete() {
        hideLoading();
    }

    /**
     * The presenter also calls this after each response, successful or not, so it ends every load.
     */
    @Override
    public void onLoadError() {
        hideLoading();
        incomeRecycler.refreshComplete();
        incomeRecycler.loadMoreComplete();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.calendarChoose:
                datePicker.show();
                break;
            case R.id.filterBtn:
                // Opening fades the panel in over 200 ms and gives the filter label the highlight
                // colour with an up arrow. A second click closes the panel through hideFilter.
                if (!filterOpen) {
                    filterOpen = true;
                    filterLayout.setVisibility(View.VISIBLE);
                    AnimationUtils.fadeIn(filterLayout, 200L, 0L, null);
                    Drawable drawable = getResources().getDrawable(R.mipmap.ic_arrow_up_org);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    filterText.setTextColor(getResources().getColor(R.color.colorText_F96928));
                    filterText.setCompoundDrawables(null, null, drawable, null);
                } else {
                    hideFilter();
                }
                break;
            // Each type button stores its code in the query. Then refreshTypeSelection updates the
            // highlight and reloads, and the panel is closed.
            case R.id.btn_income_all:
                query.transationType = "3";
                refreshTypeSelection();
                hideFilter();
                break;
            case R.id.btn_income_trade:
                query.transationType = "0";
                refreshTypeSelection();
                hideFilter();
                break;
            case R.id.btn_income_fans:
                query.transationType = "1";
                refreshTypeSelection();
                hideFilter();
                break;
            case R.id.btn_income_return:
                query.transationType = "2";
                refreshTypeSelection();
                hideFilter();
                break;
            default:
                break;
        }
    }

    /**
     * Resets all four options to the normal colour with their check icons hidden. It then
     * highlights the one that matches query.transationType and copies its label onto the filter
     * button. An unknown code leaves all four plain and the label unchanged. It ends by reloading
     * the first page with the query.
     */
    public void refreshTypeSelection() {
        allText.setTextColor(getResources().getColor(R.color.colorText));
        allIcon.setVisibility(View.GONE);

        tradeText.setTextColor(getResources().getColor(R.color.colorText));
        tradeIcon.setVisibility(View.GONE);

        fansText.setTextColor(getResources().getColor(R.color.colorText));
        fansIcon.setVisibility(View.GONE);

        returnText.setTextColor(getResources().getColor(R.color.colorText));
        returnIcon.setVisibility(View.GONE);

        if (query.transationType.equals("3")) {
            allText.setTextColor(getResources().getColor(R.color.colorText_F96928));
            allIcon.setVisibility(View.VISIBLE);
            filterText.setText(R.string.income_all);
        } else if (query.transationType.equals("0")) {
            tradeText.setTextColor(getResources().getColor(R.color.colorText_F96928));
            tradeIcon.setVisibility(View.VISIBLE);
            filterText.setText(R.string.income_trade);
        } else if (query.transationType.equals("1")) {
            fansText.setTextColor(getResources().getColor(R.color.colorText_F96928));
            fansIcon.setVisibility(View.VISIBLE);
            filterText.setText(R.string.income_fans);
        } else if (query.transationType.equals("2")) {
            returnText.setTextColor(getResources().getColor(R.color.colorText_F96928));
            returnIcon.setVisibility(View.VISIBLE);
            filterText.setText(R.string.income_return);
        }

        presenter.loadIncome(query);
    }

    /**
     * The panel stays visible while it fades out over 200 ms and is set to GONE only when the
     * animation ends. filterOpen is cleared at once.
     */
    private void hideFilter() {
        Drawable drawable = getResources().getDrawable(R.mipmap.ic_arrow_down_black);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        filterText.setTextColor(getResources().getColor(R.color.colorText));
        filterText.setCompoundDrawables(null, null, drawable, null);
        filterOpen = false;
        AnimationUtils.fadeOut(filterLayout, 200L, 0L, 0, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                filterLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected String getPageName() {
        return "";
    }

    /**
     * A refresh reloads page one and keeps the current date and type filters.
     */
    @Override
    public void onRefresh() {
        if (presenter != null) {
            presenter.loadIncome(query);
        }
    }

    /**
     * Loads the following page, which the presenter appends to the rows already shown.
     */
    @Override
    public void onLoadMore() {
        if (presenter != null) {
            presenter.loadMore();
        }
    }
}
