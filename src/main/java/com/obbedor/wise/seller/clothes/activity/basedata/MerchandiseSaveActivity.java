/*
 * Drives one screen that views, adds, edits and copy-adds a clothing product, covering its
 * pictures, prices, colour and size lists and opening stock. onCreate inflates the layout, runs
 * initViews and then initByMode, which sends server queries. Every reply comes back through
 * handle, which routes it by action name; sub-activity results arrive in onActivityResult.
 * Pictures live in pictureViews and their uploaded URLs in the parallel productImageUrls list, and
 * saveProduct submits only when both lists are the same length. After a save, saveMode decides
 * whether to close the screen, reset to a blank form or start a copy.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.CommonBusinessQuery;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.crypto.CacheKeyUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.validation.FormValidator;
import com.obbedor.app.core.views.DropDownView;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.FormRemarkEditText;
import com.obbedor.app.core.views.MenuView;
import com.obbedor.app.core.views.ProductImageView;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.dd.GetRewardActivity;
import com.obbedor.wise.seller.clothes.activity.zhy.imageloader.CutPhotoActivity;
import com.obbedor.wise.seller.clothes.activity.zhy.imageloader.ImageSelectionHolder;
import com.obbedor.wise.seller.clothes.adapter.BuyItemAdapter;
import com.obbedor.wise.seller.clothes.adapter.MerchandiseListAdapter;
import com.obbedor.wise.seller.clothes.api.PropertyLabelBusiness;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;
import com.obbedor.wise.seller.clothes.photoutil.PhotoFileUtil;
import com.obbedor.wise.seller.clothes.views.ContentPadView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click listener for the form rows registered in initViews. It is also the
 * AsyncImageLoader callback for every picture view built in createPictureView, so loaded drawables
 * come back to imageLoaded.
 */
public class MerchandiseSaveActivity extends BaseActivity implements View.OnClickListener,AsyncImageLoader.ImageLoadListener{
    /**
     * Row holding the picture thumbnails. reloadPictureViews empties and refills it, and
     * addPictureViewToLayout appends to it, including the adder tile.
     */
    LinearLayout productImageContainer;
    /**
     * Trailing placeholder tile built by initPictureAdder. refreshPictures and setEditableState
     * append it after the real pictures only while there are fewer than 12 of them.
     */
    ProductImageView addPictureView;
    private LinearLayout pictureLayout;//图片部分的布局
	/**
	 * Menu code passed to CommonUtil2.hasMenuField. It decides the view, add/edit and delete
	 * rights on this screen in initViews and initByMode.
	 */
	private String permissionCode = "140101";
	/**
	 * Request object whose replies arrive asynchronously in handle. initByMode creates it, so it
	 * must exist before loadInitialData, loadProductDetail or saveProduct run.
	 */
	SaleStorageRequest productService = null;
	TitleBarView titleBar = null;
	private DropDownView 
		productClassView = null, 
		unitView = null;
	private MenuView
    	                colorView = null,
    	                sizeView = null;
	DropDownView 
		stopProductView = null;
	/**
	 * Opening stock row. A click on it goes through onClick to openInitStockPage, provided the
	 * cost price permission is granted.
	 */
	private MenuView initValueView = null;
	/**
	 * Delete row. initViews hides it without the delete right, edit mode shows it, and both copy
	 * paths hide it again.
	 */
	private LinearLayout deleteLayout = null;
    /** 相片选择框 */
    View pickerView = null;
    /**
     * Popup built by showPhotoPicker. While isPopupShowing is true, onKeyDown closes the popup on
     * Back instead of finishing the screen.
     */
    ContentPadView photoPopup = null;
    boolean isPopupShowing = false;
    
    /**
     * Last decoded, cropped or cached bitmap. Each picture branch of onActivityResult overwrites
     * it before saving it to a file and uploading it, and savePhotoToCache writes whatever it
     * holds.
     */
    private Bitmap currentBitmap = null;
    private String 
    	classId = "",
    	className = "",
    	unitId = "",
    	unitName = "";
    /** 商品Id,供修改用 */
    String productId = "";
    /**
     * Both fields mirror the first picture. reloadPictureViews sets them from pictureViews[0] and
     * clears them when no picture remains. New picture views also take mainOnlineImageUrl as their
     * starting productimg.
     */
    private String mainOnlineImageUrl = "";//在线图片地址
    private String mainLocalImageUrl = "";//本地图片地址
    /**
     * BusiNumber from the detail reply. In startEditMode, a single colour/size product whose value
     * is not "0" gets its placeholder colour or size row locked.
     */
    private String busiNumber = "";
    /**
     * producttype from the detail reply. When it is "2", saveProduct sends mode flag "2" instead
     * of checking IsComplateData.
     */
    private String productType = "";
    
    /**
     * Set by the title bar handlers and read once in handle after the save reply: 0 calls
     * finishAfterSave, 1 calls startAddMode and 2 calls startCopyAfterSave. Any other value skips
     * all three.
     */
    int saveMode = 0;//保存模式 0保存, 1保存并新增 ， 2保存并复制新增
    Drawable currentDrawable = null;
    /**
     * Replaced with a new loader for every picture view in createPictureView. Each load reports
     * back through imageLoaded.
     */
    AsyncImageLoader imageLoader = null;
    /** 商品初始库存明细列表 */
    JSONArray initStockList = new JSONArray();
    
    int pictureCount = 0;
    private String photoCachePath = "";
    /**
     * File Uri that the system crop writes into. initCropFile sets it, and onActivityResult reads
     * it back for request 10 with RESULT_OK.
     */
    private Uri cropOutputUri = null;
    private String generatedProductNo = "";
    private EditText productNoEdit = null;
    /**
     * Product number from the detail reply. It is shown read-only until edit or copy mode enables
     * productNoEdit.
     */
    private String serverProductNo = "";
    /**
     * True in both copy paths. When it is set, handle skips the branch default-class query after a
     * new product number arrives, so the copied class is kept.
     */
    boolean isCopyMode = false;
    private boolean waitingForCrop = false;
    /**
     * Blocks a second submission. saveProduct sets it, and handle clears it on the save reply or
     * on any unsuccessful reply.
     */
    private boolean isSubmitting = false;
    /**商品颜色列表 */
    private JSONArray ycColorArray = new JSONArray(); 
    /**商品尺码列表 */
    private JSONArray ycSizeArray = new JSONArray();
    /** 默认颜色列表 */
    private JSONArray defaultColorArray = new JSONArray();
    /**默认尺码列表*/
    private JSONArray defaultSizeArray = new JSONArray();
    
    /**
     * The three opening stock summary fields come back from InitStockActivity as request 16, and
     * openInitStockPage sends them back to it. initPrice is also sent with every save.
     */
    private String initPrice = "";//期初成本价
    private String initAmount = "";//期初总额
    private double allInitStock = 0;//期初总库存
    /**
     * Index of the picture being replaced; -1 means new pictures are appended. The upload reply in
     * handle and all three picture branches of onActivityResult read it.
     */
    int editingIndex = -1;//正在编辑的图片索引
    
    /**
     * Only compared with one fixed server message, in startEditMode and handle, to lock single
     * colour/size rows.
     */
    String ioNumberMessage = "";//IONumber节点的message
    /**
     * Uploaded server URLs kept by position alongside pictureViews. loadPictures seeds it from
     * existing pictures, and upload replies set or append entries. saveProduct compares the two
     * sizes.
     */
    List productImageUrls = new LinkedList<String>();//产品图片URL集合
    /**
     * Parsed with Boolean.parseBoolean from the SingleYCProduct text, so only "true" in any letter
     * case gives true.
     */
    boolean singleYcProduct = false;//是否单颜色尺码的产品
    List<ProductImageView> pictureViews = new LinkedList();//图片控件集合
    
	/**
	 * Matches by reference, not by equals, and returns the first match. A view that is absent
	 * gives 0, the same as the first slot.
	 */
	int indexOfPictureView(ProductImageView pictureView) {
        for (int i = 0; i < pictureViews.size(); i++) {
            if (pictureViews.get(i) == pictureView)
                return i;
        }
        return 0;
    }
    
	/**
	 * Compresses to JPEG at quality 70 and then encodes with Base64.DEFAULT, which wraps lines.
	 * The result is the body passed to uploadProductPhoto in every picture branch.
	 */
	public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    
    /**
     * Reads each entry's name key case-insensitively and joins the names with "、". Blank names and
     * unreadable entries are skipped. For example [红, 蓝] gives "红、蓝", and an empty array gives an
     * empty string.
     */
    private String joinDisplayNames(JSONArray a) {
        StringBuffer sb = new StringBuffer();
        JSONObject o;
        int length = a.length();
        for (int i = 0; i < length; i++) {
            try {
                o = a.getJSONObject(i);
                String s = CommonUtil2.getJsonStringIgnoreCase(o, MerchandiseListAdapter.ycName);
                if (StringUtil.isBlank(s))
                    continue;
                if (i == 0)
                    sb.append(s);
                else
                    sb.append("、" + s);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
    
    /**
     * Looks through each warehouse block in initStockList whose WarehouseId matches, and returns
     * the first detail whose YSId and CMId both equal the given ids. It returns null when none
     * does, and syncInitStockDetails then creates a blank detail. The returned object is the
     * stored entry, so its InitStock value carries over into the rebuilt list.
     */
    private JSONObject findInitStockDetail(String warehouseId, String ysId, String cmId) {
        JSONObject detailList;
        JSONArray initStockDetailList;
        JSONObject detail;
        int k = initStockList.length();
        for (int i = 0; i < k; i++) {
            try {
                detailList = initStockList.getJSONObject(i);
                if (warehouseId.equals(CommonUtil2.getJsonStringIgnoreCase(detailList, "WarehouseId"))) {
                    initStockDetailList = detailList.getJSONArray("InitStockDetailList");
                    for (int m = 0; m < initStockDetailList.length(); m++) {
                        detail = initStockDetailList.getJSONObject(m);
                        String ysId2 = CommonUtil2.getJsonStringIgnoreCase(detail, "YSId");
                        String cmId2 = CommonUtil2.getJsonStringIgnoreCase(detail, "CMId");
                        if (ysId.equals(ysId2) && cmId.equals(cmId2)) {
                            return detail;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    
    /**
     * Applies the branch default product class from the systemDefaultAction reply. Both keys are
     * read with getString, so a missing key throws. The exception is printed and the remaining
     * steps, including updating the class row, are skipped.
     */
    private void applyDefaultClass(JSONObject json) {
        try {
            if (json.has("defaultproductclass") == true) {
                // 获取默认商品分类
                JSONObject warehouseSb = json.getJSONObject("defaultproductclass");
                if (warehouseSb != null) {
                    classId = warehouseSb.getString(MerchandiseListAdapter.classId);
                    className = warehouseSb.getString(MerchandiseListAdapter.className);
                    productClassView.setValueWithArrow(className, true);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Switches all six price fields together and sets their alignment, with the three wholesale
     * fields right-aligned and the others centred. When enabling, it strips "¥ " and commas from
     * the shown text, so "¥ 1,299.00" becomes "1299.00". When disabling, it leaves the text as
     * shown.
     */
    private void setPriceFieldsEditable(boolean flag) {
        FormEditText salePriceT = (FormEditText) findViewById(R.id.sale_price);
        FormEditText pfPriceT = (FormEditText) findViewById(R.id.pf_price);
        FormEditText pfPriceT1 = (FormEditText) findViewById(R.id.pf_price_1);
        FormEditText pfPriceT2 = (FormEditText) findViewById(R.id.pf_price_2);
        FormEditText lowSalePriceT = (FormEditText) findViewById(R.id.low_sale_price);
        FormEditText buyPriceT = (FormEditText) findViewById(R.id.cost_price);

        salePriceT.setGravity(Gravity.CENTER);
        salePriceT.setEditState(flag, false);
        
        pfPriceT.setGravity(Gravity.RIGHT);
        pfPriceT1.setGravity(Gravity.RIGHT);
        pfPriceT2.setGravity(Gravity.RIGHT);
        pfPriceT.setEditState(flag, false);
        pfPriceT1.setEditState(flag, false);
        pfPriceT2.setEditState(flag, false);
        
        lowSalePriceT.setGravity(Gravity.CENTER);
        lowSalePriceT.setEditState(flag, false);
        
        buyPriceT.setGravity(Gravity.CENTER);
        buyPriceT.setEditState(flag, false);
        if (flag) {
            String salePrice = salePriceT.getText().replace("¥ ", "").replace(",", "");
            String pfPrice = pfPriceT.getText().replace("¥ ", "").replace(",", "");
            String pfPrice1 = pfPriceT1.getText().replace("¥ ", "").replace(",", "");
            String pfPrice2 = pfPriceT2.getText().replace("¥ ", "").replace(",", "");
            String lowPrice = lowSalePriceT.getText().replace("¥ ", "").replace(",", "");
            String costPrice = buyPriceT.getText().replace("¥ ", "").replace(",", "");
            salePriceT.setText(salePrice);
            pfPriceT.setText(pfPrice);
            pfPriceT1.setText(pfPrice1);
            pfPriceT2.setText(pfPrice2);
            lowSalePriceT.setText(lowPrice);
            buyPriceT.setText(costPrice);
        }
    }

    
    /**
     * Writes currentBitmap as a quality 70 JPEG into the product photo cache directory. The file
     * name is CacheKeyUtil.encodeKey of the URL plus the URL's extension from the last dot onward.
     * Any file with that name is replaced. currentBitmap must be set before the call. Returns
     * false when creating, opening or closing the file fails.
     */
    private boolean savePhotoToCache(String localImgUrl) {
        String encodeKey = "";
        try {
            encodeKey = CacheKeyUtil.encodeKey(localImgUrl) + localImgUrl.substring(localImgUrl.lastIndexOf("."));
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // Creates the directory on demand so the first write for a user does not fail on a missing
        // folder.
        File cacheDir = new File(getProductPhotoCachePath());

        try {
            if (!cacheDir.exists())
                cacheDir.mkdirs();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An existing file with the same key is deleted first, so createNewFile can create it
        // again.
        File f = new File(getProductPhotoCachePath() + encodeKey);
        boolean isExist = f.exists();
        if (isExist) {
            f.delete();
        }
        boolean fileResult = false;
        try {
            fileResult = f.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        if (fileResult) {
            FileOutputStream fout;
            try {
                fout = new FileOutputStream(f);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            }

            currentBitmap.compress(Bitmap.CompressFormat.JPEG, 70, fout);
            try {
                fout.flush();
                fout.close();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    
    /**
     * Product number, name and class are required. The product number must also pass
     * StringUtil.isLetterDigitOrUnderscoreDash. The first failure is shown as a toast and returns false.
     */
    private boolean validateProductFields(String productName,String productNo,
            	String salePrice,String pfPrice,
            	String pfPrice1,String pfPrice2, String lowPrice,String buyPrice) {
        boolean result = false;
        try {
            // Each entry gives FormValidator a label, a required flag, a value and, for prices,
            // type 4. Product number, name and class are required and the prices are optional. The
            // order of the entries decides which error message the user sees first.
            JSONArray l = new JSONArray();
            l.put(new JSONObject().put(FormValidator.tipKey, "货号").put(FormValidator.mustInputKey, true)
                    .put(FormValidator.valueKey, productNo));
            l.put(new JSONObject().put(FormValidator.tipKey, "商品名称").put(FormValidator.mustInputKey, true)
                    .put(FormValidator.valueKey, productName));
            l.put(new JSONObject().put(FormValidator.tipKey, "分类").put(FormValidator.mustInputKey, true)
                    .put(FormValidator.valueKey, classId));
            
            l.put(new JSONObject().put(FormValidator.tipKey, "零售价")
            		.put(FormValidator.mustInputKey, false)
                    .put(FormValidator.valueKey, salePrice)
                    .put(FormValidator.typeKey, 4));
            l.put(new JSONObject().put(FormValidator.tipKey, "批发价")
                    .put(FormValidator.mustInputKey, false)
                    .put(FormValidator.valueKey, pfPrice)
                    .put(FormValidator.typeKey, 4));
            l.put(new JSONObject().put(FormValidator.tipKey, "批发价1")
                    .put(FormValidator.mustInputKey, false)
                    .put(FormValidator.valueKey, pfPrice1)
                    .put(FormValidator.typeKey, 4));
            l.put(new JSONObject().put(FormValidator.tipKey, "批发价2")
                    .put(FormValidator.mustInputKey, false)
                    .put(FormValidator.valueKey, pfPrice2)
                    .put(FormValidator.typeKey, 4));
            
            l.put(new JSONObject().put(FormValidator.tipKey, "最低销售价")
                    .put(FormValidator.mustInputKey, false)
                    .put(FormValidator.valueKey, lowPrice)
                    .put(FormValidator.typeKey, 4));
            l.put(new JSONObject().put(FormValidator.tipKey, "进货价")
                    .put(FormValidator.mustInputKey, false)
                    .put(FormValidator.valueKey, buyPrice)
                    .put(FormValidator.typeKey, 4));
            // Any message the validator reports is shown as a long toast.
            JSONObject o = FormValidator.validateForm(l);
            if (!o.getBoolean(FormValidator.canExecuteKey)) {
                CommonUtil.showToast(this, o.getString(FormValidator.errorMsgKey), 1);
                return result;
            }
            //判断货号中是否只包含数字和字母、下划线、横杠，如果不符合，则跳出提示
            if(!StringUtil.isLetterDigitOrUnderscoreDash(productNo)){
                CommonUtil.showToast(this, "货号仅支持字母、数字、下划线、横杠", 1);
                return result;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        result = true;
        return result;
    }
    
	/**
	 * Opens the Uri through the ContentResolver and decodes it. A FileNotFoundException is printed
	 * and null is returned. BitmapFactory.decodeStream also returns null for data it cannot
	 * decode, so callers test the result before using it.
	 */
	private Bitmap decodeUri(Uri pictureUri) {
        Bitmap result = null;
        InputStream picInputStream = null;
        try {
            picInputStream = getContentResolver().openInputStream(pictureUri);
            String is = picInputStream + "";
            LogUtil.logError("is", is);
            result = BitmapFactory.decodeStream(picInputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }


    
    /**
     * Builds one thumbnail from a JSON object. Both the localimg and productimg keys are required,
     * because getString throws when either is missing. The drawable is fetched through a new
     * AsyncImageLoader only when at least one of them is non-blank, and imageLoaded finishes the
     * load. Detail mode hides the close button. The preview, delete and drag listeners each
     * receive this activity and the view.
     */
    private ProductImageView createPictureView(JSONObject pictureSb)
            	throws JSONException {
        String img = pictureSb.getString("localimg");
        String productImg = pictureSb.getString("productimg");
        Drawable previewDrawable = null;
        ProductImageView productImageView = new ProductImageView(this);
        if(StringUtil.isNotBlank(productImg) || StringUtil.isNotBlank(img)){
            imageLoader = new AsyncImageLoader(this);
            previewDrawable = imageLoader.loadDrawable(productImageView
                    .getImProduct(), productImg, img, this, false);
        }
        productImageView.setPictureData(productImg, img, previewDrawable);
        if (subclassType.equals("ViewMerchandiseDetail")) {
            productImageView.hideCloseButton();
        } else {
            productImageView.showCloseButton();
        }
        
        //PhotoPreviewClickListener：点击图片预览列表
        productImageView.setProductClickListener(new PhotoPreviewClickListener(this, productImageView));
        
        //PhotoDeleteListener：点击删除图片按钮监听
        productImageView.setCloseClickListener(new PhotoDeleteListener(this, productImageView));
        
        //图片拖动监听
        productImageView.getImProduct().setOnTouchListener(new PhotoDragTouchListener(this, productImageView));
        return productImageView;
    }

    
    /**
     * Adds the view first and then sets equal margins of one tenth of (screen width minus 300dp).
     * For example, a 1080px screen at 3x density gives (1080 − 900) / 10 = 18px per side. The
     * layout params are read after addView because the container supplies them.
     */
    private void addPictureViewToLayout(ProductImageView productImageView) {
        int imageSize = CommonUtil.getScreenWidth(this) - CommonUtil.dipToPx(this, 300.0F);
        // 动态添加ImageView
        productImageContainer.addView(productImageView);
        // 计算ImageView的间距
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) productImageView.getLayoutParams();
        layoutParams.setMargins(imageSize / 10, imageSize / 10,
        		imageSize / 10, imageSize / 10);
        // 重置参数
        productImageView.setLayoutParams(layoutParams);
    }
    
    /**
     * Rebuilds both default arrays on each call. Entries with yctype "1" go to the colours and "2"
     * to the sizes; any other type is dropped.
     */
    private void splitYcArrays(JSONArray ycArray){
    	defaultColorArray = new JSONArray();
    	defaultSizeArray = new JSONArray();
    	JSONObject o;
    	for (int i = 0, length = ycArray.length(); i < length; i++) {
    		try {
    			o = ycArray.getJSONObject(i);
    			String ycType = CommonUtil2.getJsonStringIgnoreCase(
	    				o, "yctype");
	    		if("1".equals(ycType))
	    			defaultColorArray.put(o);
	    		else if("2".equals(ycType))
	    			defaultSizeArray.put(o);
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
    	}
    }
    
    /**
     * In detail mode with no pictures, the whole picture area is hidden. Otherwise each entry
     * becomes a picture view and the row is redrawn once at the end. A null list outside detail
     * mode reaches pictureList.length().
     */
    private void loadPictures(JSONArray pictureList) throws JSONException {
        ProductImageView currentPictureView;
        JSONObject pictureSb;
        if (subclassType.equals("ViewMerchandiseDetail") && (pictureList == null || pictureList.length() == 0)) {
            pictureLayout.setVisibility(View.GONE);
        } else {
            pictureLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < pictureList.length(); i++) {
                pictureSb = pictureList.getJSONObject(i);
                currentPictureView = createPictureView(pictureSb);
                pictureViews.add(currentPictureView);
                
                // Existing pictures are already on the server, so their productimg counts as
                // uploaded. This keeps productImageUrls the same length as pictureViews for the
                // check in saveProduct.
                productImageUrls.add(pictureSb.get("productimg").toString());
            }
            reloadPictureViews();
        }
    }
    
    /**
     * Reads the six price keys case-insensitively from the product info and shows each one through
     * StringUtil.formatYuan. Before editing, setPriceFieldsEditable(true) strips "¥ " and commas
     * back out.
     */
    private void fillPriceFields(JSONObject o) {
        FormEditText salePrice = (FormEditText) findViewById(R.id.sale_price);
        FormEditText pfPriceT = (FormEditText) findViewById(R.id.pf_price);
        FormEditText pfPriceT1 = (FormEditText) findViewById(R.id.pf_price_1);
        FormEditText pfPriceT2 = (FormEditText) findViewById(R.id.pf_price_2);
        FormEditText lowPriceT = (FormEditText) findViewById(R.id.low_sale_price);
        FormEditText buyPriceT = (FormEditText) findViewById(R.id.cost_price);
        
        salePrice.setText(StringUtil.formatYuan(CommonUtil2.getJsonStringIgnoreCase(o, "saleprice")));
        lowPriceT.setText(StringUtil.formatYuan(CommonUtil2.getJsonStringIgnoreCase(o, "lowerprice")));
        
        pfPriceT.setText(StringUtil.formatYuan(CommonUtil2.getJsonStringIgnoreCase(o, "pfprice")));
        pfPriceT1.setText(StringUtil.formatYuan(CommonUtil2.getJsonStringIgnoreCase(o, "pfprice1")));
        pfPriceT2.setText(StringUtil.formatYuan(CommonUtil2.getJsonStringIgnoreCase(o, "pfprice2")));
        buyPriceT.setText(StringUtil.formatYuan(CommonUtil2.getJsonStringIgnoreCase(o, "buyprice")));
    }
    
    
    /**
     * The adder tile shows the default image and no close button. Its click listener receives this
     * activity.
     */
    private void initPictureAdder() {
        addPictureView = new ProductImageView(this);
        addPictureView.setDefaultImage();
        addPictureView.setProductClickListener(new ClearSelectedPhotoListener(this));
        addPictureView.hideCloseButton();
    }

    /**
     * Requests the common colour/size list. The reply reaches handle as queryCommonYCList and is
     * split by splitYcArrays.
     */
    private void queryBaseInfo() {
        PropertyLabelBusiness pBusiness = new PropertyLabelBusiness(this);
        pBusiness.queryCommonYCList();
    }
    
    /**
     * Builds a key from the session's userId followed by sobId and encodes it. If encoding fails,
     * the plain concatenation is kept.
     */
    private void initPhotoCachePath() {
    	// 图片缓存目录
		photoCachePath = UserSession.getInstance().getUserId()
			+ UserSession.getInstance().getSobId();
		try {
			photoCachePath = CacheKeyUtil.encodeKey(photoCachePath);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    
    /**
     * Every single crop writes to the same camera/crop.jpg on external storage, so each new crop
     * replaces the previous one. mkdir creates only the last folder level.
     */
    private void initCropFile() {
        File cropFolder = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "camera");
        if (!cropFolder.exists()) {
            cropFolder.mkdir();
        }
        cropOutputUri = Uri.fromFile(new File(cropFolder, "crop.jpg"));
    }
    

    /**
     * While state is 3, the account set is treated as locked and only a dialog is shown. The
     * dialog offers unlocking when CommonUtil2.canAddInventory allows it. Otherwise this switches
     * the detail screen to edit: the fields become editable, the delete row, save button and more
     * menu appear, and the colour/size rows may then be locked.
     */
    final void startEditMode() {
        if (3 == state) {
            if (CommonUtil2.canAddInventory())
                confirm("盘点单元锁定了帐套，无法进行该业务操作，请先解锁。", "解锁", "取消",
                        new MerchandiseSaveSobChangeListener(this), new MerchandiseSaveCancelDialogListener(this));
            else
                alert("当前账套为锁定状态，不能进行该操作", new BaseActivityCloseDialogListener(this));
        } else {
            subclassType = "EditMerchandise";
            deleteLayout.setVisibility(View.VISIBLE);

            setEditableState();
            titleBar.setTitle("编辑商品");
            titleBar.setBtnRightSecond(false);
            titleBar.setRightFirstButton(R.drawable.title_finish_btn, new MerchandiseSaveClickListener(this), "保存");

            initMoreMenu();
            
            String colorText = colorView.getText(), 
            	sizeText = sizeView.getText();
            // A single colour/size product with business records (BusiNumber not "0"), or any
            // product whose IONumber message is that exact association text, keeps a placeholder
            // colour "均色" or size "均码" read-only. Any other colour or size value stays editable.
            if((singleYcProduct && !busiNumber.equals("0")) 
            	|| (StringUtil.isNotBlank(ioNumberMessage) && ioNumberMessage.equals("该属性已关联至有赞商品，不允许删除/停用"))){
            	if("均色".equals(colorText)){
            		colorView.setLabelState(false, false);
                	colorView.setClickable(false);
                	colorView.setArrowVisible(false);
            	}
            	
            	if("均码".equals(sizeText)){
            		sizeView.setLabelState(false, false);
                	sizeView.setClickable(false);
                	sizeView.setArrowVisible(false);
            	}
            }
        }
    }
    
    /**
     * Turns the loaded product into a new one. Clearing productId makes the next save create a
     * record; opening stock and pictures are emptied; loadInitialData fetches a fresh product
     * number. isCopyMode is set before that request, so handle does not replace the copied class
     * with the branch default.
     */
    final void startCopyMode() {
        checkLockedState();
        productId = "";
        initStockList = new JSONArray();
        isCopyMode = true;
        subclassType = "AddMerchandise";
        setEditableState();
        titleBar.setTitle("复制新增商品");
        deleteLayout.setVisibility(View.GONE);
        titleBar.setBtnRightSecond(false);
        titleBar.setRightFirstButton(R.drawable.title_finish_btn, new MerchandiseSaveConfirmClickListener(this), "保存");
        
        mainOnlineImageUrl = "";
        
        initMoreMenu();
        loadInitialData();
        
        // Fresh lists are assigned before refreshPictures runs, so the row ends up showing only
        // the adder tile.
        pictureViews = new LinkedList();
        productImageUrls = new LinkedList<String>();
        refreshPictures();
    }
    
    /**
     * Listeners and labels are paired by position: the first listener goes with "保存并新增" and the
     * second with "保存并复制新增".
     */
    private void initMoreMenu() {
        List fun = new LinkedList();
        fun.add(new PopupDismissSaveListener(this));
        fun.add(new PopupDismissSaveFlagListener(this));

        List<String> txt = new LinkedList<String>();
        txt.add("保存并新增");
        txt.add("保存并复制新增");

        titleBar.setRightThirdMenu(R.drawable.title_more_btn, fun, txt, "更多");
    }
    
     /**
      * Redraws all pictures and then appends the adder tile while there are fewer than 12. With 11
      * pictures the adder still shows; with 12 it does not, which caps the count through the UI.
      */
     final void refreshPictures() {
        reloadPictureViews();
        if (pictureViews.size() < 12)
            addPictureViewToLayout(addPictureView);
    }
    
    /**
     * Runs only when some warehouse already has opening stock. For each warehouse it rebuilds the
     * detail list as every colour crossed with every size, so 2 colours and 3 sizes give 6
     * details. An existing detail with the same colour and size ids is reused with its quantity; a
     * new pair gets an empty InitStock.
     */
    private void syncInitStockDetails() {
    	JSONArray job = null;
    	JSONArray yjob = null;
    	if(initStockList != null && initStockList.length() > 0 ){
			/*
			 * 按当前颜色尺码重建每个仓库的期初数量明细，保留已有的明细
			 */
    		try {
    			job = new JSONArray();
    			// Empty chosen lists fall back to the platform defaults, the same way saveProduct
    			// and openInitStockPage choose.
    			if(ycColorArray.length() > 0) 
    				job = ycColorArray;
    			else
    				job = defaultColorArray;
    			yjob = new JSONArray();
    			if(ycSizeArray.length() > 0) 
    				yjob = ycSizeArray;
    			else
    				yjob = defaultSizeArray;
    			
    			int initStockLength = initStockList.length();// 期初仓库长度
    			for (int j = 0; j < initStockLength; j++) {

    				JSONObject aStockList = initStockList.getJSONObject(j);
    				String warehouseId = CommonUtil2.getJsonStringIgnoreCase(aStockList, "WarehouseId");                 
    				JSONArray newDetailList = new JSONArray();
    				
    				for (int i = 0, length = job.length(); i < length; i++) {
						JSONObject o = job.getJSONObject(i);
						String ysId = CommonUtil2.getJsonStringIgnoreCase(
								o, MerchandiseListAdapter.ycId);
						String ysName = CommonUtil2.getJsonStringIgnoreCase(
								o, MerchandiseListAdapter.ycName);
						
						for(int k = 0, len = yjob.length() ;k < len ;k++){
							JSONObject oo = yjob.getJSONObject(k);
							String cmId = CommonUtil2.getJsonStringIgnoreCase(
									oo, MerchandiseListAdapter.ycId);
							String cmName = CommonUtil2.getJsonStringIgnoreCase(
									oo, MerchandiseListAdapter.ycName);
							JSONObject slSb = findInitStockDetail(warehouseId, ysId, cmId);
		                    
		                    if (slSb == null) {
		                        slSb = new JSONObject();
		                        slSb.put("YSId", ysId);
		                        slSb.put("CMId", cmId);
		                        slSb.put("YSName", ysName);
		                        slSb.put("CMName", cmName);
		                        slSb.put("InitStock", "");
		                    }
		                    newDetailList.put(slSb);
						}
					}
    				// A warehouse's list is replaced only after its loops finish, so
    				// findInitStockDetail still reads the old details while the new list is being
    				// built.
    				aStockList.put("InitStockDetailList", newDetailList);
    			}
    		} catch (JSONException e1) {
    			e1.printStackTrace();
    		}
    		
		}
    
    }
    
    
    /**
     * Each price row follows its own function permission: typeSeparator1 controls the sale price
     * row, typeSeparator2 the three wholesale rows, typeSeparator3 the cost row and typeSeparator4
     * the lowest price field. The checks further down hide the whole price block or single
     * separator lines depending on which combination is granted.
     */
    private void updatePriceFieldVisibility(){  
        // 有权限时，显示一列
	    if(CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator1)){
	    	findViewById(R.id.sale_price_ll).setVisibility(View.VISIBLE);
	  	}else{
	  		findViewById(R.id.sale_price_ll).setVisibility(View.GONE);
	  	}
	    if(CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator2)){
	    	findViewById(R.id.pf_price_ll).setVisibility(View.VISIBLE);
	    	findViewById(R.id.pf_price_1_ll).setVisibility(View.VISIBLE);
	    	findViewById(R.id.pf_price_2_ll).setVisibility(View.VISIBLE);
	  	}else{
	  		findViewById(R.id.pf_price_ll).setVisibility(View.GONE);
	  		findViewById(R.id.pf_price_1_ll).setVisibility(View.GONE);
	  		findViewById(R.id.pf_price_2_ll).setVisibility(View.GONE);
	  	}
	    if(CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator3)){
	    	findViewById(R.id.cost_price_ll).setVisibility(View.VISIBLE);
	  	}else{
	  		findViewById(R.id.cost_price_ll).setVisibility(View.GONE);
	  	}
	    if(CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator4)){
	    	findViewById(R.id.low_sale_price).setVisibility(View.VISIBLE);
	  	}else{
	  		findViewById(R.id.low_sale_price).setVisibility(View.GONE);
	  	}
	    
	    if(!CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator1) 
	    		&& !CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator1) 
	    		&& !CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator2)
	    		&& !CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator4)){
	    	findViewById(R.id.price_ll).setVisibility(View.GONE);
	    }
	    
	    // When the sale price is granted but neither wholesale nor lowest price is, the line under
	    // the sale price row is hidden.
	    if(CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator1)
	    	&& !CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator2)
	    	&& !CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator4)){
	    	//零售价下的分割线隐藏
	    	findViewById(R.id.sale_price_line).setVisibility(View.GONE);
	    }
	    
	    // When wholesale is granted without the lowest price, the lines under all three wholesale
	    // rows are hidden.
	    if(CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator2)
	    			&& !CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator4)){
	    	//批发价下的分割线隐藏
	    	findViewById(R.id.pf_price_line).setVisibility(View.GONE);
	    	findViewById(R.id.pf_price_1_line).setVisibility(View.GONE);
	    	findViewById(R.id.pf_price_2_line).setVisibility(View.GONE);
	    }
		
		
	}
	/**
	 * Path for saveMode 0. It sets the static BaseListActivity.needReload flag and then closes the
	 * screen.
	 */
	private void finishAfterSave() {
        BaseListActivity.needReload = true;
        finish();
    }

    
    /**
     * Path for save-and-add. resetForm re-inflates the layout and runs initByMode(1). After that,
     * this focuses the name field, sets the title, swaps in the save handler and rebuilds the more
     * menu.
     */
    private void startAddMode() {
        BaseListActivity.needReload = true;

        resetForm();

        subclassType = "AddMerchandise";

        EditText productName = (EditText) findViewById(R.id.product_name);
        // 设置EditText的显示方式为可编辑
        productName.setFocusable(true);
        productName.setFocusableInTouchMode(true);
        productName.requestFocus();
        titleBar.setTitle("新增商品");
        titleBar.setRightFirstButton(R.drawable.title_finish_btn, new ConfirmSaveAltListener(this), "保存");

        titleBar.setBtnRightSecond(false);

        initMoreMenu();

        isCopyMode = false;
    }

    
    /**
     * Path for save-and-copy. The typed fields stay, but the id, opening stock, pictures and main
     * image URLs are dropped, so the next save creates another product. isCopyMode is set before
     * loadInitialData, so the reply does not trigger the default-class query.
     */
    private void startCopyAfterSave() {
        BaseListActivity.needReload = true;
        isCopyMode = true;

        deleteLayout.setVisibility(View.GONE);
        productId = "";
        initStockList = null;
        mainOnlineImageUrl = "";
        mainLocalImageUrl = "";
        
        titleBar.setBtnRightSecond(false);
        titleBar.setTitle("复制新增商品");
        
        initStockList = new JSONArray();
        loadInitialData();
        
        pictureViews = new LinkedList();
        productImageUrls = new LinkedList<String>();
        refreshPictures();
        
        titleBar.setRightFirstButton(R.drawable.title_finish_btn, new ConfirmSaveThirdListener(this), "保存");
        initMoreMenu();
        loadInitialData();
    }
    
    /**
     * Shows the platform default colour and size names as tips in the label colour. handle calls
     * it from the queryCommonYCList reply only in add mode.
     */
    private void fillYcSummary() {
        if(ycColorArray == null) ycColorArray = new JSONArray();
        if(ycSizeArray == null) ycSizeArray = new JSONArray();
        String colorText = joinDisplayNames(defaultColorArray);
        colorView.showTips(colorText, getResources().getColor(R.color.form_label));
        
        String sizeText = joinDisplayNames(defaultSizeArray);
        sizeView.showTips(sizeText, getResources().getColor(R.color.form_label));
    }

    
    /**
     * Reverses the read-only state that onProductDetailLoaded sets up: the required markers, the
     * barcode button and the text inputs become active. The class, unit, colour, size and stop
     * rows become usable, the prices become plain editable numbers, and every picture gets its
     * close button.
     */
    private void setEditableState() {
        ImageView nameImg = (ImageView) findViewById(R.id.mustInput_name);
        ImageView codeImg = (ImageView) findViewById(R.id.mustInput_code);
        EditText productNameEditText = (EditText) findViewById(R.id.product_name);
        FormRemarkEditText remarkT = (FormRemarkEditText) findViewById(R.id.remark);

        nameImg.setVisibility(View.VISIBLE);
        codeImg.setVisibility(View.VISIBLE);

        // 设置EditText的显示方式为可编辑
        productNameEditText.setTextColor(getResources().getColor(R.color.form_value));
        findViewById(R.id.bar_code_btn).setVisibility(View.VISIBLE);
        productNoEdit.setTextColor(getResources().getColor(R.color.form_value));
        productNameEditText.setEnabled(true);
        productNoEdit.setEnabled(true);
        findViewById(R.id.bar_code_btn).setVisibility(View.VISIBLE);

        productClassView.setEnabledState(true, false);
        productClassView.setArrawVisible(true);
        
        // A blank unitId clears the unit text, so no leftover name is shown for a product without
        // a unit.
        if(StringUtil.isBlank(unitId)) unitView.setText("");
        unitView.setEnabledState(true, false);
        unitView.setArrawVisible(true);
        unitView.setClickable(true);
        
        colorView.setLabelState(true, false);
        colorView.setClickable(true);
        sizeView.setLabelState(true, false);
        sizeView.setClickable(true);
        
        stopProductView.setEnabledState(true, false);
        stopProductView.setFirstLineVisiable(true);

        productClassView.setClickable(true);

        remarkT.setCanEdit(true);
        // A remark of "无" is treated as empty when editing starts.
        if (remarkT.getText().toString().equals("无"))
            remarkT.setText("");
        remarkT.setCanEdit(true);

        initValueView.setLabel("期初库存");

        setPriceFieldsEditable(true);
        // 显示价格权限相关
        updatePriceFieldVisibility();
        // 设置图片显示区域可见
        pictureLayout.setVisibility(View.VISIBLE);
        // 设置删除小标可见
        for (int i = 0; i < pictureViews.size(); i++) {
            pictureViews.get(i).showCloseButton();
        }

        // Same 12-picture limit for the adder tile as in refreshPictures.
        if (pictureViews.size() < 12) {
            addPictureViewToLayout(addPictureView);
        }
    }
    
     /**
      * Reads all form values and validates them, then sends a single save request. Nothing is sent
      * while an upload reply is still missing, because productImageUrls is then shorter than
      * pictureViews. The result arrives in handle as ACT_SaveMerchandise.
      */
     final void saveProduct() {
    	//需要保证所有的图片都已加载完成
    	if(productImageUrls.size() != pictureViews.size()){
    		CommonUtil.showToast(this, "图片还未加载完成，请稍后再试", 0);
    	}else{
	        String productName = ((EditText) findViewById(R.id.product_name)).getText().toString();
	        String productNo = productNoEdit.getText().toString();
	        String remark = ((FormRemarkEditText) findViewById(R.id.remark)).getText().toString();
	        
	        String salePrice = ((FormEditText) findViewById(R.id.sale_price)).getText().toString();
	        String pfPrice = ((FormEditText) findViewById(R.id.pf_price)).getText().toString();
	        String pfPrice1 = ((FormEditText) findViewById(R.id.pf_price_1)).getText().toString();
	        String pfPrice2 = ((FormEditText) findViewById(R.id.pf_price_2)).getText().toString();
	        String lowPrice = ((FormEditText) findViewById(R.id.low_sale_price)).getText().toString();
	        String buyPrice = ((FormEditText) findViewById(R.id.cost_price)).getText().toString();
	        
	        if (validateProductFields(productName,productNo,salePrice,
	        		pfPrice,pfPrice1,pfPrice2,lowPrice,buyPrice)) {
	            String stopState = ((DropDownView) findViewById(R.id.stop_product)).getText();
	
	            // This guard stays set until handle receives the save reply or any unsuccessful
	            // reply.
	            if (!isSubmitting) {
	                isSubmitting = true;
	                
	                /*平台颜色尺码列表*/
	                JSONArray colorList = new JSONArray(),sizeList = new JSONArray();
	                // An empty chosen colour or size list falls back to the platform defaults.
	                if(ycColorArray.length() > 0)colorList = ycColorArray;
	                else colorList = defaultColorArray;
	                
	                if(ycSizeArray.length() > 0)sizeList = ycSizeArray;
	                else sizeList = defaultSizeArray;
	
	                // The three calls differ only in the last flag: "2" when productType is "2",
	                // "1" when the intent's IsComplateData is true, and "0" otherwise. The main
	                // picture is the productimg of the first built entry, or "" when there are no
	                // pictures. buildPictureJsonArray is rebuilt for each use.
	                try {
	                	//保存商品信息
	                	if(productType.equals("2"))
	                		productService.saveMerchandise(productId, state, productNo, productName, classId, remark, stopState,
	        						buildPictureJsonArray() != null ? buildPictureJsonArray().getJSONObject(0).getString("productimg") : "", unitId, initStockList, salePrice, pfPrice, lowPrice,
	        						buyPrice, initPrice, colorList, sizeList,buildPictureJsonArray(),pfPrice1,pfPrice2,buildPictureIndexString(),mainLocalImageUrl, "2");
	                	else if(getIntent().getBooleanExtra("IsComplateData", false))
		                	productService.saveMerchandise(productId, state, productNo, productName, classId, remark, stopState,
	                			buildPictureJsonArray() != null ? buildPictureJsonArray().getJSONObject(0).getString("productimg") : "", unitId, initStockList, salePrice, pfPrice, lowPrice,
	                			buyPrice, initPrice, colorList, sizeList,buildPictureJsonArray(),pfPrice1,pfPrice2,buildPictureIndexString(),mainLocalImageUrl, "1");
	                	else
	                			productService.saveMerchandise(productId, state, productNo, productName, classId, remark, stopState,
	                					buildPictureJsonArray()!= null ? buildPictureJsonArray().getJSONObject(0).getString("productimg") : "", unitId, initStockList, salePrice, pfPrice, lowPrice,
	                					buyPrice, initPrice, colorList, sizeList,buildPictureJsonArray(), pfPrice1,pfPrice2,buildPictureIndexString(),mainLocalImageUrl, "0");
	                } catch (JSONException e) {
	                    e.printStackTrace();
	                }
	                
	            }
	        	}
    	}
    }
    
    /**
     * Concatenates the positions with no separator, so 3 pictures give "012" and no pictures give
     * an empty string.
     */
    private String buildPictureIndexString() {
        String sb = "";
        for (int i = 0; i < pictureViews.size(); i++) {
            sb = sb + i;
        }
        return sb;
    }
    
    /**
     * Returns null rather than an empty array when there are no pictures; saveProduct tests for
     * this when choosing the main picture. Each entry takes the uploaded URL at the same index
     * when one exists, otherwise the view's own online URL. It also adds the local path and a
     * showorder equal to the index.
     */
    private JSONArray buildPictureJsonArray() throws JSONException {
        JSONArray pictureArray;
        JSONObject pictureSb;
        if (pictureViews.size() == 0)
            pictureArray = null;
        else {
            pictureArray = new JSONArray();
            for (int i = 0; i < pictureViews.size(); i++) {
            	pictureSb = new JSONObject();
            	
            	// 已上传的图片地址优先
            	if(productImageUrls.size() > 0 && i < productImageUrls.size()){
            		pictureSb.put("productimg", productImageUrls.get(i));
            	}else{
            		pictureSb.put("productimg", pictureViews.get(i).getOnlinePictureUrl());
            	}
            	pictureSb.put("localimg", pictureViews.get(i).getLocalPictureUrl());
            	pictureSb.put("showorder", i);
            	pictureArray.put(pictureSb);
            }
        }

        return pictureArray;
    }

    
    /**
     * Opens the opening stock form with the current mode, unit, summary values and product id. It
     * sends the chosen colour and size lists, or the defaults when they are empty. InitStock is
     * included only when some stock exists. The result comes back as request 16.
     */
    private void openInitStockPage() {
        Intent openIntent = new Intent(this, InitStockActivity.class);
        openIntent.putExtra("ClassType", subclassType);
        openIntent.putExtra("unitName", unitName);
        openIntent.putExtra("InitPrice", initPrice);
        openIntent.putExtra("InitAmt", initAmount);
        openIntent.putExtra("AllInitStock", allInitStock);
        if (initStockList != null && initStockList.length() > 0) {
            openIntent.putExtra("InitStock", initStockList.toString());
        }
    	if(ycColorArray.length() > 0)
    		openIntent.putExtra("YSList", ycColorArray.toString());
    	else 
    		openIntent.putExtra("YSList", defaultColorArray.toString());
    	
    	if(ycSizeArray.length() > 0)
    		openIntent.putExtra("CMList", ycSizeArray.toString());
    	else 
    		openIntent.putExtra("CMList", defaultSizeArray.toString());
        openIntent.putExtra("ProductId", productId);
        startActivityForResult(openIntent, 16);
    }
    
    /**
     * Clears the product state and re-inflates the layout, so every view field has to be looked up
     * again. initViews does that before initByMode(1), which needs titleBar and the form rows.
     * initStockList becomes null here; openInitStockPage and syncInitStockDetails test for null
     * before using it.
     */
    private void resetForm() {
        productId = "";
        currentBitmap = null;
        classId = "";
        unitId = "";
        unitName = "";
        mainOnlineImageUrl = "";
        initStockList = null;
        pictureViews = new LinkedList();
        productImageUrls = new LinkedList<String>();
        mainLocalImageUrl = "";
        ycColorArray = new JSONArray(); 
        ycSizeArray = new JSONArray();
        setContentView(R.layout.merchandise_save);
        initViews();
        initByMode(1);
    }
    
    /**
     * Empties the row and adds the pictures back in list order. Position 0 is marked as the main
     * picture and its URLs are copied into the main image fields. This method does not add the
     * adder tile; refreshPictures does.
     */
    private void reloadPictureViews() {
    	productImageContainer.removeAllViews();
    	for(int i=0;i<pictureViews.size();i++) {
    		ProductImageView v = pictureViews.get(i);
            if(i==0) {
                mainOnlineImageUrl = v.getOnlinePictureUrl();
                mainLocalImageUrl = v.getLocalPictureUrl();
                v.setMainPicture(true);
            }
            else {
                v.setMainPicture(false);
            }
            
            addPictureViewToLayout(v);
        }

        if(pictureViews.size() == 0) {
            mainOnlineImageUrl = "";
            mainLocalImageUrl = "";
        }
    }

	/**
	 * Looks up every view field used elsewhere and wires the row clicks to onClick. It must run
	 * after each setContentView, because the references point into the current layout.
	 */
	public void initViews() {
		deleteLayout = (LinearLayout) findViewById(R.id.delete_merchandise);
		if (!CommonUtil2.hasMenuField(permissionCode, CommonUtil2.permDelete)) {
			deleteLayout.setVisibility(View.GONE);
		}

		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setBtnLeftOnClickListener(new PhotoCancelListener(this));

		productClassView = (DropDownView) findViewById(R.id.product_class);
		unitView = (DropDownView) findViewById(R.id.unit);
		colorView = (MenuView) findViewById(R.id.color);
    	sizeView = (MenuView) findViewById(R.id.size);
		initValueView = (MenuView) findViewById(R.id.init_value);
		productNoEdit = (EditText) findViewById(R.id.product_no);
		stopProductView = (DropDownView) findViewById(R.id.stop_product);
		productImageContainer = (LinearLayout) findViewById(R.id.ll_product_image);
		pictureLayout = (LinearLayout) findViewById(R.id.ll_picture);

		// The stop state starts as "1" for a new product.
		stopProductView.setText("1");// 默认启用
		productClassView.setOnClickListener(this);
		unitView.setOnClickListener(this);
		findViewById(R.id.bar_code_btn).setOnClickListener(this);
		initValueView.setOnClickListener(this);
		deleteLayout.setOnClickListener(this);
		colorView.setOnClickListener(this);
		sizeView.setOnClickListener(this);
		
		FormEditText pfPrice1 = (FormEditText) findViewById(R.id.pf_price_1);
		pfPrice1.setTxtValueHint("支持多个批发价");
		
		FormEditText pfPrice2 = (FormEditText) findViewById(R.id.pf_price_2);
		pfPrice2.setTxtValueHint("支持多个批发价");
		
		initPictureAdder();
	}

	/**
	 * Starts the account set state, common colour/size list and related setup requests, then
	 * configures either the detail screen or the add screen. In detail mode, the edit and copy
	 * buttons appear only with the add/edit right and CanOperate. The product detail is then
	 * loaded.
	 */
	public void initByMode(int mode) {
	        querySOBState();
	
	        queryBaseInfo();
	        initPhotoCachePath();
	
	        initCropFile();
	
	        // Mode 1, used by resetForm, forces add mode. Mode 0, used by onCreate, takes
	        // classType from the intent when it is present.
	        if (!getIntent().hasExtra("classType") || mode == 1)
	            subclassType = "AddMerchandise";
	        else
	            subclassType = getIntent().getStringExtra("classType");
	
	        boolean canOperate = true;
	        if (getIntent().hasExtra("CanOperate"))
	            canOperate = getIntent().getBooleanExtra("CanOperate", true);
	        productService = new SaleStorageRequest(this);
	
	        EditText productName = (EditText) findViewById(R.id.product_name);
	
	        if (subclassType.equals("ViewMerchandiseDetail")) {
	            if (!CommonUtil2.hasMenuField(permissionCode, CommonUtil2.permView)) {
	                CommonUtil.showToast(baseContext, getResources().getString(R.string.no_perm),
	                        1);
	                finish();
	            }
	
	            titleBar.setTitle("商品详细");
	
	            if (CommonUtil2.hasMenuField(permissionCode, CommonUtil2.permAddEdit) && canOperate)
	                titleBar.setRightFirstButton(R.drawable.title_edit_btn, new MerchandiseSavePayClickListener(this), "编辑商品");
	
	            if (CommonUtil2.hasMenuField(permissionCode, CommonUtil2.permAddEdit) && canOperate)
	                titleBar.setRightSecondButton(R.drawable.copy, new MerchandiseSaveProceedClickListener(this), "复制新增");
	
	            loadProductDetail();
	            
	        } else if (subclassType.equals("AddMerchandise")) {
	            // 设置EditText的显示方式为可编辑
	            productName.setFocusable(true);
	            productName.setFocusableInTouchMode(true);
	            productName.requestFocus();
	
	            titleBar.setTitle("新增商品");
	            titleBar.setRightFirstButton(R.drawable.title_finish_btn, new SaveActionListener(this), "保存");
	
	            loadInitialData();
	
	            initMoreMenu();
	            
	            // 显示价格权限相关
	            updatePriceFieldVisibility();
	            
	            refreshPictures();
	        }
	
	        // 添加必填项的提示
	        initValueView.showTips("重要", getResources().getColor(R.color.red));
	        // Every mode gets the length watcher on the name field.
	        productName.addTextChangedListener(new InputLengthLimitWatcher(this,productName));
	}

	
	/**
	 * Starts the system crop action for a 1:1 crop of 600×600 written into cropOutputUri.
	 * return-data is off, so the picture has to be read from that file. The result comes back as
	 * request 10.
	 */
	public void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 600);
        intent.putExtra("outputY", 600);
        intent.putExtra("return-data", false);
        // 去除截图上的人脸识别功能
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("output", cropOutputUri);
        startActivityForResult(intent, 10);
    }
    
    /**
     * Fills the product number field with the generated bill number from the reply.
     * generatedProductNo keeps a copy.
     */
    public void onProductNoReceived(ResponseHolder data) throws JSONException {
        JSONObject o = data.getJson().getJSONObject(ResponseHolder.keyData);
        generatedProductNo = o.getString(BuyItemAdapter.BillNoKey);
        productNoEdit.setText(generatedProductNo);
    }

    /**
     * Requests a new product number for the session contact and account set. The reply goes
     * through handle to onProductNoReceived, which outside copy mode also starts the branch
     * default-class query.
     */
    public void loadInitialData() {
        try {
            String userId = UserSession.getInstance().getContactId();
            
            String sobId = UserSession.getInstance().getSobId();
            productService.queryBillNo(CommonBusinessQuery.typeCodeEight,userId, sobId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the account set state from the reply. startEditMode and checkLockedState treat 3 as
     * locked.
     */
    public void onStateLoaded(ResponseHolder data) throws JSONException {
        state = data.getJson().getInt(ResponseHolder.keyData);
    }


    /**
     * Takes ProductId from the intent and keeps it, which makes later saves update this product.
     * IsStop is passed along to the query.
     */
    public void loadProductDetail() {
        try {
            productId = getIntent().getStringExtra("ProductId");
            String isStop = CommonUtil2.getIntentString(getIntent(), "IsStop");
            productService.queryMerchandiseByIdAndWarehouse("", productId, isStop);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    
    /**
     * Fills the form from the detail reply and sets it read-only. The product info must contain
     * the opening stock array, the colour and size arrays and the image array, because
     * getJSONArray throws when one is missing. The exception then reaches handle's catch and the
     * rest of the setup is skipped.
     */
    public void onProductDetailLoaded(ResponseHolder data) throws JSONException {
        JSONObject detailJson = data.getJson().getJSONObject(ResponseHolder.keyData);
        JSONObject productInfo = detailJson.getJSONObject("ProductInfo");
        initStockList = productInfo.getJSONArray("cpProductInitStockSBs");
        // 获取编辑的商品信息
        String productName = productInfo.getString(MerchandiseListAdapter.productName);

        serverProductNo = productInfo.getString(MerchandiseListAdapter.productNoKey);
        classId = productInfo.getString(MerchandiseListAdapter.classId);
        className = CommonUtil2.getJsonStringIgnoreCase(productInfo,MerchandiseListAdapter.className);
        String remark = CommonUtil2.getJsonStringIgnoreCase(productInfo,MerchandiseListAdapter.remarkKey);
        int productState = productInfo.getInt(MerchandiseListAdapter.stopStateKey);
        mainOnlineImageUrl =  CommonUtil2.getJsonStringIgnoreCase(productInfo,MerchandiseListAdapter.productImage);
        mainLocalImageUrl = CommonUtil2.getJsonStringIgnoreCase(productInfo, MerchandiseListAdapter.localImage);
        unitName = CommonUtil2.getJsonStringIgnoreCase(productInfo, MerchandiseListAdapter.unitName);
        unitId = CommonUtil2.getJsonStringIgnoreCase(productInfo, MerchandiseListAdapter.unitIdKey);
        initPrice = CommonUtil2.getJsonStringIgnoreCase(productInfo,MerchandiseListAdapter.initPrice);
        
        // The reply must contain IONumber, since getJSONObject throws otherwise. Its message is
        // read only when the key is present.
        if(detailJson.getJSONObject("IONumber").has("message"))
        	ioNumberMessage = CommonUtil2.getJsonStringIgnoreCase(data.getJson().
        			getJSONObject(ResponseHolder.keyData).getJSONObject("IONumber"), "message");
        
        //颜色尺码
        ycColorArray = productInfo.getJSONArray(MerchandiseListAdapter.colorListKey);
        ycSizeArray = productInfo.getJSONArray(MerchandiseListAdapter.sizeListKey);

        // An empty opening stock hides the row for now. It is made visible again further down in
        // this method.
        if (initStockList == null || initStockList.length() == 0) {
            initValueView.setVisibility(View.GONE);
            stopProductView.setFirstLineVisiable(false);
        } else {
            initValueView.setVisibility(View.VISIBLE);
            stopProductView.setFirstLineVisiable(true);
        }

        EditText productNameEditText = (EditText) findViewById(R.id.product_name);
        ImageView nameImg = (ImageView) findViewById(R.id.mustInput_name);
        ImageView codeImg = (ImageView) findViewById(R.id.mustInput_code);

        nameImg.setVisibility(View.GONE);
        codeImg.setVisibility(View.GONE);

        productNameEditText.setText(productName);
        productNoEdit.setText(StringUtil.emptyIfNull(serverProductNo));
        productClassView.setValueWithArrow(StringUtil.emptyIfNull(className), false);
        unitView.setText(StringUtil.nullToEmpty(unitName));
        FormRemarkEditText remarkT = (FormRemarkEditText) findViewById(R.id.remark);
        remarkT.setText(StringUtil.emptyIfNull(remark));
        stopProductView.setText(productState + "");
        // 图片
        loadPictures(productInfo.getJSONArray("cpProductImagesSBs"));
        
        // 设置销售价,批发价,最低售价,成本价
        fillPriceFields(productInfo);
        
        String colorText = joinDisplayNames(ycColorArray);
        colorView.setText(colorText);
        String sizeText = joinDisplayNames(ycSizeArray);
        sizeView.setText(sizeText);
        
        // 设置EditText的显示方式为不可编辑
        productNameEditText.setEnabled(false);
        productNoEdit.setEnabled(false);
        findViewById(R.id.bar_code_btn).setVisibility(View.GONE);

        productClassView.setEnabledState(false, false);
        productClassView.setArrawVisible(false);
        unitView.setEnabledState(false, false);
        unitView.setArrawVisible(false);
        unitView.setClickable(false);
        
        //初始化颜色尺码的显示状态
    	colorView.setLabelState(false, false);
        // The colour and size rows stay clickable even though read-only, so onClick can show their
        // full text in an alert.
        colorView.setClickable(true);
    	
        sizeView.setLabelState(false, false);
        sizeView.setClickable(true);
        
        stopProductView.setEnabledState(false, false);
        stopProductView.setFirstLineVisiable(true);

        productClassView.setClickable(false);

        remarkT.setCanEdit(false);
        if (remarkT.getText().toString().equals("无"))
            remarkT.setText("");
        remarkT.setCanEdit(false);

        // 设置期初数量可见
        initValueView.setLabel("期初库存");
        initValueView.setVisibility(View.VISIBLE);
        stopProductView.setFirstLineVisiable(true);
        
        setPriceFieldsEditable(false);
        // 显示价格权限相关
        updatePriceFieldVisibility();

        // Read from the reply's data object, not from ProductInfo.
        singleYcProduct = Boolean.parseBoolean(CommonUtil2.getJsonStringIgnoreCase(
        		data.getJson().getJSONObject(ResponseHolder.keyData), "SingleYCProduct"));
        // Hides any keyboard that focus on the name field may have opened.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(productNameEditText.getWindowToken(), 0);
    }
    
    /**
     * Builds a three-item popup: gallery, camera and cancel. Each item receives this activity
     * through its own listener.
     */
    public void showPhotoPicker() {
        // 实例化相片选择框
        photoPopup = new ContentPadView(this);

        photoPopup.addItem("从图库选择",R.drawable.btn_select_photo,
        		new SelectPhotoClickListener(this), R.color.white);
        photoPopup.addItem("拍照",R.drawable.btn_select_photo,
        		new TakePhotoClickListener(this), R.color.white);
        photoPopup.addItem("取消",R.drawable.btn_cancel,
        		new PhotoMenuDismissListener(this), R.color.text_color_two);

        pickerView = photoPopup.createView();
        
        // The popup is shown by a task posted to the UI thread. isPopupShowing is set straight
        // away so Back can close it.
        runOnUiThread(new PopupWindowShowTask(this));
        isPopupShowing = true;
    }
    
    /**
     * Only shows a dialog when state is 3. It returns nothing, so callers carry on with their own
     * steps.
     */
    void checkLockedState() {
        if (3 == state) {
            if (CommonUtil2.canAddInventory()) {
                confirm("盘点单元锁定了帐套，无法进行该业务操作，请先解锁。", "解锁", "取消",
                        new ChangeSobSaveListener(this), new MerchandiseSaveFinishDialogListener(this));
            } else {
                alert("当前账套为锁定状态，不能进行该操作", new BaseActivityFinishDialogListener(this));
            }
        }

    }
    
	/**
	 * Routes each successful ResponseHolder by its action text to the matching step. An
	 * unsuccessful reply clears isSubmitting and shows the server message as a dialog. A JSON
	 * error anywhere is printed and the rest of that reply is dropped.
	 */
	@Override
	public void handle(Object data, ResultCode resultCode) {
		try {
			if (data instanceof ResponseHolder) {
				ResponseHolder obj = (ResponseHolder) data;
				if (obj.getJson().getBoolean(ResponseHolder.keyIsSuccess)) {
					if (SaleStorageRequest.queryBillNoAction.equals(obj
							.getText())) {
						onProductNoReceived(obj);
						// In copy modes, the class copied from the original product is kept, so
						// the branch default class is not requested.
						if (!this.isCopyMode) {
							try {
								productService
										.queryBranchSystemDefault(UserSession
												.getInstance().getBranchId());
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					} else if ("ACT_RemoveMerchandise".equals(obj.getText())) {
						// Deletion reply: shows the server message, sets the list reload flag and
						// closes the screen.
						CommonUtil.showToast(this, obj.getJson().getString(
								ResponseHolder.keyMessage),
								1);
						BaseListActivity.needReload = true;
						finish();
					} else if (SaleStorageRequest.uploadProductPhotoAction
							.equals(obj.getText())) {
						// 上传后返回的图片地址
						String imgUrl = obj.getJson().getJSONObject(
								ResponseHolder.keyData).getString("ImageUrl");
						// A reply for a replaced picture takes that picture's position. Other URLs
						// are appended in the order the replies arrive, and
						// buildPictureJsonArray pairs them with pictures by position.
						if (editingIndex != -1 && editingIndex < productImageUrls.size())
							productImageUrls.set(editingIndex, imgUrl);
						else
							productImageUrls.add(imgUrl);
					} else if (SaleStorageRequest.merchandiseByIdAction
							.equals(obj.getText())) {
						// Detail reply: fills the read-only form, then keeps productType and
						// BusiNumber for saving and for locking in edit mode.
						onProductDetailLoaded(obj);
						productType = obj.getJson().getJSONObject(ResponseHolder.keyData)
								.getJSONObject("ProductInfo").getString("producttype");
						busiNumber = obj.getJson().getJSONObject(ResponseHolder.keyData)
								.getString("BusiNumber");
						
						// When the screen is opened from the overall search, the loaded detail
						// becomes editable at once with a save button. productId stays set, so the
						// save updates the product. The intent's Title overrides the title when
						// present.
						if (getIntent().hasExtra("IsFromOverallSearch")) {
	                        subclassType = "AddMerchandise";
                            // 设置EditText的显示方式为可编辑
	                        EditText productName = (EditText) findViewById(R.id.product_name);
	                        productName.setFocusable(true);
	                        productName.setFocusableInTouchMode(true);
	                        productName.requestFocus();
	
	                        deleteLayout.setVisibility(View.VISIBLE);
	
	                        setEditableState();
	                        if (getIntent().hasExtra("Title"))
	                            titleBar.setTitle(getIntent().getStringExtra("Title"));
	                        else
	                            titleBar.setTitle("编辑商品");
	                        titleBar.setBtnRightSecond(false);
	                        titleBar.setRightFirstButton(R.drawable.title_finish_btn, new ConfirmSaveListener(this), "保存");

	                        initMoreMenu();
	                        
	                        String colorText = colorView.getText(), 
	                        	sizeText = sizeView.getText();
	    		            //判断是否存在单据信息
	    		            if((singleYcProduct && !obj.getJson().getJSONObject(ResponseHolder.keyData).getString("BusiNumber").equals("0")) 
	    		            	|| (singleYcProduct && StringUtil.isNotBlank(ioNumberMessage) && ioNumberMessage.equals("该属性已关联至有赞商品，不允许删除/停用"))){
	    		            	
	    		            	if("均色".equals(colorText)){
	                        	colorView.setLabelState(false, false);
	                        	colorView.setClickable(false);
	                        	colorView.setArrowVisible(false);
	                    	}
	                    	
		                    if("均码".equals(sizeText)){
		                    	sizeView.setLabelState(false, false);
		                    	sizeView.setClickable(false);
		                    	sizeView.setArrowVisible(false);
		                    }
	    		            }
	    		            
	    		            // When completing a product's data, the more menu is hidden and the
	    		            // colour and size rows can no longer be changed.
	    		            if (getIntent().getBooleanExtra("IsComplateData", false)) {
	    		            	titleBar.hideRightThird();
	    		            	sizeView.setLabelState(false, true);
	    		            	sizeView.setOnClickListener(null);
		                    	sizeView.setArrowVisible(false);
	    		            	
		                    	colorView.setArrowVisible(false);
		                    	colorView.setLabelState(false, true);
		                    	colorView.setOnClickListener(null);
	        				} 
	                    }
					} else if (SaleStorageRequest.storeReserveSobStateAction
							.equals(obj.getText())) {
						onStateLoaded(obj);
					} else if (SaleStorageRequest.systemDefaultAction
							.equals(obj.getText())) {
						applyDefaultClass(obj.getJson().getJSONObject(
								ResponseHolder.keyData));
					}
					//保存商品返回后 
					else if ("ACT_SaveMerchandise".equals(obj.getText())) {
						// After saving, each picture's local and online URL pair is appended to
						// the JSON list stored in preferences under AppConfig.localImgDir. The
						// pairs are added after any list already stored there.
						String locImgs = CommonUtil2.getPrefString(baseContext,AppConfig.localImgDir);
						JSONArray jArray = null;
						if(StringUtil.isNotBlank(locImgs)){
							jArray = new JSONArray(locImgs);
						}else{
							jArray = new JSONArray();
						}
						for (int i = 0; i < pictureViews.size(); i++) {
							String localUrl = pictureViews
									.get(i).getLocalPictureUrl();
							String productUrl = pictureViews
									.get(i).getOnlinePictureUrl();
							// 保存在pref中本地临时图片
							JSONObject lo = new JSONObject();
							lo.put("LocalImg", localUrl);
							lo.put("ProductImg", productUrl);
							jArray.put(lo);
						}
						CommonUtil2.putPrefString(baseContext,
								AppConfig.localImgDir, jArray.toString());
						
						isSubmitting = false;

						CommonUtil.showToast(this, obj.getJson().getString(
								ResponseHolder.keyMessage),
								1);
						
						// saveMode chooses what follows. After that, the reply's Result type and
						// flag decide the rest: type 1 with flag set opens GetRewardActivity, and
						// type 2 while completing data shows one of two completion toasts
						// depending on flag.
						switch (saveMode) {
						case 0:
							finishAfterSave();
							break;
						case 1:
							startAddMode();
							break;
						case 2:
							startCopyAfterSave();
							break;
						}
						//相关业务处理
						JSONObject jSbs = obj.getJson().getJSONObject(ResponseHolder.keyData);
						JSONObject result = jSbs.getJSONObject("Result");
						int type = result.getInt("type");
						boolean flag = result.getBoolean("flag");
						if(1 == type && flag){
							Intent intent = new Intent();
							intent.setClass(baseContext, GetRewardActivity.class);
							intent.putExtra("Type", 1);
							baseAct.startActivity(intent);
						}else if(2 == type && getIntent().getBooleanExtra("IsComplateData", false)){
							if(flag){
								CommonUtil.showToast(baseContext, "补全商品成功。该商品出现负库存，请及时补货。", 1);
							}else{
								CommonUtil.showToast(baseContext, "补全商品成功。", 1);
							}
							
						}
					} 
					else if (SaleStorageRequest.uploadProductPhotoAction
							.equals(obj.getText())) {
						
					} 
					else if ("queryCommonYCList".equals(obj.getText())) {
						//平台默认颜色尺码
						splitYcArrays(obj.getJson().getJSONArray(ResponseHolder.keyData));
						// The default colour and size tips appear only in add mode; other modes
						// show the product's own lists.
						if(subclassType.equals("AddMerchandise")) fillYcSummary();
					} 
					//解锁账套
					else if (SaleStorageRequest.unlockSobAction.equals(obj
							.getText())) {
						// 解锁成功后，修改盘点单元状态
						state = 1;
						// state is set to 1 just before this, so later checks against 3 no longer
						// block.
						CommonUtil.showToast(baseContext, "解锁账套成功",
								1);
					}

				} else {
					isSubmitting = false;

					sendMessageToActivity(obj.getJson().getString(
							ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Puts a loaded drawable into its ImageView and keeps it as currentDrawable. While
	 * waitingForCrop is set, the first loaded drawable is also converted to a bitmap and cached
	 * under mainOnlineImageUrl, and the flag is cleared. A null drawable shows the no-photo image
	 * only in detail mode.
	 */
	@Override
	public void imageLoaded(ImageView imageView, Drawable imageDrawable,
			String imageUrl) {

		if (imageDrawable != null) {
			if (waitingForCrop) {
				waitingForCrop = false;
				currentBitmap = CommonUtil.drawableToBitmap(imageDrawable);
				savePhotoToCache(mainOnlineImageUrl);
			}

			currentDrawable = imageDrawable;
			imageView.setImageDrawable(imageDrawable);
		} else {
			if (subclassType.equals("ViewMerchandiseDetail")) {
				imageView.setImageResource(R.drawable.no_photo);// 图片为空时，设置当前图片为“暂无图片”
				return;
			}
		}
	}
    
	/**
	 * Handles every sub-activity result by request code; result code 7 is ignored at once. The
	 * picture results (8, 9 and 10) decode bitmaps, save them, insert or replace thumbnails and
	 * upload them. The class (11), unit (12), scan (13), opening stock (16), colour (77) and size
	 * (88) results copy returned values into the form.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		if (resultCode == 7) {
			return;
		} 
		/*拍照获取的图片*/
		else if (requestCode == 8 && resultCode == RESULT_OK) {
			// Request 8 reads temp.jpg from the external storage root and passes it to cropImage.
			// The crop result comes back later as request 10.
			File temp = new File(Environment.getExternalStorageDirectory()
					+ "/temp.jpg");
			cropImage(Uri.fromFile(temp));
			/*从相册图库获取的图片*/
		} else if (requestCode == 9 && resultCode == -3) {
			// The selected paths come from the static ImageSelectionHolder.selectedImages list.
			if (ImageSelectionHolder.selectedImages.size() > 0) {
				for (int i = 0; i < ImageSelectionHolder.selectedImages.size(); i++) {
					String photoPath = ImageSelectionHolder.selectedImages
							.get(i);
					currentBitmap = BitmapFactory.decodeFile(photoPath);
					
					if (currentBitmap != null) {
						String fileName = PhotoFileUtil.saveBitmap(currentBitmap);
						File file = new File(fileName);
						// The limit is 2 * 1024 * 1024 = 2,097,152 bytes. A larger file shows a
						// toast and returns, so the remaining images in the batch are not added.
						if (file.length() > 2 * 1024 * 1024) {
							CommonUtil.showToast(this, "裁剪后的图片需小于2048KB",
									1);
							return;
						}
						/**增加图片显示*/
						String onlineUrl = mainOnlineImageUrl;
			        	JSONObject js = new JSONObject();
			        	ProductImageView piv = null;
			        	try {
			        		js.put("localimg", fileName);
							js.put("productimg", onlineUrl);
							piv = createPictureView(js);
						} catch (JSONException e) {
							e.printStackTrace();
						}
			        	
						// editingIndex -1 appends the picture; any other value replaces the
						// picture at that index in place.
						if (editingIndex == -1) {
			                pictureViews.add(piv);
			            } else {
			                pictureViews.remove(editingIndex);
			                pictureViews.add(editingIndex, piv);
			            }
			        	refreshPictures();
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						currentBitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
						
						// One upload is sent per image, and saveProduct refuses to save until
						// every upload reply has arrived.
						String bm64 = bitmapToBase64(currentBitmap);
						try {
							productService.uploadProductPhoto(bm64);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		} else {
			/*裁剪选择的图片*/
			if (requestCode == 10 && resultCode == RESULT_OK && cropOutputUri != null) {
				// Single crop: needs RESULT_OK and a crop Uri. decodeUri returns null when the
				// file cannot be opened or decoded, and then the rest is skipped.
				currentBitmap = decodeUri(cropOutputUri);
				if (currentBitmap != null) {
					
					String fileName = PhotoFileUtil.saveBitmap(currentBitmap);
					File file = new File(fileName);
					if (file.length() > 2 * 1024 * 1024) {
						CommonUtil.showToast(this, "裁剪后的图片需小于2048KB",
								1);
						return;
					}
					
					
					String onlineUrl = mainOnlineImageUrl;
		        	JSONObject js = new JSONObject();
		        	ProductImageView piv = null;
		        	try {
		        		js.put("localimg", fileName);
						js.put("productimg", onlineUrl);
						piv = createPictureView(js);
					} catch (JSONException e) {
						e.printStackTrace();
					}
		        	
		        	if(editingIndex == -1){
		            	pictureViews.add(piv);
		            }else{
		            	pictureViews.remove(editingIndex);
		            	pictureViews.add(editingIndex, piv);
		            }
		        	refreshPictures();
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					currentBitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
					try {
						// 图片转码后上传
						String bm64 = bitmapToBase64(currentBitmap);
						productService.uploadProductPhoto(bm64);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			}	 
				// 裁剪多张图片的
			if (requestCode == 10 && resultCode == -2 && CutPhotoActivity.croppedBitmaps.size() > 0) {
				// Multi-crop: the bitmaps come from the static CutPhotoActivity.croppedBitmaps
				// list, and each goes through the same size check, insert and upload steps.
				for (int i = 0; i < CutPhotoActivity.croppedBitmaps.size(); i++) {
					currentBitmap = (Bitmap) CutPhotoActivity.croppedBitmaps
							.get(i);
					if (currentBitmap != null) {
						String fileName = PhotoFileUtil
								.saveBitmap(currentBitmap);
						File file = new File(fileName);
						if (file.length() > 2 * 1024 * 1024) {
							CommonUtil.showToast(this, "裁剪后的图片需小于2048KB",
									1);
							return;
						}
						
						/**增加图片显示*/
						String onlineUrl = mainOnlineImageUrl;
			        	JSONObject js = new JSONObject();
			        	ProductImageView piv = null;
			        	try {
			        		js.put("localimg", fileName);
							js.put("productimg", onlineUrl);
							piv = createPictureView(js);
						} catch (JSONException e) {
							e.printStackTrace();
						}
			        	
			        	
			        	if(editingIndex == -1){
			            	pictureViews.add(piv);
			            }else{
			            	pictureViews.remove(editingIndex);
			            	pictureViews.add(editingIndex, piv);
			            }
			        	refreshPictures();
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						currentBitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
						//增加上传图片
						String bm64 = bitmapToBase64(currentBitmap);
						try {
							productService.uploadProductPhoto(bm64);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
			
			// Every branch below needs the returned intent. A null intent stops here, before
			// super.onActivityResult.
			if (data == null)
				return;
			
			/*打开图库时，获取选择的图片*/
			if (requestCode == 9) {
				if (data != null) {
					// A uriList extra marks a multi-selection, which goes to CutPhotoActivity as
					// request 10 when images are selected. Otherwise the single returned Uri goes
					// to the system crop.
					if (data.hasExtra("uriList")) {
						if (ImageSelectionHolder.selectedImages.size() <= 0)
							return;
						Intent intent2 = new Intent();
						intent2.setClass(this, CutPhotoActivity.class);
						startActivityForResult(intent2, 10);
					} else {
						Uri u = data.getData();
						cropImage(u);
					}
				}
			} else if (requestCode == 11) {
				// The class, unit, opening stock, colour and size pages report success with result
				// code 1.
				if (resultCode == 1) {// 分类选择
					classId = data.getStringExtra("ClassId");
					className = data.getStringExtra("ClassName");
					productClassView.setValueWithArrow(className, true);
					productClassView.requestFocus();
				}
			} else if (requestCode == 12) {
				if (resultCode == 1) {// 单位选择
					unitId = CommonUtil2.getIntentString(data, "UnitId");
					unitName = CommonUtil2.getIntentString(data, "UnitName");
					unitView.setText(unitName);
				}
			} else if (requestCode == 16) {
				if (resultCode == 1) {// 期初数量选择
					initPrice = data.getStringExtra("InitPrice");
					initAmount = data.getStringExtra("InitAmt");
					allInitStock = data.getDoubleExtra("AllInitStock", 0);
					// The returned InitStock JSON replaces the whole opening stock list. A parse
					// failure throws before the assignment, so the previous list stays.
					try {
						String postJson = data.getStringExtra("InitStock");
						initStockList = new JSONArray(postJson);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// Focus moves to the opening stock row after the update.
					this.initValueView.setFocusable(true);
					this.initValueView.setFocusableInTouchMode(true);
					this.initValueView.requestFocus();
					this.initValueView.requestFocusFromTouch();
				}
			} else if (requestCode == 13) {// 扫描条码结果
				if (resultCode == RESULT_OK) {
					String code = data.getStringExtra("SCAN_RESULT");
					productNoEdit.setText(code);
				}
			}
			else if (requestCode == 77) {//选择颜色
				if (resultCode == 1) {
					String ycArrayString = data.getStringExtra("YCArray");
					try {
						// An empty colour choice shows the default names. syncInitStockDetails
						// then rebuilds the opening stock with the same fallback.
						ycColorArray = new JSONArray(ycArrayString);
						String colorText = null; 
						if(ycColorArray.length() == 0)colorText = joinDisplayNames(defaultColorArray);
			            else colorText = joinDisplayNames(ycColorArray);
						colorView.setText(colorText);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					//期初库存重装
					syncInitStockDetails();
				}
			}
			else if (requestCode == 88) {//选择尺码
				if (resultCode == 1) {
					String ycArrayString = data.getStringExtra("YCArray");
					try {
						// Same handling for sizes: an empty choice shows the defaults, and opening
						// stock is rebuilt afterwards.
						ycSizeArray = new JSONArray(ycArrayString);
						String sizeText = null; 
						if(ycSizeArray.length() == 0)sizeText = joinDisplayNames(defaultSizeArray);
			            else sizeText = joinDisplayNames(ycSizeArray);
						sizeView.setText(sizeText);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					//期初库存重装
					syncInitStockDetails();
				}
			}
			
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	
	@Override		
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {

		case R.id.bar_code_btn:
			// The barcode scan result comes back as request 13 and fills the product number.
			intent = new Intent(ActivityNames.scan);
			startActivityForResult(intent, 13);
			break;

		case R.id.color:
			// In detail mode the colour row only shows its full text. Otherwise
			// SelectColorSizeActivity opens with IsColor 1 and the current list, and the result
			// comes back as request 77.
			if (subclassType.equals("ViewMerchandiseDetail")) {
				alert(colorView.getText(), "商品颜色", "确定", null, true);
            } else {
				intent = new Intent(this,SelectColorSizeActivity.class);
				intent.putExtra("IsColor", 1);
				intent.putExtra("YCArray", ycColorArray.toString());
				intent.putExtra("ProductId", productId);
				startActivityForResult(intent, 77);
			}
			break;
			
		case R.id.size:
			// In detail mode the size row only shows its full text. Otherwise the selector opens
			// with IsColor 2 and the current list, and the result comes back as request 88.
			if (subclassType.equals("ViewMerchandiseDetail")) {
				alert(sizeView.getText(), "商品尺码", "确定", null, true);
            } else {
				intent = new Intent(this,SelectColorSizeActivity.class);
				intent.putExtra("IsColor", 2);
				intent.putExtra("YCArray", ycSizeArray.toString());
				intent.putExtra("ProductId", productId);
				startActivityForResult(intent, 88);
			}
			break;

		case R.id.upload_image:
			// This only does something in detail mode, where it shows the main online picture.
			if ("ViewMerchandiseDetail".equals(subclassType)) {
				showProductImage(mainOnlineImageUrl, "");
			}
			break;

		case R.id.unit:
			intent = new Intent();
			intent.putExtra("UnitId", unitId);
			intent.putExtra("UnitName", unitName);
			intent.putExtra("ClassType", ActivityNames.addMerchandise);
			intent.setAction(ActivityNames.unitSelectActivity);
			startActivityForResult(intent, 12);
			break;

		case R.id.product_class:
			intent = new Intent();
			intent.putExtra("ClassId", classId);
			intent.putExtra("ClassName", className);
			intent.putExtra("ActionType", 2);
			intent.putExtra("ClassType", ActivityNames.addMerchandise);
			intent.setAction(ActivityNames.productClassList);// 分类选择
			startActivityForResult(intent, 11);
			break;

		case R.id.init_value:// 期初数量
			// 成本价权限控制
			if (!CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator5)) {
				CommonUtil.showToast(this, "无成本价权限时，期初数量不能维护", 0);
				break;
			}

			openInitStockPage();
			break;
		case R.id.delete_merchandise:// 删除商品
			// The delete request is sent by the dialog listener. Its reply reaches handle as
			// ACT_RemoveMerchandise.
			confirm("确定要删除当前的商品吗？", new SaveDraftDialogListener(this));
			break;

		}
	}
    
	/**
	 * Inflates the layout, looks up the views, then calls initByMode(0) so the intent decides the
	 * mode. initViews must run first because initByMode uses the view fields.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.merchandise_save);
        initViews();
        initByMode(0);
    }
    
    /**
     * Back first closes the photo popup if it is open. Otherwise the static selection and crop
     * lists are replaced with empty ones, so the next picture flow starts empty, and the screen
     * finishes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isPopupShowing) {
                photoPopup.hide();
                isPopupShowing = false;
            } else {
                ImageSelectionHolder.selectedImages = new LinkedList();
                CutPhotoActivity.croppedBitmaps = new LinkedList();
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
