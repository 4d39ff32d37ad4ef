/*
 * Holds one static Otto Bus so every register and post reaches the same subscribers.
 */
package com.app.utils;

import com.squareup.otto.Bus;

/**
 * The one event bus that the app's screens share.
 */
public class EventBus {

    private static final Bus bus = new Bus();

    public static Bus getInstance() {
        return bus;
    }
}
