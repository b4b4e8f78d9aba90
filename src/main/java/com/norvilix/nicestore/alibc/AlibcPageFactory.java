/*
 * Maps the integer page type used by AliSdkWebViewProxyActivity to an SDK page object, passing
 * pageValue through where the page takes it.
 */
package com.norvilix.nicestore.alibc;

import com.alibaba.baichuan.android.trade.page.AlibcAddCartPage;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.alibaba.baichuan.android.trade.page.AlibcMyOrdersPage;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.android.trade.page.AlibcShopPage;

public class AlibcPageFactory {
    public static AlibcBasePage createPage(int pageType, String pageValue) {
        AlibcBasePage page;

        // Types 2 to 4 take pageValue as their argument, and 5 and 6 ignore it. Any other value,
        // such as the default 1, becomes a plain AlibcPage; for example, type 3 with "abc" gives
        // new AlibcShopPage("abc").
        if (pageType == 2) {
            page = new AlibcDetailPage(pageValue);
        } else if (pageType == 3) {
            page = new AlibcShopPage(pageValue);
        } else if (pageType == 4) {
            page = new AlibcAddCartPage(pageValue);
        } else if (pageType == 5) {
            page = new AlibcMyOrdersPage(0, true);
        } else if (pageType == 6) {
            page = new AlibcMyCartsPage();
        } else {
            page = new AlibcPage(pageValue);
        }
        return page;
    }
}
