/*
 * Callback that takes a link string and returns a boolean.
 */
package com.zennomex.im.widget;

public interface ILinkClickListener {
    boolean onLinkClick(String link);
}
