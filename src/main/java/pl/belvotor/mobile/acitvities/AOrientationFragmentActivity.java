package pl.belvotor.mobile.acitvities;

import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import java.util.Locale;

import pl.belvotor.mobile.utils.CommonHelper;

/**
 * Keeps the language recorded at creation across configuration changes, and can rebuild the layout
 * on rotation.
 */
public abstract class AOrientationFragmentActivity extends FragmentActivity {
  //last known orientation
  private int orientation;
  //last known locale language
  private String lang;
  
  /**
   * 0 means no relayout on rotation. Subclasses return a layout id to enable it.
   */
  public int getLayoutId() {
    return 0;  
  }
  
  public Object saveCurrentViewState() {
    return null;
  }
  
  public void refreshCurrentViewState(Object currentViewState) {    
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
        
    //save current orientation and locale
    orientation = getResources().getConfiguration().orientation;
    lang = Locale.getDefault().getLanguage();
  }
  
  @Override
  public void onAttachedToWindow() {
      super.onAttachedToWindow();  
      
      Window window = getWindow();
      // Asks for a 32-bit window surface instead of the device default format.
      window.setFormat(PixelFormat.RGBA_8888);            
  }
  
	/**
	 * Only called for changes the manifest declares as handled; otherwise Android recreates the
	 * activity.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	  //check language
	  String nLang = Locale.getDefault().getLanguage();

	  super.onConfigurationChanged(newConfig);
  
	  //if language was changed, then restore the saved one
	  if (! nLang.equalsIgnoreCase(lang)) {
	    // A language switch made outside the app is undone back to the language recorded in
	    // onCreate.
	    CommonHelper.changeLocale(this, lang);
	  }
	  
    //check new configuration
    if (newConfig.orientation != orientation) {
      //get next layout
      int layoutId = getLayoutId();
      
      // The stored orientation advances only after a relayout, so with no layout it keeps its
      // onCreate value.
      if (layoutId != 0) {      
        //save current view state
        Object currentViewState = saveCurrentViewState();      
        //fire next view
        setContentView(layoutId);
        
        //reset view state
        refreshCurrentViewState(currentViewState);
                
        //save current state
        orientation = newConfig.orientation;
      }
    }
	}
}
