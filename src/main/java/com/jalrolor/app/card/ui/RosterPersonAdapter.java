/*
 * Cursor adapter for the roster list: newView builds each row and its holder once, and bindView
 * fills that row from the current cursor position, loading avatars under the fragment's photo
 * token.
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
import com.jalrolor.app.card.data.RosterPerson;
import com.jalrolor.app.common.utils.PhotoManager;
import com.jalrolor.app.common.utils.PreviewType;

import java.io.File;

class RosterPersonAdapter extends CursorAdapter{
	final RosterPersonFragment fragment;

	public RosterPersonAdapter(RosterPersonFragment fragment, Context context, Cursor c, boolean autoRequery) {
		super(context, c, autoRequery);
		this.fragment = fragment;
	}

	@Override
	public void bindView(View root, Context context, Cursor cursor) {
		// Relies on the tag that newView set. The holder is reused across rows, so person is
		// replaced on every bind.
		RosterItemViewHolder holder = (RosterItemViewHolder)root.getTag();
		holder.person = RosterPerson.fromCursor(cursor);
		if (!TextUtils.isEmpty(holder.person.avatarAddr)) {
			// The cache file is named from the avatar value without its extension, and the cache
			// key pairs the avatar with that file's path.
			File cacheFile = MyApplication.getInstance().getContactCardFile(
					MyApplication.getInstance().getFileNameWithoutExtension(holder.person.avatarAddr));
			PhotoManager.getInstance().displayPhoto("FragmentRosterPerson",
					holder.image,
					PhotoManager.buildCacheKey(holder.person.avatarAddr, cacheFile.getAbsolutePath()), null, PreviewType.PREVIEW);
		} else {
			// A row without an avatar gets the default image, so a reused view doesn't keep the
			// previous person's photo.
			holder.image.setImageBitmap(PhotoManager.getInstance().getDefaultAvatar());
		}
		holder.name.setText(holder.person.name);
		
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View v = LayoutInflater.from(context).inflate(R.layout.roster_detail_item, parent, false);
		RosterItemViewHolder holder = new RosterItemViewHolder(fragment);
		holder.image = (ImageView) v.findViewById(R.id.avatar);
		holder.name = (TextView) v.findViewById(R.id.name);
		v.setTag(holder);
		return v;
	}

	
}
