/*
 * Keeps a static map from each event name to its subscribers, in the order they subscribed.
 * publish calls each subscriber of that name in turn, on the calling thread, with the same data.
 */
package com.alritra.gamesdk.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Named events inside the SDK: each subscriber of a name hears what is published under it. */
public class EventBus {

    public interface Subscriber {
        void onEvent(Object data);
    }

    private static final Map<String, List<Subscriber>> subscribers = new HashMap<>();

    public static void subscribe(String name, Subscriber subscriber) {
        List<Subscriber> list = subscribers.get(name);
        // The first subscriber of a name creates its list; subscribing the same subscriber twice
        // means it hears each event twice.
        if (list == null) {
            list = new ArrayList<>();
            subscribers.put(name, list);
        }
        list.add(subscriber);
    }

    public static void publish(String name, Object data) {
        List<Subscriber> list = subscribers.get(name);
        // Publishing under a name nobody subscribed to does nothing.
        if (list != null) {
            for (Subscriber subscriber : list) {
                subscriber.onEvent(data);
            }
        }
    }
}
