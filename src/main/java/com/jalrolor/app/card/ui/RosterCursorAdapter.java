/*
 * Binds roster group rows from a cursor into list items. newView inflates a row and attaches a
 * RosterViewHolder as its tag, and bindView reads the current cursor row into a RosterGroup on
 * that holder, then fills the name, owner line and avatar. The adapter reads its RosterFragment's
 * loading flag to hold back requeries while a load is running.
 */
package com.jalrolor.app.card.ui;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrolor.app.card.MyApplication;
import com.jalrolor.app.card.R;
import com.jalrolor.app.card.data.RosterGroup;
import com.jalrolor.app.common.utils.PhotoManager;
import com.jalrolor.app.common.utils.PreviewType;

import java.io.File;

class RosterCursorAdapter extends CursorAdapter{
	/**
	 * Loaded once in the constructor, then formatted with each row's owner name.
	 */
	private String format;
	final RosterFragment roster;
	public RosterCursorAdapter(RosterFragment roster, Context context, Cursor c,
			boolean autoRequery) {
		super(context, c, autoRequery);
		this.roster = roster;
		format = context.getString(R.string.activity_rosters_01);
	}
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		final RosterViewHolder viewHolder = (RosterViewHolder) view.getTag();
		// The holder's item is replaced on every bind, so it always describes the row now shown;
		// RosterFragment.onItemClick reads it to build the Bundle for the detail screen.
		viewHolder.item = RosterGroup.fromCursor(cursor);
		viewHolder.countView.setText(String.format(format, viewHolder.item.ownerName));
		// For example, name "Team" with childCount 3 shows "Team(3)", while a count of 0 or less
		// shows the bare name.
		if (viewHolder.item.childCount > 0) {
		  viewHolder.nameView.setText(viewHolder.item.name + "(" + viewHolder.item.childCount + ")");
		} else {
			viewHolder.nameView.setText(viewHolder.item.name);
		}
		if (!TextUtils.isEmpty(viewHolder.item.avatarAddr)) {
			// The local file name comes from the avatar address without its extension; address and
			// file path together form the cache key, and the "FragmentRoster" tag matches the
			// token RosterFragment prepares and cancels.
			File avatarFile = MyApplication.getInstance().getGroupFile(MyApplication.getInstance().getFileNameWithoutExtension(viewHolder.item.avatarAddr));
			PhotoManager.getInstance().displayPhoto("FragmentRoster", viewHolder.avatarView, PhotoManager.buildCacheKey(viewHolder.item.avatarAddr, avatarFile.getAbsolutePath())
					, null, PreviewType.PREVIEW);
		} else {
			// Setting the default here also replaces any avatar left on a recycled row.
			viewHolder.avatarView.setImageBitmap(PhotoManager.getInstance().getDefaultAvatar());
		}
		
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// attachToRoot is false because the list adds the row itself.
		View convertView = LayoutInflater.from(context).inflate(R.layout.list_roster_item, parent, false);
		RosterViewHolder holder = new RosterViewHolder(roster);
		holder.nameView = (TextView)convertView.findViewById(R.id.name_view);
		holder.avatarView =(ImageView)convertView.findViewById(R.id.photo_view);
		holder.countView  =(TextView)convertView.findViewById(R.id.count_view);
		// The tag is how bindView and RosterFragment.onItemClick reach the holder.
		convertView.setTag(holder);
		return convertView;
	}
	@Override
	protected void onContentChanged() {
		// While loading is set, content change notices are ignored and the list does not
		// requery.
		if (roster.loading) {
		} else {
			super.onContentChanged();
		}
	}
}
