/*
 * Lets a picture on the product save screen be dragged sideways to a new slot, but only while its
 * close button shows. Down records the finger's screen x and takes the add-picture view out of the
 * container. Move shifts the view by the finger's delta. Up treats an unmoved touch as a click, or
 * else moves the picture in pictureViews and productImageUrls together and calls
 * refreshPictures().
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.view.MotionEvent;
import android.view.View;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.views.ProductImageView;


class PhotoDragTouchListener implements View.OnTouchListener {
    final MerchandiseSaveActivity activity;
    final ProductImageView photoView;
    /**
     * Reset on ACTION_DOWN and set by any ACTION_MOVE; on ACTION_UP it decides between a click and
     * a reorder.
     */
    boolean moved;
    /**
     * Raw screen x of the latest event. After a drag it also serves as the drop point read by
     * computeTargetIndex.
     */
    int lastRawX;

    PhotoDragTouchListener(MerchandiseSaveActivity a, ProductImageView p) {
        this.activity = a;
        this.photoView = p;
        this.moved = false;
    }

    /**
     * The view is removed from pictureViews before insertion, so the target is checked against the
     * shortened list. For example, with 5 pictures, moving index 1 to target 4 leaves 4 entries, 4
     * is not below 4, and the view is appended. productImageUrls gets the same remove-then-insert,
     * so URL i still belongs to view i.
     */
    private void reorderPhoto() {
        int oldIndex = activity.indexOfPictureView(photoView);
        int newLocation = computeTargetIndex();
        if (newLocation != oldIndex) {
            ProductImageView p = activity.pictureViews.get(oldIndex);
            activity.pictureViews.remove(oldIndex);
            if (newLocation < activity.pictureViews.size()) {
                activity.pictureViews.add(newLocation, p);
                activity.productImageUrls.add(newLocation,
                        activity.productImageUrls.remove(oldIndex));
            } else {
                activity.pictureViews.add(p);
                activity.productImageUrls.add(
                        activity.productImageUrls.remove(oldIndex));
            }
        }
    }

    // 屏幕宽度分成10份，按手指位置换算出图片的目标位置（0~4）
    private int computeTargetIndex() {
        // Worked case on a 1080 px screen: slots are 108 px wide. A drop at x 540 is slot 5,
        // halved to index 2; x 150 is slot 1, clamped to 0; x 900 is slot 8, clamped to 4.
        int slotWidth = CommonUtil
                .getScreenWidth(activity) / 10;
        int newLocation = lastRawX / slotWidth;
        LogUtil.logDebug("newLocation", "" + newLocation);
        if (newLocation < 2) {
            newLocation = 0;
        } else if (newLocation > 7) {
            newLocation = 4;
        } else {
            newLocation /= 2;
        }

        return newLocation;
    }

    @Override
    public boolean onTouch(View view, final MotionEvent motionEvent) {
        // Without the close button showing, the event is left entirely to the view's other
        // handlers.
        if (!photoView.isCloseVisible()) {
            return false;
        }
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps parent views from intercepting the move events until ACTION_UP releases
                // the request.
                photoView.getParent().requestDisallowInterceptTouchEvent(true);
                activity.productImageContainer.removeView(activity.addPictureView);
                lastRawX = (int) motionEvent.getRawX();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                moved = true;
                int offsetX = (int) motionEvent.getRawX() - lastRawX;
                int newLeft = photoView.getLeft() + offsetX;
                int newRight = photoView.getRight() + offsetX;
                // layout() moves the view directly without changing its layout params, so the next
                // layout pass or refreshPictures() decides its final place.
                photoView.layout(newLeft, photoView.getTop(), newRight, photoView.getBottom());
                lastRawX = (int) motionEvent.getRawX();
                break;
            case MotionEvent.ACTION_UP:
                // A touch without any move is passed to the view's click listener through
                // performClick().
                if (!moved) {
                    photoView.performClick();
                } else {
                    reorderPhoto();
                    activity.refreshPictures();
                }
                photoView.getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Returning false lets the view's own onTouchEvent process every event as well.
        return false;
    }
}
