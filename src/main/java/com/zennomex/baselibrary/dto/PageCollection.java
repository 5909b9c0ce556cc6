package com.zennomex.baselibrary.dto;

/**
 * Body of the old collection query (deprecated endpoint).
 */
public class PageCollection {
}
