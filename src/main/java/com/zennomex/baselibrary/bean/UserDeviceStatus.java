/*
 * Reply telling the client how to treat this device. The raw flag is private, so callers only see
 * it through the two checks below.
 */
package com.zennomex.baselibrary.bean;

import com.zennomex.baselibrary.dto.Response;

/**
 * Reply of getFlagByUserAndDevice: what the server wants done with this device.
 */
public class UserDeviceStatus extends Response {

    /**
     * "forbidden": the device may not log in; "wipe": local data is cleared; anything else: allowed.
     */
    private String flag;

    /**
     * Compares with the literal first, so a null flag gives false here and in isWipe, and the
     * device counts as allowed.
     */
    public boolean isForbidden() {
        return "forbidden".equals(flag);
    }

    public boolean isWipe() {
        return "wipe".equals(flag);
    }
}
