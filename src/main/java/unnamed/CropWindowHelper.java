package unnamed;

import android.graphics.RectF;

import com.solviro.reader.widget.cropper.CropImageOptions;
import com.solviro.reader.widget.cropper.CropImageView;
import com.solviro.reader.widget.cropper.CropWindowMoveHandler;

/**
 * Helper class used to keep the crop window logic/behaviour.<br>
 * The crop window is the moving/resizing rectangle on the cropping  image.
 */
public final class CropWindowHelper {

    // region: Fields and Consts

    // The Rectangle of the crop window.
    private final RectF cropWindowRect = new RectF();

    // Temporary buffer used for getting the current crop rectangle.
    private final RectF tempCropRect = new RectF();

    // Minimum width the crop window can be.
    private float minCropWindowWidth;

    // Minimum height the crop window can be.
    private float minCropWindowHeight;

    // The aspect ration to maintain for the cropping window.
    private float aspectRatioX = 1.0F;

    // The aspect ration to maintain for the cropping window.
    private float aspectRatioY = 1.0F;

    // The min width the final cropped image should be.
    private float minCropResultWidth;

    // The min height the final cropped image should be.
    private float minCropResultHeight;

    // The max width the final cropped image should be.
    private float maxCropResultWidth;

    // The max height the final cropped image should be.
    private float maxCropResultHeight;

    // Width of the bounding frame the crop window may not exceed.
    private float frameWidth;

    // Height of the bounding frame the crop window may not exceed.
    private float frameHeight;

    // endregion

    // region: Accessors
    /**
     * The crop rectangle to show on the image
     */
    public RectF getCropRect() {
        // The same buffer is returned on every call, so a caller that keeps the result must copy
        // it. Writing to it never changes the crop window.
        tempCropRect.set(cropWindowRect);
        return tempCropRect;
    }

    /**
     * The minimum cropping window width dimensions in pixels.
     */
    public float getMinCropWidth() {
        // Larger of the window minimum and the result minimum divided by aspectRatioX. Example:
        // result minimum 200 with ratio 2 gives 100, so a window minimum of 120 wins.
        return Math.max(minCropWindowWidth, minCropResultWidth / aspectRatioX);
    }

    /**
     * The minimum cropping window height dimensions in pixels.
     */
    public float getMinCropHeight() {
        // Same rule as the width, using minCropWindowHeight and aspectRatioY.
        return Math.max(minCropWindowHeight, minCropResultHeight / aspectRatioY);
    }

    /**
     * The maximum cropping window width dimensions in pixels.
     */
    public float getMaxCropWidth() {
        // Smaller of the frame width and the result maximum divided by aspectRatioX. Example:
        // frame 800, result maximum 1000, ratio 2 gives 500.
        return Math.min(frameWidth, maxCropResultWidth / aspectRatioX);
    }

    /**
     * The maximum cropping window height dimensions in pixels.
     */
    public float getMaxCropHeight() {
        // Same rule as the width, using frameHeight and aspectRatioY.
        return Math.min(frameHeight, maxCropResultHeight / aspectRatioY);
    }

    public float getAspectRatioX() {
        return aspectRatioX;
    }

    public float getAspectRatioY() {
        return aspectRatioY;
    }
    // endregion

    // region: Public methods

    /**
     * Set the minimum/maximum width and height that cropped image can be so the crop window will
     * represent that range.
     */
    public void setMinCropResultSize(int minCropResultWidth, int minCropResultHeight) {
        // setOptions also writes these fields, so whichever call runs last wins.
        this.minCropResultWidth = minCropResultWidth;
        this.minCropResultHeight = minCropResultHeight;
    }

    public void setMaxCropResultSize(int maxCropResultWidth, int maxCropResultHeight) {
        this.maxCropResultWidth = maxCropResultWidth;
        this.maxCropResultHeight = maxCropResultHeight;
    }

    /**
     * Set the bounding frame and the aspect ratio to maintain for crop window.
     *
     * @param frameWidth        The width of the bounding frame
     * @param frameHeight       The height of the bounding frame
     * @param aspectRatioX      The width part of the aspect ratio
     * @param aspectRatioY      The height part of the aspect ratio
     */
    public void setFrame(float frameWidth, float frameHeight, float aspectRatioX, float aspectRatioY) {
        // Both ratio values are used as divisors in the min/max getters. A zero ratio turns those
        // float results into infinity.
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
    }

    /**
     * Set options for crop window behavior.
     */
    public void setOptions(CropImageOptions options) {
        // This overwrites any result limits set earlier through setMinCropResultSize or
        // setMaxCropResultSize.
        minCropWindowWidth = options.minCropWindowWidth;
        minCropWindowHeight = options.minCropWindowHeight;
        minCropResultWidth = options.minCropResultWidth;
        minCropResultHeight = options.minCropResultHeight;
        maxCropResultWidth = options.maxCropResultWidth;
        maxCropResultHeight = options.maxCropResultHeight;
    }

    /**
     * Set crop window rectangle to given rectangle.
     */
    public void setCropRect(RectF rect) {
        // Only the coordinates are copied, so later changes to the argument do not move the
        // window.
        cropWindowRect.set(rect);
    }

    /**
     * Check if the crop window is big enough for interaction.
     */
    public boolean isBigEnough() {
        // A width or height of exactly 100 still counts as big enough. Only a side below 100 makes
        // the window too small.
        return !(cropWindowRect.width() < 100)
                && !(cropWindowRect.height() < 100);
    }

    /**
     * Gets the handler that moves or resizes the crop window for a touch at the given point.
     *
     * @return the move handler, null if the touch point does not hit the crop window
     */
    public CropWindowMoveHandler getMoveHandler(float x, float y, float targetRadius, CropImageView.CropShape cropShape) {
        // OVAL shapes use the grid test, which ignores targetRadius and never returns null. Any
        // touch there, even outside the window, yields a handler.
        CropWindowMoveHandler.Type type = cropShape == CropImageView.CropShape.OVAL ? getGridMoveType(x, y) : getMoveType(x, y, targetRadius);
        CropWindowMoveHandler result = type != null?new CropWindowMoveHandler(type, this, x, y):null;
        return result;
    }

    // endregion

    // region: Private methods

    /**
     * Get move type of the crop window given the touch point and the crop window handler offset.
     *
     * @param x             the x coordinate of the touch point
     * @param y             the y coordinate of the touch point
     * @param targetRadius  the max distance from the touch point to target
     * @return the Handle that was closest to the touch point, null if no handle is within the
     * target radius
     */
    private CropWindowMoveHandler.Type getMoveType(float x, float y, float targetRadius) {
        // The too-small check comes before the edge checks. A touch inside a small window then
        // moves it instead of grabbing an edge.
        CropWindowMoveHandler.Type moveType = null;
        // Note: corner-handling must go first; else when on corner,
        // only one of the sides will be resized.

        //如果触摸位置接近左上角，视为拖动左上角操作
        if (isNearPoint(x, y, cropWindowRect.left, cropWindowRect.top, targetRadius)) {
            moveType = CropWindowMoveHandler.Type.TOP_LEFT;

            //如果触摸位置接近右上角，视为拖动右上角操作
        } else if (isNearPoint(x, y, cropWindowRect.right, cropWindowRect.top, targetRadius)) {
            moveType = CropWindowMoveHandler.Type.TOP_RIGHT;

            //如果触摸位置接近左下角，视为拖动左下角操作
        } else if (isNearPoint(x, y, cropWindowRect.left, cropWindowRect.bottom, targetRadius)) {
            moveType = CropWindowMoveHandler.Type.BOTTOM_LEFT;

            //如果触摸位置接近右下角，视为拖动右下角操作
        } else if (isNearPoint(x, y, cropWindowRect.right, cropWindowRect.bottom, targetRadius)) {
            moveType = CropWindowMoveHandler.Type.BOTTOM_RIGHT;
        } else if (isInsideRect(x, y, cropWindowRect.left, cropWindowRect.top, cropWindowRect.right, cropWindowRect.bottom)
                && isTooSmall()) {
            // a window too small for edge handling is moved when touched inside
            moveType = CropWindowMoveHandler.Type.CENTER;
        } else if (isOnHorizontalEdge(x, y, cropWindowRect.left, cropWindowRect.right, cropWindowRect.top, targetRadius)) {
            moveType = CropWindowMoveHandler.Type.TOP;
        } else if (isOnHorizontalEdge(x, y, cropWindowRect.left, cropWindowRect.right, cropWindowRect.bottom, targetRadius)) {
            moveType = CropWindowMoveHandler.Type.BOTTOM;
        } else if (isOnVerticalEdge(x, y, cropWindowRect.left, cropWindowRect.top, cropWindowRect.bottom, targetRadius)) {
            moveType = CropWindowMoveHandler.Type.LEFT;
        } else if (isOnVerticalEdge(x, y, cropWindowRect.right, cropWindowRect.top, cropWindowRect.bottom, targetRadius)) {
            moveType = CropWindowMoveHandler.Type.RIGHT;
        } else if (isInsideRect(x, y, cropWindowRect.left, cropWindowRect.top, cropWindowRect.right, cropWindowRect.bottom)
                && !isTooSmall()) {
            // A large window is moved only when the touch is inside it and near no corner or edge.
            moveType = CropWindowMoveHandler.Type.CENTER;
        } else {
            // Null means getMoveHandler returns no handler, so the touch is not treated as a drag.
            moveType = null;
        }
        return moveType;
    }

    /**
     * Get move type by splitting the crop window into sixths: the outer sixths map to the
     * edges and corners, the inner part to the center.
     */
    private CropWindowMoveHandler.Type getGridMoveType(float x, float y) {
        CropWindowMoveHandler.Type moveType;
        // Example: width 600 gives a band of 100. The left band ends at left + 100 and the right
        // band starts at left + 500.
        float l1 = cropWindowRect.width() / 6;
        float l = cropWindowRect.left + l1;
        float r = cropWindowRect.left + l1 * 5;
        float t1 = cropWindowRect.height() / 6;
        float t = cropWindowRect.top + t1;
        float b = cropWindowRect.top + t1 * 5;
        // Points outside the window fall into the nearest outer band. Every touch therefore maps
        // to some type.
        if (x < l) {
            if (y < t) {
                moveType = CropWindowMoveHandler.Type.TOP_LEFT;
            } else if (y < b) {
                moveType = CropWindowMoveHandler.Type.LEFT;
            } else {
                moveType = CropWindowMoveHandler.Type.BOTTOM_LEFT;
            }
        } else if (x < r) {
            if (y < t) {
                moveType = CropWindowMoveHandler.Type.TOP;
            } else if (y < b) {
                moveType = CropWindowMoveHandler.Type.CENTER;
            } else {
                moveType = CropWindowMoveHandler.Type.BOTTOM;
            }
        } else {
            if (y < t) {
                moveType = CropWindowMoveHandler.Type.TOP_RIGHT;
            } else if (y < b) {
                moveType = CropWindowMoveHandler.Type.RIGHT;
            } else {
                moveType = CropWindowMoveHandler.Type.BOTTOM_RIGHT;
            }
        }
        return moveType;
    }

    /**
     * Check if the given x,y coordinate is within target distance from the given target x,y.
     */
    private static boolean isNearPoint(float x, float y, float targetX, float targetY, float targetRadius) {
        // This is a square test, not a circle, and both bounds are inclusive.
        return Math.abs(x - targetX) <= targetRadius && Math.abs(y - targetY) <= targetRadius;
    }

    /**
     * Check if the given x,y is within target distance from the given [x1,x2]=>y line.
     */
    private static boolean isOnHorizontalEdge(float x, float y, float x1, float x2, float liney, float targetRadius) {
        // Strict x bounds keep the exact corner columns out. Corners are matched earlier in any
        // case.
        return x > x1 && x < x2 && Math.abs(y - liney) <= targetRadius;
    }

    /**
     * Check if the given x,y is within target distance from the given x=>[y1,y2] line.
     */
    private static boolean isOnVerticalEdge(float x, float y, float linex, float y1, float y2, float targetRadius) {
        // Strict y bounds keep the exact corner rows out, as for horizontal edges.
        return Math.abs(x - linex) <= targetRadius && y > y1 && y < y2;
    }

    /**
     * Check if the given x,y is inside the given rectangle. Edges are not included in the check.
     */
    private static boolean isInsideRect(float x, float y, float left, float top, float right, float bottom) {
        // A touch exactly on an edge is not inside.
        return x > left && x < right && y > top && y < bottom;
    }

    /**
     * True when either side is below 100.
     */
    private boolean isTooSmall(){
        return !isBigEnough();
    }
    // endregion



}
