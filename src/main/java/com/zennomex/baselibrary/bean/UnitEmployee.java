/*
 * Pairs one ContactMain.Unit with one UnitInfo.Employee in a single object, with plain accessors
 * and no logic of its own.
 */
package com.zennomex.baselibrary.bean;

public class UnitEmployee {

    private ContactMain.Unit unit;
    private UnitInfo.Employee employee;

    public ContactMain.Unit getUnit() {
        return unit;
    }

    public void setUnit(ContactMain.Unit unit) {
        this.unit = unit;
    }

    public UnitInfo.Employee getEmployee() {
        return employee;
    }

    public void setEmployee(UnitInfo.Employee employee) {
        this.employee = employee;
    }
}
