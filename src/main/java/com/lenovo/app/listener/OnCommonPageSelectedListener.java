package com.lenovo.app.listener;

//自定义接口
public interface OnCommonPageSelectedListener {
    /**
     * @param page    选中的Viewpager
     * @param webUrl 需要加载的网页地址
     */
    public void onPageSelected(int page, String webUrl);
}
