package com.zennomex.baselibrary.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 描述 ： 启动页广告不再显示数据表
 */

@Entity
public class TAdsForbidden {

    @Id(autoincrement = true)
    private Long id;

    private String adsId; // 广告ID

    @Generated(hash = 364625850)
    public TAdsForbidden(Long id, String adsId) {
        this.id = id;
        this.adsId = adsId;
    }

    @Generated(hash = 1463966011)
    public TAdsForbidden() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAdsId() {
        return adsId;
    }

    public void setAdsId(String adsId) {
        this.adsId = adsId;
    }
}
