/*
 * Lists birthday records read from BirthDataBaseHelper and keeps that in-memory list in step with
 * the database as entries are toggled, edited, deleted or added. The adapter reports reminder
 * toggles and edit taps through mOnClick. Toggles are saved at once, while edits open
 * BirthEditActivity with request code 2 and come back through onActivityResult. Every change
 * mutates mRecords in place and then calls notifyDataSetChanged. BirthService is started once
 * records exist, either on first load or when freshDataBase picks up a new row.
 */
package com.brivilix.mainframe;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.brivilix.appwidget.BirthService;
import com.brivilix.base.BaseFragment;
import com.brivilix.souvenir.adapter.BirthRecordAdapter;
import com.brivilix.souvenir.database.BirthDataBaseHelper;
import com.brivilix.souvenir.database.BirthRecord;
import com.brivilix.souvenir.main.BirthEditActivity;
import com.pengsh.jinianri.R;

import java.util.ArrayList;
import java.util.List;

public class BirthFragment extends BaseFragment{

	private ListView mListView;
	private BirthRecordAdapter mAdapter ;
	private List<BirthRecord> mRecords;
	Intent intent;
	private boolean isNull;
	private RelativeLayout tips_view;
	
	private BirthRecordAdapter.bellOnClick mOnClick = new BirthRecordAdapter.bellOnClick() {
		
		@Override
		public void setNotice(int position,String noticeStr) {
			mRecords.get(position).setNoticeStr(noticeStr);
			if (mRecords.get(position).getNoticeStr().equals("yes")){
				toast("已设置提醒");
			}
			else{
				toast("取消提醒");
			}
			BirthDataBaseHelper mDataBaseHelper = new BirthDataBaseHelper(getActivity());
			mDataBaseHelper.update(mRecords.get(position));
		}

		@Override
		public void changeBirth(int position) {
			Intent intent = new Intent(getActivity(),BirthEditActivity.class);
			// Request code 2 is what onActivityResult matches on to apply the delete or update
			// result.
			intent.putExtra("birth", mRecords.get(position));
			startActivityForResult(intent, 2);
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		myonCreateView(inflater, container, R.layout.birthframe);
		initView();
		return v;
	}
	
	private void initView() {
		tips_view = (RelativeLayout)v.findViewById(R.id.tips_view);
		mListView = (ListView)v.findViewById(R.id.listview_birth);
		initialDBase();
		// With records, the empty-state tips view is hidden and BirthService starts now; with
		// none, the service intent is only built so freshDataBase can start it when the first
		// record arrives.
		if (mRecords.size() != 0){
			tips_view.setVisibility(View.GONE);
			mAdapter = new BirthRecordAdapter(mRecords,getActivity());
			mAdapter.setMbellOnClick(mOnClick);
			mListView.setAdapter(mAdapter);
			intent = new Intent(getActivity(),BirthService.class);
			getActivity().startService(intent);
		}
		else if (mRecords.size() == 0){
			mAdapter = new BirthRecordAdapter(mRecords,getActivity());
			mAdapter.setMbellOnClick(mOnClick);
			mListView.setAdapter(mAdapter);
			intent = new Intent(getActivity(),BirthService.class);
		}
		
	}

	private void initialDBase() {
		mRecords = new ArrayList<BirthRecord>();
		BirthDataBaseHelper mDataBaseHelper = new BirthDataBaseHelper(getActivity());
		mRecords = mDataBaseHelper.findAll();
	}
	
	public void freshDataBase(){
		BirthDataBaseHelper mDataBaseHelper = new BirthDataBaseHelper(getActivity());
		List<BirthRecord> records = mDataBaseHelper.findAll();
		// Only a grown count is acted on, and only the last entry from findAll is appended, so one
		// insert between calls is picked up; for example 3 records in memory and 4 in the database
		// appends findAll's fourth, last entry.
		if (records.size() > mRecords.size()){
			mRecords.add(records.get(records.size()-1));
			mAdapter.notifyDataSetChanged();
			getActivity().startService(intent);
			tips_view.setVisibility(View.GONE);
		}
	}

	//响应生日编辑界面的删除和更改事件
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 2){
			// Result code 0 with an intent deletes by the returned id and result code 1 updates from
			// the returned object. Back returns 0 with no intent, and that changes nothing.
			if (resultCode == 0 && data != null){
				int id = data.getIntExtra("id", -1);
				BirthDataBaseHelper mBaseHelper = new BirthDataBaseHelper(getActivity());
				mBaseHelper.deleteDaysById(id);
				toast("删除成功！");
				remove(id);
				mAdapter.notifyDataSetChanged();
			}else if(resultCode == 1){
				BirthRecord mBirthRecord = (BirthRecord) data.getSerializableExtra("object");
				BirthDataBaseHelper mBaseHelper = new BirthDataBaseHelper(getActivity());
				mBaseHelper.update(mBirthRecord);
				toast("更改成功！");
				change(mBirthRecord);
				mAdapter.notifyDataSetChanged();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void remove(int id){
		// Removes only the first entry whose id matches; an id that matches nothing leaves the
		// list unchanged.
		for(int i = 0;i<mRecords.size();i++){
			if (mRecords.get(i).getId()==id){
				mRecords.remove(i);
				break;
			}
		}
	}
	
	private void change(BirthRecord mBirthRecord){
		// Fields are copied onto the existing object instead of replacing it, so the list entry
		// keeps its identity; the id itself is never changed.
		for(int i = 0;i<mRecords.size();i++){
			if (mRecords.get(i).getId()==mBirthRecord.getId()){
				mRecords.get(i).setNameStr(mBirthRecord.getNameStr());
				mRecords.get(i).setBirthStr(mBirthRecord.getBirthStr());
				mRecords.get(i).setNoticeStr(mBirthRecord.getNoticeStr());
				mRecords.get(i).setPhoneStr(mBirthRecord.getPhoneStr());
				mRecords.get(i).setMsgStr(mBirthRecord.getMsgStr());
				break;
			}
		}
	}

}
