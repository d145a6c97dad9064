package com.daldador.launcher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/** Lists items with check boxes under a title; its button returns the checked ones. */
public class ChoseAppsActivity extends Activity {
    static final String EXTRA_APPS = "extra_apps";
    protected ListView list;

    public static void start(Activity activity, ArrayList<ComponentName> apps, String title, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ChoseAppsActivity.class)
                .putParcelableArrayListExtra(EXTRA_APPS, apps).putExtra(Intent.EXTRA_TITLE, title), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(Intent.EXTRA_TITLE));
        list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, labels()));
        Button done = new Button(this);
        done.setText(R.string.warn_ok);
        done.setOnClickListener(v -> done());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        layout.addView(done);
        setContentView(layout);
    }

    protected List<CharSequence> labels() {
        IconCache iconCache = new IconCache(this);
        ArrayList<CharSequence> labels = new ArrayList<>();
        for (ComponentName app : getIntent().<ComponentName>getParcelableArrayListExtra(EXTRA_APPS)) {
            labels.add(iconCache.getTitle(app));
        }
        return labels;
    }

    protected void done() {
        ArrayList<ComponentName> apps = getIntent().getParcelableArrayListExtra(EXTRA_APPS);
        ArrayList<ComponentName> checked = new ArrayList<>();
        for (int i = 0; i < apps.size(); i++) {
            if (list.isItemChecked(i)) {
                checked.add(apps.get(i));
            }
        }
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EXTRA_APPS, checked));
        finish();
    }
}
