/*
 * A text view that switches to the Abel-Regular font from the asset root whenever it is built with
 * attributes, as happens when it is inflated from a layout.
 */
package dream.villa.clean.master.StandUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import dream.villa.clean.master.R;

public class MainPageTextFont extends AppCompatTextView {


    public MainPageTextFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }


    public MainPageTextFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }


    public MainPageTextFont(Context context) {
        super(context);
        init(null);
    }


    /**
     * Only views built with attributes get the font: the one-argument constructor passes null, so
     * a view created in code keeps the default typeface. The styled attributes are recycled once
     * the font is set, returning the TypedArray to the shared pool.
     */
    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.MyMainPageTextView);
            Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "Abel-Regular.ttf");
            this.setTypeface(myTypeface);
            ta.recycle();
        }
    }
}
