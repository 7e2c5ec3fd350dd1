// Stand-in for Minecraft's NonNullList: a fixed-size list with a default value; clearing it puts the default back in every place.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class NonNullList<E> extends AbstractList<E> {
    private final List<E> list;
    private final E defaultValue;

    private NonNullList(List<E> list, E defaultValue) {
        this.list = list;
        this.defaultValue = defaultValue;
    }

    public static <E> NonNullList<E> withSize(int size, E defaultValue) {
        Objects.requireNonNull(defaultValue);
        return new NonNullList<>(new ArrayList<>(Collections.nCopies(size, defaultValue)), defaultValue);
    }

    @Override
    public E get(int index) {
        return list.get(index);
    }

    @Override
    public E set(int index, E value) {
        return list.set(index, Objects.requireNonNull(value));
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public void clear() {
        // For a list from create, this fills every slot with null; Minecraft's clear empties that
        // list.
        Collections.fill(list, defaultValue);
    }

    /** A list that grows as elements are added (a menu's slots). */
    public static <E> NonNullList<E> create() {
        return new NonNullList<>(new ArrayList<>(), null);
    }

    @Override
    public void add(int index, E value) {
        list.add(index, Objects.requireNonNull(value));
    }
}
