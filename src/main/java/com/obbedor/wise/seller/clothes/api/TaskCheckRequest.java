/*
 * Posts task-check requests: two task-list queries and two calls keyed by an AssCheckId. Each
 * builds a new JSONObject and passes it to the inherited postAsync with a passThrough path and its
 * action string. Only checkState adds identity values from UserSession.
 */
package com.obbedor.wise.seller.clothes.api;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ApiPaths;
import com.obbedor.app.core.c.BusinessRequestSender;
import com.obbedor.app.core.response.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskCheckRequest extends BusinessRequestSender {

    public TaskCheckRequest(BaseActivity activity) {
        super(activity);
    }

    public static String queryTaskList = "DDBusiness.queryTaskList";
    public static String queryFinishTaskList = "DDBusiness.queryFinishTaskList";
    public static String checkState = "DDBusiness.CheckState";
    public static String checkStateProcess = "DDBusiness.CheckStateProcess";

    public void queryTaskList(int Type) throws JSONException {
        // Type is an int, so it goes out as a JSON number; for example, queryTaskList(1) posts
        // {"Type":1}.
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("Type", Type);

        postAsync(jsonParam, ApiPaths.passThrough(ApiPaths.queryTaskList), TaskCheckRequest.queryTaskList);
    }

    public void checkState(String AssCheckId) throws JSONException {
        JSONObject jsonParam = new JSONObject();
        // Contact, SOB, user and branch ids are read from UserSession when the call runs and are
        // sent alongside AssCheckId.
        jsonParam.put("ContactId", UserSession.getInstance().getContactId());
        jsonParam.put("SOBId", UserSession.getInstance().getSobId());
        jsonParam.put("UserId", UserSession.getInstance().getUserId());
        jsonParam.put("BranchId", UserSession.getInstance().getBranchId());
        jsonParam.put("AssCheckId", AssCheckId);
        postAsync(jsonParam, ApiPaths.passThrough(ApiPaths.assCheck), TaskCheckRequest.checkState);
    }

    public void queryFinishTaskList() {
        // Posts an empty object. The method declares no JSONException because it never calls put.
        JSONObject jsonParam = new JSONObject();

        postAsync(jsonParam, ApiPaths.passThrough(ApiPaths.queryFinishTaskList), TaskCheckRequest.queryFinishTaskList);
    }

    public void checkStateProcess(String AssCheckId) throws JSONException {
        JSONObject jsonParam = new JSONObject();
        // Unlike checkState, only AssCheckId is sent, with no session ids.
        jsonParam.put("AssCheckId", AssCheckId);
        postAsync(jsonParam, ApiPaths.passThrough(ApiPaths.assCheckProcess), TaskCheckRequest.checkStateProcess);
    }
}
