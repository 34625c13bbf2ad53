/*
 * Runs a photo editor screen: it loads one picture, either handed over in memory by the
 * application or decoded from a URI, and shows it both in a GPU preview view and in a plain
 * ImageView. Each tool on the action bar opens one bottom menu whose controls only change the
 * preview: a filter on gpuImageView, a preview rotation or flip, or a square frame in squareView.
 * Confirm bakes that preview state into currentBitmap, and Cancel or Back throws it away; both
 * paths end in restoreEditorBar, which clears transformHistory and slides the bars back. The
 * fields originalBitmap and currentBitmap, the rotation counters and the flags menuOpen, applying
 * and exporting are shared by all these callbacks. Saving copies currentBitmap, stretches the text
 * and sticker overlay over the copy, writes a JPEG and opens ShareActivity with the saved media
 * URI.
 */
package com.lanvaria.photoeditor.perfectcamera.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanvaria.photoeditor.perfectcamera.R;
import com.lanvaria.photoeditor.perfectcamera.resource.effect.LeakItem;
import com.lanvaria.photoeditor.perfectcamera.resource.effect.RetroItem;
import com.lanvaria.photoeditor.perfectcamera.activity.part.Bar_AMenu_Editor;
import com.lanvaria.photoeditor.perfectcamera.activity.part.Bar_BMenu_Editor_Adjust;
import com.lanvaria.photoeditor.perfectcamera.activity.part.Bar_BMenu_Editor_Color;
import com.lanvaria.photoeditor.perfectcamera.activity.part.Bar_BMenu_Editor_Filter;
import com.lanvaria.photoeditor.perfectcamera.activity.part.Bar_BMenu_Editor_Leak;
import com.lanvaria.photoeditor.perfectcamera.activity.part.Bar_BMenu_Editor_Retro;
import com.lanvaria.photoeditor.perfectcamera.activity.part.Bar_BMenu_Editor_Rotate;
import com.lanvaria.photoeditor.perfectcamera.activity.part.Bar_BMenu_Editor_Scene;
import com.lanvaria.photoeditor.perfectcamera.activity.part.Bar_BMenu_Editor_Text;
import com.lanvaria.photoeditor.perfectcamera.activity.part.Bar_TMenu_Com2;
import com.lanvaria.photoeditor.perfectcamera.activity.part.Bar_TMenu_Editor;
import com.lanvaria.photoeditor.perfectcamera.activity.part.PaintColorBarView;
import com.lanvaria.photoeditor.perfectcamera.activity.part.SquareBgGroupBarNewView;
import com.lanvaria.photoeditor.perfectcamera.activity.part.SquareView;
import com.lanvaria.photoeditor.perfectcamera.application.SweetPIPCameraApplication;
import com.lanvaria.photoeditor.perfectcamera.widget.background.SquareBgImageRes;
import com.lanvaria.photoeditor.perfectcamera.widget.label.ISShowTextStickerView;
import com.lanvaria.photoeditor.perfectcamera.widget.sticker.StickerNewBarView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.cyvirix.instafilter.AdjustValueMapper;
import org.cyvirix.instafilter.FilterFactory;
import org.cyvirix.lib.bitmap.AsyncBitmapLoader;
import org.cyvirix.lib.bitmap.BitmapUtils;
import org.cyvirix.lib.bitmap.OnBitmapLoadListener;
import org.cyvirix.lib.bitmap.output.save.SaveDir;
import org.cyvirix.lib.bitmap.output.save.SaveDoneListener;
import org.cyvirix.lib.bitmap.output.save.SaveToFile;
import org.cyvirix.lib.filter.cpu.normal.FastBlurFilter;
import org.cyvirix.lib.filter.gpu.GPUImageView;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageBrightnessFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageContrastFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageExposureFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageHueFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageRGBFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageSaturationFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageSharpenFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageWhiteBalanceFilter;
import org.cyvirix.lib.filter.gpu.blend.GPUImageScreenBlendFilter;
import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;
import org.cyvirix.lib.filter.gpu.father.GPUImageFilterGroup;
import org.cyvirix.lib.filter.gpu.normal.GPUImageNoFilter;
import org.cyvirix.lib.filter.gpu.util.Rotation;
import org.cyvirix.lib.filter.gpu.vignette.GPUImageVignetteFilter;
import org.cyvirix.lib.filter.listener.OnPostFilteredListener;
import org.cyvirix.lib.resource.ResourceHelper;
import org.cyvirix.lib.resource.ResourceItem;
import org.cyvirix.lib.screen.DisplayUtils;
import org.cyvirix.lib.text.TextEditHelper;
import org.cyvirix.lib.text.util.TextResourceInit;
import org.cyvirix.lib.uri.UriUtils;

/**
 * Overrides the adjustLayout, prepareLayout and startAsyncSetup hooks of BaseEditorActivity;
 * prepareLayout and startAsyncSetup have empty bodies here, and the progress dialog calls come
 * from the base class.
 */
public class EditorActivity extends BaseEditorActivity{

	
	/**
	 * Overlay holding texts and stickers; its sticker count decides whether saveImage composites
	 * it, and it is turned and resized in step with the preview rotation.
	 */
	private ISShowTextStickerView stickerView;
	
	/**
	 * Shared identity filter; ConfirmClickListener compares the current filter to this exact
	 * reference to decide whether anything must be baked into the bitmap.
	 */
	private GPUImageFilter noFilter;
	private TextEditHelper textEditor;
	/**
	 * First loaded picture; the confirm steps recycle the old currentBitmap only when it is a
	 * different object from this one, and onDestroy recycles it only on the URI path.
	 */
	private Bitmap originalBitmap;
	/**
	 * True when the picture came from the application holder with the "OnSrcBitmapEdit" extra;
	 * then Cancel and Back finish at once, and onDestroy recycles nothing.
	 */
	private boolean fromCameraEdit; 

	/**
	 * Host for the full-screen sticker picker; it is made visible while the picker is open and
	 * emptied and hidden when it closes.
	 */
	FrameLayout toolContainer;
	
	/**
	 * Still view of currentBitmap, swapped in and out with gpuImageView while menus open, close or
	 * confirm.
	 */
	private ImageView displayImage;

	private GPUImageView gpuImageView;
	private Bar_TMenu_Com2 topBar;
	private FrameLayout amenuContent;
	private Bar_AMenu_Editor amenuBar;
	private FrameLayout bmenuContent;
	private Bar_BMenu_Editor_Scene sceneMenu;
	private Bar_BMenu_Editor_Filter filterMenu;
	private Bar_BMenu_Editor_Leak leakMenu;
	private Bar_BMenu_Editor_Retro retroMenu;
	private Bar_BMenu_Editor_Color colorMenu;
	private Bar_BMenu_Editor_Rotate rotateMenu;
	private Bar_BMenu_Editor_Adjust adjustMenu;
	private StickerNewBarView stickerBar;
	private Bar_BMenu_Editor_Text textMenu;
	private SquareBgGroupBarNewView squareMenu;
	/**
	 * Makes onResume start the URI load only on the first resume.
	 */
	private boolean initialized = false;
	private Uri imageUri;
	/**
	 * Side of squareView in pixels; adjustLayout overwrites the 720 with the measured value.
	 */
	private int squareSize = 720;
	private boolean squareVisible = false;
	/**
	 * Last blur ratio from the square menu slider, in the 0..1 form that applyBlurBackground
	 * takes.
	 */
	private Float blurRatio = 0.2F;
	/**
	 * Percent used to seed the blur slider and first blur; 20 gives a ratio of 0.2.
	 */
	int blurProgress = 20;
	/**
	 * Square side saved by adjustLayout, so resetStickerSize can make the overlay square again in
	 * square mode.
	 */
	private int defaultSquareSize = 0;
	private int rotationCount = 0;
	private int flipCount = 0;
	/**
	 * Set while a save runs; saveImage returns early until a save callback clears it.
	 */
	boolean exporting = false;
	/**
	 * Set while Confirm bakes the preview; a second Confirm, a save or a Back that would cancel is
	 * ignored until it is cleared.
	 */
	boolean applying = false;
	/**
	 * Set by the Confirm replay when the history has at least one rotate or flip code, and cleared
	 * at the end of every confirm.
	 */
	private boolean transformed = false;
	/**
	 * True from the tap that opens a non-sticker menu until the slide-out animation in
	 * restoreEditorBar ends.
	 */
	boolean menuOpen = false;
	/**
	 * Keeps the image container animation from toggling the two image views while squareView is
	 * the view on screen.
	 */
	boolean squareMode = false;
	boolean rotating = false;
	private boolean stickerMode = false;
	/**
	 * Raw list of Integer codes, one per rotate or flip tap in the current rotate menu session,
	 * replayed by ConfirmClickListener.
	 */
	private List transformHistory = new ArrayList();
	/**
	 * Pending sticker overlay rotation in the range 0..270, changed by each rotate tap.
	 */
	private int rotationDegrees = 0;
	/**
	 * Overlay rotation accepted by the last confirm; Cancel puts rotationDegrees back to this
	 * value.
	 */
	private int committedRotation = 0;
	/**
	 * Rotation applied to the GPU preview during the current menu session, in 0..270;
	 * restoreEditorBar sets it back to 0.
	 */
	private int displayRotation = 0;
	private int squareColor = -1;
	/**
	 * True while squareView shows the bordered copy of the picture instead of the plain copy.
	 */
	boolean squareBlurShown = false;
	
	/**
	 * Copy of currentBitmap made on each shadow toggle; squareBitmap points at the same object.
	 */
	private Bitmap squareSourceBitmap;
	/**
	 * Filter read from the preview on the last confirm, baked into the bitmap unless it is
	 * noFilter.
	 */
	private GPUImageFilter savedFilter;
	private Bitmap currentBitmap;
	/**
	 * Buffer written to disk by saveImage; the previous one is recycled before each new copy.
	 */
	private Bitmap exportBitmap;
	private Bitmap squareBitmap;
	private Bitmap squareBlurredBitmap;
	private SquareView squareView;
	/**
	 * Downsampled picture (size bound 400) used as the blurred square background; it is replaced
	 * on each gallery pick and recycled when a square session ends.
	 */
	private Bitmap pickedBitmap;
	Bitmap blurredBackground = null;
	/**
	 * Container of the image views; it is found in adjustLayout and slid up and down with the
	 * menus.
	 */
	private View imageContainer;
	
	/**
	 * Set by onActivityResult on result code 256, consumed by the next onResume, which reopens the
	 * sticker picker.
	 */
	private boolean stickerRefreshPending;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Two entry paths follow: the camera path shows the picture at once, while the URI path
		// only records the URI and leaves decoding to onResume.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editor);
		Intent startIntent = getIntent();
		Log.i("luca", "Screem w:"+ DisplayUtils.getScreenWidth(this) + " h:" + DisplayUtils.getScreenHeight(this));
		
		// The holder is cleared right after the read, so this activity holds the only reference
		// taken here.
		fromCameraEdit = startIntent.getBooleanExtra("OnSrcBitmapEdit", false);
		if(fromCameraEdit)
		{
			Bitmap pipedBitmap = SweetPIPCameraApplication.getCurrentBitmap();
			SweetPIPCameraApplication.clearCurrentBitmap();
			initViews();
			showImage(pipedBitmap);
			adjustLayout();
		}else{
			// The extra is read as a Parcelable and used through toString, so any Parcelable whose
			// text is a URI works.
			Object seletedImageOb =  startIntent.getParcelableExtra("SelectPicturePath");
			if(seletedImageOb!=null)
			{
				String imagepath = seletedImageOb.toString();
				if(imagepath!=null)
				{
					imageUri = Uri.parse(imagepath);
				}
				// An empty path shows the warning and finishes before any view is set up.
				if(imagepath==null||imagepath.equals(""))
				{
					Toast.makeText(this, R.string.warning_no_image, Toast.LENGTH_LONG).show();
					finish();
					return;
				}
				initViews();
				adjustLayout();
			}
		}
		// The class probe and the low-resolution branch run inside one try; any Throwable locks
		// the config and falls back to prepareLayout.
		try {  
	        Class.forName("android.os.AsyncTask");  
	        if(PipCameraConfig.shouldUseLowRes(this)){
	        	startAsyncSetup();  
	        }else{
	        	prepareLayout();
	        }
	        	  
	    } catch (Throwable e) {
	     	PipCameraConfig.lockConfig();
	    	prepareLayout();
	    }
	}
	
	@Override
	protected void onDestroy() {
		// Bitmaps from the camera path are left for their other owner; here currentBitmap may be
		// the same object as originalBitmap, and the isRecycled check stops a second recycle.
		if(!fromCameraEdit)
		{
			if(originalBitmap!=null&&!originalBitmap.isRecycled())
			{
				originalBitmap.recycle();
			}
			originalBitmap = null;
		
			if(currentBitmap!=null&&!currentBitmap.isRecycled())
			{
				currentBitmap.recycle();
			}
			currentBitmap = null;
		}
		super.onDestroy();
	}
	
	/**
	 * Must run before showImage, because showImage and the menus use gpuImageView, displayImage
	 * and the text helper set up here.
	 */
	private void initViews(){
		
		toolContainer = (FrameLayout)findViewById(R.id.vw_tool);
		topBar = (Bar_TMenu_Com2)findViewById(R.id.top_Bar);
		// Confirm on the top bar saves; Cancel finishes directly on the camera path and asks
		// through confirmBack otherwise.
		topBar.setOnTopBarEventListener(new Bar_TMenu_Com2.OnTopBarEventListener() {
		
			@Override
			public void onConfirm() {
				saveImage();
			}
			
			@Override
			public void onCancel() {
				if(fromCameraEdit)
				{
					finish();
				}else{
					confirmBack();
				}
				
			}
		});
		if(fromCameraEdit)topBar.setCameraEditMode();
		
		gpuImageView = (GPUImageView)findViewById(R.id.editor);
		gpuImageView.setBackgroundColor(getResources().getColor(R.color.dark_color));
		
		// The identity filter is installed first so getFilter never returns null before a menu
		// changes it.
		noFilter = new GPUImageNoFilter();
		gpuImageView.setFilter(noFilter);
		displayImage = (ImageView)findViewById(R.id.display);
		squareView = (SquareView)findViewById(R.id.squareview);
		
		amenuContent = (FrameLayout)findViewById(R.id.bar_amenu_content);
		amenuBar = (Bar_AMenu_Editor)findViewById(R.id.bar_amenu_editor);
		amenuBar.setOnAMenuClickListener(new AMenuClickListener());
		
		bmenuContent = (FrameLayout)findViewById(R.id.bar_bmenu_content);
		FrameLayout showLayout = (FrameLayout)findViewById(R.id.text_root);
		stickerView = (ISShowTextStickerView)findViewById(R.id.show_text_view);
		// The text helper draws into the same overlay that holds the stickers, so texts and
		// stickers are saved together as one layer.
		textEditor = new TextEditHelper(showLayout,
				stickerView);
		TextResourceInit.init(
				EditorActivity.this);
	}
	
	@Override
	protected void adjustLayout() {

		// Tablet widths get a 70dp top bar and a 120dp action bar area.
		if(PipCameraConfig.isTabletWidth(this)){
			findViewById(R.id.topbar).getLayoutParams().height = DisplayUtils.dip2px(this, 70);
			
			amenuContent.getLayoutParams().height = DisplayUtils.dip2px(this, 120);
		}
		
		// On screens wider than 560dp the action menu is stretched to the full screen width in
		// pixels.
		if (DisplayUtils.getScreenWidthDp(getApplication()) > 560) {
			View ll = findViewById(R.id.editoramenu_content);
			ll.getLayoutParams().width = DisplayUtils.getScreenWidth(getApplication());
		}

		// In normal resolution the bars sit flush at the bottom and the image container gets 10dp
		// top and 100dp bottom margins (130dp on tablets); in low resolution only tablets get a
		// 180dp bottom margin.
		if(!PipCameraConfig.shouldUseLowRes(this)){
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)amenuContent.getLayoutParams();
			params.bottomMargin = DisplayUtils.dip2px(this, 0);
			params = (RelativeLayout.LayoutParams)bmenuContent.getLayoutParams();
			params.bottomMargin = DisplayUtils.dip2px(this, 0);
			
			imageContainer = findViewById(R.id.image_container);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)imageContainer.getLayoutParams();
			lp.topMargin = DisplayUtils.dip2px(this, 10);			
			lp.bottomMargin = DisplayUtils.dip2px(this, 100);
			if(PipCameraConfig.isTabletWidth(this)){
				lp.bottomMargin = DisplayUtils.dip2px(this, 130);
			}
			prepareLayout();
		}else{
			imageContainer = findViewById(R.id.image_container);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)imageContainer.getLayoutParams();
			if(PipCameraConfig.isTabletWidth(this)){
				lp.bottomMargin = DisplayUtils.dip2px(this, 180);
			}
		}
		
		// w is in pixels but height is in dp; the bar heights are taken off in dp, and the rest is
		// converted to pixels before the comparison.
		int w = DisplayUtils.getScreenWidth(this);
		int height = DisplayUtils.getScreenHeightDp(this);
		
		// space left for the square view once the bars are taken off the screen height
		int W = DisplayUtils.dip2px(this, height - 50 - 52 - 130);			
		FrameLayout.LayoutParams lp = null;
		// The square takes the smaller of the screen width and the free height, for example 640dp
		// of height at density 2 gives W = 2 × (640 - 232) = 816px, more than a 720px width, so
		// the square is 720 by 720.
		if(W>w){
			lp = (FrameLayout.LayoutParams)squareView.getLayoutParams();
			lp.width = w;
			lp.height = w; 
			
			
			squareSize = w;
			
		}else{
			lp = (FrameLayout.LayoutParams)squareView.getLayoutParams();
			lp.width = W;
			lp.height = W;
			
			squareSize = W;
		}
		defaultSquareSize = squareSize;
	}
	
	/**
	 * Empty in this activity; onCreate and adjustLayout still call it.
	 */
	@Override
	protected void prepareLayout() {
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The flag is set before the null check, so a missing URI (the camera path) also marks
		// loading as done.
		if(!initialized)
		{
			initialized = true;
			if(imageUri==null){
				return;
			}
			showProcessDialog();
			// The picture is decoded off the UI thread with a size bound of 1280 and a progress
			// dialog is shown until the callback; the dialog is dismissed even when the result is
			// null.
			AsyncBitmapLoader.load(SweetPIPCameraApplication.getAppContext(), imageUri, 1280, new OnBitmapLoadListener() {
				
				@Override
				public void onBitmapLoaded(Bitmap b) {
					if(b!=null&&!b.isRecycled())
					{
						// trim odd dimensions so that width and height are both even
						int w = b.getWidth();
						int h = b.getHeight();
						if(w%2==1&&h%2==1)
						{
							Bitmap tb = Bitmap.createBitmap(w-1, h-1, Bitmap.Config.ARGB_8888);
							Canvas canvas = new Canvas(tb);
							canvas.drawBitmap(b,0,0,new Paint());
							b.recycle();
							b = tb;
						}
						else if(w%2==1)
						{
							Bitmap tb = Bitmap.createBitmap(w-1, h, Bitmap.Config.ARGB_8888);
							Canvas canvas = new Canvas(tb);
							canvas.drawBitmap(b,0,0,new Paint());
							b.recycle();
							b = tb;
						}
						else if(h%2==1)
						{
							Bitmap tb = Bitmap.createBitmap(w, h-1, Bitmap.Config.ARGB_8888);
							Canvas canvas = new Canvas(tb);
							canvas.drawBitmap(b,0,0,new Paint());
							b.recycle();
							b = tb;
						}
						if(w%2!=1&&h%2!=1){
							Bitmap tb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
							Canvas canvas = new Canvas(tb);
							canvas.drawBitmap(b,0,0,new Paint());
							b.recycle();
							b = tb;
						}
						showImage(b);
					}
					dismissProcessDialog();
				}
			});
		}
		
		// Runs on every resume so the text overlay picks up changes made while the activity was
		// paused.
		textEditor.refresh();
		
		if(stickerRefreshPending){
			showStickerMenu();
			stickerRefreshPending = false;
		}
	}
	/**
	 * currentBitmap aliases originalBitmap until the first confirm produces a new bitmap, which is
	 * why every recycle step compares against originalBitmap.
	 */
	private void showImage(Bitmap b) {
		originalBitmap = b;
		currentBitmap = originalBitmap;
		gpuImageView.setImage(originalBitmap);
		displayImage.setImageBitmap(originalBitmap);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back while a menu is open cancels it unless a confirm is still baking; with no menu open
		// it asks to leave, or finishes directly on the camera path; the method returns false for
		// every key.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (menuOpen && !applying)
			{
				restoreEditorBar(true);
			} else
			if (!menuOpen)
			{
				if(!fromCameraEdit)
				{
					confirmBack();
				}else{
					finish();
				}
			}
		}
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 256 is checked before the request code and only schedules the sticker picker
		// to reopen on the next onResume.
		if (resultCode == 256)
		{
			stickerRefreshPending = true;
		}
		else if (requestCode == 3 && data != null)
		{
			Uri photoUri = data.getData();
			if (photoUri == null && data.getExtras() != null)
			{
				photoUri = UriUtils.getUriFromIntent(data);
				if (photoUri == null)
				{
					Bundle extras = data.getExtras();
					// Any previous pick is recycled before it is replaced, and
					// refreshBlurBackground redraws the square background from the new one.
					if(pickedBitmap!=null&&!pickedBitmap.isRecycled())
					{
						pickedBitmap.recycle();
						pickedBitmap = null;
					}
					pickedBitmap = 	(Bitmap)extras.get("data");
					
					refreshBlurBackground();
					return;
				}
			}
			if (photoUri != null)
			{
				if(pickedBitmap!=null&&!pickedBitmap.isRecycled())
				{
					pickedBitmap.recycle();
					pickedBitmap = null;
				}
				
				// The picked image is decoded downsampled with a size bound of 400, because it
				// only feeds a 300x300 blurred background.
				pickedBitmap = BitmapUtils.loadSampledBitmap(this, photoUri, 400);
				
				refreshBlurBackground();
			}
			else
			{
				Toast.makeText(this, "The image does not exist!", 1).show();
			}
		}
	}
	
	/**
	 * A save during another save or during a confirm is ignored, so exportBitmap is never replaced
	 * while a save is writing it.
	 */
	private void saveImage() {
		if(exporting||applying){
			return;
		}
		if(stickerView.getStickerCount()>0){
			if(exportBitmap!=null&&!exportBitmap.isRecycled()){
				exportBitmap.recycle();
			}
			exportBitmap = null;
			
			// A mutable ARGB_8888 copy is taken so the overlay can be drawn on it without changing
			// currentBitmap.
			exportBitmap = currentBitmap.copy(Bitmap.Config.ARGB_8888	, true);
			
			
			// The overlay layer is turned by the pending sticker rotation; if rotateBitmap returns
			// a new object, the unrotated layer is recycled here, and otherwise the layer is kept
			// as returned.
			Bitmap stickerBitmap2 = stickerView.getResultBitmap();
			Bitmap stickerBitmap = rotateBitmap(stickerBitmap2,rotationDegrees);
			if(stickerBitmap2!=null&&!stickerBitmap2.isRecycled()&&stickerBitmap2!=stickerBitmap){
				stickerBitmap2.recycle();
			}
			
			else{
				stickerBitmap = stickerBitmap2;
			}
			
			if(stickerBitmap!=null&&!stickerBitmap.isRecycled())
			{
				Canvas canvas = new Canvas(exportBitmap);
			
				// The layer is stretched over the whole picture, so stickers land where they
				// appear relative to the image on screen, then it is recycled.
				canvas.drawBitmap(stickerBitmap, null, new RectF(0, 0,currentBitmap.getWidth(),currentBitmap.getHeight()), new Paint());
				stickerBitmap.recycle();
			
			}
			
		}else{
			
			{
				if(exportBitmap!=null&&!exportBitmap.isRecycled()){
					exportBitmap.recycle();
				}
				exportBitmap = null;
				exportBitmap = currentBitmap.copy(Bitmap.Config.ARGB_8888	, true);
			}
		}
		// exporting is set before the asynchronous save; both callbacks clear it and dismiss the
		// dialog, and a failure also shows a toast.
		showProcessDialog();
		exporting = true;
		
		PicSaveLocator sl = new PicSaveLocator();
		sl.prepare();
		sl.locate();
		
		// The copy is written as JPEG into the app's pictures folder; only a non-null media URI
		// opens ShareActivity, passed as a string under "uri".
		SaveToFile.saveImage(getApplicationContext(), exportBitmap, SaveDir.PICTURESAPPDIR, Bitmap.CompressFormat.JPEG, new SaveDoneListener() {
			
			@Override
			public void onSaveDone(String filePath, Uri mediaUri) {
				
				if (mediaUri != null) {
					
					Intent intent = new Intent(EditorActivity.this, ShareActivity.class);
					intent.putExtra("uri", mediaUri.toString());
					startActivity(intent);
				}

				exporting = false;
				dismissProcessDialog();
			}
			
			@Override
			public void onSavingException(Exception exception) {
				exporting = false;
				dismissProcessDialog();
				Toast.makeText(EditorActivity.this, R.string.libcam_save_failed, Toast.LENGTH_SHORT).show();
			}
		});

	}
	
	/**
	 * Bitmap.createBitmap sizes the result to the transformed bounds and moves them to the origin,
	 * so the pivot and the translation do not change the pixels; only the angle does, for example
	 * 1280x960 turned 90 degrees gives 960x1280.
	 */
	public Bitmap rotateBitmap(Bitmap bitmap,float rotate)
	{
		Matrix mMatrix = new Matrix();
		
		int mWidth = bitmap.getWidth();
		int mHeight = bitmap.getHeight();
	 	mMatrix.postRotate(rotate,mWidth/2,mHeight/2);
	 	mMatrix.postTranslate(mWidth, mHeight);

 		Bitmap bm = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),mMatrix,true);
 		return bm;

	}
	
	/**
	 * Adds one rotation step to a matrix that gathers several steps; as in rotateBitmap, the pivot
	 * and translation are cancelled when Bitmap.createBitmap re-anchors the result, so only the
	 * accumulated angle matters.
	 */
	public Matrix rotateMatrix(Bitmap bitmap,Matrix m,float r)
	{
		int mWidth = bitmap.getWidth();
		int mHeight = bitmap.getHeight();
	 	m.postRotate(r,mWidth/2,mHeight/2);
	 	m.postTranslate(mWidth, mHeight);
 		return m;
	}
	
	/**
	 * With h true the picture is mirrored top to bottom (y scaled by -1), otherwise left to right;
	 * postScale applies the mirror after any steps already in the matrix.
	 */
	public Matrix flipMatrix(Matrix m,boolean h)
	{
		if(h)
		{
			m.postScale(1, -1);
		}else
		{
			m.postScale(-1, 1);
		}
 		return m;
	}
	
	/**
	 * Sets the view's rotation property to the target at once, through an animator with zero
	 * duration.
	 */
	private void rotateView(View view, float from, float to) {
		ObjectAnimator animation = ObjectAnimator.ofFloat(view, "rotation", new float[] { 0.0F, to });
		animation.setDuration(0L);
		
		animation.start();
	}
	/**
	 * Closes the open bottom menu; cancel true comes from Cancel and Back and resets the preview,
	 * and false comes from Confirm after the bitmap has been replaced. transformHistory is cleared
	 * in both cases.
	 */
	private void restoreEditorBar(boolean cancel)
	{
		gpuImageView.setVisibility(View.VISIBLE);
		displayImage.setVisibility(View.VISIBLE);
		if (this.amenuBar != null) {
			this.amenuBar.resetSelected();
		}
		
		this.transformHistory.clear();
		
		if (cancel)
		{
			// Cancel renders the preview unrotated with the identity filter and turns the overlay
			// back to the rotation of the last confirm, then sizes it to the displayed image.
			gpuImageView.setRotation(toRotation(0),false,false);
			gpuImageView.requestRender();
			gpuImageView.setFilter(noFilter);
			if(committedRotation!=rotationDegrees)
			{
				rotationDegrees = committedRotation;
				rotateView(stickerView,0,committedRotation);
			}

			updateStickerLayout();
			
		}else
		{
			// On confirm the baked bitmap already carries the effect, so the identity filter is
			// set without starting a render.
			gpuImageView.setFilterWithOutRender(noFilter);
		
		}
		displayRotation = 0;
		amenuContent.setVisibility(View.VISIBLE);
		topBar.setVisibility(View.VISIBLE);
		if(Build.VERSION.SDK_INT >= 11){
		// The top bar and the image container slide down 50dp into place, the action bar rises
		// 70dp, and the bottom menu slides down by its own height, each over 500ms.
		ObjectAnimator animation = ObjectAnimator.ofFloat(topBar, "translationY", new float[] {-DisplayUtils.dip2px(this.getApplicationContext(), 50),0});
		animation.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		animation.setDuration(500);
		animation.start();
		}
		
		if(Build.VERSION.SDK_INT >= 11){
			ObjectAnimator animation = ObjectAnimator.ofFloat(imageContainer, "translationY", new float[] {-DisplayUtils.dip2px(this.getApplicationContext(), 50),0});
			animation.addListener(new Animator.AnimatorListener() {
				
				@Override
				public void onAnimationStart(Animator animation) {
				}
				
				@Override
				public void onAnimationRepeat(Animator animation) {
				}
				
				@Override
				public void onAnimationEnd(Animator animation) {
					
				}
				
				@Override
				public void onAnimationCancel(Animator animation) {
				}
			});
			animation.setDuration(500);
			animation.start();
		}
		
		if(Build.VERSION.SDK_INT >= 11){
		ObjectAnimator animation = ObjectAnimator.ofFloat(amenuContent, "translationY", new float[] {DisplayUtils.dip2px(this.getApplicationContext(), 70),0});
		animation.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		animation.setDuration(500);
		animation.start();
		
		
		animation = ObjectAnimator.ofFloat(bmenuContent, "translationY", new float[] {0,bmenuContent.getHeight()});
		animation.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				// Only when the bottom menu has left the screen does menuOpen drop and are the
				// menu views released, so a new menu cannot open during these 500ms.
				menuOpen = false;
				clearMenus();
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		animation.setDuration(500);
		animation.start();
		}
		
		// Ending a square session recycles the picked background, so the next square menu reloads
		// it from imageUri, and hides squareView.
		if (this.squareVisible)
		{
			
			if(pickedBitmap!=null&&!pickedBitmap.isRecycled())
			{
				pickedBitmap.recycle();
			}
			pickedBitmap = null;
			// The bordered picture belongs to the session too, so the next one starts plain.
			if(squareBlurredBitmap!=null&&!squareBlurredBitmap.isRecycled())
			{
				squareBlurredBitmap.recycle();
			}
			squareBlurredBitmap = null;
			squareBlurShown = false;
			this.squareView.setVisibility(View.INVISIBLE);
			this.squareVisible = false;
		}
	}
	/**
	 * Removes the bottom menu views first, then resets the scene and rotate bars and releases the
	 * filter, leak, retro and color bars; each field is nulled whether or not it was set.
	 */
	private void clearMenus()
	{
		this.bmenuContent.removeAllViews();
		
			if (this.sceneMenu != null)
				this.sceneMenu.reset();
			this.sceneMenu = null;
			if (this.filterMenu != null)
				this.filterMenu.release();
			this.filterMenu = null;
			if (this.leakMenu != null)
				this.leakMenu.release();
			this.leakMenu = null;
			if (this.retroMenu != null)
				this.retroMenu.release();
			this.retroMenu = null;
			if (this.colorMenu != null)
				this.colorMenu.release();
			this.colorMenu = null;
			if (this.rotateMenu != null)
				this.rotateMenu.reset();
			this.rotateMenu = null;
		
		
	}
	/**
	 * Handles taps on the action bar; nothing happens until a picture is loaded.
	 */
	private class AMenuClickListener implements Bar_AMenu_Editor.OnAMenuClickListener {
		@Override
		public void onMenuClick(Bar_AMenu_Editor.EditorMenu item) {
	
			if (originalBitmap == null || originalBitmap.isRecycled()) {
				return;
			}
			
			// Every tool but Sticker shows the GPU preview and then does nothing more while a menu
			// is already open; Sticker opens its picker without touching menuOpen or the bar
			// animations.
			if(item!=Bar_AMenu_Editor.EditorMenu.Sticker){
				gpuImageView.setVisibility(View.VISIBLE);
				displayImage.setVisibility(View.INVISIBLE);
				if (menuOpen) {
					return;
				}
				menuOpen = true;
			}
		
			
			// Cleared before the switch, so only the Square case leaves it set.
			squareMode = false;
			switch(item) {
			
			 	case Scene:
			 		showSceneMenu();
		
			 		break;
			 	case Filter:
			 		showFilterMenu();
			 		break;
			 	case Leak:
			 		showLeakMenu();
	
			 		break;
			 	case Retro:
			 		showRetroMenu();
			 		break;
			 	case Color:
			 		showColorMenu();
			 		break;
			 	case Crop:
			 		showCropMenu();
			 		break;
			 	case Rotate:
			 		showRotateMenu();
			 		break;
			 	case Frame:
			 		showFrameMenu();
			 		break;
			 	case Text:
			 		showTextMenu();
			 		break;
			 	case Sticker:
			 		showStickerMenu();
			 		break;
			 	case Editor:
			 		showEditorMenu();
			 		break;
			 	case Adjuts:
			 		showAdjustMenu();
			 		break;
			 	case Square:
			 		squareMode = true;
			 		showSquareMenu();
			 		break;
			 	default:
			 		break;
			 }
			if(item!=Bar_AMenu_Editor.EditorMenu.Sticker){
				   
				// The top bar and image container slide up 50dp, the action bar sinks 70dp and the
				// bottom menu rises from 130dp below, all over 500ms; below API 11 the action bar
				// is only hidden.
				if(Build.VERSION.SDK_INT >= 11){
				ObjectAnimator animation = ObjectAnimator.ofFloat(topBar, "translationY", new float[] {0,-DisplayUtils.dip2px(EditorActivity.this.getApplicationContext(), 50)});
				animation.addListener(new Animator.AnimatorListener() {
					
					@Override
					public void onAnimationStart(Animator animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animator animation) {
					}
					
					@Override
					public void onAnimationEnd(Animator animation) {
						
					}
					
					@Override
					public void onAnimationCancel(Animator animation) {
					}
				});
				animation.setDuration(500);
				animation.start();
				}
				
				if(Build.VERSION.SDK_INT >= 11){
					ObjectAnimator animation = ObjectAnimator.ofFloat(imageContainer, "translationY", new float[] {0,-DisplayUtils.dip2px(EditorActivity.this.getApplicationContext(), 50)});
					animation.addListener(new Animator.AnimatorListener() {
						
						@Override
						public void onAnimationStart(Animator animation) {
							
							// Outside square mode both image views are shown while the container
							// moves, and only the GPU preview remains once it ends or is
							// cancelled.
							if(!squareMode){
								gpuImageView.setVisibility(View.VISIBLE);
								displayImage.setVisibility(View.VISIBLE);
							}
						}
						
						@Override
						public void onAnimationRepeat(Animator animation) {
						}
						
						@Override
						public void onAnimationEnd(Animator animation) {
							
							if(!squareMode){
								gpuImageView.setVisibility(View.VISIBLE);
								displayImage.setVisibility(View.INVISIBLE);
							}
						}
						
						@Override
						public void onAnimationCancel(Animator animation) {
							
							if(!squareMode){
								gpuImageView.setVisibility(View.VISIBLE);
								displayImage.setVisibility(View.INVISIBLE);
							}
						}
					});
					animation.setDuration(500);
					animation.start();
				}
				
				if(Build.VERSION.SDK_INT >= 11){
				ObjectAnimator animation = ObjectAnimator.ofFloat(amenuContent, "translationY", new float[] {0,DisplayUtils.dip2px(EditorActivity.this.getApplicationContext(), 70)});
				animation.addListener(new Animator.AnimatorListener() {
					
					@Override
					public void onAnimationStart(Animator animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animator animation) {
					}
					
					@Override
					public void onAnimationEnd(Animator animation) {
						
					}
					
					@Override
					public void onAnimationCancel(Animator animation) {
					}
				});
				animation.setDuration(500);
				
				
				ObjectAnimator animation2 = ObjectAnimator.ofFloat(bmenuContent, "translationY", new float[] {DisplayUtils.dip2px(EditorActivity.this.getApplicationContext(), 130),0});
				animation2.addListener(new Animator.AnimatorListener() {
					
					@Override
					public void onAnimationStart(Animator animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animator animation) {
					}
					
					@Override
					public void onAnimationEnd(Animator animation) {
						
					}
					
					@Override
					public void onAnimationCancel(Animator animation) {
					}
				});
				animation2.setDuration(500);
				animation.start();
				animation2.start();

				}else{
					amenuContent.setVisibility(View.INVISIBLE);
				}
				
			}
			
			
			
		}
	}
	
	/**
	 * The scene bar swaps the preview filter, with null standing for the identity filter; its list
	 * is 120dp tall inside a scroll view, and the 40dp confirm bar sits under it at a 120dp top
	 * margin.
	 */
	private void showSceneMenu()
	{
		this.sceneMenu = new Bar_BMenu_Editor_Scene(this);
		this.sceneMenu.setOnMenuClickListener(new Bar_BMenu_Editor_Scene.SceneMenuListener() {

			@Override
			public void onFilterApplied(GPUImageFilter filter) {
				Log.i("luca", "onSceneChanged");
				
				if(filter!=null)
				{
					Log.i("luca", "onSceneChanged  filter != null");
					gpuImageView.setFilter(filter);
				}
				else
				{
					gpuImageView.setFilter(noFilter);
				}
			}
			
		});
		
		
		HorizontalScrollView scrollView = new HorizontalScrollView(this);
		
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.bottomMargin = DisplayUtils.dip2px(EditorActivity.this.getApplicationContext(),40);
		lp.height = DisplayUtils.dip2px(this, 120);
		
		scrollView.addView(this.sceneMenu);
		scrollView.setBackgroundColor(getResources().getColor(R.color.menu_color));
		scrollView.setHorizontalScrollBarEnabled(false);
		this.bmenuContent.addView(scrollView, lp);
		
		Bar_TMenu_Editor tMenu = new Bar_TMenu_Editor(this);
		FrameLayout.LayoutParams tlp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		tlp.height = DisplayUtils.dip2px(EditorActivity.this.getApplicationContext(),40);
		
		tlp.topMargin = DisplayUtils.dip2px(EditorActivity.this.getApplicationContext(),120);
		
		tMenu.findViewById(R.id.editortmenu_layout_cancel).setOnClickListener(
						new CancelClickListener());
		tMenu.findViewById(R.id.editortmenu_layout_ok).setOnClickListener(
				new ConfirmClickListener());
		this.bmenuContent.addView(tMenu, tlp);
	}

	/**
	 * Discards the open menu's preview changes through restoreEditorBar(true).
	 */
	private class CancelClickListener implements View.OnClickListener
	{
		private CancelClickListener()
		{
		}

		@Override
		public void onClick(View v)
		{
			restoreEditorBar(true);
		}
	}
	
	/**
	 * Bakes the open menu's preview into currentBitmap: square mode takes the square picture,
	 * otherwise the recorded rotate and flip steps are applied first and then the current filter.
	 */
	private class ConfirmClickListener implements View.OnClickListener
	{
		private ConfirmClickListener()
		{
		}

		@Override
		public void onClick(View v)
		{
			if (EditorActivity.this.applying) {
				return;
			}
			// applying stays set until the bake ends, which for a filter is only inside the
			// asynchronous callback.
			EditorActivity.this.applying = true;
			
			
			Matrix m = new Matrix();
			
			// replay the recorded steps: 1 rotate right, 2 rotate left, 3 vertical flip, 4 horizontal flip
			for (int index = 0; index < transformHistory.size(); index++)
			{
				// For example the history [1, 1, 3] gathers two right turns and one vertical flip,
				// so the bitmap is turned 180 degrees and then mirrored top to bottom.
				switch( (int)((Integer)transformHistory.get(index)) )
				{
				case 1:
					m = rotateMatrix(currentBitmap,m,90);
					transformed = true;
					break;
				case 2:
						m = rotateMatrix(currentBitmap,m,-90);
						transformed = true;
						break;
				case 3:
						m = flipMatrix(m,true);
						transformed = true;
						break;
				case 4:
						m = flipMatrix(m,false);
						transformed = true;
						break;
				default:
					break;
				}
				
			}
			
			// The square branch does not use the matrix built above; transformHistory is filled
			// only by the rotate and flip handlers of showEditorMenu.
			if (squareVisible)
			{
				
					
				// squareView renders the framed square at the configured image quality, and that
				// render becomes the new currentBitmap; the old one is recycled unless it is the
				// original.
				Bitmap source = squareView.createSquareBitmap(PipCameraConfig.getImageQuality());
				if(currentBitmap!=null&&!currentBitmap.isRecycled()&&currentBitmap!=originalBitmap)
				{
					currentBitmap.recycle();
				}
				currentBitmap = null;
				currentBitmap = source;
		
				gpuImageView.setImageWithOutRender(currentBitmap);
				displayImage.setImageBitmap(currentBitmap);
				displayImage.setVisibility(View.VISIBLE);
				gpuImageView.setVisibility(View.VISIBLE);
				squareView.setVisibility(View.INVISIBLE);
				
				Bitmap gbitmap = gpuImageView.getBitmap();
				if(gbitmap!=null&&!gbitmap.isRecycled()&&gbitmap!=gbitmap){
					gbitmap.recycle();
				}
				// restoreEditorBar(false) runs while squareVisible is still true, so it also drops
				// the picked background and hides squareView before the flags are reset.
				restoreEditorBar(false);
				EditorActivity.this.applying = false;
				EditorActivity.this.squareVisible = false;
				transformed = false;
				
				
			}else{
				
				
				if(transformed)
				{
					// The pending overlay rotation becomes committed, so a later Cancel no longer
					// turns the stickers back.
					if(committedRotation!=rotationDegrees)
					{
						committedRotation = rotationDegrees;
					}
					
					
					// The gathered matrix is applied in one step with filtering on; the result
					// replaces currentBitmap and the history is cleared.
					Bitmap mbitmap = Bitmap.createBitmap(currentBitmap,0,0,currentBitmap.getWidth(),currentBitmap.getHeight(),m,true);
					if(currentBitmap!=null&&!currentBitmap.isRecycled()&&currentBitmap!=originalBitmap){
						currentBitmap.recycle();
					}
					currentBitmap = null;
					currentBitmap = mbitmap;
					
					transformHistory.clear();
				}
				
				
				
				// A real filter is rendered into a new bitmap asynchronously; the callback swaps
				// it in, shows it in both views and only then closes the menu and clears applying.
				savedFilter = gpuImageView.getFilter();
				if(savedFilter!=null&&savedFilter!=noFilter)
				{
					FilterFactory.filterBitmap(currentBitmap, savedFilter, new OnPostFilteredListener() {
						
						@Override
						public void postFiltered(Bitmap bitmap) {
							displayImage.setImageBitmap(bitmap);
							displayImage.setVisibility(View.VISIBLE);
							gpuImageView.setImageWithOutRender(bitmap);
							
							if(currentBitmap!=null&&!currentBitmap.isRecycled()&&currentBitmap!=originalBitmap){
								currentBitmap.recycle();
							}
							currentBitmap = null;
							currentBitmap = bitmap;
							restoreEditorBar(false);
							EditorActivity.this.applying = false;
						}
					});
				}
				else if(transformed)
				{
					displayImage.setImageBitmap(currentBitmap);
					displayImage.setVisibility(View.VISIBLE);
					gpuImageView.setRotation(toRotation(0),false,false);
					gpuImageView.setImageWithOutRender(currentBitmap);
					Bitmap gbitmap = gpuImageView.getBitmap();
					if(gbitmap!=null&&!gbitmap.isRecycled()&&gbitmap!=gbitmap){
						gbitmap.recycle();
					}
					
					
					
					restoreEditorBar(false);
					EditorActivity.this.applying = false;
				}else
				{
					restoreEditorBar(false);
					EditorActivity.this.applying = false;
				}
				transformed = false;
			}
			
		}
	}

	/**
	 * The filter bar swaps the preview filter, with null standing for the identity filter, and its
	 * strength slider sets the mix of whatever filter is current, then re-renders.
	 */
	private void showFilterMenu() {
		
		this.filterMenu = new Bar_BMenu_Editor_Filter(this);
		this.filterMenu.setOnMenuClickListener(new Bar_BMenu_Editor_Filter.FilterMenuListener() {

			@Override
			public void onFilterChanged(GPUImageFilter filter) {
				if(filter!=null)
				{
					gpuImageView.setFilter(filter);
				}
				else
				{
					gpuImageView.setFilter(noFilter);
				}
				
				
			}

			@Override
			public void onMixChanged(float mix) {
				gpuImageView.getFilter().setMix(mix);
				gpuImageView.requestRender();
			}});
		
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.bottomMargin = DisplayUtils.dip2px(EditorActivity.this.getApplicationContext(),40);
		this.bmenuContent.addView(this.filterMenu, lp);
		
		Bar_TMenu_Editor tMenu = new Bar_TMenu_Editor(this);
		FrameLayout.LayoutParams tlp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		tlp.height =  DisplayUtils.dip2px(EditorActivity.this.getApplicationContext(),40);
		tlp.topMargin = DisplayUtils.dip2px(EditorActivity.this.getApplicationContext(),120);
		
		tMenu.findViewById(R.id.editortmenu_layout_cancel).setOnClickListener(
				new CancelClickListener());
		tMenu.findViewById(R.id.editortmenu_layout_ok).setOnClickListener(
				new ConfirmClickListener());
		this.bmenuContent.addView(tMenu, tlp);
		
	}
	/**
	 * Each leak item loads its overlay image asynchronously and becomes a screen-blend filter
	 * whose mix is the item's opacity in percent divided by 100, so 70 gives 0.7; a load failure
	 * falls back to the identity filter.
	 */
	private void showLeakMenu() {
		leakMenu = new Bar_BMenu_Editor_Leak(this);
		leakMenu.setOnMenuClickListener(new Bar_BMenu_Editor_Leak.LeakMenuListener(){

			@Override
			public void onItemSelected(final LeakItem item) {
				
				item.getAsyncImageBitmap(EditorActivity.this.getApplication(), new ResourceItem.OnResImageLoadListener() {
					
						@Override
						public void onImageLoadFinish(Bitmap bitmap) {
							GPUImageScreenBlendFilter filter = new GPUImageScreenBlendFilter();
							filter.setBitmap(bitmap);
							filter.setMix(item.getOpacity()/100.0F);
							gpuImageView.setFilter(filter);
							gpuImageView.requestRender();
						}
						
						@Override
						public void onImageLoadFailed() {
							gpuImageView.setFilter(noFilter);
						}
					});		
				
			}

			@Override
			public void onProgressChanged2(int progress) {
				// The slider sets the mix of the current filter, from 0 to 1 for progress 0 to
				// 100.
				gpuImageView.getFilter().setMix(progress/100.0F);
				gpuImageView.requestRender();
			}
		});
		this.bmenuContent.addView(this.leakMenu );
		addConfirmBar();
	}
	
	/**
	 * Like the leak menu, but the blend mode comes from the item and the filter is built by
	 * FilterFactory.
	 */
	private void showRetroMenu() {

		this.retroMenu = new Bar_BMenu_Editor_Retro(this);
		this.retroMenu.setOnMenuClickListener(new Bar_BMenu_Editor_Retro.RetroMenuListener(){

			@Override
			public void onItemSelected(final RetroItem item) {
				
				
				item.getAsyncImageBitmap(EditorActivity.this.getApplication(), new ResourceItem.OnResImageLoadListener(){

					@Override
					public void onImageLoadFinish(Bitmap bitmap) {
						GPUImageFilter filter = FilterFactory.createBlendFilter(EditorActivity.this.getApplication(), item.getBlendMode(), bitmap);
						filter.setMix(item.getOpacity()/100.0F);
						gpuImageView.setFilter(filter);
						gpuImageView.requestRender();
					}

					@Override
					public void onImageLoadFailed() {
						gpuImageView.setFilter(noFilter);
					}});
				
						
				
			}
			@Override
			public void onProgressChanged3(int progress) {
				gpuImageView.getFilter().setMix(progress/100.0F);
				gpuImageView.requestRender();
			}});
			this.bmenuContent.addView(this.retroMenu);
			addConfirmBar();
	}
	
	/**
	 * One filter group is made per opening of the menu and filled lazily: the first change of each
	 * kind adds its filter and installs the group, and later changes find that filter in the
	 * current group and update it.
	 */
	private void showColorMenu() {

		List<GPUImageFilter> filters = new LinkedList<GPUImageFilter>();
		final GPUImageFilterGroup filterGroup = new GPUImageFilterGroup(filters);
		
		
		this.colorMenu = new Bar_BMenu_Editor_Color(this);
		this.colorMenu.setOnMenuClickListener(new Bar_BMenu_Editor_Color.MenuClickListener() {

			@Override
			public void onMenuValueChanged(Bar_BMenu_Editor_Color.EditorItem item, int value) {
				// A vignette filter is replaced by the identity filter first, because the code
				// below treats any filter other than the identity one as a group.
				if(gpuImageView.getFilter() instanceof GPUImageVignetteFilter){
					gpuImageView.setFilter(noFilter);
				}
				switch(item) {
				case Saturation:
					float fsat = AdjustValueMapper.saturation(value);
					boolean hasSat = false;
					if(!(gpuImageView.getFilter() instanceof GPUImageNoFilter)){
						GPUImageFilterGroup gf = (GPUImageFilterGroup)gpuImageView.getFilter();
						for(GPUImageFilter f : gf.getFilters()){
							if(f instanceof GPUImageSaturationFilter){
								((GPUImageSaturationFilter) f).setSaturation(fsat);
								hasSat = true;
							}
						}
					} 
					if(!hasSat){
						filterGroup.addFilter(new GPUImageSaturationFilter(fsat));
						gpuImageView.setFilter(filterGroup);
					}	
					gpuImageView.requestRender();
					break;
				// The three channels share one RGB filter: the first channel touched adds it with
				// the other two at 1, and the later channels update the same filter, for example
				// red then green gives one filter holding both values.
				case RChannel:
					float fr = AdjustValueMapper.red(value);
					boolean hasred = false;
					if(!(gpuImageView.getFilter() instanceof GPUImageNoFilter)){
						GPUImageFilterGroup gf = (GPUImageFilterGroup)gpuImageView.getFilter();
						for(GPUImageFilter f : gf.getFilters()){
							if(f instanceof GPUImageRGBFilter){
								((GPUImageRGBFilter) f).setRed(fr);
								hasred = true;
							}
						}
					} 
					if(!hasred){
						filterGroup.addFilter(new GPUImageRGBFilter(fr, 1, 1));
						gpuImageView.setFilter(filterGroup);
					}	
					
					gpuImageView.requestRender();
					break;
				case GChannel:
					float fg = AdjustValueMapper.green(value);
					boolean hasfc = false;
					if(!(gpuImageView.getFilter() instanceof GPUImageNoFilter)){
						GPUImageFilterGroup gf = (GPUImageFilterGroup)gpuImageView.getFilter();
						for(GPUImageFilter f : gf.getFilters()){
							if(f instanceof GPUImageRGBFilter){
								((GPUImageRGBFilter) f).setGreen(fg);
								hasfc = true;
							}
						}
					} 
					if(!hasfc){
						filterGroup.addFilter(new GPUImageRGBFilter(1, fg, 1));
						gpuImageView.setFilter(filterGroup);
					}	
					
					gpuImageView.requestRender();
					break;
				case BChannel:
					float fb = AdjustValueMapper.blue(value);
					boolean hasBluec = false;
					if(!(gpuImageView.getFilter() instanceof GPUImageNoFilter)){
						GPUImageFilterGroup gf = (GPUImageFilterGroup)gpuImageView.getFilter();
						for(GPUImageFilter f : gf.getFilters()){
							if(f instanceof GPUImageRGBFilter){
								((GPUImageRGBFilter) f).setBlue(fb);
								hasBluec = true;
							}
						}
					} 
					if(!hasBluec){
						filterGroup.addFilter(new GPUImageRGBFilter(1, 1, fb));
						gpuImageView.setFilter(filterGroup);
					}	
					
					gpuImageView.requestRender();
					break;
				case Hue:
					float fh = AdjustValueMapper.hue(value);
					boolean hasHue = false;
					if(!(gpuImageView.getFilter() instanceof GPUImageNoFilter)){
						GPUImageFilterGroup gf = (GPUImageFilterGroup)gpuImageView.getFilter();
						for(GPUImageFilter f : gf.getFilters()){
							if(f instanceof GPUImageHueFilter){
								((GPUImageHueFilter) f).setHue(fh);
								hasHue = true;
							}
						}
					} 
					if(!hasHue){
						filterGroup.addFilter(new GPUImageHueFilter(fh));
						gpuImageView.setFilter(filterGroup);
					}	
					
					gpuImageView.requestRender();
					break;
				case Temperature:
					float fw = AdjustValueMapper.temperature(value);
					boolean hasTemp = false;
					if(!(gpuImageView.getFilter() instanceof GPUImageNoFilter)){
						GPUImageFilterGroup gf = (GPUImageFilterGroup)gpuImageView.getFilter();
						for(GPUImageFilter f : gf.getFilters()){
							if(f instanceof GPUImageWhiteBalanceFilter){
								((GPUImageWhiteBalanceFilter) f).setTemperature(fw);
								hasTemp = true;
							}
						}
					} 
					if(!hasTemp){
						filterGroup.addFilter(new GPUImageWhiteBalanceFilter(fw));
						gpuImageView.setFilter(filterGroup);
					}	
					
					gpuImageView.requestRender();
					break;
				default:
					break;
				}
				
			}});
	this.bmenuContent.addView(this.colorMenu);
	addConfirmBar();
}

	/**
	 * Adds the same 40dp confirm bar at a 120dp top margin that the scene and filter menus build
	 * inline, wired to the shared Cancel and Confirm listeners.
	 */
	private void addConfirmBar() {
		Bar_TMenu_Editor tMenu = new Bar_TMenu_Editor(this);
		FrameLayout.LayoutParams tlp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(this, 40));
		tlp.topMargin = DisplayUtils.dip2px(this, 120);
		tMenu.findViewById(R.id.editortmenu_layout_cancel).setOnClickListener(new CancelClickListener());
		tMenu.findViewById(R.id.editortmenu_layout_ok).setOnClickListener(new ConfirmClickListener());
		this.bmenuContent.addView(tMenu, tlp);
	}
	
private void showCropMenu() {}

/**
 * Shows the still image instead of the GPU preview and adds the rotate bar, without a confirm bar.
 */
private void showRotateMenu(){
	
	displayImage.setVisibility(View.VISIBLE);
	
	gpuImageView.setVisibility(View.INVISIBLE);
	
	this.rotateMenu = new Bar_BMenu_Editor_Rotate(this);
	this.rotateMenu.setOnMenuClickListener(new Bar_BMenu_Editor_Rotate.RotateMenuListener() {
		@Override
		public void onRotateRight() {
			if(rotating) return;
			rotating = true;
			RotateAnimation an = new RotateAnimation(0,90,RotateAnimation.RELATIVE_TO_SELF,0.5f,  RotateAnimation.RELATIVE_TO_SELF,0.5f);
		    an.setDuration(1000);
		    an.setFillAfter(true);
			rotating = false;
		}

		@Override
		public void onRotateLeft() {
		}

		@Override
		public void onVerticalFlip() {
		}

		@Override
		public void onHorizontalFlip() {
		}});
	this.bmenuContent.addView(this.rotateMenu);
}

private void showFrameMenu(){}
	
	@Override
	protected void startAsyncSetup() {
	}
	
	/**
	 * Clears any bottom menu first, then adds the text bar and starts a new text at once; the Add
	 * action starts another.
	 */
	@SuppressWarnings("deprecation")
	private void showTextMenu(){
		
		clearMenus();
		textMenu = new Bar_BMenu_Editor_Text(this);
		textMenu.setOnMenuClickListener(new Bar_BMenu_Editor_Text.TextMenuListener() {
			
			@Override
			public void onMenuAction(Bar_BMenu_Editor_Text.TextAction action) {
				if(action==Bar_BMenu_Editor_Text.TextAction.Add){
					textEditor.addText();
				}
				
			}
		});
		this.bmenuContent.addView(textMenu);
		textEditor.addText();
	}
	
	/**
	 * Slides a view up from dis converted as dp to its place, over 400ms.
	 */
	private TranslateAnimation translateAnimation(int dis){
		int big = DisplayUtils.dip2px(this, dis);
		TranslateAnimation ta = new TranslateAnimation(0, 0, big,0);
		ta.setDuration(400);
		return ta;
	}
	/**
	 * Sizes the overlay to the image as drawn: drawable bounds times the ImageView matrix scale,
	 * with the sides swapped at 90 or 270; for example 1280x960 at scale 0.5625 gives 720x540, or
	 * 540 wide and 720 tall when turned.
	 */
	private void updateStickerLayout(){
		
		
		int imageWidth = displayImage.getDrawable().getBounds().width();
		int imageHeight = displayImage.getDrawable().getBounds().height();
		Matrix m = displayImage.getImageMatrix();
		float[]v = new float[10];
		m.getValues(v); 
		float sw = v[Matrix.MSCALE_X]; 
		float sh = v[Matrix.MSCALE_Y]; 
		int scaleWidth = (int)(imageWidth * sw);
		int scaleHeight = (int)(imageHeight * sh);
		 
		FrameLayout.LayoutParams lp = ((FrameLayout.LayoutParams)stickerView.getLayoutParams());
		
		if(rotationDegrees == 90||rotationDegrees == 270)
		{
			lp.height = scaleWidth;
			lp.width = scaleHeight;
		}else
		{
			lp.height = scaleHeight;
			lp.width = scaleWidth;
		}
		 stickerView.setLayoutParams(lp);
	}
	
	/**
	 * Sizes the overlay from the image size known to the GPU view, with the sides swapped at 90 or
	 * 270 degrees so the turned overlay covers the turned preview.
	 */
	private void updateStickerSize(int rotationDegrees)
	{
		FrameLayout.LayoutParams lp = ((FrameLayout.LayoutParams)stickerView.getLayoutParams());
		if(rotationDegrees == 90||rotationDegrees == 270)
		{
			lp.height = gpuImageView.getmImageWidth();
			lp.width = gpuImageView.getmImageHeight();
			
		}else{
			lp.height = gpuImageView.getmImageHeight();
			lp.width = gpuImageView.getmImageWidth();
		}
		
		stickerView.setLayoutParams(lp);
	}
	/**
	 * Makes the overlay the square size measured in adjustLayout, to match squareView while the
	 * square menu is open.
	 */
	private void resetStickerSize()
	{
		FrameLayout.LayoutParams lp = ((FrameLayout.LayoutParams)stickerView.getLayoutParams());
		lp.height = defaultSquareSize;
		lp.width = defaultSquareSize;
		stickerView.setLayoutParams(lp);
	}

	/**
	 * Opens the full-screen sticker picker in toolContainer and enters sticker mode; Back then
	 * only closes the picker, through confirmBack.
	 */
	private void showStickerMenu() {
		updateStickerLayout();
		
		stickerMode = true;
		stickerBar = new StickerNewBarView(this);
		int count = stickerView.getStickerCount();
		stickerBar.setCurStickerCount(count);
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) stickerBar
				.getLayoutParams();
		
		int screemHeight = DisplayUtils.getScreenHeight(EditorActivity.this);
		int screemWidth = DisplayUtils.getScreenWidth(EditorActivity.this);
		
		if (params == null) {
			params = new RelativeLayout.LayoutParams(
					screemWidth, screemHeight);
		}
		stickerBar.setLayoutParams(params);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.bottomMargin = DisplayUtils.dip2px(EditorActivity.this, 0);
		int index = toolContainer.indexOfChild(stickerBar);
		toolContainer.setVisibility(View.VISIBLE);
		if (index < 0) {
			toolContainer.addView(stickerBar,params);
			stickerBar.startAnimation(translateAnimation(DisplayUtils.getScreenHeight(EditorActivity.this)));
		} 

		stickerBar.setOnStickerNewChooseListener(new StickerNewBarView.OnStickerNewChooseListener(){
			
				
			@Override
			public void onStickerChosen(List<ResourceHelper> list) {
				// An empty selection closes the picker; otherwise each chosen sticker loads
				// asynchronously and the picker closes after the first load that adds one.
				if(list.size() == 0){
					if (stickerBar != null) {
						stickerBar.dispose();
						toolContainer.removeView(stickerBar);
						stickerBar = null;
					}
					
					toolContainer.removeAllViews();
					toolContainer.setVisibility(View.INVISIBLE);
					stickerMode = false;
				}
				for(ResourceHelper resource : list)
				{
					final ResourceItem item = (ResourceItem)resource;
					item.getAsyncImageBitmap(EditorActivity.this, new ResourceItem.OnResImageLoadListener(){

					@Override
					public void onImageLoadFinish(Bitmap bitmap) {
						if (stickerView != null) {
							int stickCount = stickerView.getStickerCount();
							// At 8 stickers the new one is dropped with a toast and the picker
							// stays open.
							if (stickCount >= 8) {
								
								String msg = getResources().getString(R.string.max_sticker_toast);
								Toast toast = Toast.makeText(EditorActivity.this, msg,
										Toast.LENGTH_LONG);
								toast.show();
								return;
							}
							stickerView.addSticker(bitmap);
					
							
						}
						if (stickerBar != null) {
							stickerBar.dispose();
							toolContainer.removeView(stickerBar);
							stickerBar = null;
						}
						
						toolContainer.removeAllViews();
						toolContainer.setVisibility(View.INVISIBLE);
						stickerMode = false;
				
					}

						@Override
						public void onImageLoadFailed() {
							Toast toast = Toast.makeText(EditorActivity.this, "Resource Load faile !",
									Toast.LENGTH_LONG);
							toast.show();
						}});
				}
				
			}

			@Override
			public void onClose() {
				if (stickerBar != null) {
					stickerBar.dispose();
					toolContainer.removeView(stickerBar);
					stickerBar = null;
				}
				
				toolContainer.removeAllViews();
				toolContainer.setVisibility(View.INVISIBLE);
				stickerMode = false;
			}
		});
	}
	
	/**
	 * Rotate and flip taps only change the preview and record a code for Confirm; the sticker
	 * overlay is turned and resized on each turn.
	 */
	private void showEditorMenu()
	{
		this.rotateMenu = new Bar_BMenu_Editor_Rotate(this);
		this.rotateMenu.setOnMenuClickListener(new Bar_BMenu_Editor_Rotate.RotateMenuListener() {

			@Override
			public void onRotateRight() {

				
				// Both counters wrap in 0..270, for example four right turns go 90, 180, 270, 0,
				// and one left turn from 0 gives 270.
				displayRotation += 90;
				if(displayRotation>=360)
				{
					displayRotation -= 360;
				}
				gpuImageView.setRotate(toRotation(displayRotation));
				gpuImageView.requestRender();
				transformHistory.add(1);
				
				rotationDegrees += 90;
				if(rotationDegrees>=360)
				{
					rotationDegrees -= 360;
					
				}
				rotateView(stickerView,0,rotationDegrees);
				updateStickerSize(rotationDegrees);
				
			}

			@Override
			public void onRotateLeft() {
				displayRotation -= 90;
				if(displayRotation<0)
				{
					displayRotation += 360;
				}
				gpuImageView.setRotate(toRotation(displayRotation));
				gpuImageView.requestRender();
				transformHistory.add(2);
				
				
				rotationDegrees -= 90;
				if(rotationDegrees<0)
				{
					rotationDegrees += 360;
				}
				rotateView(stickerView,0,rotationDegrees);
				updateStickerSize(rotationDegrees);
				
			}

			@Override
			public void onVerticalFlip() {
				// with the view turned by 90 or 270 degrees the axes are swapped
				if(displayRotation == 90||displayRotation == 270)
				{
					if(gpuImageView.getFlipHorizontally())
					{
						gpuImageView.setFlipHorizontally(false);
					}else
					{
						gpuImageView.setFlipHorizontally(true);
					}
					
					

				}else
				{
					if(gpuImageView.getFlipVertically())
					{
						gpuImageView.setFlipVertically(false);
					}else
					{
						gpuImageView.setFlipVertically(true);
					}
				}
				gpuImageView.requestRender();
				transformHistory.add(3);
				 
				
			}

			@Override
			public void onHorizontalFlip() {
				// As with the vertical flip, at 90 or 270 degrees the opposite preview flag is
				// toggled, and code 4 is recorded.
				if(displayRotation == 90||displayRotation == 270)
				{
					if(gpuImageView.getFlipVertically())
					{
						gpuImageView.setFlipVertically(false);
					}else
					{
						gpuImageView.setFlipVertically(true);
					}
				}else
				{
					if(gpuImageView.getFlipHorizontally())
					{
						gpuImageView.setFlipHorizontally(false);
					}else
					{
						gpuImageView.setFlipHorizontally(true);
					}
				}
				gpuImageView.requestRender();
				transformHistory.add(4);
			}});
		
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.bottomMargin = DisplayUtils.dip2px(EditorActivity.this.getApplicationContext(),40);
		lp.height = DisplayUtils.dip2px(this, 120);
		this.bmenuContent.addView(this.rotateMenu, lp);
		Bar_TMenu_Editor tMenu = new Bar_TMenu_Editor(this);
		FrameLayout.LayoutParams tlp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		tlp.height = DisplayUtils.dip2px(EditorActivity.this.getApplicationContext(),40);
		tlp.topMargin = DisplayUtils.dip2px(EditorActivity.this.getApplicationContext(),120);
		tMenu.findViewById(R.id.editortmenu_layout_cancel).setOnClickListener(
						new CancelClickListener());
		tMenu.findViewById(R.id.editortmenu_layout_ok).setOnClickListener(
				new ConfirmClickListener());
		this.bmenuContent.addView(tMenu, tlp);
	
	}
	
	/**
	 * Maps 0, 90, 180 and 270 to the preview rotations; any other value gives NORMAL.
	 */
	private Rotation toRotation(int degrees) {
		Rotation result = Rotation.NORMAL;
		switch (degrees) {
		case 0:
			result = Rotation.NORMAL;
			break;
		case 90:
			result = Rotation.ROTATION_90;
			break;
		case 180:
			result = Rotation.ROTATION_180;
			break;
		case 270:
			result = Rotation.ROTATION_270;
			break;
		}
		return result;
	}
	
	/**
	 * Same lazy group pattern as the color menu for six adjustments, each kept as one filter in a
	 * group made per opening; this bar has its own Cancel and OK buttons and is 160dp tall.
	 */
	private void showAdjustMenu()
	{
		
		List<GPUImageFilter> filters = new LinkedList<GPUImageFilter>();
		final GPUImageFilterGroup filterGroup = new GPUImageFilterGroup(filters);
		this.adjustMenu = new Bar_BMenu_Editor_Adjust(this);
		this.adjustMenu.setOnMenuClickListener(new Bar_BMenu_Editor_Adjust.AdjustMenuListener() {

		
			@Override
			public void onExposureChanged(int i) {
				float fexpo = AdjustValueMapper.exposure(i);
				boolean hasExp = false;
				if(!(gpuImageView.getFilter() instanceof GPUImageNoFilter)){
					GPUImageFilterGroup gf = (GPUImageFilterGroup)gpuImageView.getFilter();
					for(GPUImageFilter f : gf.getFilters()){
						if(f instanceof GPUImageExposureFilter){
							((GPUImageExposureFilter) f).setExposure(fexpo);
							hasExp = true;
						}
					}
				} 
				if(!hasExp){
					filterGroup.addFilter(new GPUImageExposureFilter(fexpo));
					gpuImageView.setFilter(filterGroup);
				}					
				gpuImageView.requestRender();
			}
			@Override
			public void onBrightnessChanged(int i) {
				float fbright = AdjustValueMapper.brightness(i);
				boolean hasbright = false;
				if(!(gpuImageView.getFilter() instanceof GPUImageNoFilter)){
					GPUImageFilterGroup gf = (GPUImageFilterGroup)gpuImageView.getFilter();
					for(GPUImageFilter f : gf.getFilters()){
						if(f instanceof GPUImageBrightnessFilter){
							((GPUImageBrightnessFilter) f).setBrightness(fbright);
							hasbright = true;
						}
					}
				} 
				if(!hasbright){
					filterGroup.addFilter(new GPUImageBrightnessFilter(fbright));
					gpuImageView.setFilter(filterGroup);
					
				}					
				gpuImageView.requestRender();
			}
			@Override
			public void onContrastChanged(int i) {
				float fconstrast = AdjustValueMapper.contrast(i);
				boolean hasCon = false;
				if(!(gpuImageView.getFilter() instanceof GPUImageNoFilter)){
					GPUImageFilterGroup gf = (GPUImageFilterGroup)gpuImageView.getFilter();
					for(GPUImageFilter f : gf.getFilters()){
						if(f instanceof GPUImageContrastFilter){
							((GPUImageContrastFilter) f).setContrast(fconstrast);
							hasCon = true;
						}
					}
				} 
				if(!hasCon){
					filterGroup.addFilter(new GPUImageContrastFilter(fconstrast));
					gpuImageView.setFilter(filterGroup);
				}					
				gpuImageView.requestRender();
			}
			@Override
			public void onSaturationChanged(int i) {
				float fSat = AdjustValueMapper.saturation(i);
				boolean hasSat = false;
				if(!(gpuImageView.getFilter() instanceof GPUImageNoFilter)){
					GPUImageFilterGroup gf = (GPUImageFilterGroup)gpuImageView.getFilter();
					for(GPUImageFilter f : gf.getFilters()){
						if(f instanceof GPUImageSaturationFilter){
							((GPUImageSaturationFilter) f).setSaturation(fSat);
							hasSat = true;
						}
					}
				} 
				if(!hasSat){
					filterGroup.addFilter(new GPUImageSaturationFilter(fSat));
					gpuImageView.setFilter(filterGroup);
				}	
				gpuImageView.requestRender();
			}
			@Override
			public void onTemperatureChanged(int i) {
				float fw = AdjustValueMapper.temperature(i);
				
				boolean hasTemp = false;
				if(!(gpuImageView.getFilter() instanceof GPUImageNoFilter)){
					GPUImageFilterGroup gf = (GPUImageFilterGroup)gpuImageView.getFilter();
					for(GPUImageFilter f : gf.getFilters()){
						if(f instanceof GPUImageWhiteBalanceFilter){
							((GPUImageWhiteBalanceFilter) f).setTemperature(fw);
							hasTemp = true;
						}
					}
				} 
				if(!hasTemp){
					filterGroup.addFilter(new GPUImageWhiteBalanceFilter(fw));
					gpuImageView.setFilter(filterGroup);
				}					
				gpuImageView.requestRender();
			}
			@Override
			public void onSharpnessChanged(int i) {
				float fsh = AdjustValueMapper.sharpness(i);
				boolean hasSh = false;
				if(!(gpuImageView.getFilter() instanceof GPUImageNoFilter)){
					GPUImageFilterGroup gf = (GPUImageFilterGroup)gpuImageView.getFilter();
					for(GPUImageFilter f : gf.getFilters()){
						if(f instanceof GPUImageSharpenFilter){
							((GPUImageSharpenFilter) f).setSharpness(fsh);
							hasSh = true;
						}
					}
				}
				if(!hasSh){
					filterGroup.addFilter(new GPUImageSharpenFilter(fsh));
					gpuImageView.setFilter(filterGroup);
				}					
				gpuImageView.requestRender();
			}});
		this.adjustMenu.findViewById(R.id.editortmenu_layout_cancel).setOnClickListener(
						new CancelClickListener());
		this.adjustMenu.findViewById(R.id.editortmenu_layout_ok).setOnClickListener(
				new ConfirmClickListener());
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.height = DisplayUtils.dip2px(this, 160);
		this.bmenuContent.addView(this.adjustMenu, lp);	
	}

	/**
	 * Sets up a square frame session: squareView gets its own copy of the picture and a
	 * background, both image views are hidden, and squareVisible sends the next Confirm down the
	 * square branch.
	 */
	private void showSquareMenu() {

		resetStickerSize();
		squareMenu = new SquareBgGroupBarNewView(this);
		
		
		
		squareMenu.setOnBgGroupClickedListener(new SquareBgGroupBarNewView.OnBgGroupClickedListener() {

			@Override
			public void onBgResourceClicked(ResourceHelper pr, int filterIndex) {
					
				
				
				
				// A new background resource copies the chosen item's file name, location type and
				// fit type, and its bitmap is drawn as a drawable bounded to squareView's current
				// size.
				ResourceItem bgResItem = new SquareBgImageRes();
				
				bgResItem.setContext(EditorActivity.this);
				bgResItem.setImageFileName(((ResourceItem)pr).getImageFileName());
				if(((ResourceItem)pr).getImageType()==ResourceHelper.LocationType.ASSERT)
				{
					bgResItem.setImageType(ResourceHelper.LocationType.ASSERT);
				}else if(((ResourceItem)pr).getImageType()==ResourceHelper.LocationType.CACHE)
				{
					bgResItem.setImageType(ResourceHelper.LocationType.CACHE);
				}
				
				if(((ResourceItem)pr).getFitType() == ResourceItem.FitType.TITLE)
				{
					bgResItem.setFitType(ResourceItem.FitType.TITLE);
				}else if(((ResourceItem)pr).getFitType() == ResourceItem.FitType.SCALE)
				{
					bgResItem.setFitType(ResourceItem.FitType.SCALE);
				}
				
				Bitmap bgb = bgResItem.getLocalImageBitmap();

		        BitmapDrawable bodd = new BitmapDrawable(getResources(),bgb);
		        bodd.setBounds(0, 0, squareView.getWidth(), squareView.getHeight());
		         
		         squareView.setSquareBackground(bodd);
			}

			@Override
			public void onShadowToggle() {
				
				// Each toggle copies the current picture again; toggleSquarePreview then switches
				// between the plain and bordered versions.
				squareSourceBitmap = currentBitmap.copy(currentBitmap.getConfig(),true);
				squareBitmap = squareSourceBitmap;
				toggleSquarePreview();
				
			}

			@Override
			public void onBlurChanged(float fr) {
				
				blurRatio = fr;
				applyBlurBackground(fr);
				
				
			}

			@Override
			public void onPickImage() {
				
				// Starts a gallery pick with request code 3; onActivityResult loads the result as
				// the new blurred background.
				Intent action = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				action.setType("image/*");

				startActivityForResult(action, 3);
			}
			});
		
		squareMenu.findViewById(R.id.editortmenu_layout_cancel).setOnClickListener(
				new CancelClickListener());
		squareMenu.findViewById(R.id.editortmenu_layout_ok).setOnClickListener(
				new ConfirmClickListener());
		// The background source is loaded from imageUri only when none is held, which holds on the
		// first opening and after restoreEditorBar has dropped it.
		if(pickedBitmap==null)
		{
			pickedBitmap = BitmapUtils.loadSampledBitmap(this, imageUri, 400);
			refreshBlurBackground();
		}
		
		((PaintColorBarView)squareMenu.findViewById(R.id.listview_colorbar)).setOnPaintColorChangListener(new PaintColorBarView.OnPaintColorChangListener() {
			
			@Override
			public void onPaintColorChanged(int color) {
				// A picked color replaces any image or blur background with a solid fill.
				squareColor = color;
				squareView.bgColor = color;
				ColorDrawable cd = new ColorDrawable(color);
				squareView.setSquareBackground(cd);
			}
		});
		{
			// The picture is drawn into a fresh ARGB_8888 bitmap, so squareView holds its own
			// copy, separate from currentBitmap.
			final Bitmap cBitmap = Bitmap.createBitmap(currentBitmap.getWidth(), currentBitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(cBitmap);
			if(currentBitmap!=null&&!currentBitmap.isRecycled())
			{
				c.drawBitmap(currentBitmap,0,0,null);
			}
			squareView.setPictureImageBitmap(cBitmap);    
			squareView.bgColor = Color.WHITE;
			ColorDrawable cd = new ColorDrawable(Color.WHITE);
			
			
			
			// With a background source the frame starts blurred at blurProgress; otherwise it
			// starts plain white.
			if(pickedBitmap!=null)
			{
				applyBlurBackground(blurProgress/100.0F);
			}else{
				squareView.setSquareBackground(cd);
			}
			
			
			
		}
		displayImage.setVisibility(View.INVISIBLE);
		gpuImageView.setVisibility(View.INVISIBLE);

		
		// Both image views are hidden while the square view shows the picture.
		squareView.setVisibility(View.VISIBLE);
		
		squareVisible = true;
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.height = DisplayUtils.dip2px(this, 160);
		this.bmenuContent.addView(this.squareMenu, lp);
		
		
	}
	/**
	 * The bordered version is built only when first needed and recycled when toggled off, so the
	 * next toggle builds it again from squareBitmap.
	 */
	private void toggleSquarePreview() {

		if(squareBlurShown)
		{
			squareView.setPictureImageBitmap(squareBitmap);    
			if(squareBlurredBitmap!=null)
			{
				if(!squareBlurredBitmap.isRecycled())
				{
					squareBlurredBitmap.recycle();
				}
				squareBlurredBitmap = null;		
			}
			
			squareBlurShown = false;
		
		}
		else
		{
			if(squareBlurredBitmap==null)
			{
				squareBlurredBitmap = addBorder(squareBitmap,Color.BLACK,15);
			}
			squareView.setPictureImageBitmap(squareBlurredBitmap);    
			squareBlurShown = true;
		}

	}
	/**
	 * Returns src itself for a null or recycled bitmap or a non-positive border; otherwise draws
	 * it inside a blurred rectangle of the given color on a new bitmap that keeps the longer side
	 * and widens the shorter one so the ratio matches the bordered size.
	 */
	public static Bitmap addBorder(Bitmap src, int color, int borderWidth) {
		if (src == null || src.isRecycled() || borderWidth <= 0) {
			return src;
		}
		
		int srcWidth = src.getWidth();
		int srcHeight = src.getHeight();

		if(srcHeight>srcWidth)
		{
			// For example a 600x800 portrait with border 15 gives a width of 800 × 630 / 830 + 0.5
			// = 607, so the picture is scaled into the 577x770 inner rect.
			int desWidth = (int) (srcHeight/((float)(srcHeight + 2 * borderWidth) / (float)(srcWidth + 2 * borderWidth))+0.5f);
			int desHeight = srcHeight;	
			Bitmap den = Bitmap.createBitmap(desWidth, desHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(den);
			Paint paint = new Paint();
			paint.setColor(color);
			// The shadow layer blurs the rectangle's edge by the border width; it is cleared
			// before drawing the picture so the picture itself gets no shadow.
			paint.setShadowLayer(borderWidth, 0, 0, color);
			Rect sr = new Rect(borderWidth, borderWidth, desWidth - borderWidth, desHeight - borderWidth);
			Rect sr2 = new Rect(sr);
			canvas.drawRect(sr2, paint);
			paint.setShadowLayer(0, 0, 0, 0);
			canvas.drawBitmap(src, null, sr, paint);
			return den;
		}
		else
		{
			int desWidth = srcWidth;
			// For example 800x600 with border 15 gives a height of 630 / 830 × 800 + 0.5 = 607; a
			// square source gets a ratio of 1 and keeps its size.
			int desHeight = (int) ((float)(srcHeight + 2 * borderWidth) / (float)(srcWidth + 2 * borderWidth)*srcWidth+0.5f);	
			Bitmap den = Bitmap.createBitmap(desWidth, desHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(den);
			Paint paint = new Paint();
			paint.setColor(color);
			paint.setShadowLayer(borderWidth, 0, 0, color);
			Rect sr = new Rect(borderWidth, borderWidth, desWidth - borderWidth, desHeight - borderWidth);
			Rect sr2 = new Rect(sr);
			canvas.drawRect(sr2, paint);
			paint.setShadowLayer(0, 0, 0, 0);
			canvas.drawBitmap(src, null, sr, paint);
			return den;
		}
		
		
	}
	/**
	 * Hands the picked image to the menu's blur preview, puts the slider back at blurProgress and
	 * redraws the background at that ratio, 0.2 for 20.
	 */
	private void refreshBlurBackground() {
		
		if(pickedBitmap!=null&&squareMenu!=null)
		{
			squareMenu.setBlurImage(pickedBitmap);
		}

		squareMenu.setBlurSeekBarRatio(blurProgress);
		applyBlurBackground(blurProgress/100.0F);
	}
	/**
	 * The background is scaled to 300x300 and blurred with radius 55 times the ratio, so 0.2 gives
	 * 11; a ratio of 0 keeps it sharp, and nothing changes without a picked image.
	 */
	private void applyBlurBackground(float ratio)
	{
		if(pickedBitmap!=null&&!pickedBitmap.isRecycled())
		{
			blurredBackground = BitmapUtils.scaleBitmap(pickedBitmap,300,300);
			if(ratio!=0)
				blurredBackground = FastBlurFilter.blur(blurredBackground,(int)(55*ratio),true);
			if(blurredBackground!=null&&!blurredBackground.isRecycled())
			{
				BitmapDrawable blurDraw = new BitmapDrawable(getResources(),blurredBackground);
				blurDraw.setDither(true);
				squareView.setSquareBackground(blurDraw);
			}
			
		}
	}

	private void confirmBack()
	{
		// With the sticker picker open, leaving means closing the picker only; otherwise a dialog
		// asks, and Yes closes any picker state and finishes the activity.
		if(!stickerMode)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.box_back_title));
			builder.setMessage(getResources().getString(R.string.box_back_message));
			builder.setPositiveButton(getResources().getString(R.string.box_back_yes), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					if (stickerBar != null) {
						stickerBar.dispose();
						toolContainer.removeView(stickerBar);
						stickerBar = null;
					}
					
					toolContainer.removeAllViews();
					toolContainer.setVisibility(View.INVISIBLE);
					stickerMode = false;
					finish();
				}});
			builder.setNegativeButton(getResources().getString(R.string.box_back_canel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}});
			builder.create().show();
		}
		else
		{
			if (stickerBar != null) {
				stickerBar.dispose();
				toolContainer.removeView(stickerBar);
				stickerBar = null;
			}
			
			toolContainer.removeAllViews();
			toolContainer.setVisibility(View.INVISIBLE);
			stickerMode = false;
		}
	}
}
