/*
 * Shows a decoded image file stretched into a fixed screen area and lets the user drag a selection
 * box over it, then cuts the matching pixels out of the bitmap. setBmpPath runs loadBitmap, which
 * builds cropRect (where the image is drawn), the selection, and the view-to-bitmap scale factors.
 * On touch-down, hitTest records in touchMode which corner, edge or the whole box was grabbed.
 * Each move passes the distance since lastPosition to dragBorder, which routes it to a
 * move-and-clamp pair and redraws. borderWidth and borderHeight cache the selection size and must
 * be refreshed after every edge change, because the clamps and getCroppedImage read them.
 */
package com.obbedor.wise.seller.clothes.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * 图片截切自定义组件
 */
public class MyCropView extends View {

    private String bmpPath;
    //原图
    private Bitmap bitmap;
    /**
     * Screen area the bitmap is stretched into. The selection is kept inside it, and its origin is
     * subtracted when mapping back to bitmap pixels.
     */
    private RectF cropRect;

    private Paint linePaint;
    private Paint bitmapPaint;
    private Paint gridPaint;
    private Paint maskPaint;
    private Paint borderPaint;

    /**
     * Current selection in view coordinates, changed by every drag and read by onDraw and
     * getCroppedImage.
     */
    private RectF selectionRect;
    /**
     * Centred 500 px square that the selection starts from after each successful load.
     */
    private RectF initialRect;

    /**
     * Cached selection size; dragBorder case 8 keeps it fixed while moving the box, and
     * getCroppedImage divides it by the scales.
     */
    private float borderWidth;
    private float borderHeight;
    /**
     * Grab code from hitTest: 0-3 are corners, 4-7 are the top, bottom, left and right edges, 8 is
     * the inside, and -1 is nothing.
     */
    private int touchMode;
    /**
     * Touch point of the previous event, so each move applies only the distance travelled since
     * then.
     */
    private PointF lastPosition = new PointF();

    /**
     * View pixels per bitmap pixel on each axis; the two differ when the image's aspect ratio
     * differs from cropRect's.
     */
    private double scaleX;
    private double scaleY;

    public MyCropView(Context context) {
        super(context);
        initPaints(context);
    }

    public MyCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    /**
     * Decodes bmpPath and resets the crop layout. If the file cannot be decoded, decodeFile
     * returns null and the layout is left as it was.
     */
    private void loadBitmap() {
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        // Only the display width is used; it becomes the right edge of cropRect.
        int width = wm.getDefaultDisplay().getWidth();
        wm.getDefaultDisplay().getHeight();

        bitmap = BitmapFactory.decodeFile(bmpPath);
        if (bitmap == null) {
            return;
        }

        /**裁剪及移动有效区域*/
        cropRect = new RectF();
        // The image area spans x from 20 to the display width and y from 300 to 1000, so it is 700
        // px tall whatever the bitmap's size.
        cropRect.left = 20;
        cropRect.top = 300;
        cropRect.right = width;
        cropRect.bottom = 1000;
        //计算缩放比例
        scaleX = cropRect.width() / bitmap.getWidth();
        scaleY = cropRect.height() / bitmap.getHeight();

        /**图片截切初始有效区域（居中，大小固定）*/
        initialRect = new RectF();
        // With cropRect at 20..1080 by 300..1000, the square starts at left (20+1080-500)/2 = 300
        // and top (300+1000-500)/2 = 400.
        initialRect.left = (cropRect.left + cropRect.right - 500) / 2;
        initialRect.top = (cropRect.top + cropRect.bottom - 500) / 2;
        initialRect.right = initialRect.left + 500;
        initialRect.bottom = initialRect.top + 500;

        /**图片截切手势滑动区域*/
        selectionRect = new RectF();
        // Copied field by field, so dragging selectionRect leaves initialRect unchanged.
        selectionRect.left = initialRect.left;
        selectionRect.top = initialRect.top;
        selectionRect.right = initialRect.right;
        selectionRect.bottom = initialRect.bottom;

        // Caches the starting size; without this, borderWidth and borderHeight would still hold
        // the previous image's selection.
        getBorderEdgeLength();

        /** 强制重新绘制图 */
        invalidate();
    }

    /**
     * The width is refreshed before the clamp because clampLeftEdge tests borderWidth for the 60
     * px minimum.
     */
    private void moveLeftEdge(float ox) {
        selectionRect.left += ox;

        getBorderEdgeWidth();
        clampLeftEdge();
    }

    private void dragBorder(float tx, float ty) {
        // Distance since the previous event, not since touch-down; onTouchEvent stores the new
        // position after this call returns.
        float ux = tx - lastPosition.x;
        float uy = ty - lastPosition.y;

        /** modify touched edge */
        switch (touchMode) {
            // Corners move along a diagonal driven by one axis: top-left and bottom-left follow
            // the vertical distance, top-right and bottom-right the horizontal one. A touchMode of
            // -1 matches no case, so the view only redraws.
            case 0:
                moveTopLeft(uy);
                break;

            case 1:
                moveTopRight(ux);
                break;

            case 2:
                moveBottomLeft(uy);
                break;

            case 3:
                moveBottomRight(ux);
                break;

            case 4:
                moveTopEdge(uy);
                break;

            case 5:
                moveBottomEdge(uy);
                break;

            case 6:
                moveLeftEdge(ux);
                break;

            case 7:
                moveRightEdge(ux);
                break;

            case 8:
                // Moving the whole box: each axis is clamped so the box, at its cached size, stays
                // within cropRect, and then right and bottom are rebuilt from that size.
                selectionRect.left += ux;
                if (selectionRect.left < cropRect.left) {
                    selectionRect.left = cropRect.left;
                }
                if (selectionRect.left > (cropRect.right - borderWidth)) {
                    selectionRect.left = cropRect.right - borderWidth;
                }

                selectionRect.top += uy;
                if (selectionRect.top < cropRect.top) {
                    selectionRect.top = cropRect.top;
                }
                if (selectionRect.top > (cropRect.bottom - borderHeight)) {
                    selectionRect.top = cropRect.bottom - borderHeight;
                }

                selectionRect.right = selectionRect.left + borderWidth;
                selectionRect.bottom = selectionRect.top + borderHeight;
                break;
        }

        /** 强制重新绘制图 */
        invalidate();
    }

    private void initPaints(Context context) {

        /**bitmapPaint 设置抗锯齿和二次线性过滤*/
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);

        /**设置裁剪框白色边框的宽度和画笔宽度*/
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.parseColor("#AAFFFFFF"));
        // A 12 px stroke straddles the selection edge by 6 px on each side, which drawMask allows
        // for.
        borderPaint.setStrokeWidth(12);

        /**设置网格画笔宽度*/
        gridPaint = new Paint();
        gridPaint.setColor(Color.parseColor("#AAFFFFFF"));
        gridPaint.setStrokeWidth(1);

        linePaint = new Paint();
        /**设置遮罩画笔颜色*/
        maskPaint = new Paint();
        maskPaint.setColor(Color.parseColor("#B0000000"));
        // setAlpha after setColor replaces the colour's own alpha with 150.
        maskPaint.setAlpha(150);
    }

    /**
     * Darkens cropRect outside the selection with four bands: full-width bands above and below,
     * and left and right pieces between them, so no area is painted twice. The selection is
     * widened by 6 px, half the border stroke, so the mask does not cover the outer half of the
     * border.
     */
    private void drawMask(Canvas canvas) {
        float left = selectionRect.left - 6;
        float top = selectionRect.top - 6;
        float right = selectionRect.right + 6;
        float bottom = selectionRect.bottom + 6;

        canvas.drawRect(cropRect.left, cropRect.top, cropRect.right, top, maskPaint);
        canvas.drawRect(cropRect.left, bottom, cropRect.right, cropRect.bottom, maskPaint);
        canvas.drawRect(cropRect.left, top, left, bottom, maskPaint);
        canvas.drawRect(right, top, cropRect.right, bottom, maskPaint);
    }

    /**
     * Zones are tested in a fixed order and the first match wins. First comes the inside, inset 10
     * px. Next come edge bands 10 px either side of an edge, excluding 30 px at each end. Last
     * come corner squares reaching 10 px outside and 30 px inside. Example: with top at 400 and x
     * mid-box, a touch at y 405 is not inside (that needs more than 410) and returns 4; at y 415
     * it returns 8, and the whole box moves.
     */
    private int hitTest(float x, float y) {
        if ((x > (selectionRect.left + 10)) && x < (selectionRect.right - 10) && y > (selectionRect.top + 10) && y < (selectionRect.bottom - 10)) {
            return 8;
        }
        if ((x > (selectionRect.left + 30)) && x < (selectionRect.right - 30)) {
            /**TOP*/
            if ((y > (selectionRect.top - 10)) && y < (selectionRect.top + 10)) {
                return 4;
            }
            /**BOTTOM*/
            if ((y > (selectionRect.bottom - 10)) && y < (selectionRect.bottom + 10)) {
                return 5;
            }
        }
        if ((y > (selectionRect.top + 30)) && (y < selectionRect.bottom - 30)) {
            /**LEFT*/
            if ((x > (selectionRect.left - 10)) && x < (selectionRect.left + 10)) {
                return 6;
            }
            /**RIGHT*/
            if (x > (selectionRect.right - 10) && x < (selectionRect.right + 10)) {
                return 7;
            }
        }
        if ((x > (selectionRect.left - 10)) && (x < (selectionRect.left + 30))) {
            /**TOP LEFT*/
            if (y > (selectionRect.top - 10) && y < (selectionRect.top + 30)) {
                return 0;
            }

            /**BOTTOM LEFT*/
            if (y > (selectionRect.bottom - 30) && y < (selectionRect.bottom + 10)) {
                return 2;
            }
        }

        if ((x > (selectionRect.right - 30)) && x < (selectionRect.right + 10)) {
            /**TOP RIGHT*/
            if (y > (selectionRect.top - 10) && y < (selectionRect.top + 30)) {
                return 1;
            }

            /**BOTTOM RIGHT*/
            if (y > (selectionRect.bottom - 30) && y < (selectionRect.bottom + 10)) {
                return 3;
            }
        }
        return -1;
    }

    /**
     * Keeps left at or right of cropRect.left. If the width measured before this clamp is under
     * 60, left is placed 60 px from right. borderWidth is then refreshed for later reads.
     */
    private void clampLeftEdge() {
        if (selectionRect.left < cropRect.left) {
            selectionRect.left = cropRect.left;
        }
        if (borderWidth < 60) {
            selectionRect.left = selectionRect.right - 60;
        }
        getBorderEdgeWidth();
    }

    private void moveTopEdge(float oy) {
        selectionRect.top += oy;

        getBorderEdgeHeight();
        clampTopEdge();
    }

    /**
     * Rule-of-thirds guide: vertical and horizontal lines at one third and two thirds of the
     * selection.
     */
    private void drawGrid(Canvas canvas) {
        /**两根竖线*/
        float x18 = selectionRect.width() / 3;
        float x1 = selectionRect.left + x18;
        canvas.drawLine(x1, selectionRect.top, x1, selectionRect.bottom, gridPaint);
        float x2 = selectionRect.right - x18;
        canvas.drawLine(x2, selectionRect.top, x2, selectionRect.bottom, gridPaint);

        /**两根横线*/
        float y18 = selectionRect.height() / 3;
        float y1 = selectionRect.top + y18;
        canvas.drawLine(selectionRect.left, y1, selectionRect.right, y1, gridPaint);
        float y2 = selectionRect.bottom - y18;
        canvas.drawLine(selectionRect.left, y2, selectionRect.right, y2, gridPaint);
    }

    /**
     * Same rule as clampLeftEdge on the vertical axis: top stays at or below cropRect.top, and a
     * height under 60 resets top to 60 px above bottom.
     */
    private void clampTopEdge() {
        if (selectionRect.top < cropRect.top) {
            selectionRect.top = cropRect.top;
        }
        if (borderHeight < 60) {
            selectionRect.top = selectionRect.bottom - 60;
        }
        getBorderEdgeHeight();
    }

    /**
     * The same delta moves top and left, so the corner slides diagonally. Both cached sizes are
     * refreshed first, because each clamp reads its own.
     */
    private void moveTopLeft(float oy) {
        selectionRect.top += oy;
        selectionRect.left += oy;

        getBorderEdgeHeight();
        getBorderEdgeWidth();
        clampTopEdge();
        clampLeftEdge();
    }

    /**
     * Keeps right within cropRect and enforces the 60 px minimum width by pushing right out from
     * left.
     */
    private void clampRightEdge() {
        if (selectionRect.right > cropRect.right) {
            selectionRect.right = cropRect.right;
        }
        if (borderWidth < 60) {
            selectionRect.right = selectionRect.left + 60;
        }
        getBorderEdgeWidth();
    }

    /**
     * Dragging right by ox raises the top by ox and widens by ox, so width and height grow
     * together.
     */
    private void moveTopRight(float ox) {
        selectionRect.top += -ox;
        selectionRect.right += ox;

        getBorderEdgeHeight();
        getBorderEdgeWidth();
        clampTopEdge();
        clampRightEdge();
    }

    private void clampBottomEdge() {
        if (selectionRect.bottom > cropRect.bottom) {
            selectionRect.bottom = cropRect.bottom;
        }
        if (borderHeight < 60) {
            selectionRect.bottom = selectionRect.top + 60;
        }
        getBorderEdgeHeight();
    }

    /**
     * Both bottom and right follow the horizontal distance, so this corner also grows the box
     * evenly.
     */
    private void moveBottomRight(float ox) {
        selectionRect.bottom += ox;
        selectionRect.right += ox;

        getBorderEdgeHeight();
        getBorderEdgeWidth();
        clampBottomEdge();
        clampRightEdge();
    }

    /**
     * Dragging down by oy lowers bottom and moves left outward by oy, growing both sides equally.
     */
    private void moveBottomLeft(float oy) {
        selectionRect.bottom += oy;
        selectionRect.left += -oy;

        getBorderEdgeHeight();
        getBorderEdgeWidth();
        clampBottomEdge();
        clampLeftEdge();
    }

    private void moveRightEdge(float ox) {
        selectionRect.right += ox;

        getBorderEdgeWidth();
        clampRightEdge();
    }

    private void getBorderEdgeHeight() {
        borderHeight = selectionRect.height();
    }

    /**
     * Refreshes both cached sizes at once; the single-axis versions around it are used after only
     * one edge changes.
     */
    private void getBorderEdgeLength() {
        borderWidth = selectionRect.width();
        borderHeight = selectionRect.height();
    }

    private void getBorderEdgeWidth() {
        borderWidth = selectionRect.width();
    }

    private void moveBottomEdge(float oy) {
        selectionRect.bottom += oy;

        getBorderEdgeHeight();
        clampBottomEdge();
    }

    private void setLastPosition(MotionEvent event) {
        lastPosition.x = event.getX();
        lastPosition.y = event.getY();
    }

    public String getBmpPath() {
        return bmpPath;
    }

    /**
     * Needs a decoded bitmap, since it reads selectionRect, the scales and bitmap. View
     * coordinates are mapped to bitmap pixels by removing cropRect's origin and dividing by the
     * scales.
     */
    public Bitmap getCroppedImage() {
        // Example: selection left 300, cropRect.left 20 and scaleX 0.5 give left 560; a 500 px
        // borderWidth gives width 1000.
        int left = (int) ((selectionRect.left - cropRect.left) / scaleX);
        // 300 is the value loadBitmap gives cropRect.top.
        int top = (int) ((selectionRect.top - 300) / scaleY);
        if (top < 0) {
            top = 0;
        }
        if (left < 0) {
            left = 0;
        }
        int width = (int) (borderWidth / scaleX);
        int height = (int) (borderHeight / scaleY);
        // When the region runs past the bitmap, the overflowing axis is replaced by the bitmap's
        // full extent starting at 0. When it runs past on both axes, the whole bitmap is copied.
        if ((left + width > bitmap.getWidth()) && (top + height > bitmap.getHeight())) {
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
        } else if ((left + width) > bitmap.getWidth()) {
            return Bitmap.createBitmap(bitmap, 0, top, bitmap.getWidth(), height);
        } else if ((top + height) > bitmap.getHeight()) {
            return Bitmap.createBitmap(bitmap, left, 0, width, bitmap.getHeight());
        } else {
            return Bitmap.createBitmap(bitmap, left, top, width, height);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // bitmap and the rects exist only after setBmpPath decodes a file, so nothing is drawn
        // before that or while the path set last cannot be decoded.
        if (bitmap != null) {

            // The bitmap is stretched to fill cropRect regardless of aspect ratio; the mask is
            // drawn last so it darkens the image outside the selection.
            canvas.drawBitmap(bitmap, null, cropRect, bitmapPaint);

            canvas.drawRect(selectionRect.left, selectionRect.top, selectionRect.right, selectionRect.bottom,
                    borderPaint);

            drawGrid(canvas);

            drawMask(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no decoded bitmap there is no selection to drag.
        if (bitmap == null) {
            return true;
        }
        switch (event.getAction()) {
            // 0 is ACTION_DOWN: records the start point, stops the parent (such as a scrolling
            // container) from taking over the gesture, and picks what was grabbed.
            case 0:
                setLastPosition(event);
                getParent().requestDisallowInterceptTouchEvent(true);
                touchMode = hitTest(event.getX(), event.getY());
                break;

            // 2 is ACTION_MOVE: applies the distance, then stores this point for the next move.
            // Other actions, such as up, are ignored but still consumed.
            case 2:
                dragBorder(event.getX(), event.getY());
                setLastPosition(event);
                break;
        }
        return true;
    }


    /**
     * Each call reloads the bitmap and, when it decodes, resets the selection to the centred square.
     */
    public void setBmpPath(String bmpPath) {
        this.bmpPath = bmpPath;

        /**初始化图片*/
        loadBitmap();
    }
}
