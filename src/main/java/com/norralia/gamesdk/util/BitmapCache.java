/*
 * Loads bitmaps from the app's assets (under a "pgame_res/" prefix) or from file paths, and keeps
 * them in one process-wide LRU cache whose size grows with screen density. It wraps them as
 * density-scaled, nine-patch or state-list drawables. The singleton's cache is made by init, which
 * each bitmap getter calls on first use, and every cache read and write happens while holding the
 * cache object's lock. Bitmaps evicted for space are recycled, so a bitmap handed out earlier may
 * later be unusable, and lookups treat a recycled entry as a miss.
 */
package com.norralia.gamesdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BitmapCache {
	private static final String CLASS_NAME = "BitmapCache";

	private static BitmapCache instance = new BitmapCache();

	/**
	 * Keys are "pgame_res/"-prefixed asset names or raw paths; capacity is counted in bytes
	 * through sizeOf, not in entries.
	 */
	private LruCache<String, Bitmap> mCache;

	/**
	 * Screen density in dpi, set by init, or by getDrawable when it is still 0.
	 */
	private int density;

	private BitmapCache() {

	}

	public static BitmapCache getInstance() {
		return instance;
	}

	/**
	 * Returns at once if the cache already exists, so repeated calls keep the first cache and its
	 * contents.
	 */
	public void init(final Context ctx) {
		if (mCache != null) {
			return;
		}
		density = ctx.getApplicationContext().getResources()
				.getDisplayMetrics().densityDpi;

		// Capacity is 8 MiB times max(dpi / 160, 1): at 320 dpi that is 2 × 8 MiB = 16777216
		// bytes, while 120 dpi gives 0.75, which is raised to 1, so 8 MiB.
		int cacheSize = (int) (8 * (1 << 20) * Math.max(
				ctx.getResources().getDisplayMetrics().densityDpi / 160f, 1));

		mCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Counts pixel memory, so a 100×100 ARGB_8888 bitmap (400 row bytes) weighs 40000
				// against the capacity.
				return value.getRowBytes() * value.getHeight();
			}

			@Override
			protected void entryRemoved(boolean evicted, String key,
					Bitmap oldValue, Bitmap newValue) {
				// Recycles only when an entry is pushed out for space or by evictAll. Replacing a
				// key with put (newValue set) or calling remove leaves the old bitmap alive.
				if (evicted && newValue == null && oldValue != null
						&& !oldValue.isRecycled()) {
					oldValue.recycle();
				}
			}
		};
	}

	public Bitmap getBitmap(Context ctx, String path) {
		// An asset name such as "btn.png" is opened as "pgame_res/btn.png" and cached under that
		// same key.
		final String KEY = "pgame_res/" + path;
		if (mCache == null) {
			init(ctx.getApplicationContext());
		}

		// Holding the cache lock across check, decode and put keeps other cache users from
		// interleaving between the miss and the insert.
		synchronized (mCache) {
			Bitmap bitmap = mCache.get(KEY);
			if (bitmap != null && !bitmap.isRecycled()) {
				return bitmap;
			}

			InputStream is = null;
			try {
				is = ctx.getAssets().open(KEY);
				bitmap = BitmapFactory.decodeStream(is);
				// decodeStream returns null for undecodable data, which LruCache.put rejects.
				if (bitmap != null) mCache.put(KEY, bitmap);
			} catch (IOException e) {
				// A missing or unreadable asset yields a fresh 50×50 RGB_565 bitmap that is not
				// cached, so the next call tries the asset again; the finally block still closes
				// the stream.
				return Bitmap.createBitmap(50, 50, Bitmap.Config.RGB_565);
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						if (Logger.DEBUG) {
							e.printStackTrace();
						}
					}
				}
			}

			// Null when the asset opened but could not be decoded.
			return bitmap;
		}
	}

	public Drawable getDrawable(Context ctx, String path) {
		return getDrawable(ctx, getBitmap(ctx, path));
	}

	/**
	 * Wraps the bitmap even when it is null.
	 */
	public Drawable getDrawable(Context ctx, Bitmap bitmap) {
		if (this.density == 0) {
			DisplayMetrics metrics = new DisplayMetrics();
			WindowManager windowManager = (WindowManager) ctx
					.getSystemService(Context.WINDOW_SERVICE);
			windowManager.getDefaultDisplay().getMetrics(metrics);
			this.density = metrics.densityDpi;
		}
		BitmapDrawable bd = new BitmapDrawable(bitmap);
		// The target density is density squared over 240: at 480 dpi the rate is 2 and the target
		// 960, at 240 dpi the target stays 240. A higher target makes BitmapDrawable report a
		// smaller intrinsic size for the same bitmap.
		float densityRate = this.density * 1.0f / DisplayMetrics.DENSITY_HIGH;
		bd.setTargetDensity((int) (this.density * densityRate));
		return bd;
	}

	/**
	 * Needs the cache to exist, since it locks on mCache. evictAll passes evicted=true, so every
	 * cached bitmap is recycled.
	 */
	public void clear() {
		synchronized (mCache) {
			mCache.evictAll();
		}
	}

	/**
	 * Uses the file path itself as the cache key, with no prefix.
	 */
	public Bitmap getBitmapForSDCard(Context ctx, String path) {
		if (mCache == null) {
			init(ctx.getApplicationContext());
		}

		synchronized (mCache) {
			Bitmap bitmap = mCache.get(path);
			if (bitmap != null && !bitmap.isRecycled()) {
				return bitmap;
			}
			try {
				File file = new File(path);
				// A missing file or a directory returns null, not the placeholder.
				if (!file.exists() || file.isDirectory()) {
					return null;
				}
				bitmap = BitmapFactory.decodeFile(path);
				// If decodeFile returns null, LruCache.put throws NullPointerException, which the
				// catch below turns into the 50×50 placeholder.
				mCache.put(path, bitmap);
			} catch (Exception e) {
				return Bitmap.createBitmap(50, 50, Bitmap.Config.RGB_565);
			}
			return bitmap;
		}
	}

	public Drawable getDrawableForSDCard(Context ctx, String path) {
		return getDrawable(ctx, getBitmapForSDCard(ctx, path));
	}

	public NinePatchDrawable getNinePatchDrawable(Context ctx, String path) {
		if (mCache == null) {
			init(ctx.getApplicationContext());
		}

		// getBitmap locks the same object inside this block; Java monitors are reentrant, so the
		// nested lock does not block.
		synchronized (mCache) {
			try {
				// On a miss, getBitmap caches the bitmap under the prefixed key, and it is then
				// also stored under the raw path, so later calls hit here.
				Bitmap bitmap = mCache.get(path);
				if (bitmap == null || bitmap.isRecycled()) {
					bitmap = getBitmap(ctx, path);
					if (bitmap != null) {
						mCache.put(path, bitmap);
					}
				}
				if (bitmap != null) {
					byte[] chunk = bitmap.getNinePatchChunk();
					// A bitmap without a nine-patch chunk, such as the 50×50 placeholder, gives
					// null.
					if (!NinePatch.isNinePatchChunk(chunk)) {
						return null;
					}
					Rect padding = new Rect();
					// The chunk is parsed only to get the padding rectangle the drawable needs.
					// Any parse error is caught below and the method returns null.
					NinePatchChunk chunkObj = NinePatchChunk
							.deserialize(chunk);
					NinePatchDrawable nd = new NinePatchDrawable(bitmap, chunk,
							chunkObj.mPaddings, null);
					nd.getPadding(padding);
					return nd;
				}
			} catch (Exception e) {
				if (Logger.DEBUG) {
					e.printStackTrace();
				}
			}

			return null;
		}
	}
	
	/**
	 * Builds a state list from two images. An empty name becomes transparent. With isNinedraw
	 * false, getDrawable always returns a drawable, so a null can only come from the nine-patch
	 * path.
	 */
	public static Drawable getStateListPatchDrawable(Context ctx,
			String picPressed, String picNormal , boolean isNinedraw) {
		StateListDrawable listDrawable = new StateListDrawable();

		Drawable normal = null;
		if (TextUtils.isEmpty(picNormal)) {
			normal = new ColorDrawable(Color.TRANSPARENT);
		} else {
			if(isNinedraw){
				normal = BitmapCache.getInstance().getNinePatchDrawable(ctx,
						picNormal);
			}else{
				normal = BitmapCache.getInstance().getDrawable(ctx,
						picNormal);
			}
		}
		
		Drawable pressed = null;
		if (TextUtils.isEmpty(picPressed)) {
			pressed = new ColorDrawable(Color.TRANSPARENT);
		} else {
			if(isNinedraw){
				pressed = BitmapCache.getInstance().getNinePatchDrawable(ctx,
						picPressed);
			}else{
				pressed = BitmapCache.getInstance().getDrawable(ctx,
						picPressed);
			}
		}
		// A null drawable here means the text did not load as nine-patch: a colour integer, or
		// else a path that did not load, which stays transparent.
		if(pressed==null){
			// The text is parsed as a decimal ARGB int: "-1" gives 0xFFFFFFFF, opaque white, while
			// a non-numeric path falls back to transparent.
			try { pressed = new ColorDrawable(Integer.valueOf(picPressed)); } catch (NumberFormatException e) { pressed = new ColorDrawable(Color.TRANSPARENT); }
		}
		if(normal==null){
			try { normal = new ColorDrawable(Integer.valueOf(picNormal)); } catch (NumberFormatException e) { normal = new ColorDrawable(Color.TRANSPARENT); }
		}
		
		// StateListDrawable picks the first entry whose states match. An enabled view that is
		// pressed shows the pressed image, and a view matching none of these states, such as a
		// disabled one, shows no drawable.
		listDrawable.addState(
				new int[] { android.R.attr.state_checked },
				pressed);
		listDrawable.addState(
				new int[] { android.R.attr.state_pressed },
				pressed);
		listDrawable.addState(
				new int[] { android.R.attr.state_selected },
				pressed);
		listDrawable.addState(
				new int[] { android.R.attr.state_enabled },
				normal);
		return listDrawable;
	}
	
	/**
	 * Looks up the pressed image twice, giving two separate drawable objects for the pressed and
	 * selected entries.
	 */
	public StateListDrawable getStateListtNinePatchDrawable(Context context ,
			String picPressed,
			String picNormal ){
		StateListDrawable d = new StateListDrawable();
		d
				.addState(
						new int[] { android.R.attr.state_pressed },
						this.getNinePatchDrawable(context, picPressed));
		d
				.addState(
						new int[] { android.R.attr.state_selected },
						this.getNinePatchDrawable(context, picPressed));
		d
				.addState(
						new int[] { android.R.attr.state_enabled },
						this.getNinePatchDrawable(context, picNormal));
		return d;
	}
	
	@SuppressWarnings("deprecation")
	public static Drawable getStateListDrawableColor(int startColor, int endColor, int tpye,
			int apha) {
		StateListDrawable d = new StateListDrawable();
		// Pressed and selected get the gradient from startColor to endColor; the enabled entry
		// reverses it from endColor to startColor.
		d.addState(
				new int[] { android.R.attr.state_pressed },
				SampleViewUtil.getGradientCorner(startColor,endColor, tpye, apha));
		d.addState(
				new int[] { android.R.attr.state_selected },
				SampleViewUtil.getGradientCorner(startColor,
						endColor, tpye, apha));
		d.addState(
				new int[] { android.R.attr.state_enabled },
				SampleViewUtil.getGradientCorner( endColor, startColor,
						tpye, apha));
		return d;
	}
	
	public Drawable getDrawableColor( int PressColor, int NorColor ){
		StateListDrawable d = new StateListDrawable();
		
		ColorDrawable pressedDrawable = new ColorDrawable(PressColor);
		ColorDrawable norDrawable = new ColorDrawable(NorColor);
		d.addState( new int[] { android.R.attr.state_pressed }, pressedDrawable);
		d.addState( new int[] { android.R.attr.state_selected }, pressedDrawable);
		d.addState( new int[] { android.R.attr.state_enabled }, norDrawable);
		return d;
		
	}
	
	@SuppressWarnings("deprecation")
	public static StateListDrawable getGradientCornerListDrawable(Context context, int beginColor, int endColor, int type) {
		StateListDrawable d = new StateListDrawable();
		// Here pressed and selected run from endColor to beginColor and the normal state from
		// beginColor to endColor. Alpha 0 leaves the drawable's alpha untouched.
		Drawable pressedDrawable =SampleViewUtil.getGradientCorner(endColor, beginColor, type, 0);
		Drawable selectedDrawable =SampleViewUtil.getGradientCorner(endColor, beginColor, type, 0);
		Drawable norDrawable =SampleViewUtil.getGradientCorner(beginColor,endColor,  type, 0);
		d.addState( new int[] { android.R.attr.state_pressed }, pressedDrawable);
		d.addState( new int[] { android.R.attr.state_selected }, selectedDrawable);
		d.addState( new int[] { android.R.attr.state_enabled }, norDrawable);
		return d;
	}
	
	@SuppressWarnings("deprecation")
	public static StateListDrawable getStateCornerListDrawable(Context context, int picPressed, int picNormal,int type) {
		StateListDrawable d = new StateListDrawable();
		Drawable pressedDrawable = SampleViewUtil.getCorner(picPressed, type, 0);
		Drawable selectedDrawable = SampleViewUtil.getCorner(picPressed, type, 0);
		Drawable norDrawable = SampleViewUtil.getCorner(picNormal, type, 0);
		d.addState( new int[] { android.R.attr.state_pressed }, pressedDrawable);
		d.addState( new int[] { android.R.attr.state_selected }, selectedDrawable);
		d.addState( new int[] { android.R.attr.state_enabled }, norDrawable);
		return d;
	}
	
	@SuppressWarnings("deprecation")
	public Drawable getCornerDrawableColor( int PressColor, int NorColor ){
		StateListDrawable d = new StateListDrawable();
		
		ColorDrawable pressedDrawable = new ColorDrawable(PressColor);
		ColorDrawable norDrawable = new ColorDrawable(NorColor);
		// Type 7 rounds all four corners by 12 px, giving flat rounded rectangles in the two
		// colours.
		Drawable pressedCornerDrawable = SampleViewUtil.getGradientCorner(PressColor,PressColor, 7, 0);
		Drawable selectedCornerDrawable = SampleViewUtil.getGradientCorner(PressColor,PressColor, 7, 0);
		Drawable norCornerDrawable = SampleViewUtil.getGradientCorner(NorColor, NorColor, 7, 0);
		d.addState( new int[] { android.R.attr.state_pressed }, pressedCornerDrawable);
		d.addState( new int[] { android.R.attr.state_selected }, selectedCornerDrawable);
		d.addState( new int[] { android.R.attr.state_enabled }, norCornerDrawable);
		return d;
		
	}
	
	/**
	 * Renders view into a bitmap scaled by 1/ratio. For example, w=1080, h=1920 and ratio 4 give
	 * scale 0.25 and a 270×480 bitmap. dest is reused only when it already has exactly that size.
	 */
	public static Bitmap drawViewToBitmap(Bitmap dest, View view, int w, int h,
			int ratio, Drawable background) {
		float scale = 1.0f / ratio;
		int smH = view.getHeight();
		view.layout(0, 0, w, h);
		int sw = (int) (w * scale);
		int sh = (int) (h * scale);
		if (dest == null || dest.getWidth() != sw || dest.getHeight() != sh) {
			dest = Bitmap.createBitmap(sw, sh, Bitmap.Config.ARGB_8888);
		}
		Canvas canvas = new Canvas(dest);
		// The background is drawn before the canvas is scaled, so its w×h bounds cover the whole
		// smaller bitmap.
		background.setBounds(new Rect(0, 0, w, h));
		background.draw(canvas);

		if (ratio > 1) {
			canvas.scale(scale, scale);
		}

		view.draw(canvas);
		view.layout(0, 0, w, smH);
		return dest;
	}
	
	
	/**
	 * Static helpers that build rectangular GradientDrawables, optionally with 12 px rounded
	 * corners and alpha.
	 */
	public static class  SampleViewUtil extends View {
		public SampleViewUtil(Context context) {
			super(context);
		}
		/**
		 * Each getCorner or getGradientCorner call replaces this shared field with a new drawable
		 * and returns it.
		 */
		public static GradientDrawable mDrawable;
		public static GradientDrawable getCorner(int color,int tpye,
				 int apha) {
			// Two equal colour stops make a solid fill.
			mDrawable = new GradientDrawable(
					GradientDrawable.Orientation.TL_BR,
					new int[] { color,color });
			mDrawable.setShape(GradientDrawable.RECTANGLE);
			mDrawable.setGradientRadius((float) (60 * Math.sqrt(2)));
			// Corner choices: 1 rounds the top corners, 2 the bottom, 3 the right side, 4 the left
			// side, 5 top-left and bottom-right, 6 top-right and bottom-left, 7 all four. Any
			// other value leaves square corners.
			if(tpye == 1){
				 mDrawable = setCornerRadii(mDrawable,12, 12, 0, 0 );
			}
			if(tpye==2){
				 mDrawable = setCornerRadii(mDrawable,0, 0, 12, 12 );
			}
			if(tpye==3){
				 mDrawable = setCornerRadii(mDrawable,0, 12, 12, 0 );
			}
			if(tpye==4){
				 mDrawable = setCornerRadii(mDrawable,12, 0, 0, 12 );
			}
			if(tpye == 5){
				 mDrawable = setCornerRadii(mDrawable,12, 0, 12, 0 );
			}
			if(tpye == 6){
				 mDrawable = setCornerRadii(mDrawable,0, 12, 0, 12 );
			}
			if(tpye == 7){
				 mDrawable = setCornerRadii( mDrawable,12, 12, 12, 12 );//四角圆角
			}
			// Only a non-zero alpha is applied, so 0 means keep the default.
			if(apha != 0){
				mDrawable.setAlpha(apha);
			}
			return mDrawable;
		}
		public static GradientDrawable getGradientCorner(int beginColor,int endColor, int tpye,
				 int apha) {
			mDrawable = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM,
					new int[] { beginColor,endColor });
			mDrawable.setShape(GradientDrawable.RECTANGLE);
			mDrawable.setGradientRadius((float) (60 * Math.sqrt(2)));
			if(tpye == 1){
				 mDrawable = setCornerRadii(mDrawable,12, 12, 0, 0 );
			}
			if(tpye==2){
				 mDrawable = setCornerRadii(mDrawable,0, 0, 12, 12 );
			}
			if(tpye==3){
				 mDrawable = setCornerRadii(mDrawable,0, 12, 12, 0 );
			}
			if(tpye==4){
				 mDrawable = setCornerRadii(mDrawable,12, 0, 0, 12 );
			}
			if(tpye == 5){
				 mDrawable = setCornerRadii(mDrawable,12, 0, 12, 0 );
			}
			if(tpye == 6){
				 mDrawable = setCornerRadii(mDrawable,0, 12, 0, 12 );
			}
			if(tpye == 7){
				 mDrawable = setCornerRadii( mDrawable,12, 12, 12, 12 );//四角圆角
			}
			if(apha != 0){
				mDrawable.setAlpha(apha);
			}
			return mDrawable;
		}
		
		/**
		 * The arguments are top-left, top-right, bottom-right and bottom-left radii in pixels.
		 * Each is written twice because setCornerRadii takes an x and y radius per corner, eight
		 * floats in all.
		 */
		static GradientDrawable setCornerRadii(GradientDrawable view, float ltr, float rtr, float rbr, float lbr){
			float[] radii = {ltr,ltr, rtr,rtr, rbr,rbr, lbr,lbr};
			view.setCornerRadii(radii);
			return view;
		}

	}

	/**
	 * Reads the binary nine-patch chunk of a bitmap into padding, stretch-division and colour
	 * arrays.
	 */
	static class NinePatchChunk {

		public static final int NO_COLOR = 0x00000001;
		public static final int TRANSPARENT_COLOR = 0x00000000;

		public Rect mPaddings = new Rect();

		public int[] mDivX;
		public int[] mDivY;
		public int[] mColor;

		private static void readIntArray(int[] data, ByteBuffer buffer) {
			for (int i = 0, n = data.length; i < n; ++i) {
				data[i] = buffer.getInt();
			}
		}

		private static void checkDivCount(int length) {
			// Division counts must be non-zero and even, since they come in start/end pairs: 2
			// passes, while 0 or 3 throws.
			if (length == 0 || (length & 0x01) != 0) {
				throw new RuntimeException("invalid nine-patch: " + length);
			}
		}

		/**
		 * The chunk is read in native byte order: a flag byte, three count bytes, two skipped
		 * ints, four padding ints (left, right, top, bottom), one skipped int, then the X
		 * divisions, Y divisions and colours.
		 */
		public static NinePatchChunk deserialize(byte[] data) {
			ByteBuffer byteBuffer = ByteBuffer.wrap(data).order(
					ByteOrder.nativeOrder());

			// A zero first byte returns null. In getNinePatchDrawable, reading the padding of that
			// null throws, which is caught there and gives null.
			boolean wasDeserialized = byteBuffer.get() != 0;

			if (!wasDeserialized) {
				return null;
			}

			NinePatchChunk chunk = new NinePatchChunk();
			// The counts are single signed bytes.
			chunk.mDivX = new int[byteBuffer.get()];
			chunk.mDivY = new int[byteBuffer.get()];
			chunk.mColor = new int[byteBuffer.get()];

			checkDivCount(chunk.mDivX.length);
			checkDivCount(chunk.mDivY.length);

			@SuppressWarnings("unused")
			int skippedDivXOffset = byteBuffer.getInt();
			@SuppressWarnings("unused")
			int skippedDivYOffset = byteBuffer.getInt();

			chunk.mPaddings.left = byteBuffer.getInt();
			chunk.mPaddings.right = byteBuffer.getInt();
			chunk.mPaddings.top = byteBuffer.getInt();
			chunk.mPaddings.bottom = byteBuffer.getInt();
			@SuppressWarnings("unused")
			int skip = byteBuffer.getInt();

			readIntArray(chunk.mDivX, byteBuffer);
			readIntArray(chunk.mDivY, byteBuffer);
			readIntArray(chunk.mColor, byteBuffer);

			return chunk;
		}
	}
}
