/*
 * Lazily created singleton that keeps one Database per name, so every Bean naming the same
 * database shares one instance.
 */
package com.lenovo.app.store.DB;

import android.content.Context;

import com.lenovo.app.LenovoApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 管理数据库，统一管理多个数据库
 */
public class DatabaseManager {
	private Map<String, Database> dbCache = new HashMap<String, Database>();
	private static DatabaseManager inst;

	public DatabaseManager() {
		this(LenovoApplication.getInstance());// 获取上下文对象
	}

	public DatabaseManager(Context context) {

	}

	public static DatabaseManager getInstance() {
		if (inst == null) {
			inst = new DatabaseManager();
		}
		return inst;
	}

	/**
	 * 打开数据库,如果已经存在，则取出以前的数据库连接
	 */
	public Database openDatabase(String databaseName) {
		Database db = null;

		try {
			if (dbCache.containsKey(databaseName)) {
				db = dbCache.get(databaseName);
			} else {
				db = new Database(databaseName);
				dbCache.put(databaseName, db);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// If constructing the Database throws, nothing is cached and null is returned, so the
			// next call tries again.
			db = null;
		}
		return db;
	}
}
