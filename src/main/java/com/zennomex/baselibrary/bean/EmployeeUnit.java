/*
 * Wraps one row of a mixed search list that holds one payload out of employee, unit, title,
 * loadMore and externalContact. getType works out the row kind from which payload is non-null. A
 * row is therefore classified only by what was set on it, never by a stored type.
 */
package com.zennomex.baselibrary.bean;

/**
 * 搜索结果列表的一行：员工、部门、外部联系人、分组标题或"查看更多"；都没有时是分隔线。
 * getType 按设置的内容给出行的种类：0 员工，1 部门，2 标题，3 查看更多，5 外部联系人，4 分隔线
 */
public class EmployeeUnit {
    private ContactSearch.Employee employee;
    private ContactSearch.Unit unit;
    private ExternalContact externalContact;
    private Title title;
    private LoadMore loadMore;

    /**
     * The checks run in a fixed order, so if several payloads are set the first one wins: a row
     * with both an employee and a title reports 0. A row with nothing set falls through to 4.
     */
    public int getType() {
        if (employee != null) return 0;
        if (unit != null) return 1;
        if (title != null) return 2;
        if (loadMore != null) return 3;
        if (externalContact != null) return 5;
        return 4;
    }

    public ContactSearch.Employee getEmployee() {
        return employee;
    }

    public void setEmployee(ContactSearch.Employee employee) {
        this.employee = employee;
    }

    public ContactSearch.Unit getUnit() {
        return unit;
    }

    public void setUnit(ContactSearch.Unit unit) {
        this.unit = unit;
    }

    public ExternalContact getExternalContact() {
        return externalContact;
    }

    public void setExternalContact(ExternalContact externalContact) {
        this.externalContact = externalContact;
    }

    public Title getTitle() {
        return title;
    }

    public void setTitle(Title title) {
        this.title = title;
    }

    public LoadMore getLoadMore() {
        return loadMore;
    }

    public void setLoadMore(LoadMore loadMore) {
        this.loadMore = loadMore;
    }

    /**
     * 分组标题：名字和该组的总数
     */
    public static class Title {
        private String title;
        private int num;

        public Title(String title, int num) {
            this.title = title;
            this.num = num;
        }

        public String getTitle() {
            return title;
        }

        public int getNum() {
            return num;
        }
    }

    /**
     * 查看更多：type 为要加载的那一组的行种类（0 员工，1 部门，5 外部联系人）
     */
    public static class LoadMore {
        /**
         * This is the kind of the group to load more of, not the row's own kind, which getType
         * reports as 3.
         */
        private int type;

        public LoadMore(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
