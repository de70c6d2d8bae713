/*
 * Keeps a static table of twelve alarm flags, a high one and a low one for each monitored
 * parameter. check() refreshes the flags from each new reading against the limits in the
 * application's AlarmParams. getAlarmInfo() rotates through the raised flags to pick a message
 * from a string resource array. TriggeredAlarmSound(), called repeatedly, starts, repeats or stops
 * the alarm sound based on the same flags. All state is static and shared, and clear() resets
 * every flag.
 */
package com.garmera.monitor.data;

import android.content.Context;

import com.garmera.monitor.MyApplication;
import com.garmera.monitor.R;
import com.garmera.monitor.Utils;

/**
 * 报警
 */
public class Alarms {

	// 心率INDEX
	public static final int HR_INDEX = 0;

	// 血氧INDEX
	public static final int SPO2_INDEX = 1;

	// 脉率INDEX
	public static final int PR_INDEX = 2;

	// 血压高压INDEX
	public static final int NIBP_HIGH_INDEX = 3;
	
	// 血压低压INDEX
	public static final int NIBP_LOW_INDEX = 4;
	
	// 体温INDEX
	public static final int TEMP_INDEX = 5;
	
	/**
	 * Flag slots: parameter index p uses slot 2p for its low alarm and slot 2p+1 for its high
	 * alarm. For example, SpO2 (index 1) uses slots 2 and 3, and getAlarmInfo returns the message
	 * string at the same slot.
	 */
	public static int HR_H_INDEX = 1;
	public static int HR_L_INDEX = 0;
	
	public static int SPO2_H_INDEX = 3;	
	public static int SPO2_L_INDEX = 2;
	
	public static int PR_H_INDEX = 5;
	public static int PR_L_INDEX = 4;
	
	public static int NIBP_HIGH_H_INDEX = 7;
	public static int NIBP_HIGH_L_INDEX = 6;
	
	public static int NIBP_LOW_H_INDEX = 9;	
	public static int NIBP_LOW_L_INDEX = 8;
	
	public static int TEMP_H_INDEX = 11;
	public static int TEMP_L_INDEX = 10;
	
	static MyApplication myapp = MyApplication.getInstance();

	/**
	 * Raised alarm flags, one per slot above. A flag stays false until check() sees a value beyond
	 * its limit.
	 */
	private static boolean[] array_alarm_status = new boolean[12];		
	private static String[] array_alarm_infos = myapp.getResources().getStringArray(R.array.str_arr_alarm_infos);
	/**
	 * Last slot reported by getAlarmInfo(), kept so that each call continues from the next slot.
	 */
	private static int index = 0;
	/**
	 * Number of TriggeredAlarmSound() calls left before the sound may be restarted.
	 */
	private static int alarmDelay = 0;
	
	
	/**
	 * 检查报警状况
	 * 
	 * @param paramType
	 *            检查的参数类别：INDEX
	 * @param paramValue
	 *            参数值
	 */
	public static void check(int paramType, int paramValue){
		
		// Only the two flags of the given parameter change, and an unknown type leaves every flag
		// as it was. An invalid reading or a disabled alarm clears both flags.
		switch (paramType) {
			case HR_INDEX:			
				if (paramValue != ECG.HEART_RATE_INVALID && myapp.HR_AlarmParams.isAlarmEnable()) {						
					// Comparisons are strict, so a reading equal to a limit does not alarm. With
					// an upper limit of 120, a reading of 120 gives false and 121 gives true.
					array_alarm_status[HR_H_INDEX] = paramValue > myapp.HR_AlarmParams.getUpperValue();
					array_alarm_status[HR_L_INDEX] = paramValue < myapp.HR_AlarmParams.getLowerValue();
				} else {						
					array_alarm_status[HR_H_INDEX] = false;
					array_alarm_status[HR_L_INDEX] = false;
				}
		        break;
		        
			case SPO2_INDEX:			
				if (paramValue != SpO2.SPO2_INVALID && myapp.SPO2_AlarmParams.isAlarmEnable()) {						
					array_alarm_status[SPO2_H_INDEX] = paramValue > myapp.SPO2_AlarmParams.getUpperValue();
					array_alarm_status[SPO2_L_INDEX] =  paramValue < myapp.SPO2_AlarmParams.getLowerValue();
				} else {						
					array_alarm_status[SPO2_H_INDEX] = false;
					array_alarm_status[SPO2_L_INDEX] = false;
				}
				break;
				
			case PR_INDEX:
				if (paramValue != SpO2.PULSE_RATE_INVALID && myapp.PR_AlarmParams.isAlarmEnable()) {						
					array_alarm_status[PR_H_INDEX] =  paramValue > myapp.PR_AlarmParams.getUpperValue();
					array_alarm_status[PR_L_INDEX] = paramValue < myapp.PR_AlarmParams.getLowerValue();
				} else {
					array_alarm_status[PR_H_INDEX] = false;
					array_alarm_status[PR_L_INDEX] = false;
				}
				
				break;
				
			case NIBP_HIGH_INDEX:
				if (paramValue != NIBP.HIGH_PRESSURE_INVALID && myapp.HIGH_PRESSURE_AlarmParams.isAlarmEnable()) {						
					array_alarm_status[NIBP_HIGH_H_INDEX] = paramValue > myapp.HIGH_PRESSURE_AlarmParams.getUpperValue();
					array_alarm_status[NIBP_HIGH_L_INDEX] = paramValue < myapp.HIGH_PRESSURE_AlarmParams.getLowerValue();
				} else {
					array_alarm_status[NIBP_HIGH_H_INDEX] = false;
					array_alarm_status[NIBP_HIGH_L_INDEX] = false;
				}
				
				break;
				
			case NIBP_LOW_INDEX:
				if (paramValue != NIBP.LOW_PRESSURE_INVALID && myapp.LOW_PRESSURE_AlarmParams.isAlarmEnable()) {						
					array_alarm_status[NIBP_LOW_H_INDEX] = paramValue > myapp.LOW_PRESSURE_AlarmParams.getUpperValue();
					array_alarm_status[NIBP_LOW_L_INDEX] = paramValue < myapp.LOW_PRESSURE_AlarmParams.getLowerValue();
				} else {
					array_alarm_status[NIBP_LOW_H_INDEX] = false;
					array_alarm_status[NIBP_LOW_L_INDEX] = false;
				}
				break;	
				
			case TEMP_INDEX:
				// The limit set is chosen by the app's current temperature unit. Both units share
				// the same two flags.
				if (myapp.getTempUnit() == Temp.TEMP_UNIT_F) {
					if (paramValue != Temp.TEMP_INVALID && myapp.TEMP_F_AlarmParams.isAlarmEnable()) {						
						array_alarm_status[TEMP_H_INDEX] = paramValue > myapp.TEMP_F_AlarmParams.getUpperValue();
						array_alarm_status[TEMP_L_INDEX] = paramValue < myapp.TEMP_F_AlarmParams.getLowerValue();
					} else {
						array_alarm_status[TEMP_H_INDEX] = false;
						array_alarm_status[TEMP_L_INDEX] = false;
					}
				} else {
					if (paramValue != Temp.TEMP_INVALID && myapp.TEMP_AlarmParams.isAlarmEnable()) {						
						array_alarm_status[TEMP_H_INDEX] = paramValue > myapp.TEMP_AlarmParams.getUpperValue();
						array_alarm_status[TEMP_L_INDEX] = paramValue < myapp.TEMP_AlarmParams.getLowerValue();
					} else {
						array_alarm_status[TEMP_H_INDEX] = false;
						array_alarm_status[TEMP_L_INDEX] = false;
					}
				}
				
				break;	
		     default:		        
		        break;
		}
		
	}
	/**
	 * Advances to the next slot, then scans at most one full cycle for a raised flag and returns
	 * its message, or the empty string if none is raised. For example, with flags 3 and 7 raised
	 * and index 3, the next call starts at 4 and returns slot 7's message. The call after that
	 * wraps from 8 back to slot 3.
	 */
	public static String getAlarmInfo(){
		index = ++index % array_alarm_status.length;		
		
		for(int i=0 ; i<array_alarm_status.length ;){
			if(array_alarm_status[index]){
				break;
			}
			++index;
			index = index % array_alarm_infos.length;
			
			// Reached after every slot in the cycle was checked without finding a raised flag.
			if(i == array_alarm_infos.length - 1) return "";
			++i;
		}
		
		return array_alarm_infos[index];
	}
	
	/**
	 * Meant to be called repeatedly. While any flag is raised and sound is not muted, it plays at
	 * once when the countdown is zero and then every tenth call, because alarmDelay is set to 10
	 * and drops by one per call. With no flag raised it stops the sound and zeroes the countdown,
	 * so a new alarm sounds on its first call.
	 */
	public static void TriggeredAlarmSound(Context context){
		if(alarmDelay >= 1)
			--alarmDelay;
		
		boolean isAlarm = false;
		for(int i=0; i < array_alarm_status.length; ++i){
			if (array_alarm_status[i]){
				isAlarm = true;
				break;
			}				
		}	
		
		if(isAlarm){
			if(alarmDelay == 0 && !myapp.isMute()){
				Utils.playAlarm(context);
				alarmDelay = 10;
			}				
		}else {
			Utils.stopAlarm(context);
			alarmDelay = 0;
		}
	}
	
	/**
	 * Clears every flag; index and alarmDelay keep their values, and the sound stops on the next
	 * TriggeredAlarmSound() call.
	 */
	public static void clear(){
		array_alarm_status = new boolean[12];
	}
}
