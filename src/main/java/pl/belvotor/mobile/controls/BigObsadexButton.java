/*
 * A compound view that inflates its own layout into itself and fills the icon and label from its
 * XML attributes once, in the constructor. setEnabled passes the enabled state on to both
 * children.
 */
package pl.belvotor.mobile.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pl.belvotor.mobile.R;

/**
 * Big dashboard button: an icon over a label, laid out by b_big. The layout that places it gives
 * the icon in android:src and the label in android:text.
 */
public class BigObsadexButton extends LinearLayout {

	/** Read from the button's attributes; must stay in ascending id order. */
	private static final int[] ATTRS = { android.R.attr.src, android.R.attr.text };

	private final ImageView iv;
	private final TextView tv;

	public BigObsadexButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// attachToRoot is true, so the layout's views become children of this LinearLayout and
		// findViewById below can find them.
		LayoutInflater.from(context).inflate(R.layout.b_big, this, true);
		iv = (ImageView) findViewById(R.id.b_big_$iv);
		tv = (TextView) findViewById(R.id.b_big_$tv);

		// Index 0 and 1 below follow the order of ATTRS. An attribute left out of the layout gives
		// null, so the button has no icon or no label.
		final TypedArray _a = context.obtainStyledAttributes(attrs, ATTRS);
		iv.setImageDrawable(_a.getDrawable(0));
		tv.setText(_a.getText(1));
		// Returns the TypedArray for reuse, so it must come after both reads.
		_a.recycle();
	}

	/**
	 * The icon and the label follow the button's state, so a disabled button looks disabled.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		iv.setEnabled(enabled);
		tv.setEnabled(enabled);
	}
}
