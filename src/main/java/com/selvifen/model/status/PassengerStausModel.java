/*
 * Holds a description tip, a button label and an enabled flag. Implementing Serializable lets an
 * instance be written with Java serialization, for example as a Serializable extra in a Bundle.
 */
package com.selvifen.model.status;

import java.io.Serializable;

public class PassengerStausModel implements Serializable  {
    private String descTip;
    private String btnName;
    /**
     * Defaults to false until setEnabled is called, as Java gives boolean fields.
     */
    private boolean enabled;

    public String getDescTip() {
        return descTip;
    }

    public void setDescTip(String descTip) {
        this.descTip = descTip;
    }

    public String getBtnName() {
        return btnName;
    }

    public void setBtnName(String btnName) {
        this.btnName = btnName;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public String toString() {
        return "PassengerStausModel{" +
                "descTip='" + descTip + '\'' +
                ", btnName='" + btnName + '\'' +
                ", enabled=" + enabled +
                '}';
    }
}
