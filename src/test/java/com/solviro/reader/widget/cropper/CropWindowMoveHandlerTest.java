/*
 * Checks a move handler got for a touch at (300, 300), the bottom-right corner of a 200 by 200
 * square crop window, as it is dragged within 400 by 400 bounds.
 */
package com.solviro.reader.widget.cropper;

import android.app.Application;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;

import unnamed.CropWindowHelper;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CropWindowMoveHandlerTest {

    @Test
    public void cornerDragKeepsTheSquareInsideTheImage() {
        CropWindowHelper helper = new CropWindowHelper();
        helper.setOptions(new CropImageOptions());
        helper.setFrame(400, 400, 1, 1);
        helper.setCropRect(new RectF(100, 100, 300, 300));
        RectF bounds = new RectF(0, 0, 400, 400);

        CropWindowMoveHandler handler = helper.getMoveHandler(300, 300, 20, CropImageView.CropShape.RECTANGLE);
        RectF rect = helper.getCropRect();
        // Dragging to (380, 340) gives 100,100,380,380: the right edge follows x to 380, and the
        // bottom is set to 380 rather than 340, so width and height both stay 280.
        handler.move(rect, 380, 340, bounds, true, 1f);
        assertEquals(new RectF(100, 100, 380, 380), rect);

        // Past the image edge the square stops at the edge, its top-left corner staying put.
        handler.move(rect, 500, 450, bounds, true, 1f);
        assertEquals(new RectF(100, 100, 400, 400), rect);
    }
}
