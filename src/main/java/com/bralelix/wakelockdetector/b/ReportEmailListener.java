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
	StringBuilder localStringBuilder = new StringBuilder("");
	localStringBuilder.append('\n').append('\n');
	localStringBuilder.append(crashDialog.report).append('\n').append('\n');
	
	Iterator localObject = MainActivity.recentMessages.iterator();
	
	while (localObject.hasNext()) localStringBuilder.append("\n" + ((String)localObject.next()));
	
	intent.setType("message/rfc822");

    intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@mail.example" });
    intent.putExtra(Intent.EXTRA_TEXT, localStringBuilder.toString());
    intent.putExtra(Intent.EXTRA_SUBJECT,"Wakelock detector App crashed!!");

    
    intent.setType("message/rfc822");
	CrashReporter.appContext.startActivity(intent);
    System.exit(0);
	}

}
