package font.cache;

import android.graphics.Typeface;
import android.util.SparseArray;

public class TypefaceCache {

	public static SparseArray<CachedTypeface> typefaces;
	
	// Stores the typeface under the given key on first use and counts every further acquisition.
	public static void acquireTypeface(int fontKey, Typeface typeface) {
		// Key 0 or a null typeface is neither stored nor counted.
		if(fontKey == 0 || typeface == null)
			return;
		
		if(typefaces ==null)
			typefaces = new SparseArray<CachedTypeface>();
		
		CachedTypeface cachedTypeface = typefaces.get(fontKey);
		// Later calls with the same key keep the first stored typeface and only count.
		if(cachedTypeface == null) {
			cachedTypeface = new CachedTypeface();
			cachedTypeface.typeface = typeface;					
			cachedTypeface.refCount ++;
			typefaces.put(fontKey, cachedTypeface);
		} else
			cachedTypeface.refCount ++;
		
	}

}
