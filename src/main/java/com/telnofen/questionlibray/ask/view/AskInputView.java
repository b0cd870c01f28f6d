/*
 * Inflates ask_input_view into a vertical layout, binds the title, description, topic and cost
 * views, and shows picked pictures in a four-column grid. The grid's adapter holds the same list
 * object as imagePaths, so each change to the list followed by notifyDataSetChanged shows in the
 * grid. The view registers with the default EventBus on construction to receive picker results,
 * and release unregisters it.
 */
package com.telnofen.questionlibray.ask.view;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnofen.questionlibray.R;
import com.telnofen.questionlibray.ask.adapter.LocalImageAdapter;
import com.telnofen.questionlibray.ask.callback.ItemClickListener;
import com.telnofen.questionlibray.ask.util.ImageSelector;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;

/**
 * Input of a new question: title, description, pictures and topics; in teacher mode it also
 * shows what the question costs. Picked pictures come back as the event "f_funsh".
 */
public class AskInputView extends LinearLayout {

    private final Activity activity;
    private final EditText titleEdit;
    private final EditText contentEdit;
    private final View topicLayout;
    private final TextView topicText;
    private final TextView moneyText;
    /**
     * The one list of picture paths, shared by the adapter, the picker's preselection and
     * getImagePath.
     */
    private final ArrayList<String> imagePaths = new ArrayList<>();
    private final LocalImageAdapter imageAdapter;
    private final ImageSelector imageSelector;

    public AskInputView(Activity activity) {
        super(activity);
        this.activity = activity;
        setOrientation(VERTICAL);
        LayoutInflater.from(activity).inflate(R.layout.ask_input_view, this, true);
        titleEdit = (EditText) findViewById(R.id.et_ask_title);
        contentEdit = (EditText) findViewById(R.id.et_ask_content);
        topicLayout = findViewById(R.id.rl_ask_huati);
        topicText = (TextView) findViewById(R.id.tv_ask_huati);
        moneyText = (TextView) findViewById(R.id.tv_ask_money);
        imageSelector = new ImageSelector(activity);
        imageAdapter = new LocalImageAdapter();
        imageAdapter.setPaths(imagePaths);
        imageAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }

            @Override
            public void onDeleteClick(int position) {
                // position is the adapter's index into imagePaths, so removing there and
                // refreshing keep the two in step.
                imagePaths.remove(position);
                imageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAddClick() {
                // The current paths go to the picker as its preselection, with
                // ImageSelector.maxCount as the cap.
                imageSelector.selectImages(imagePaths);
            }
        });
        RecyclerView imageList = (RecyclerView) findViewById(R.id.rv_ask_images);
        imageList.setLayoutManager(new GridLayoutManager(activity, 4));
        imageList.setAdapter(imageAdapter);
        EventBus.getDefault().register(this);
    }

    @Subscriber(tag = "f_funsh")
    public void onImagesPicked(ArrayList<String> paths) {
        // The event's list replaces the current paths instead of being appended to them.
        imagePaths.clear();
        imagePaths.addAll(paths);
        imageAdapter.notifyDataSetChanged();
    }

    @Subscriber(tag = "f_camera")
    public void onPhotoTaken(int flag) {
        String path = imageSelector.getCameraPath();
        // Only a non-null, non-empty camera path is appended, after the pictures already listed.
        if (path != null && path.length() > 0) {
            imagePaths.add(path);
            imageAdapter.notifyDataSetChanged();
        }
    }

    public String getAskTitle() {
        // Leading and trailing spaces are trimmed, so a title of spaces only comes back empty.
        return titleEdit.getText().toString().trim();
    }

    public String getAskContent() {
        return contentEdit.getText().toString().trim();
    }

    public ArrayList<String> getImagePath() {
        // The live list, not a copy; changing it changes what the grid shows after its next
        // refresh.
        return imagePaths;
    }

    public View getRlHuati() {
        return topicLayout;
    }

    public void setTvAskHuati(String topics) {
        topicText.setText(topics);
    }

    public void setTvAskMoney(String money) {
        // For 20 the label reads 提问费用：20元.
        moneyText.setText("提问费用：" + money + "元");
    }

    /** A question to one teacher shows its cost. */
    public void showTeacherMode() {
        moneyText.setVisibility(VISIBLE);
    }

    public void showFreeMode() {
        // GONE also frees the space the cost label took in the layout.
        moneyText.setVisibility(GONE);
    }

    /** The title's hint: to a teacher, or the length rule of a free question. */
    public void setEditTextHint(boolean toTeacher) {
        titleEdit.setHint(toTeacher ? R.string.question_ask_title_teacher : R.string.question_ask_title_free);
    }

    public void release() {
        // Unregisters the subscribers added in the constructor; until then picked-picture and
        // camera events keep reaching this view.
        EventBus.getDefault().unregister(this);
    }
}
