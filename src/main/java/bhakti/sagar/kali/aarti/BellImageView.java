package bhakti.sagar.kali.aarti;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose width is always derived from its measured height, keeping a fixed shape, e.g. a
 * height of 500 px gives a width of 160 px.
 */
public class BellImageView extends ImageView {
    float factor=0.32f;
    public BellImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public BellImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BellImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BellImageView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super must measure first so getMeasuredHeight() holds this pass's height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // width follows the measured height by a fixed ratio
        setMeasuredDimension((int) (getMeasuredHeight()*factor), getMeasuredHeight());
    }
}
