/*
 * Loads a vector or other XML drawable and renders it into bitmaps, reporting its intrinsic size
 * and the state sets its items declare. getDrawable loads the drawable lazily, from a resource
 * through the theme context or from a URI stream through an XML pull parser, and caches it in one
 * field shared by the decode methods under a fair lock. When plain loading throws,
 * compatGetDrawable preloads the drawables named by the resource's item tags into the Resources
 * preload table by reflection and then retries. Large renders release the VectorDrawableCompat
 * bitmap cache afterwards.
 */
package ly.img.android.pesdk.backend.decoder.vector;

import decoding.DecodeState;

import drawables.ThemedDrawables;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.util.LongSparseArray;
import android.util.TypedValue;
import android.util.Xml;

import androidx.annotation.Keep;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import authorization.SdkContext;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.decoder.VectorDecoder;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import compat.ContextDrawables;

import common.ImageSize;

import logging.DebugTrace;

/**
 * Implementation of {@link VectorDecoder}. In this implementation the VectorDrawableCompat is used.
 *
 */
@Keep
public class XmlDrawableDecoder extends VectorDecoder {
  /**
   * Reused until recycle clears it or the current night-mode flag no longer matches
   * isDrawableDarkMode.
   */
  private Drawable drawable;
  private boolean isDrawableDarkMode;
  /**
   * Reentrant, so decodeSize, isStateful and getStateList can call getDrawable while already
   * holding it.
   */
  private Lock lock = new ReentrantLock(true);
  /**
   * Stays null until getStateList fills it once; after that the cached array is returned.
   */
  private DecodeState[] stateList = null;

  private static float density = SdkContext.getResources().getDisplayMetrics().density;
  /**
   * A 128×128 dp area in pixels. At density 2.0 this is ceil(128 * 128 * 4) = 65536, so a 300×300
   * render (90000) frees the drawable's cached bitmap.
   */
  private static int maxCacheSize = (int) Math.ceil(128 * 128 * density * density);
  /**
   * Both reflected fields are looked up on first use and then shared by every instance.
   */
  private static Field stateField = null;
  private static Field bitmapCacheField = null;


  /**
   * Used to remove the cached bitmap from a {@link VectorDrawableCompat}.
   * Normally the {@link VectorDrawableCompat} stores every bitmap there is in an internal cache.
   *
   * <p>
   * This method uses reflection to reset the stored bitmap to null and call {@link Bitmap#recycle()}.
   *
   * @param drawable VectorDrawableCompat to "recycle"
   */
  public static void freeUpDrawableCache(Drawable drawable) {
    // Only VectorDrawableCompat keeps the private state and bitmap this method clears. Other
    // drawables are left untouched.
    if (!(drawable instanceof VectorDrawableCompat)) {
      return;
    }

    VectorDrawableCompat vectorDrawableCompat = (VectorDrawableCompat) drawable;
    try {
      if (stateField == null) {
        stateField = vectorDrawableCompat.getClass().getDeclaredField("mVectorState");
        stateField.setAccessible(true);
      }
      Object vectorState = stateField.get(drawable);
      if (vectorState == null) {
        return;
      }

      if (bitmapCacheField == null) {
        bitmapCacheField = vectorState.getClass().getDeclaredField("mCachedBitmap");
        bitmapCacheField.setAccessible(true);
      }
      Bitmap vectorDrawableCacheBitmap = (Bitmap) bitmapCacheField.get(vectorState);
      if (vectorDrawableCacheBitmap == null) {
        return;
      }

      // The field is cleared before the bitmap is recycled, so the state no longer refers to the
      // recycled bitmap. Reflection errors are printed and never thrown.
      bitmapCacheField.set(vectorState, null);
      vectorDrawableCacheBitmap.recycle();

    } catch (NoSuchFieldException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (ClassCastException e) {
      e.printStackTrace();
    }
  }

  @Keep
  public XmlDrawableDecoder(Resources resources, int resourceId) {
    super(resources, resourceId);
  }

  @Keep
  public XmlDrawableDecoder(Resources resources, Uri uri) {
    super(resources, uri);
  }

  // Registers the drawable of the resource in the preloaded drawables of the Resources class.
  private void inflateDrawable(final int resourceId) {
    TypedValue value = new TypedValue();
    // Passing true resolves references, so value holds the final type, assetCookie and data.
    getResources().getValue(
        resourceId,
        value,
        true);
    long key;

    // Color values are keyed by their data alone. Others carry assetCookie in the high 32 bits, so
    // cookie 1 with data 0x10 gives 0x100000010.
    if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
      key = value.data;
    } else {
      key = (((long) value.assetCookie) << 32) | value.data;
    }
    // compatGetDrawable can itself end up back here through tryToFixVectorDrawableResourceLink,
    // for drawables that reference further drawables.
    Drawable.ConstantState cs = compatGetDrawable(resourceId).getConstantState();

    try {
      Field sPreloadedDrawables = Resources.class.getDeclaredField("sPreloadedDrawables");
      sPreloadedDrawables.setAccessible(true);
      Object mapOrList = sPreloadedDrawables.get(null);

      // The static field is read either as an array of tables or as a single table. In the array
      // form the state is added to every table.
      if (mapOrList instanceof LongSparseArray[]) {
        LongSparseArray<Drawable.ConstantState>[] sPreloadedDrawablesList = (LongSparseArray<Drawable.ConstantState>[]) mapOrList;

        for (int i = 0; i < sPreloadedDrawablesList.length; ++i) {
          sPreloadedDrawablesList[i].append(key, cs);
        }
      } else if (mapOrList instanceof LongSparseArray) {
        LongSparseArray<Drawable.ConstantState> sPreloadedDrawablesList = (LongSparseArray<Drawable.ConstantState>) mapOrList;
        sPreloadedDrawablesList.append(key, cs);
      } else {
        // Any other shape is thrown and caught below, so a failed registration is only logged.
        throw new Exception("Unknown type of the field: " + (mapOrList != null ? mapOrList.getClass() : "null"));
      }
    } catch (Exception e) {
      DebugTrace.log("ImageSource", "Unable to intercept VectorDrawable...");
      e.printStackTrace();
    }
  }

  /**
   * Returns one DecodeState per item tag. Attributes whose names appear in DecodeState.stateCodes
   * become codes: positive when the value parses as true, negated otherwise.
   */
  private DecodeState[] parseStatesFromXml(XmlPullParser parser) {
    List<DecodeState> states = new ArrayList<DecodeState>();
    if (parser != null) {
      try {
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
          if (eventType == XmlPullParser.START_TAG) {
            String tag = parser.getName();
            List<Integer> state = new ArrayList<Integer>();
            if (tag.equals("item")) {
              for (int i = 0; i < parser.getAttributeCount(); i++) {
                Integer stateCode = (Integer) DecodeState.stateCodes.get(parser.getAttributeName(i));
                if (stateCode == null) {
                  continue;
                }
                // For example, state_pressed="true" with state_enabled="false" gives {pressed,
                // -enabled}.
                if (Boolean.parseBoolean(parser.getAttributeValue(i))) {
                  state.add(stateCode);
                } else {
                  state.add(-stateCode);
                }
              }
              if (state.size() > 0) {
                states.add(new DecodeState(state.toArray(new Integer[0])));
              } else {
                // An item without any recognised state attribute still counts, as a state_empty
                // set.
                states.add(new DecodeState(new int[]{android.R.attr.state_empty}));
              }
            }
          }
          eventType = parser.next();
        }
      } catch (XmlPullParserException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    // A null parser yields an empty array. After a parse error, the items read before the error
    // are kept.
    return states.toArray(new DecodeState[0]);
  }


  /**
   * Resolves the drawables referenced by the items of the given XML and preloads them,
   * so that the drawable can be loaded on a second try.
   */
  private void tryToFixVectorDrawableResourceLink(XmlPullParser parser) {
    if (parser != null) {
      try {
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
          if (eventType == XmlPullParser.START_TAG) {
            String tag = parser.getName();
            if (tag.equals("item")) {
              for (int i = 0; i < parser.getAttributeCount(); i++) {
                String name = parser.getAttributeName(i);
                if (name.equals("drawable")) {
                  String value = parser.getAttributeValue(i);
                  // The first character of the value is dropped and the rest looked up as a name
                  // in the app package. If that returns 0, the full value is tried instead.
                  int resolve = SdkContext.getResources().getIdentifier(value.substring(1), null, SdkContext.getContext().getPackageName());
                  if (resolve == 0) {
                    resolve = SdkContext.getResources().getIdentifier(value, null, SdkContext.getContext().getPackageName());
                  }
                  inflateDrawable(resolve);
                }
              }
            }
          }
          eventType = parser.next();
        }
      } catch (XmlPullParserException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }


  public Drawable compatGetDrawable(int resource) {
    Drawable cacheDrawable;
    try {
      // The first attempt loads normally. Any exception triggers preloading of the item drawables
      // from the resource XML, then a second attempt.
      cacheDrawable = ContextDrawables.getDrawable(ImageSource.defaultThemeContext, resource);
    } catch (Exception e) {
      tryToFixVectorDrawableResourceLink(getResources().getXml(resource));
      try {
        cacheDrawable = ContextDrawables.getDrawable(ImageSource.defaultThemeContext, resource);
      } catch (Resources.NotFoundException notFound) {
        notFound.printStackTrace();
        // fallback drawable of the SDK
        cacheDrawable = ContextDrawables.getDrawable(ImageSource.defaultThemeContext, 2131231234);
      }
    }
    return cacheDrawable;
  }


  @Override
  public Bitmap decodeAsBitmap(int maxSize, int minSize, RectF section, DecodeState state) {
    // Never null in practice, because getDrawable substitutes an empty placeholder.
    Drawable cacheDrawable = getDrawable();

    if (cacheDrawable == null) {
      return null;
    }

    final Bitmap bitmap;
    Canvas canvas;
    if (section != null) {
      // A section sets the bitmap size, rounded up. A 50.3×20 section at (10,5) gives a 51×20
      // bitmap, and the canvas shift moves that region of the full render to the origin.
      bitmap = Bitmap.createBitmap((int) Math.ceil(section.width()), (int) Math.ceil(section.height()), Bitmap.Config.ARGB_8888);
      canvas = new Canvas(bitmap);
      canvas.translate(-section.left, -section.top);
    } else {
      bitmap = Bitmap.createBitmap(maxSize, minSize, Bitmap.Config.ARGB_8888);
      canvas = new Canvas(bitmap);
    }

    // The drawable is shared, so its state, bounds and draw must not interleave with other calls.
    lock.lock();
    if (state != null) {
      try {
        cacheDrawable.setState(state.states);
      } catch (NullPointerException e) {
        Log.e("PESDK", "Vector drawable xml is not well formed", e);
      }
    }
    // Bounds always cover the full maxSize×minSize render, whether or not a section is given. The
    // section only picks which part lands in the bitmap.
    cacheDrawable.setBounds(0, 0, maxSize, minSize);
    cacheDrawable.setFilterBitmap(true);
    cacheDrawable.draw(canvas);

    // The check uses the full render area, not the section size.
    if (maxSize * minSize > maxCacheSize) {
      freeUpDrawableCache(cacheDrawable);
    }
    lock.unlock();
    // Detaches the canvas from the bitmap that is returned.
    canvas.setBitmap(null);
    return bitmap;
  }

  @Override
  public ImageSize decodeSize() {
    lock.lock();
    try {
      Drawable drawable = getDrawable();
      if (drawable == null) {
        return ImageSize.EMPTY;
      }
      // The enabled state is set before reading the size, so the size matches the drawable as
      // drawn in that state.
      drawable.setState(new int[]{android.R.attr.state_enabled});
      return new ImageSize(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    } finally {
      lock.unlock();
    }
  }

  @Override
  public Drawable getDrawable() {
    Drawable cacheDrawable = this.drawable;
    lock.lock();
    // The drawable is rebuilt when nothing is cached or when the theme's night mode differs from
    // the mode at the last resource load.
    final boolean isDarkMode = (ImageSource.defaultThemeContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;

    if (cacheDrawable == null || isDarkMode != this.isDrawableDarkMode) {

      switch (sourceType) {
        case RESOURCE:
          this.isDrawableDarkMode = isDarkMode;
          // Only the resource path records the night-mode flag.
          cacheDrawable = ThemedDrawables.load(ImageSource.defaultThemeContext, resourceId);
          break;
        case URI:
          InputStream inputStream;
          try {
            XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
            parserFactory.setNamespaceAware(true);

            XmlPullParser parser = parserFactory.newPullParser();
            inputStream = getInputStream();
            parser.setInput(inputStream, null);

            // Parses the drawable with the app Resources. Failures of any kind are printed and
            // leave cacheDrawable null.
            cacheDrawable = Drawable.createFromXmlInner(getResources(), parser, Xml.asAttributeSet(parser));
            // The stream is closed once the parser has read the drawable.
            inputStream.close();

          } catch (FileNotFoundException e) {
            e.printStackTrace();
          } catch (XmlPullParserException e) {
            e.printStackTrace();
          } catch (IOException e) {
            e.printStackTrace();
          } catch (Exception e) {
            e.printStackTrace();
          }

          break;
        default:
          break;
      }
      // A load that produced nothing falls back to an empty, translucent drawable, so this method
      // never returns null.
      if (cacheDrawable == null) {
        cacheDrawable = new Drawable() {
          @Override
          public void draw(Canvas canvas) {

          }

          @Override
          public void setAlpha(int i) {

          }

          @Override
          public void setColorFilter(ColorFilter colorFilter) {

          }

          @Override
          public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
          }
        };
      }
      this.drawable = cacheDrawable;
    }
    lock.unlock();
    return cacheDrawable;
  }


  @Override
  public DecodeState[] getStateList() {
    if (stateList == null) {
      lock.lock();
      try {
        if (stateList == null) {
          // Non-stateful drawables cache an empty array. Stateful ones parse the resource XML by
          // resourceId.
          if (getDrawable().isStateful()) {
            XmlResourceParser xml = getResources().getXml(resourceId);
            stateList = parseStatesFromXml(xml);
          } else {
            stateList = new DecodeState[0];
          }
        }
      } finally {
        lock.unlock();
      }
    }
    return stateList;
  }

  @Override
  public boolean isStateful() {
    lock.lock();
    try {
      Drawable d = getDrawable();
      return d != null && d.isStateful();
    } finally {
      lock.unlock();
    }
  }

  @Override
  public void recycle() {
    lock.lock();
    try {
      // The next getDrawable call reloads from the source.
      drawable = null;
    } finally {
      lock.unlock();
    }
  }
}
