/*
 * Serializable wrapper holding a list of CompanyBean entries in info.
 */
package com.lenovo.app.bean;

import java.io.Serializable;
import java.util.List;

public class CompanyList  implements Serializable {
    public List<CompanyBean> info;
}
