/*
 * Event carrying an invoice list as one string. The no-arg constructor leaves it null until the
 * setter is called.
 */
package com.zennomex.baselibrary.rxbus;

public class WXInvoiceResultEvent {
    private String wxInvoiceList;

    public WXInvoiceResultEvent() {
    }

    public WXInvoiceResultEvent(String wxInvoiceList) {
        this.wxInvoiceList = wxInvoiceList;
    }

    public String getWxInvoiceList() {
        return wxInvoiceList;
    }

    public void setWxInvoiceList(String wxInvoiceList) {
        this.wxInvoiceList = wxInvoiceList;
    }
}
