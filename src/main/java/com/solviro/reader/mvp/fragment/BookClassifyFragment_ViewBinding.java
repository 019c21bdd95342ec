/*
 * Wires BookClassifyFragment's annotated fields to views found in the inflated layout, and routes
 * error_view clicks to the fragment's onClick through a DebouncingOnClickListener. unbind reverses
 * this: it nulls the fragment's fields and removes the click listener. unbind works only once,
 * since it clears target and a second call throws IllegalStateException.
 */
package com.solviro.reader.mvp.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;

public class BookClassifyFragment_ViewBinding implements Unbinder {
    private BookClassifyFragment target;

    /**
     * Keeps the clicked view so unbind can remove its listener after the fragment's field is
     * already null.
     */
    private View view2131689902;

    @UiThread
    public BookClassifyFragment_ViewBinding(final BookClassifyFragment target, View source) {
        this.target = target;

        View view;
        // The "required" lookups fail with an exception naming the field when the id is absent
        // from the layout, instead of leaving the field null.
        target.book_recycler_view = Utils.findRequiredViewAsType(source, R.id.book_recycler_view, "field 'book_recycler_view'", RecyclerView.class);
        target.emptyView = Utils.findRequiredView(source, R.id.empty, "field 'emptyView'");
        target.loadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
        view = Utils.findRequiredView(source, R.id.error_view, "field 'error_view' and method 'onClick'");
        target.error_view = view;
        view2131689902 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BookClassifyFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, which is what makes a repeated unbind fail at the
        // check above.
        this.target = null;

        target.book_recycler_view = null;
        target.emptyView = null;
        target.loadingView = null;
        target.error_view = null;

        view2131689902.setOnClickListener(null);
        view2131689902 = null;
    }
}
