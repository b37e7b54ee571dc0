/*
 * An immutable key-value pair: both fields are set once in the constructor and afterwards only
 * read through the getters.
 */
package com.symerio.app.login.change_phone.bean;

/**
 * One key=value pair of a signed request.
 */
public class Paramaters {
    private String key;
    private String value;

    public Paramaters(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
