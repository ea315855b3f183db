package com.garvinex.locoso.revise.android.ui.contact.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.contact.model.Contact;
import com.garvinex.locoso.revise.android.ui.contact.model.ContactManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every contact of the phone with a check box that is ticked when the contact is in the group
 * being edited. Each row's tag is its contact's id and its box is tagged "checkBox".
 */
public class GroupDetailAdapter extends BaseAdapter {
	/** Tick state by position, set when a row is tapped; it wins over group membership. */
	public Map<Integer, Boolean> cheakCache = new HashMap<Integer, Boolean>();
	/** Photo by contact id; an id mapped to null has no photo. */
	public Map<String, Bitmap> imageCache = new HashMap<String, Bitmap>();

	private LayoutInflater inflater;
	private ContactManager contactManager;
	private List<Contact> contacts = new ArrayList<Contact>();
	/** Ids of the contacts in the group when the data was set. */
	private Set<String> memberIds = new HashSet<String>();

	/**
	 * groupID names the group being edited; its members come with setData.
	 */
	public GroupDetailAdapter(Context context, String groupID) {
		this.inflater = LayoutInflater.from(context);
		this.contactManager = new ContactManager(context);
	}

	/**
	 * Shows all contacts, ticking those in contactsOfGroup. Either list may be null.
	 */
	public void setData(List<Contact> contacts, List<Contact> contactsOfGroup) {
		this.contacts = contacts != null ? contacts : new ArrayList<Contact>();
		// Only the membership is reset. cheakCache is keyed by position and survives setData until
		// refreshCheak, so an old tap can land on whichever contact now sits at that position.
		memberIds.clear();
		if (contactsOfGroup != null) {
			for (Contact c : contactsOfGroup) {
				// Membership is matched by id string, so two contact objects with the same id
				// count as the same contact.
				memberIds.add(c.getLocalId());
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Forgets the photos read so far, so rows read them again.
	 */
	public void refreshImage() {
		imageCache.clear();
	}

	/**
	 * Forgets the taps, so rows show group membership again.
	 */
	public void refreshCheak() {
		cheakCache.clear();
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
		// Ids are positions, not contact ids. The contact id is in the row's tag.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.contact_list_item, parent, false);
		}
		Contact contact = contacts.get(position);
		// Set on every call because a reused row still carries the id of the contact it showed
		// before.
		convertView.setTag(contact.getLocalId());
		TextView name = (TextView) convertView.findViewById(R.id.contactListPersonDisplayName);
		name.setText(contact.getDisplayName());
		ImageView photo = (ImageView) convertView.findViewById(R.id.contactListPersonImage);
		// containsKey is used instead of a null check so that a contact with no photo is looked up
		// once, not on every redraw.
		if (!imageCache.containsKey(contact.getLocalId())) {
			imageCache.put(contact.getLocalId(), contactManager.getContactPhoto(contact.getLocalId()));
		}
		Bitmap bitmap = imageCache.get(contact.getLocalId());
		if (bitmap != null) {
			photo.setImageBitmap(bitmap);
		} else {
			// Needed because a reused row would otherwise keep the previous contact's photo.
			photo.setImageResource(R.drawable.contact_person_default);
		}
		CheckBox check = (CheckBox) convertView.findViewById(R.id.contactListCheckImage);
		// The box's visibility and tick are set every time, since a reused row keeps the last
		// values.
		check.setVisibility(View.VISIBLE);
		Boolean tapped = cheakCache.get(position);
		// A tap stored for this position wins over membership. Without one, the box shows whether
		// the contact was in the group at setData.
		check.setChecked(tapped != null ? tapped : memberIds.contains(contact.getLocalId()));
		return convertView;
	}
}
