// Stand-in for the TalkingData analytics SDK's order (com.tendcloud.tenddata), which no registry
// serves. Keeps what it is given so a test can read it.
package com.tendcloud.tenddata;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the arguments and items unchecked in public fields, items in the order added, so a test
 * can compare them; nothing is converted or validated.
 */
public class Order {

    public static class Item {
        public final String id;
        public final String category;
        public final String name;
        public final int unitPrice;
        public final int count;

        Item(String id, String category, String name, int unitPrice, int count) {
            this.id = id;
            this.category = category;
            this.name = name;
            this.unitPrice = unitPrice;
            this.count = count;
        }
    }

    public final String orderId;
    public final int amount;
    public final String currency;
    public final List<Item> items = new ArrayList<>();

    private Order(String orderId, int amount, String currency) {
        this.orderId = orderId;
        this.amount = amount;
        this.currency = currency;
    }

    public static Order createOrder(String orderId, int amount, String currency) {
        return new Order(orderId, amount, currency);
    }

    public void addItem(String id, String category, String name, int unitPrice, int count) {
        items.add(new Item(id, category, name, unitPrice, count));
    }
}
