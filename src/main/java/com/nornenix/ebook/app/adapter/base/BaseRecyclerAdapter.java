/*
 * Base for RecyclerView adapters that keep their items in one list and bind each item into a row
 * inflated from the subclass's getItemLayoutId. Subclasses fill rows in bindData, and callers fill
 * the list through clear and appendToList. Neither of those calls notifies the view, so the rows
 * only update after a notify call. Each bound row forwards taps to the single listener, if one is
 * set.
 */
package com.nornenix.ebook.app.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.recyclerview.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of items, each bound into a row of getItemLayoutId; row taps go to the click listener.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    protected Context mContext;
    /**
     * Created once and final. getList hands out this same list, so changes made through it also
     * skip notification.
     */
    private final List<T> mList = new ArrayList<>();
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public BaseRecyclerAdapter(Context context) {
        this.mContext = context;
    }

    public abstract int getItemLayoutId(int viewType);

    public abstract void bindData(RecyclerViewHolder holder, int position, T item);

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(mContext).inflate(getItemLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerViewHolder holder, int position) {
        bindData(holder, position, getItem(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Reads the position at tap time rather than at bind time, so a row that has
                    // moved since binding still reports where it is now.
                    mListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public T getItem(int position) {
        return mList.get(position);
    }

    public List<T> getList() {
        return mList;
    }

    public void clear() {
        mList.clear();
    }

    public void appendToList(List<T> list) {
        mList.addAll(list);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }
}
