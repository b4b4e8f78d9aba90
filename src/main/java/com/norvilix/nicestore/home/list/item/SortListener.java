/*
 * Lets the sort bar tell its owner which sort was chosen; the sales and price sorts also pass a
 * sort key.
 */
package com.norvilix.nicestore.home.list.item;

/**
 * 排序栏的排序方式切换回调
 */

public interface SortListener {

    /**
     * The comprehensive sort was chosen, which clears the sort key.
     */
    void onComprehensiveSort();

    void onSalesSort(String sort);

    void onPriceSort(String sort);
}
