/*
 * Settings screen built from a preference XML resource, with listeners for feedback, reminders,
 * credits, privacy policy, font, speech and pitch sliders, TTS settings, the update check and
 * Instagram. On every resume it registers itself as the shared-preference listener, which onPause
 * undoes. It also sorts the stored alarms, lists the enabled ones in the reminder summary and sets
 * the notification switch. Flipping the notification key reschedules or cancels every stored alarm
 * through AlarmScheduler and AppPrefs. The night-mode key switches the theme, and the author-name
 * key relaunches the app after a three-second loading dialog. The callbacks share
 * notificationsEnabled, appPrefs, sharedPrefs, reminderPref and notificationSwitch.
 */
package app.settings;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SeekBarPreference;
import androidx.preference.SwitchPreference;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnonia.attitudequotesandstatus.R;
import com.galnonia.attitudequotesandstatus.activities.CreditsActivity;
import com.galnonia.attitudequotesandstatus.activities.NotificationListActivity;

import androidx.appcompat.app.AppCompatDelegate;

import models.Alarm;
import app.notification.AlarmScheduler;
import app.util.AppPrefs;
import app.util.AppState;
import app.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class SettingsFragment extends PreferenceFragmentCompat implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	public Preference reminderPref = null;
	public SwitchPreference notificationSwitch = null;
	public AppPrefs appPrefs = null;
	public SharedPreferences sharedPrefs = null;
	/**
	 * Cached notification toggle, refreshed in onCreatePreferences, onResume and
	 * onSharedPreferenceChanged, and read by the reminders click listener.
	 */
	public boolean notificationsEnabled = true;
	public Dialog loadingDialog = null;
	public FirebaseAnalytics analytics;
	/**
	 * The screen name sent with every analytics event logged here.
	 */
	public String screenName = this.getClass().getSimpleName();

	/**
	 * Sorts in place by hour, then by minute, in two swap passes. The first pass swaps position i
	 * with each later j whose hour is smaller, so for hours 9, 7, 8 it gives 7, 9, 8 and then 7,
	 * 8, 9. The second pass does the same for minutes but only between alarms with equal hours, so
	 * the hour order is kept.
	 */
	public static void sortReminders (ArrayList<Alarm> list)
	{
		// alist refers to the caller's list, so the caller sees the new order and nothing is
		// returned.
		ArrayList<Alarm> alist = list;
		
		// first sort the list according to hour
		for (int i=0; i < alist.size(); i++){
	       for (int j=i+1; j <= alist.size()-1; j++){
	    	   if (alist.get(i).hour > alist.get(j).hour){
	    		   Collections.swap(alist, i, j);
	    	   } 
	       }
		}
		
		// then sort the list according to minute incase hours are same
		 for (int i=0; i < alist.size(); i++){
			 for (int j=i+1; j <= alist.size() - 1; j++){
		    	   Alarm a = alist.get(i);
		    	   Alarm b = alist.get(j);
		    	   // For example, 8:30 before 8:10 is swapped to 8:10, 8:30, while 8:30 before
		    	   // 9:10 is left alone.
		    	   if (a.hour == b.hour){	        		  
		    		   if(a.minute > b.minute){	        			   
		    			   Collections.swap(alist, alist.indexOf(a), alist.indexOf(b));
		    		   }    		   		   
	    		   }  	       
		       }
		 }
	}
	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		// The preferences must be loaded before any findPreference call below.
		setPreferencesFromResource(R.xml.pref_main, rootKey);

		// All wiring sits in one try, so if one step throws, the listeners after it are not
		// attached and the exception is only logged.
		try {

			if (getArguments() == null) {
				setArguments(null);
			}

			analytics = FirebaseAnalytics.getInstance(getActivity());

		appPrefs = AppPrefs.getInstance(getActivity());
		String notificationTime= appPrefs.prefs.getString("KEY_NOTIFICATION_DATE_TIME","08:00");
		sharedPrefs =getPreferenceManager().getSharedPreferences();
		// An absent key reads as on.
		notificationsEnabled=sharedPrefs.getBoolean(getString(R.string.key_notification_enable),true);

		reminderPref = findPreference(getString(R.string.key_reminder_datetime));
		notificationSwitch =findPreference(getString(R.string.key_notification_enable));


		Preference send_feedback_screen = findPreference(getString(R.string.key_send_feedback));
		send_feedback_screen.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Utils.vibrateLong( getActivity() );
				Utils.sendFeedbackEmail(getActivity());
				Utils.logEvent(analytics,screenName,"EVENT","SETTINGS","SEND_FEEDBACK");

				return true;
			}
		});
		
		Preference reminders_screen = findPreference(getString(R.string.key_reminder_datetime));
    	reminders_screen.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				boolean previousState=notificationsEnabled;
				Utils.vibrateLong( getActivity() );					
				Intent i = new Intent(getActivity(), NotificationListActivity.class);
				startActivity(i);


				// Opening the reminder list turns notifications on if they were off: setChecked
				// updates the switch, and savePreference stores the same key through AppPrefs.
				if(!notificationsEnabled) {
					notificationSwitch.setChecked(true);
					appPrefs.savePreference(getString(R.string.key_notification_enable),true);
				}
	            return true;
	        }
			
		});
		
    	Preference self_quality_screen = findPreference(getString(R.string.key_credit_quality));
    	self_quality_screen.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Utils.vibrateLong( getActivity() );			
				Intent i = new Intent(getActivity(), CreditsActivity.class);
				startActivity(i);
				
				Utils.logEvent(analytics,screenName,"EVENT","SETTINGS","CREDITS");


				return true;
			}
		});
		
		Preference privacyPolicy = findPreference(getString(R.string.key_privacy_policy));
    	privacyPolicy.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Utils.vibrateLong( getActivity() );
				 Utils.openUrl(getActivity(),getResources().getString(R.string.privacy_policy_url));
				Utils.logEvent(analytics,screenName,"EVENT","SETTINGS","PRIVACY_POLICY");

				return true;
			}
		});
		
		final SeekBarPreference fontSize = findPreference(getString(R.string.key_font_size));
		// The slider moves in steps of 5.
		fontSize.setSeekBarIncrement( 5); //for seek bar increment				
		fontSize.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				  // SeekBarPreference passes its new value as an Integer.
				  int i = (Integer) newValue;

				  fontSize.setValue(i);
		      	  fontSize.setTitle("Font size - " +  Utils.snapSize(i));				
				  Utils.logEvent(analytics,screenName,"EVENT","SETTINGS","FONT_ADJUST");

				  // Returning false makes the framework drop newValue, so only the setValue call above
				  // acts on it.
				  return false;
			}
		});
		
		// Defaults to 0 when never set. The title is built here so it shows the stored size before
		// any change.
		int fontSizeSelected = sharedPrefs.getInt(getString(R.string.key_font_size), 0);
		fontSize.setTitle("Font size - " + Utils.snapSize(fontSizeSelected));		
		
		// Speech rate and pitch both default to 100 and are shown through Utils.formatRating.
		int speechRate= sharedPrefs.getInt(getString(R.string.key_Speech_Rate), 100);
		int pitchRate= sharedPrefs.getInt(getString(R.string.key_Pitch_Rate), 100);
		
		final SeekBarPreference speechPref = findPreference(getString(R.string.key_Speech_Rate));
		speechPref.setSeekBarIncrement( 10); //for seek bar increment				
		speechPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				  int i = (Integer) newValue;
				  speechPref.setValue(i);
		      	  speechPref.setTitle("Speech rate - " +  Utils.formatRating(i));				
				  Utils.logEvent(analytics,screenName,"EVENT","SETTINGS","SPEECH_ADJUST");

				  // As with font size, returning false leaves setValue above as the only write of
				  // the new value.
				  return false;
			}
		});
		
		speechPref.setTitle("Speech rate - " + Utils.formatRating(speechRate));
		
		final SeekBarPreference pitchPref = findPreference(getString(R.string.key_Pitch_Rate));
		pitchPref.setSeekBarIncrement( 10); //for seek bar increment				
		pitchPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				  int i = (Integer) newValue;
				  pitchPref.setValue(i);
		      	  pitchPref.setTitle("Pitch - " +  Utils.formatRating(i));				
				  Utils.logEvent(analytics,screenName,"EVENT","SETTINGS","PITCH_ADJUST");

				  return false;
			}
		});
		
		pitchPref.setTitle("Pitch - " + Utils.formatRating(pitchRate));
		
    	Preference tts_settings = findPreference(getString(R.string.key_tts_settings));
    	tts_settings.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Utils.vibrateLong( getActivity() );								
				Intent intent = new Intent();
				// The intent opens the system text-to-speech settings and is started as a new
				// task.
				intent.setAction("com.android.settings.TTS_SETTINGS");
	            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);				
				Utils.logEvent(analytics,screenName,"EVENT","SETTINGS","TTS_SETTINGS");

				return true;
			}
		});
		
		Preference updatePref = findPreference(getString(R.string.key_update_to_latest));
		updatePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
	        @Override
	        public boolean onPreferenceClick(Preference preference)
	        {
	        	Utils.vibrateLong( getActivity() );

				try  {

					// NEW_VERSION is read from AppPrefs and defaults to "1.0".
					String new_version= appPrefs.prefs.getString("NEW_VERSION","1.0");

					// Both versions are compared as floats. A stored "1.3" is greater than 1.2, so
					// the store page opens and the update toast shows. A stored "1.2" or "1.0"
					// shows the latest-version toast. A non-numeric value throws
					// NumberFormatException, which is logged, and no toast shows.
					if((Float.parseFloat("1.2") < Float.parseFloat(new_version))){
						Utils.openAppPage(getActivity(), "com.galnonia.attitudequotesandstatus" );
						Utils.showToast(getActivity(), getResources().getString(R.string.new_update_available_toast ), Toast.LENGTH_LONG);
					} else{
						Utils.showToast(getActivity(), getResources().getString(R.string.latest_version_toast ), Toast.LENGTH_LONG);
					}


				}catch(Exception e){
					Utils.logException(e);
				}

				Utils.logEvent(analytics,screenName,"EVENT","SETTINGS","UPDATE");


				return true;
	        }
		});

		Preference followOnInsta = findPreference(getString(R.string.key_follow_on_insta));
		followOnInsta.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Utils.vibrateLong( getActivity() );

				Context context = getActivity();
				try	{
					// The intent is limited to the Instagram app package first. If that app is
					// missing, ActivityNotFoundException leads to a plain VIEW intent for the same
					// URI. If that also fails, the error toast is shown.
					Uri uri = Uri.parse("https://www.instagram.com/"+ AppState.instagramAccount);
					Intent instagramIntent = new Intent(Intent.ACTION_VIEW, uri);
					instagramIntent.setPackage("com.instagram.android");

					try	{
						context.startActivity(instagramIntent);
					} catch (ActivityNotFoundException e) {
						context.startActivity(new Intent(Intent.ACTION_VIEW,uri));
					}

				}catch(Exception e){
					Utils.showToast(context,context.getString(R.string.error_msg),Toast.LENGTH_LONG);
				}

				Utils.logEvent(analytics,screenName,"EVENT","SETTINGS","INSTAGRAM");

				return true;
			}
		});

		} catch (Exception e){ Utils.logException(e);}
	}

	
	@Override
	public void onDestroyView() {
		super.onDestroyView();			
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	   	// Must stay paired with the registration in onResume so the listener is not left registered
	   	// twice or leaked.
	   	getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
						
		// Registered on each resume so that toggles made on this screen reach
		// onSharedPreferenceChanged.
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		
		try	{
				String summary="";   
			    //find the occurring times for notification

			    int activeCount=0;
				// Sorting happens only for a non-empty list. The summary therefore lists enabled
				// alarms in time order.
				ArrayList<Alarm> alarmList = appPrefs.getAlarms();
				//sort with teh date time of reminder 
				 if (alarmList.size()>0) 
				 {
		        	 sortReminders(alarmList);					 
		         }
	
				Iterator<Alarm> iterator = alarmList.iterator();
				  while (iterator.hasNext()) {			 
					 Alarm alarm = iterator.next();
					 
					 // Only non-null alarms with a non-empty label that are enabled are counted.
					 // The first label gets no separator, so labels A and B give "A, B".
					 if(alarm!=null &&  !alarm.timeLabel.isEmpty() && alarm.enabled==true) {
						 
						 summary+= ( (summary.trim().length() > 0) ? ", " : "") + "" + alarm.timeLabel;
						 activeCount+=1;						
					 }
				  }
				
				  if(summary.isEmpty()) 
					  summary="Tap to add reminders";													
						
				reminderPref.setSummary(summary);

				notificationsEnabled=sharedPrefs.getBoolean(getString(R.string.key_notification_enable),true);
				// The switch shows on only if the stored flag is on and at least one alarm is
				// active. A stored on with every alarm disabled shows it off.
				notificationSwitch.setChecked(notificationsEnabled && activeCount>0);
				 	
	   }catch(Exception e){Utils.logException(e);}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key)
	{
		  if (getString(R.string.key_notification_enable).equals(key))
		  {
			  // A missing key reads as off here, while the reads in onCreatePreferences and onResume
			  // default to on.
			  boolean enabled= sharedPreferences.getBoolean(key,false);
				
			  if(reminderPref!=null) {			  
					
					if(enabled)
					{
						notificationsEnabled=true;
	
						// The reminder entry is enabled again so its list can be opened.
						if(!reminderPref.isEnabled()) {
							reminderPref.setEnabled(true);
						}
						
						try	{ //on each activation
		
							Context context =getActivity();
						 
							ArrayList<Alarm> alarmList = appPrefs.getAlarms();

							if(alarmList!=null)
							{
								// With no stored alarms, the reminder list opens so one can be
								// added.
								if(alarmList.size()==0){
									Intent i = new Intent(context, NotificationListActivity.class);
									startActivity(i);	
								} else{
									//set each of the notification times from the array list
									String summary = "";

									Iterator<Alarm> iterator = alarmList.iterator();
									while (iterator.hasNext()) {			 
										Alarm alarm = iterator.next();

										// Each alarm is removed, its old schedule cancelled, a
										// repeating alarm scheduled at its hour and minute, and
										// the alarm stored again with the new id and enabled.
										// Removal comes before the id changes, so the stored entry
										// ends with the new id.
										appPrefs.removeAlarm(context,alarm);

										AlarmScheduler.cancelAlarm(context,alarm.id);								
										alarm.id = AlarmScheduler.scheduleRepeatingAlarm(context,alarm.hour, alarm.minute);						
										alarm.enabled =true;
										appPrefs.addAlarm(context,alarm);

										// Every stored alarm is listed here, since all are now
										// enabled. The order is the stored order, not sorted as in
										// onResume.
										summary += ((summary.trim().length() > 0) ? ", " : "") + "" + alarm.timeLabel;
									}

									reminderPref.setSummary(summary);

								}
							}
							 
							
					   }catch(Exception e){Utils.logException(e);}
						 
					} else
					{
						notificationsEnabled=false;
						
						try	{
							
							Context context =getActivity();								

							  //deactivate all the alarms scheduled
								 ArrayList<Alarm> alarmList = appPrefs.getAlarms();

								 // Disabling keeps every alarm stored but cancels its schedule and
								 // marks it disabled, so enabling later can schedule each one
								 // again.
								 Iterator<Alarm> iterator = alarmList.iterator();
								  while (iterator.hasNext()) {			 
									 Alarm alarm = iterator.next();	

										 appPrefs.removeAlarm(context,alarm);	

										 AlarmScheduler.cancelAlarm(context, alarm.id);	
										 alarm.enabled =false;
										 appPrefs.addAlarm(context,alarm);	
								}						
								 
								reminderPref.setSummary( "Tap to add reminders");
							
							  						  
					   }catch(Exception e){Utils.logException(e);}						 
					}							
				}
					
		  }	
		  else if (getString(R.string.key_Night_Mode).equals(key))
		  {
			    // The value read here drives both the logged event name and the theme applied.
			    boolean enabled= sharedPreferences.getBoolean(key,false);

				Utils.logEvent(analytics,screenName,"EVENT","SETTINGS",enabled?"NIGHT_MODE":"DAY_MODE");

				applyNightMode(enabled);
				
		  }	else if (getString(R.string.key_show_authorname).equals(key))
		  {
		    sharedPreferences.getBoolean(key,false);

			  // The loading dialog stays up for 3000 ms. After that the runnable hides it and
			  // starts the app's launch intent with CLEAR_TOP and CLEAR_TASK.
			  loadingDialog = Utils.showLoadingDialog(getActivity(),loadingDialog,true, "Please wait while we reload the app...");
			// new Handler() posts to the looper of the thread running this callback.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Utils.showLoadingDialog(getActivity(),loadingDialog,false, "");

					try
					{
						// If the fragment has detached before the delay ends, this context is
						// null, and the resulting exception is only logged.
						Context context = getContext();
						PackageManager pm = context.getPackageManager();
						String packageName = context.getPackageName();


						Intent intent = pm.getLaunchIntentForPackage( packageName );
						intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TASK );
						startActivity( intent );
					}
					catch (Exception e){ Utils.logException(e);
					}
				}
			},3000);


		  }	
	}
	
	/**
	 * Mode 2 is night and 1 is day. The activity and its parent, if any, are recreated so the new theme
	 * applies.
	 */
	public void applyNightMode(boolean isNightModeEnabled){
		
		try {
			
			// Only the switch to night shows a toast; switching to day is silent.
			if (isNightModeEnabled) 
			{
				Utils.showToast(getActivity(), "Night Mode Activated", Toast.LENGTH_SHORT);							
				AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES); // night
			}
			else 
			{				
				AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO); // day
			}

			getActivity().recreate();

			if (getActivity() != null && getActivity().getParent() != null)
				getActivity().getParent().recreate();
		} 
		catch (Exception e){ Utils.logException(e);	}
		
	}
	
}
