package com.daldador.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.afollestad.materialdialogs.f;
import com.afollestad.materialdialogs.j;
import com.afollestad.materialdialogs.r;
import com.daldador.launcher.setting.data.PrefSettings;
import com.daldador.loscreenshot.service.ScreenShotService;
import com.lib.ch.ChargingVersionService;

import java.util.HashMap;

/** The home screen: the desktop's pages of shortcuts and folders. */
public class Launcher extends Activity implements View.OnClickListener {
    static final String ACTION_THEME_STORE = "com.daldador.action.THEME_STORE";
    static final String ACTION_APP_PICKS = "com.daldador.action.APP_PICKS";
    static final String ACTION_FB_AD = "com.daldador.action.FB_AD";

    static boolean searchLaunched;
    static HashMap<Long, FolderInfo> folderMap = LauncherModel.folders;

    FrameLayout rootView;
    Workspace workspace;
    LauncherModel model;
    IconCache iconCache;
    f tipDialog;
    private SearchHandler searchHandler;
    private String themePackage;
    private f reloadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iconCache = new IconCache(this);
        model = new LauncherModel(this, iconCache);
        rootView = new FrameLayout(this);
        workspace = new Workspace(this);
        rootView.addView(workspace);
        setContentView(rootView);
        searchHandler = new SearchHandler(this);
        themePackage = PrefSettings.getThemePackage(this);

        ChargingVersionService.setRequestUrl(getString(R.string.config_url));
        if (ChargingVersionService.isCacheExpired(this)) {
            ChargingVersionService.startUpdate(this);
        }

        model.loadWorkspace();
        for (ItemInfo item : model.desktopItems) {
            workspace.addInScreen(createItemView(item), item, 1, 1);
        }
    }

    private View createItemView(ItemInfo item) {
        BubbleTextView view;
        if (item instanceof FolderInfo) {
            view = new FolderIcon(this, (FolderInfo) item);
        } else {
            view = new BubbleTextView(this);
            view.applyFromShortcutInfo((ShortcutInfo) item, iconCache);
        }
        view.setOnClickListener(this);
        return view;
    }

    @Override
    protected void onResume() {
        super.onResume();
        searchLaunched = false;
        if (!TextUtils.equals(PrefSettings.getThemePackage(this), themePackage)
                && (reloadDialog == null || !reloadDialog.isShowing())) {
            reloadDialog = new j(this).a(r.LIGHT).a(R.string.theme_changed).b(R.string.theme_reload_message)
                    .c(R.string.warn_ok).d().a(new ReloadDialogCallback(this)).g();
            reloadDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v instanceof FolderIcon) {
            Folder folder = ((FolderIcon) v).folder;
            if (folder.getParent() == null) {
                rootView.addView(folder, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
            }
            folder.setVisibility(View.VISIBLE);
        } else if (v.getTag() instanceof ShortcutInfo) {
            Intent intent = ((ShortcutInfo) v.getTag()).intent;
            try {
                startActivity(intent);
            } catch (RuntimeException e) {
                String packageName = intent.getComponent() != null ? intent.getComponent().getPackageName()
                        : intent.getPackage() != null ? intent.getPackage() : getPackageName();
                new j(this).a(r.LIGHT).a(R.string.app_not_found).b(R.string.app_not_found_message)
                        .c(R.string.app_details).d().a(new DialogActionCallback(this, 1, packageName)).g().show();
            }
        }
    }

    @Override
    public boolean onSearchRequested() {
        searchHandler.onSearch();
        return true;
    }

    void showTipDialog() {
        tipDialog.show();
    }

    void dismissTipDialog() {
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
    }

    /** Starts the launcher again, with the theme that is set now. */
    void reloadLauncher() {
        finish();
        startActivity(new Intent(this, Launcher.class));
    }

    int getCurrentPage() {
        return workspace.getCurrentPage();
    }

    static boolean isThemeIconApp(Intent intent) {
        return intent != null && ACTION_THEME_STORE.equals(intent.getAction());
    }

    static boolean isPicksIconApp(Intent intent) {
        return intent != null && ACTION_APP_PICKS.equals(intent.getAction());
    }

    static boolean isFbAdShortcut(ShortcutInfo info) {
        return info.intent != null && ACTION_FB_AD.equals(info.intent.getAction());
    }

    void refreshLoIcons(boolean shadow, String mode) {
        for (int i = 0; i < workspace.getPageCount(); i++) {
            new ThemeIconRefresher(this, workspace.getPage(i), mode, shadow).run();
        }
    }

    void updateDesktopFbAd() {
        for (int i = 0; i < workspace.getPageCount(); i++) {
            new FbIconUpdater(this, workspace.getPage(i)).run();
        }
    }

    void takeScreenShot() {
        ScreenShotService.screenShotPending = true;
        ScreenShotService.screenShotRunning = true;
        rootView.post(new ScreenshotTask(this));
    }
}
