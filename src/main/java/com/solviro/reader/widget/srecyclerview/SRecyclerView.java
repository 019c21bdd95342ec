/*
 * Wraps each adapter passed to setAdapter in WrapAdapter, which passes on the caller's items and
 * change events and adds one footer item at the end; its view is a cached FrameLayout holding the
 * progress layout. When scrolling stops with the last visible position at or past the last real
 * item, onScrollStateChanged sets loadingMore, shows the footer and calls onLoadMore once.
 * loadMoreComplete and setNoMore clear the flag and hide the footer, and noMore blocks further
 * requests. The wrapper stops observing the caller's adapter while detached and refreshes on
 * attach.
 */
package com.solviro.reader.widget.srecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * RecyclerView that loads more at its end: when the last item comes into view it shows a
 * progress footer and asks the listener for the next page, until loadMoreComplete. After
 * setNoMore(true) it asks no more.
 */
public class SRecyclerView extends RecyclerView {

    /**
     * The view type of the footer item. Inner adapters must not use this value, or their items
     * would be built as footers.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private LoadingListener loadingListener;
    /**
     * 0 means no layout, and the footer is then an empty FrameLayout.
     */
    private int loadingMoreProgressLayout;
    /**
     * Stays true from onLoadMore until loadMoreComplete or setNoMore, so a page is never requested
     * twice.
     */
    private boolean loadingMore;
    private boolean noMore;
    private WrapAdapter wrapAdapter;
    /**
     * A single footer view, created lazily and reused by each footer holder.
     */
    private View footerView;

    public SRecyclerView(Context context) {
        super(context);
    }

    public SRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    /**
     * The layout shown at the end of the list while the next page loads.
     */
    public void setLoadingMoreProgressView(int layoutId) {
        this.loadingMoreProgressLayout = layoutId;
        // Clearing the cache makes the next footer holder inflate the new layout. A footer view
        // already created is left as it is.
        footerView = null;
    }

    public void loadMoreComplete() {
        loadingMore = false;
        showFooter(false);
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        // Clears loadingMore too, so setNoMore(false) lets loading start again at the next idle
        // scroll.
        loadingMore = false;
        showFooter(false);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The old wrapper stops listening, so changes to the old adapter no longer reach this
        // list.
        if (wrapAdapter != null) {
            wrapAdapter.setObserving(false);
        }
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Changes made while detached were not forwarded, so a full notifyDataSetChanged brings
        // the list back in line.
        if (wrapAdapter != null && !wrapAdapter.observing) {
            wrapAdapter.setObserving(true);
            wrapAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (wrapAdapter != null) {
            wrapAdapter.setObserving(false);
        }
    }

    private View getFooterView(ViewGroup parent) {
        if (footerView == null) {
            FrameLayout footer = new FrameLayout(getContext());
            if (loadingMoreProgressLayout != 0) {
                LayoutInflater.from(getContext()).inflate(loadingMoreProgressLayout, footer, true);
            }
            footer.setVisibility(View.GONE);
            footerView = footer;
        }
        // A view can have only one parent, so the shared footer is removed from any other parent
        // before it is handed out.
        if (footerView.getParent() != null && footerView.getParent() != parent) {
            ((ViewGroup) footerView.getParent()).removeView(footerView);
        }
        return footerView;
    }

    private void showFooter(boolean show) {
        // Does nothing before any footer holder has been created.
        if (footerView != null) {
            footerView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // An empty inner list never triggers a load. With 20 items the wrapper counts 21, so a
        // load starts once position 19, the last real item, is visible.
        if (state == SCROLL_STATE_IDLE && loadingListener != null && !loadingMore && !noMore
                && wrapAdapter != null && wrapAdapter.inner.getItemCount() > 0
                && getLastVisiblePosition() >= wrapAdapter.getItemCount() - 2) {
            loadingMore = true;
            showFooter(true);
            loadingListener.onLoadMore();
        }
    }

    private int getLastVisiblePosition() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            // GridLayoutManager extends LinearLayoutManager, so grids are handled here too.
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            // One position per span; the largest is the last visible item.
            int[] last = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            int max = -1;
            for (int position : last) {
                max = Math.max(max, position);
            }
            return max;
        }
        // Other layout managers give -1, which never reaches the load threshold.
        return -1;
    }

    public interface LoadingListener {
        void onLoadMore();
    }

    /**
     * The caller's adapter with the footer as one more item at the end.
     */
    class WrapAdapter extends Adapter<ViewHolder> {

        final Adapter inner;
        private final AdapterDataObserver observer;
        /**
         * Guard that keeps register and unregister paired, so the observer is never added twice or
         * removed when absent.
         */
        private boolean observing;

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            observer = new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    // The footer comes after every inner item, so inner positions equal wrapper
                    // positions and the ranges pass through unchanged.
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // Moves are reported as a full data change.
                    notifyDataSetChanged();
                }
            };
            // Observes from construction, so setAdapter needs no separate call to start listening.
            setObserving(true);
        }

        private void setObserving(boolean observing) {
            if (observing == this.observing) {
                return;
            }
            this.observing = observing;
            if (observing) {
                inner.registerAdapterDataObserver(observer);
            } else {
                inner.unregisterAdapterDataObserver(observer);
            }
        }

        @Override
        public int getItemCount() {
            // Always one more than the inner count, even for an empty list, which then holds only
            // the footer.
            return inner.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // The footer's position equals the inner count: with 5 items it is position 5.
            if (position == inner.getItemCount()) {
                return TYPE_FOOTER;
            }
            return inner.getItemViewType(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                View footer = getFooterView(parent);
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                // In a staggered grid the footer spans all columns.
                if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager.LayoutParams fullSpan = new StaggeredGridLayoutManager.LayoutParams(params);
                    fullSpan.setFullSpan(true);
                    params = fullSpan;
                }
                footer.setLayoutParams(params);
                // ViewHolder is abstract, so an empty anonymous subclass wraps the footer.
                return new ViewHolder(footer) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The footer position is skipped because it has nothing to bind.
            if (position < inner.getItemCount()) {
                inner.onBindViewHolder(holder, position);
            }
        }
    }
}
