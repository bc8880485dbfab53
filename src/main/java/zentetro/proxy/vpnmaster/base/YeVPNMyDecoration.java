/*
 * Item decoration that leaves a gap below one row of a RecyclerView, the row at adapter position
 * count - 3, and paints that gap as a filled band with a thin line across its middle.
 * getItemOffsets adds the gap and remembers that row's view in the view field; onDraw scans the
 * children for that same view and draws below it.
 */
package zentetro.proxy.vpnmaster.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import zentetro.proxy.vpnmaster.R;

public class YeVPNMyDecoration extends RecyclerView.ItemDecoration {
    private Paint dividerPaint = new Paint(); //画笔
    private Paint linePaint = new Paint(); //画笔
    private int dividerHeight;
    /**
     * Item count passed by the caller, from which the gapped position is derived; for example,
     * count 10 puts the gap under position 7.
     */
    private int count;
    private View view;

    public YeVPNMyDecoration(Context context, int count) {
        //分割线背景
        dividerPaint.setColor(context.getResources().getColor(R.color.main_txt_color));
        //分割线中间的线
        linePaint.setColor(context.getResources().getColor(R.color.main_toolbar_color));
        //初始化分割线的宽度
        dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.dp_14);
        this.count = count;
    }

    //获取分割线尺寸
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int dataCount = count - 3;
        int position = parent.getChildAdapterPosition(view);
        //只有Count-3的位置，需要画Devider
        if (position == dataCount) {
            outRect.bottom = dividerHeight;
            this.view = view;
        } else if (view == this.view) {
            // The remembered view was recycled to show another position.
            this.view = null;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft(); //得到对齐
        int right = parent.getWidth() - parent.getPaddingRight(); //得到对齐
        int dataCount = count - 1;
        // Only the first count - 1 attached children are scanned, by child index rather than
        // adapter position; with count 10 these are children 0 to 8, and the loop stops at the
        // remembered view.
        for (int i = 0; i < dataCount; i++) {
            View view = parent.getChildAt(i);
            if (view != this.view) {
                continue;
            }

            if (view != null) {
                float top = view.getBottom();
                float bot = view.getBottom() + dividerHeight;
                // Example: a bottom of 200 and a dividerHeight of 42 give a band from 200 to 242,
                // a mid of 221 and a line from 219 to 223, 4 px tall.
                float mid = (bot + top) / 2f;
                c.drawRect(left, top, right, bot, dividerPaint); //绘制分割线背景
                c.drawRect(left, mid - 2f, right, mid + 2f, linePaint); //绘制中间的线
            }
            break;
        }
    }
}
