/*
 * Serves as the home screen. Three tiles open the photo selector in editor mode, the camera, or
 * the picture-in-picture camera, and the navigation icon opens a side drawer. On each resume,
 * loadRecommendation() picks an app from the cached recommendation list, shows its icon and name
 * on a button, and stores the chosen RecApp as that button's tag. Tapping the button launches the
 * app's activity if it is installed, or opens its store page if not; with no tag, it uses
 * targetPackage and targetActivity. recBitmap belongs to this activity and is recycled when
 * replaced and in onDestroy().
 */
package com.lanvaria.photoeditor.perfectcamera.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvaria.photoeditor.perfectcamera.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

import org.cyvirix.lib.b.RoundBitmap;
import org.cyvirix.lib.g.RecAppStore;
import org.cyvirix.lib.g.RecAppFetcher;
import org.cyvirix.lib.recapp.RecApp;

public class MainActivity extends AppCompatActivity implements OnClickListener {
    private LinearLayout singleLayout;
    private LinearLayout cameraLayout;
    private LinearLayout pipCameraLayout;

    private DrawerLayout drawerLayout;

    private ImageView recButton;
    private TextView recTextView;
    /**
     * Default launch target for the recommendation button, used when no tag is set. A tapped tag
     * overwrites both fields, but only when it carries both a package and an activity name.
     */
    String targetPackage = "com.lanvaria.photoeditor.sweetcamera.pipcamera";
    String targetActivity = "com.lanvaria.photoeditor.sweetcamera.pipcamera.activity.MainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests full screen before setContentView() so the window is laid out without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        bindViews();

        // Hidden folder under external storage that becomes recDir. recDir is later handed to
        // RecAppStore as its cache folder and searched for icon files, so it has to exist before
        // onResume() runs.
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/.perfectcamera/rec_button");
        if (!file.exists())
            file.mkdirs();
        recDir = file.getPath();
        initPlaceholder();
        bindClickListeners();
    }

    private void initPlaceholder() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detach the bitmap from the ImageView before recycling it, so the view never draws a
        // recycled bitmap.
        if (recBitmap != null && !recBitmap.isRecycled()) {
            recButton.setImageBitmap(null);
            recBitmap.recycle();
        }
        recBitmap = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Fetches the list, points the store at recDir, then reads the cached list. Because this
        // runs on every resume, the button is rebuilt whenever the screen comes back into view.
        RecAppFetcher.fetch("android_perfectcamera", this);
        RecAppStore.setCacheFolder(recDir);
        loadRecommendation();
        RecAppStore.isInstalled("android_perfectcamera", this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void bindClickListeners() {
        singleLayout.setOnClickListener(this);
        cameraLayout.setOnClickListener(this);
        pipCameraLayout.setOnClickListener(this);
        findViewById(R.id.iv_main_navigation).setOnClickListener(this);
    }

    private void bindViews() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        singleLayout = (LinearLayout) findViewById(R.id.ll_main_single);
        cameraLayout = (LinearLayout) findViewById(R.id.ll_main_camera);
        pipCameraLayout = (LinearLayout) findViewById(R.id.ll_main_pipcamera);
        recButton = (ImageView) findViewById(R.id.bt_rec);
        recTextView = (TextView) findViewById(R.id.bt_rectext);
        // The tag exists only when loadRecommendation() decoded an icon. If recPkg is installed,
        // the explicit component is started in a new task, and targetPackage equals recPkg here
        // when an activity name was supplied. If recPkg is not installed, its store page opens.
        // With no tag, the default target is launched if installed; otherwise its store page
        // opens.
        recButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null) {
                    RecApp pkgInfo = (RecApp) v.getTag();
                    String recPkg = pkgInfo.getPackageName();
                    String recActivity = pkgInfo.getActivityName();
                    if (recPkg != null && recActivity != null) {
                        targetPackage = recPkg;
                        targetActivity = recActivity;
                    }
                    if (isAppInstalled(recPkg)) {
                        // 如果安装了推荐应用 则启动推荐应用
                        if (isAppInstalled(targetPackage)) {
                            Intent mIntent = new Intent();
                            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            ComponentName componentName = new ComponentName(targetPackage, targetActivity);
                            mIntent.setComponent(componentName);
                            mIntent.setAction("android.intent.action.VIEW");
                            MainActivity.this.startActivity(mIntent);
                        } else {
                            openTargetMarket(1);
                        }
                    } else {
                        // 没有安装推荐应用 启动对应的market
                        openMarketPage(recPkg);
                    }
                } else {
                    if (isAppInstalled(targetPackage)) {
                        Intent mIntent = new Intent();
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ComponentName componentName = new ComponentName(targetPackage, targetActivity);
                        mIntent.setComponent(componentName);
                        mIntent.setAction("android.intent.action.VIEW");
                        MainActivity.this.startActivity(mIntent);
                    } else {
                        openTargetMarket(1);
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and leaves the activity only when the drawer is already
        // closed.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_main_single:
                // 编辑器
                MobclickAgent.onEvent(MainActivity.this, "EditorEnter");
                // The "whichActivity" extra set to "editor" tells the shared selector screen that
                // it was opened from the editor tile rather than from a camera.
                Intent intent = new Intent(MainActivity.this, CameraPhotoSelectorActivity.class);
                intent.putExtra("whichActivity", "editor");
                startActivity(intent);
                break;
            case R.id.ll_main_camera:
                // 照相机
                MobclickAgent.onEvent(MainActivity.this, "CameraEnter");
                startActivity(new Intent(MainActivity.this, CameraActivity.class));
                break;
            case R.id.ll_main_pipcamera:
                // 画中画
                MobclickAgent.onEvent(MainActivity.this, "PIPCameraEnter");
                startActivity(new Intent(MainActivity.this, PIPCameraActivity.class));
                break;
            case R.id.iv_main_navigation:
                // 侧边栏布局
                drawerLayout.openDrawer(Gravity.START);
                break;
            default:
                break;
        }
    }

    public void openTargetMarket(int index) {
        String portraitPkg = targetPackage;
        try {
            String packageUrl = "market://details?id=" + portraitPkg;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(packageUrl));
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException anfe) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + portraitPkg));
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    private boolean isAppInstalled(String portraitPkg) {
        // Returns false for a null package without calling PackageCheck. This covers a RecApp
        // whose package name is missing.
        if (portraitPkg == null)
            return false;
        return org.cyvirix.lib.i.PackageCheck.isInstalled(this, portraitPkg);
    }

    /**
     * Same store-then-web fallback as openTargetMarket(), but for the package passed in rather
     * than targetPackage.
     */
    public void openMarketPage(String recPackage) {
        String portraitPkg = recPackage;
        try {
            String packageUrl = "market://details?id=" + portraitPkg;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(packageUrl));
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException anfe) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + portraitPkg));
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Set in onCreate() to the rec_button cache folder; empty until then.
     */
    private String recDir = "";
    /**
     * Rounded icon currently shown on recButton, kept so it can be recycled when replaced or on
     * destroy.
     */
    Bitmap recBitmap = null;

    /**
     * Picks the first entry for which RecAppStore.isInstalled(pkg, this) is false. If every entry fails that test, it
     * falls back to the first entry.
     */
    private void loadRecommendation() {
        RecApp pkgInfo = null;
        List<RecApp> pl = RecAppStore.loadList(this);
        // The tag is cleared first, so a recommendation from an earlier resume cannot be launched
        // if this pass finds no icon. When the icon file is missing, decodeFile returns null, the
        // tag stays null, and a tap uses the default target, while the previous image and text
        // stay on screen.
        recButton.setTag(null);
        if (pl != null && pl.size() > 0) {
            for (RecApp pi : pl) {
                if (!RecAppStore.isInstalled(pi.getPackageName(), this)) {
                    pkgInfo = pi;
                    break;
                }
            }
            if (pkgInfo == null)
                pkgInfo = pl.get(0);
            // Icon file is org.cyvirix.lib.c.Md5Util.md5 of pkgInfo.getIconKey(), plus ".pdata", inside recDir.
            String fn = org.cyvirix.lib.c.Md5Util.md5(pkgInfo.getIconKey());
            String filePath = recDir + "/" + fn + ".pdata";

            Bitmap recViewBitmap = BitmapFactory.decodeFile(filePath);
            if (recViewBitmap != null) {
                // The old rounded bitmap is detached and recycled before the new one is assigned,
                // so only one is held at a time.
                if (recBitmap != null && !recBitmap.isRecycled()) {
                    recButton.setImageBitmap(null);
                    recBitmap.recycle();
                    recBitmap = null;
                }
                // The corner radius equals the icon width, which rounds the image into a circle or
                // pill shape. recViewBitmap is recycled once the rounded result is on the button,
                // and the tag is set only after the image and name are in place.
                recBitmap = RoundBitmap.roundCorners(recViewBitmap, recViewBitmap.getWidth());
                recButton.setImageBitmap(recBitmap);
                recViewBitmap.recycle();
                recTextView.setText(pkgInfo.getName());
                recButton.setTag(pkgInfo);
            }
        }
    }
}
