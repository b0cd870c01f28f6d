/*
 * Lays out answer-card items from an AnswerCardAdapter as a vertical stack of horizontal rows,
 * numColumns items per row. setAdapter clears every child and rebuilds all rows, and
 * notifyDataSetChanged just replays it with the stored adapter, so setAdapter must have run first.
 * Cell width and gap come from the full screen width, not from the view's measured width.
 */
package com.obdera.accmobile.newexam.widget.answercard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.obdera.framework.util.DensityUtils;
import com.obdera.framework.utils.ScreenUtil;

/**
 * 按行列排布的答题卡视图
 */
public class PartAnswerCardView extends LinearLayout {
  private AnswerCardAdapter answerCardAdapter;
  /**
   * Field initializers run after the LinearLayout constructor returns, so getContext() is already
   * set here.
   */
  private final int LINE_WIDTH = ScreenUtil.getScreenWidth(getContext());
  private final int PADDING_H = DensityUtils.dip2px(getContext(), 10);
  private final int PADDING_V = DensityUtils.dip2px(getContext(), 5);

  public PartAnswerCardView(Context context) {
    super(context);
    setOrientation(VERTICAL);
  }

  public PartAnswerCardView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
  }

  public void notifyDataSetChanged() {
    this.setAdapter(answerCardAdapter);
  }

  private int getCurrentPosition(int row, int col, int numColumns) {
    return row * numColumns + col;
  }

  public void setAdapter(final AnswerCardAdapter answerCardAdapter) {
    this.answerCardAdapter = answerCardAdapter;
    this.removeAllViews();
    int totalCount = answerCardAdapter.getCount();
    int numColumns = answerCardAdapter.numColumns();

    // Ceiling division: 12 items in 5 columns gives (12+4)/5 = 3 rows, and the last row holds
    // positions 10 and 11.
    int rows = (totalCount + numColumns - 1) / numColumns;// 计算行数
    // 计算自适应的列宽及列间距
    int colSpace = (LINE_WIDTH - 2 * PADDING_H) / (numColumns + 1);
    // With a 1080px screen, 30px padding and 5 columns, colSpace = 1020/6 = 170 and the gap =
    // (1020 - 850)/4 = 42, so five cells and four gaps fill the row.
    int horizontalSpace = (LINE_WIDTH - 2 * PADDING_H - numColumns
        * colSpace)
        / (numColumns - 1);
    for (int row = 0; row < rows; row++) {
      LinearLayout rowLayout = new LinearLayout(getContext());
      rowLayout.setOrientation(LinearLayout.HORIZONTAL);
      rowLayout.setPadding(PADDING_H, PADDING_V, PADDING_H, PADDING_V);
      for (int col = 0; col < numColumns; col++) {
        int currentPos = getCurrentPosition(row, col, numColumns);
        // Cells past the last item are skipped, so the final row may be short.
        if (currentPos + 1 <= totalCount) {
          View itemView = answerCardAdapter.getView(currentPos, null,
              rowLayout);
          LayoutParams lp = new LayoutParams(colSpace,
              LayoutParams.WRAP_CONTENT);
          // Every cell gets the right-hand gap except the last column's, where pos+1 is a multiple
          // of numColumns.
          if ((currentPos + 1) % numColumns != 0) {
            lp.setMargins(0, 0, horizontalSpace, 0);
          }
          rowLayout.addView(itemView, lp);
        }
      }
      this.addView(rowLayout, new LayoutParams(
          LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
  }

}
