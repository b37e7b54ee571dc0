/*
 * Orders Paramaters by key using compareTo, with the result mapped to -1, 0 or 1; SignUtils uses
 * it to sort parameters before signing.
 */
package com.symerio.app.login.change_phone.bean;

import java.util.Comparator;

public class CompareUtils implements Comparator<Paramaters> {
    @Override
    public int compare(Paramaters paramaters, Paramaters t1) {
        return paramaters.getKey().compareTo(t1.getKey()) > 0 ? 1
                : paramaters.getKey().compareTo(t1.getKey()) < 0 ? -1 : 0;
    }
}
