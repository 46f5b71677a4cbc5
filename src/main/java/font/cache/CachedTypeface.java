package font.cache;

import android.graphics.Typeface;

/** A typeface kept by TypefaceCache, with the number of times it was acquired. */
public class CachedTypeface {
	public Typeface typeface;
	public int refCount;
}
