/*
 * Hands presenters a JDK dynamic proxy of the attached view, so calls made through getView() go to
 * the real view only while it is attached. attachView builds the proxy and its handler; detachView
 * clears the handler's view, after which the same proxy turns each call into a no-op that returns
 * null. attachView has to run first, since getView returns null and detachView throws
 * NullPointerException until it does. The error-parsing and toast helpers pass their work to Utils
 * and the application context.
 */
package com.zennomex.baselibrary.fragment;

import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.utils.Utils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import okhttp3.ResponseBody;

/**
 * Presenter操作View接口方法时，实际调用的是代理对象，此时会执行MvpInvocationHandler中的invoke方法，
 * 由于传递进来的view可能为空，所以在调用接口方法前先判断view是否为空。
 * 代理类只实现了View的接口，因此只能被强转为接口类型，而不能被转为具体的Fragment类型。
 */

public class BasePresenter<V extends IBaseFragment> {

    private static final String TAG = "BasePresenter";

    /**
     * Stays null until attachView and is not cleared by detachView, so after a detach getView
     * still returns this proxy.
     */
    private V proxyView;

    /**
     * Replaced on each attachView; detachView acts on whichever handler was created last.
     */
    private MvpInvocationHandler handler;

    /**
     * 绑定View,传递代理后的view
     *
     * @param view 传递Fragment实例
     */
    public void attachView(V view) {

        // The proxy implements the interfaces declared on the view's class and all its superclasses.
        ClassLoader loader = view.getClass().getClassLoader();
        Class<?>[] interfaces = collectInterfaces(view.getClass());
        handler = new MvpInvocationHandler(view);
        proxyView = (V) Proxy.newProxyInstance(loader, interfaces, handler);
    }

    /**
     * LinkedHashSet drops interfaces declared again by a superclass, because
     * Proxy.newProxyInstance rejects repeated interfaces. It keeps the subclass's interfaces
     * first, in declaration order.
     */
    private static Class<?>[] collectInterfaces(Class<?> cls) {
        Set<Class<?>> result = new LinkedHashSet<>();
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            result.addAll(Arrays.asList(c.getInterfaces()));
        }
        return result.toArray(new Class[0]);
    }

    public V getView() {
        return proxyView;
    }

    public void detachView() {
        // Only the handler's reference is cleared; later proxy calls reach invoke, find view null
        // and return null.
        handler.detachView();
    }

    protected String[] getError(Throwable throwable) {
        return Utils.getError(throwable);
    }

    protected void Toast(String msg) {
        android.widget.Toast.makeText(Hippius.getApplicationContext(), msg, android.widget.Toast.LENGTH_SHORT).show();
    }

    protected String[] getError(ResponseBody responseBody) {
        return Utils.getError(responseBody);
    }

    /**
     * 动态代理分两个步骤：一是生成代理类，二是实现InvocationHandler接口，并重写invoke方法
     */
    private class MvpInvocationHandler implements InvocationHandler {

        /**
         * Set in the constructor and nulled by detachView; invoke reads it on every proxied call.
         */
        private V view;

        public void detachView() {
            this.view = null;
        }

        public MvpInvocationHandler(V view) {
            this.view = view;
        }

        /**
         * 代理类中的真实对象的方法被调用时执行的代码
         *
         * @param proxy      代理对象
         * @param method     对应于在代理对象上调用的接口方法的 Method 实例
         * @param objects    具体的参数
         * @throws Throwable
         */
        @Override
        public Object invoke(Object proxy, Method method, Object[] objects) throws Throwable {

            // Calls to equals, hashCode and toString on the proxy also come through here. A method
            // that throws on the real view reaches this code wrapped in InvocationTargetException.
            if (view != null) {
                //在真实的View上执行被调用的方法
                return method.invoke(view, objects);
            }
            // A null returned for a method with a primitive return type makes the proxy throw
            // NullPointerException when it unboxes the result.
            return null;
        }
    }
}
