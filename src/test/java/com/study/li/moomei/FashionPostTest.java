/*
 * Tests the fashion feed, its vote labels, the post and article screens with their comments and
 * replies, and sharing. Before each test user 1 is saved through UserPrefs, and ReMainActivity
 * loads a three-row feed. Tests tap feed rows and build the screen from the started intent.
 * Rendered texts come from freshly built row views, and backend effects from server.state, which
 * is read and written here only inside synchronized (server.state) blocks. Sharing is checked
 * through the intent sent to WeChat and through the fields Tencent.lastShareParams and
 * IWeiboShareAPI.lastRequest.
 */
package com.study.li.moomei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.study.li.moomei.model.Fashion;
import com.study.li.moomei.model.User;
import com.study.li.moomei.util.UserPrefs;
import com.study.li.moomei.weibo.WBShareActivity;
import com.study.li.moomei.wxapi.WXShareHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.Tencent;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;

import moomei.server.State;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Votes, post detail with comments and replies, platform articles, sharing. */
public class FashionPostTest extends BackendTestCase {
    /**
     * Set fresh in openFeed for each test; open() reads the started intent from it.
     */
    private ReMainActivity home;
    private ListView feed;

    /** 小美 (user 1) is logged in; the feed shows post 3 (four photos), post 2 (one photo), article 1. */
    @Before
    public void openFeed() throws Exception {
        // Only id and name are parsed; saving before building the activity lets the home screen
        // find a logged-in user when it is created.
        User user = new Gson().fromJson("{\"id\":1,\"userName\":\"小美\"}", User.class);
        UserPrefs.saveUser(RuntimeEnvironment.getApplication(), user);
        home = Robolectric.buildActivity(ReMainActivity.class).setup().get();
        feed = (ListView) home.findViewById(R.id.listview);
        waitFor(() -> feed.getAdapter().getCount() == 3);
    }

    private static View row(ListView list, int position) {
        // A null convertView builds a new view from the adapter's current data on every call, so
        // calling it again after a tap shows the updated state.
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps a feed row and starts the screen the app opened. */
    private <T extends Activity> T open(int position, Class<T> type) {
        feed.performItemClick(row(feed, position), position, 0);
        Intent next = shadowOf(home).getNextStartedActivity();
        // Comparing class names first makes a tap that opened the wrong screen fail with a
        // readable message.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** What the screen shows (a post row has its own, hidden, comment count). */
    private static String screen(Activity screen) {
        // The root of the comment list is the whole window, so counts drawn outside the list are
        // included.
        return texts(screen.findViewById(R.id.commentlist).getRootView());
    }

    private State.Vote vote(int fashionId) {
        synchronized (server.state) {
            // Returns user 1's vote on that post, or null before the vote request has reached the
            // server.
            return server.state.vote(1, fashionId);
        }
    }

    /**
     * Opens the comment dialog and fills it; sending is left to the caller.
     */
    private static Dialog typeComment(Activity screen, String text) {
        screen.findViewById(R.id.commentbutton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.coomentcon)).setText(text);
        return dialog;
    }

    /** Labels A-D vote and a second label moves the vote; in "me" a one-photo post's face votes too. */
    @Test
    public void voteAndMoveVoteThenVoteWithFace() throws Exception {
        row(feed, 0).findViewById(R.id.image1_up).performClick();
        // One earlier vote already exists, so the new vote on A gives two voters at 50% each.
        assertTrue(texts(row(feed, 0)).contains("A\n50%\nB\n50%\nC\n0%\nD\n0%\n2人已投票\n"));
        waitFor(() -> vote(3) != null);
        // The label tapped maps to item id 2 on the server.
        assertEquals(2, vote(3).fashionItemId);

        row(feed, 0).findViewById(R.id.image3_up).performClick();
        // Tapping C moves the vote rather than adding one: A drops to 0%, C rises to 50%, and
        // voters stay at 2.
        assertTrue(texts(row(feed, 0)).contains("A\n0%\nB\n50%\nC\n50%\nD\n0%\n2人已投票\n"));
        waitFor(() -> vote(3).fashionItemId == 4);
        synchronized (server.state) {
            State.Fashion post = server.state.fashion(3);
            assertEquals(2, post.participantsNum);
            assertEquals(0, post.item(2).selNum);
            assertEquals(1, post.item(4).selNum);
        }

        home.findViewById(R.id.me).performClick();
        // The "me" tab adds a second child to the container, and its own list is read from there.
        waitFor(() -> ((ViewGroup) home.findViewById(R.id.container)).getChildCount() == 2);
        ListView mine = (ListView) ((ViewGroup) home.findViewById(R.id.container)).getChildAt(1).findViewById(R.id.listview);
        waitFor(() -> mine.getAdapter().getCount() == 3);
        // The third row of "me" is a one-photo post, whose face takes the vote.
        row(mine, 2).findViewById(R.id.left).performClick();
        assertEquals("1人已投票", ((TextView) row(mine, 2).findViewById(R.id.participate)).getText().toString());
        waitFor(() -> vote(2) != null);
        assertEquals(1, vote(2).fashionItemId);
    }

    /** A post's detail shows its comments and replies; a new comment is sent, listed and counted. */
    @Test
    public void postDetailListsCommentsAndAddsOne() throws Exception {
        FasionDetailActivity detail = open(0, FasionDetailActivity.class);
        ListView comments = (ListView) detail.findViewById(R.id.commentlist);
        waitFor(() -> comments.getAdapter() != null);
        assertTrue(texts(row((ListView) detail.findViewById(R.id.fasionlist1), 0)).contains("哪一副最适合我？"));
        // Post 3 opens with its two seeded comments, and the second is a reply.
        assertTrue(screen(detail).contains("\n评论(2)\n"));
        assertTrue(texts(row(comments, 1)).endsWith("谢谢！\n回复 阿明\n第二副好看\n"));

        Dialog dialog = typeComment(detail, "好看");
        // Two typed characters leave 248.
        assertEquals("还可以输入248字", ((TextView) dialog.findViewById(R.id.commenthint)).getText().toString());
        dialog.findViewById(R.id.yes).performClick();
        waitFor(() -> comments.getAdapter().getCount() == 3);
        assertTrue(texts(row(comments, 2)).startsWith("小美\n"));
        // The count outside the list rises with the new comment.
        assertTrue(screen(detail).contains("\n评论(3)\n"));
        synchronized (server.state) {
            State.Comment added = server.state.comments.get(2);
            assertEquals("好看", added.content);
            assertEquals(3, added.fashionId);
            // The server stores the comment under post 3 and raises the post's comment count to 3.
            assertEquals(3, server.state.fashion(3).commentNum);
        }
    }

    /** A one-photo post without comments shows the hint; its face votes; an empty comment sends nothing. */
    @Test
    public void emptyCommentSendsNothing() throws Exception {
        FasionDetailActivity detail = open(1, FasionDetailActivity.class);
        // The second feed row is a post without comments, so the hint shows once loading ends.
        waitFor(() -> detail.findViewById(R.id.commenthint1).getVisibility() == View.VISIBLE);
        row((ListView) detail.findViewById(R.id.fasionlist1), 0).findViewById(R.id.right).performClick();
        waitFor(() -> vote(2) != null);

        Dialog dialog = typeComment(detail, "");
        dialog.findViewById(R.id.yes).performClick();
        // "yes" closes the dialog even with empty text.
        assertFalse(dialog.isShowing());
        Thread.sleep(300);
        // The pause and idle give any request time to arrive before the server's comment count is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        synchronized (server.state) {
            assertEquals(2, server.state.comments.size());
        }
    }

    /** Tapping a commenter whose comment id is above 127 replies to that comment. */
    @Test
    public void replyToCommentAbove127() throws Exception {
        synchronized (server.state) {
            State.Comment c = new State.Comment();
            c.id = 200;
            c.fashionId = 3;
            c.customerId = 2;
            c.content = "第三副也不错";
            c.submitTime = 1434230000000L;
            server.state.comments.add(c);
        }
        FasionDetailActivity detail = open(0, FasionDetailActivity.class);
        ListView comments = (ListView) detail.findViewById(R.id.commentlist);
        waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 3);
        // Tapping the commenter's name of comment 200 opens the reply dialog.
        row(comments, 2).findViewById(R.id.name).performClick();
        ShadowDialog.getLatestDialog().<EditText>findViewById(R.id.coomentcon).setText("同意");
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        waitFor(() -> comments.getAdapter().getCount() == 4);
        assertTrue(texts(row(comments, 3)).endsWith("同意\n回复 阿明\n第三副也不错\n"));
        synchronized (server.state) {
            State.Comment reply = server.state.comments.get(3);
            // The server gives the reply the next id, 201, and links it to comment 200 and its
            // author, customer 2.
            assertEquals(201, reply.id);
            assertEquals(Integer.valueOf(200), reply.replyId);
            assertEquals(Integer.valueOf(2), reply.replyUserId);
        }
    }

    private void comment(int id, int customerId, String content, Integer replyId, Integer replyUserId) {
        synchronized (server.state) {
            State.Comment c = new State.Comment();
            c.id = id;
            c.fashionId = 3;
            c.customerId = customerId;
            c.content = content;
            // Adding the id to the time gives each comment a distinct, id-ordered submit time.
            c.submitTime = 1434230000000L + id;
            c.replyId = replyId;
            c.replyUserId = replyUserId;
            server.state.comments.add(c);
        }
    }

    /**
     * The author without a head icon still has a name; comments by an unknown user, replying to one, or to a comment
     * not listed are drawn, also in a row reused while scrolling.
     */
    @Test
    public void commentsWithMissingUserOrRepliedComment() throws Exception {
        comment(200, 99, "路人的话", null, null);
        comment(201, 2, "回路人", 200, 99);
        // Comment 999 is not on the server, so this reply points at a comment that is not listed.
        comment(202, 1, "回已删的", 999, 2);
        feed.performItemClick(row(feed, 0), 0, 0);
        Intent next = shadowOf(home).getNextStartedActivity();
        Fashion post = (Fashion) next.getSerializableExtra("fashion");
        // The post is taken from the intent, its author's icon cleared, and put back before the
        // screen is built.
        post.getCustomer().setHeadIcon(null);
        FasionDetailActivity detail = Robolectric.buildActivity(FasionDetailActivity.class,
                next.putExtra("fashion", post)).setup().get();
        assertTrue(texts(row((ListView) detail.findViewById(R.id.fasionlist1), 0)).contains("小美\n"));

        ListView comments = (ListView) detail.findViewById(R.id.commentlist);
        // Five rows: the two seeded comments plus the three added above.
        waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 5);
        // Row 3 is comment 201; its reply target, customer 99, is unknown, so the name after the
        // reply label is empty.
        assertTrue(texts(row(comments, 3)).endsWith("回路人\n回复 \n路人的话\n"));
        View reused = comments.getAdapter().getView(2, row(comments, 1), comments); // 小美's reply row for the unknown user
        assertEquals("", ((TextView) reused.findViewById(R.id.name)).getText().toString());
        // Row 4 is comment 202, whose replied comment is missing; a reused reply row must hide its
        // reply block.
        reused = comments.getAdapter().getView(4, row(comments, 1), comments);
        assertEquals(View.GONE, reused.findViewById(R.id.replycontent).getVisibility());
    }

    /** The backend down when a post or an article opens: no comments, the hint shows. */
    @Test
    public void commentsUnavailableShowHint() throws Exception {
        server.stop();
        // Both screens are opened and built before the loop, each against the stopped backend.
        for (Activity screen : new Activity[] {open(0, FasionDetailActivity.class), open(2, FasionCircleActivity.class)}) {
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, screen.findViewById(R.id.commenthint1).getVisibility());
        }
    }

    /** An article shows title, date, HTML content and its comments; a comment is added. */
    @Test
    public void articleShowsContentAndTakesComment() throws Exception {
        FasionCircleActivity article = open(2, FasionCircleActivity.class);
        assertEquals("今夏流行镜框指南", ((TextView) article.findViewById(R.id.title)).getText().toString());
        // The expected date is formatted the same way, so it does not depend on the test machine's
        // time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(1434000000000L),
                ((TextView) article.findViewById(R.id.time)).getText().toString());
        assertTrue(shadowOf((WebView) article.findViewById(R.id.webcontent)).getLastLoadDataWithBaseURL().data
                .contains("<p>圆脸适合方框，方脸适合圆框，瓜子脸怎么戴都好看。</p>"));
        // The article starts without comments, so the hint shows.
        waitFor(() -> article.findViewById(R.id.commenthint1).getVisibility() == View.VISIBLE);

        typeComment(article, "学到了").findViewById(R.id.yes).performClick();
        ListView comments = (ListView) article.findViewById(R.id.commentlist);
        waitFor(() -> comments.getAdapter() != null);
        assertTrue(texts(row(comments, 0)).startsWith("小美\n"));
        assertEquals(View.GONE, article.findViewById(R.id.commenthint1).getVisibility());
        synchronized (server.state) {
            // The comment is stored under the article's id, 1, not the post's.
            assertEquals(1, server.state.comments.get(2).fashionId);
        }
    }

    private Dialog shareDialog(Activity screen) {
        screen.findViewById(R.id.sharebutton).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Share a post to WeChat, QQ, Qzone and Weibo; an article to QQ. */
    @Test
    public void shareLinkToEveryTarget() throws Exception {
        installWeixin();
        // The helper's static instance is cleared so it is built again now that WeChat is
        // installed.
        Field instance = WXShareHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);

        FasionDetailActivity detail = open(0, FasionDetailActivity.class);
        String url = "http://www.shop.example/thirdParty/fashionShare/shareDetail/3";
        shareDialog(detail).findViewById(R.id.weixin).performClick();
        // The WeChat share leaves as an activity started from the application; its extras are read
        // back into a request.
        Bundle sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getExtras();
        SendMessageToWX.Req req = new SendMessageToWX.Req(sent);
        assertEquals(url, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("狠狠试吧", req.message.title);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        for (int id : new int[] {R.id.qq, R.id.qqzone}) {
            // Cleared before each tap so a value left by the previous target cannot pass.
            Tencent.lastShareParams = null;
            shareDialog(detail).findViewById(id).performClick();
            assertEquals(url, Tencent.lastShareParams.getString("targetUrl"));
            assertEquals("哪一副最适合我？", Tencent.lastShareParams.getString("title"));
            assertEquals("来自：小美", Tencent.lastShareParams.getString("summary"));
        }
        shareDialog(detail).findViewById(R.id.weibo).performClick();
        // Weibo sharing runs in its own activity started for a result; building it sends the
        // request.
        ActivityController<WBShareActivity> weibo = Robolectric.buildActivity(WBShareActivity.class,
                shadowOf(detail).getNextStartedActivityForResult().intent).setup();
        WebpageObject page = IWeiboShareAPI.lastRequest.message.mediaObject;
        assertEquals(url, page.actionUrl);
        assertEquals("哪一副最适合我？", page.title);
        assertEquals("来自：小美", page.description);
        IWeiboShareAPI.lastRequest = null;
        weibo.recreate(); // rotated while Weibo shows the share: it is not sent again
        assertNull(IWeiboShareAPI.lastRequest);

        FasionCircleActivity article = open(2, FasionCircleActivity.class);
        shareDialog(article).findViewById(R.id.qq).performClick();
        // The article's link carries its own id, 1, and its summary names a different source than
        // the post's.
        assertEquals("http://www.shop.example/thirdParty/fashionShare/shareDetail/1",
                Tencent.lastShareParams.getString("targetUrl"));
        assertEquals("来自：狠狠试", Tencent.lastShareParams.getString("summary"));
    }
}
