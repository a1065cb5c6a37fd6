/*
 * Gives the same static access pattern as LoginUserDBHelper for a second database,
 * localHistory.db, held in its own connection db_SEARCH. The file is copied from the assets into
 * LoginUserDBHelper.PATH and opened lazily by the querySQL overloads. exeSQL and exeSQLList need
 * initDb to have run first. The debug logs are tagged with LoginUserDBHelper's class name. Unlike
 * that class, exeSQLList does not log failures, and queryJSONObject does not declare
 * JSONException.
 */
package com.obbedor.app.core.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.StringUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OverallSearchLocalDataDBHelper {
	public static final String DATABASE_NAME_SEARCH = "localHistory.db";

	/**
	 * Separate from LoginUserDBHelper.db; it stays null until initDb opens it, and is never closed
	 * here.
	 */
	public static SQLiteDatabase db_SEARCH = null;


	/**
	 * No lazy open: if db_SEARCH is still null, the exception is caught and the statement is
	 * silently not executed.
	 */
	public static void exeSQL(String sql) {
		try {
			LogUtil.logDebug("exeSQL", sql);
			db_SEARCH.execSQL(sql);
		} catch (Exception e) {
		}
	}

	public static void exeSQL(String sql, Object[] bindArgs) {
		try {
			db_SEARCH.execSQL(sql, bindArgs);
		} catch (Exception e) {
		}
	}

	/**
	 * All statements commit together or are rolled back together. A bad statement or a non-String
	 * element ends the transaction unmarked, undoing the earlier ones.
	 */
	public static void exeSQLList(List sqlList) {
		try {
			db_SEARCH.beginTransaction();// 手动设置开始事务

			for (String sql : (List<String>) sqlList) {
				LogUtil.logDebug(LoginUserDBHelper.class.getSimpleName(), sql);
				db_SEARCH.execSQL(sql);
			}

			db_SEARCH.setTransactionSuccessful();// 设置事务处理成功，不设置会自动回滚不提交
			db_SEARCH.endTransaction();// 处理完成
		} catch (Exception e) {
			if (db_SEARCH != null && db_SEARCH.inTransaction()) {
				db_SEARCH.endTransaction();
			}
		}
	}

	/**
	 * 数据库录入存储
	 *
	 * @param ctx
	 *            mContext
	 */
	public static void initDb(Context ctx) {
		// Copies the asset on every call, before the null check, into the same directory as the
		// login-user database.
		CommonUtil.copyAssetFile(ctx, DATABASE_NAME_SEARCH, LoginUserDBHelper.PATH,
				DATABASE_NAME_SEARCH, false);// 拷贝数据库
		// Opens once and creates an empty database if no file exists at the path.
		if (db_SEARCH == null) {
			// 系统路径
			db_SEARCH = SQLiteDatabase.openDatabase(LoginUserDBHelper.PATH
					+ DATABASE_NAME_SEARCH, null, SQLiteDatabase.CREATE_IF_NECESSARY);
		}
	}

	/**
	 * 查询SQL,返回JsonArray
	 *
	 * @param sql
	 *            sql语句
	 * @return Json数组
	 */
	public static JSONArray queryJSONArray(String sql, String[] selectionArgs)
		throws JSONException {
		LogUtil.logDebug(LoginUserDBHelper.class.getSimpleName(), sql);
		Cursor cursor = querySQL(sql, selectionArgs);
		JSONArray array = new JSONArray();

		// A query that throws gives a null cursor and therefore an empty array.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				JSONObject job = new JSONObject();

				// Each column becomes a key, with values StringUtil.isBlank rejects stored as "".
				for (String name : cursor.getColumnNames()) {
					job.put(
							name,
							StringUtil
									.isBlank(cursor.getString(cursor
											.getColumnIndex(name))) ? ""
									: cursor.getString(cursor
									.getColumnIndex(name)));
				}
				array.put(job);
			}
			cursor.close();
		}

		return array;
	}

	/**
	 * 查询SQL,返回JsonObject
	 *
	 * @param sql
	 *            sql语句
	 * @return Json对象
	 */
	public static JSONObject queryJSONObject(String sql, String[] selectionArgs) {
		try {
			LogUtil.logDebug(LoginUserDBHelper.class.getSimpleName(), sql);
			Cursor cursor = querySQL(sql, selectionArgs);
			// A null cursor throws here and is caught, so null means no row, a failed query or a
			// JSON error.
			if (cursor.moveToNext()) {
				JSONObject job = new JSONObject();
				for (String name : cursor.getColumnNames()) {
					job.put(
							name,
							StringUtil
									.isBlank(cursor.getString(cursor
											.getColumnIndex(name))) ? ""
									: cursor.getString(cursor
									.getColumnIndex(name)));
				}
				cursor.close();
				return job;
			} else {
				cursor.close();
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * 查询SQL
	 *
	 * @param sql
	 *            sql语句
	 * @return Cursor
	 */
	public static Cursor querySQL(String sql, String[] selectionArgs) {
		Cursor cursor = null;
		try {
			// Depends on BaseActivity.baseAct being set by the time of the first query.
			if (db_SEARCH == null) {
				initDb(BaseActivity.baseAct);
			}
			cursor = db_SEARCH.rawQuery(sql, selectionArgs);
		} catch (Exception e) {
			// The cursor is still null when this runs, so callers must check for a null return.
			return cursor;
		}
		return cursor;
	}

	/**
	 * 按条件查询表
	 *
	 * @param table
	 *            需要查询的表名
	 * @param columns
	 *            要查询的列名
	 * @param selection
	 *            进入过滤的语句
	 * @param selectionArgs
	 * @param groupBy
	 *            依据groupBy语句
	 * @param having
	 *            查询选择语句
	 * @param orderBy
	 * @return Cursor
	 */
	public static Cursor querySQL(String table, String[] columns,
								  String selection, String[] selectionArgs, String groupBy,
								  String having, String orderBy) {
		Cursor cursor = null;
		try {
			if (db_SEARCH == null) {
				initDb(BaseActivity.baseAct);
			}
			// Builds the query from its parts and otherwise behaves like the raw-SQL overload,
			// including lazy open and a null return on failure.
			cursor = db_SEARCH.query(table, columns, selection, selectionArgs,
					groupBy, having, orderBy);
		} catch (Exception e) {
			return cursor;
		}
		return cursor;
	}
}
