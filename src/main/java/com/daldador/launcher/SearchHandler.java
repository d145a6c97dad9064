/*
 * Handles search requests from the launcher. While the preference says the tip is due, it shows a
 * light-themed tip dialog whose positive button leads, through SearchDialogCallback, to
 * launchGoogleSearch. Otherwise it searches at once. The search first tries the Google search
 * app's action and then falls back to the system global search activity. The static
 * Launcher.searchLaunched flag tells whether an attempt has started.
 */
package com.daldador.launcher;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import com.daldador.launcher.setting.data.PrefSettings;

/*package */ final class SearchHandler implements SearchListener {

    final Launcher launcher;

    /*package*/SearchHandler(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onSearch() {
        if (PrefSettings.shouldShowGoogleSearchTip(launcher)) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(launcher);
            // autoDismiss is off, so the dialog stays open until SearchDialogCallback dismisses it
            // through the launcher.
            builder.theme(Theme.LIGHT)
                    .title(R.string.settings_tip)
                    .content(R.string.set_google_tip)
                    .positiveText(R.string.warn_ok)
                    .autoDismiss(false)
                    .callback(new SearchDialogCallback(this));
            // The dialog is stored on the launcher so that showTipDialog and dismissTipDialog act
            // on this instance.
            launcher.tipDialog = builder.build();
            launcher.showTipDialog();
        } else {
            launchGoogleSearch();
        }
    }


    /*package*/final void launchGoogleSearch() {
        try {
            // The Google action is tried only when the package manager returns a launch intent for
            // the Google search app.
            if (launcher.getPackageManager().getLaunchIntentForPackage("com.google.android.googlequicksearchbox") != null) {
                Intent GoogleSearch = new Intent();
                GoogleSearch.setAction("com.google.android.googlequicksearchbox.GOOGLE_SEARCH");
                GoogleSearch.addCategory(Intent.CATEGORY_DEFAULT);
                GoogleSearch.addCategory(Intent.CATEGORY_BROWSABLE);
                try {
                    launcher.startActivity(GoogleSearch);
                    Launcher.searchLaunched = true;
                } catch (Exception anfex) {
                    //ignore here.
                }

            }
            // This method only ever sets searchLaunched to true; the fallback runs whenever the
            // flag is still false at this point.
            if (!Launcher.searchLaunched) {
                SearchManager searchManager = (SearchManager) launcher.getSystemService(Context.SEARCH_SERVICE);
                // The fallback uses the component the SearchManager reports as the global search
                // activity. Any exception here is swallowed by the outer catch, so a failed search
                // shows nothing.
                ComponentName searchComponentName = searchManager.getGlobalSearchActivity();
                Intent searchIntent = new Intent();
                searchIntent.setComponent(searchComponentName);
                launcher.startActivity(searchIntent);
                Launcher.searchLaunched = true;
            }
        } catch (Exception exception) {
            //ignore here.
        }
    }

}
