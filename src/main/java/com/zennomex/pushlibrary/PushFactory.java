/*
 * Maps a device OS code to an IPush provider. Codes 2 and 5 are constructed directly, 4 and 3 are
 * loaded by class name at runtime, and any other code gets JPush. If a class loaded by name is
 * missing or cannot be instantiated, the error is printed and JPush is used instead, so the caller
 * receives JPush rather than null.
 */
package com.zennomex.pushlibrary;

import com.alnovia.FlymePush;
import com.obsalor.JPush;
import com.xiaomi.MIPush;

public class PushFactory {

    public IPush getPush(int os) {
        IPush iPush = null;
        try {
            switch (os) {
                case 2:
                    iPush = new MIPush();
                    break;
                case 5:
                    iPush = new FlymePush();
                    break;
                case 4:
                    //网易的云信
                    iPush = (IPush) Class.forName("com.zennomex.neteaseimlib.NetPush").newInstance();
                    break;
                case 3:
                    //融云的im
                    iPush = (IPush) Class.forName("com.zennomex.rongim.RongPush").newInstance();
                    break;
                default:
                    iPush = new JPush();
                    break;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        if (iPush == null) {
            iPush = new JPush();
        }
        return iPush;
    }
}
