/*
 * Empty marker interface shared by activity view contracts.
 */
package com.zennomex.baselibrary.activity;

public interface IBaseActivity {
}
