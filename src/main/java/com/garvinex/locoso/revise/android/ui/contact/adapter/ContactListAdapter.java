package com.garvinex.locoso.revise.android.ui.contact.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.contact.model.Contact;
import com.garvinex.locoso.revise.android.ui.contact.model.ContactManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The address book's contact list: photo and name of each contact. Photos are read from the
 * phone once and kept until refreshImage.
 */
public class ContactListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ContactManager contactManager;
	/**
	 * Replaced by setData, never null.
	 */
	private List<Contact> contacts = new ArrayList<Contact>();
	/** Photo by contact id; an id mapped to null has no photo. */
	private Map<String, Bitmap> imageCache = new HashMap<String, Bitmap>();

	public ContactListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		contactManager = new ContactManager(context);
	}

	/**
	 * Shows these contacts; null shows none.
	 */
	public void setData(List<Contact> contacts) {
		this.contacts = contacts != null ? contacts : new ArrayList<Contact>();
		notifyDataSetChanged();
	}

	/**
	 * Forgets the photos read so far, so rows read them again.
	 */
	public void refreshImage() {
		imageCache.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Contact getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.contact_list_item, parent, false);
		}
		Contact contact = contacts.get(position);
		ImageView photo = (ImageView) convertView.findViewById(R.id.contactListPersonImage);
		TextView name = (TextView) convertView.findViewById(R.id.contactListPersonDisplayName);
		name.setText(contact.getDisplayName());
		// Photos are read on the UI thread, once per id, the first time that contact's row is
		// drawn.
		Bitmap bitmap = getPhoto(contact.getLocalId());
		// Every row gets an image set, so a recycled row never keeps the last contact's photo.
		if (bitmap != null) {
			photo.setImageBitmap(bitmap);
		} else {
			photo.setImageResource(R.drawable.contact_person_default);
		}
		return convertView;
	}

	private Bitmap getPhoto(String localId) {
		// containsKey rather than a null check, so a contact with no photo is not read again on
		// each draw. The cache grows by one entry per id shown and empties only in refreshImage.
		if (!imageCache.containsKey(localId)) {
			imageCache.put(localId, contactManager.getContactPhoto(localId));
		}
		return imageCache.get(localId);
	}
}
