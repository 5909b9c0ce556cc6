/*
 * Mutable sign-up request. Email and phone can only be set and not read back here. The password is
 * held as a plain string in this object.
 */
package com.zennomex.baselibrary.dto;

/**
 * Body of the register request.
 */
public class RegisterInfo {

    private String email;

    private String phone;

    private String internationalTelCode;

    private String password;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getInternationalTelCode() {
        return internationalTelCode;
    }

    public void setInternationalTelCode(String internationalTelCode) {
        this.internationalTelCode = internationalTelCode;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
