/*
 * Shows a finished image from the "uri" intent extra as a square preview and offers five service
 * share buttons, a generic share, a save notice and a home button. onCreate() parses the URI, then
 * setupShareViews() sizes and loads the preview and binds the buttons. bindShareViews() chooses a
 * Chinese or a global set of share targets based on the locale. Every share listener reads
 * imageUri, which is set before any listener is bound. shareBitmap is decoded here and recycled in
 * onDestroy(), after the image view has been cleared.
 */
package com.lanvaria.photoeditor.perfectcamera.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvaria.photoeditor.perfectcamera.R;
import com.umeng.message.PushAgent;

import org.cyvirix.lib.b.b.b.EmailShare;
import org.cyvirix.lib.b.b.b.FacebookShare;
import org.cyvirix.lib.b.b.b.InstagramShare;
import org.cyvirix.lib.b.b.b.ImageShare;
import org.cyvirix.lib.b.b.b.QQShare;
import org.cyvirix.lib.b.b.b.QZoneShare;
import org.cyvirix.lib.b.b.b.TwitterShare;
import org.cyvirix.lib.b.b.b.WeChatShare;
import org.cyvirix.lib.b.b.b.WeiboShare;
import org.cyvirix.lib.b.b.b.WhatsAppShare;
import org.cyvirix.lib.bitmap.BitmapUtils;
import org.cyvirix.lib.recommend.local.CardRecommendAdapter;
import org.cyvirix.lib.screen.DisplayUtils;

public class ShareActivity extends org.cyvirix.lib.a.BaseActivity {
    private ImageView shareIcon1;
    private ImageView shareIcon2;
    private ImageView shareIcon3;
    private ImageView shareIcon4;
    private ImageView shareIcon5;
    private TextView shareLabel1;
    private TextView shareLabel2;
    private TextView shareLabel3;
    private TextView shareLabel4;
    private TextView shareLabel5;
    private TextView shareMoreLabel;
    private ImageView shareLine;

    private ImageView animatedView;

    CardRecommendAdapter recommendAdapter;

    boolean animationPending = false;
    boolean homeEnabled = true;

    /**
     * Decoded preview, owned by this activity and recycled in onDestroy().
     */
    private Bitmap shareBitmap;
    private Uri imageUri;

    private int pendingStep = 0;
    Handler uiHandler = new Handler();
    boolean finishedByUser = false;

    /**
     * Side length in pixels of the square preview, computed in setupShareViews() and used as the
     * starting size for animateToCorner().
     */
    int shareImageSize;
    int imageWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_new);

        PushAgent.getInstance(this).onAppStart();

        String uri = getIntent().getStringExtra("uri");
        // With no "uri" extra, or an empty one, the activity finishes before any view is set up.
        if (imageUri == null && (uri == null || uri.equals(""))) {
            finish();
        } else {
            imageUri = Uri.parse(uri);
            setupShareViews();
            onShareViewsReady();
        }
    }

    protected void onShareViewsReady() {
    }

    public void setupShareViews() {
        // The home button stays disabled for 500 ms after setup and is re-enabled by the delayed
        // runnable below. This stops a tap from reaching it while the screen is still appearing.
        findViewById(R.id.share_home).setEnabled(false);

        findViewById(R.id.share_back_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishedByUser = true;
                finish();
            }
        });

        findViewById(R.id.share_home).setOnClickListener(new HomeClickListener());
        findViewById(R.id.share_save).setOnClickListener(new SaveClickListener());
        bindShareViews();
        findViewById(R.id.share_more).setOnClickListener(new MoreClickListener());

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                findViewById(R.id.share_home).setEnabled(true);
            }
        }, 500);

        // The preview side is 90% of the screen width, capped at the screen height minus 180 dp.
        // For example, a 1080×1920 screen at density 3 gives 972 and a cap of 1920 − 540 = 1380,
        // so 972 is kept. The bitmap is sampled to that size, and the view is given the same width
        // and height, so it shows as a square.
        shareImageSize = DisplayUtils.getScreenWidth(this);
        shareImageSize = shareImageSize * 9 / 10;
        findViewById(R.id.top_preview).setVisibility(View.GONE);
        findViewById(R.id.share_imageview).setVisibility(View.VISIBLE);
        int height = DisplayUtils.getScreenHeight(this);
        int maxHeight = height - DisplayUtils.dip2px(this, 180.0F);
        if (shareImageSize > maxHeight) {
            shareImageSize = maxHeight;
        }
        shareBitmap = BitmapUtils.loadSampledBitmap(this, imageUri, shareImageSize);
        ((ImageView) findViewById(R.id.share_imageview)).setImageBitmap(shareBitmap);
        findViewById(R.id.share_imageview).getLayoutParams().height = shareImageSize;
        findViewById(R.id.share_imageview).getLayoutParams().width = shareImageSize;
    }

    private void bindShareViews() {
        shareIcon1 = (ImageView) findViewById(R.id.share_app_1);
        shareIcon2 = (ImageView) findViewById(R.id.share_app_2);
        shareIcon3 = (ImageView) findViewById(R.id.share_app_3);
        shareIcon4 = (ImageView) findViewById(R.id.share_app_4);
        shareIcon5 = (ImageView) findViewById(R.id.share_app_5);
        shareLabel1 = (TextView) findViewById(R.id.share_app_1_text);
        shareLabel2 = (TextView) findViewById(R.id.share_app_2_text);
        shareLabel3 = (TextView) findViewById(R.id.share_app_3_text);
        shareLabel4 = (TextView) findViewById(R.id.share_app_4_text);
        shareLabel5 = (TextView) findViewById(R.id.share_app_5_text);
        shareMoreLabel = (TextView) findViewById(R.id.share_more_text);
        shareLine = (ImageView) findViewById(R.id.share_line);

        // Only Chinese with a country other than TW gets the domestic services. zh-TW and every
        // other locale get the global set.
        if (getResources().getConfiguration().locale.getLanguage().equals("zh") && !getResources().getConfiguration().locale.getCountry().equals("TW")) {
            bindChineseShareButtons();
        } else {
            bindGlobalShareButtons();
        }
    }

    private void bindChineseShareButtons() {
        // Chinese set: WeChat Moments, Weibo, QQ, WeChat friends and QZone, in slots one to five.
        shareIcon1.setImageResource(R.drawable.share_wechat_moment);
        shareIcon1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WeChatShare.shareToMoments(ShareActivity.this, imageUri, "");
            }
        });
        shareLabel1.setText("朋友圈");

        shareIcon2.setImageResource(R.drawable.share_sina);
        shareIcon2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WeiboShare.share(ShareActivity.this, imageUri);
            }
        });
        shareLabel2.setText("微博");

        shareIcon3.setImageResource(R.drawable.share_qq);
        shareIcon3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                QQShare.share(ShareActivity.this, imageUri);
            }
        });
        shareLabel3.setText("QQ");

        shareIcon4.setImageResource(R.drawable.share_wechat);
        shareIcon4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WeChatShare.shareToFriend(ShareActivity.this, imageUri, "");
            }
        });
        shareLabel4.setText("微信");

        shareIcon5.setImageResource(R.drawable.share_qqzone);
        shareIcon5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                QZoneShare.share(ShareActivity.this, imageUri);
            }
        });
        shareLabel5.setText("空间");
        shareMoreLabel.setText("更多");
    }

    private void bindGlobalShareButtons() {
        // Global set: Instagram, WhatsApp, Facebook, Twitter and Email, in the same five slots.
        // Only the icons, labels and targets change between the two sets.
        shareIcon1.setImageResource(R.drawable.share_instagram);
        shareIcon1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                InstagramShare.share(ShareActivity.this, imageUri, false);
            }
        });
        shareLabel1.setText("Instagram");

        shareIcon2.setImageResource(R.drawable.share_whatsapp);
        shareIcon2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WhatsAppShare.share(ShareActivity.this, imageUri);
            }
        });
        shareLabel2.setText("Whatsapp");

        shareIcon3.setImageResource(R.drawable.share_facebook);
        shareIcon3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FacebookShare.share(ShareActivity.this, imageUri);
            }
        });
        shareLabel3.setText("Facebook");

        shareIcon4.setImageResource(R.drawable.share_twitter);
        shareIcon4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TwitterShare.share(ShareActivity.this, imageUri);
            }
        });
        shareLabel4.setText("Twitter");

        shareIcon5.setImageResource(R.drawable.share_email);
        shareIcon5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EmailShare.share(ShareActivity.this, imageUri);
            }
        });
        shareLabel5.setText("Email");

        shareMoreLabel.setText("More");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private class HomeClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity in this task to the front
            // and closes the activities above it, instead of stacking a new home screen on top.
            Intent play = new Intent(ShareActivity.this, MainActivity.class);
            play.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            play.putExtra("backhome", true);
            startActivity(play);
        }
    }

    private class SaveClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // The save button writes nothing; it only shows the path already held in imageUri.
            if (animationPending) {
                animateToCorner();
            }
            Toast.makeText(ShareActivity.this, "SaveTo:" + imageUri.getPath(), Toast.LENGTH_LONG).show();
        }
    }

    private class MoreClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            if (animationPending) {
                animateToCorner();
            }
            // Hands imageUri to the generic share helper for any app not in the five slots.
            ImageShare.share(ShareActivity.this, imageUri);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The recommendation adapter's bitmaps are released first. Then the preview view is
        // cleared before shareBitmap is recycled, so the view cannot draw a recycled bitmap.
        if (recommendAdapter != null) {
            recommendAdapter.recycleAllBitmap();
        }
        recommendAdapter = null;
        ((ImageView) findViewById(R.id.share_imageview)).setImageBitmap(null);
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
        }
        shareBitmap = null;
    }

    private void animateToCorner() {
        // The scale factor shrinks the preview to imageWidth. For example, imageWidth 108 over
        // shareImageSize 972 gives about 0.111. With no pivot set, the scale is anchored at the
        // view's top-left corner.
        final float scaleSize = imageWidth * 1.0f / shareImageSize * 1.0f;
        Animation scale = new ScaleAnimation(1.0f, scaleSize, 1.0f, scaleSize);
        scale.setDuration(
                500);

        // ax and ay are the top-left corner of a shareImageSize square centred on the screen. On
        // 1080×1920 with 972, that gives 54 and 474.
        float ax = (DisplayUtils.getScreenWidth(this) - shareImageSize) / 2f;
        float ay = (DisplayUtils.getScreenHeight(this) - shareImageSize) / 2f;

        // getScreenWidth(this) / 2 and imageWidth / 2 are integer divisions, so odd values drop half a pixel
        // before the float subtraction.
        float dx = DisplayUtils.getScreenWidth(this) / 2 - imageWidth / 2 - ax;
        // dx moves the left edge so the shrunken image is centred horizontally, and dy moves the
        // top edge to 70 dp from the top. On 1080×1920 at density 3 with imageWidth 108, dx = 540
        // − 54 − 54 = 432 and dy = 210 − 474 = −264.
        float dy = DisplayUtils.dip2px(this, 70.0F) - ay;
        Animation translate = new TranslateAnimation(0, dx, 0, dy);
        translate.setDuration(
                500);

        // The true argument makes the scale and the translation share one interpolator, so both
        // finish together after 500 ms.
        AnimationSet animSet = new AnimationSet(true);
        animSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animatedView
                        .setVisibility(
                                View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        animSet.addAnimation(
                scale);
        animSet.addAnimation(
                translate);
        // fillAfter is false, so the view would snap back when the animation ends. Hiding it in
        // onAnimationEnd() keeps it from reappearing at full size.
        animSet.setFillAfter(false);

        animatedView.startAnimation(
                animSet);

        // Clearing the flag makes the animation run once, whichever of the save and more buttons
        // is tapped first.
        animationPending = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // Back is consumed and returns true, marking the finish as user-initiated. Other keys go
        // to the base class, and its result is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            finishedByUser = true;
            finish();
        } else {

            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
