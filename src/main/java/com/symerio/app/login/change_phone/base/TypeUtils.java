package com.symerio.app.login.change_phone.base;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeUtils {

    /**
     * Creates an instance of the i-th type argument of obj's generic superclass, such as the
     * presenter P of CoreBaseActivity&lt;P&gt;; null when it has none or cannot be created.
     */
    @SuppressWarnings("unchecked")
    public static <T> T newInstance(Object obj, int i) {
        try {
            Type type = obj.getClass().getGenericSuperclass();
            Type argument = ((ParameterizedType) type).getActualTypeArguments()[i];
            return ((Class<T>) argument).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
