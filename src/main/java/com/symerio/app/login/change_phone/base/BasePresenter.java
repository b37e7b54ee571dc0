/*
 * Holds a presenter's view and model; attachView stores the view and then calls the subclass hook,
 * and detachView clears both references.
 */
package com.symerio.app.login.change_phone.base;

public abstract class BasePresenter<M extends BaseContract.Model, V extends BaseContract.View> {
    public V view;
    public M model;

    public void attachView(V view) {
        this.view = view;
        onViewAttached();
    }

    /**
     * 当视图绑定完后执行
     */
    public abstract void onViewAttached();

    public void detachView() {
        view = null;
        model = null;
    }


}
