package com.plugin.datepicker;

import android.content.DialogInterface;

class TimeCancelListener implements DialogInterface.OnClickListener {
	final DatePickerPlugin$1 outer;

	TimeCancelListener(DatePickerPlugin$1 outer)
	{
		super();
		this.outer=outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which){
			outer.plugin.cancelFlg = true;
		outer.callbackContext.error("cancel");
	}
}
