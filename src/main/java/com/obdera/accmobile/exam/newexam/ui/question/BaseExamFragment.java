package com.obdera.accmobile.exam.newexam.ui.question;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.exam.newexam.data.entities.QuestionItem;
import com.obdera.accmobile.exam.newexam.view.answercard.AnswerItemView;

/**
 * An answer card of the question screen: the parts' titles, each followed by its questions'
 * cells (answer_card_grid, five to a row); a tap on a cell tells the host which question. The
 * host (an ExamItemAdapter) is handed in before the card shows.
 */
public abstract class BaseExamFragment extends Fragment {

    private static final int COLUMNS = 5;

    protected ExamItemAdapter host;

    protected abstract int getLayoutId();

    public void setHost(ExamItemAdapter host) {
        this.host = host;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (host != null) {
            setupViews();
            host.onShow();
        }
    }

    /** Fills the card from the host. */
    public void setupViews() {
        RecyclerView grid = (RecyclerView) getView().findViewById(R.id.answer_card_grid);
        GridLayoutManager layout = new GridLayoutManager(getActivity(), COLUMNS);
        layout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return host.getItemType(position) == QuestionItem.TYPE_TITLE ? COLUMNS : 1;
            }
        });
        grid.setLayoutManager(layout);
        grid.setAdapter(new CardAdapter());
    }

    private class CardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            return host.getItemType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == QuestionItem.TYPE_TITLE) {
                TextView title = new TextView(parent.getContext());
                title.setPadding(16, 12, 16, 4);
                view = title;
            } else {
                AnswerItemView cell = new AnswerItemView(parent.getContext());
                cell.setForegroundGravity(Gravity.CENTER);
                view = cell;
            }
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final QuestionItem item = host.getItem(position);
            if (item.getItemType() == QuestionItem.TYPE_TITLE) {
                ((TextView) holder.itemView).setText(item.getTitle());
                holder.itemView.setOnClickListener(null);
                return;
            }
            ((AnswerItemView) holder.itemView).bind(host.getItemProvider(item.getPosition()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    host.onItemClick(item.getPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return host.getItemCount();
        }
    }

    /** What a card shows and where its taps go, given by the question screen. */
    public abstract static class ExamItemAdapter {

        public void attach(BaseExamFragment fragment) {
            fragment.setHost(this);
        }

        public abstract int getItemCount();

        public abstract int getItemType(int position);

        public abstract QuestionItem getItem(int position);

        /** The cell of the question at a position among the questions. */
        public abstract AnswerItemView.ItemProvider getItemProvider(int location);

        /** A question cell was tapped (its position among the questions). */
        public abstract void onItemClick(int position);

        public abstract void onShow();

        /** Closes the card; true when it closed. */
        public abstract boolean close();
    }
}
