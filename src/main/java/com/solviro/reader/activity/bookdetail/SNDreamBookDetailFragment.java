package com.solviro.reader.activity.bookdetail;

/**
 * Book detail of the SN_DREAM site: the same page as BookDetailFragment.
 */
public class SNDreamBookDetailFragment extends BookDetailFragment {
}
