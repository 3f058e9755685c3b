/*
 * Backs one RecyclerView list of PersonItem rows; the activity holds two of them, topAdapter and
 * bottomAdapter. addItems appends rows, and no code here removes them. bindItem fills in the text
 * and avatar and sets the action button from the activity's exchangeStates. A click on a live
 * button starts an ExchangeRunnable on a new thread for that row's holder.
 */
package com.jalrolor.app.card.ui;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrolor.app.card.MyApplication;
import com.jalrolor.app.card.R;
import com.jalrolor.app.common.utils.PhotoManager;
import com.jalrolor.app.common.utils.PreviewType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class PersonListAdapter extends RecyclerView.Adapter implements View.OnClickListener{
    final ChangeIDCardActivity activity;
    /**
     * Raw list; the cast in bindItem relies on only PersonItem objects being added.
     */
    private ArrayList items=new ArrayList();

    PersonListAdapter(ChangeIDCardActivity activity){
        this.activity=activity;
    }

    /**
     * Null or empty input adds nothing but still refreshes, so a changed exchange state is redrawn
     * for existing rows.
     */
    final void addItems(List list){
        if(list!=null&&list.size()>0){
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public PersonViewHolder createItemHolder(ViewGroup parent, int viewType){
        View itemView=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_change_idcard,parent,false);
        return new PersonViewHolder(this.activity,itemView);
    }

    public void bindItem(PersonViewHolder holder,int position){
        // The holder keeps its current person so that onClick, through the button tag, and then
        // ExchangeRunnable know whom the request is for.
        holder.person = (PersonItem)items.get(position);
        holder.nameView.setText(holder.person.info.name);
        holder.titleView.setText(holder.person.info.title);
        holder.orgView.setText(holder.person.info.organization);
        if(TextUtils.isEmpty(holder.person.info.avatar))
        {
            holder.avatarView.setImageBitmap(PhotoManager.getInstance().getDefaultAvatar());
        }else{
            // A non-empty avatar is loaded by PhotoManager with a key built from the avatar value
            // and the local contact card file named after it without its extension.
            File avatarFile = MyApplication.getInstance().getContactCardFile(MyApplication.getInstance().getFileNameWithoutExtension(holder.person.info.avatar));
            PhotoManager.getInstance().displayPhoto("ChangeIDCardActivity", holder.avatarView,
                    PhotoManager.buildCacheKey(holder.person.info.avatar, avatarFile.getAbsolutePath()), null, PreviewType.PREVIEW);
        }
        // exchangeStates maps a person's uuid to an exchange state; no entry means nothing has been sent
        // yet, so the request button stays live.
        Integer exchangeState = this.activity.exchangeStates.get(holder.person.info.uuid);
        if (exchangeState == null) {
            holder.actionButton.setEnabled(true);
            holder.actionButton.setTag(holder);
            holder.actionButton.setOnClickListener(this);
            holder.actionButton.setText(R.string.JhsqContractReq);
        } else {
            holder.actionButton.setEnabled(false);
            if (exchangeState.intValue() == -1) {
                //yi shengqing
                holder.actionButton.setText(R.string.JhsqClickYyRecv);
            } else if (exchangeState.intValue() == 1) {
                holder.actionButton.setText(R.string.JhsqClickSy);
            } else if (exchangeState.intValue() == 2) {
                holder.actionButton.setText(R.string.JhsqContractReq);
                holder.actionButton.setEnabled(true);
                holder.actionButton.setTag(holder);
                holder.actionButton.setOnClickListener(this);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindItem((PersonViewHolder)holder,position);
    }

    @Override
    public void onClick(View v){
        // Only the action button registers this listener, and its tag carries the holder that
        // bindItem set.
        switch (v.getId()){
            case R.id.item_actionbutton:
                PersonViewHolder viewHolder = (PersonViewHolder) v.getTag();
                (new Thread(new ExchangeRunnable(this, viewHolder))).start();
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }
}
