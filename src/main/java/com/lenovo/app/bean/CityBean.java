/*
 * Serializable city record that sorts by its abcd code; compareTo treats a null code as empty, so
 * cities without a code sort before all others.
 */
package com.lenovo.app.bean;

import java.io.Serializable;

public class CityBean implements Serializable, Comparable {

    public String name;
    public String location;
    public String suoxie;
    public String parentid;
    public int areaid;
    public String abcd;
    public boolean hot;

    public String pinyin;

    /**
     * Because it implements the raw Comparable, a non-CityBean or null argument throws inside the
     * try block, which prints the stack trace and returns 0 as if equal.
     */
    @Override
    public int compareTo(Object o) {
        int result = 0;
        try {
            CityBean cityBean = (CityBean) o;
            // A city without a letter code sorts as an empty code.
            String otherAbcd = cityBean.abcd == null ? "" : cityBean.abcd;
            result = ((this.abcd == null ? "" : this.abcd).compareTo(otherAbcd));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
