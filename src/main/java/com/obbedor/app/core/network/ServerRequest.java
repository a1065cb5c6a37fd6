/*
 * Sends JSON requests by HTTP POST and turns every outcome into a JSONObject, while search-history
 * requests are answered from the local T_History table instead of the network. handleRequest is
 * the entry point: it adds the current session's login fields to the caller's JSON, then routes to
 * saveSearchHistory, querySearchHistory or clearSearchHistory, or hands the text to sendRequest.
 * sendRequest picks one of two lazily built static HttpClients by URL and sends feedback through
 * postFeedback as a form post. It unpacks gzip bodies and maps each kind of failure to an object
 * holding a success flag, the status code and a user message. The clients are static, so every
 * instance shares their connection pools, while the token header value belongs to each instance.
 */
package com.obbedor.app.core.network;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.common.ApiPaths;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.LogUtil;

import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.db.OverallSearchLocalDataDBHelper;
import com.obbedor.app.core.db.SqlBuilder;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.wise.seller.clothes.JoyinWiseApplication;
import com.obbedor.wise.seller.clothes.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers build an instance, set token if needed, and call handleRequest; the public history
 * methods can also be called directly with a JSON object holding HisType and HisKey.
 */
public class ServerRequest {
    /**
     * Built on first use by getHttpClient and then reused by every instance, so all ordinary
     * requests share its pool of at most ten connections.
     */
    private static HttpClient httpClient = null;
    private static HttpClient spareHttpClient = null; // 当前未被使用
    private static HttpClient shortTimeoutHttpClient = null; // 给getMobileVersion请求使用
    /**
     * Timeouts are in milliseconds: 150000 is 150 seconds and 20000 is 20 seconds, each applied to
     * both connecting and waiting for data.
     */
    private static int longTimeout = 150000;
    private static int shortTimeout = 20000;
    /**
     * Sent as the request header named by UserSession.keyToken on every sendRequest call; the
     * empty default sends an empty header value.
     */
    public String token = ""; // the token of the session the request was made in

    /**
     * Returns the shared long-timeout client, building it once; if building throws, a plain
     * DefaultHttpClient is returned and not stored, so the next call tries to build the shared one
     * again.
     */
    public static HttpClient getHttpClient()
    {
        try
        {
            if(httpClient == null)
            {
                SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
                HttpParams params = new BasicHttpParams();
                params.setParameter(ClientPNames.ALLOW_CIRCULAR_REDIRECTS, true);
                // Connect and socket timeouts are both 150 s, so a slow request can wait up to 150
                // s to connect and then up to 150 s between reads.
                HttpConnectionParams.setConnectionTimeout(params, longTimeout);
                HttpConnectionParams.setSoTimeout(params, longTimeout);
                HttpProtocolParams.setUseExpectContinue(params, true);
                // With stale checking off, a reused pooled connection that the server already
                // closed fails during execute, and sendRequest turns that I/O error into one of
                // its failure objects.
                HttpConnectionParams.setStaleCheckingEnabled(params, false);
                // Redirects are not followed, so a 3xx answer reaches sendRequest as a plain
                // non-200 status and is reported as a failure.
                HttpClientParams.setRedirecting(params, false);
                HttpConnectionParams.setTcpNoDelay(params, true);

                SchemeRegistry registry = new SchemeRegistry();
                registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
                // The https port comes from the app's string resource, parsed with
                // StringUtil.parseIntSafe, so it depends on BaseActivity.baseAct already being set
                // when the client is first built.
                registry.register(new Scheme("https", sf, StringUtil.parseIntSafe(BaseActivity.baseAct.getResources().getString(R.string.http_server_port))));
                ConnManagerParams.setMaxTotalConnections(params, 10);

                // ThreadSafeClientConnManager lets one client serve concurrent requests from
                // several threads through the same registry and limits.
                ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

                httpClient = new DefaultHttpClient(ccm, params);
            }
            return httpClient;
        }catch(Exception e)
        {
            return new DefaultHttpClient();
        }
    }

    /**
     * Adds fixed browser-like headers; because Accept-Encoding allows gzip, a body may come back
     * compressed, which sendRequest checks for before reading.
     */
    public static HttpPost newJsonPost(String url) {
        HttpPost post = new HttpPost(url);
        post.addHeader("User-Agent", "Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)");
        post.addHeader("Accept-Language", "zh-CN");
        post.addHeader("Accept-Encoding", "gzip, deflate");
        post.addHeader("Accept", "application/json, text/javascript, */*; q=0.01");
        return post;
    }

    /**
     * Same construction as getHttpClient except for the 20 s timeouts; it is used only for URLs
     * containing ApiPaths.getMobileVersion, so that call fails fast instead of waiting up to 150
     * s.
     */
    public static HttpClient getShortTimeoutHttpClient()
    {
        try
        {
            if(shortTimeoutHttpClient == null)
            {
                SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
                HttpParams params = new BasicHttpParams();
                params.setParameter(ClientPNames.ALLOW_CIRCULAR_REDIRECTS, true);
                HttpConnectionParams.setConnectionTimeout(params, shortTimeout);
                HttpConnectionParams.setSoTimeout(params, shortTimeout);
                HttpProtocolParams.setUseExpectContinue(params, true);
                HttpConnectionParams.setStaleCheckingEnabled(params, false);
                HttpClientParams.setRedirecting(params, false);
                HttpConnectionParams.setTcpNoDelay(params, true);

                SchemeRegistry registry = new SchemeRegistry();
                registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
                registry.register(new Scheme("https", sf, StringUtil.parseIntSafe(BaseActivity.baseAct.getResources().getString(R.string.http_server_port))));
                ConnManagerParams.setMaxTotalConnections(params, 10);

                ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

                shortTimeoutHttpClient = new DefaultHttpClient(ccm, params);
            }
            return shortTimeoutHttpClient;
        }catch(Exception e)
        {
            return new DefaultHttpClient();
        }
    }

    /**
     * Posts Data as a UTF-8 JSON body and always returns a JSONObject, except when the feedback
     * branch cannot build its reply; every failure comes back as keyIsSuccess false, keyCode and
     * keyMessage instead of an exception.
     */
    private JSONObject sendRequest(String Data,String url) {

        // Feedback goes to a separate form endpoint through postFeedback, and its boolean result
        // is wrapped as {"isSuccessful": result} rather than the ResponseHolder keys.
        if (url.equals(ApiPaths.submitFeedBack)) {
            boolean result = postFeedback(Data);
            try {
                JSONObject responseJsonObject = new JSONObject();
                responseJsonObject.put("isSuccessful",result);
                return responseJsonObject;
            }catch (JSONException e)
            {
                e.printStackTrace();
                return null;
            }
        }

        // A URL with no "http" anywhere in it is treated as a path, so "/x" becomes
        // AppConfig.serverUrl + "/x"; any URL containing "http" is used unchanged.
        if(url.indexOf("http") == -1)
            url = AppConfig.serverUrl + url;

        // Stays -1 when the failure happens before any response arrives, so timeout and connection
        // error objects report code -1.
        int statusCode = -1;
        HttpPost post = null;
        try {
            post = newJsonPost(url);
            LogUtil.logError("MessageSender", url);
            post.setHeader("Content-type", "application/json");
            post.setHeader(UserSession.keyToken, token);
            post.setEntity(new StringEntity(Data, HTTP.UTF_8));
            HttpResponse response = null;
            // This is a substring match, so any URL containing the mobile-version path uses the 20
            // s client and all others use the 150 s one.
            if (url.indexOf(ApiPaths.getMobileVersion) > -1){
                if (shortTimeoutHttpClient == null)
                    shortTimeoutHttpClient = getShortTimeoutHttpClient();
                response = shortTimeoutHttpClient.execute(post);
            }else {
                if (httpClient == null)
                    httpClient = getHttpClient();
                response = httpClient.execute(post);
            }

            statusCode = response.getStatusLine().getStatusCode();
            // Only exactly 200 counts as success; for example a 204 or a 302 returns keyIsSuccess
            // false with keyCode 204 or 302 and the body is never read.
            if (statusCode != 200) {
                String message = "服务器返回状态不正确。code=" + statusCode + "!";

                JSONObject jObject = new JSONObject();
                try {
                    jObject.put(ResponseHolder.keyIsSuccess, false);
                    jObject.put(ResponseHolder.keyCode, statusCode);
                    jObject.put(ResponseHolder.keyMessage, message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return jObject;
            }
            try {
                HttpEntity entity = response.getEntity();
                InputStream inputStream = entity.getContent();
                try{
                    // getContentEncoding returns null when the header is absent, and the resulting
                    // exception is caught just below, so the raw stream is read as is.
                    String gZip = entity.getContentEncoding().getValue();
                    if (gZip.contains("gzip")) {
                        inputStream = new GZIPInputStream(inputStream);
                    }
                }catch (Exception e){
                    //代表当前环境已支持自动解压
                    LogUtil.logError("MessageSender", "当前环境已支持自动解压");
                }
                BufferedInputStream bis = new BufferedInputStream(inputStream);
                StringBuilder builder = new StringBuilder();
                // InputStreamReader is built without a charset, so the body is decoded with the
                // platform default charset.
                BufferedReader reader = new BufferedReader(new InputStreamReader(bis));
                try {
                    String line;
                    // readLine drops line breaks, so multi-line JSON is joined into one line,
                    // which still parses as the same JSON.
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // A body that is not a JSON object, such as an array or an empty string, throws
                // JSONException here and is reported with the real status code, usually 200.
                JSONObject respJsonObject = new JSONObject(builder.toString());
                // Aborting after the body is consumed gives the connection back to the
                // ten-connection pool; the finally block repeats this on every other exit path.
                if(post != null)
                    post.abort();

                return respJsonObject;
            }catch (JSONException e) {
                LogUtil.logError("TAG", "Exception:" + e.getMessage());
                String message = "服务器返回数据格式错误!";
                JSONObject jObject = new JSONObject();
                try {
                    jObject.put(ResponseHolder.keyIsSuccess, false);
                    jObject.put(ResponseHolder.keyCode, statusCode);
                    jObject.put(ResponseHolder.keyMessage, message);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                return jObject;
            }
        }catch(SocketTimeoutException e)
        {
            String message = "连接服务器超时,请检查网络是否设置正常!";
            LogUtil.logDebugWithException("TAG",message,e);
            JSONObject jObject = new JSONObject();
            try {
                jObject.put(ResponseHolder.keyIsSuccess,false);
                jObject.put(ResponseHolder.keyCode,statusCode);
                jObject.put(ResponseHolder.keyMessage,message);
            }catch (JSONException e1)
            {
                e1.printStackTrace();
            }
            return jObject;
        }catch(ConnectTimeoutException e)
        {
            String message = "连接服务器超时,请检查网络是否设置正常!";
            LogUtil.logDebugWithException("TAG",message,e);
            JSONObject jObject = new JSONObject();
            try {
                jObject.put(ResponseHolder.keyIsSuccess,false);
                jObject.put(ResponseHolder.keyCode,statusCode);
                jObject.put(ResponseHolder.keyMessage,message);
            }catch (JSONException e1)
            {
                e1.printStackTrace();
            }
            return jObject;
        }catch(NoHttpResponseException e)
        {
            String message = "连接服务器失败,服务器无响应!";
            LogUtil.logDebugWithException("TAG",message,e);
            JSONObject jObject = new JSONObject();
            try {
                jObject.put(ResponseHolder.keyIsSuccess,false);
                jObject.put(ResponseHolder.keyCode,statusCode);
                jObject.put(ResponseHolder.keyMessage,message);
            }catch (JSONException e1)
            {
                e1.printStackTrace();
            }
            return jObject;
        }catch(ProtocolException e)
        {
            String message = "网络连接失败，请检查网络设置!";
            LogUtil.logDebugWithException("TAG",message,e);
            JSONObject jObject = new JSONObject();
            try {
                jObject.put(ResponseHolder.keyIsSuccess,false);
                jObject.put(ResponseHolder.keyCode,statusCode);
                jObject.put(ResponseHolder.keyMessage,message);
            }catch (JSONException e1)
            {
                e1.printStackTrace();
            }
            return jObject;
        }catch(HttpHostConnectException e)
        {
            e.printStackTrace();
            String message = "网络连接失败，请检查网络设置!";
            JSONObject jObject = new JSONObject();
            try {
                jObject.put(ResponseHolder.keyIsSuccess,false);
                jObject.put(ResponseHolder.keyCode,statusCode);
                jObject.put(ResponseHolder.keyMessage,message);
            }catch (JSONException e1)
            {
                e1.printStackTrace();
            }
            return jObject;
        }catch(SocketException e)
        {
            e.printStackTrace();
            String message = "您的网络目前不稳定,请重试!";
            JSONObject jObject = new JSONObject();
            try {
                jObject.put(ResponseHolder.keyIsSuccess,false);
                jObject.put(ResponseHolder.keyCode,statusCode);
                jObject.put(ResponseHolder.keyMessage,message);
            }catch (JSONException e1)
            {
                e1.printStackTrace();
            }
            return jObject;
        }catch(UnknownHostException e)
        {
            e.printStackTrace();
            String message = "网络连接失败，请检查网络设置!";
            JSONObject jObject = new JSONObject();
            try {
                jObject.put(ResponseHolder.keyIsSuccess,false);
                jObject.put(ResponseHolder.keyCode,statusCode);
                jObject.put(ResponseHolder.keyMessage,message);
            }catch (JSONException e1)
            {
                e1.printStackTrace();
            }
            return jObject;
        }catch(Exception e)
        {
            String message = "请求数据时遇到点麻烦,请稍后再试!";
            LogUtil.logErrorWithException("TAG","dd",e);
            JSONObject jObject = new JSONObject();
            try {
                jObject.put(ResponseHolder.keyIsSuccess,false);
                jObject.put(ResponseHolder.keyCode,statusCode);
                jObject.put(ResponseHolder.keyMessage,message);
            }catch (JSONException e1)
            {
                e1.printStackTrace();
            }
            return jObject;
        }finally
        {
            // Runs after every return above, so each request releases its connection even when the
            // response body was never read.
            if(post != null)
                post.abort();
        }
    }

    /**
     * Returns true only when the feedback endpoint answers exactly 200; any missing JSON field,
     * network error or other status gives false, with the exception only printed.
     */
    private boolean postFeedback(String Data)
    {
        boolean result = false;
        HttpPost post = null;
        try {
            HttpClient client = this.getHttpClient();

            // The URL comes from JoyinWiseApplication.submitFeedBackUrl, not from
            // AppConfig.serverUrl, so feedback can go to a different host than other requests.
            post = new HttpPost(JoyinWiseApplication.submitFeedBackUrl);
            // This parameter is set on the shared long-timeout client itself, so it stays in
            // effect for every later request made through that client.
            client.getParams().setParameter(
                    "http.protocol.content-charset", "UTF-8");
            // 指定处理实体请求参数的字符集
            List<NameValuePair> parameters = new ArrayList<NameValuePair>();
            // Data must be a JSON object with all six string fields below; getString throws on a
            // missing key, which ends the method with false.
            JSONObject outerObj =new JSONObject(Data);

            parameters.add(new BasicNameValuePair("username", outerObj.getString("username")));
            parameters.add(new BasicNameValuePair("type", outerObj.getString("type")));
            parameters.add(new BasicNameValuePair("telphone", outerObj.getString("telphone")));
            parameters.add(new BasicNameValuePair("email", outerObj.getString("email")));
            parameters.add(new BasicNameValuePair("title", outerObj.getString("title")));
            parameters.add(new BasicNameValuePair("content", outerObj.getString("content")));

            // 处理实体请求参数的编码
            post.setEntity(new UrlEncodedFormEntity(parameters, HTTP.UTF_8));

            HttpResponse response = client.execute(post);
            int statusCode = response.getStatusLine().getStatusCode();

            if (statusCode == HttpStatus.SC_OK) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally
        {
            if(post != null)
                post.abort();
        }
        return result;
    }

    /**
     * Returns the server's or the local handler's JSON; the history URLs never touch the network,
     * so they work offline.
     */
    public JSONObject handleRequest(String Data,String url) {
        // tokenStr is only a per-call UUID that ties together the request and response log lines;
        // it is unrelated to the token field sent as a header.
        String tokenStr = UUID.randomUUID().toString();
        LogUtil.logDebug("TAG","tokenStr = " + tokenStr + "：url:" + url);
        JSONObject jsonObject = null;
        try {
            // The session fields are written over the caller's JSON, so a caller value under the
            // same key, for example "SOBId", is replaced by the session value.
            jsonObject = new JSONObject(Data);
            jsonObject.put("ContactId",UserSession.getInstance().getContactId());
            jsonObject.put("SOBId",UserSession.getInstance().getSobId());
            jsonObject.put("LoginUserBranchId",UserSession.getInstance().getBranchId());
            jsonObject.put("LoginUserId",UserSession.getInstance().getUserId());
            jsonObject.put("LoginClientType",3);
            jsonObject.put("LoginUserName",UserSession.getInstance().getUserName());
            jsonObject.put("LoginClientIP",AppConfig.uploadBaseUrl);
            jsonObject.put("LoginClientIPAddress",AppConfig.downloadBaseUrl);
            jsonObject.put("LoginClientName", CommonUtil.getDeviceModel());
            jsonObject.put("AppId", CommonUtil2.getPriceConfigKey());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.logDebug("TAG","tokenStr = " + tokenStr + "：rqStr:" + jsonObject.toString());

        JSONObject response;
        // Exact string matches against the ApiPaths constants; only these three URLs are answered
        // from the local table.
        if(url.equals(ApiPaths.querySearchHistoryList)){
            response = querySearchHistory(jsonObject);
        }else if(url.equals(ApiPaths.saveSearchHistory)){
            response = saveSearchHistory(jsonObject);
        }
        else if(url.equals(ApiPaths.deleteSearchHistoryList)){
            response = clearSearchHistory(jsonObject);
        }
        else {
            response = sendRequest(jsonObject.toString(),url);
            LogUtil.logDebug("TAG","tokenStr = " + tokenStr + "：rpstr:" + response.toString());
        }

        return response;
    }

    // 转义SQL字符串中的单引号
    private static String escapeSql(String value) {
        // Doubles each single quote so a value stays inside its quoted SQL literal, for example
        // "O'Neil" becomes "O''Neil"; a null value stays null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Inserts a history row for the key, or only refreshes its date when the same key, user and
     * type already exist, then trims the list for that user and type to 100 rows.
     */
    public JSONObject saveSearchHistory(JSONObject root){
        JSONObject res = new JSONObject();

        try {
            String datetime = StringUtil.formatDateTime(new Date());
            // A space in the formatted date and time becomes "T" before storing, and the query
            // methods sort on this stored text.
            datetime = datetime.replace(" ", "T");
            String HisKey = root.getString("HisKey");
            String HisType = root.getString("HisType");
            String UserId = UserSession.getInstance().getUserId();

            String sql = "select * from T_History where HisKey='"+escapeSql(HisKey)+"' and UserId='"+escapeSql(UserId)+"' and HisType='"+escapeSql(HisType)+"'";
            JSONObject obj = OverallSearchLocalDataDBHelper.queryJSONObject(sql,null);
            String exeSql;
            // For an existing row only HisDate changes, and the update is keyed by its HisId, so
            // repeated searches move the entry to the top without adding a duplicate.
            if(obj != null && obj.length() > 0){//更新时间
                obj.put("HisDate",datetime);
                exeSql = SqlBuilder.buildUpdateSql(obj,"T_History","HisId");
            }else{
                // New rows store the key's pinyin initials as HisKeyPY, which querySearchHistory
                // also matches so a search by initials finds the full key.
                String HisKeyPY = StringUtil.getPinyinInitials(HisKey);
                // A new random UUID becomes the primary key HisId, and the update branch relies on
                // it.
                root.put("HisId", UUID.randomUUID().toString());
                root.put("HisDate",datetime);
                root.put("UserId",UserId);
                root.put("HisKeyPY",HisKeyPY);
                exeSql = SqlBuilder.buildInsertSql(root,"T_History");
            }
            OverallSearchLocalDataDBHelper.exeSQL(exeSql);

            // date() compares only the day, so among rows saved on the same day, which one comes
            // first depends on the order the database returns them.
            sql = "select * from T_History where UserId='"+escapeSql(UserId)+"' and HisType='"+escapeSql(HisType)+"' order by date(HisDate) ASC  ";
            JSONArray array = OverallSearchLocalDataDBHelper.queryJSONArray(sql, null);
            // At most one row is removed per save: with 101 rows the first row in the list is
            // deleted, leaving 100; the count can only exceed 101 if rows were added some other
            // way.
            if(array != null && array.length() > 100){
                obj = array.getJSONObject(0);
                exeSql = "delete from T_History where HisId='"+obj.getString("HisId")+"'";
                OverallSearchLocalDataDBHelper.exeSQL(exeSql);
            }
            res.put("IsSuccess",true);
            res.put("Message","保存搜索记录成功");
        }catch (Exception e){
            e.printStackTrace();
            try {
                res.put(ResponseHolder.keyIsSuccess,false);
                res.put("Message", e.getMessage());
            }catch (JSONException e1){
                e1.printStackTrace();
            }
        }

        return res;
    }
    /**
     * Returns the 20 newest rows for the user and type in keyData; a non-blank HisKey filters them
     * by substring match on either the key or its pinyin initials.
     */
    public JSONObject querySearchHistory(JSONObject root){
        JSONObject res = new JSONObject();
        try {
            String UserId = UserSession.getInstance().getUserId();
            String HisType = root.getString("HisType");
            String HisKey = root.getString("HisKey");
            String HisKeyPY = StringUtil.getPinyinInitials(HisKey);
            String sql = null;
            // With a blank HisKey no filter is applied, so the 20 most recent entries are
            // returned, for example to fill a list before the user types.
            if(StringUtil.isNotBlank(HisKey)) {
                // "limit 0,20" means skip 0 rows and return 20, and datetime() sorts by full date
                // and time, unlike the day-only sort used when trimming in saveSearchHistory.
                sql = "select * from T_History where HisType='" + escapeSql(HisType) + "' and UserId='" + escapeSql(UserId) +
                        "' and ( HisKey like '%" + escapeSql(HisKey) + "%' or HisKeyPY like '%" + escapeSql(HisKeyPY) + "%' ) " +
                        "order by datetime(HisDate) desc limit 0,20";
            }else{
                sql = "select * from T_History where HisType='" + escapeSql(HisType) + "' and UserId='" + escapeSql(UserId) +
                        "' order by datetime(HisDate) desc limit 0,20";
            }
            JSONArray array = OverallSearchLocalDataDBHelper.queryJSONArray(sql,null);
            res.put(ResponseHolder.keyData, array);
            res.put(ResponseHolder.keyIsSuccess,true);
            res.put("Message","获取搜索记录成功");
        }catch (Exception e){
            e.printStackTrace();
            try {
                res.put(ResponseHolder.keyIsSuccess,false);
                res.put("Message", e.getMessage());
            }catch (JSONException e1){
                e1.printStackTrace();
            }
        }
        return res;
    }

    /**
     * Deletes every history row for the current user and the given HisType; other types and other
     * users' rows stay, and success is reported even when no rows matched.
     */
    public JSONObject clearSearchHistory(JSONObject root){
        JSONObject res = new JSONObject();
        try {
            String UserId = UserSession.getInstance().getUserId();
            String HisType = root.getString("HisType");
            String sql = "delete from T_History where HisType='" + escapeSql(HisType) + "' and UserId='" + escapeSql(UserId) + "'";
            OverallSearchLocalDataDBHelper.exeSQL(sql);
            res.put(ResponseHolder.keyIsSuccess,true);
            res.put("Message","清除搜索历史成功");
        }catch (Exception e){
            e.printStackTrace();
            try {
                res.put(ResponseHolder.keyIsSuccess,false);
                res.put("Message", e.getMessage());
            }catch (JSONException e1){
                e1.printStackTrace();
            }
        }
        return res;
    }
}
