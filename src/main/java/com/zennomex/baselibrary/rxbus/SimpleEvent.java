/*
 * Event pairing an action from the Event enum with an optional untyped extra. The enum currently
 * has a single constant, and both fields can be replaced through setters.
 */
package com.zennomex.baselibrary.rxbus;

public class SimpleEvent {


    public enum Event {
        ACTION_BUSINESS_CARD_CHANGED
    }

    public SimpleEvent(Event action) {
        this.action = action;
    }

    public SimpleEvent(Event action, Object extra) {
        this.action = action;
        this.extra = extra;
    }

    /**
     * Leaves action and extra null until the setters are called.
     */
    public SimpleEvent() {

    }


    private Event action;
    private Object extra;

    public Event getAction() {
        return action;
    }

    public void setAction(Event action) {
        this.action = action;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }
}
