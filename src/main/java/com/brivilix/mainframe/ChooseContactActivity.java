/*
 * Lists every phone number in the device contacts and returns the chosen number to the calling
 * activity. getPhoneContacts reads the contacts provider once during setup; tapping a row stores
 * it in sureAddContact and opens an AddContactDialog asking for confirmation. The dialog's
 * listener then either finishes with RESULT_OK and the number under "phoneStr", or just closes the
 * dialog, leaving the user on the list. The tap handler sets sureAddContact before the dialog
 * exists, so the confirm branch always has a contact to read.
 */
package com.brivilix.mainframe;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brivilix.base.BaseActivity;
import com.brivilix.souvenir.adapter.Contact;
import com.brivilix.souvenir.adapter.ContactAdapter;
import com.brivilix.widget.AddContactDialog;
import com.mkige.mk.MKIManager;
import com.pengsh.jinianri.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseContactActivity extends BaseActivity {

	private View v;
	private ListView mListView;
	private ContactAdapter mAdapter;
	private List<Contact> mContacts;
	private AddContactDialog mAddContactDialog;
	private Contact sureAddContact;
	
	private AddContactDialog.AddButtonClickListener myAddContactDialogOnClickListener = new AddContactDialog.AddButtonClickListener() {
		
		@Override
		public void onClick(View v) {
			// Any view other than the confirm button is treated as cancel, so the dialog needs no
			// separate cancel check.
			if (v.getId()== R.id.addok_btn){
				Intent intent = new Intent();
				intent.putExtra("phoneStr", sureAddContact.getContactNumber());
				setResult(RESULT_OK, intent);
				finish();
			}
			else{
				mAddContactDialog.cancel();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choosecontact);
		v = setActionBarLayout(R.layout.myactionbar2);
		initialView();
	}
	
	private void initialView(){
		mListView = (ListView)findViewById(R.id.contact_listview);
		// The back button and title live in the view returned by setActionBarLayout, not in the
		// content layout, so they are looked up on it.
		backBtn = (Button) v.findViewById(R.id.myactionbar_back);
		backBtn.setOnClickListener(backOnliClickListener);
		titleTextView = (TextView) v.findViewById(R.id.myactionbar_title);
		mContacts = getPhoneContacts();
		mAdapter = new ContactAdapter(mContacts, this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				sureAddContact = mContacts.get(position);
				mAddContactDialog = new AddContactDialog(ChooseContactActivity.this, R.style.MyDialog,
						"您现在正在添加\""+sureAddContact.getContactName()+" "+sureAddContact.getContactNumber()+"\",请确认！", 
						myAddContactDialogOnClickListener);
				mAddContactDialog.show();
			}
		});
	}
	
	/**
	 * Column order here fixes the three index constants below; adding or reordering a column means
	 * updating them together.
	 */
	private static final String[] PHONES_PROJECTION = new String[] {
		ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.CONTACT_ID };
	private static final int PHONES_DISPLAY_NAME_INDEX = 0;
	private static final int PHONES_NUMBER_INDEX = 1;
	private static final int PHONES_CONTACT_ID_INDEX = 2;
	
	private List<Contact> getPhoneContacts() {
		// define container for contacts
		List<Contact> contacts = new ArrayList<Contact>();
		// define contentResolver
		ContentResolver resolver = getContentResolver();
		// get contacts
		Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
		// A null cursor yields an empty list and an empty screen instead of an error.
		if(phoneCursor !=null)
		{
			// Each phone row becomes its own Contact, so a person with two numbers appears twice,
			// and rows with no number are skipped.
			while(phoneCursor.moveToNext())
			{
				String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
				if (TextUtils.isEmpty(phoneNumber))
				    continue;
				//得到联系人名称
				String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
				//Get contact ID
				 Long contactid = phoneCursor.getLong(PHONES_CONTACT_ID_INDEX);
				 Contact contact = new Contact();
				 contact.setContactName(contactName);
				 contact.setContactNumber(phoneNumber);
				 contacts.add(contact);
			}
			// Closes the cursor once every row has been copied into Contact objects.
			phoneCursor.close();
		}
		return contacts;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& MKIManager.inspect()){
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& MKIManager.inspect()){
			return MKIManager.onBackPress();
		}
		return super.onKeyUp(keyCode, event);
	}
}
