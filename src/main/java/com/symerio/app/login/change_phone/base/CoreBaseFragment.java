/*
 * Base fragment that creates and attaches its presenter in onAttach, supplies either a custom root
 * view or a cached inflated one, and loads data lazily. loadData runs once per view lifetime, and
 * only when the user-visible hint is set and the view is ready. The check runs after onViewCreated
 * and again whenever the hint turns true, so whichever of the two comes second starts the load.
 * onDestroyView clears the flags so that a recreated view loads again, and onDestroy detaches the
 * presenter.
 */
package com.symerio.app.login.change_phone.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symerio.app.login.commom.ui.BaseFragment;
import com.symerio.app.login.commom.ui.LogUtils;

public abstract class CoreBaseFragment<P extends BasePresenter> extends BaseFragment implements BaseContract.View {

    protected Context context;
    public Activity activity;
    protected String tag;
    private View rootView;
    private boolean hasInit = false;

    private boolean hasLoadedData = false;

    private boolean isViewReady = false;
    public P presenter;

    @Override
    public void onAttach(Context context) {
        // The host context is cast to Activity, so attaching to a context that is not an Activity
        // throws ClassCastException.
        activity = (Activity) context;
        this.context = context;
        super.onAttach(context);
        tag = this.getClass().getSimpleName();
        presenter = TypeUtils.newInstance(this, 0);
        if (this instanceof BaseContract.View) {
            presenter.attachView(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // This is set before the view is returned, so the lazyLoad call in onViewCreated already
        // sees the view as ready.
        isViewReady = true;

        if (getCustomView() != null) {
            return getCustomView();
        } else {
            // The inflated root view is kept across onDestroyView. When it is reused, it is first
            // removed from its old parent, because a view that still has a parent cannot be added
            // to a new container.
            if (rootView == null) {
                rootView = inflater.inflate(getLayoutId(), container, false);
            } else {
                ViewGroup parent = (ViewGroup) rootView.getParent();
                if (parent != null) {
                    parent.removeView(rootView);
                }
            }
            return rootView;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // initView runs before lazyLoad so that views are bound before loadData may use them.
        initView(view, savedInstanceState);
        lazyLoad();
        super.onViewCreated(view, savedInstanceState);
    }

    public View getCustomView() {
        return null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        hasLoadedData = false;
        isViewReady = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * 初始化页面
     */
    public abstract int getLayoutId();

    public abstract void initView(View view, @Nullable Bundle savedInstanceState);

    /**
     * 懒加载数据方法
     */
    public abstract void loadData();

    /**
     * 开始懒加载数据
     */
    private void lazyLoad() {
        // 已加载过则不再重复加载，直到视图销毁
        if (getUserVisibleHint() && !hasLoadedData && isViewReady) {
            LogUtils.log(tag, tag + " 加载数据");
            loadData();
            hasLoadedData = true;
        }
    }

    /**
     * 监听页面显示
     *
     * @param isVisibleToUser 是否显示
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.log(tag, tag + "isVisibleToUser" + isVisibleToUser);
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

}
