/*
 * Drives a product search screen: it shows saved search history and hot terms from the server,
 * runs keyword or category searches, and lists the results with sorting, pull-to-refresh and
 * paging. Callers set keyword, initial list, searchType and categoryId before the views are built,
 * and initData then shows the list and starts a search. Searches go to one of two presenters by
 * searchType: type 1 goes to the SearchContract presenter set through attachView, and any other
 * value goes to the MerchandiseSearchContract presenter set through setPresenter. Results from
 * both reach showMerchandise, and each load ends in onLoadComplete, which stops the list's refresh
 * and load-more states. The sort buttons change sortOrder and search again through onRefresh.
 */
package com.norvilix.nicestore.search;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norvilix.nicestore.R;
import com.norvilix.nicestore.analytics.StatisticsBean;
import com.norvilix.nicestore.analytics.StatisticsReporter;
import com.norvilix.nicestore.autarkymerchandise.AutarkyMerchandiseDetailActivity;
import com.norvilix.nicestore.base.BaseFragment;
import com.norvilix.nicestore.base.launcher.LauncherModel;
import com.norvilix.nicestore.base.launcher.PreferenceCache;
import com.norvilix.nicestore.bean.MerchandiseInfo;
import com.norvilix.nicestore.bean.SearchInfoBean;
import com.norvilix.nicestore.bean.SearchResultInfo;
import com.norvilix.nicestore.callback.ApiClient;
import com.norvilix.nicestore.callback.ResponseCallback;
import com.norvilix.nicestore.listener.MerchandiseCallback;
import com.norvilix.nicestore.merchandisedetail.MerchandiseDetailActivity;
import com.norvilix.nicestore.merchandisesearch.MerchandiseAdapter;
import com.norvilix.nicestore.merchandisesearch.MerchandiseSearchContract;
import com.norvilix.nicestore.push.PushHelper;
import com.norvilix.nicestore.util2.KeyboardUtils;
import com.norvilix.nicestore.view.tagview.TagItem;
import com.norvilix.nicestore.view.tagview.TagListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 搜索页
 */
public class SearchFragment extends BaseFragment implements View.OnClickListener,
        TextView.OnEditorActionListener, XRecyclerView.LoadingListener, MerchandiseCallback,
        MerchandiseSearchContract.MerchandiseListView, ResponseCallback<SearchInfoBean>, SearchContract.SearchView {

    /**
     * Result list; this fragment is its LoadingListener, so pulling down calls onRefresh and
     * scrolling to the end calls onLoadMore.
     */
    private XRecyclerView recyclerView;
    /**
     * Hidden at start; showMerchandise shows it only when the result list is null or empty.
     */
    private AppCompatTextView noResultText;
    private ImageView backButton;
    private EditText searchEditText;
    private TextView comprehensiveBtn;
    private TextView salesVolumeBtn;
    private TextView couponBtn;
    private ImageView searchIcon;
    private View searchButton;
    private View deleteButton;
    /**
     * Tag rows for history and hot terms. Tapping a history tag searches its title; what a hot tag
     * does depends on the SearchResultInfo attached to it.
     */
    private TagListView historyTagList;
    private TagListView hotTagList;

    private MerchandiseAdapter merchandiseAdapter;
    /**
     * Results now on screen: set by setMerchandiseList before the views exist, or replaced by each
     * showMerchandise. searchKeyword shows the loading state only while this is null or empty.
     */
    private List<MerchandiseInfo> merchandiseList;

    // 排序方式
    private String sortOrder = "";
    // 优惠券价格排序
    private boolean priceAscending = false;
    // 销量排序
    private boolean salesAscending = true;
    //关键词
    private String keyword;
    //搜索类型（0，搜索关键词，1，按分类搜索）
    private int searchType;
    //分类Id
    private String categoryId;
    // 缓存
    private PreferenceCache preferenceStore;
    // 搜索历史
    private List<TagItem> historyTags = new ArrayList<>();
    // 热搜
    private List<TagItem> hotTags = new ArrayList<>();
    // 搜索历史分隔符
    private final String historySeparator = ",,";
    //搜索历史布局
    private View historyLayout;
    //网络请求
    private MerchandiseSearchContract.SearchPresenter merchandisePresenter;
    /**
     * Category-search presenter, used instead of merchandisePresenter only when searchType is 1.
     * If the presenter a search needs is null, nothing is requested.
     */
    private SearchContract.SearchPresenter searchPresenter;

    public SearchFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }

    /**
     * History is read only after preferenceStore is set, and the hot-term request is sent last.
     * searchEditText gets the keyword set through setKeyword; a null keyword leaves the box empty.
     */
    @Override
    protected void initViews() {

        recyclerView = rootView.findViewById(R.id.searchList);
        noResultText = rootView.findViewById(R.id.tv_no_search);
        noResultText.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setLoadingListener(this);
        merchandiseAdapter = new MerchandiseAdapter(getActivity());
        merchandiseAdapter.setItemClickListener(this);
        recyclerView.setAdapter(merchandiseAdapter);

        comprehensiveBtn = rootView.findViewById(R.id.comprehensiveBtn);
        comprehensiveBtn.setOnClickListener(this);
        couponBtn = rootView.findViewById(R.id.couponBtn);
        couponBtn.setOnClickListener(this);
        salesVolumeBtn = rootView.findViewById(R.id.salesVolume);
        salesVolumeBtn.setOnClickListener(this);
        backButton = rootView.findViewById(R.id.topBack);
        backButton.setOnClickListener(this);
        searchIcon = rootView.findViewById(R.id.searchIcon);
        searchIcon.setOnClickListener(this);
        searchEditText = rootView.findViewById(R.id.searchEditText);
        searchEditText.setText(keyword);
        searchEditText.setOnEditorActionListener(this);
        deleteButton = rootView.findViewById(R.id.btn_search_delete);
        searchButton = rootView.findViewById(R.id.btn_search_search);
        historyTagList = rootView.findViewById(R.id.ly_search_history);
        hotTagList = rootView.findViewById(R.id.ly_search_hot);
        historyLayout = rootView.findViewById(R.id.ly_history);
        searchButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        // 搜索历史和搜索热词
        preferenceStore = LauncherModel.getInstance().getCache();
        loadSearchHistory();
        historyTagList.setTags(historyTags);
        historyTagList.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(View view, TagItem tagItem) {
                // Goes through performSearch, so the term is searched and offered to history; a
                // term already in history keeps its place.
                searchEditText.setText(tagItem.getTitle());
                performSearch();
            }
        });
        hotTagList.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(View view, TagItem tagItem) {
                // Hot tags carry their SearchResultInfo as data (set in onSuccess). actType 5
                // searches the title, actType 3 passes the item to PushHelper, and any other type
                // does nothing.
                SearchResultInfo searchResultInfo = (SearchResultInfo) tagItem.getData();
                if (searchResultInfo.getActType() == 5) {
                    searchEditText.setText(searchResultInfo.getTitle());
                    performSearch();
                } else if (searchResultInfo.getActType() == 3) {
                    PushHelper.handleAction(getActivity(), searchResultInfo);
                }
            }
        });
        loadSearchPage();
    }

    /**
     * 加载搜索页内容
     */
    private void loadSearchPage() {
        String url = "https://api.shop.example/api/front/v1/search/list";
        // Fetches hot terms with no parameters. This fragment is the callback, so onSuccess fills
        // the hot tags, and either onSuccess or onFailure hides the loading shown next.
        ApiClient.getInstance().get(url, null, this);
        showLoading();
    }

    // 添加搜索历史
    private void addSearchHistory(String str) {
        // An exact duplicate returns here, so a repeated term keeps its place and nothing is
        // saved.
        for (int i = 0; i < historyTags.size(); i++) {
            if (historyTags.get(i).getTitle().equals(str)) {
                return;
            }
        }
        // Keeps at most 5 entries: with 5 already stored, the oldest (last) is dropped before the
        // new one goes to the front. Example: [e,d,c,b,a] plus f gives [f,e,d,c,b].
        if (historyTags.size() != 0 && historyTags.size() >= 5) {
            historyTags.remove(historyTags.size() - 1);
        }
        TagItem tag = new TagItem();
        tag.setTitle(str);
        historyTags.add(0, tag);
        historyTagList.removeAllTags();
        historyTagList.setTags(historyTags);
        // Joins the titles newest first with historySeparator, so [f,e] is stored as "f,,e"; a
        // title that itself contains ",," is read back as two entries.
        String historyStr = "";
        for (int i = 0; i < historyTags.size(); i++) {
            if (i != 0) {
                historyStr += historySeparator + historyTags.get(i).getTitle();
            } else {
                historyStr += historyTags.get(i).getTitle();
            }
        }
        preferenceStore.putString("KEY_SEARCH_HISTORY", historyStr);
    }

    // 读取搜索历史
    private void loadSearchHistory() {
        // Reverses addSearchHistory: the stored string is split on ",," in stored order, so the
        // newest term comes first. An empty or missing value leaves historyTags empty.
        String searchHistory = preferenceStore.getString("KEY_SEARCH_HISTORY", "");
        if (!TextUtils.isEmpty(searchHistory)) {
            List<String> historyStrings = Arrays.asList(searchHistory.split(historySeparator));
            for (String historyString : historyStrings) {
                TagItem historyTag = new TagItem();
                historyTag.setTitle(historyString);
                historyTags.add(historyTag);
            }
        }
    }

    /**
     * Needs initViews to have run first, because it uses the adapter and historyLayout. It shows
     * any list given through setMerchandiseList, then searches the keyword from setKeyword without
     * adding it to history.
     */
    @Override
    protected void initData() {
        if (merchandiseList != null) {
            merchandiseAdapter.setMerchandiseList(merchandiseList);
        }
        if (keyword != null) {
            searchKeyword(keyword);
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only the IME search action is consumed; other actions return false and keep their
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            performSearch();
            return true;
        }
        return false;
    }

    // 搜索关键字
    private void performSearch() {
        // Uses the trimmed box text, and blank text does nothing. The term is searched before it
        // is added to history, and the cursor is then moved to the end of the text.
        String keyword = searchEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            KeyboardUtils.hideKeyboard(searchEditText);
            searchKeyword(keyword);
            addSearchHistory(keyword);
            searchEditText.setSelection(searchEditText.getText().length());
            historyLayout.setVisibility(View.GONE);
        }
    }

    public void setMerchandiseList(List<MerchandiseInfo> merchandiseList) {
        // Only stores the list; initData hands it to the adapter.
        this.merchandiseList = merchandiseList;
    }

    public void setKeyword(String keyword) {
        // Only stores the keyword; initViews puts it in the box and initData searches it.
        this.keyword = keyword;
    }

    @Override
    protected String getPageName() {
        return "sp";
    }

    @Override
    public void setPresenter(MerchandiseSearchContract.SearchPresenter presenter) {
        merchandisePresenter = presenter;
    }

    /**
     * When the adapter exists, the new list replaces merchandiseList and is shown; otherwise the
     * old list stays and the checks below use it. A search_page_result_show event is reported with
     * statisticsObject "1" when there are results and "0" when the list is null or empty, and the
     * empty case also shows noResultText.
     */
    @Override
    public void showMerchandise(List<MerchandiseInfo> merchandises) {
        if (merchandiseAdapter != null) {
            merchandiseList = merchandises;
            merchandiseAdapter.setMerchandiseList(merchandiseList);
        }
        StatisticsBean bean = new StatisticsBean("search_page_result_show");
        bean.entrance = getEntrance();
        if (merchandiseList == null || merchandiseList.size() <= 0) {
            bean.statisticsObject = "0";
            noResultText.setVisibility(View.VISIBLE);
        } else {
            bean.statisticsObject = "1";
            noResultText.setVisibility(View.GONE);
        }
        StatisticsReporter.report(bean);
    }

    /**
     * MerchandisePresenterImpl (keyword search) ends every result with this call, as
     * SearchPresenterImpl (type 1) does with onLoadComplete.
     */
    @Override
    public void onLoadError() {
        onLoadComplete();
    }

    /**
     * Public entry for direct searches. It stores the keyword for onRefresh and onLoadMore, hides
     * the history, and sends the first request with the current sortOrder.
     */
    public void searchKeyword(String keyword) {
        this.keyword = keyword;
        if (merchandiseList == null || merchandiseList.size() == 0) {
            showLoading();
        }
        historyLayout.setVisibility(View.GONE);
        if (searchType==1){
            if (searchPresenter!=null){
                searchPresenter.search(this.keyword, categoryId, sortOrder);
            }
        }else {
            if (merchandisePresenter!=null){
                merchandisePresenter.searchKeyword(this.keyword, sortOrder);
            }
        }
    }

    /**
     * Opens a detail screen keyed by the item's numIid as a string. userType 2 opens
     * AutarkyMerchandiseDetailActivity with only the id; any other type also passes the item and
     * an event key. A null item is ignored.
     */
    @Override
    public void onItemClick(MerchandiseInfo merchandiseInfo) {
        if (merchandiseInfo != null) {
            String id = String.valueOf(merchandiseInfo.getNumIid());
            if (merchandiseInfo.getUserType() == 2) {
                AutarkyMerchandiseDetailActivity.start(getActivity(), id);
            } else {
                MerchandiseDetailActivity.start(getActivity(), id, merchandiseInfo, buildEventKey("1"));
            }
        }
    }

    /**
     * Ends the pull-refresh and the load-more state, whichever is running, and hides the loading
     * view. onRefresh also calls this directly when there is no keyword.
     */
    @Override
    public void onLoadComplete() {
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        hideLoading();
    }

    /**
     * Re-runs the current search with the current sortOrder; SearchPresenterImpl.search
     * restarts at page 1. With no keyword it only calls onLoadComplete. The sort buttons also go
     * through here.
     */
    @Override
    public void onRefresh() {
        if (!TextUtils.isEmpty(keyword)){
            if (searchType==1){
                if (searchPresenter!=null){
                    searchPresenter.search(keyword, categoryId, sortOrder);
                }
            }else {
                if (merchandisePresenter!=null){
                    merchandisePresenter.searchKeyword(keyword, sortOrder);
                }
            }
        }else {
            onLoadComplete();
        }
    }

    /**
     * Requests the next page. For type 1 this is loadNextPage, which in SearchPresenterImpl
     * advances pageNo; otherwise it is loadNextKeywordPage.
     */
    @Override
    public void onLoadMore() {
        // Unlike onRefresh, this does not check the keyword before asking for the next page.
        if (searchType==1){
            if (searchPresenter!=null){
                searchPresenter.loadNextPage();
            }
        }else {
            if (merchandisePresenter!=null){
                merchandisePresenter.loadNextKeywordPage();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.topBack:
                getActivity().finish();
                break;
            case R.id.btn_search_delete:
                // Clears the stored string, the list and the tag row together so they stay in
                // step; hot terms are left as they are.
                preferenceStore.putString("KEY_SEARCH_HISTORY", "");
                historyTags.clear();
                historyTagList.removeAllTags();
                break;
            case R.id.btn_search_search:
                // The click event is reported only for non-blank text; performSearch makes the
                // same check before searching.
                if (!TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
                    StatisticsReporter.reportWithEntrance("search_page_search_click", getEntrance());
                }
                performSearch();
                break;
            case R.id.comprehensiveBtn:
                // Resets both toggles as well as the order, so the next price tap gives price_asc
                // and the next sales tap gives total_sales_des.
                sortOrder = "";
                priceAscending = false;
                salesAscending = true;
                Drawable comprehensiveArrow = getResources().getDrawable(R.mipmap.ic_orange_arrow_top_bottom);
                comprehensiveArrow.setBounds(0, 0, comprehensiveArrow.getIntrinsicWidth(), comprehensiveArrow.getIntrinsicHeight());
                comprehensiveBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, comprehensiveArrow, null);
                Drawable priceArrow = getResources().getDrawable(R.mipmap.ic_arrow_top_bottom);
                priceArrow.setBounds(0, 0, priceArrow.getIntrinsicWidth(), priceArrow.getIntrinsicHeight());
                couponBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, priceArrow, null);
                salesVolumeBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, priceArrow, null);
                comprehensiveBtn.setTextColor(getResources().getColor(R.color.colorText_FFFF6800));
                couponBtn.setTextColor(getResources().getColor(R.color.colorText));
                salesVolumeBtn.setTextColor(getResources().getColor(R.color.colorText));
                onRefresh();
                break;
            case R.id.couponBtn:
                // Toggle, then choose: from the initial false, the first tap gives price_asc with
                // an up arrow and the second gives price_des with a down arrow. The other two
                // buttons get the two-way arrow and the normal text color.
                priceAscending = !priceAscending;
                Drawable recoveryArrow = getResources().getDrawable(R.mipmap.ic_arrow_top_bottom);
                recoveryArrow.setBounds(0, 0, recoveryArrow.getIntrinsicWidth(), recoveryArrow.getIntrinsicHeight());
                comprehensiveBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, recoveryArrow, null);
                Drawable couponArrow;
                if (priceAscending) {
                    sortOrder = "price_asc";
                    couponArrow = getResources().getDrawable(R.mipmap.ic_arrow_top);
                } else {
                    sortOrder = "price_des";
                    couponArrow = getResources().getDrawable(R.mipmap.ic_arrow_bottom);
                }
                couponArrow.setBounds(0, 0, couponArrow.getIntrinsicWidth(), couponArrow.getIntrinsicHeight());
                couponBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, couponArrow, null);
                Drawable bothWaysArrow = getResources().getDrawable(R.mipmap.ic_arrow_top_bottom);
                bothWaysArrow.setBounds(0, 0, bothWaysArrow.getIntrinsicWidth(), bothWaysArrow.getIntrinsicHeight());
                salesVolumeBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, bothWaysArrow, null);
                couponBtn.setTextColor(getResources().getColor(R.color.colorText_FFFF6800));
                comprehensiveBtn.setTextColor(getResources().getColor(R.color.colorText));
                salesVolumeBtn.setTextColor(getResources().getColor(R.color.colorText));
                onRefresh();
                break;
            case R.id.salesVolume:
                // salesAscending starts true, so the first tap flips it to false and sorts by
                // total_sales_des, and the next tap gives total_sales_asc. recoveryArrow,
                // couponArrow and bothWaysArrow are the variables declared in the coupon case,
                // since all cases of a switch share one scope.
                salesAscending = !salesAscending;
                recoveryArrow = getResources().getDrawable(R.mipmap.ic_arrow_top_bottom);
                recoveryArrow.setBounds(0, 0, recoveryArrow.getIntrinsicWidth(), recoveryArrow.getIntrinsicHeight());
                comprehensiveBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, recoveryArrow, null);
                if (salesAscending) {
                    sortOrder = "total_sales_asc";
                    couponArrow = getResources().getDrawable(R.mipmap.ic_arrow_top);
                } else {
                    sortOrder = "total_sales_des";
                    couponArrow = getResources().getDrawable(R.mipmap.ic_arrow_bottom);
                }
                couponArrow.setBounds(0, 0, couponArrow.getIntrinsicWidth(), couponArrow.getIntrinsicHeight());
                salesVolumeBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, couponArrow, null);
                bothWaysArrow = getResources().getDrawable(R.mipmap.ic_arrow_top_bottom);
                bothWaysArrow.setBounds(0, 0, bothWaysArrow.getIntrinsicWidth(), bothWaysArrow.getIntrinsicHeight());
                couponBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, bothWaysArrow, null);
                comprehensiveBtn.setTextColor(getResources().getColor(R.color.colorText));
                couponBtn.setTextColor(getResources().getColor(R.color.colorText));
                salesVolumeBtn.setTextColor(getResources().getColor(R.color.colorText_FFFF6800));
                onRefresh();
                break;
        }
    }

    /**
     * 设置搜索类型
     */
    public void setSearchType(int searchType) {
        // 1 sends searches to searchPresenter; any other value sends them to merchandisePresenter.
        this.searchType = searchType;
    }

    /**
     * 设置分类Id
     */
    public void setCategoryId(String categoryId) {
        // Read only by category searches (searchType 1), where it is sent as cid.
        this.categoryId = categoryId;
    }

    @Override
    public Class<SearchInfoBean> getResponseClass() {
        return SearchInfoBean.class;
    }

    /**
     * Hides the loading shown by loadSearchPage, then adds one hot tag per result, each carrying
     * its SearchResultInfo for the tag click handler. hotTags is not cleared first.
     */
    @Override
    public void onSuccess(SearchInfoBean searchInfoBean) {
        List<SearchResultInfo> infoList = searchInfoBean.getData();
        hideLoading();
        for (SearchResultInfo info : infoList) {
            TagItem hotTag = new TagItem();
            hotTag.setTitle(info.getTitle());
            hotTag.setData(info);
            hotTags.add(hotTag);
        }
        hotTagList.setTags(hotTags);
    }

    @Override
    public void onFailure(String s) {
        hideLoading();
    }

    /**
     * Called from SearchPresenterImpl's constructor.
     */
    @Override
    public void attachView(SearchContract.SearchPresenter presenter) {
        searchPresenter = presenter;
    }

    /**
     * SearchPresenterImpl's result callback. It reuses showMerchandise, so both kinds of search
     * update the list and report the same event; the list passed in is the presenter's own growing
     * list.
     */
    @Override
    public void loadMerchandise(List<MerchandiseInfo> merchandiseInfos) {
        showMerchandise(merchandiseInfos);
    }

}
