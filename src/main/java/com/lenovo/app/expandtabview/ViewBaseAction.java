package com.lenovo.app.expandtabview;

/**
 * 界面基类只包含了隐藏和显示的抽象方法<br/>
 * 
 *
 */
public interface ViewBaseAction {

    /**
    * 隐藏界面
    */
    public void hide();

    /**
     * 显示界面
     */
    public void show();
}
