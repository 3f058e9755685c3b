/*
 * Caches the child views of one list row and carries the PersonItem last bound to that row.
 */
package com.jalrolor.app.card.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrolor.app.card.R;

class PersonViewHolder extends RecyclerView.ViewHolder {
    Button actionButton;

    /**
     * 姓名
     */
    TextView nameView;
    TextView titleView;
    /**
     * 单位
     */
    TextView orgView;
    /**
     * 头像
     */
    ImageView avatarView;

    /**
     * Set by PersonListAdapter.bindItem and reached by ExchangeRunnable and ExchangeResultRunnable
     * through the button tag.
     */
    PersonItem person;
    Button rejectButton;
    Button agreeButton;
    final ChangeIDCardActivity activity;
    public PersonViewHolder(ChangeIDCardActivity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        // Each view is looked up by id and left null when the layout lacks that id, so any of
        // these fields may be null for another layout.
        View view = itemView.findViewById(R.id.item_name);
        if(view!=null){
            nameView = (TextView)view;
        }
        view = itemView.findViewById(R.id.item_title);
        if(view!=null){
            titleView = (TextView)view;
        }
        view = itemView.findViewById(R.id.item_detail);
        if(view!=null){
            orgView = (TextView)view;
        }
        view = itemView.findViewById(R.id.person_info_avatar);
        if(view!=null){
            avatarView = (ImageView)view;
        }
        view = itemView.findViewById(R.id.item_actionbutton);
        if(view!=null){
            actionButton = (Button)view;
        }
        // The item_tag_button id fills rejectButton and the item_timestamp_button id fills
        // agreeButton.
        view = itemView.findViewById(R.id.item_tag_button);
        if(view!=null){
            rejectButton = (Button)view;
        }
        view = itemView.findViewById(R.id.item_timestamp_button);
        if(view!=null){
            agreeButton = (Button)view;
        }
    }
}
