/*
 * Handles the crash dialog's Report button. It builds an email holding the crash report followed
 * by MainActivity's recent messages, hands it to an email app through CrashReporter's static
 * context, and then ends the process.
 */
package com.bralelix.wakelockdetector.b;

import android.content.DialogInterface;
import android.content.Intent;

import com.bralelix.wakelockdetector.activity.MainActivity;

import java.util.Iterator;

final class ReportEmailListener implements DialogInterface.OnClickListener{
final CrashDialogThread crashDialog;

	ReportEmailListener(CrashDialogThread crashDialogThread)
	{
		crashDialog = crashDialogThread;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	Intent intent = new Intent(Intent.ACTION_SEND);
	StringBuilder text = new StringBuilder("");
	text.append('\n').append('\n');
	text.append(crashDialog.report).append('\n').append('\n');
	
	// Each recent message goes on its own line after the report; an empty collection adds nothing.
	Iterator<String> messages = MainActivity.recentMessages.iterator();
	
	while (messages.hasNext()) text.append("\n" + messages.next());
	
	intent.setType("message/rfc822");

    intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@mail.example" });
    intent.putExtra(Intent.EXTRA_TEXT, text.toString());
    intent.putExtra(Intent.EXTRA_SUBJECT,"Wakelock detector App crashed!!");

    
    intent.setType("message/rfc822");
	CrashReporter.appContext.startActivity(intent);
    // Exits right after starting the email activity, so the crashed app does not keep running.
    System.exit(0);
	}

}
