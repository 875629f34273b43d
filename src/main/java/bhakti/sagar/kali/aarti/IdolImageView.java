package bhakti.sagar.kali.aarti;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows the idol in the player's layout.
 */
public class IdolImageView extends ImageView {
    public IdolImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
