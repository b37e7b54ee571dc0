/*
 * Declares an empty Model marker and a View that can show a text message.
 */
package com.symerio.app.login.change_phone.base;

public interface BaseContract {
    interface Model {
    }

    interface View {
        void showMessage(String msg);
    }
}
