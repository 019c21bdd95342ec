/*
 * Measures how much of the scratch card's bitmap has been cleared, and finishes the card once
 * enough is. It copies a view-sized pixel area and counts the pixels whose value is 0. When more
 * than 40 percent are clear, it marks the view complete, requests a redraw and notifies the
 * complete-area listener if one is set.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.Log;

import com.solviro.reader.activity.lottery.cardCenter.GuaGuaKa;

public class ScratchAreaChecker implements Runnable {
    private int[] pixels;
    final GuaGuaKa scratchView;

    public ScratchAreaChecker(GuaGuaKa scratchView) {
        this.scratchView = scratchView;
    }

    @Override
    public void run() {
        int width = this.scratchView.getWidth();
        int height = this.scratchView.getHeight();
        float allPixels = width * height;
        Bitmap scratchBitmap = GuaGuaKa.getBitmap(this.scratchView);
        this.pixels = new int[(width * height)];
        scratchBitmap.getPixels(this.pixels, 0, width, 0, 0, width, height);
        // Count pixels that have been scratched clear
        float transPixels = 0.0f;
        for (int w = 0; w < width; w++) {
            for (int h = 0; h < height; h++) {
                // Pixels are laid out row by row, so row h, column w sits at width*h + w. A value
                // of 0 means fully transparent.
                if (this.pixels[(width * h) + w] == 0) {
                    transPixels++;
                }
            }
        }
        // An empty view, or a card with no cleared pixel, skips the check, which also avoids
        // dividing by zero.
        if (transPixels > 0.0f && allPixels > 0.0f) {
            // The percentage is truncated to an int. With 200x100 = 20000 pixels, 9000 clear gives
            // 45 and completes the card, while 8000 gives exactly 40, which does not.
            int wipeArea = (int) (transPixels * 100.0f / allPixels);
            Log.e("TAG", "" + wipeArea);
            if (wipeArea > 40) {
                Log.e("TAG", "清除区域达到50%，下面自动清除");
                GuaGuaKa.setComplete(this.scratchView, true);
                this.scratchView.postInvalidate();
                if (GuaGuaKa.getCompleteAreaListener(this.scratchView) != null) {
                    GuaGuaKa.getCompleteAreaListener(this.scratchView).setGuaGuaViewGone();
                }
            }
        }
    }
}
