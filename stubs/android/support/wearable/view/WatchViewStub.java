// Stand-in for Android Wear's WatchViewStub: inflates its round or rectangular layout (attributes
// rectLayout, roundLayout) once attached to a window, then calls the listener.
package android.support.wearable.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.rendalio.R;

public class WatchViewStub extends FrameLayout {

    public interface OnLayoutInflatedListener {

        void onLayoutInflated(WatchViewStub stub);
    }

    private final int rectLayout;
    private final int roundLayout;
    private OnLayoutInflatedListener listener;
    private boolean inflated;

    public WatchViewStub(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.WatchViewStub);
        rectLayout = array.getResourceId(R.styleable.WatchViewStub_rectLayout, 0);
        roundLayout = array.getResourceId(R.styleable.WatchViewStub_roundLayout, 0);
        array.recycle();
    }

    public void setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (inflated) {
            return;
        }
        // Roundness comes from the configuration here; Android Wear's WatchViewStub takes it from
        // the window insets and inflates when they are applied, not on attach.
        boolean round = getResources().getConfiguration().isScreenRound();
        int layout = round && roundLayout != 0 ? roundLayout : rectLayout;
        if (layout == 0) {
            layout = roundLayout;
        }
        if (layout != 0) {
            LayoutInflater.from(getContext()).inflate(layout, this);
        }
        inflated = true;
        if (listener != null) {
            listener.onLayoutInflated(this);
        }
    }
}
