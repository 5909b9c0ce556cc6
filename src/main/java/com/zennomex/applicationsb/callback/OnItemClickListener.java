package com.zennomex.applicationsb.callback;

/**
 * 列表点击回调；onOperationClick（添加/移除）只有编辑中的搜索结果会用到，默认不处理
 */
public interface OnItemClickListener {
    /**
     * onItemClick is the only abstract method, so a lambda can implement this interface.
     */
    void onItemClick(int position);

    default void onOperationClick(int position, int operation) {

    }
}
