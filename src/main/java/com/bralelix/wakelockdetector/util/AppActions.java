/*
 * Static helpers for the wakelock screens. They parse checkin-format battery stats lines into
 * per-app and kernel wakelock tables, derive a product key tied to the device, and act on apps
 * through intents or root. buildStats walks each line once: it filters by the since-type in
 * DeviceState, creates an AppStats per uid on first sight, adds up counts and times, and writes
 * battery and screen totals into the caller's StatsTotals. makeSystemApp refreshes root state
 * first and reports through RebootRunnable on the main thread. confirm holds back a Runnable until
 * the user accepts.
 */
package com.bralelix.wakelockdetector.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.bralelix.wakelockdetector.core.CommandResult;
import com.bralelix.wakelockdetector.core.DeviceState;
import com.bralelix.wakelockdetector.core.PackageLabel;
import com.bralelix.wakelockdetector.core.PackageLookup;
import com.bralelix.wakelockdetector.core.RootChecker;
import com.bralelix.wakelockdetector.core.RootMode;
import com.bralelix.wakelockdetector.core.StatsTotals;
import com.bralelix.wakelockdetector.core.WakelockStats;
import com.bralelix.wakelockdetector.model.AppStats;
import com.bralelix.wakelockdetector.model.WakelockUsage;
import com.bralelix.wakelockdetector.noroot.R;
import com.bralelix.wakelockdetector.b.PreferenceStore;
import com.d.b.RootShell;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public final class AppActions {

	// return the current app permission level, depending on the API level
	public static int getPermissionLevel() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return 2;
		} else {
			return 1;
		}
	}
	
	// create stat object from monitor result -> for root
	public static WakelockStats buildStats(StatsTotals statTotals, DeviceState state, Context context, List<String> rawLines) {
        WakelockStats statistics = new WakelockStats();
        // Stays 18 until a vers line is parsed, so only wl lines after that line use the newer
        // column layout.
        int checkinVersion = 18; // checkin format version, 18 by default

        // build stats structure
        String[] values;
        for (String line : rawLines) {
            // Turns comma-space into a semicolon first so such text inside a value is not split as
            // a field; "a, b" stays the single field "a;b".
            line = line.replace(", ", ";"); // rule for triming statement
            values = line.split(",");

            // skip incomplete lines
            if (values.length < 4) {
                // Fields 1 to 3 are read below, so shorter lines are dropped.
                continue;
            }
            // The first character of field 2 picks the line's category. From API 23 on, both kinds
            // pass in unplug mode. An empty field 2 throws StringIndexOutOfBoundsException.
            switch (values[2].charAt(0)) {
                case 'u':
                    // unplugged statistics are used only in the matching mode
                    if (state.sinceType != RootMode.SINCE_UNPLUG) {
                        continue;
                    }
                    break;
                default:
                    // other statistics are skipped in that mode before API 23
                    if (state.sinceType == RootMode.SINCE_UNPLUG && android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        continue;
                    }
                    break;
            }
            // A field 1 starting with 0 marks a system-wide line; any other value must parse as an
            // integer uid, or the whole build throws NumberFormatException.
            switch (values[1].charAt(0)) {
                default:
                    // per-app lines
                    int uid = Integer.valueOf(values[1]);
                    // wl lines give the tag in field 4, the time in 5 and the count in 7. The
                    // app's entry is created at the first positive count for its uid.
                    if (values[3].equals("wl")) {
                        String tag = values[4];
                        long time = Long.valueOf(values[5]);
                        int count = Integer.valueOf(values[7]);

                        // Zero-count tags are skipped; tags with counts 2 and 3 for one uid leave
                        // app.count at 5 and totalTime at the sum of both times.
                        if (count > 0) {
                            AppStats app = statistics.getWakelocks().get(uid);
                            if (app == null) {
                                PackageLabel label = PackageLookup.getPackageLabel(context, uid);

                                app = new AppStats();
                                app.uid = uid;
                                app.packageName = label.getPackageName();
                                app.label = label.getLabel();
                                app.icon = PackageLookup.getIcon(context, app.packageName);
                                app.entries = new ArrayList<WakelockUsage>();
                                statistics.getWakelocks().put(uid, app);
                            }

                            app.entries.add(new WakelockUsage(tag, time, count));

                            app.count += count;
                            app.totalTime += time;
                        }

                        // the partial wakelock columns depend on the reported version
                        long timeAwake;
                        int wlPartialCount;
                        // Versions below 19 keep the partial time and count in fields 8 and 10,
                        // later ones in 10 and 12; a line too short for these throws
                        // ArrayIndexOutOfBoundsException.
                        if (checkinVersion < 19) {
                            timeAwake = Long.valueOf(values[8]);
                            wlPartialCount = Integer.valueOf(values[10]);
                        } else {
                            timeAwake = Long.valueOf(values[10]);
                            wlPartialCount = Integer.valueOf(values[12]);
                        }

                        if (wlPartialCount > 0) {
                            // Partial wakelocks get their own per-uid table, recorded under the
                            // same tag but with the partial time and count.
                            AppStats app = statistics.getPartialWakelocks().get(uid);
                            if (app == null) {
                                PackageLabel label = PackageLookup.getPackageLabel(context, uid);

                                app = new AppStats();
                                app.uid = uid;
                                app.packageName = label.getPackageName();
                                app.label = label.getLabel();
                                app.icon = PackageLookup.getIcon(context, app.packageName);
                                app.entries = new ArrayList<WakelockUsage>();
                                statistics.getPartialWakelocks().put(uid, app);
                            }

                            app.entries.add(new WakelockUsage(tag, timeAwake, wlPartialCount));

                            app.count += wlPartialCount;
                            app.totalTime += timeAwake;
                        }
                    } else if (values[3].equals("apk")) {
                        // Only the first apk line for a uid is kept and later ones are ignored;
                        // field 4 must fit in an int.
                        AppStats app = statistics.getApkStats().get(uid);
                        if (app == null) {
                            app = new AppStats();
                            app.uid = uid;
                            PackageLabel label = PackageLookup.getPackageLabel(context, uid);
                            app.packageName = label.getPackageName();
                            app.label = label.getLabel();
                            app.icon = PackageLookup.getIcon(context, app.packageName);
                            app.totalTime = Integer.valueOf(values[4]);

                            statistics.getApkStats().put(uid, app);
                        }
                    }
                    break;
                case '0':
                    // system-wide lines
                    if (values[3].equals("vers")) {
                        try {
                                checkinVersion = Integer.parseInt(values[4]);
                        } catch (Exception ex) {
                            // ignore a malformed version
                        }
                    } else if (values[3].equals("kwl")) {
                        // Each kwl line makes a new entry named by field 4, with no uid and no
                        // entries list; lines with the same name are not merged.
                        AppStats app = new AppStats();
                        app.label = values[4];
                        app.totalTime = Long.valueOf(values[5]);
                        app.count = Integer.valueOf(values[6]);

                        if (app.count > 0) {
                            statistics.getKernelWakelocks().add(app);
                        }
                    } else if (values[3].equals("bt")) {
                        // Realtime and uptime come from fields 5 and 6 only while they are still
                        // unset, so the first positive bt values win. If both are still 0
                        // afterwards, fields 7 and 8 replace them.
                        if (statTotals.batteryRealtime <= 0) {
                            statTotals.batteryRealtime = Long.valueOf(values[5]);
                        }
                        if (statTotals.batteryUptime <= 0) {
                            statTotals.batteryUptime = Long.valueOf(values[6]);
                        }
                        if (statTotals.batteryRealtime == 0 && statTotals.batteryUptime == 0) {
                            statTotals.batteryRealtime = Long.valueOf(values[7]);
                            statTotals.batteryUptime = Long.valueOf(values[8]);
                        }
                    } else if (values[3].equals("m")) {
                        // Screen-on time is taken from field 4 only while the total is not yet
                        // positive.
                        if (statTotals.screenOnTime <= 0) {
                            statTotals.screenOnTime = Long.valueOf(values[4]);
                        }
                    }
                    break;
            }
        }
        return statistics;
	}

	// get the local product key, derived from the device when not stored yet
	public static String getInAppProductsKey(PreferenceStore pref) {
		// A stored non-empty key is returned unchanged, so the device-derived value is computed
		// once and then reused.
		String result = pref.getString("in_app_products_key", "");
		if (result.length() <= 0) {
			// without valid key
			result = "0123xyz";

			// compute it from the device model, manufacturer and product
			String seedPass = (android.os.Build.MODEL + android.os.Build.MANUFACTURER
					+ android.os.Build.PRODUCT);

			MessageDigest mdProd = null;
			try {
				mdProd = MessageDigest.getInstance("MD5");
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			// If MD5 is unavailable, the fixed fallback literal is stored instead.
			if (mdProd != null) {
				mdProd.update(seedPass.getBytes(), 0, seedPass.length());
				// Hex of the 128-bit digest read as a positive BigInteger; leading zero digits are
				// dropped, so the key can be shorter than 32 characters.
				result = new BigInteger(1, mdProd.digest()).toString(16);
			}

			// save to store
			pref.putString("in_app_products_key", result);
		}
		return result;
	}

	// make a system app from user app
	public static void makeSystemApp(final Context context, DeviceState deviceState) {
		// Root state is refreshed on every call, so a grant or revoke since the last check is
		// seen.
		AppActions.refreshRootState(deviceState);
		if (!deviceState.hasRootAccess) {
			Toast.makeText(context, "This action requires ROOT permission!", Toast.LENGTH_LONG).show();
		} else if (RootChecker.isSystemApp(context)) {
			Toast.makeText(context, "It is already a system app", Toast.LENGTH_LONG).show();
		} else {
			// The install runs on the calling thread; only the result toast is posted.
			final CommandResult result = RootChecker.installAsSystemApp(context);
			// the result toast must be shown on the main thread
			new Handler(Looper.getMainLooper()).post(new RebootRunnable(result, context));
		}
	}
	
	// Confirm -> do action
	public static void confirm(Context context, final Runnable command) {
		// Both buttons share one listener, which runs command only for the positive button; the
		// dialog closes either way.
		DialogInterface.OnClickListener confirmListener = new ConfirmClickListener(command);
		new AlertDialog.Builder(context).setMessage(R.string.are_you_sure)
				.setPositiveButton("Yes", confirmListener)
				.setNegativeButton("No", confirmListener).show();
	}
	
	// open apk on google market
	public static void openMarket(Context context, String pkgName) {
		try {
			// Tries the market: scheme first. If no activity handles it, the web store page is
			// opened, and a failure there propagates to the caller.
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkgName)));
		} catch (android.content.ActivityNotFoundException e) {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + pkgName)));
		}
	}
	
	// refresh root state
	public static void refreshRootState(DeviceState deviceState) {
		// Access is asked for only when root is available, so hasRootAccess ends true only when
		// both checks pass.
		deviceState.hasRootAccess = RootShell.isRootAvailable();
		if (deviceState.hasRootAccess) {
			deviceState.hasRootAccess = RootShell.isAccessGiven();
		}
	}
	
	// open application details page
	public static boolean openAppSettings(Context context, String pkgName) {
		// Stays false when setting up or starting the intent throws; the exception is only
		// printed.
		boolean success = false;
		try {
			Intent intent = new Intent();
			final int apiLevel = android.os.Build.VERSION.SDK_INT;
			// API 9 and later use the app details settings action with a package: URI. Older
			// releases target the settings activity directly, with an extra whose key is pkg on
			// API 8 and the longer name below that.
			if (apiLevel >= Build.VERSION_CODES.GINGERBREAD) {
				intent.setAction(
						android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				Uri uri = Uri.fromParts("package", pkgName, null);
				intent.setData(uri);
			} else {
				final String appPkgName = (apiLevel == Build.VERSION_CODES.FROYO ? "pkg" : "com.android.settings.ApplicationPkgName");
				intent.setAction(Intent.ACTION_VIEW);
				intent.setClassName("com.android.settings",
						"com.android.settings.InstalledAppDetails");
				intent.putExtra(appPkgName, pkgName);
			}
			context.startActivity(intent);
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}
	
	// launch aplication
	public static boolean launchApp(Context context, String pkgName) {
		try {
			// A package without a launcher activity yields null and returns false without starting
			// anything.
			Intent ai = context.getPackageManager().getLaunchIntentForPackage(pkgName);
			if (ai != null) {
				context.startActivity(ai);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
