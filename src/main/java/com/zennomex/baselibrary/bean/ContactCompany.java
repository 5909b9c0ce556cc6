/*
 * Describes one company for the contact list, together with its department entries. It implements
 * Parcelable, so it can travel through an Intent or Bundle. writeToParcel and the Parcel
 * constructor must use the same order: organizationId, logo, name, then units. Adding a field
 * means changing both. Units are parcelled as a typed list of Dept, which follows the same rule
 * with name, deptId and resId.
 */
package com.zennomex.baselibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录中的一个公司及其部门入口
 */
public class ContactCompany implements Parcelable {

    private String organizationId;
    private String logo;
    private String name;
    private ArrayList<Dept> units;

    public ContactCompany() {
    }

    protected ContactCompany(Parcel in) {
        organizationId = in.readString();
        logo = in.readString();
        name = in.readString();
        // If units was null when written, createTypedArrayList reads it back as null, not as an
        // empty list.
        units = in.createTypedArrayList(Dept.CREATOR);
    }

    public static final Creator<ContactCompany> CREATOR = new Creator<ContactCompany>() {
        @Override
        public ContactCompany createFromParcel(Parcel in) {
            return new ContactCompany(in);
        }

        @Override
        public ContactCompany[] newArray(int size) {
            return new ContactCompany[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0 is correct.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(organizationId);
        dest.writeString(logo);
        dest.writeString(name);
        dest.writeTypedList(units);
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the stored list itself, so changes through it affect this object. The setter takes
     * ArrayList to match the type the Parcel code reads back.
     */
    public List<Dept> getUnits() {
        return units;
    }

    public void setUnits(ArrayList<Dept> units) {
        this.units = units;
    }

    /**
     * 部门入口：图标、名称（单位路径）和部门 id；组织架构入口没有部门 id
     */
    public static class Dept implements Parcelable {
        private String name;
        private String deptId;
        /**
         * An icon resource id, parcelled as a plain int.
         */
        private int resId;

        public Dept() {
        }

        /**
         * Leaves deptId null, which is the form an entry without a department takes.
         */
        public Dept(int resId, String name) {
            this.resId = resId;
            this.name = name;
        }

        protected Dept(Parcel in) {
            name = in.readString();
            deptId = in.readString();
            // The read order must match writeToParcel below: name, deptId, resId.
            resId = in.readInt();
        }

        public static final Creator<Dept> CREATOR = new Creator<Dept>() {
            @Override
            public Dept createFromParcel(Parcel in) {
                return new Dept(in);
            }

            @Override
            public Dept[] newArray(int size) {
                return new Dept[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(deptId);
            dest.writeInt(resId);
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDeptId() {
            return deptId;
        }

        public void setDeptId(String deptId) {
            this.deptId = deptId;
        }

        public int getResId() {
            return resId;
        }

        public void setResId(int resId) {
            this.resId = resId;
        }
    }
}
