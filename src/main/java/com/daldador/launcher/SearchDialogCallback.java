package com.daldador.launcher;

import com.afollestad.materialdialogs.f;
import com.afollestad.materialdialogs.k;

import com.daldador.launcher.setting.data.PrefSettings;

/*package */ final class SearchDialogCallback extends k {
	
	final SearchHandler owner;

	/*package*/SearchDialogCallback(SearchHandler sh) {
		this.owner = sh;
	}
	
	@Override
    public final void a(f dialog) {
		// Records the tip as shown, dismisses the dialog, then starts the search through the
		// owning handler.
		super.a(dialog);
		PrefSettings.setGoogleSearchTipShown(owner.launcher);
		owner.launcher.dismissTipDialog();
		owner.launchGoogleSearch();
	}

}
