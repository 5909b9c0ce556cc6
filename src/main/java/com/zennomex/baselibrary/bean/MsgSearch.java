package com.zennomex.baselibrary.bean;

/**
 * 搜索结果中的一组消息（SearchModel 的消息项）
 */
public class MsgSearch {
}
