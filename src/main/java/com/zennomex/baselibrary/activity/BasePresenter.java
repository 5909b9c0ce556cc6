/*
 * Holds the view an activity hands it and gives callers a java.lang.reflect.Proxy in its place.
 * The proxy implements every interface declared on the view's class and its superclasses, and
 * forwards each call to the real view until detachView clears the handler's reference. After that,
 * calls through getView are dropped and return null, so a presenter that calls back after the
 * activity has gone does not reach it. BaseActivity calls attachView in onCreate and detachView in
 * onDestroy.
 */
package com.zennomex.baselibrary.activity;

import com.zennomex.baselibrary.utils.Utils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import okhttp3.ResponseBody;

/**
 * mvp框架中的presenter
 * Activity触发网络请求
 * Presenter执行方法时，利用动态代理，触发Activity对应的方法
 */

public class BasePresenter<V extends IBaseActivity> {

    private V view, proxyView;
    private MvpInvocationHandler handler;

    public void attachView(V view) {
        //处理gc
        this.view = view;
        //生成代理对象

        ClassLoader classLoader = view.getClass().getClassLoader();
        // Interfaces declared on the view's class and all its superclasses are proxied.
        Class[] classes = collectInterfaces(view.getClass());
        handler = new MvpInvocationHandler(view);
        proxyView = (V) Proxy.newProxyInstance(classLoader, classes, handler);
    }

    /**
     * The walk goes up through superclasses because getInterfaces reports only interfaces declared
     * directly on a class. The LinkedHashSet drops duplicates while keeping declaration order.
     */
    private static Class[] collectInterfaces(Class<?> cls) {
        Set<Class<?>> result = new LinkedHashSet<>();
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            result.addAll(Arrays.asList(c.getInterfaces()));
        }
        return result.toArray(new Class[0]);
    }

    /**
     * This returns null before attachView, and otherwise the proxy rather than the real view.
     */
    public V getView() {
        return proxyView;
    }

    public void detachView() {
        //使用动态代理，把gc抛给了代理
        handler.detachView();
        this.view = null;
    }

    /**
     * The handler keeps its own reference so detachView can cut the link without replacing the
     * proxy that callers already hold.
     */
    private class MvpInvocationHandler implements InvocationHandler {

        private V view;

        public void detachView() {
            view = null;
        }

        public MvpInvocationHandler(V view) {
            this.view = view;
        }


        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (view == null) {
                return null;
            }

            //反射调用Activity的方法
            return method.invoke(view, args);
        }
    }


    protected String[] getError(Throwable throwable) {
        return Utils.getError(throwable);
    }

    protected String[] getError(ResponseBody body) {
        return Utils.getError(body);
    }
}
