/*
 * Shows a full-screen popup where the user picks an end date from a start time passed in from
 * JavaScript, counted either in weeks plus weekdays or in months plus days. execute parses the
 * JSON argument into fields. initPopupWindow then inflates the layout, wires the wheels and
 * restores the earlier choice. The wheel listeners keep the shared fields endTimeWay, monthIndex,
 * dayIndex and endDate in step through refreshEndDate. OK reports those fields through the saved
 * callback, while Cancel or a tap on the mask reports the error "cancel".
 */
package com.wt.plugin;

import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.NumberPicker.OnValueChangeListener;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvaria.start805501.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WTPluginTimePicker extends CordovaPlugin {

	/**
     * cordova 调用的 回调函数
     */
    private CallbackContext callbackContext;
    /**
     * Non-null only while the popup is shown; the button listeners test it and null it, so only
     * the first of OK, Cancel or a mask tap answers the callback.
     */
    private PopupWindow mPopupWindow;
    // 设备的宽高
    private int mScreenWidth;
    private int mScreenHeight;
    
    private Button btnCancel;
    private Button btnOK;
    private View viewMask;
    
    private NumberPicker pickerWay;
    private NumberPicker pickerMonth;
    private NumberPicker pickerDay;
    
    private TextView txtEndDate;
    private TextView txtMonth;
    
    private Date startDate;
    private Date endDate;
    
    /**
     * 0 is week mode and 1 is month mode, matching the pickerWay values; -1 from the caller means
     * there is no earlier choice.
     */
    private int endTimeWay;
    /**
     * Weeks (0 to 52) in week mode, months (1 to 36) in month mode.
     */
    private int monthIndex;
    /**
     * Extra days: a weekday offset (0 to 6, or 1 to 6 when weeks is 0) in week mode, or 0 to 30 in
     * month mode.
     */
    private int dayIndex;
    @Override
    public boolean execute(String action, JSONArray args,
            CallbackContext callbackContext) throws JSONException {
        if (action.equals("showEndDatePicker")) {
            //弹出图层
            String data=args.getString(0);
            Log.e("wt", data);
            // args[0] is a JSON string rather than an object, so it is parsed here; startTime is
            // epoch milliseconds, and a missing key throws JSONException out of execute.
            JSONObject pattern = new JSONObject(data);
            //开始时间
            this.startDate=new Date(pattern.getLong("startTime"));
            Log.e("wt", "startTime:"+startDate.toLocaleString());
            this.endTimeWay=pattern.getInt("endTimeWay");
            this.monthIndex=pattern.getInt("monthIndex");
            this.dayIndex=pattern.getInt("dayIndex");
            // Kept so the popup buttons can answer later; each new call replaces it.
            this.callbackContext = callbackContext;            		
            getPopupWindowInstance();
            // 在屏幕底部显示弹出层
            mPopupWindow.showAtLocation(new View(cordova.getActivity()),Gravity.BOTTOM, 0, 0 );
            return true;
        }
        return false;
    }
   
    /**
     * 获取popubWindow实例
     */
    private void getPopupWindowInstance() {
        // A second call while the popup is open closes the old one and builds a new one for it.
        if (null != mPopupWindow) {
            mPopupWindow.dismiss();
            mPopupWindow=null;
        }
        initPopupWindow();
    }
    /**
     * 创建PopupWindow
     */
    private void initPopupWindow() {
        LayoutInflater layoutInflater = LayoutInflater.from(cordova.getActivity());
        View popupView = layoutInflater.inflate(R.layout.time_picker, null);
        
        viewMask=popupView.findViewById(R.id.viewMask);   
        
        btnCancel=(Button)popupView.findViewById(R.id.btnCancel);
        btnOK=(Button)popupView.findViewById(R.id.btnOK);
		
        // One listener is shared by Cancel and the mask.
        OnClickListener closeListener=new OnClickListener(){

			@Override
			public void onClick(View v) {
				if (null != mPopupWindow) {
					 mPopupWindow.dismiss();
					 mPopupWindow=null;
		             callbackContext.error("cancel");
		        } 
			}	
        };
        btnCancel.setOnClickListener(closeListener);
        viewMask.setOnClickListener(closeListener);
        
        // The three indices are sent back with endDate so the caller can pass them into the next
        // showEndDatePicker call and restore the wheels.
        btnOK.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				if (null != mPopupWindow) {
					 mPopupWindow.dismiss();
					 mPopupWindow=null;
					 JSONObject jsonObj=new JSONObject();
					 try {
						jsonObj.put("endDate", endDate.getTime());
						jsonObj.put("endTimeWay", endTimeWay);
						jsonObj.put("monthIndex", monthIndex);
						jsonObj.put("dayIndex", dayIndex);
					} catch (JSONException e) {
						e.printStackTrace();
					}
		             Log.e("wt","success: "+jsonObj.toString());
		             callbackContext.success(jsonObj.toString());
		        } 
			}	
        	
        });
        
        pickerWay = (NumberPicker) popupView.findViewById(R.id.pickerWay);
        pickerMonth = (NumberPicker) popupView.findViewById(R.id.pickerMonth);
        pickerDay = (NumberPicker) popupView.findViewById(R.id.pickerDay);
        txtMonth = (TextView) popupView.findViewById(R.id.txtMonth);
        txtEndDate= (TextView) popupView.findViewById(R.id.txtEndDate);

		// Index 0 is week mode and 1 is month mode; endTimeWay stores this index.
		String[] way = new String[]{"按周","按月"};
		pickerWay.setDisplayedValues(way);
		pickerWay.setMinValue(0);
		pickerWay.setMaxValue(way.length-1);
		pickerWay.setValue(0);
		
        OnValueChangeListener pickWayChangeListener = new OnValueChangeListener() {  
			@Override  
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {  
				Log.e("wt","pickWayChanged: "+newVal);  
				endTimeWay = newVal;
				// Week mode defaults to 1 week and 0 days, so endDate starts at start plus 7 days
				// minus 1.
				if(newVal == 0){
					pickerMonth.setMinValue(0);
					pickerMonth.setMaxValue(52);
					pickerMonth.setValue(1);
					
					pickerDay.setMinValue(0);
					pickerDay.setMaxValue(6);
					pickerDay.setValue(0);
					
					txtMonth.setText("周");
					
					endDate = getDateByAdd(startDate,0,1,0);
					txtEndDate.setText("结束时间："+getFormatDateStr(endDate));
					
					// oldVal -2 marks the restore call from initPopupWindow, which keeps the
					// caller's monthIndex and dayIndex; any real wheel change resets them to 1 and
					// 0.
					if (oldVal!=-2) {
						monthIndex=1;
						dayIndex=0;
					}
				}else{
					// Month mode defaults to 1 month and 0 days, so endDate starts at start plus
					// one month minus one day.
					pickerMonth.setMinValue(1);
					pickerMonth.setMaxValue(36);
					pickerMonth.setValue(1);
					
					pickerDay.setMinValue(0);
					pickerDay.setMaxValue(30);
					pickerDay.setValue(0);
					
					txtMonth.setText("月");
					
					endDate = getDateByAdd(startDate,1,0,0);
					txtEndDate.setText("结束时间："+getFormatDateStr(endDate));
					
					if (oldVal!=-2) {
						monthIndex=1;
						dayIndex=0;
					}
				}
				
			}
		};
        pickerWay.setOnValueChangedListener(pickWayChangeListener);
        
        OnValueChangeListener dateChangeListener = new OnValueChangeListener() {  
			@Override  
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {  
				// The listener serves both wheels, so it tells them apart by picker identity.
				if(picker == pickerMonth){
					monthIndex=newVal;
				}else if(picker == pickerDay){
					dayIndex=newVal;
				}
				
				refreshEndDate();				
			}
		};
        pickerMonth.setOnValueChangedListener(dateChangeListener);
        pickerDay.setOnValueChangedListener(dateChangeListener);
        
        
        // NumberPicker.setValue does not fire the change listener, so the way listener is called
        // directly to build month mode, and the defaults are then stored.
        if(this.endTimeWay == -1){
        	pickWayChangeListener.onValueChange(pickerWay,0,1);
        	pickerWay.setValue(1);
        	
        	this.endTimeWay=1;
        	this.monthIndex=1;
        	this.dayIndex=0;
        	refreshEndDate();
        }else{
        	// The restore call passes oldVal -2 so the stored indices survive. The wheels are set
        	// afterwards because the listener resets their ranges and values.
        	pickerWay.setValue(this.endTimeWay);
        	pickWayChangeListener.onValueChange(pickerWay, -2, this.endTimeWay);
        	pickerMonth.setValue(this.monthIndex);
			pickerDay.setValue(this.dayIndex);
			refreshEndDate();
        }
        
        mScreenWidth=cordova.getActivity().getWindowManager().getDefaultDisplay().getWidth();  
        mScreenHeight=cordova.getActivity().getWindowManager().getDefaultDisplay().getHeight();
        // The popup is as large as the default display.
        mPopupWindow = new PopupWindow(popupView, mScreenWidth,
                mScreenHeight);
        mScreenWidth=cordova.getActivity().getWindowManager().getDefaultDisplay().getHeight();  
    }
    
    private void refreshEndDate(){
    	// With 0 weeks the weekday wheel starts at 1, and raising the minimum lifts a current 0 to
    	// 1. For week 0 and day 1, getDateByAdd adds one day and takes one away, so the end date
    	// equals the start date and never precedes it.
    	if(pickerWay.getValue()==0){
			int week = pickerMonth.getValue();//周
			if(week==0){
				pickerDay.setMinValue(1);
			}else{
				pickerDay.setMinValue(0);				
			}
			int day = pickerDay.getValue();//星期
			endDate = getDateByAdd(startDate,0,week,day);
			txtEndDate.setText("结束时间："+getFormatDateStr(endDate));
		}else{
			int month = pickerMonth.getValue();//月
			int day = pickerDay.getValue();//日
			endDate = getDateByAdd(startDate,month,0,day);
			txtEndDate.setText("结束时间："+getFormatDateStr(endDate));
		}
    }
    
    /**
     * Adds months, then weeks, then days, then subtracts one day so the period is inclusive. For
     * example, month=1, week=0, day=0 from a start on the 10th gives the 9th of the next month.
     * The bare date it writes to txtEndDate is replaced by each caller right after.
     */
    private Date getDateByAdd(Date date,int month,int week,int day) { 
    	Calendar rightNow = Calendar.getInstance(); 
	    rightNow.setTime(date); 
		rightNow.add(Calendar.MONTH,month);//日期加n月 
		rightNow.add(Calendar.WEEK_OF_MONTH,week);//日期加n周
		rightNow.add(Calendar.DAY_OF_YEAR,day);//日期加n天
		rightNow.add(Calendar.DAY_OF_YEAR, -1);
		Date endTime = rightNow.getTime(); 
		txtEndDate.setText(getFormatDateStr(endTime)); 
		
		return endTime;
	}
    
    private String getFormatDateStr(Date date){
    	// A new formatter is made on each call, using the default locale and time zone.
    	SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd"); 
    	return formatter.format(date);
    }
}
