/*
 * Wraps one contact-list row: the int type tells which of three payloads, company, often-contact
 * or other, applies, and the bean holds them in separate fields. Parceling carries only
 * contactCompany and type.
 */
package com.zennomex.baselibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 通讯录的联系人信息
 */
public class ContactBean implements Parcelable {

    /**
     * Int codes for type; setType accepts any int, and nothing here checks that the code matches
     * the payload that was set.
     */
    public final static int TYPE_OTHER = 0;
    public final static int TYPE_COMPANY = 1;
    public final static int TYPE_OFTEN_CONTACT = 2;
    public final static int TYPE_DIVIDER_BAR = 3;
    public final static String TYPE_OFTEN_CONTACT_EMPTY = "empty";

    private ContactCompany contactCompany;
    private ContactOften contactOften;
    private ContactOther contactOther;
    /**
     * 区分四种类型的beanType
     */
    private int type;

    public ContactBean() {

    }

    /**
     * Reads contactCompany then type, the order writeToParcel writes them; contactOften and
     * contactOther are not in the stream and stay null here.
     */
    protected ContactBean(Parcel in) {
        // Uses ContactCompany's class loader so the nested Parcelable class can be resolved when
        // it is read back.
        contactCompany = in.readParcelable(ContactCompany.class.getClassLoader());
        type = in.readInt();
    }

    public static final Creator<ContactBean> CREATOR = new Creator<ContactBean>() {
        @Override
        public ContactBean createFromParcel(Parcel in) {
            return new ContactBean(in);
        }

        @Override
        public ContactBean[] newArray(int size) {
            return new ContactBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(contactCompany, flags);
        dest.writeInt(type);
    }

    public ContactCompany getContactCompany() {
        return contactCompany;
    }

    public void setContactCompany(ContactCompany contactCompany) {
        this.contactCompany = contactCompany;
    }

    public ContactOften getContactOften() {
        return contactOften;
    }

    public void setContactOften(ContactOften contactOften) {
        this.contactOften = contactOften;
    }

    public ContactOther getContactOther() {
        return contactOther;
    }

    public void setContactOther(ContactOther contactOther) {
        this.contactOther = contactOther;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
