/*
 * Serializable user record with id, phone, name, avatar, token and is_new strings.
 */
package com.lenovo.app.bean;

import java.io.Serializable;

public class User  implements Serializable{
    public String id;
    public String phone;
    public String name;
    public String avatar;
    public String token;
    public String is_new;
}
