/*
 * Cancel-button handler for the time dialog: through the task, it sets the plugin's cancelFlg,
 * then fails the task's callback with "cancel".
 */
package com.plugin.datepicker;

import android.content.DialogInterface;

class TimeCancelListener implements DialogInterface.OnClickListener {
	final TimeDialogTask timeDialogTask;

	TimeCancelListener(TimeDialogTask timeDialogTask)
	{
		super();
		this.timeDialogTask=timeDialogTask;
	}

	@Override
	public void onClick(DialogInterface dialog, int which){
			timeDialogTask.plugin.cancelFlg = true;
		timeDialogTask.callbackContext.error("cancel");
	}
}
