/*
 * Builds a year-and-month picker for a date-range search; each year row holds a MyGridView of
 * months served by the inner MonthAdapter. Selection state lives in static fields of
 * SearchMainActivity. There, dateTarget tells whether the start or the end date is being chosen,
 * and the start and end each keep a year, a 1-based month and the TextView currently highlighted.
 * MonthAdapter paints cells from that state on every bind, and DateClickListener changes it on a
 * tap and repaints the old and new cells. Every change ends by posting an empty message to the
 * handler passed in.
 */
package com.obdera.accmobile.taxrule.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.course.ui.widget.MyGridView;
import com.obdera.accmobile.taxrule.activity.SearchDateSelectActivity;
import com.obdera.accmobile.taxrule.activity.SearchMainActivity;
import com.obdera.accmobile.taxrule.entity.MonthItem;
import com.obdera.accmobile.taxrule.entity.YearItem;

import java.util.ArrayList;

public class DateSelectAdapter extends BaseAdapter {

  Context context;
  LayoutInflater inflater;
  ArrayList<YearItem> years;
  /**
   * Receives an empty message after each selection change, delivered on the handler's own thread.
   */
  Handler handler;

  private class YearViewHolder {
    TextView yearView;
    MyGridView monthGrid;
  }

  public DateSelectAdapter(Context context, ArrayList<YearItem> years, Handler handler) {
    this.context = context;
    this.years = years;
    this.handler = handler;
    inflater = LayoutInflater.from(context);
  }

  @Override
  public int getCount() {
    return years.size();
  }

  @Override
  public Object getItem(int position) {
    return years.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    YearViewHolder viewHolder;
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.laws_search_date_select_item, null);
      viewHolder = new YearViewHolder();
      viewHolder.yearView = (TextView) convertView.findViewById(R.id.tv_date_select_item_year);
      viewHolder.monthGrid = (MyGridView) convertView.findViewById(R.id.gv_search_date_select_item_month);
      viewHolder.monthGrid.setPadding(0, 0, 0, 0);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (YearViewHolder) convertView.getTag();
    }
    YearItem year = years.get(position);
    viewHolder.yearView.setText(year.getYear() + "年");
    // A new MonthAdapter on every bind, so the month cells always match the year this recycled row
    // now shows.
    MonthAdapter monthAdapter = new MonthAdapter(year.getYear(), year.getMonths());
    viewHolder.monthGrid.setAdapter(monthAdapter);
    return convertView;
  }

  private class MonthAdapter extends BaseAdapter {

    /**
     * Kept as a string; each Integer.parseInt on it needs plain decimal digits, or it throws
     * NumberFormatException.
     */
    String year;
    ArrayList<MonthItem> months;

    public MonthAdapter(String year, ArrayList<MonthItem> months) {
      this.year = year;
      this.months = months;
    }

    @Override
    public int getCount() {
      return months.size();
    }

    @Override
    public Object getItem(int position) {
      return months.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      MonthViewHolder viewHolder;
      if (convertView == null) {
        convertView = inflater.inflate(R.layout.laws_search_month_select_item, null);
        viewHolder = new MonthViewHolder();
        viewHolder.textView = (TextView) convertView.findViewById(R.id.tv_month_text);
        convertView.setTag(viewHolder);
      } else {
        viewHolder = (MonthViewHolder) convertView.getTag();
      }
      MonthItem month = months.get(position);
      viewHolder.textView.setText(month.getName());
      // Reset to a plain white cell first, because recycled cells may still carry another month's
      // highlight.
      viewHolder.textView.setBackgroundColor(Color.parseColor("#ffffff"));
      viewHolder.textView.setTextColor(Color.parseColor("#2c2f32"));
      // Set before any setClickable(false) below, because setOnClickListener makes the view
      // clickable again.
      viewHolder.textView.setOnClickListener(new DateClickListener(year, position));
      // dateTarget: 11 = choosing the start date, 12 = choosing the end date
      if (SearchMainActivity.searchTextView != null && Integer.parseInt(year) == SearchMainActivity.startYear) {
        // Grid positions are 0-based while stored months are 1-based. With startMonth 5, position
        // 4 is the start cell, and positions 0–3 are greyed and made unclickable while the end
        // date is being chosen.
        if (position < SearchMainActivity.startMonth - 1) {
          if (SearchMainActivity.dateTarget == 12) {
            viewHolder.textView.setTextColor(Color.parseColor("#ced3d6"));
            viewHolder.textView.setClickable(false);
          }
        } else if (position == SearchMainActivity.startMonth - 1) {
          // The start cell is labelled 开始 unless the end is being chosen and the start month
          // equals SearchDateSelectActivity.currentMonth.
          if (SearchMainActivity.dateTarget != 12 || SearchMainActivity.startMonth != SearchDateSelectActivity.currentMonth) {
            viewHolder.textView.setBackgroundColor(Color.parseColor("#0e9cfa"));
            viewHolder.textView.setText("开始");
            viewHolder.textView.setTextColor(Color.parseColor("#e0eefe"));
          }
        }
      }
      // The end mark is drawn only when the end cell is a different view from the start cell.
      if (SearchMainActivity.endTextView != null) {
        if (SearchMainActivity.endTextView != SearchMainActivity.searchTextView) {
          if (Integer.parseInt(year) == SearchMainActivity.endYear) {
            if (position == SearchMainActivity.endMonth - 1) {
              // When start and end share a year and month, the label follows the current target:
              // 开始 for 11, 截止 for 12.
              if (SearchMainActivity.startYear == SearchMainActivity.endYear && SearchMainActivity.startMonth == SearchMainActivity.endMonth) {
                if (SearchMainActivity.dateTarget == 11) {
                  viewHolder.textView.setBackgroundColor(Color.parseColor("#0e9cfa"));
                  viewHolder.textView.setText("开始");
                  viewHolder.textView.setTextColor(Color.parseColor("#e0eefe"));
                } else if (SearchMainActivity.dateTarget == 12) {
                  viewHolder.textView.setBackgroundColor(Color.parseColor("#0e9cfa"));
                  viewHolder.textView.setText("截止");
                  viewHolder.textView.setTextColor(Color.parseColor("#e0eefe"));
                }
              } else {
                viewHolder.textView.setBackgroundColor(Color.parseColor("#0e9cfa"));
                viewHolder.textView.setText("截止");
                viewHolder.textView.setTextColor(Color.parseColor("#e0eefe"));
              }
            }
          }
        }
      }
      // Applied last, so a disabled month ends up grey and unclickable whatever highlight was set
      // above.
      if (month.isDisabled()) {
        viewHolder.textView.setTextColor(Color.parseColor("#ced3d6"));
        viewHolder.textView.setClickable(false);
      }
      return convertView;
    }

    private class MonthViewHolder {
      TextView textView;
    }
  }

  public class DateClickListener implements View.OnClickListener {
    /**
     * 0-based grid position; stored selections use month + 1.
     */
    int month;
    String year;

    public DateClickListener(String year, int month) {
      this.month = month;
      this.year = year;
    }

    @Override
    public void onClick(View v) {
      TextView textView = (TextView) v;
      if (SearchMainActivity.dateTarget == 11) {
        Log.e("DateSelectAdapter", "点击了开始时间");
        // Before the start mark moves, the previously marked cell is reset to white with its month
        // number as text.
        if (SearchMainActivity.searchTextView != null) {
          Log.e("上次选择的开始时间是：", SearchMainActivity.startYear + "/" + SearchMainActivity.startMonth);
          restoreStartSelection();
        }
        // Tapping the month that is already the start clears the start and stops here, e.g. start
        // 2021/5 and a tap on position 4 of 2021.
        if (Integer.parseInt(year) == SearchMainActivity.startYear && month + 1 == SearchMainActivity.startMonth) {
          restoreStartSelection();
          clearStartSelection();
          notifyHandler();
          return;
        }
        textView.setText("开始");
        textView.setBackgroundColor(Color.parseColor("#0e9cfa"));
        textView.setTextColor(Color.parseColor("#e0eefe"));
        // A start later than the current end drops the end: with end 2021/3, choosing 2021/5
        // (month + 1 = 5 > 3) clears it. With no end stored, endYear is 0, so this branch clears
        // again.
        if (Integer.parseInt(year) > SearchMainActivity.endYear) {
          clearEndSelection();
        } else if (Integer.parseInt(year) == SearchMainActivity.endYear) {
          if (month + 1 > SearchMainActivity.endMonth) {
            clearEndSelection();
          }
        }
        // The tapped cell becomes the start, and its year and 1-based month are stored.
        SearchMainActivity.searchTextView = textView;
        SearchMainActivity.startMonth = month + 1;
        SearchMainActivity.startYear = Integer.parseInt(year);
      }
      // dateTarget is not changed above, so at most one of the two branches runs per tap.
      if (SearchMainActivity.dateTarget == 12) {
        Log.e("DateSelectAdapter", "点击了截止时间");
        if (SearchMainActivity.endTextView != null) {
          Log.e("上次选择的截止时间是：", SearchMainActivity.endYear + "/" + SearchMainActivity.endMonth);
          restoreEndSelection();
        }
        // Tapping the current end month clears the end selection in the same way as the start
        // toggle.
        if (Integer.parseInt(year) == SearchMainActivity.endYear && month + 1 == SearchMainActivity.endMonth) {
          restoreEndSelection();
          clearEndSelection();
          notifyHandler();
          return;
        }
        textView.setText("截止");
        textView.setBackgroundColor(Color.parseColor("#0e9cfa"));
        textView.setTextColor(Color.parseColor("#e0eefe"));
        SearchMainActivity.endTextView = textView;
        SearchMainActivity.endMonth = month + 1;
        SearchMainActivity.endYear = Integer.parseInt(year);
      }
      notifyHandler();
    }

    public void notifyHandler() {
      // Posts from a new thread after a 50 ms sleep. Message.obtain(handler) carries no data, so
      // the handler only learns that something changed. An interrupted sleep sends no message.
      new Thread(){
        @Override
        public void run() {
          try {
            Thread.sleep(50);
            Message.obtain(handler).sendToTarget();
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        }
      }.start();
    }

    public void clearStartSelection() {
      // A zero year and month mark the start as unset for the comparisons in onClick.
      SearchMainActivity.searchTextView = null;
      SearchMainActivity.startMonth = 0;
      SearchMainActivity.startYear = 0;
    }

    public void clearEndSelection() {
      // A zero year and month mark the end as unset; the old end cell keeps whatever look it had.
      SearchMainActivity.endTextView = null;
      SearchMainActivity.endMonth = 0;
      SearchMainActivity.endYear = 0;
    }

    public void restoreEndSelection() {
      // The text becomes the stored month number, so endMonth 3 shows "3".
      SearchMainActivity.endTextView.setBackgroundColor(Color.parseColor("#ffffff"));
      SearchMainActivity.endTextView.setText(SearchMainActivity.endMonth + "");
      SearchMainActivity.endTextView.setTextColor(Color.parseColor("#2c2f32"));
    }

    public void restoreStartSelection() {
      SearchMainActivity.searchTextView.setBackgroundColor(Color.parseColor("#ffffff"));
      // The text becomes the stored month number, so startMonth 5 shows "5".
      SearchMainActivity.searchTextView.setText(SearchMainActivity.startMonth + "");
      SearchMainActivity.searchTextView.setTextColor(Color.parseColor("#2c2f32"));
    }
  }
}
