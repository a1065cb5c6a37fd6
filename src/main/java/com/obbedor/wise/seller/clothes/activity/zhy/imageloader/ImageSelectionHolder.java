/*
 * A static list shared between activities. SelectPhotoActivity replaces it with a new list when
 * picking ends, instead of editing it in place.
 */
package com.obbedor.wise.seller.clothes.activity.zhy.imageloader;

import java.util.LinkedList;
import java.util.List;

/**
 * File paths of the gallery images picked in SelectPhotoActivity, read by the product form and
 * CutPhotoActivity.
 */
public class ImageSelectionHolder {
	public static List<String> selectedImages = new LinkedList<String>();
}
