/*
 * Binds a list of AgentBean rows to item_edit_detail views. onCreateViewHolder inflates a row and
 * Holder looks up its three views once, then onBindViewHolder copies the bean at that position
 * into them. The list is held by reference, so a caller that changes it must then call a notify
 * method.
 */
package com.symerio.app.login.change_phone.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.symerio.app.login.R;
import com.symerio.app.login.change_phone.bean.AgentBean;

import java.util.List;

/**
 * Rows of the profile menu: icon, label and current value.
 */
public class EditDetailRecyAdpter extends RecyclerView.Adapter<EditDetailRecyAdpter.Holder> {

    private final Context context;
    private final List<AgentBean> list;

    public EditDetailRecyAdpter(Context context, List<AgentBean> list) {
        this.context = context;
        // Stored by reference; getItemCount and onBindViewHolder read it live, so a null list
        // fails on the first count.
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_edit_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        AgentBean bean = list.get(position);
        holder.img.setImageResource(bean.getImg());
        holder.details.setText(bean.getDetails());
        // A null value shows as an empty field, so rows without a value still bind.
        holder.value.setText(bean.getValue());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the three views so that binding does not repeat findViewById for each recycled row.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView img;
        final TextView details;
        final TextView value;

        Holder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.iv_edit_detail_img);
            details = itemView.findViewById(R.id.tv_edit_detail_details);
            value = itemView.findViewById(R.id.tv_edit_detail_value);
        }
    }
}
