/*
 * A plain mutable holder for one profile-menu row, filled through setters and read by
 * EditDetailRecyAdpter when binding.
 */
package com.symerio.app.login.change_phone.bean;

/**
 * One row of the profile menu: its label, key, icon and current value.
 */
public class AgentBean {
    private String details;
    private String key;
    /**
     * A drawable resource id passed to ImageView.setImageResource; it is 0 until set.
     */
    private int img;
    private String value;

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
