/*
 * Reply describing one unit in an organisation: its name, the chain of units above it, its child
 * units and its employees. UnitInfo itself only offers getters and is not Parcelable. The nested
 * Employee class is Parcelable, so single employees can be handed on alone.
 */
package com.zennomex.baselibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zennomex.baselibrary.dto.Response;

import java.util.ArrayList;

/**
 * 单位详情：当前单位的路径、下级单位和员工
 */
public class UnitInfo extends Response {

    private String currentUnitName;
    /**
     * 从顶级单位到当前单位的路径
     */
    private ArrayList<ContactMain.Unit> unitInfos;
    /**
     * Both unit lists hold ContactMain.Unit objects, and the getters return the lists themselves.
     */
    private ArrayList<ContactMain.Unit> childUnits;
    private ArrayList<Employee> employeeList;

    public String getCurrentUnitName() {
        return currentUnitName;
    }

    public ArrayList<ContactMain.Unit> getUnitInfos() {
        return unitInfos;
    }

    public ArrayList<ContactMain.Unit> getChildUnits() {
        return childUnits;
    }

    public ArrayList<Employee> getEmployeeList() {
        return employeeList;
    }

    /**
     * 单位中的员工
     */
    public static class Employee implements Parcelable {
        /**
         * An employee is known both by userId and by employeeId, and employeeNum is a separate
         * number; tenantId places the record under a tenant.
         */
        private String userId;
        private String employeeId;
        private String employeeNum;
        private String name;
        private String avatar;
        /**
         * 0 为兼职岗位
         */
        private Integer primaryPositionFlag;
        /**
         * 1 为已激活
         */
        private Integer activeFlag;
        private String tenantId;

        public Employee() {
        }

        /**
         * Reads the fields in the order writeToParcel writes them. The two flags are read with
         * readValue so that a missing (null) flag survives the trip instead of becoming 0.
         */
        protected Employee(Parcel in) {
            userId = in.readString();
            employeeId = in.readString();
            employeeNum = in.readString();
            name = in.readString();
            avatar = in.readString();
            // Keeps null apart from 0: a null flag is not the same as the part-time value 0.
            primaryPositionFlag = (Integer) in.readValue(Integer.class.getClassLoader());
            activeFlag = (Integer) in.readValue(Integer.class.getClassLoader());
            tenantId = in.readString();
        }

        public static final Creator<Employee> CREATOR = new Creator<Employee>() {
            @Override
            public Employee createFromParcel(Parcel in) {
                return new Employee(in);
            }

            @Override
            public Employee[] newArray(int size) {
                return new Employee[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(userId);
            dest.writeString(employeeId);
            dest.writeString(employeeNum);
            dest.writeString(name);
            dest.writeString(avatar);
            // writeValue writes a type tag before the number, which is what lets readValue give
            // back either null or an Integer.
            dest.writeValue(primaryPositionFlag);
            dest.writeValue(activeFlag);
            // tenantId is written last and read last; a new field must go in the same slot on both
            // sides.
            dest.writeString(tenantId);
        }

        public String getTenantId() {
            return tenantId;
        }

        public void setTenantId(String tenantId) {
            this.tenantId = tenantId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getEmployeeId() {
            return employeeId;
        }

        public void setEmployeeId(String employeeId) {
            this.employeeId = employeeId;
        }

        public String getEmployeeNum() {
            return employeeNum;
        }

        public void setEmployeeNum(String employeeNum) {
            this.employeeNum = employeeNum;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        /**
         * Returns Integer, not int, so callers must handle null before comparing with 0 or 1.
         */
        public Integer getPrimaryPositionFlag() {
            return primaryPositionFlag;
        }

        public Integer getActiveFlag() {
            return activeFlag;
        }
    }
}
