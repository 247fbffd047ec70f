/*
 * Process-wide singleton that holds a list of order ids. Callers add ids through the live list
 * returned by getOrderStatusList and take them from the front with removeFirstOrder, so the list
 * works as a first-in, first-out queue.
 */
package com.obmebex.sdkall.sdk.fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Queue of order ids waiting for a status check by RequestOrderStatusService.
 */
public class OrderStatus {
    private static OrderStatus instance;
    private List<String> orderStatusList = new ArrayList<String>();

    /**
     * Synchronized so that two threads asking at the same time still get one instance.
     */
    public static synchronized OrderStatus getInstance() {
        if (instance == null) {
            instance = new OrderStatus();
        }
        return instance;
    }

    public void removeFirstOrder() {
        // On an empty list this does nothing instead of throwing IndexOutOfBoundsException.
        if (!orderStatusList.isEmpty()) {
            orderStatusList.remove(0);
        }
    }

    public List<String> getOrderStatusList() {
        return orderStatusList;
    }
}
