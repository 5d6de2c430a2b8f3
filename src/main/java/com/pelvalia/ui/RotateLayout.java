/*
 * Rotates its content by a quarter-turn multiple given as a Surface rotation value. For 90 and 270
 * degrees, onMeasure and onLayout swap width and height so children are laid out in the rotated
 * frame. updateRotationMatrix then builds rotationMatrix, which maps this view's coordinates into
 * child coordinates, along with its inverse. dispatchDraw draws through the inverse, while touch
 * events and invalidated rectangles are converted through the matching matrix. An optional
 * RotationObserver, held weakly, is told of attach and detach and supplies the rotation on attach.
 */
package com.pelvalia.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.ViewParent;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;

/**
 * A layout that draws its children rotated and maps touch events accordingly.
 */
public class RotateLayout extends LinearLayout implements Rotatable {

    private static final String logTag = RotateLayout.class.getSimpleName();

    private RectF dirtyRect = new RectF();

    private Matrix rotationMatrix = new Matrix();
    private Matrix inverseMatrix = new Matrix();
    /**
     * Starts at 1, Surface.ROTATION_90, so a new layout is treated as swapped until setRotation
     * changes it.
     */
    private int rotation = 1;

    private int savedWidth;
    private int savedHeight;
    private WeakReference observerRef;

    public RotateLayout(Context context) {
        this(context, null);
    }

    public RotateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(android.R.color.transparent);
        setOrientation(LinearLayout.VERTICAL);
        setClipChildren(false);
    }

    private void attachObserver() {
        if (observerRef != null) {
            RotationObserver observer = (RotationObserver) observerRef.get();
            if (observer != null) {
                observer.onAttached(this);
                setRotation(observer.getRotation());
            }
        }
    }

    private void detachObserver() {
        if (observerRef != null) {
            RotationObserver observer = (RotationObserver) observerRef.get();
            if (observer != null) {
                observer.onDetached(this);
            }
        }
    }

    private boolean isSwapped() {
        synchronized (this) {
            return (this.rotation == 1) || (this.rotation == 3);
        }
    }

    protected void updateRotationMatrix() {
        // onMeasure measured with swapped specs, so the measured size is swapped back here, before
        // the translations below read it; with exact specs, an 800x480 slot at rotation 1 measures
        // children as 480x800 and this restores 800x480.
        if (isSwapped()) setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
        this.rotationMatrix.reset();
        switch (this.rotation) {
            case Surface.ROTATION_0:
                break;
            case Surface.ROTATION_90:
                this.rotationMatrix.setRotate(90f);
                // (x, y) rotates to (-y, x) and is then shifted by the height: with height 480, a
                // touch at (0, 0) maps to child point (480, 0), the child's top right corner.
                this.rotationMatrix.postTranslate(getMeasuredHeight(), 0f);
                break;
            case Surface.ROTATION_180:
                this.rotationMatrix.setRotate(180f);
                // 180 degrees keeps the size and shifts by both dimensions, so (x, y) maps to
                // (width - x, height - y).
                this.rotationMatrix.postTranslate(getMeasuredWidth(), getMeasuredHeight());
                break;
            case Surface.ROTATION_270:
                this.rotationMatrix.setRotate(270f);
                // (x, y) becomes (y, -x) and is shifted by the width: with width 800, a touch at
                // (0, 0) maps to child point (0, 800), the child's bottom left corner.
                this.rotationMatrix.postTranslate(0f, getMeasuredWidth());
                break;
        }
        this.rotationMatrix.invert(this.inverseMatrix);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Restoring to the saved count keeps the inverse transform from leaking into drawing after
        // the children.
        int save = canvas.save(Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
                | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        canvas.concat(this.inverseMatrix);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A copy is rotated, so the caller's event keeps its coordinates.
        MotionEvent swappedEvent = MotionEvent.obtain(event);
        float[] point = new float[] { event.getX(), event.getY() };
        this.rotationMatrix.mapPoints(point);
        swappedEvent.setLocation(point[0], point[1]);
        return super.dispatchTouchEvent(swappedEvent);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        event.setLocation(-event.getY(), event.getX());
        return super.dispatchTrackballEvent(event);
    }

    public int getLayoutRotation() {
        synchronized (this) {
            return this.rotation;
        }
    }

    @Override
    public ViewParent invalidateChildInParent(int[] location, Rect damaged) {
        // The damaged rectangle is offset by the child's location, mapped through the inverse into
        // this view's coordinates and rounded outward; invalidating here and returning null ends
        // the walk up the parent chain.
        damaged.offset(location[0], location[1]);
        this.dirtyRect.set(damaged);
        this.inverseMatrix.mapRect(this.dirtyRect);
        this.dirtyRect.roundOut(damaged);
        invalidate(damaged);
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachObserver();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detachObserver();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (isSwapped()) {
            // Passes top for left and left for top, giving the children the swapped box.
            super.onLayout(changed, t, l, b, r);
        } else {
            super.onLayout(changed, l, t, r, b);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isSwapped()) {
            super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        updateRotationMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(this.savedWidth, this.savedHeight, oldw, oldh);
    }

    public void setRotation(int newRotation) {
        // Unchanged values are ignored; otherwise requestLayout re-runs measurement, which
        // rebuilds the matrices, and postInvalidate redraws.
        if (this.rotation != newRotation) {
            this.rotation = newRotation;
            requestLayout();
            postInvalidate();
        }
    }

    public void setRotationObserver(RotationObserver observer) {
        if (observer == null) {
            detachObserver();
            observerRef = null;
        } else {
            observerRef = new WeakReference(observer);
            attachObserver();
        }
    }

}
