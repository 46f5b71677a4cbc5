package font.cache;

import android.graphics.Typeface;
import android.util.SparseArray;

public class TypefaceCache {

	public static SparseArray<CachedTypeface> typefaces;
	
	// Stores the typeface under the given key on first use and counts every further acquisition.
	public static void acquireTypeface(int preExactFontValue, Typeface orgTypeface) {
		// Key 0 or a null typeface is neither stored nor counted.
		if(preExactFontValue == 0 || orgTypeface == null)
			return;
		
		if(typefaces ==null)
			typefaces = new SparseArray<CachedTypeface>();
		
		CachedTypeface cachedTypeface = typefaces.get(preExactFontValue);
		// Later calls with the same key keep the first stored typeface and only count.
		if(cachedTypeface == null) {
			cachedTypeface = new CachedTypeface();
			cachedTypeface.typeface = orgTypeface;					
			cachedTypeface.refCount ++;
			typefaces.put(preExactFontValue, cachedTypeface);
		} else
			cachedTypeface.refCount ++;
		
	}

}
