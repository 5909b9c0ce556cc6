package com.zennomex.baselibrary.dto;

/**
 * Body of the old per-message collect call (deprecated endpoint).
 */
public class MsgOp {
}
