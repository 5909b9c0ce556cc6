/*
 * Event carrying one privacy-agreement flag; the no-arg constructor leaves it false.
 */
package com.zennomex.baselibrary.rxbus;

public class AgreePrivacyEvent {

    private boolean agreePrivacy = false;

    public AgreePrivacyEvent(){}

    public AgreePrivacyEvent(boolean agreePrivacy){
        this.agreePrivacy = agreePrivacy;
    }

    public boolean isAgreePrivacy() {
        return agreePrivacy;
    }

    public void setAgreePrivacy(boolean agreePrivacy) {
        this.agreePrivacy = agreePrivacy;
    }
}
