package com.solviro.reader.widget.cropper;

import android.graphics.PointF;
import android.graphics.RectF;

import unnamed.CropWindowHelper;

/**
 * Moves or resizes the crop window for one drag: the corner, edge or centre that was touched
 * follows the finger, within the image bounds and the helper's minimum and maximum sizes.
 */
public class CropWindowMoveHandler {

    public enum Type {
        TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT, LEFT, TOP, RIGHT, BOTTOM, CENTER
    }

    private final Type type;
    private final CropWindowHelper helper;
    // From the touch point to the part being dragged, so that part does not jump to the finger.
    private final PointF touchOffset = new PointF();

    public CropWindowMoveHandler(Type type, CropWindowHelper helper, float touchX, float touchY) {
        this.type = type;
        this.helper = helper;
        RectF rect = helper.getCropRect();
        float x = touchX;
        float y = touchY;
        switch (type) {
            case TOP_LEFT:
                x = rect.left;
                y = rect.top;
                break;
            case TOP_RIGHT:
                x = rect.right;
                y = rect.top;
                break;
            case BOTTOM_LEFT:
                x = rect.left;
                y = rect.bottom;
                break;
            case BOTTOM_RIGHT:
                x = rect.right;
                y = rect.bottom;
                break;
            case LEFT:
                x = rect.left;
                break;
            case TOP:
                y = rect.top;
                break;
            case RIGHT:
                x = rect.right;
                break;
            case BOTTOM:
                y = rect.bottom;
                break;
            case CENTER:
                x = rect.centerX();
                y = rect.centerY();
                break;
        }
        touchOffset.set(x - touchX, y - touchY);
    }

    /**
     * Applies the drag, now at (x, y), to rect. With fixAspectRatio the window keeps
     * width / height == aspectRatio and the side or corner opposite the drag stays where it is.
     */
    public void move(RectF rect, float x, float y, RectF bounds, boolean fixAspectRatio, float aspectRatio) {
        float adjX = x + touchOffset.x;
        float adjY = y + touchOffset.y;
        if (type == Type.CENTER) {
            float dx = clamp(adjX - rect.centerX(), bounds.left - rect.left, bounds.right - rect.right);
            float dy = clamp(adjY - rect.centerY(), bounds.top - rect.top, bounds.bottom - rect.bottom);
            rect.offset(dx, dy);
            return;
        }
        boolean movesLeft = type == Type.TOP_LEFT || type == Type.BOTTOM_LEFT || type == Type.LEFT;
        boolean movesRight = type == Type.TOP_RIGHT || type == Type.BOTTOM_RIGHT || type == Type.RIGHT;
        boolean movesTop = type == Type.TOP_LEFT || type == Type.TOP_RIGHT || type == Type.TOP;
        boolean movesBottom = type == Type.BOTTOM_LEFT || type == Type.BOTTOM_RIGHT || type == Type.BOTTOM;
        float minWidth = helper.getMinCropWidth();
        float minHeight = helper.getMinCropHeight();
        float maxWidth = helper.getMaxCropWidth();
        float maxHeight = helper.getMaxCropHeight();

        if (!fixAspectRatio) {
            if (movesLeft) {
                rect.left = clamp(adjX, Math.max(bounds.left, rect.right - maxWidth), rect.right - minWidth);
            }
            if (movesRight) {
                rect.right = clamp(adjX, rect.left + minWidth, Math.min(bounds.right, rect.left + maxWidth));
            }
            if (movesTop) {
                rect.top = clamp(adjY, Math.max(bounds.top, rect.bottom - maxHeight), rect.bottom - minHeight);
            }
            if (movesBottom) {
                rect.bottom = clamp(adjY, rect.top + minHeight, Math.min(bounds.bottom, rect.top + maxHeight));
            }
            return;
        }

        float anchorX = movesLeft ? rect.right : movesRight ? rect.left : rect.centerX();
        float anchorY = movesTop ? rect.bottom : movesBottom ? rect.top : rect.centerY();
        float width;
        if (movesLeft) {
            width = anchorX - adjX;
        } else if (movesRight) {
            width = adjX - anchorX;
        } else {
            width = (movesTop ? anchorY - adjY : adjY - anchorY) * aspectRatio;
        }
        // Room between the fixed side and the image edges; a window dragged by an edge grows both ways.
        float roomWidth = movesLeft ? anchorX - bounds.left : movesRight ? bounds.right - anchorX
                : 2 * Math.min(anchorX - bounds.left, bounds.right - anchorX);
        float roomHeight = movesTop ? anchorY - bounds.top : movesBottom ? bounds.bottom - anchorY
                : 2 * Math.min(anchorY - bounds.top, bounds.bottom - anchorY);
        width = Math.max(width, Math.max(minWidth, minHeight * aspectRatio));
        width = Math.min(width, Math.min(Math.min(maxWidth, roomWidth), Math.min(maxHeight, roomHeight) * aspectRatio));
        float height = width / aspectRatio;
        rect.left = movesLeft ? anchorX - width : movesRight ? anchorX : anchorX - width / 2;
        rect.right = rect.left + width;
        rect.top = movesTop ? anchorY - height : movesBottom ? anchorY : anchorY - height / 2;
        rect.bottom = rect.top + height;
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
