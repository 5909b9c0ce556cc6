/*
 * Empty marker event; its type alone carries the signal.
 */
package com.zennomex.baselibrary.rxbus;

public class ChannelUpdateEvent {
}
