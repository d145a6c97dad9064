/*
 * Positive button handler for the search tip dialog: it records that the tip was shown, dismisses
 * the launcher's tip dialog, then starts the search through the owning SearchHandler.
 */
package com.daldador.launcher;

import com.afollestad.materialdialogs.MaterialDialog;

import com.daldador.launcher.setting.data.PrefSettings;

/*package */ final class SearchDialogCallback extends MaterialDialog.ButtonCallback {
	
	final SearchHandler owner;

	/*package*/SearchDialogCallback(SearchHandler sh) {
		this.owner = sh;
	}
	
	@Override
    public final void onPositive(MaterialDialog dialog) {
		super.onPositive(dialog);
		PrefSettings.setGoogleSearchTipShown(owner.launcher);
		owner.launcher.dismissTipDialog();
		owner.launchGoogleSearch();
	}

}
