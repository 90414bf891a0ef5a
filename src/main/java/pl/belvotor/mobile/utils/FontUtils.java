/*
 * Loads the assets font "fonts/arial.ttf" once into a static field and applies it to one TextView
 * or, recursively, to every TextView in a view hierarchy.
 */
package pl.belvotor.mobile.utils;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FontUtils {
  private static Typeface tfFont = null;
    
  public static Typeface getFont(Activity context) {
    // Loaded on first use and shared for the rest of the process; later context arguments are not
    // consulted.
    if (tfFont == null) {
      tfFont = Typeface.createFromAsset(context.getAssets(), "fonts/arial.ttf");
    }
    return tfFont;
  }
  
  public static void setFontForTextView(Activity context, TextView v) {
    if (v != null) {
      v.setTypeface(getFont(context));
    }
  }
  
  public static void setFontForView(Activity context, View v) {
    // ViewGroups are walked depth-first through all their children; null and views that are
    // neither ViewGroup nor TextView are skipped.
    if (v instanceof ViewGroup) {
      for (int i=0;i<((ViewGroup)v).getChildCount();i++) { 
        setFontForView(context, ((ViewGroup)v).getChildAt(i));
      }
    } else if (v instanceof TextView) {
      setFontForTextView(context, (TextView)v);
    }
  }
}
