/*
 * Backs a ListView with mList, which subclasses may also reach directly. getView reuses any
 * recycled row it is given and calls newView only when there is none; it then always calls
 * bindView with the item, so bindView must reset every part of the row it changes. The add, remove
 * and clear methods only edit the list and never notify, so callers must call notifyDataSetChanged
 * afterwards.
 */
package com.zennomex.im.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list adapter over mList: rows are made once by newView and filled by bindView each time they
 * show an item.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

    protected List<T> mList = new ArrayList<>();

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        // Positions outside the list give null instead of throwing, so bindView can receive null.
        return position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when items are inserted or removed before it.
        return position;
    }

    public void add(T item) {
        mList.add(item);
    }

    public void addCollection(Collection<T> collection) {
        mList.addAll(collection);
    }

    public void addCollection(List<T> collection, int index) {
        mList.addAll(index, collection);
    }

    public void remove(int position) {
        mList.remove(position);
    }

    public void remove(T item) {
        mList.remove(item);
    }

    public void clear() {
        mList.clear();
    }

    public int findPosition(T item) {
        // Returns -1 when the item is absent; matching uses equals.
        return mList.indexOf(item);
    }

    protected View findViewById(View view, int id) {
        return view.findViewById(id);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are not told apart by type, so any recycled row may be handed any position.
        View view = convertView != null ? convertView : newView(parent.getContext(), position, parent);
        bindView(view, position, getItem(position));
        return view;
    }

    protected abstract View newView(Context context, int position, ViewGroup group);

    protected abstract void bindView(View view, int position, T data);
}
