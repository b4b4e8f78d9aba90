/*
 * Turns a cart page's HTML into cart items and looks up merchandise for them. fetchCart keeps the
 * HTML and rule in fields, parses them on an AsyncTask and hands the list to the presenter on the
 * main thread. fetchMerchandise serialises the items and sends them encrypted along with a sign
 * value. The reply comes back through onSuccess or onFailure, which choose between the merchandise
 * list and the empty cart.
 */
package com.norvilix.nicestore.cartcoupon;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.norvilix.nicestore.bean.MerchandiseGroupInfo;
import com.norvilix.nicestore.bean.MyAliCartInfo;
import com.norvilix.nicestore.bean.MyAliCartRule;
import com.norvilix.nicestore.log.AppLogger;
import com.norvilix.nicestore.mine.cart.CartRequestUtil;
import com.norvilix.nicestore.callback.ApiClient;
import com.norvilix.nicestore.callback2.MerchandiseGroupInfoAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.htmlcleaner.CleanerProperties;
import org.htmlcleaner.DomSerializer;
import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 淘客CartCouponDataSource实现类
 */
public class CartCouponRepositoryImpl implements CartCouponContract.CartCouponRepository, MerchandiseGroupInfoAdapter.Listener {
    private CartCouponContract.CartCouponPresenter presenter;

    private MerchandiseGroupInfoAdapter loader = new MerchandiseGroupInfoAdapter(this);
    /**
     * Shared between fetchCart and the background parse. parseCartItems reads these fields when it
     * runs, so a second fetchCart before the first parse finishes changes what the first one
     * parses.
     */
    private String html;
    private MyAliCartRule rule;

    /** 购物车信息处理 */
    @SuppressLint("StaticFieldLeak")
    @Override
    public void fetchCart(String html, MyAliCartRule rule) {
        this.html = html;
        this.rule = rule;
        // doInBackground runs off the main thread, while onPostExecute runs on the main thread,
        // where the presenter and view are called.
        new AsyncTask<Void, String, List<MyAliCartInfo>>() {
            @Override
            protected List<MyAliCartInfo> doInBackground(Void... voids) {
                return parseInBackground(voids);
            }

            @Override
            protected void onPostExecute(List<MyAliCartInfo> cartItems) {
                deliverResult(cartItems);
            }

            protected List<MyAliCartInfo> parseInBackground(Void... voids) {
                return parseCartItems();
            }

            protected void deliverResult(List<MyAliCartInfo> result) {
                super.onPostExecute(result);
                // With no presenter bound, the parsed list is dropped.
                if (presenter != null) {
                    presenter.onCartLoaded(result);
                }
            }
        }.execute();
    }

    /** 请求商品信息 */
    @Override
    public void fetchMerchandise(List<MyAliCartInfo> cartItems) {
        // The JSON is built once; the data field carries its encrypted form and the sign field is
        // derived from the same JSON.
        String json = CartRequestUtil.toJson(cartItems);
        AppLogger.log("CartCouponLog", "购物车共有=" + cartItems.size());
        AppLogger.log("CartCouponLog", "购物车信息JSON == " + json);
        String encrypted = CartRequestUtil.encrypt(json); // 加密数据
        String sign = CartRequestUtil.encryptWithSalt(json);
        Map<String, String> map = new HashMap<>();
        map.put("hdle", "1");
        map.put("sign", sign);
        map.put("pky", "YOUR_PKY");
        map.put("data", encrypted);
        // The reply goes to loader, which calls back onSuccess or onFailure in this class.
        ApiClient.getInstance().postForm("https://backend.example/api/front/v1/shop/search", map, loader);
    }

    /** 展示空购物车状态 */
    @Override
    public void notifyEmpty() {
        presenter.showEmptyCart();
    }

    @Override
    public void setPresenter(CartCouponContract.CartCouponPresenter presenter) {
        this.presenter = presenter;
    }

    /** 分析购物车数据 */
    private List<MyAliCartInfo> parseCartItems() {
        // Any exception inside the try is caught and the list built so far is returned. A failure
        // part way through therefore gives a partial or empty list instead of an error, and an
        // empty list leads to the empty-cart state.
        List<MyAliCartInfo> infoList = new ArrayList<>();
        try {
            XPath xPath = XPathFactory.newInstance().newXPath();

            TagNode tagNode = new HtmlCleaner().clean(html);

            Document document = new DomSerializer(new CleanerProperties()).createDOM(tagNode);

            // 按规则取每个店铺下的商品标题和图片
            NodeList nodeList = (NodeList) xPath.evaluate(rule.item, document, XPathConstants.NODESET);
            for (int lp = 0; lp < nodeList.getLength(); lp++) {
                Node root = nodeList.item(lp);
                if (root != null) {
                    Node shopNode = (Node) xPath.evaluate(rule.shop, root, XPathConstants.NODE);
                    // Blocks without a shop match are skipped. For example, two blocks where only
                    // the second has a shop node and three titleList matches give three items,
                    // each carrying that shop's text.
                    if (shopNode != null) {

                        NodeList titles = (NodeList) xPath.evaluate(rule.titleList, root, XPathConstants.NODESET);
                        for (int ll = 0; ll < titles.getLength(); ll++) {
                            Node title = titles.item(ll);
                            MyAliCartInfo info = new MyAliCartInfo();
                            info.setShop(shopNode.getTextContent());

                            // 商品名称
                            Node node = (Node) xPath.evaluate(rule.title, title, XPathConstants.NODE);
                            if (node != null) {
                                String content = node.getTextContent();
                                info.setTitle(content);
                            }
                            // 图片
                            node = (Node) xPath.evaluate(rule.img, title, XPathConstants.NODE);
                            if (node != null) {
                                String content = node.getTextContent();
                                // A protocol-relative address beginning with "//" gets "https:" in
                                // front of it; values already starting with "http" are kept as
                                // they are.
                                if (!content.startsWith("http")) {
                                    content = "https:" + content;
                                }
                                info.setImg(content);
                            }
                            // An item is added even when the title or img expression found
                            // nothing, with that field left unset.
                            infoList.add(info);
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return infoList;
    }

    @Override
    public void onSuccess(MerchandiseGroupInfo response) {
        AppLogger.log("CartCouponLog", "success , code = " + response.getCode());
        // Any code other than "0" is handled like a failure and shows the empty cart.
        if (response.getCode().equals("0")) { // 请求成功
            presenter.onMerchandiseLoaded(response);
        } else { // 请求失败
            presenter.showEmptyCart();
        }
    }

    @Override
    public void onFailure(String error) {
        AppLogger.log("CartCouponLog", "failed = " + error);
        presenter.showEmptyCart();
    }
}
