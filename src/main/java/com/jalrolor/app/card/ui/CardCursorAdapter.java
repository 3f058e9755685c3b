/*
 * Binds rows of a card cursor into list items that show name, company, title, avatar and creation
 * date. newView inflates each row and caches its child views in a CardViewHolder set as the view
 * tag. bindView reads that tag back, builds a CardHolderMember from the cursor and fills the
 * cached views. The owning fragment supplies the date format and the Activity used to build the
 * date string.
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
import com.jalrolor.app.card.data.CardHolderMember;
import com.jalrolor.app.common.utils.PhotoManager;
import com.jalrolor.app.common.utils.PreviewType;

import java.io.File;
import java.util.Date;

public class CardCursorAdapter extends CursorAdapter {

	final CardHolderFragment fragment;
	public CardCursorAdapter(CardHolderFragment fragment,Context context, Cursor c, boolean autoRequery) {
		super(context, c, autoRequery);
		this.fragment = fragment;
	}
	
	@Override
	public void bindView(View view, Context mContext, Cursor cursor) {
		CardViewHolder holder = (CardViewHolder) view.getTag();
		// The built card is kept on the holder so onItemClick can read the tapped row's card back
		// from the view tag.
		holder.card = CardHolderMember.fromCursor(getCursor());
		holder.nameView.setText(holder.card.name);
		holder.companyView.setText(holder.card.organization);
		holder.titleView.setText(holder.card.title);
		// Rows are reused by the adapter, so the empty-avatar branch sets the default avatar
		// explicitly instead of leaving the previous row's photo in place.
		if (!TextUtils.isEmpty(holder.card.avatar)) {
			final String fileName = MyApplication.getInstance().getFileNameWithoutExtension(holder.card.avatar);
			final File cachedImageFile = MyApplication.getInstance().getContactCardFile(fileName);
			// The tag must match the token the fragment prepares in onCreateView and removes in
			// onDestroy.
			PhotoManager.getInstance().displayPhoto("NameCardHolderFragment", holder.photoView, PhotoManager.buildCacheKey(holder.card.avatar, cachedImageFile.getAbsolutePath()), null, PreviewType.PREVIEW);
		} else {
			holder.photoView.setImageBitmap(PhotoManager.getInstance().getDefaultAvatar());
		}
		
		// createTime is read as epoch milliseconds and printed in the fragment's yyyyMMdd format
		// inside the createtime string.
		holder.dateView.setText(fragment.getActivity().getString(R.string.createtime, fragment.dateFormat.format(new Date(holder.card.createTime))));
	}

	@Override
	public View newView(Context mContext, Cursor cursor, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View view = inflater.inflate(R.layout.adapter_card, parent, false);
		CardViewHolder holder = new CardViewHolder();
		holder.nameView = (TextView) view.findViewById(R.id.name);
		holder.titleView = (TextView) view.findViewById(R.id.title);
		holder.companyView = (TextView) view.findViewById(R.id.company);
		holder.photoView = (ImageView) view.findViewById(R.id.photo);
		holder.dateView = (TextView) view.findViewById(R.id.createdate);
		view.setTag(holder);
		return view;
	}
}
