/*
 * ArrayList that treats elements whose compareTo returns 0 as the same element. After adds,
 * removes and clears it calls OnDataSetChanged, and subclasses must supply that callback.
 */
package com.zenvalor.live.model;

import java.util.ArrayList;
import java.util.Collection;

public abstract class ObservableCollection<E extends Comparable<E>> extends ArrayList<E> implements NotifyDataSetChanged {

    @Override
    public boolean add(E e) {
        // The duplicate check uses compareTo, not equals, so an element comparing 0 to an existing
        // one is rejected without a callback.
        if (!contains(e)) {
            if (super.add(e)) {
                OnDataSetChanged();
                return true;
            }
        }
        return false;
    }

    /**
     * Skips both the duplicate check and the callback.
     */
    public void addNotnotify(E e) {
        super.add(e);
    }

    public boolean remove(E e) {
        E item = null;
        // The scan overwrites item on every match, so the last element comparing 0 to e is the one
        // passed to super.remove.
        for (int i = 0; i < size(); i++) {
            item = get(i).compareTo(e) == 0 ? get(i) : item;
        }
        if (item != null && super.remove(item)) {
            OnDataSetChanged();
            return true;
        }
        return false;
    }

    public boolean contains(E e) {
        boolean isexis = false;
        for (int i = 0; i < size(); i++) {
            if (get(i).compareTo(e) == 0) {
                isexis = true;
                break;
            }
        }
        return isexis;
    }

    @Override
    public boolean addAll(Collection<? extends E> c) {
        // No duplicate check here; one callback covers the whole batch, and an empty collection
        // triggers none.
        boolean added = super.addAll(c);
        if (added) {
            OnDataSetChanged();
        }
        return added;
    }

    @Override
    public void clear() {
        super.clear();
        OnDataSetChanged();
    }

    /**
     * Empties the list without calling OnDataSetChanged.
     */
    public void clearNotNotify() {
        super.clear();
    }
}
