/*
 * Shows one page by handing its canvas to a PageWorker: setPageContent stores the worker and page,
 * and each later onDraw asks that worker to draw that page.
 */
package com.solviro.reader.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.solviro.reader.page.Page;
import com.solviro.reader.page.PageWorker;

public class PageView extends View {
    private PageWorker pageWorker = null;
    private Page page = null;

    public PageView(Context context) {
        super(context);
    }

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only stores the pair; the new page appears at the next draw pass.
     */
    public void setPageContent(PageWorker worker, Page page) {
        this.pageWorker = worker;
        this.page = page;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Until a page is supplied, only the base View drawing happens.
        if (page != null) {
            pageWorker.drawPage(page, canvas);
        }
    }
}
