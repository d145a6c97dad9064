/*
 * Fetches a JSON configuration on the IntentService worker thread from the URL set through
 * setRequestUrl, and writes its fields into the multi-process charging_version_name preferences.
 * It then stamps cache_time and broadcasts the package's VERSION_CONTROL_ACTION. It also sets
 * is_enable_lock_screen in the package's .lockScreen preferences by comparing the installed
 * version code with ch_v_enable. The static helpers read those values back, and the da_* checks
 * also use a primary version and an install time that getPrimaryVersion keeps in the default
 * preferences. setRequestUrl must run in the service's process before startUpdate, because an
 * empty URL makes onHandleIntent do nothing.
 */
package com.lib.ch;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.analytics.agent.StatsLogger;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargingVersionService extends IntentService {
    
	/**
	 * Also serves as the worker thread name handed to IntentService.
	 */
	public static final String SERVICE_NAME = ChargingVersionService.class.getName();

    public ChargingVersionService() {
        super(SERVICE_NAME);
    }
    
    /**
     * Static, so the URL lives only in this process's memory. While it is empty, onHandleIntent
     * skips the request entirely.
     */
    private static String requestUrl = "";
    /**
     * Holds the last bat_useold_f value parsed in this process, and stays -1 until a response has
     * been handled.
     */
    private static int batUseOldFlag = -1;

    @Override
    protected void onHandleIntent(Intent act) {
    	Bundle data = new Bundle();

        String response = "";
        if (!TextUtils.isEmpty(requestUrl)) {
	        try {
	            // An IOException is only printed, and any other exception is reported to
	            // StatsLogger. In both cases the response stays empty and nothing is stored.
	            response = com.lib.net.HttpHelper.request(requestUrl, data);
	        } catch (IOException e1) {
	            e1.printStackTrace();
	        } catch (Exception e) {
                StatsLogger.reportError(getApplicationContext(), e);
            }

	        if (!TextUtils.isEmpty(response)) {
	            try {
	                JSONObject confRespJson = new JSONObject(response);
	                // optInt returns 0 for absent or non-numeric keys unless a default is passed,
	                // and optString returns an empty string. A partial response therefore
	                // overwrites stored values with 0 or empty text.
	                int confVersion = confRespJson.optInt("conf_version");
	                
	                int newVersionShadow = confRespJson.optInt("ch_newv_shad_f");
	                int oldVersionShadow = confRespJson.optInt("ch_oldv_shad_f");
	                
	                int alltimeShow = confRespJson.optInt("ch_alltime_sh_f");
	                int enableVersion = confRespJson.optInt("ch_v_enable");
	                
	                int batUseOld = confRespJson.optInt("bat_useold_f");
	                String fpId = confRespJson.optString("fp_id");
	                
	                int fpRequestInterval = confRespJson.optInt("fp_req_intermin");
	                int fpRequestNum = confRespJson.optInt("fp_req_num");
	                
	                int fpDesktopShowBigFlag = confRespJson.optInt("fp_desk_r_showbig_f");
	                	
	                int fpRefDesktopInterval = confRespJson.optInt("fp_ref_desk_r_intermin");
	                int fpRefDesktopScreenOn = confRespJson.optInt("fp_ref_desk_r_screenon_f");
	                
	                
	                // server_ip and ch_style use the same defaults as getServerIp and getChStyle.
	                String serverIp = confRespJson.optString("server_ip", "203.0.113.10");
	                int styleChoice = confRespJson.optInt("ch_style", 1);
	                
	                String batPid = confRespJson.optString("ch_bat_pid");
	                
	                //桌面广告间隔时间和版本入口配置
	                int daNewVerAfterHours = confRespJson.optInt("da_newv_afthour");
	                int daOldVerAfterHours = confRespJson.optInt("da_oldv_afthour");
	                int enableDaVersion = confRespJson.optInt("da_v_enable");
                    // When absent, da2_add_afthour falls back to 2 and da_notadd_inday to 7; the
                    // other da_* values fall back to 0.
                    int da2AddAfterHours = confRespJson.optInt("da2_add_afthour", 2);
	                int daNotAddInDays = confRespJson.optInt("da_notadd_inday", 7);

                    int fpReqAtRestartFlag = confRespJson.optInt("fp_req_at_launcher_restart_f", 0);

                    // One editor gathers every field, and the chained commit writes them all
                    // synchronously in one go.
                    final SharedPreferences.Editor editor =
                            this.getSharedPreferences("charging_version_name", Context.MODE_MULTI_PROCESS).edit();
					// 值为0也没有区别
                    if (TextUtils.equals(fpId, "0")) {
                    	editor.putString("fp_id", "0");
                    } else {
                    	editor.putString("fp_id", fpId);
                    }

                    // ch_alltime_sh_f and bat_useold_f are stored as booleans that are true only
                    // for values above 0, so 2 is saved as true and 0 or -1 as false; the rest
                    // stay integers.
                    editor.putInt("conf_version", confVersion)
	                .putInt("ch_v_enable", enableVersion)
	                .putInt("ch_newv_shad_f", newVersionShadow)
	                .putInt("ch_oldv_shad_f", oldVersionShadow)
	                .putBoolean("ch_alltime_sh_f", alltimeShow > 0)
	                .putInt("fp_req_intermin", fpRequestInterval)
	                .putInt("fp_req_num", fpRequestNum)
	                .putInt("fp_desk_r_showbig_f", fpDesktopShowBigFlag)
	                .putInt("fp_ref_desk_r_intermin", fpRefDesktopInterval)
	                .putInt("fp_ref_desk_r_screenon_f", fpRefDesktopScreenOn)
	                .putInt("da_newv_afthour", daNewVerAfterHours)
	                .putInt("da_oldv_afthour", daOldVerAfterHours)
	                .putInt("da_v_enable", enableDaVersion)
	                .putInt("da_notadd_inday", daNotAddInDays)
                        .putInt("da2_add_afthour", da2AddAfterHours)
	                .putString("server_ip", serverIp)
	                .putInt("ch_style", styleChoice)
                        .putInt("fp_req_at_launcher_restart_f", fpReqAtRestartFlag)
                        .putString("ch_bat_pid", batPid)
	                .putBoolean("bat_useold_f", batUseOld > 0)
	                .commit();


                    // Set only after the preference commit has run.
                    batUseOldFlag = batUseOld;

	                // Stays 0 if the package lookup fails, which places this install at or below
	                // any non-negative ch_v_enable.
	                int versionCode = 0;
	                try {
	                	PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
	                	if (packageInfo != null) {
	                		versionCode = packageInfo.versionCode;
	                	}
	                } catch (PackageManager.NameNotFoundException e) {
	                    e.printStackTrace();
	                }

	                // The lock-screen flag lives in a private file named after the package, while
	                // the show flag is read from the multi-process file.
	                final SharedPreferences prefs = getSharedPreferences(this.getPackageName() + ".lockScreen", Context.MODE_PRIVATE);
	                
	                SharedPreferences prefs2 = this.getApplicationContext().getSharedPreferences("charging_version_name", Context.MODE_MULTI_PROCESS);
	                // Defaults to true. In this class only disableChargingScreen sets it to false,
	                // which stops this service from writing is_enable_lock_screen.
	                boolean isChargingScreenShow  = prefs2.getBoolean("charging_screen_show_flag", true);
	                if (isChargingScreenShow) {
                        // Versions up to ch_v_enable follow ch_oldv_shad_f and newer ones follow
                        // ch_newv_shad_f. For example, version 40 with ch_v_enable 42 and
                        // ch_oldv_shad_f 1 stores true. Unlike isChargingScreenEnabled there is no
                        // positive check, so a ch_v_enable of 0 sends any positive version to the
                        // new flag.
                        if (versionCode <= enableVersion) {
                            if (oldVersionShadow > 0) {
                                prefs.edit().putBoolean("is_enable_lock_screen", true).commit();
                            } else {
                            	prefs.edit().putBoolean("is_enable_lock_screen", false).commit();
                            }
                        } else {
                        	if (newVersionShadow > 0) {
                                prefs.edit().putBoolean("is_enable_lock_screen", true).commit();
                            } else {
                            	prefs.edit().putBoolean("is_enable_lock_screen", false).commit();
                            }
                        }


	                    // Counted whenever the show flag is on, whichever branch ran.
	                    StatsLogger.countEvent(getApplicationContext(), "ad_charging_oldv_enable");
	                }
	            } catch (JSONException e) {
	                // A malformed response returns before cache_time is stamped or the broadcast
	                // is sent, so isCacheExpired keeps judging by the previous stamp.
	                e.printStackTrace();
	                return;
                } catch (Exception e) {
                    // Other failures are reported and rethrown, which also skips the cache stamp
                    // and the broadcast.
                    e.printStackTrace();
                    StatsLogger.reportError(this.getApplicationContext(), e);
                    throw e;
                }

                // Reached only after a response has been parsed and stored.
                this.getApplicationContext().getSharedPreferences("charging_version_name", Context.MODE_MULTI_PROCESS)
                    .edit().putLong("cache_time", System.currentTimeMillis()).commit();

                // Sent after every preference has been committed, so receivers read the new
                // values.
                final Intent intent = new Intent(this.getPackageName() + ".VERSION_CONTROL_ACTION");
                this.sendBroadcast(intent);
	        }
        }
    }
    
    public static boolean isCacheExpired(final Context context){
    	final SharedPreferences prefs = context.getSharedPreferences("charging_version_name", Context.MODE_MULTI_PROCESS);
        final long cacheTime = prefs.getLong("cache_time", -1);
        // Expires after 12 hours (43,200,000 ms). When cache_time is missing, the -1 default makes
        // the gap huge, so the cache counts as expired.
        if((System.currentTimeMillis() - cacheTime) > 60 * 60 * 1000 * 12){
            return true;
        }
        return false;
    }
    
    public static void startUpdate(final Context context){
        final Intent intent = new Intent(context, ChargingVersionService.class);
        // The intent carries no extras, and onHandleIntent does not read its argument.
        context.startService(intent);
    }
    
    public static void disableChargingScreen(final Context context){
    	SharedPreferences prefs = context.getSharedPreferences("charging_version_name", Context.MODE_MULTI_PROCESS);
    	// Only clears the show flag; an is_enable_lock_screen value already written stays as it
    	// was.
    	prefs.edit().putBoolean("charging_screen_show_flag", false).commit();
    }
    
    public static boolean isChargingScreenEnabled(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("charging_version_name", Context.MODE_MULTI_PROCESS);
        // The -1 default means no config has been stored yet, which makes this method return
        // false.
        int enableVersion = prefs.getInt("ch_v_enable", -1);

        boolean isNewVersionShow = prefs.getInt("ch_newv_shad_f", -1) > 0;
        boolean isOldVersionShow = prefs.getInt("ch_oldv_shad_f", -1) > 0;

        int versionCode = 0;
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo != null) {
            versionCode = packageInfo.versionCode;
        }

        // A positive ch_v_enable splits versions. For example, with ch_v_enable 42, version 42
        // uses the old flag and version 43 the new one.
        if (enableVersion > 0) {
            if (versionCode <= enableVersion) {
                return isOldVersionShow;
            } else {
                return isNewVersionShow;
            }
        } else {
            return false;
        }
    }
    
    public static String getFpId(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("charging_version_name", Context.MODE_MULTI_PROCESS);
        
        // Returns an empty string when no config has stored fp_id.
        return prefs.getString("fp_id", "");
    }
    
    public static void setFpId(final Context context, String fpId) {
    	SharedPreferences prefs = context.getSharedPreferences("charging_version_name", Context.MODE_MULTI_PROCESS);
        
        prefs.edit().putString("fp_id", fpId).commit();
    }
    
    public static int getFpRequestInterval(final Context context) {
    	SharedPreferences prefs = context.getSharedPreferences("charging_version_name", Context.MODE_MULTI_PROCESS);
        
        // The defaults of 120 and 4 apply only before any config is stored; after a fetch, a
        // missing key has been saved as 0.
        return prefs.getInt("fp_req_intermin", 120);
    }
    
    public static int getFpRequestNum(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("charging_version_name", Context.MODE_MULTI_PROCESS);
        
        return prefs.getInt("fp_req_num", 4);
    }
    
    public static int getFpRefDeskScreenOn(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("charging_version_name", Context.MODE_MULTI_PROCESS);
        
        return prefs.getInt("fp_ref_desk_r_screenon_f", 0);
    }
    
    /**
     * The URL sits in a static field, so it must be set in the process that runs the service and
     * is lost when that process ends.
     */
    public static void setRequestUrl(final String url) {
    	requestUrl = url;
    }
    
    public static boolean isDesktopAdDue(final Context context) {
    	final SharedPreferences prefs = context.getSharedPreferences("charging_version_name", Context.MODE_MULTI_PROCESS);
    	
    	int enableVersion = prefs.getInt("da_v_enable", -1);
    	
    	int primaryVersion = getPrimaryVersion(context);
    	int currentVersionCode = getCurrentVersionCode(context);
    	
    	// The da_oldv_afthour window (default 12) applies only when da_v_enable is at least the
    	// primary version and the current version does not exceed it. Otherwise da_newv_afthour
    	// (default 72) applies.
    	int passedHours =
    			(enableVersion >= primaryVersion && currentVersionCode <= enableVersion) ? prefs.getInt("da_oldv_afthour", 12) : prefs.getInt("da_newv_afthour", 72);
    	    	
    	// getPrimaryVersion, called above, stores the install time on first use. The 1L below
    	// forces long arithmetic; for example, 72 hours is 259,200,000 ms.
    	long currentVersionInstallTime = getVersionInstallTime(context);
    	
    	// 不到时间
    	if (System.currentTimeMillis() - currentVersionInstallTime <= 1L * passedHours * 60 * 60 * 1000) {
    		return false;
    	}
    	
    	// With no recorded add time, the -1 default makes the gap huge and the check passes.
    	// Otherwise more than da_notadd_inday days (7 days is 604,800,000 ms) must have passed
    	// since markDesktopAdAdded.
    	long lastAddedTime = prefs.getLong("pref_add_desktop_ad_time", -1);
    	
    	int notAddedInDays = prefs.getInt("da_notadd_inday", 7);
		
		if (System.currentTimeMillis() - lastAddedTime > 1L * notAddedInDays * 24 * 60 * 60 * 1000) {
			return true;
		} else {
			return false;
		}
    }
    
    /**
     * Uses the same hour window as isDesktopAdDue plus five extra minutes, and has no
     * days-since-last-add check.
     */
    public static boolean isDesktopAdDueWithMargin(final Context context) {
    	final SharedPreferences prefs = context.getSharedPreferences("charging_version_name", Context.MODE_MULTI_PROCESS);
    	
    	int enableVersion = prefs.getInt("da_v_enable", -1);
    	
    	int primaryVersion = getPrimaryVersion(context);
    	int currentVersionCode = getCurrentVersionCode(context);
    	
    	int passedHours =
    			(enableVersion >= primaryVersion && currentVersionCode <= enableVersion) ? prefs.getInt("da_oldv_afthour", 12) : prefs.getInt("da_newv_afthour", 72);
    	    	
    	long currentVersionInstallTime = getVersionInstallTime(context);
    	
    	// 不到时间
    	if (System.currentTimeMillis() - currentVersionInstallTime <= 1L * passedHours * 60 * 60 * 1000 + 5 * 60 * 1000) {
    		return false;
    	}
    	
    	return true;
    }
    
    public static int getNewVersionAdHours(final Context context) {
    	final SharedPreferences prefs = context.getSharedPreferences("charging_version_name", Context.MODE_MULTI_PROCESS);
    	
    	return prefs.getInt("da_newv_afthour", 72);
    }
    
    public static boolean isVersionChanged(final Context context) {
    	final SharedPreferences prefs = context.getSharedPreferences("charging_version_name", Context.MODE_MULTI_PROCESS);
    	
    	int enableVersion = prefs.getInt("da_v_enable", -1);
    	
    	int primaryVersion = getPrimaryVersion(context);
    	int currentVersionCode = getCurrentVersionCode(context);
    	
    	// True when da_v_enable is below either the primary or the current version code. For
    	// example, da_v_enable 40, primary 40 and current 41 give true, and the -1 default gives
    	// true for any non-negative versions.
    	if (enableVersion < primaryVersion || enableVersion < currentVersionCode) {
    		return true;
    	} else {
    		return false;
    	}
    	
    }
    
    public static void markDesktopAdAdded(final Context context) {
    	final SharedPreferences prefs = context.getSharedPreferences("charging_version_name", Context.MODE_MULTI_PROCESS);
    	
    	// isDesktopAdDue reads this stamp to enforce the da_notadd_inday gap.
    	prefs.edit().putLong("pref_add_desktop_ad_time", System.currentTimeMillis()).commit();
    }
    
    private static int getPrimaryVersion(final Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        
        // The first call records the current version as primary and stamps the install time in two
        // separate commits. Later calls return the stored value, so the primary remains the first
        // version seen even after upgrades.
        int primaryVersion = prefs.getInt("key_default_primary_version", -1);
        if (primaryVersion == -1) {
            final int currentVersionCode = getCurrentVersionCode(context);
            primaryVersion = currentVersionCode;
            
            prefs.edit().putInt("key_default_primary_version", currentVersionCode).commit();
            prefs.edit().putLong("key_current_version_install_time", System.currentTimeMillis()).commit();
        }
        
        return primaryVersion;
    }
	
	/**
     * @return version code of app
     */
    private static int getCurrentVersionCode(final Context context) {
        // Any failure, including a missing package, leaves 0.
        int versionCode = 0;
        try {
        	final PackageInfo packageinfo = context
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(),
                            PackageManager.GET_ACTIVITIES);
            if (packageinfo != null) {
                versionCode = packageinfo.versionCode;
            }
        } catch (final Throwable t) {
        }
        return versionCode;
    }
    
    private static long getVersionInstallTime(final Context context) {
    	final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    	
        return prefs.getLong("key_current_version_install_time", -1);
    }
    
    public static boolean isAllTimeShow (final Context context) {
    	final SharedPreferences prefs = context.getSharedPreferences("charging_version_name", Context.MODE_MULTI_PROCESS);
    	
    	// onHandleIntent stores this as ch_alltime_sh_f > 0; it reads false before any config
    	// exists.
    	return prefs.getBoolean("ch_alltime_sh_f", false);
    }
    
    public static String getServerIp(final Context context) {
    	final SharedPreferences prefs = context.getSharedPreferences("charging_version_name", Context.MODE_MULTI_PROCESS);
    	
    	// Uses the same default that onHandleIntent applies when the response lacks server_ip.
    	return prefs.getString("server_ip", "203.0.113.10");
    }
    
    public static int getChStyle(final Context context) {
    	final SharedPreferences prefs = context.getSharedPreferences("charging_version_name", Context.MODE_MULTI_PROCESS);
    	
    	return prefs.getInt("ch_style", 1);
    }

    public static String getBatPid(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("charging_version_name", Context.MODE_MULTI_PROCESS);

        // Returns an empty string before any config has stored ch_bat_pid.
        return prefs.getString("ch_bat_pid", "");
    }
}
