/*
 * Supplies the fragment for each login screen, registered under an ARouter path as an
 * ILoginProvider. Every getter follows the same pattern: load the "hippius_config" entry if it is
 * not yet cached, and return a fragment only when its template type is "eip", otherwise null. The
 * config is read in init and read again lazily, so a getter called before init or after a null
 * read still tries to load it.
 */
package com.zennomex.loginupdatelibrary;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zennomex.baselibrary.bean.HippiusConfig;
import com.zennomex.baselibrary.bean.ThirdPartInfo;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.loginbaselibrary.ILoginProvider;
import com.zennomex.loginupdatelibrary.bind.ThirdBindA0Fragment;
import com.zennomex.loginupdatelibrary.lock.FingerprintFragment;
import com.zennomex.loginupdatelibrary.lock.PatternFragment;
import com.zennomex.loginupdatelibrary.login.LoginA0Fragment;
import com.zennomex.loginupdatelibrary.password.FindPasswordA0Fragment;
import com.zennomex.loginupdatelibrary.password.PasswordResetAFragment;
import com.zennomex.loginupdatelibrary.register.PasswordSetAFragment;
import com.zennomex.loginupdatelibrary.register.RegisterA0Fragment;

@Route(path = "/login/eipprovider")
public class LoginEipProvider implements ILoginProvider {

    /**
     * Cached config shared by all getters; it stays null until a read from Hippius succeeds.
     */
    private HippiusConfig hippiusConfig;

    @Override
    public void init(Context context) {
        hippiusConfig = (HippiusConfig) Hippius.getConfig("hippius_config");
    }

    @Override
    public boolean mustStartFromLogin() {
        // Reports that the app does not have to begin at the login screen.
        return false;
    }

    /**
     * Reads the config again whenever the cache is empty and stores the result, so the getters may
     * use the field directly after this call returns non-null.
     */
    private HippiusConfig getHippiusConfig() {
        if (hippiusConfig == null) {
            hippiusConfig = (HippiusConfig) Hippius.getConfig("hippius_config");
        }
        return hippiusConfig;
    }

    @Override
    public BaseFragment getLoginFragment() {
        // Null config or a template other than "eip" gives null, so callers must handle a missing
        // fragment.
        if (getHippiusConfig() == null) {
            return null;
        }
        if (hippiusConfig.getTemplateType().equals("eip")) {
            return LoginA0Fragment.newInstance();
        }
        return null;
    }

    @Override
    public BaseFragment getRegisterFragment() {
        if (getHippiusConfig() == null) {
            return null;
        }
        if (hippiusConfig.getTemplateType().equals("eip")) {
            return RegisterA0Fragment.newInstance();
        }
        return null;
    }

    @Override
    public BaseFragment getPasswordSetFragment(String userRole, String checkCode, String account, String countryCode) {
        if (getHippiusConfig() == null) {
            return null;
        }
        if (hippiusConfig.getTemplateType().equals("eip")) {
            // Arguments are passed through unchanged and in the same order to the fragment
            // factory.
            return PasswordSetAFragment.newInstance(userRole, checkCode, account, countryCode);
        }
        return null;
    }

    @Override
    public BaseFragment getPasswordFindFragment() {
        if (getHippiusConfig() == null) {
            return null;
        }
        if (hippiusConfig.getTemplateType().equals("eip")) {
            return FindPasswordA0Fragment.newInstance();
        }
        return null;
    }

    @Override
    public BaseFragment getPasswordResetFragment(String account, String countryCode, String checkCode) {
        if (getHippiusConfig() == null) {
            return null;
        }
        if (hippiusConfig.getTemplateType().equals("eip")) {
            // The reset factory takes account, countryCode, checkCode, which is a different order
            // from the password-set factory above.
            return PasswordResetAFragment.newInstance(account, countryCode, checkCode);
        }
        return null;
    }

    @Override
    public BaseFragment getFingerPrintFragment(int type) {
        if (getHippiusConfig() == null) {
            return null;
        }
        if (hippiusConfig.getTemplateType().equals("eip")) {
            // The type value is handed through unchanged to select the fingerprint page mode.
            return FingerprintFragment.newInstance(type);
        }
        return null;
    }

    @Override
    public BaseFragment getPatternFragment(int type) {
        if (getHippiusConfig() == null) {
            return null;
        }
        if (hippiusConfig.getTemplateType().equals("eip")) {
            return PatternFragment.newInstance(type);
        }
        return null;
    }

    @Override
    public BaseFragment getThirdPartLoginFragment(ThirdPartInfo thirdPartInfo) {
        if (getHippiusConfig() == null) {
            return null;
        }
        if (hippiusConfig.getTemplateType().equals("eip")) {
            // The third-party info travels in the fragment's arguments so the bind page can read
            // it later.
            return ThirdBindA0Fragment.newInstance(thirdPartInfo);
        }
        return null;
    }
}
