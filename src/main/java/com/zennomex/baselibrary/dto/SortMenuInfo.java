/*
 * Request body for custom menu ordering: an organization id plus a list of menu id and sequence
 * pairs, built up by addItem or replaced whole by setItems.
 */
package com.zennomex.baselibrary.dto;

import java.util.ArrayList;

/**
 * 自定义排序Info
 */
public class SortMenuInfo {

    /**
     * organizationID : id of organization
     * seqMenuList : list of items to sort
     */
    private String organizationId;
    /**
     * Starts as an empty list so addItem works after the no-argument constructor; setItems(null)
     * would make a later addItem throw NullPointerException.
     */
    private ArrayList<Item> seqMenuList = new ArrayList<>();

    public SortMenuInfo() {
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    /**
     * Returns the stored list itself, so edits made through it change this object.
     */
    public ArrayList<Item> getItems() {
        return seqMenuList;
    }

    public void setItems(ArrayList<Item> springPortalMenuSequenceList) {
        this.seqMenuList = springPortalMenuSequenceList;
    }

    public void addItem(Item item) {
        seqMenuList.add(item);
    }

    public final static class Item {

        /**
         * menuId : id of menu item
         * sequence : sequence
         */
        private String menuId;
        private int sequence;


        public Item() {
        }

        public String getMenuId() {
            return menuId;
        }

        public void setMenuId(String menuId) {
            this.menuId = menuId;
        }

        public int getSequence() {
            return sequence;
        }

        public void setSequence(int sequence) {
            this.sequence = sequence;
        }
    }
}
