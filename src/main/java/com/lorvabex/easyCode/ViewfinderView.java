/*
 * Draws the overlay above the camera preview using the framing rectangle that CameraManager2
 * supplies. It draws a dimmed mask outside the frame, white corner marks and a line that moves
 * down the frame. It also draws the candidate result points reported through
 * addPossibleResultPoint. Each draw schedules the next one 15 ms later over the frame area only.
 * Setting a result bitmap replaces the points and stops that repaint loop until clearResultBitmap
 * is called.
 */
package com.lorvabex.easyCode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.lorvabex.eshop.R;

import java.util.Collection;
import java.util.HashSet;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder rectangle and partial
 * transparency outside it, as well as the laser scanner animation and result points.
 */
public final class ViewfinderView extends View implements ViewfinderOverlay {


    /**
     * Paints for the outer mask, the corner strokes and the scan line, each coloured once in the
     * constructor.
     */
    private Paint maskPaint;
    private Paint framePaint;
    private Paint scanLinePaint;
    // 扫描线Y坐标
    private int scanLineY = 0;
    /**
     * 扫描线左右边距
     */
    private static int scanLineMargin = 0;
    /**
     * These sizes are static, so the values written by the most recently constructed view apply to
     * every instance.
     */
    private static int scanSpeed = 0;
    private static int scanLineThickness = 0;
    private static int cornerLength = 0;
    private static int cornerWidth = 0;
    private Drawable scanLightDrawable;


    /**
     * 扫描框外蒙版颜色
     */
    private final int maskColor;
    private final int frameColor;
    private final int scanLineColor;
    private final int dimColor = 0xC0FFFF00;
    private Bitmap resultBitmap;
    private final Paint resultPointPaint;
    /**
     * Points added since the last draw; onDraw swaps in a new set and keeps the old one in
     * lastPossibleResultPoints for one more frame.
     */
    private Collection<ResultPoint> possibleResultPoints;
    private Collection<ResultPoint> lastPossibleResultPoints;

    // This constructor is used when the class is built from an XML resource.
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // All sizes are converted from dp once here, e.g. on a density 2 screen cornerLength is 32
        // px, cornerWidth and scanLineThickness 4 px, and scanSpeed 2 px per frame.
        cornerLength = dpToPx(16);
        cornerWidth = dpToPx(2);
        scanLineThickness = dpToPx(2);
        //扫描线左右边距为0
        scanLineMargin = dpToPx(0);
        scanSpeed = dpToPx(1);

        maskPaint = new Paint();
        framePaint = new Paint();
        scanLinePaint = new Paint();
        scanLightDrawable = ContextCompat.getDrawable(context, R.mipmap.scan_light);


        maskColor = getResources().getColor(R.color.viewfinder_mask);
        frameColor = getResources().getColor(R.color.white);
        scanLineColor = getResources().getColor(R.color.white);

        maskPaint.setColor(maskColor);
        framePaint.setColor(frameColor);
        framePaint.setStrokeWidth(cornerWidth);

        scanLinePaint.setColor(scanLineColor);
        scanLinePaint.setStrokeWidth(dpToPx(1.1f));

        // Initialize these once for performance rather than calling them every time in onDraw().
        possibleResultPoints = new HashSet<>(5);
        resultPointPaint = new Paint();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Until the camera manager has a framing rectangle nothing is drawn and no repaint is
        // scheduled, so the animation waits for another invalidate.
        Rect frame = CameraManager2.getInstance().getFramingRect();
        if (frame == null) {
            return;
        }
        drawMask(canvas, frame);
        drawFrameCorners(canvas, frame);
        drawScanLine(canvas, frame);
        // A result bitmap is drawn at the frame's top-left and skips the delayed repaint, freezing
        // the scan line in place.
        if (resultBitmap != null) {
            // Draw the opaque result bitmap over the scanning rectangle
            resultPointPaint.setAlpha(-1);
            canvas.drawBitmap(resultBitmap, frame.left, frame.top, resultPointPaint);
        } else {

            // Points from this frame are drawn with radius 6 and become the "last" set, while the
            // previous set is redrawn with radius 3. After that the animation is re-scheduled
            // every 15 ms, limited to the frame rectangle.
            Collection<ResultPoint> currentPossible = possibleResultPoints;
            Collection<ResultPoint> currentLast = lastPossibleResultPoints;
            if (currentPossible.isEmpty()) {
                lastPossibleResultPoints = null;
            } else {
                possibleResultPoints = new HashSet<ResultPoint>(5);
                lastPossibleResultPoints = currentPossible;
                resultPointPaint.setAlpha(-1);
                resultPointPaint.setColor(dimColor);
                for (ResultPoint point : currentPossible) {
                    canvas.drawCircle(frame.left + point.getX(), frame.top
                            + point.getY(), 6.0f, resultPointPaint);
                }
            }
            if (currentLast != null) {
                resultPointPaint.setAlpha(0);
                resultPointPaint.setColor(dimColor);
                for (ResultPoint point : currentLast) {
                    canvas.drawCircle(frame.left + point.getX(), frame.top
                            + point.getY(), 3.0f, resultPointPaint);
                }
            }
            // Request another update at the animation interval, but only
            // repaint the laser line,
            // not the entire viewfinder mask.
            postInvalidateDelayed(15L, frame.left,
                    frame.top, frame.right, frame.bottom);
        }
    }

    @Override
    public void clearResultBitmap() {
        // Invalidating here restarts the draw loop that the result bitmap had stopped.
        resultBitmap = null;
        invalidate();
    }

    @Override
    public void setResultBitmap(Bitmap resultBitmap) {
        // No invalidate is issued, so the bitmap only appears on the next draw.
        this.resultBitmap = resultBitmap;
    }

    @Override
    public void addPossibleResultPoint(ResultPoint point) {
        possibleResultPoints.add(point);
    }

    /**
     * Four rectangles cover everything outside the frame: full-width strips above and below, and
     * side strips spanning only the frame's height.
     */
    private void drawMask(Canvas canvas, Rect frame) {
        // 扫描框外绘制背景蒙版
        canvas.drawRect(0, 0, canvas.getWidth(), frame.top, maskPaint); // 顶部
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint); // 左侧
        canvas.drawRect(frame.right, frame.top, canvas.getWidth(), frame.bottom, maskPaint); // 右侧
        canvas.drawRect(0, frame.bottom, canvas.getWidth(), canvas.getHeight(), maskPaint); // 底部
    }

    private void drawFrameCorners(Canvas canvas, Rect frame) {
        // Each stroke is shifted inward by half its width so the corner sits inside the frame,
        // e.g. cornerWidth 4 puts the stroke centre 2 px inside the edge.
        int halfCornerWidth = cornerWidth / 2;
        // 左上角
        canvas.drawLine(frame.left + halfCornerWidth, frame.top, frame.left + halfCornerWidth, frame.top + cornerLength, framePaint);
        canvas.drawLine(frame.left, frame.top + halfCornerWidth, frame.left + cornerLength, frame.top + halfCornerWidth, framePaint);
        // 左下角
        canvas.drawLine(frame.left + halfCornerWidth, frame.bottom, frame.left + halfCornerWidth, frame.bottom - cornerLength, framePaint);
        canvas.drawLine(frame.left, frame.bottom - halfCornerWidth, frame.left + cornerLength, frame.bottom - halfCornerWidth, framePaint);
        // 右上角
        canvas.drawLine(frame.right - halfCornerWidth, frame.top, frame.right - halfCornerWidth, frame.top + cornerLength, framePaint);
        canvas.drawLine(frame.right, frame.top + halfCornerWidth, frame.right - cornerLength, frame.top + halfCornerWidth, framePaint);
        // 右下角
        canvas.drawLine(frame.right - halfCornerWidth, frame.bottom, frame.right - halfCornerWidth, frame.bottom - cornerLength, framePaint);
        canvas.drawLine(frame.right, frame.bottom - halfCornerWidth, frame.right - cornerLength, frame.bottom - halfCornerWidth, framePaint);
    }

    private void drawScanLine(Canvas canvas, Rect frame) {

        // The line wraps to the top before it can pass the bottom, e.g. with height 500, thickness
        // 4 and speed 2 it is drawn at y 0,2,...,494, then reset when it reaches 496.
        if (scanLineY + scanLineThickness >= frame.height()) {
            scanLineY = 0;
        }
        // 绘制扫描线
        canvas.drawRect(
                frame.left + scanLineMargin,
                frame.top + scanLineY,
                frame.right - scanLineMargin,
                frame.top + scanLineY + scanLineThickness,
                scanLinePaint
        );

        // 更新扫描线位置
        scanLineY += scanSpeed;
    }

    private int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 1.1 dp at density 3 gives
        // 3.3 + 0.5, which becomes 3.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
