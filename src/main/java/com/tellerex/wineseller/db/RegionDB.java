/*
 * Stores regions in a local SQLite table of text columns and answers two lookups: the children of
 * a parent id, and a three-level name path for one region. The path comes from the region's code
 * column. That column is a comma-separated list of region ids, resolved to labels by repeated
 * queries on region_id. A single lazily created instance is shared, and the table exists only
 * after createTable runs.
 */
package com.tellerex.wineseller.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.core.framework.store.DB.Bean;
import com.core.framework.store.DB.Database;
import com.tellerex.wineseller.model.RegionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区数据库操作
 */

public class RegionDB extends Bean implements
		Database.DatabaseOnUpgradeListener {

    private static RegionDB instance;

	public static RegionDB getInstance() {
        if (instance == null)
            instance = new RegionDB();
        return instance;
    }
	@Override
	public void createTable() {
		getDatabase().registerUpgradeListener(this);
		// The table has no key or unique constraint, so inserting the same region twice stores two
		// rows and queryByParentId returns both.
		String sqlnew = "CREATE TABLE IF NOT EXISTS region (region_id TEXT,region_label TEXT,parent_id TEXT,code TEXT)";
		getDatabase().execSQL(sqlnew);
	}

	public void insertRegion(RegionInfo info) {
		SQLiteDatabase sqlDB = database.getSQLiteDatabase();
		// When the database is closed the insert is skipped with no signal to the caller.
		if (sqlDB.isOpen()) {
			ContentValues values = new ContentValues();
			values.put("region_id", info.getRegion_id());
			values.put("region_label", info.getRegion_label());
			values.put("parent_id", info.getParent_id());
			values.put("code", info.getCode());
			sqlDB.insert("region", null, values);
		}
	}

	public List<RegionInfo> queryByParentId(String pID) {
		String sql = "select * from  region where parent_id = ? ";
		List<RegionInfo> list = new ArrayList<>();
		Cursor cursor = null;
		// A query error is logged and the list built so far is returned; no match gives an empty
		// list, never null.
		try {
			cursor = database.getSQLiteDatabase().rawQuery(sql, new String[]{pID});
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					RegionInfo info = new RegionInfo();
					info.setRegion_id(cursor.getString(cursor.getColumnIndex("region_id")));
					info.setRegion_label(cursor.getString(cursor.getColumnIndex("region_label")));
					info.setParent_id(cursor.getString(cursor.getColumnIndex("parent_id")));
					info.setCode(cursor.getString(cursor.getColumnIndex("code")));
					list.add(info);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (cursor!=null)
				cursor.close();
		}
		return list;
	}

	public String[] getRegionNames(String regionId) {
		String[] regionStrings = new String[3];
		// Region "0" fills all three slots with 全部 without touching the database.
		if ("0".equals(regionId)){
			for (int i = 0;i<3;i++){
				regionStrings[i] = "全部";
			}
			return regionStrings;
		}
		String sql = "select * from region ";
		sql += "where region_id = ? ";
		Cursor cursor = null;
		try {
			cursor = database.getSQLiteDatabase().rawQuery(sql, new String[]{regionId});
			String[] rCode = null;
			String curName = "";
			// If several rows share the id the last one wins; if none match, rCode stays null and
			// curName stays empty.
			while (cursor.moveToNext()) {
				if (cursor.getString(cursor.getColumnIndex("code")).contains(","))
				rCode = cursor.getString(cursor.getColumnIndex("code")).split(",");
				else rCode = new String[]{cursor.getString(cursor.getColumnIndex("code"))};
				curName = cursor.getString(cursor.getColumnIndex("region_label"));
			}
			// Example: code "1,12,123" fills slots 0 and 1 with the labels of regions 1 and 12 and
			// slot 2 with this region's label, while code "5" fills slot 0 only. More than three
			// parts overflow the array in the loop; the exception is logged and the partly filled
			// array is returned.
			if (rCode!=null&&rCode.length>1){
				for (int i=0;i<rCode.length-1;i++){
					sql = "select * from region";
					sql += " where region_id = ? ";
					cursor.close();
					cursor = database.getSQLiteDatabase().rawQuery(sql,  new String[]{rCode[i]});
					while (cursor.moveToNext()) {
						regionStrings[i] = cursor.getString(cursor.getColumnIndex("region_label"));
					}
				}
				regionStrings[rCode.length-1] = curName;
			}else {
				regionStrings[0] = curName;
			}
			// Empty lower levels default to 全部, while slot 0 stays empty when no row matched.
			if (TextUtils.isEmpty(regionStrings[1])) regionStrings[1] = "全部";
			if (TextUtils.isEmpty(regionStrings[2])) regionStrings[2] = "全部";

		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (cursor!=null)
				cursor.close();
		}

		return regionStrings;
	}

	/**
	 * createTable registers this object, so the Database calls back here with the SQLiteDatabase
	 * on upgrade.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase) {
		if (sqLiteDatabase.getVersion() == 2) {

		}
	}
}
