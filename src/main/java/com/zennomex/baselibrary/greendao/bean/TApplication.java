package com.zennomex.baselibrary.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 描述 ： 已下载应用数据表
 */

@Entity
public class TApplication {

    @Id
    private String id;

    private String menuId; // 菜单ID
    private String menuDirPath; // 应用本地目录
    private String menuName; // 菜单名称
    private String menuVersion; // 菜单版本

    @Generated(hash = 1097820703)
    public TApplication(String id, String menuId, String menuDirPath,
            String menuName, String menuVersion) {
        this.id = id;
        this.menuId = menuId;
        this.menuDirPath = menuDirPath;
        this.menuName = menuName;
        this.menuVersion = menuVersion;
    }

    @Generated(hash = 233325798)
    public TApplication() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getMenuDirPath() {
        return menuDirPath;
    }

    public void setMenuDirPath(String menuDirPath) {
        this.menuDirPath = menuDirPath;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getMenuVersion() {
        return menuVersion;
    }

    public void setMenuVersion(String menuVersion) {
        this.menuVersion = menuVersion;
    }
}
