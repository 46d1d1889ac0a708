/*
 * Base for table classes: construction opens the named database through DatabaseManager, then
 * calls createTable, which runs before subclass field initializers.
 */
package com.lenovo.app.store.DB;

import com.lenovo.app.AppConfig;

/**
 * 数据库实体的基类,表示一个数据表
 */
public abstract class Bean {
	protected Database db;
	
	public Bean() {
		db = DatabaseManager.getInstance().openDatabase(getDatabaseName());
		createTable();
	}
	/**
	 * 子类如果需要指定数据库，可重写该方法
	 */
	public String getDatabaseName() {
		return AppConfig.DEFAULT_DATABASE;
	}
	public Database getDatabase(){
		return db;
	}
	/**
	 * 实例化对象时用于检测表是否存在
	 */
	public abstract void createTable();


}
