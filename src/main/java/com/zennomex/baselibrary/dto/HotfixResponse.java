package com.zennomex.baselibrary.dto;

/**
 * 热更新统计的返回
 */
public class HotfixResponse extends Response {
}
