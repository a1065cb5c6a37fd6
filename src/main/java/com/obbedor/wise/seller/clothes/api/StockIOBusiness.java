/*
 * Builds the requests for stock-in and stock-out documents: listing, detail, product detail,
 * saving, state checking and write-back. Each method turns its arguments into a JSONObject and
 * posts it asynchronously with the matching action constant. The list queries add the branch and
 * user ids from UserSession and a fixed sort, newest CreateDate first. The two save methods turn
 * each map in the item list into a JSON object, parsing any non-blank SNList text into a JSON
 * array.
 */
package com.obbedor.wise.seller.clothes.api;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.c.BusinessRequestSender;
import com.obbedor.app.core.common.ApiPaths;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.UserSession;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StockIOBusiness extends BusinessRequestSender {

    public static String queryIODetailProductDetailAction = "IOBusiness.QueryIODetailProductDetail";

    public static String queryIOINListAction = "IOBusiness.QueryIOINList";

    public static String saveIOINAction = "IOBusiness.QueryIOINSave";

    public static String queryIOINDetailAction = "IOBusiness.QueryIOINDetail";

    public static String checkIOStateAction = "IOBusiness.CheckIOState";

    public static String ioinWriteBackAction = "IOBusiness.IOINWriteBack";

    public static String queryIOOUTListAction = "IOBusiness.QueryIOOUTList";

    public static String saveIOOUTAction = "IOBusiness.QueryIOOUTSave";

    public static String queryIOOUTDetailAction = "IOBusiness.QueryIOOUTDetail";

    public static String ioOutWriteBackAction = "IOBusiness.IOOUTWriteBack";

    public StockIOBusiness(BaseActivity activity) {
        super(activity);
    }

    /**
     * Posts only the document id to the stock-in write-back path, tagged ioinWriteBackAction.
     */
    public void sendBillRequest(String IOId) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("IOId", IOId);

        postAsync(params, ApiPaths.passThrough(ApiPaths.ioInWriteBack), ioinWriteBackAction);
    }

    public void checkIOState(String IOId,int CheckState,JSONArray ProductList) throws JSONException{
        JSONObject params = new JSONObject();
        params.put("IOId", IOId);
        // The check state goes out as a string, so 2 becomes "2". ProductList is embedded as
        // given, and the contact and user ids come from the current session.
        params.put("Type",CheckState+"");
        params.put("ProductList",ProductList);
        params.put("ContactId", UserSession.getInstance().getContactId());
        params.put("UserId",UserSession.getInstance().getUserId());

        postAsync(params, ApiPaths.passThrough(ApiPaths.checkIoState), checkIOStateAction);
    }


    /**
     * IOState is sent together with IOId so the server can return the detail for that state.
     */
    public void queryIOInDetail(String IOState,String IOId) throws JSONException{
        JSONObject params = new JSONObject();
        params.put("IOState", IOState);
        params.put("IOId", IOId);

        postAsync(params, ApiPaths.passThrough(ApiPaths.queryIoInDetail), queryIOINDetailAction);
    }

    /**
     * Identifies one product line by bill, bill detail and product id.
     */
    public void queryIODetailProductDetail(String BillId, String BillDetailId, String ProductId) throws JSONException{
        JSONObject params = new JSONObject();
        params.put("BillId", BillId);
        params.put("BillDetailId", BillDetailId);
        params.put("ProductId",ProductId);

        postAsync(params, ApiPaths.passThrough(ApiPaths.queryProductByProductIdAndIoId), queryIODetailProductDetailAction);
    }

    // reserved is not sent with the request
    public void queryIOInList(String LastDate,String BusiType,String reserved,
                            String Remark,String Type,String ShowWriteBack, String WarehouseId,String SearchKey,
                              String SearchCreateStartDate,String SearchCreateEndData,String BuyDateForm,
                              String BuyDateTo, String SearchCreateUser, String SearchUser, int Page, int rp)
                                      throws JSONException {
        JSONObject params = new JSONObject();
        params.put("LastDate", LastDate);
        params.put("BusiType", BusiType);
        // The filter argument Type goes under the lowercase key "type", unlike the capitalised
        // keys around it.
        params.put("type", Type);

        // The branch comes from the session, not from the arguments.
        params.put("BranchId", UserSession.getInstance().getBranchId());
        params.put("Remark", Remark);
        params.put("ShowWriteBack", ShowWriteBack);

        params.put("WarehouseId", WarehouseId);
        params.put("SearchKey", SearchKey);
        params.put("SearchCreateStartDate", SearchCreateStartDate);
        // The argument SearchCreateEndData is sent under the key SearchCreateEndDate.
        params.put("SearchCreateEndDate", SearchCreateEndData);
        params.put("BuyDateForm",BuyDateForm);
        params.put("BuyDateTo",BuyDateTo);
        params.put("SearchCreateUser",SearchCreateUser);
        params.put("SearchUser",SearchUser);

        // Page and rp go out as JSON numbers, and sorting is always by CreateDate, newest first.
        params.put("Page",Page);
        params.put("rp",rp);
        params.put("SortName","CreateDate");
        params.put("SortOrder","desc");

        params.put("UserId", UserSession.getInstance().getUserId());
        postAsync(params, ApiPaths.passThrough(ApiPaths.queryIoInList), queryIOINListAction);
    }

    public void saveIOIn(String IOId, String IONo, String WarehouseId, String IOUser,
            String IODate, String CreateUserId,
                         String BranchId, String IORemark, List<?> IOList)
            throws JSONException {
        // Unlike the list queries, BranchId and CreateUserId here come from the arguments, not
        // from UserSession.
        JSONObject params = new JSONObject();
        params.put("IOId", IOId);
        params.put("IONo", IONo);
        params.put("IOUser", IOUser);
        params.put("IODate", IODate);

        params.put("WarehouseId", WarehouseId);
        params.put("CreateUserId", CreateUserId);
        params.put("BranchId", BranchId);
        params.put("IORemark", IORemark);

        JSONArray listProduct = new JSONArray();
        // Each element must be a Map with String keys, or the cast throws ClassCastException; a
        // null list throws NullPointerException, and an empty list sends an empty IOList array.
        for (Object aListProduct : IOList) {
            Map<String, Object> singleProductMap = (Map<String, Object>) aListProduct;
            JSONObject singleProduct = new JSONObject();
            for (String key : singleProductMap.keySet()) {
                // A non-blank SNList is parsed as JSON array text: "[\"A1\",\"A2\"]" becomes an
                // array of two strings. Text that is not a JSON array throws JSONException to the
                // caller. A blank SNList is copied as it is.
                if("SNList".equals(key) && singleProductMap.get(key) != null
                        && StringUtil.isNotBlank(singleProductMap.get(key).toString())) {
                    singleProduct.put(key, new JSONArray(singleProductMap.get(key).toString()));
                } else{
                    // JSONObject.put with a null value removes the key, so entries whose value is
                    // null are left out of the product object.
                    singleProduct.put(key, singleProductMap.get(key));
                }
            }
            listProduct.put(singleProduct);
        }

        params.put("IOList", listProduct);

        postAsync(params, ApiPaths.passThrough(ApiPaths.ioInSave), saveIOINAction);
    }

    public void saveIOOut(String IOId, String IONo, String WarehouseId, String IOUser,
                         String IODate, String CreateUserId,
                         String BranchId, String IORemark, String LogisticCompany,
                         String LogisticNo, String Freight, String AccountId, List<?> IOList)
            throws JSONException {
        JSONObject params = new JSONObject();
        params.put("IOId", IOId);
        params.put("IONo", IONo);
        params.put("IOUser", IOUser);
        params.put("IODate", IODate);

        params.put("WarehouseId", WarehouseId);
        params.put("CreateUserId", CreateUserId);
        params.put("BranchId", BranchId);
        params.put("IORemark", IORemark);
        // Type is always "1" for stock-out saves; saveIOIn sends no Type.
        params.put("Type", "1");

        // The logistics company, tracking number, freight and account are passed through as
        // strings without any checks.
        params.put("LogisticCompany", LogisticCompany);
        params.put("LogisticNo", LogisticNo);
        params.put("Freight", Freight);
        params.put("AccountId", AccountId);

        JSONArray listProduct = new JSONArray();
        // The items are converted the same way as in saveIOIn, including SNList parsing and
        // leaving out null values.
        for (Object aListProduct : IOList) {
            Map<String, Object> singleProductMap = (Map<String, Object>) aListProduct;
            JSONObject singleProduct = new JSONObject();
            for (String key : singleProductMap.keySet()) {
                if("SNList".equals(key) && singleProductMap.get(key) != null
                        && StringUtil.isNotBlank(singleProductMap.get(key).toString())) {
                    singleProduct.put(key, new JSONArray(singleProductMap.get(key).toString()));
                } else{
                    singleProduct.put(key, singleProductMap.get(key));
                }
            }
            listProduct.put(singleProduct);
        }

        params.put("IOList", listProduct);

        postAsync(params, ApiPaths.passThrough(ApiPaths.ioOutSave), saveIOOUTAction);
    }

    /**
     * Posts only the document id to the stock-out write-back path, tagged ioOutWriteBackAction.
     */
    public void writeBackIOOut(String IOId) throws JSONException{
        JSONObject params = new JSONObject();
        params.put("IOId", IOId);

        postAsync(params, ApiPaths.passThrough(ApiPaths.ioOutWriteBack), ioOutWriteBackAction);
    }

    public void queryIOOutDetail(String IOState,String IOId) throws JSONException{
        JSONObject params = new JSONObject();
        params.put("IOState", IOState);
        params.put("IOId", IOId);

        postAsync(params, ApiPaths.passThrough(ApiPaths.queryIoOutDetail), queryIOOUTDetailAction);
    }

    // reserved is not sent with the request
    public void queryIOOutList(String LastDate,String BusiType,String reserved,
                              String Remark,String Type,String ShowWriteBack, String WarehouseId,String SearchKey,
                              String SearchCreateStartDate,String SearchCreateEndData,String BuyDateForm,
                              String BuyDateTo, String SearchCreateUser, String SearchUser, int Page, int rp)
            throws JSONException {

        // Builds the same filter body as queryIOInList, including the lowercase "type" key and the
        // fixed sort, but posts it to the stock-out list path.
        JSONObject params = new JSONObject();
        params.put("LastDate", LastDate);
        params.put("BusiType", BusiType);
        params.put("type", Type);

        params.put("BranchId", UserSession.getInstance().getBranchId());
        params.put("Remark", Remark);
        params.put("ShowWriteBack", ShowWriteBack);

        params.put("WarehouseId", WarehouseId);
        params.put("SearchKey", SearchKey);
        params.put("SearchCreateStartDate", SearchCreateStartDate);
        params.put("SearchCreateEndDate", SearchCreateEndData);
        params.put("BuyDateForm",BuyDateForm);
        params.put("BuyDateTo",BuyDateTo);
        params.put("SearchCreateUser",SearchCreateUser);
        params.put("SearchUser",SearchUser);

        params.put("Page",Page);
        params.put("rp",rp);
        params.put("SortName","CreateDate");
        params.put("SortOrder","desc");
        params.put("UserId", UserSession.getInstance().getUserId());

        postAsync(params, ApiPaths.passThrough(ApiPaths.queryIoOutList),
                StockIOBusiness.queryIOOUTListAction);

    }
}
