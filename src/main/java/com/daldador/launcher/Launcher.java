package com.daldador.launcher;

import android.app.Activity;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.daldador.ad.AdFactory;
import com.daldador.launcher.setting.data.PrefSettings;
import com.daldador.launcher.theme.store.config.AppPicksConfigService;
import com.daldador.launcher.theme.store.config.ThemeConfigService;
import com.daldador.launcher.widget.LauncherWidgetInfo;
import com.daldador.loscreenshot.service.ScreenShotService;
import com.daldador.nicewidget.weather.WeatherInfo;
import com.lib.ch.ChargingVersionService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BiConsumer;

/** The home screen: the desktop's pages of shortcuts and folders. */
public class Launcher extends Activity implements View.OnClickListener {
    static final String ACTION_THEME_STORE = "com.daldador.action.THEME_STORE";
    static final String ACTION_APP_PICKS = "com.daldador.action.APP_PICKS";
    static final String ACTION_FB_AD = "com.daldador.action.FB_AD";

    private static final String[] RECEIVER_ACTIONS = {"com.daldador.ACTION_DRAWER_ADD_FOLDER_EVENT",
            "com.daldador.ACTION_TOUCHER_ADD_FAVORITE_APPS", "com.daldador.ACTION_TOUCHER_CHANGE_BRIGHTNESS",
            "com.daldador.ACTION_TOUCHER_BY_UPDATA_BRIGHTNESS", "com.daldador.ACTION_HIDE_APPS_CHANGE",
            Intent.ACTION_WALLPAPER_CHANGED, "com.daldador.ACTION_GESTURE_COVER_WIDGET_EVENT",
            "com.daldador.ACTION_ADD_CUSTOM_WIDGET_EVENT", "com.daldador.ACTION_SCREEN_SHOT_MYACTIVITY_EVENT",
            "com.daldador.ACTION_APPLY_THEME", "com.daldador.ACTION_KIDZONE_ACTIVITY", "com.daldador.ACTION_KIDZONE_FINISH",
            "com.daldador.ACTION_UNLOCK_GUEST_MODE", "com.daldador.ACTION_HIDE_LAUNCHER_VIEW",
            "com.daldador.ACTION_ACTIVITY_BATTERY_SAVER", "com.daldador.ACTION_UPDATE_UNREAD",
            "com.daldador.ACTION_UNREAD_UPDATE_APP", "com.daldador.ACTION_LO_THEME_ICON_CHANGE",
            "com.daldador.ACTION_LO_PICKS_ICON_CHANGE", "com.daldador.ACTION_LOTOOL_SELECT",
            "com.daldador.ACTION_GROUPS_CHANGE", "com.daldador.ACTION_ALL_APPS", "com.daldador.ACTION_SHOW_TEACHING_VIEW",
            "com.daldador.ACTION_UPDATA_BATMOBIAD", "com.daldador.CHECK_GAME_UPDATE_ACTION",
            "com.daldador.UPDATA_GAME_FOLDER_ACTION", "com.daldador.ACTION_WEATHER_AUTO_UPDATE",
            "com.daldador.launcher.UPDATE_DEKSTOP_FB_AD_ACTION"};

    static boolean searchLaunched;
    static HashMap<Long, FolderInfo> folderMap = LauncherModel.folders;
    static boolean showThemeIcon;
    static boolean showPicksIcon;
    static int missedCallCount;
    static String missedCallComponent;
    static int unreadSmsCount;
    static String unreadSmsComponent;
    static Map<String, List<ShortcutInfo>> appGroups = new TreeMap<>();
    static boolean groupsChanged;

    FrameLayout rootView;
    Workspace workspace;
    LauncherModel model;
    IconCache iconCache;
    MaterialDialog tipDialog;
    private SearchHandler searchHandler;
    private String themePackage;
    private MaterialDialog reloadDialog;
    AllAppsView appsView;
    GroupsView groupsView;
    private TextView weatherView;
    private LauncherBroadcastReceiver receiver;
    private AppWidgetHost appWidgetHost;
    final ArrayList<Integer> gestureWidgetIds = new ArrayList<>();
    int[] pendingWidgetCell;
    boolean customWidgetAdded;
    boolean isKidZoneActive;
    AdFactory.AdConfig batMobiAdConfig;
    WeatherInfo weatherInfo;
    private final ArrayList<View> hiddenViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iconCache = new IconCache(this);
        model = new LauncherModel(this, iconCache);
        rootView = new FrameLayout(this);
        workspace = new Workspace(this);
        rootView.addView(workspace);
        appsView = new AllAppsView(this);
        rootView.addView(appsView);
        groupsView = new GroupsView(this);
        rootView.addView(groupsView);
        weatherView = new TextView(this);
        weatherView.setTextColor(Color.WHITE);
        weatherView.setVisibility(View.GONE);
        rootView.addView(weatherView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(rootView);
        appWidgetHost = new AppWidgetHost(this, 1024);
        showThemeIcon = ThemeConfigService.isLoThemeIconOn(this);
        showPicksIcon = AppPicksConfigService.isLoPicksIconOn(this);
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
        reloadAllApps();
        model.loadWidgetProviders();

        receiver = new LauncherBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        for (String action : RECEIVER_ACTIONS) {
            filter.addAction(action);
        }
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        appWidgetHost.startListening();
    }

    @Override
    protected void onStop() {
        super.onStop();
        appWidgetHost.stopListening();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /** An item's view, whose click the launcher takes. */
    View createItemView(ItemInfo item) {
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
            reloadDialog = new MaterialDialog.Builder(this).theme(Theme.LIGHT).title(R.string.theme_changed).content(R.string.theme_reload_message)
                    .positiveText(R.string.warn_ok).autoDismiss(false).callback(new ReloadDialogCallback(this)).build();
            reloadDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v instanceof FolderIcon) {
            Folder folder = ((FolderIcon) v).folder;
            folder.refresh();
            if (folder.getParent() == null) {
                rootView.addView(folder, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
            folder.setVisibility(View.VISIBLE);
        } else if (v.getTag() instanceof ShortcutInfo) {
            Intent intent = ((ShortcutInfo) v.getTag()).intent;
            try {
                startActivity(intent);
            } catch (RuntimeException e) {
                String packageName = intent.getComponent() != null ? intent.getComponent().getPackageName()
                        : intent.getPackage() != null ? intent.getPackage() : getPackageName();
                new MaterialDialog.Builder(this).theme(Theme.LIGHT).title(R.string.app_not_found).content(R.string.app_not_found_message)
                        .positiveText(R.string.app_details).autoDismiss(false).callback(new DialogActionCallback(this, 1, packageName)).build().show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode == 1105 || requestCode == 1106) && resultCode == RESULT_OK) {
            unlockGuestMode();
        }
    }

    @Override
    public void onBackPressed() {
        appsView.setVisibility(View.GONE);
        groupsView.setVisibility(View.GONE);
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

    /** A new folder on the current page's first free cell. */
    FolderInfo createFolder(String name) {
        FolderInfo folder = new FolderInfo();
        folder.title = name;
        ViewGroup page = workspace.getPage(getCurrentPage());
        HashSet<Integer> taken = new HashSet<>();
        for (int i = 0; i < page.getChildCount(); i++) {
            ItemInfo item = (ItemInfo) page.getChildAt(i).getTag();
            taken.add(item.cellY * Workspace.COLUMNS + item.cellX);
        }
        int cell = 0;
        while (taken.contains(cell)) {
            cell++;
        }
        LauncherModel.addOrMoveItemInDatabase(this, folder, FavoritesContract.CONTAINER_DESKTOP, getCurrentPage(),
                cell % Workspace.COLUMNS, cell / Workspace.COLUMNS);
        LauncherModel.folders.put(folder.id, folder);
        workspace.addInScreen(createItemView(folder), folder, 1, 1);
        return folder;
    }

    void reloadAllApps() {
        model.loadAllApps();
        appsView.setApps(model.allAppsList.data);
        appsView.refresh();
    }

    /** The folder's items become those apps; its rows change only when persist is true. */
    void updateFolderContents(FolderInfo folder, List<ComponentName> components, boolean persist) {
        if (persist) {
            getContentResolver().delete(FavoritesContract.CONTENT_URI, "container = ?", new String[]{String.valueOf(folder.id)});
        }
        folder.contents.clear();
        for (ComponentName component : components) {
            LauncherModel.addToFolder(this, folder, new ShortcutInfo(component, iconCache), persist);
        }
        View view = workspace.getViewForItem(folder);
        if (view instanceof FolderIcon) {
            ((FolderIcon) view).folder.refresh();
        }
    }

    /** Saves the new wallpaper's average colour. */
    void onWallpaperChanged() {
        Drawable wallpaper = WallpaperManager.getInstance(this).getDrawable();
        if (wallpaper instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) wallpaper).getBitmap();
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            long red = 0;
            long green = 0;
            long blue = 0;
            for (int pixel : pixels) {
                red += Color.red(pixel);
                green += Color.green(pixel);
                blue += Color.blue(pixel);
            }
            PrefSettings.saveWallpaperColor(this, Color.rgb((int) (red / pixels.length),
                    (int) (green / pixels.length), (int) (blue / pixels.length)));
        }
    }

    AppWidgetHost getAppWidgetHost() {
        return appWidgetHost;
    }

    void cancelPreviousAddWidget() {
        pendingWidgetCell = null;
        customWidgetAdded = false;
    }

    void addCustomWidget(LauncherWidgetInfo info, long container, long screen, int[] cell, int[] span) {
        int appWidgetId = appWidgetHost.allocateAppWidgetId();
        if (!AppWidgetManager.getInstance(this).bindAppWidgetIdIfAllowed(appWidgetId, info.providerInfo.provider)) {
            appWidgetHost.deleteAppWidgetId(appWidgetId);
            return;
        }
        info.appWidgetId = appWidgetId;
        info.container = container;
        info.screen = screen;
        info.cellX = cell[0];
        info.cellY = cell[1];
        View hostView = appWidgetHost.createView(this, appWidgetId, info.providerInfo);
        hostView.setTag(info);
        workspace.addInScreen(hostView, info, span[0], span[1]);
        pendingWidgetCell = null;
        customWidgetAdded = true;
    }

    void hideLauncherViews() {
        for (View view : new View[]{workspace, appsView, groupsView}) {
            if (view.getVisibility() == View.VISIBLE) {
                hiddenViews.add(view);
                view.setVisibility(View.GONE);
            }
        }
    }

    /** Shows again what hideLauncherViews hid. */
    void unlockGuestMode() {
        rootView.setVisibility(View.VISIBLE);
        for (View view : hiddenViews) {
            view.setVisibility(View.VISIBLE);
        }
        hiddenViews.clear();
    }

    void startBatterySaver() {
        startActivity(new Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS));
    }

    private void forEachDesktopShortcut(BiConsumer<BubbleTextView, String> action) {
        for (int i = 0; i < workspace.getPageCount(); i++) {
            ViewGroup page = workspace.getPage(i);
            for (int j = 0; j < page.getChildCount(); j++) {
                View view = page.getChildAt(j);
                if (view instanceof BubbleTextView && view.getTag() instanceof ShortcutInfo
                        && ((ShortcutInfo) view.getTag()).intent.getComponent() != null) {
                    action.accept((BubbleTextView) view, ((ShortcutInfo) view.getTag()).intent.getComponent().flattenToString());
                }
            }
        }
    }

    void updateUnreadBadges() {
        forEachDesktopShortcut((view, component) -> {
            if (component.equals(missedCallComponent)) {
                view.setUnreadCount(missedCallCount);
            } else if (component.equals(unreadSmsComponent)) {
                view.setUnreadCount(unreadSmsCount);
            }
        });
    }

    void updateUnreadForApp(String flattenedComponent) {
        int count = PrefSettings.getUnreadCount(this, flattenedComponent);
        forEachDesktopShortcut((view, component) -> {
            if (component.equals(flattenedComponent)) {
                view.setUnreadCount(count);
            }
        });
    }

    /** The model's apps by the title of their category. */
    Map<String, List<ShortcutInfo>> loadAppGroups() {
        TreeMap<String, List<ShortcutInfo>> groups = new TreeMap<>();
        for (ShortcutInfo app : model.allAppsList.data) {
            CharSequence title = null;
            try {
                ApplicationInfo info = getPackageManager().getApplicationInfo(app.intent.getComponent().getPackageName(), 0);
                title = ApplicationInfo.getCategoryTitle(this, info.category);
            } catch (PackageManager.NameNotFoundException e) {
                // an app that is gone has no category
            }
            String name = title == null ? getString(R.string.group_other) : title.toString();
            groups.computeIfAbsent(name, k -> new ArrayList<>()).add(app);
        }
        return groups;
    }

    void showAllApps(boolean animated, AllAppsContentType type, boolean resetScroll) {
        View view = type == AllAppsContentType.Groups ? groupsView : appsView;
        if (resetScroll) {
            appsView.resetScroll(0, 0, false);
        }
        view.setVisibility(View.VISIBLE);
        view.bringToFront();
        if (animated) {
            view.setAlpha(0f);
            view.animate().alpha(1f).start();
        }
    }

    /** A short how-to over the desktop that a tap removes. */
    void showTeachingView() {
        TextView teaching = new TextView(this);
        teaching.setText(R.string.teaching_text);
        teaching.setTextColor(Color.WHITE);
        teaching.setBackgroundColor(0xC0000000);
        teaching.setGravity(Gravity.CENTER);
        teaching.setOnClickListener(rootView::removeView);
        rootView.addView(teaching);
    }

    /** Shows the city and temperature on the desktop; hides them for null. */
    void updateWeather(WeatherInfo info) {
        weatherView.setVisibility(info == null ? View.GONE : View.VISIBLE);
        if (info != null) {
            weatherView.setText(info.city + " " + info.getTemperatureText());
        }
    }
}
