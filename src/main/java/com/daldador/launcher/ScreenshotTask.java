/*
 * Builds a screenshot of the launcher in six steps. It captures the decor view's drawing cache,
 * cuts off the status bar, crops the part of the wallpaper behind the current page, draws the
 * capture centered over that part, and saves the result to the screenshot path. A hidden activity
 * is started first. The broadcast at the end dismisses the progress bar after both success and
 * failure, and on failure the pending and running flags of ScreenShotService are cleared.
 */
package com.daldador.launcher;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.daldador.loscreenshot.HidenActivity;
import com.daldador.loscreenshot.util.ScreenShotPaths;
import com.daldador.loscreenshot.util.ScreenShotSaver;
import com.daldador.loscreenshot.service.ScreenShotService;

//抓取的屏幕是全屏截图,去除了状态栏
final class ScreenshotTask
        implements Runnable {
    final Launcher launcher;

    /*package*/ScreenshotTask(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void run() {
        //first start the HidenActivity.
        Intent hideIntent = new Intent(launcher, HidenActivity.class);
        // startActivity returns without waiting, so the capture below does not wait for the hidden
        // activity to appear.
        launcher.startActivity(hideIntent);
        try {
            // The drawing cache must be enabled for getDrawingCache to return a bitmap; it is
            // switched off again on both the success and the failure path.
            launcher.getWindow().getDecorView().setDrawingCacheEnabled(true);
            //1.capture the screen view.
            Bitmap bitmapscreen = launcher.getWindow().getDecorView().getDrawingCache();
            //2.remove the statusBar
            Rect frame = new Rect();
            launcher.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            // The top edge of the visible frame is taken as the status bar height, and that many
            // rows are cut from the top of the capture.
            int statusBarHeight = frame.top;
            bitmapscreen = Bitmap.createBitmap(bitmapscreen, 0, statusBarHeight, bitmapscreen.getWidth(), bitmapscreen.getHeight() - statusBarHeight);
            //3.get the WallPaper.
            Drawable drawable = WallpaperManager.getInstance(launcher).getDrawable();
            // This assumes the wallpaper drawable is a BitmapDrawable; any other kind throws and
            // ends in the catch block.
            Bitmap		bitmapwallpaper = ((BitmapDrawable) drawable).getBitmap();
            //4.get the correspondence bitmap of the WallPaper.
            int unit = launcher.workspace.getPageCount() > 1 ? (bitmapwallpaper.getWidth() - bitmapscreen.getWidth()) / (launcher.workspace.getPageCount() - 1) : 0;
            // The capture height is used unless it exceeds the wallpaper height; in that case the
            // wallpaper height minus the status bar rows keeps the crop inside the bitmap.
            int wallpaperBitmapHeight = bitmapscreen.getHeight() > bitmapwallpaper.getHeight() ? (bitmapwallpaper.getHeight() - statusBarHeight) : bitmapscreen.getHeight();
            bitmapwallpaper = Bitmap.createBitmap(bitmapwallpaper, unit * launcher.getCurrentPage(),
                    statusBarHeight, bitmapscreen.getWidth(),
                    wallpaperBitmapHeight);
            //5.mix the Launcher'Bitmap and the wallpaper'Bitmap.
            Bitmap result;
            if (bitmapwallpaper == null) {
                result = null;
            } else {
                int widthup = bitmapwallpaper.getWidth();
                int heightup = bitmapwallpaper.getHeight();
                int widthdown = bitmapscreen.getWidth();
                int heightdown = bitmapscreen.getHeight();
                result = Bitmap.createBitmap(widthup, heightup, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(result);
                canvas.drawBitmap(bitmapwallpaper, 0, 0, null);
                // The capture is centered on the wallpaper part; when both sizes match, the offset
                // is 0,0.
                canvas.drawBitmap(bitmapscreen, (widthup - widthdown) / 2, (heightup - heightdown) / 2, null);
                canvas.save(Canvas.ALL_SAVE_FLAG);
                canvas.restore();
            }
            //6.save the Bitmap.
            ScreenShotSaver screenShotSaver = new ScreenShotSaver();
            screenShotSaver.saveBitmap(result, ScreenShotPaths.getScreenShotPath());
            launcher.getWindow().getDecorView().setDrawingCacheEnabled(false);
        } catch (Exception e) {
            launcher.getWindow().getDecorView().setDrawingCacheEnabled(false);
            ScreenShotService.screenShotPending = false;
            ScreenShotService.screenShotRunning = false;
            e.printStackTrace();
        }
        // Sent after both paths, so the progress indicator is dismissed even when the capture
        // failed.
        launcher.sendBroadcast(new Intent("com.daldador.util.ACTION_PROGRESSBAR_DISMISS"));
    }
}
