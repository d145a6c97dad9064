package com.daldador.launcher;

import com.afollestad.materialdialogs.f;
import com.afollestad.materialdialogs.k;

/*package */ final class ReloadDialogCallback extends k {
	
	final Launcher launcher;

	/*package*/ReloadDialogCallback(Launcher launcher) {
        this.launcher = launcher;
    }
	
	/**
	 * Runs the superclass handler first, then reloads the whole launcher.
	 */
	@Override
    public final void a(f dialog) {
		super.a(dialog);
		launcher.reloadLauncher();
	}
}
