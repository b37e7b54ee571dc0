/*
 * Base activity that, during onCreate, sets the layout from getLayoutId, creates a presenter
 * through TypeUtils, attaches itself to that presenter as its view, and then calls initData.
 * onDestroy detaches the presenter again.
 */
package com.symerio.app.login.change_phone.base;

import android.content.Context;
import android.os.Bundle;

import com.symerio.app.login.commom.ui.BaseActivity;

public abstract class CoreBaseActivity<P extends BasePresenter> extends BaseActivity implements BaseContract.View{
    protected String tag;
    protected Context context;
    public P presenter;
    private boolean hasCreated = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize(savedInstanceState);
    }

    private void initialize(Bundle savedInstanceState) {
        initView();
        // Subclasses can rely on the layout being set and the presenter being attached by the time
        // initData runs.
        initData(savedInstanceState);
    }

    private void initView() {
        tag=this.getClass().getSimpleName();
        context=this;
        // The layout is set before the presenter attaches, so onViewAttached runs with the content
        // view already in place.
        super.setContentView(getLayoutId());
        presenter = TypeUtils.newInstance(this, 0);
        // Always true, since this class implements BaseContract.View.
        if (this instanceof BaseContract.View) {
            presenter.attachView(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * 初始化页面
     */
    public abstract int getLayoutId();

    public abstract void initData(Bundle savedInstanceState);
}
