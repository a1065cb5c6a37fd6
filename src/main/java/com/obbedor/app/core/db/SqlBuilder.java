/*
 * Turns a flat JSONObject into the text of one SQLite INSERT or UPDATE statement, with each key as
 * a column name and each value written as a quoted string literal. Both builders first copy the
 * object's keys and string values into a HashMap, then walk it to emit columns and values. Blank
 * values are written as null for a fixed set of column names and as an empty string otherwise.
 * Column names are wrapped by quoteIdentifier, but the table name and the update's where column go
 * in unquoted. The resulting strings are meant to be run with exeSQL or exeSQLList.
 */
package com.obbedor.app.core.db;

import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SQL生成器辅助类，JSONObject to SQL
 */
public class SqlBuilder {
    /**
     * 根据JSONObject生成SQLite插入语句
     *
     * @param o          要插入的数据
     * @param insertName 要插入的表名
     * @return SqLite插入语句
     * @throws JSONException
     */
    public static String buildInsertSql(JSONObject o, String insertName) throws JSONException {
        // A HashMap gives no fixed column order, so the statement's column order can differ from
        // the JSON key order.
        Map<String, String> map = new HashMap<String, String>();

        // A null object gives a null statement, so callers must check before executing it.
        if (o == null)
            return null;
        else {
            Iterator<String> iter = o.keys();

            while (iter.hasNext()) {
                String key = iter.next();
                // getString returns every value as text, so numbers and booleans end up as quoted
                // string literals; SQLite's column affinity decides how they are stored.
                map.put(key, o.getString(key));
            }
        }
        StringBuffer sbf = new StringBuffer();

        // An object with no keys skips the whole statement, and the method returns just ";".
        if (map != null && map.size() > 0) {
            sbf.append("INSERT INTO ");
            sbf.append(insertName);
            sbf.append(" (");

            for (String s : map.keySet()) {
                sbf.append(quoteIdentifier(s)).append(",");
            }

            sbf.deleteCharAt(sbf.length() - 1);
            sbf.append(") VALUES ( ");

            // Iterates the same unmodified keySet as the column loop, so the values come out in
            // the same order as the columns.
            for (String s : map.keySet()) {
                String value = map.get(s);

                // The blank check decides between SQL null and an empty string for the value.
                if (StringUtil.isBlank(value)) {
                    // Lowercased, so matching against the names below ignores case. For example,
                    // "WarehouseId" and "warehouseid" both get null when blank.
                    String name = s.toLowerCase();
                    if("uploaddate".equals(name)||
                            "areaid".equals(name)||
                            "accountid".equals(name)||
                            "writebackid".equals(name)||
                            "parentclassid".equals(name)||
                            "recedate".equals(name)||
                            "lendid".equals(name)||
                            "warehouseid".equals(name)||
                            "lenddetailid".equals(name)||
                            "backtakid".equals(name)||
                            "conid".equals(name)||
                            "supplierid".equals(name)||
                            "clientid".equals(name)||
                            "busiid".equals(name)||
                            "busidetailid".equals(name)||
                            "busidate".equals(name)||
                            "outdate".equals(name)||
                            "indate".equals(name)||
                            "saleid".equals(name)||
                            "buyid".equals(name)||
                            "relatedetailioid".equals(name)||
                            "relateioid".equals(name)||
                            "relatehasioid".equals(name)||
                            "relatehasdetailioid".equals(name)||
                            "freight".equals(name)||
                            "ptid".equals(name)||
                            "ioid".equals(name)||
                            "acceptuserid".equals(name)||
                            "adid".equals(name)||
                            "adjid".equals(name)||
                            "applyuserid".equals(name)||
                            "assemblyid".equals(name)||
                            "assemblyuserid".equals(name)||
                            "audituser".equals(name)||
                            "bankupid".equals(name)||
                            "balid".equals(name)||
                            "backtakid".equals(name)||
                            "busiuser".equals(name)||
                            "buinessid".equals(name)||
                            "buildid".equals(name)||
                            "branchid".equals(name)||
                            "bomid".equals(name)||
                            "buydetailid".equals(name)||
                            "conid".equals(name)||
                            "classid".equals(name)||
                            "capitalid".equals(name)||
                            "buyuser".equals(name)||
                            "contactid".equals(name)||
                            "csid".equals(name)||
                            "crid".equals(name)||
                            "createuserid".equals(name)||
                            "crclassid".equals(name)||
                            "inwarehouseid".equals(name)||
                            "iouser".equals(name)||
                            "lenduser".equals(name)||
                            "logid".equals(name)||
                            "detailid".equals(name)||
                            "property1".equals(name)||
                            "property2".equals(name)||
                            "property3".equals(name)||
                            "property4".equals(name)||
                            "invid".equals(name)||
                            "userid".equals(name)||
                            "productunit".equals(name)||
                            "takid".equals(name)||
                            "takbillid".equals(name)||
                            "dsid".equals(name)||
                            "unitid".equals(name)||
                            "sobid".equals(name)||
                            "replyuserid".equals(name)||
                            "supplierid".equals(name)||
                            "returnid".equals(name)||
                            "propertyvalueid".equals(name)||
                            "saleuser".equals(name)||
                            "receiveid".equals(name)||
                            "rssid".equals(name)||
                            "tranuser".equals(name)||
                            "tranid".equals(name)||
                            "property5".equals(name)||
                            "regid".equals(name)||
                            "setid".equals(name)||
                            "trackid".equals(name)||
                            "projectid".equals(name)||
                            "parentcsid".equals(name)||
                            "parentbranch".equals(name)||
                            "productid".equals(name)||
                            "returnuser".equals(name)||
                            "saledetailid".equals(name)||
                            "iodetailid".equals(name)||
                            "serialid".equals(name)||
                            "outaccountid".equals(name)||
                            "propertyid".equals(name)||
                            "ecid".equals(name)||
                            "expressid".equals(name)||
                            "inaccountid".equals(name)||
                            "id".equals(name)||
                            "newproid".equals(name)||
                            "opentimeid".equals(name)||
                            "operatorid".equals(name)||
                            "outwarehouseid".equals(name)||
                            "pay_client_id".equals(name)||
                            "paymentid".equals(name)||
                            "rssnewsid".equals(name)||
                            "shopid".equals(name)||
                            "permid".equals(name)||
                            "rpid".equals(name)||
                            "orderid".equals(name) ||
                            "orderdetailid".equals(name)){
                        // For a blank value under one of these names, the column receives NULL
                        // rather than ''. Everything else blank becomes ''.
                        sbf.append("null,");
                    }
                    else
                        sbf.append("'',");
                } else {
                    // Single quotes are doubled so the value stays one literal. For example,
                    // O'Neil becomes 'O''Neil'. The value is not trimmed here.
                    sbf.append("'" + value.replace("'", "''") + "',");
                }
            }

            // Drops the comma left after the last value before closing the parenthesis.
            sbf.deleteCharAt(sbf.length() - 1);
            sbf.append(")");
        }

        LogUtil.logDebug(SqlBuilder.class.getSimpleName(), sbf.toString());

        // The ";" is added after logging, so the debug log shows the statement without it.
        return sbf.toString() + ";";
    }

    /**
     * 根据JSONObject生成SQLite更新语句
     *
     * @param o          要更新的数据
     * @param tblName    要更新的表名
     * @param whereCloum 更新语句中where条件
     * @return SQLite更新语句
     * @throws JSONException
     */
    public static String buildUpdateSql(JSONObject o, String tblName,
                                        String whereCloum) throws JSONException {
        // Unlike buildInsertSql, there is no null check, so o must not be null.
        Map<String, String> map = new HashMap<String, String>();

        Iterator<String> iter = o.keys();

        while (iter.hasNext()) {
            String key = iter.next();
            map.put(key, o.getString(key));
        }

        StringBuffer sbf = new StringBuffer("UPDATE ");
        sbf.append(tblName);
        sbf.append(" SET ");

        // The where column is also in the map, so it is written into SET as well. For example,
        // {"id":"7","name":"a"} with whereCloum "id" gives UPDATE t SET "id"='7',"name"='a' WHERE
        // id='7', with the SET order following the HashMap.
        for (String s : map.keySet()) {
            String value = map.get(s);

            // For a blank value, the name list decides between col=null and an empty-string
            // literal. Otherwise the value is escaped and trimmed.
            if (StringUtil.isBlank(value))
            {
                String name = s.toLowerCase();
                // This list is close to the insert list but lacks busidate, relatehasioid and
                // relatehasdetailioid. Blank values for those columns become null in an insert and
                // '' in an update.
                if("uploaddate".equals(name)||
                        "areaid".equals(name)||
                        "accountid".equals(name)||
                        "writebackid".equals(name)||
                        "parentclassid".equals(name)||
                        "recedate".equals(name)||
                        "lendid".equals(name)||
                        "warehouseid".equals(name)||
                        "lenddetailid".equals(name)||
                        "backtakid".equals(name)||
                        "conid".equals(name)||
                        "supplierid".equals(name)||
                        "clientid".equals(name)||
                        "busiid".equals(name)||
                        "busidetailid".equals(name)||
                        "outdate".equals(name)||
                        "indate".equals(name)||
                        "saleid".equals(name)||
                        "buyid".equals(name)||
                        "relatedetailioid".equals(name)||
                        "relateioid".equals(name)||
                        "freight".equals(name)||
                        "ptid".equals(name)||
                        "ioid".equals(name)||
                        "acceptuserid".equals(name)||
                        "adid".equals(name)||
                        "adjid".equals(name)||
                        "applyuserid".equals(name)||
                        "assemblyid".equals(name)||
                        "assemblyuserid".equals(name)||
                        "audituser".equals(name)||
                        "bankupid".equals(name)||
                        "balid".equals(name)||
                        "backtakid".equals(name)||
                        "busiuser".equals(name)||
                        "buinessid".equals(name)||
                        "buildid".equals(name)||
                        "branchid".equals(name)||
                        "bomid".equals(name)||
                        "buydetailid".equals(name)||
                        "conid".equals(name)||
                        "classid".equals(name)||
                        "capitalid".equals(name)||
                        "buyuser".equals(name)||
                        "contactid".equals(name)||
                        "csid".equals(name)||
                        "crid".equals(name)||
                        "createuserid".equals(name)||
                        "crclassid".equals(name)||
                        "inwarehouseid".equals(name)||
                        "iouser".equals(name)||
                        "lenduser".equals(name)||
                        "logid".equals(name)||
                        "detailid".equals(name)||
                        "property1".equals(name)||
                        "property2".equals(name)||
                        "property3".equals(name)||
                        "property4".equals(name)||
                        "invid".equals(name)||
                        "userid".equals(name)||
                        "productunit".equals(name)||
                        "takid".equals(name)||
                        "takbillid".equals(name)||
                        "dsid".equals(name)||
                        "unitid".equals(name)||
                        "sobid".equals(name)||
                        "replyuserid".equals(name)||
                        "supplierid".equals(name)||
                        "returnid".equals(name)||
                        "propertyvalueid".equals(name)||
                        "saleuser".equals(name)||
                        "receiveid".equals(name)||
                        "rssid".equals(name)||
                        "tranuser".equals(name)||
                        "tranid".equals(name)||
                        "property5".equals(name)||
                        "regid".equals(name)||
                        "setid".equals(name)||
                        "trackid".equals(name)||
                        "projectid".equals(name)||
                        "parentcsid".equals(name)||
                        "parentbranch".equals(name)||
                        "productid".equals(name)||
                        "returnuser".equals(name)||
                        "saledetailid".equals(name)||
                        "iodetailid".equals(name)||
                        "serialid".equals(name)||
                        "outaccountid".equals(name)||
                        "propertyid".equals(name)||
                        "ecid".equals(name)||
                        "expressid".equals(name)||
                        "inaccountid".equals(name)||
                        "id".equals(name)||
                        "newproid".equals(name)||
                        "opentimeid".equals(name)||
                        "operatorid".equals(name)||
                        "outwarehouseid".equals(name)||
                        "pay_client_id".equals(name)||
                        "paymentid".equals(name)||
                        "rssnewsid".equals(name)||
                        "shopid".equals(name)||
                        "permid".equals(name)||
                        "rpid".equals(name) ||
                        "orderid".equals(name) ||
                        "orderdetailid".equals(name)){
                    sbf.append(quoteIdentifier(s)).append("=").append("null,");
                }
                else
                    sbf.append(quoteIdentifier(s)).append("=").append("'" + value.replaceAll("\'", "").trim() + "',");
            }
            else {
                // Quotes are doubled first and the result is then trimmed. For example, " it's "
                // becomes 'it''s', unlike buildInsertSql, which keeps the surrounding spaces.
                sbf.append(quoteIdentifier(s)).append("=").append("'" + value.replace("'", "''").trim() + "',");
            }
        }

        // Removes the trailing comma. With an empty object there is no comma, so it removes the
        // space after SET instead.
        sbf.deleteCharAt(sbf.length() - 1);
        // where 条件的值中的单引号需转义
        sbf.append(" WHERE ").append(whereCloum).append("=").append("'" + String.valueOf(map.get(whereCloum)).replace("'", "''") + "'");

        LogUtil.logDebug(SqlBuilder.class.getSimpleName(), sbf.toString());
        // Unlike buildInsertSql, no ";" is appended.
        return sbf.toString();
    }

    /**
     * Wraps a column name in double quotes and doubles any quote inside it. For example, a"b
     * becomes "a""b", so names that are keywords or contain spaces still work as identifiers.
     */
    private static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }
}
