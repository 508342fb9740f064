package app.photo.video.editor.collage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that, once expanded, measures to the height of all its rows, so several grids can
 * stand in one scrolling page.
 */
public class ExpandableGridView extends GridView {

    /**
     * False until setExpanded(true), so the grid first measures like a plain GridView. Setting the
     * flag requests no new measure; it takes effect at the next pass.
     */
    private boolean expanded;

    public ExpandableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expanded) {
            // The largest height a measure spec can carry lets every row be measured.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST));
            // Writing the full height into the layout params makes the parent give the grid all of
            // it. This needs the grid to already sit in a parent that set its params.
            getLayoutParams().height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
