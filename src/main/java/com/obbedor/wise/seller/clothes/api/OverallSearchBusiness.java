/*
 * Wraps the three global search history calls: save a key, query keys, and clear them. Each method
 * builds a small JSON body and posts it asynchronously with CommonBusinessQuery's postAsync,
 * tagged with its own action constant.
 */
package com.obbedor.wise.seller.clothes.api;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ApiPaths;
import com.obbedor.app.core.common.CommonBusinessQuery;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全局搜索
 */
public class OverallSearchBusiness extends CommonBusinessQuery{

    public static String SAVE_SEARCH_HISTORY_ACTION = "OverallSearchBusiness.ACT_saveSearchHistory";

    public static String QUERY_SEARCH_HISTORY_ACTION = "OverallSearchBusiness.ACT_querySearchHistory";

    public static String DELETE_SEARCH_HISTORY_ACTION = "OverallSearchBusiness.ACT_deleteSearchHistory";

    public OverallSearchBusiness(BaseActivity activity) {
        super(activity);
    }

    /**
     * Sends one search term together with the history type it belongs to.
     */
    public void saveSearchHistory(String HisKey,String HisType) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("HisKey", HisKey);
        params.put("HisType", HisType);

        postAsync(params, ApiPaths.passThrough(ApiPaths.saveSearchHistory), SAVE_SEARCH_HISTORY_ACTION);
    }

    /**
     * Sends the same two fields as saveSearchHistory but to the history list endpoint, so the
     * HisKey value passed in goes along with the query.
     */
    public void querySearchHistory(String HisKey,String HisType) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("HisType", HisType);
        params.put("HisKey", HisKey);

        postAsync(params, ApiPaths.passThrough(ApiPaths.querySearchHistoryList), QUERY_SEARCH_HISTORY_ACTION);
    }

    /**
     * Only HisType is sent, so the whole history of that type is cleared, not a single key.
     */
    public void clearSearchHistory(String HisType) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("HisType", HisType);
        postAsync(params, ApiPaths.passThrough(ApiPaths.deleteSearchHistoryList), DELETE_SEARCH_HISTORY_ACTION);
    }

}
