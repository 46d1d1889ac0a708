/*
 * Serializable company record with name, location, address and id strings.
 */
package com.lenovo.app.bean;

import java.io.Serializable;

public class CompanyBean  implements Serializable {
    public String son_company_name;
    public String location;
    public String address;
    public String son_company_id;
}
