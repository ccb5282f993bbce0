/*
 * Fetches blessing messages from a Bmob cloud table and lets the user open the SMS app with one
 * prefilled, or with an empty body from the header view. onCreate initializes Bmob before initDate
 * issues the asynchronous query. Only a successful result stores mBlessMessages and calls
 * initView, which flattens each message into a map for a SimpleAdapter. Rows in data are built in
 * the same order as mBlessMessages, so a tapped position indexes straight back into the fetched
 * list.
 */
package com.brivilix.mainframe;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.brivilix.base.BaseActivity;
import com.brivilix.model.BlessMessage;
import com.mkige.mk.MKIManager;
import com.pengsh.jinianri.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlessMsgActivity extends BaseActivity {

	private View v;
	private TextView myMsgView;
	private ListView mListView;
	List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	private List<BlessMessage> mBlessMessages;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any BmobQuery, which initDate issues at the end of this method.
		Bmob.initialize(this, "YOUR_BMOB_APPLICATION_ID");
		setContentView(R.layout.blessmessage);
		v = setActionBarLayout(R.layout.myactionbar3);
		backBtn = (Button) v.findViewById(R.id.myactionbar_back);
		titleTextView = (TextView) v.findViewById(R.id.myactionbar_title);
		backBtn.setOnClickListener(backOnliClickListener);
		titleTextView.setText("生日祝福");
		myMsgView = (TextView)v.findViewById(R.id.mymsgview);
		myMsgView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendSMS("");
			}
		});
		mListView = (ListView)findViewById(R.id.listview_bless);
		initDate();
	}
	
	private void initDate(){
		BmobQuery<BlessMessage> query = new BmobQuery<BlessMessage>();
		//最多返回20条数据，按人气降序排列
		query.setLimit(20);
		query.order("-num");
		showProgressDialog("数据加载中...");
		// The callback fires later; on error the progress dialog closes but no adapter is set, so
		// the list stays empty.
		query.findObjects(this, new FindListener<BlessMessage>() {
		    @Override
		    public void onSuccess(List<BlessMessage> arg0) {
		    	hideProgressDialog();
		    	toast("加载成功");
		    	mBlessMessages = arg0;
		    	initView();
		    }
		    @Override
		    public void onError(int arg0, String arg1) {
		    	hideProgressDialog();
		    	toast("加载失败");
		    }
		});
	}
	
	private void initView() {
		// Appends to data rather than clearing it, so the rows equal the fetched messages only
		// because initView runs once per fetch.
		for (int i = 0;i<mBlessMessages.size();i++){
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("blessmsg", mBlessMessages.get(i).getMsg());
			// The keys here must match the from-array given to SimpleAdapter below; each key is
			// bound to the view id at the same index.
			map.put("blesshot", "人气 ："+mBlessMessages.get(i).getHot());
			data.add(map);
		}
		mListView.setAdapter(new SimpleAdapter(this, data,R.layout.blessmsg_item, 
				new String[] { "blessmsg", "blesshot" }, new int[] {
				R.id.blessmsg, R.id.blesshot }));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String msg = mBlessMessages.get(position).getMsg();
				sendSMS(msg);
			}
		});
	}
	
	private void sendSMS(String smsBody) {        
	    // An smsto: URI with no number opens a compose screen without a recipient, and sms_body
	    // prefills the text.
	    Uri smsToUri = Uri.parse("smsto:");        
	    Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);        
	    intent.putExtra("sms_body", smsBody);        
	    startActivity(intent);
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
