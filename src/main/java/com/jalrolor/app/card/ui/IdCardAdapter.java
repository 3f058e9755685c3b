/*
 * Recycler adapter that lists person items; each row shows the name, an optional dash-joined
 * prefix, and reject and agree buttons. Both buttons carry their row's holder as a tag and share
 * this adapter as their click listener. Each click starts a RejectTask or an AgreeTask on a new
 * thread.
 */
package com.jalrolor.app.card.ui;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrolor.app.card.R;

import java.util.ArrayList;
import java.util.List;

class IdCardAdapter extends RecyclerView.Adapter<PersonViewHolder> implements View.OnClickListener{

    final ChangeIDCardActivity activity;
    IdCardAdapter(ChangeIDCardActivity activity) {
        this.activity = activity;
    }

    private ArrayList<PersonItem> items = new ArrayList<PersonItem>();

    /**
     * Removes by equals only when the item is present, so repeating the call for the same item
     * changes nothing and skips the refresh.
     */
    void removeItem(PersonItem item) {
        if (items.contains(item)) {
            items.remove(item);
            notifyDataSetChanged();
        }
    }

    /**
     * Null or empty input adds nothing but still refreshes the list.
     */
    void addItems(List<PersonItem> items) {
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public PersonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.id_card_item, parent, false);
        return new PersonViewHolder(activity, itemView);
    }

    @Override
    public void onBindViewHolder(PersonViewHolder holder, int position) {
        holder.person = items.get(position);
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(holder.person.info.prefix)) {
            // A prefix "X" with name "Y" shows as "X-Y"; a null or empty prefix shows just "Y".
            sb.append(holder.person.info.prefix).append("-");
        }
        sb.append(holder.person.info.name);
        holder.titleView.setText(sb.toString());
        // The tag lets onClick get the holder, and through it the bound person, back from the
        // clicked view.
        holder.rejectButton.setTag(holder);
        holder.rejectButton.setOnClickListener(this);
        holder.agreeButton.setTag(holder);
        holder.agreeButton.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View view) {
        PersonViewHolder holder = (PersonViewHolder) view.getTag();
        // Dispatches by view id: item_tag_button rejects, item_timestamp_button agrees. Other ids do
        // nothing.
        switch (view.getId()) {
            case R.id.item_tag_button:
                // Each click runs its task on a fresh thread; the task posts its dialog and result
                // updates back through the application.
                new Thread(new RejectTask(this, holder)).start();
                break;
            case R.id.item_timestamp_button:
                new Thread(new AgreeTask(this, holder)).start();
                break;
        }
    }
}
