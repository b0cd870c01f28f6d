package com.obdera.accmobile.message.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ScreenTestSupport;
import com.obdera.accmobile.TestLooper;
import com.obdera.accmobile.daytest.DaytestQuestionActivity;
import com.obdera.accmobile.login.AccountTestSupport;
import com.obdera.stubserver.StubServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Job 29, the circle feed: the Me tab's "circle" (type "4") lists the friends' posts; a like on a
 * post counts up on it and is kept by the server; a reply to a post goes to its author; a post's daily
 * question opens that day's question.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentAndPraiseActivityTest {

    private JsonObject personal;
    private JsonElement news;
    private JsonElement likes;
    private JsonElement replies;

    @Before
    public void keepTheSeed() throws Exception {
        personal = StubServer.start().seed("personal").getAsJsonObject();
        news = personal.get("news").deepCopy();
        replies = personal.get("replies").deepCopy();
        likes = personal.has("likes") ? personal.get("likes").deepCopy() : null;
    }

    @After
    public void putTheSeedBack() {
        personal.add("news", news);
        personal.add("replies", replies);
        personal.remove("ignored");
        personal.remove("noSee");
        if (likes == null) {
            personal.remove("likes");
        } else {
            personal.add("likes", likes);
        }
    }

    private static View firstPost(CommentAndPraiseActivity<?> activity) throws Exception {
        View post = null;
        for (int i = 0; i < 100 && post == null; i++) {
            settle(100);
            post = ScreenTestSupport.findText(ScreenTestSupport.layout(activity), "今天的每日一练讲的是增值税");
        }
        assertNotNull("the friends' posts are not listed", post);
        while (post.findViewById(R.id.tv_praise_cnt) == null) {
            post = (View) post.getParent();
        }
        return post;
    }

    @Test
    public void theFriendsPostsAreListedAndALikeCountsUp() throws Exception {
        AccountTestSupport.logIn();
        CommentAndPraiseActivity<?> activity = Robolectric.buildActivity(CommentAndPraiseActivity.class,
                new Intent().putExtra("type", "4")).setup().get();
        View post = firstPost(activity);
        // the member's own post has no hide button; its words still sit below his avatar
        TextView own = ScreenTestSupport.findText(ScreenTestSupport.layout(activity), "每日一练连续七天全对");
        assertTrue(own.getTop() >= ((View) own.getParent()).findViewById(R.id.iv_head).getBottom());
        TextView praise = post.findViewById(R.id.tv_praise_cnt);
        assertEquals("2", praise.getText().toString());
        AccountTestSupport.pause();
        praise.performClick();
        for (int i = 0; i < 100 && "2".contentEquals(praise.getText()); i++) {
            settle(100);
        }
        assertEquals("3", praise.getText().toString());
        JsonObject first = personal.getAsJsonArray("news").get(0).getAsJsonObject();
        assertEquals(3, first.get("goodCnt").getAsInt());
        // the message centre's 点赞 (type "0") lists the others' likes on the member's own post, with its
        // words and the liker's grade, and not his own like on another's post
        CommentAndPraiseActivity<?> likes = Robolectric.buildActivity(CommentAndPraiseActivity.class,
                new Intent().putExtra("type", "0")).setup().get();
        TestLooper.waitFor(() -> ScreenTestSupport.findText(ScreenTestSupport.layout(likes), "@student1:每日一练连续七天全对") != null);
        assertNotNull(ScreenTestSupport.find(ScreenTestSupport.layout(likes), TextView.class, "LV2"));
        assertNull(ScreenTestSupport.find(ScreenTestSupport.layout(likes), TextView.class, "student1"));
    }

    /** A post the member liked reads liked when the circle opens again, so his next tap takes the like back. */
    @Test
    public void aLikedPostIsLikedWhenTheCircleOpensAgain() throws Exception {
        AccountTestSupport.logIn();
        TextView praise = firstPost(Robolectric.buildActivity(CommentAndPraiseActivity.class,
                new Intent().putExtra("type", "4")).setup().get()).findViewById(R.id.tv_praise_cnt);
        AccountTestSupport.pause();
        praise.performClick();
        TestLooper.waitFor(() -> {
            settle(100);
            return "3".contentEquals(praise.getText());
        });
        TextView again = firstPost(Robolectric.buildActivity(CommentAndPraiseActivity.class,
                new Intent().putExtra("type", "4")).setup().get()).findViewById(R.id.tv_praise_cnt);
        AccountTestSupport.pause();
        again.performClick();
        for (int i = 0; i < 50 && "3".contentEquals(again.getText()); i++) {
            settle(100);
        }
        assertEquals("the like was not taken back", 2, personal.getAsJsonArray("news").get(0).getAsJsonObject().get("goodCnt").getAsInt());
    }

    @Test
    public void aReplyToAPostGoesToItsAuthor() throws Exception {
        AccountTestSupport.logIn("lisi");
        CommentAndPraiseActivity<?> activity = Robolectric.buildActivity(CommentAndPraiseActivity.class,
                new Intent().putExtra("type", "4")).setup().get();
        firstPost(activity).findViewById(R.id.tv_reply_cnt).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        CommentAndPraiseDetailActivity<?> screen = Robolectric.buildActivity(CommentAndPraiseDetailActivity.class, next).setup().get();
        // The post's earlier reply shows in the list above the reply box.
        TestLooper.waitFor(() -> ScreenTestSupport.findText(ScreenTestSupport.layout(screen), "讲得清楚") != null);
        View detail = ScreenTestSupport.layout(screen);
        ((EditText) detail.findViewById(R.id.et_comment_content)).setText("谢谢老师");
        detail.findViewById(R.id.tv_submit).performClick();
        TestLooper.waitFor(() -> personal.getAsJsonObject("replies").getAsJsonArray("n1").size() == 2);
        assertEquals("2001", personal.getAsJsonObject("replies").getAsJsonArray("n1").get(1).getAsJsonObject().get("beUid").getAsString());
        // listed under the member's name, posted today; lisi, who has no level, reads level 0 (no buyer's level)
        TestLooper.waitFor(() -> ScreenTestSupport.findText(ScreenTestSupport.layout(screen), "lisi") != null);
        assertNotNull(ScreenTestSupport.findText(ScreenTestSupport.layout(screen), "今天"));
        assertNotNull(ScreenTestSupport.find(ScreenTestSupport.layout(screen), TextView.class, "LV0"));
        // the circle opened again counts the post's two replies
        assertEquals("2", ((TextView) firstPost(Robolectric.buildActivity(CommentAndPraiseActivity.class,
                new Intent().putExtra("type", "4")).setup().get()).findViewById(R.id.tv_reply_cnt)).getText().toString());
    }

    /**
     * 忽略此消息 on a post takes it off the member's circle, and off his alone: the stand-in keeps it under
     * him, and the post stays for the other members.
     */
    @Test
    public void anIgnoredPostLeavesOnlyTheMembersOwnCircle() throws Exception {
        AccountTestSupport.logIn();
        CommentAndPraiseActivity<?> activity = Robolectric.buildActivity(CommentAndPraiseActivity.class,
                new Intent().putExtra("type", "4")).setup().get();
        firstPost(activity).findViewById(R.id.iv_ignore_this_item).performClick();
        ScreenTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "忽略此消息").performClick();
        TestLooper.waitFor(() -> ScreenTestSupport.findText(ScreenTestSupport.layout(activity), "今天的每日一练讲的是增值税") == null);
        assertTrue(String.valueOf(personal.get("ignored")).contains("[\"n1\"]"));
        assertEquals(3, personal.getAsJsonArray("news").size());
    }

    /** 不看TA的动态 on a post takes all of its poster's posts off the open circle at once, and no other's. */
    @Test
    public void noSeeTakesThePostersPostsOffTheOpenCircle() throws Exception {
        JsonObject another = personal.getAsJsonArray("news").get(0).getAsJsonObject().deepCopy();
        another.addProperty("messageID", "n9");
        another.addProperty("messageContext", "明天讲消费税");
        personal.getAsJsonArray("news").add(another);
        AccountTestSupport.logIn();
        CommentAndPraiseActivity<?> activity = Robolectric.buildActivity(CommentAndPraiseActivity.class,
                new Intent().putExtra("type", "4")).setup().get();
        firstPost(activity).findViewById(R.id.iv_ignore_this_item).performClick();
        assertNotNull(ScreenTestSupport.findText(ScreenTestSupport.layout(activity), "明天讲消费税"));
        ScreenTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "不看TA的动态").performClick();
        TestLooper.waitFor(() -> ScreenTestSupport.findText(ScreenTestSupport.layout(activity), "今天的每日一练讲的是增值税") == null);
        assertNull(ScreenTestSupport.findText(ScreenTestSupport.layout(activity), "明天讲消费税"));
        assertNotNull(ScreenTestSupport.findText(ScreenTestSupport.layout(activity), "打卡第十天"));
    }

    @Test
    public void aPostsDailyQuestionOpensThatDaysQuestion() throws Exception {
        AccountTestSupport.logIn();
        CommentAndPraiseActivity<?> activity = Robolectric.buildActivity(CommentAndPraiseActivity.class,
                new Intent().putExtra("type", "4")).setup().get();
        View post = firstPost(activity);
        // The seed's post names its day's question, which its question row reads.
        assertNotNull(ScreenTestSupport.findText(post, "每日一练>中级会计实务>2026-12-15"));
        post.findViewById(R.id.rl_ques_layout).performClick();
        Intent next = nextStarted(activity);
        assertEquals(DaytestQuestionActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getSerializableExtra("question"));
    }

    /**
     * The message centre's 评论 (type "1"): a reply by another on the member's own post quotes the post and
     * names its daily question, which opens; a reply on another's post is not listed.
     */
    @Test
    public void aReplyToMyPostOpensThePostsDailyQuestion() throws Exception {
        AccountTestSupport.logIn();
        CommentAndPraiseActivity<?> activity = Robolectric.buildActivity(CommentAndPraiseActivity.class,
                new Intent().putExtra("type", "1")).setup().get();
        TextView question = null;
        for (int i = 0; i < 100 && question == null; i++) {
            settle(100);
            question = ScreenTestSupport.findText(ScreenTestSupport.layout(activity), "每日一练>中级会计实务>2026-12-16");
        }
        assertNotNull("the reply's question row is empty", question);
        assertNotNull(ScreenTestSupport.findText(ScreenTestSupport.layout(activity), "@student1:每日一练连续七天全对"));
        assertNull(ScreenTestSupport.findText(ScreenTestSupport.layout(activity), "讲得清楚"));
        ((View) question.getParent()).performClick();
        Intent next = nextStarted(activity);
        assertEquals(DaytestQuestionActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The message centre's 赞 of a member none liked reads the error; once a post of his is liked, 重新加载 lists the like. */
    @Test
    public void reloadListsALikeThatCameSince() throws Exception {
        // whoever an earlier case signed in logs out first, as 设置 → 退出登录 does
        com.obdera.accmobile.login.util.LoginHelper.logout();
        AccountTestSupport.logIn("lisi");
        CommentAndPraiseActivity<?> likes = Robolectric.buildActivity(CommentAndPraiseActivity.class,
                new Intent().putExtra("type", "0")).setup().get();
        View[] retry = new View[1];
        TestLooper.waitFor(() -> (retry[0] = ScreenTestSupport.find(ScreenTestSupport.layout(likes), TextView.class, "重新加载")) != null
                && retry[0].isShown());
        // meanwhile 李同学 likes a post of lisi's
        JsonObject post = personal.getAsJsonArray("news").get(2).getAsJsonObject().deepCopy();
        post.addProperty("messageID", "n9");
        post.addProperty("userID", "u101");
        post.addProperty("messageContext", "lisi的打卡");
        personal.getAsJsonArray("news").add(post);
        JsonObject liked = new JsonObject();
        liked.addProperty("2002", "2026-12-18 10:00:00");
        personal.getAsJsonObject("likes").add("n9", liked);
        retry[0].performClick();
        TestLooper.waitFor(() -> ScreenTestSupport.findText(ScreenTestSupport.layout(likes), "lisi的打卡") != null);
    }

    /** The screen the activity starts next, waited for; the day's question must open. */
    private static Intent nextStarted(android.app.Activity activity) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            settle(100);
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("the day's question did not open", next);
        return next;
    }

    private static void settle(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A post's hide, like and reply controls, which have no word (the counts only), are a ∨, a heart and a bubble. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aPostsHideLikeAndReplyAreAChevronAHeartAndABubble() throws Exception {
        AccountTestSupport.logIn();
        View post = firstPost(Robolectric.buildActivity(CommentAndPraiseActivity.class,
                new Intent().putExtra("type", "4")).setup().get());
        android.graphics.Bitmap hide = ScreenTestSupport.picture(((android.widget.ImageView) post.findViewById(R.id.iv_ignore_this_item)).getDrawable());
        android.graphics.Bitmap like = ScreenTestSupport.picture(((TextView) post.findViewById(R.id.tv_praise_cnt)).getCompoundDrawables()[0]);
        android.graphics.Bitmap reply = ScreenTestSupport.picture(((TextView) post.findViewById(R.id.tv_reply_cnt)).getCompoundDrawables()[0]);
        int size = hide.getWidth();
        // each drawn where its shape is, and clear where a block would not be
        assertTrue("no ∨", android.graphics.Color.alpha(hide.getPixel(size / 2, size * 2 / 3)) > 0);
        assertEquals("a filled block", 0, android.graphics.Color.alpha(hide.getPixel(size / 2, size / 4)));
        assertTrue("no heart", android.graphics.Color.alpha(like.getPixel(size / 2, size / 2)) > 0);
        assertEquals("a filled block", 0, android.graphics.Color.alpha(like.getPixel(size / 12, size * 11 / 12)));
        assertTrue("no bubble", android.graphics.Color.alpha(reply.getPixel(size / 2, size * 5 / 12)) > 0);
        assertEquals("a filled block", 0, android.graphics.Color.alpha(reply.getPixel(size - 2, size - 2)));
    }
}
