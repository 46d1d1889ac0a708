/*
 * Serializable sign-in record used as the list entry of CountMonth; its string fields mirror
 * SignInBean field for field.
 */
package com.lenovo.app.bean;

import java.io.Serializable;

public class SignInStatusBean   implements Serializable  {
    public String signStatus;
    public String sign_out_time;
    public String day;
    public String end;
    public String location;
    public String status;
    public String create_time;
    public String start;
    public String statusDesc;
    public String sign_id;
    public String son_company_name;
    public String name;
    public String image;
}
