/*
 * Acts as a process-wide singleton that hands out login screens and related services resolved
 * through ARouter injection. The constructor injects the three @Autowired provider fields. The
 * provider getters and getLoginFragment retry injection while their field is still null. Each
 * fragment getter asks the login provider and substitutes ErrorFragment when the provider is
 * missing or returns null, so these getters never return null. mustStartFromLogin and
 * setGlobalBaseUrl fall back to false and a no-op when there is no provider.
 */
package com.zennomex.loginbaselibrary;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.bean.ThirdPartInfo;
import com.zennomex.baselibrary.communication.IIntuneProvider;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.fragment.ErrorFragment;

public class FragmentProvider {
    private static final String TAG = "FragmentProvider";

    private FragmentProvider() {
        ARouter.getInstance().inject(this);
    }

    /**
     * The holder class is loaded on the first getInstance call, so the instance is created lazily
     * and safely under the JVM's class-initialization locking.
     */
    private static class SingletonHolder {
        private static FragmentProvider instance = new FragmentProvider();
    }

    public static FragmentProvider getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * ARouter's generated injector assigns these fields directly, which is why they are not
     * private; each stays null until a matching provider is registered.
     */
    @Autowired
    ILoginProvider iLoginProvider;
    @Autowired
    IMicroLoginProvider iMicroLoginProvider;
    @Autowired
    IIntuneProvider iIntuneProvider;

    public ILoginProvider getLoginProvider() {
        // Retries injection in case the provider could not be resolved when the singleton was
        // built; the result may still be null.
        if (iLoginProvider == null) {
            ARouter.getInstance().inject(this);
        }
        return iLoginProvider;
    }

    public BaseFragment getRegisterFragment() {
        BaseFragment fragment = null;
        // Unlike getLoginFragment, this getter does not retry injection and uses whatever the
        // field currently holds. The field is read once into a local so the null check and the
        // call see the same value.
        ILoginProvider provider = iLoginProvider;
        if (provider != null) {
            fragment = provider.getRegisterFragment();
        }
        if (fragment == null) {
            fragment = ErrorFragment.newInstance();
        }
        return fragment;
    }

    /**
     * The four arguments are passed in this order to the provider's four parameters.
     */
    public BaseFragment getPasswordSetFragment(String key, String code, String hashCode, String codeType) {
        BaseFragment fragment = null;
        ILoginProvider provider = iLoginProvider;
        if (provider != null) {
            fragment = provider.getPasswordSetFragment(key, code, hashCode, codeType);
        }
        if (fragment == null) {
            fragment = ErrorFragment.newInstance();
        }
        return fragment;
    }

    public BaseFragment getPasswordFindFragment() {
        BaseFragment fragment = null;
        ILoginProvider provider = iLoginProvider;
        if (provider != null) {
            fragment = provider.getPasswordFindFragment();
        }
        if (fragment == null) {
            fragment = ErrorFragment.newInstance();
        }
        return fragment;
    }

    public BaseFragment getPasswordResetFragment(String key, String code, String keyFlx) {
        BaseFragment fragment = null;
        ILoginProvider provider = iLoginProvider;
        if (provider != null) {
            fragment = provider.getPasswordResetFragment(key, code, keyFlx);
        }
        if (fragment == null) {
            fragment = ErrorFragment.newInstance();
        }
        return fragment;
    }

    public BaseFragment getLoginFragment() {
        // This is the only fragment getter that retries injection before asking the provider.
        if (iLoginProvider == null) {
            ARouter.getInstance().inject(this);
        }
        BaseFragment fragment = null;
        ILoginProvider provider = iLoginProvider;
        if (provider != null) {
            fragment = provider.getLoginFragment();
        }
        if (fragment == null) {
            fragment = ErrorFragment.newInstance();
        }
        return fragment;
    }

    public BaseFragment getFingerprintFragment(int type) {
        BaseFragment fragment = null;
        ILoginProvider provider = iLoginProvider;
        if (provider != null) {
            fragment = provider.getFingerPrintFragment(type);
        }
        if (fragment == null) {
            fragment = ErrorFragment.newInstance();
        }
        return fragment;
    }

    public BaseFragment getPatternFragment(int type) {
        BaseFragment fragment = null;
        ILoginProvider provider = iLoginProvider;
        if (provider != null) {
            fragment = provider.getPatternFragment(type);
        }
        if (fragment == null) {
            fragment = ErrorFragment.newInstance();
        }
        return fragment;
    }

    public BaseFragment getThirdPartFragment(ThirdPartInfo thirdPartInfo) {
        BaseFragment fragment = null;
        ILoginProvider provider = iLoginProvider;
        if (provider != null) {
            fragment = provider.getThirdPartLoginFragment(thirdPartInfo);
        }
        if (fragment == null) {
            fragment = ErrorFragment.newInstance();
        }
        return fragment;
    }

    /**
     * Returns false both when no provider is injected and when the provider keeps the interface
     * default.
     */
    public boolean mustStartFromLogin() {
        boolean mustStartFromLogin = false;
        ILoginProvider provider = iLoginProvider;
        if (provider != null) {
            mustStartFromLogin = provider.mustStartFromLogin();
        }
        return mustStartFromLogin;
    }

    public void setGlobalBaseUrl() {
        ILoginProvider provider = iLoginProvider;
        if (provider != null) {
            provider.setGlobalBaseUrl();
        }
    }

    /**
     * The retry may leave the field null, so callers must handle a null return.
     */
    public IMicroLoginProvider getMicroLoginProvider() {
        if (iMicroLoginProvider == null) {
            ARouter.getInstance().inject(this);
        }
        return iMicroLoginProvider;
    }

    /**
     * As above, the return value is null if no IIntuneProvider can be injected.
     */
    public IIntuneProvider getIntuneProvider() {
        if (iIntuneProvider == null) {
            ARouter.getInstance().inject(this);
        }
        return iIntuneProvider;
    }

}
