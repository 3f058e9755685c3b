/*
 * Cursor adapter for the message list. newView inflates a row and stores a MessageViewHolder as
 * its tag, and bindView fills that holder from the current row. Each row is turned into a push
 * message when possible; otherwise title and text are read straight from columns 2 and 3. In the
 * activity's selection mode every row shows a checkbox that reflects selectedIds.
 */
package com.jalrolor.app.card.ui;

import android.content.Context;
import android.database.Cursor;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.jalrolor.app.card.R;
import com.jalrolor.app.common.utils.PushMessageHelper;
import com.alnorix.jalrolor.utils.DateFormats;

import java.util.Date;

class MessageCursorAdapter extends CursorAdapter {

    final YMessageListActivity activity;
    public MessageCursorAdapter(YMessageListActivity activity, Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
        this.activity = activity;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        MessageViewHolder holder = (MessageViewHolder)view.getTag();
        // toMessage may give null for this row, which selects the raw-column branch below.
        holder.message = PushMessageHelper.getInstance().toMessage(cursor);
        if (holder.message != null) {
            holder.contentView.setText(holder.message.text);
            holder.titleView.setText(holder.message.title);
        } else {
            holder.titleView.setText(cursor.getString(2));
            holder.contentView.setText(cursor.getString(3));
        }
        if (activity.selectionMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // Selection mode reads holder.message.msg_id; a row whose message is null stays
            // unchecked.
            Boolean value = holder.message == null ? null : activity.selectedIds.get(holder.message.msg_id);
            // An id that is missing from selectedIds is shown unchecked, just like a null message.
            if (value == null) {
                value = false;
            }
            holder.checkBox.setChecked(value);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        // Column 8 is read as epoch milliseconds and formatted as date and time.
        holder.dateView.setText(DateFormats.DATE_TIME_FORMAT.format(new Date(cursor.getLong(8))));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.message_item, viewGroup, false);
        MessageViewHolder holder = new MessageViewHolder(activity);
        holder.titleView = (TextView)view.findViewById(R.id.message_title);
        holder.contentView = (TextView) view.findViewById(R.id.message_content);
        // Linkify.ALL makes web addresses, emails, phone numbers and map addresses in the content
        // clickable.
        holder.contentView.setAutoLinkMask(Linkify.ALL);
        holder.dateView = (TextView) view.findViewById(R.id.create_time);
        holder.dateView.setVisibility(View.VISIBLE);
        holder.checkBox = (CheckBox) view.findViewById(R.id.check_box);
        // bindView reads this tag to reach the row's views without looking them up again.
        view.setTag(holder);
        return view;
    }

    @Override
    protected void onContentChanged() {
        super.onContentChanged();
    }
}
