/*
 * Counts the days between a start date and an end date picked in two DatePickerDialogs. The start
 * defaults to today, while the end stays empty until picked, so no result shows until both exist.
 * Each picker listener stores its date as a yyyyMMdd string in startStr or endStr and, when the
 * other string is set, shows figCount's result. figCount parses both strings as UTC midnights and
 * divides the millisecond gap by one day, so an end before the start gives a negative count.
 */
package com.brivilix.mainframe;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.brivilix.base.BaseActivity;
import com.mkige.mk.MKIManager;
import com.pengsh.jinianri.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class FigDateActivity extends BaseActivity {

	private View v;
	private String startStr = "";
	private String endStr = "";
	private TextView resulTextView;
	private TextView starTextView;
	private TextView endTextView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.figdate);
		v = setActionBarLayout(R.layout.myactionbar2);
		backBtn = (Button) v.findViewById(R.id.myactionbar_back);
		backBtn.setOnClickListener(backOnliClickListener);
		titleTextView = (TextView) v.findViewById(R.id.myactionbar_title);
		titleTextView.setText("日期算算");
		initView();
	}
	
	private void initView(){
		starTextView = (TextView)findViewById(R.id.startdate);
		endTextView = (TextView)findViewById(R.id.enddate);
		resulTextView = (TextView)findViewById(R.id.resultdate);
		resulTextView.setVisibility(View.GONE);
		Calendar c = Calendar.getInstance(); //获取日历时间     
		int mYear = c.get(Calendar.YEAR);
		// Calendar months start at 0, so the displayed month gets +1 here and the pickers are
		// given mMonth-1 back.
		int mMonth = c.get(Calendar.MONTH) + 1;
		int mDay = c.get(Calendar.DAY_OF_MONTH);
		starTextView.setText(mYear+"年"+mMonth+"月"+mDay+"日");
		setStartStr(mYear,mMonth,mDay);
		starTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both pickers always open on the date captured when the screen was built, not on
				// the last date chosen.
				DatePickerDialog mDatePickerDialog = new DatePickerDialog(FigDateActivity.this, mOnDateSetListener,mYear,mMonth-1,mDay);
				mDatePickerDialog.show();
			}
		});
		endTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DatePickerDialog mDatePickerDialog = new DatePickerDialog(FigDateActivity.this, mOnDateSetListener2,mYear,mMonth-1,mDay);
				mDatePickerDialog.show();
			}
		});
	}
	
	private DatePickerDialog.OnDateSetListener mOnDateSetListener =
            new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // The listener's month is 0-based like Calendar, so month+1 feeds both the display and
            // the stored string.
            starTextView.setText(year+"年"+(month+1)+"月"+day+"日");
            setStartStr(year, month+1,day);
            // endStr is empty until the end picker has been used once, which keeps figCount from
            // being called with nothing to parse.
            if (!endStr.isEmpty()){
            	resulTextView.setVisibility(View.VISIBLE);
            	resulTextView.setText("计算结果："+figCount(startStr, endStr));
            }
        }
    };
    
    private DatePickerDialog.OnDateSetListener mOnDateSetListener2 = 
            new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int month, int day) {
        	endTextView.setText(year+"年"+(month+1)+"月"+day+"日");
            setEndtStr(year, month+1,day);
            if (!startStr.isEmpty()){
            	resulTextView.setVisibility(View.VISIBLE);
            	resulTextView.setText("计算结果："+figCount(startStr, endStr));
            }
        }
    };
    
    /**
     * Zero-pads month and day to two digits so the result matches the yyyyMMdd pattern figCount
     * parses; month 3 and day 7 add "0307", month 11 and day 25 add "1125".
     */
    private void setStartStr(int year,int month,int day){
    	startStr = "";
		startStr += year;
		if (month<=9){
			startStr+="0"+month;
		}else {
			startStr+=""+month;
		}
		if(day<=9){
			startStr+="0"+day;
		}
		else {
			startStr+=""+day;
		}
    }
    
    /**
     * Same padding as setStartStr, writing endStr instead.
     */
    private void setEndtStr(int year,int month,int day){
    	endStr = "";
    	endStr += year;
    	if (month<=9){
    		endStr+="0"+month;
    	}else {
    		endStr+=""+month;
    	}
    	if(day<=9){
    		endStr+="0"+day;
    	}
    	else {
    		endStr+=""+day;
    	}
    }
    
    private long figCount(String start,String end){
    	SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
    	// UTC has no daylight-saving change, so every gap is a whole number of days.
    	simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    	Date date_start = null;
    	Date date_end = null;
    	try {
			date_start = simpleDateFormat.parse(start);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			date_end = simpleDateFormat.parse(end);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Integer division of the millisecond gap by 86,400,000 gives whole days; a start one day
		// after the end yields -1, and the same date yields 0.
		return (date_end.getTime() - date_start.getTime()) / (1000 * 60 * 60 * 24);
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
