/*
 * Keeps an ordered list of ItemBuilder entries, found by position or by name, plus a set of
 * ChangeObserver callbacks. Items reach notifyObservers through their notifyChanged.
 */
package com.pelvalia.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * A searchable live collection of items.
 */
public class ItemCollection {

    private ArrayList items = new ArrayList();
    private Set observers = new HashSet();

    @SuppressWarnings({"ForLoopReplaceableByForEach"})
    final void notifyObservers() {
        // Observers run while the set's lock is held, so addObserver and removeObserver on other
        // threads wait until every callback returns.
        synchronized (observers) {
            for (Iterator iterator = observers.iterator(); iterator.hasNext();) {
                ChangeObserver observer = (ChangeObserver) iterator.next();
                observer.onChanged();
            }
        }
    }

    public int size() {
        return items.size();
    }

    public ItemBuilder get(int position) {
        return (ItemBuilder) items.get(position);
    }

    /**
     * Linear search by name. When nothing matches, a new item with mode 2 is appended and
     * returned.
     */
    public ItemBuilder findOrCreate(String name) {
        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            ItemBuilder itemBuilder = (ItemBuilder) iterator.next();
            if (itemBuilder.name.equals(name)) {
                return itemBuilder;
            }
        }
        ItemBuilder newItem = new ItemBuilder(this);
        newItem.name = name; // this doesn't notify observers.
        items.add(newItem);
        return newItem;
    }

    public void addObserver(ChangeObserver observer) {
        synchronized (observers) {
            observers.add(observer);
            // A new observer is called at once when items already exist, so it sees the current
            // contents without waiting for a change.
            if (!items.isEmpty()) {
                observer.onChanged();
            }
        }
    }

    public void removeObserver(ChangeObserver observer) {
        synchronized (observers) {
            observers.remove(observer);
        }
    }

    @SuppressWarnings({"ForLoopReplaceableByForEach"})
    public void removeByName(String name) {
        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            ItemBuilder builder = (ItemBuilder) iterator.next();
            // Removes only the first item with that name. Breaking right after the removal keeps
            // the iterator from advancing over the changed list.
            if (builder.name.equals(name)) {
                items.remove(builder);
                break;
            }
        }
    }
}
