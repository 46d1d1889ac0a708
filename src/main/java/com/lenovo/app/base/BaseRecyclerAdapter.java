/*
 * Lays rows out as an optional header, then the items, then an optional footer, and converts
 * between adapter positions and item indices by subtracting the header count. The mode, fixed at
 * construction, decides whether the footer exists; the header also needs a view set through
 * setHeaderView. The footer redraws from mState, which setState changes. Click listeners are
 * attached when a holder is created and translate the clicked position back to an item index
 * before calling out.
 */
package com.lenovo.app.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lenovo.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter with an optional header row and a footer row that shows the paging state.
 * Positions given to subclasses and listeners are item indices (the header is not counted), so
 * getItem(position) is the clicked item.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {

    /** Footer states (setState). */
    public static final int STATE_NO_MORE = 1;
    /**
     * The starting state: the footer row is present but shows nothing, so it takes no height.
     */
    public static final int STATE_HIDE = 5;
    public static final int STATE_LOADING = 8;

    /** Modes (constructor): a footer only, or the header (once set) and a footer. */
    public static final int ONLY_FOOTER = 2;
    public static final int BOTH_HEADER_FOOTER = 3;

    private static final int VIEW_TYPE_NORMAL = 0;
    /**
     * Header and footer types are negative, so they stay apart from VIEW_TYPE_NORMAL (0).
     */
    private static final int VIEW_TYPE_HEADER = -1;
    private static final int VIEW_TYPE_FOOTER = -2;

    protected LayoutInflater mInflater;
    /**
     * In BOTH_HEADER_FOOTER mode the header row exists only once this is non-null; ONLY_FOOTER
     * ignores it.
     */
    protected View mHeaderView;

    /**
     * Owned by the adapter; addAll copies the given elements into it.
     */
    private final List<T> mItems = new ArrayList<T>();
    private final int mMode;
    private int mState = STATE_HIDE;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private OnLoadingHeaderCallBack onLoadingHeaderCallBack;

    public BaseRecyclerAdapter(Context context, int mode) {
        mInflater = LayoutInflater.from(context);
        mMode = mode;
    }

    protected abstract RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int type);

    protected abstract void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, T item, int position);

    private boolean hasHeader() {
        // For example, BOTH_HEADER_FOOTER with no header view set yet gives no header row, but the
        // footer row still exists.
        return mMode == BOTH_HEADER_FOOTER && mHeaderView != null;
    }

    private boolean hasFooter() {
        // Any other mode value gives neither a header nor a footer row.
        return mMode == ONLY_FOOTER || mMode == BOTH_HEADER_FOOTER;
    }

    private int getHeaderCount() {
        return hasHeader() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // With a header, 5 items and a footer this is 1 + 5 + 1 = 7: position 0 is the header, 1
        // to 5 are items 0 to 4, and 6 is the footer.
        return getHeaderCount() + mItems.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (hasHeader() && position == 0) {
            return VIEW_TYPE_HEADER;
        }
        // With no header and no items, the footer is position 0.
        if (hasFooter() && position == getItemCount() - 1) {
            return VIEW_TYPE_FOOTER;
        }
        return VIEW_TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            // The callback takes precedence. Without it, mHeaderView is wrapped as it is, and it
            // is non-null here because hasHeader requires it.
            if (onLoadingHeaderCallBack != null) {
                return onLoadingHeaderCallBack.onCreateHeaderHolder(parent);
            }
            return new HeaderViewHolder(mHeaderView);
        }
        if (viewType == VIEW_TYPE_FOOTER) {
            return new FooterViewHolder(mInflater.inflate(R.layout.core_recycler_footer, parent, false));
        }
        final RecyclerView.ViewHolder holder = onCreateDefaultViewHolder(parent, viewType);
        // The listeners are read at click time, so they may be set after the rows exist.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subtracting the header count turns the adapter position into an item index. The
                // range check rejects the header, the footer and RecyclerView.NO_POSITION (-1),
                // which the holder reports once it has been removed.
                int position = holder.getAdapterPosition() - getHeaderCount();
                if (onItemClickListener != null && position >= 0 && position < mItems.size()) {
                    onItemClickListener.onItemClick(position, holder.getItemId());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition() - getHeaderCount();
                if (onItemLongClickListener != null && position >= 0 && position < mItems.size()) {
                    onItemLongClickListener.onLongClick(position, holder.getItemId());
                    // Returning true consumes the long press; false lets it pass when there is no
                    // listener or the row is not an item.
                    return true;
                }
                return false;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case VIEW_TYPE_HEADER:
                if (onLoadingHeaderCallBack != null) {
                    // Without the callback nothing is bound, and mHeaderView shows as it is.
                    onLoadingHeaderCallBack.onBindHeaderHolder(holder, position);
                }
                break;
            case VIEW_TYPE_FOOTER:
                ((FooterViewHolder) holder).bind(mState);
                break;
            default:
                // With a header, position 3 binds item 2 and passes 2 as its position.
                int index = position - getHeaderCount();
                onBindDefaultViewHolder(holder, mItems.get(index), index);
                break;
        }
    }

    /**
     * Sets the footer state (STATE_NO_MORE, STATE_HIDE or STATE_LOADING); with isUpdate the footer
     * row is redrawn at once.
     */
    public void setState(int state, boolean isUpdate) {
        mState = state;
        if (isUpdate && hasFooter()) {
            // The footer is always the last row, so only that row is redrawn.
            notifyItemChanged(getItemCount() - 1);
        }
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // A full refresh is needed because adding or removing the header shifts every position
        // after it.
        notifyDataSetChanged();
    }

    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<T> items) {
        // A null list is ignored without a refresh; an empty list still triggers one.
        if (items != null) {
            mItems.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * The item at an item index; null outside the list.
     */
    public T getItem(int position) {
        return position >= 0 && position < mItems.size() ? mItems.get(position) : null;
    }

    /**
     * The number of items, header and footer not counted.
     */
    public int getCount() {
        return mItems.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public void setOnLoadingHeaderCallBack(OnLoadingHeaderCallBack onLoadingHeaderCallBack) {
        this.onLoadingHeaderCallBack = onLoadingHeaderCallBack;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, long itemId);
    }

    public interface OnItemLongClickListener {
        void onLongClick(int position, long itemId);
    }

    /**
     * Makes and binds the header row instead of the plain HeaderViewHolder around mHeaderView.
     */
    public interface OnLoadingHeaderCallBack {
        RecyclerView.ViewHolder onCreateHeaderHolder(ViewGroup parent);

        void onBindHeaderHolder(RecyclerView.ViewHolder holder, int position);
    }

    /**
     * Holds the header view as it is.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View view) {
            super(view);
        }
    }

    private static class FooterViewHolder extends RecyclerView.ViewHolder {
        private final ProgressBar progressBar;
        private final TextView textView;

        FooterViewHolder(View view) {
            super(view);
            // The footer's views are looked up once per holder, and bind reuses them on every
            // redraw.
            progressBar = (ProgressBar) view.findViewById(R.id.core_footer_progress);
            textView = (TextView) view.findViewById(R.id.core_footer_text);
        }

        /**
         * Loading: spinner and text; no more: text only; hidden (and any other state): nothing, so
         * the row has no height.
         */
        void bind(int state) {
            progressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
            if (state == STATE_LOADING || state == STATE_NO_MORE) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(state == STATE_LOADING ? R.string.core_footer_loading : R.string.core_footer_no_more);
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }
}
