/*
 * A custom view whose one matrix maps the sticker bitmap into the view; drawing, handle positions
 * and hit tests read it and gestures edit it in place. Down picks a mode from where the finger
 * lands, move applies deltas against the last point, and release ends the gesture.
 */
package com.tormedor.imagetovideomaker.utils.ui.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * One sticker over the photo. A drag moves it; in edit mode it has a border, a delete handle at
 * its top left and a handle at its bottom right that scales and turns it.
 */
public class StickerViewEdit extends View {
    /**
     * Calls out on a delete-handle tap, and on a touch of a sticker not in edit mode, onEdit then
     * onTop.
     */
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerViewEdit stickerViewEdit);

        void onTop(StickerViewEdit stickerViewEdit);
    }

    /**
     * Radius in pixels of both handles and the initial inset, so the top-left handle starts fully
     * inside the view.
     */
    private static final float HANDLE = 24;
    private static final int NONE = 0, MOVE = 1, ZOOM = 2;

    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private boolean inEdit;
    private OperationListener operationListener;
    private int mode = NONE;
    private float lastX, lastY;

    public StickerViewEdit(Context context, boolean inEdit) {
        super(context);
        this.inEdit = inEdit;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    /** Shows the bitmap at the top left, topOffset pixels lower. */
    public void setBitmap(Bitmap bitmap, int topOffset) {
        this.bitmap = bitmap;
        // setTranslate replaces the whole matrix, dropping any earlier scale or turn.
        matrix.setTranslate(HANDLE, HANDLE + topOffset);
        invalidate();
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId), 0);
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /** The four corners on screen: top left, top right, bottom right, bottom left. */
    private float[] corners() {
        // Needs a non-null bitmap; both callers return early when it is null.
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, paint);
        if (inEdit) {
            float[] p = corners();
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(3);
            for (int i = 0; i < 8; i += 2) {
                // The modulo closes the outline: at i = 6 the line runs from bottom left back to
                // top left.
                canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], paint);
            }
            paint.setColor(Color.RED);
            canvas.drawCircle(p[0], p[1], HANDLE, paint);
            paint.setColor(Color.GREEN);
            canvas.drawCircle(p[4], p[5], HANDLE, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        float[] p = corners();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The delete handle is checked first, so it wins where the two handles overlap.
                if (inEdit && Math.hypot(x - p[0], y - p[1]) <= HANDLE) {
                    mode = NONE;
                    if (operationListener != null) {
                        operationListener.onDeleteClick();
                    }
                    return true;
                }
                if (inEdit && Math.hypot(x - p[4], y - p[5]) <= HANDLE) {
                    mode = ZOOM;
                } else if (contains(x, y)) {
                    mode = MOVE;
                    if (!inEdit && operationListener != null) {
                        operationListener.onEdit(this);
                        operationListener.onTop(this);
                    }
                } else {
                    // Returning false on down means this view gets no more events of the gesture,
                    // letting it reach views below.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == ZOOM) {
                    // The midpoint of the top-left and bottom-right corners stays the sticker's
                    // centre under any scale or turn.
                    float cx = (p[0] + p[4]) / 2, cy = (p[1] + p[5]) / 2;
                    // Ratio of finger distances from the centre: 100 px last time and 150 px now
                    // gives 1.5.
                    float scale = (float) (Math.hypot(x - cx, y - cy) / Math.hypot(lastX - cx, lastY - cy));
                    double turn = Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx);
                    // Scaling and turning about the same centre keeps that centre fixed on screen.
                    matrix.postScale(scale, scale, cx, cy);
                    matrix.postRotate((float) Math.toDegrees(turn), cx, cy);
                }
                invalidate();
                break;
            default:
                mode = NONE;
                break;
        }
        // Saved after every handled event so each move applies only the change since the previous
        // one.
        lastX = x;
        lastY = y;
        return true;
    }

    private boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // Mapping the touch back into bitmap space lets a plain bounds test work for a turned or
        // scaled sticker.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }
}
