/*
 * Opens the merchandise search screen. The start overloads pack keyword, search type, category and
 * entrance into the intent, and initData unpacks them into fields. initFragments passes those
 * fields to one search fragment and builds both presenters around it.
 */
package com.norvilix.nicestore.search;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.base.BaseActivity;
import com.norvilix.nicestore.bean.MerchandiseInfo;
import com.norvilix.nicestore.merchandisesearch.MerchandisePresenterImpl;

import java.util.List;

public class SearchActivity extends BaseActivity {
    private SearchFragment searchFragment;
    private int searchType;
    private List<MerchandiseInfo> merchandiseList;
    private String categoryId;
    private String keyword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    /**
     * Starts without a keyword or type, so initData falls back to search type 2.
     */
    public static void start(Context context, String entrance) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("KEY_ENTRANCE", entrance);
        context.startActivity(intent);
    }

    public static void start(Context context, String searchName, int searchType, String entrance) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("KEY_ENTRANCE", entrance);
        intent.putExtra("mSearchType", searchType);
        intent.putExtra("mSearchName", searchName);
        context.startActivity(intent);
    }

    /**
     * Adds a category id to the keyword search; an empty id is ignored when read.
     */
    public static void start(Context context, String searchName, int searchType, String categoryId, String entrance) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("KEY_ENTRANCE", entrance);
        intent.putExtra("mSearchType", searchType);
        intent.putExtra("mSearchName", searchName);
        intent.putExtra("mCategoryCid", categoryId);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // The list is only read when the intent carries one as a serializable extra; otherwise
        // merchandiseList stays null.
        if (intent.getSerializableExtra("mSearchList") != null) {
            merchandiseList = (List<MerchandiseInfo>)intent.getSerializableExtra("mSearchList");
        }
        // Empty or absent keyword and category extras leave their fields null rather than empty
        // strings.
        if (!TextUtils.isEmpty(intent.getStringExtra("mSearchName"))) {
            keyword = intent.getStringExtra("mSearchName");
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("mCategoryCid"))) {
            categoryId = intent.getStringExtra("mCategoryCid");
        }
        // Defaults to 2 when no type extra was put.
        searchType = intent.getIntExtra("mSearchType", 2);
    }

    @Override
    protected void initFragments() {
        // Depends on the fields set in initData, so it must run after it. The fragment gets its
        // inputs before it is added.
        searchFragment = new SearchFragment();
        searchFragment.setMerchandiseList(merchandiseList);
        searchFragment.setKeyword(keyword);
        searchFragment.setSearchType(searchType);
        searchFragment.setCategoryId(categoryId);
        // The presenter instances are not kept here; each one receives the fragment in its
        // constructor.
        new MerchandisePresenterImpl(searchFragment);
        new SearchPresenterImpl(searchFragment);
        getSupportFragmentManager().beginTransaction().add(R.id.searchContent, searchFragment).commit();
    }

    @Override
    protected String getPageName() {
        return "商品搜索页";
    }

    @Override
    protected String getTrackPageName() {
        return "";
    }
}
