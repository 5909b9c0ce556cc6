package com.zennomex.baselibrary.fragment;

/**
 * Empty marker interface that bounds the view type BasePresenter proxies.
 */
public interface IBaseFragment {
}
