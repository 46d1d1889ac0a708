/*
 * Stores location records per user in a table of the default database, built on the Bean base. The
 * single instance is created by the first getInstance call, and creating it also creates the table
 * if needed. addLocation inserts one row per bean, and getLocationList reads back one user's rows
 * created at or after a given time.
 */
package com.lenovo.app.store.DB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lenovo.app.bean.LocationBean;
import com.lenovo.app.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位数据管理类，针对定位表操作
 */
public class LocationDB extends Bean implements Database.DatabaseOnUpgradeListener {
    private static LocationDB mInstance;
    /**
     * Column names used by queries and inserts; they must match the CREATE TABLE statement below.
     */
    private static final String tableName = "location";
    private static final String userId = "userId";
    private static final String locationId = "locationId";
    private static final String creatTime = "createTime";
    private static final String lat = "lat";
    private static final String address = "address";
    private static final String lon = "lon";


    public static LocationDB getInstance() {
        if (mInstance == null) {
            // Runs the Bean constructor, which opens the database and creates the table before
            // returning.
            mInstance = new LocationDB();
        }
        return mInstance;
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase) {

    }

    /**
     * 创建表
     */
    @Override
    public void createTable() {
        getDatabase().setOnUpgradeListener(this);
        // IF NOT EXISTS makes this a no-op when the table already exists, so it can run on every
        // construction.
        String sqlnew = "CREATE TABLE IF NOT EXISTS "
                + "location"
                + " ("
                + "userId TEXT,"
                + "locationId TEXT,"
                + "createTime VARCHAR,"
                + "lat TEXT,"
                + "address TEXT,"
                + "lon TEXT"
                + ")";
        getDatabase().execSql(sqlnew);
    }

    /**
     * 根据创建时间查询userId的数据
     */
    public List<LocationBean> getLocationList(String userId, String creatTime) {
        // datetime() turns createTime into the text form YYYY-MM-DD HH:MM:SS and the comparison
        // with the argument is textual, so creatTime must use that same form; rows whose
        // createTime datetime() cannot parse give NULL and are left out.
        String sql = "select * from  " + tableName + " where userId = ?  and datetime(createTime) >= ? ";
        LogUtil.d("sql----------------->>>>>>=" + sql);
        List<LocationBean> locationList = new ArrayList<LocationBean>();
        Cursor cursor = null;
        try {
            // Here creatTime is the parameter, which hides the column-name constant; the loop uses
            // LocationDB.creatTime for the column.
            cursor = db.getDb().rawQuery(sql, new String[]{userId, creatTime});
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    LocationBean info = new LocationBean();
                    info.setLocationId(cursor.getString(cursor.getColumnIndex(locationId)));
                    info.setAddress(cursor.getString(cursor.getColumnIndex(address)));
                    info.setLatitude(cursor.getString(cursor.getColumnIndex(lat)));
                    info.setLongitude(cursor.getString(cursor.getColumnIndex(lon)));
                    info.setCreateTime(cursor.getString(cursor.getColumnIndex(LocationDB.creatTime)));
                    locationList.add(info);
                }
            }
        } catch (Exception e) {
            // On any error the rows read so far are returned; the list is never null.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return locationList;
    }

    /**
     * 保存定位数据
     */
    public void addLocation(LocationBean locationBean, String userId) {
        LogUtil.d("开始保存定位数据");
        LogUtil.d("locationBean--" + locationBean);
        if (locationBean == null) {
            return;
        }
        try {
            SQLiteDatabase sqlDB = db.getDb();
            // When the connection is closed nothing is written and no error is reported.
            if (sqlDB.isOpen()) {// 如果数据库已打开
                ContentValues values = new ContentValues();
                // The userId parameter hides the column-name constant, so the column name is
                // written out here; the other keys use the constants.
                values.put("userId", userId);
                values.put(locationId, locationBean.getLocationId());
                values.put(lat, locationBean.getLatitude());
                values.put(lon, locationBean.getLongitude());
                values.put(creatTime, locationBean.getCreateTime());
                values.put(address, locationBean.getAddress());
                sqlDB.insert(tableName, null, values);
                LogUtil.d("保存定位数据成功----------------");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
