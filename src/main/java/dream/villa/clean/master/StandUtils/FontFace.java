/*
 * Loads four weights of the Typo Round font from the app's assets/fonts folder. Each call builds a
 * new Typeface from the asset, with nothing cached, so a caller that styles several views loads
 * the file once per view, as BoostCompletedActivity does for its two text views.
 */
package dream.villa.clean.master.StandUtils;

import android.content.Context;
import android.graphics.Typeface;

public class FontFace {

    public static Typeface setTypoBoldTypeFace(Context context){
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Typo_Round_Bold.otf");
        return  typeFace;
    }

    public static Typeface setTypoRegulerTypeFace(Context context){
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Typo_Round_Regular.otf");
        return  typeFace;
    }


    public static Typeface setTypoLightTypeFace(Context context){
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Typo_Round_Light.otf");
        return  typeFace;
    }


    public static Typeface setTypoThinTypeFace(Context context){
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Typo_Round_Thin.otf");
        return  typeFace;
    }


}
