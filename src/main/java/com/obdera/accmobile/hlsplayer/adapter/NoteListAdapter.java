/*
 * Backs a ListView of course notes, where each row shows the note text plus delete, see-course and
 * edit controls. Rows reuse convertView through a NoteViewHolder stored as the view's tag. Each
 * control's click passes the row position and the tapped view to the NoteActionListener set
 * through setListener. The note list is held by reference from the constructor.
 */
package com.obdera.accmobile.hlsplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.course.entity.CourseNote;

import java.util.List;

public class NoteListAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private List<CourseNote> notes;

    private int selectedPosition = -1;

    private NoteActionListener listener;

    public NoteListAdapter(Context context, List<CourseNote> notes) {
        this.notes = notes;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return notes == null ? 0 : notes.size();
    }

    @Override
    public Object getItem(int position) {
        return getNote(position);
    }

    /**
     * Returns null for a position at or past the end instead of throwing.
     */
    public CourseNote getNote(int position) {
        return position < notes.size() ? notes.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // A position past the end maps to id 0; otherwise the id is the position.
        return position < notes.size() ? position : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A holder is created only when a new row is inflated. Recycled rows get theirs from the
        // tag below.
        NoteViewHolder holder = null;
        final CourseNote note = notes.get(position);
        if (convertView == null) {
            holder = new NoteViewHolder();
            // Inflating with a null parent means the root's layout_ attributes from the XML are
            // not applied.
            convertView = inflater.inflate(R.layout.player_note_item, null);
            holder.noteText = (TextView) convertView.findViewById(R.id.noteText);
            convertView.setTag(holder);
        }
        // Reused rows take the holder from the tag. The freshly made holder is the fallback when
        // the tag is not a NoteViewHolder.
        NoteViewHolder cHolder = convertView.getTag() instanceof NoteViewHolder ? (NoteViewHolder) convertView.getTag() : holder;
        cHolder.noteText.setText(note.getContent());
        View deleteButton = convertView.findViewById(R.id.delete);
        // All three listeners are rebound on every call, so a recycled row reports its current
        // position.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so setListener must run before any
                // row can be tapped.
                listener.onDelete(position, v);
            }
        });
        convertView.findViewById(R.id.see_course).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSeeCourse(position, v);
            }
        });
        convertView.findViewById(R.id.edit_note).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onEditNote(position, v);
            }
        });
        return convertView;
    }

    public void setListener(NoteActionListener listener) {
        this.listener = listener;
    }

    public interface NoteActionListener {

        public void onDelete(int position, View view);

        public void onSeeCourse(int position, View view);

        public void onEditNote(int position, View view);
    }

    final class NoteViewHolder {
        public TextView noteText;
    }
}
