/*
 * Holds one lazily created instance that resolves fragments through ARouter, either by route path
 * or through the login provider injected at construction. When no fragment can be obtained it
 * returns an ErrorFragment instead of null.
 */
package com.zennomex.mainlibrary;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.communication.IAppsProvider;
import com.zennomex.baselibrary.communication.IContactProvider;
import com.zennomex.baselibrary.communication.IMessageProvider;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.fragment.ErrorFragment;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.loginbaselibrary.ILoginProvider;

public class FragmentProvider{
    private FragmentProvider(){
        ARouter.getInstance().inject(this);
    }

    /**
     * The holder class loads on the first getInstance call. The instance and its injection are
     * therefore created once, on first use, and class initialisation guards against concurrent
     * creation.
     */
    private static class SingletonHolder{
        private static FragmentProvider instance = new FragmentProvider();
    }

    public static FragmentProvider getInstance(){
        return SingletonHolder.instance;
    }

    @Autowired
    IAppsProvider appsProvider;

    @Autowired
    IContactProvider contactProvider;

    @Autowired
    IMessageProvider messageProvider;

    @Autowired
    ILoginProvider loginProvider;

    public BaseFragment getFragmentByRoute(String route){
        BaseFragment fragment = null;
        if(!StringUtils.isEmpty(route)){
            // The navigation result is cast to BaseFragment, so a route that resolves to another
            // type throws rather than falling back.
            fragment = (BaseFragment) ARouter.getInstance().build(route).navigation();
        }
        return fragment!=null ? fragment : ErrorFragment.newInstance();
    }

    public BaseFragment getLoginFragment(){
        if(loginProvider != null){
            return loginProvider.getLoginFragment();
        }else{
            return ErrorFragment.newInstance();
        }
    }
}
