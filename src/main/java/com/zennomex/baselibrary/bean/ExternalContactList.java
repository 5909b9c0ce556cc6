/*
 * Holds one page of outside contacts inside a Response; content is null when the reply has no
 * list.
 */
package com.zennomex.baselibrary.bean;

import com.zennomex.baselibrary.dto.Response;
import java.util.ArrayList;

/**
 * 外部联系人的一页
 */
public class ExternalContactList extends Response {
    private ArrayList<ExternalContact> content;

    public ArrayList<ExternalContact> getContent() {
        return content;
    }

}
