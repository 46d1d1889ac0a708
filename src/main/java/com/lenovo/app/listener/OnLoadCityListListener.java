/*
 * Callback that receives a loaded city list on success, or a failure with no details.
 */
package com.lenovo.app.listener;

import com.lenovo.app.bean.CityBean;

import java.util.List;

public interface OnLoadCityListListener {
    /**
     * 获取数据成功
     */
    public void getCityListSuccess(List<CityBean> cityList);

    /**
     * 获取数据失败
     */
    public void getCityListFaild();
}
