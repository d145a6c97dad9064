/*
 * Reuses ChoseAppsActivity's checkable list to choose which toolbox items are shown. The chosen
 * names arrive in the start intent and are checked by position once the base class has built the
 * list; done writes the checked names back through PrefSettings.
 */
package com.daldador.launcher.hide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.daldador.R;
import com.daldador.launcher.ChoseAppsActivity;
import com.daldador.launcher.setting.data.PrefSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Lists the toolbox items with the chosen ones checked; its button saves the checked ones. */
public class ChoseCustomItemActivity extends ChoseAppsActivity {
    private static final String EXTRA_ITEMS = "extra_items";
    private String[] items;

    public static void start(Activity activity, ArrayList<String> chosen, String title) {
        activity.startActivity(new Intent(activity, ChoseCustomItemActivity.class)
                .putStringArrayListExtra(EXTRA_ITEMS, chosen).putExtra(Intent.EXTRA_TITLE, title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so items is already set whenever labels is called.
        items = getResources().getStringArray(R.array.lo_toolbox_items);
        super.onCreate(savedInstanceState);
        ArrayList<String> chosen = getIntent().getStringArrayListExtra(EXTRA_ITEMS);
        for (int i = 0; i < items.length; i++) {
            // Checking by name means a chosen name no longer in the resource array is dropped on
            // the next save.
            list.setItemChecked(i, chosen.contains(items[i]));
        }
    }

    @Override
    protected List<CharSequence> labels() {
        return Arrays.asList(items);
    }

    @Override
    protected void done() {
        // Saved in the resource array's order, not the order the items were checked.
        ArrayList<String> checked = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            if (list.isItemChecked(i)) {
                checked.add(items[i]);
            }
        }
        PrefSettings.setLoToolItems(this, checked);
        finish();
    }
}
