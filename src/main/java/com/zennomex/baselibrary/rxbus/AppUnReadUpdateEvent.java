/*
 * Event whose public MenuUnReadInfo list is null until assigned.
 */
package com.zennomex.baselibrary.rxbus;

import com.zennomex.baselibrary.bean.MenuUnReadInfo;

import java.util.ArrayList;

public class AppUnReadUpdateEvent {

    public ArrayList<MenuUnReadInfo> menuUnReadInfos;
}
