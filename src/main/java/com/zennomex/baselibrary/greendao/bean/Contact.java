package com.zennomex.baselibrary.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 描述 ： 通讯录缓存数据表
 */

@Entity
public class Contact {

    @Id(autoincrement = true)
    private Long id;

    private String userId; // 用户账号
    private String orgId; // 组织ID
    private String deptId; // 部门ID
    private String body; // 通讯录数据(JSON)

    @Generated(hash = 1991613084)
    public Contact(Long id, String userId, String orgId, String deptId,
            String body) {
        this.id = id;
        this.userId = userId;
        this.orgId = orgId;
        this.deptId = deptId;
        this.body = body;
    }

    @Generated(hash = 65003428)
    public Contact() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
