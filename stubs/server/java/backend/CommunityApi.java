/*
 * Keeps the community's posts, comments, likes, follows, messages and partial uploads in static
 * in-memory lists and maps, which the route handlers registered through BackendServer.route read
 * and change under the class lock of their synchronized methods. Posts and comments draw their ids
 * from the one nextId counter. Each view is built on request from these collections, as are its
 * counts, author and the viewer's like and follow. Likes, comments and replies by someone other
 * than the target user add a message for that user, which postList counts as unread until
 * messageList lists it. The public static methods let tests act for a user looked up by mobile
 * number without going through HTTP.
 */
package backend;

import static backend.BackendServer.STORE;
import static backend.BackendServer.envelope;
import static backend.BackendServer.ok;
import static backend.BackendServer.page;
import static backend.BackendServer.route;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in backend: the community (posts, comments and replies, likes, follows, the messages they leave
 * for the author), student-share videos, and chunked uploads. Counts are computed from what is held here.
 */
public final class CommunityApi {

    /** Posts, newest last: postId, userId, type (0 text, 1 images, 2 video), msg, pictureurl, postPic, videourl, postTime, viewCount. */
    private static final List<JSONObject> POSTS = new ArrayList<>();
    /** Comments and replies: commentId, postId, parentId (0 for a comment, else the comment replied under), fromUserId, toUserId, msg, commentTime. */
    private static final List<JSONObject> COMMENTS = new ArrayList<>();
    /** Who liked each post, who liked each comment, whom each user follows (ids). */
    private static final Map<Integer, Set<Integer>> PRAISES = new HashMap<>();
    private static final Map<Integer, Set<Integer>> COMMENT_PRAISES = new HashMap<>();
    private static final Map<Integer, Set<Integer>> FOLLOWS = new HashMap<>();
    /** What others did to a user's posts and comments: toUserId, fromUserId, postId, content, msgTime, read. */
    private static final List<JSONObject> MESSAGES = new ArrayList<>();
    /** Chunked uploads under way, by fileMd5: the chunks received so far, in order. */
    private static final Map<String, ByteArrayOutputStream> CHUNKS = new HashMap<>();
    private static final Map<String, Integer> CHUNK_COUNT = new HashMap<>();
    private static int nextId = 1;

    private CommunityApi() {
    }

    static void register() {
        route("/community/post", r -> post(r.user(), r.param("type"), r.param("msg"), r.param("pictureurl"),
                r.param("postPic"), r.param("videourl")));
        route("/community/postList", r -> postList(STORE.userByToken(r.token), r.pageNum(), r.pageSize()));
        route("/community/messageList", r -> messageList(r.user(), r.pageNum(), r.pageSize()));
        route("/community/postDesc", r -> postDesc(STORE.userByToken(r.token), r.number("postId", 0), r.pageSize()));
        route("/community/deletePost", r -> deletePost(r.user(), r.number("postId", 0)));
        route("/community/praise", r -> praise(r.user(), r.number("postId", 0), "1".equals(r.param("operType"))));
        route("/community/praiseList", r -> praiseList(STORE.userByToken(r.token), r.number("postId", 0), r.pageNum(), r.pageSize()));
        route("/community/follow", r -> follow(r.user(), r.number("userId", 0), "1".equals(r.param("type"))));
        route("/community/commentPost", r -> comment(r.user(), r.number("postId", 0), 0, 0, r.param("msg")));
        route("/community/replyComment", r -> comment(r.user(), r.number("postId", 0), r.number("commentId", 0), r.number("toUserId", 0), r.param("msg")));
        route("/community/commentList", r -> commentList(STORE.userByToken(r.token), r.number("postId", 0), r.pageNum(), r.pageSize()));
        route("/community/replyList", r -> commentDesc(STORE.userByToken(r.token), r.number("commentId", 0), r.pageNum(), r.pageSize()));
        route("/community/commentDesc", r -> commentDesc(STORE.userByToken(r.token), r.number("commentId", 0), r.pageNum(), r.pageSize()));
        route("/community/commentPraise", r -> commentPraise(r.user(), r.number("commentId", 0), "1".equals(r.param("operType"))));
        route("/community/usercenter", r -> userCenter(STORE.userByToken(r.token), r.number("userId", 0), r.pageNum(), r.pageSize()));
        route("/community/usercenter/post", r -> userPosts(STORE.userByToken(r.token), r.number("userId", 0), r.pageNum(), r.pageSize()));
        route("/community/usercenter/follow", r -> followList(STORE.userByToken(r.token), r.number("userId", 0), r.param("name"), r.pageNum(), r.pageSize()));
        route("/community/videoShare", r -> videos(STORE.userByToken(r.token), null, r.pageNum(), r.pageSize()));
        route("/community/myVideoShare", r -> {
            Store.User user = r.user();
            return videos(user, user, r.pageNum(), r.pageSize());
        });
        route("/community/updateVideoViewNum", r -> viewed(r.number("postId", 0)));
        route("/upload/chunkUpload/fdfs/append", r -> {
            r.user();
            Map.Entry<String, byte[]> file = r.files.get("file");
            return append(r.param("fileMd5"), r.number("chunk", 0), r.number("chunks", 0), r.number("size", 0), r.param("name"),
                    file == null ? null : file.getValue());
        });
    }

    /** Server-side entry for the tests: this mobile's user publishes a post (a video post when videourl is given). */
    public static JSONObject publish(String mobile, String msg, String videourl) {
        Store.User user = STORE.userByMobile(mobile);
        return (JSONObject) ((Map<?, ?>) post(user, videourl.isEmpty() ? "0" : "2", msg, "", "", videourl)).get("data");
    }

    /** Server-side entry for the tests: this mobile's user publishes a picture (stored as an upload) with a text. */
    public static JSONObject publishPicture(String mobile, String msg, byte[] picture) {
        String url = FileApi.FILES + STORE.putFile("picture.png", picture);
        return (JSONObject) ((Map<?, ?>) post(STORE.userByMobile(mobile), "1", msg, url, url, "")).get("data");
    }

    /** Server-side entry for the tests: the posts of this mobile's user as the server holds them, newest first, with their counts. */
    public static synchronized List<JSONObject> postsOf(String mobile) {
        return postViews(posts(STORE.userByMobile(mobile).id(), -1), null);
    }

    /** Server-side entry for the tests: this mobile's user follows the other's. */
    public static void follow(String mobile, String otherMobile) {
        follow(STORE.userByMobile(mobile), STORE.userByMobile(otherMobile).id(), true);
    }

    /** Server-side entry for the tests: whether this mobile's user follows the other's. */
    public static synchronized boolean follows(String mobile, String otherMobile) {
        return set(FOLLOWS, STORE.userByMobile(mobile).id()).contains(STORE.userByMobile(otherMobile).id());
    }

    private static synchronized Object post(Store.User user, String type, String msg, String pictures, String postPic, String videourl) {
        if (msg.isEmpty() && pictures.isEmpty() && videourl.isEmpty()) {
            return envelope("E00000031", "发表内容不能为空");
        }
        JSONObject post = new JSONObject(true);
        post.put("postId", nextId++);
        post.put("userId", user.id());
        post.put("type", type.isEmpty() ? 0 : Integer.parseInt(type));
        post.put("msg", msg);
        post.put("pictureurl", pictures.isEmpty() ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(pictures.split(","))));
        post.put("postPic", postPic);
        post.put("videourl", videourl);
        post.put("postTime", System.currentTimeMillis());
        post.put("viewCount", 0);
        POSTS.add(post);
        return ok(postView(post, user));
    }

    private static JSONObject findPost(int postId) {
        for (JSONObject post : POSTS) {
            if (post.getIntValue("postId") == postId) {
                return post;
            }
        }
        return null;
    }

    private static JSONObject findComment(int commentId) {
        for (JSONObject comment : COMMENTS) {
            if (comment.getIntValue("commentId") == commentId) {
                return comment;
            }
        }
        return null;
    }

    private static Set<Integer> set(Map<Integer, Set<Integer>> map, int key) {
        return map.computeIfAbsent(key, k -> new LinkedHashSet<>());
    }

    /** A user as the app reads PostAuthorModel; isFollow is the viewer's follow (2 for the viewer himself: no follow button). */
    private static JSONObject author(int userId, Store.User viewer) {
        Store.User user = STORE.userById(String.valueOf(userId));
        JSONObject author = new JSONObject(true);
        author.put("userId", userId);
        String name = user == null ? "" : user.data.getString("name");
        author.put("name", name == null || name.isEmpty() ? (user == null ? "" : user.data.getString("wechatName")) : name);
        author.put("headurl", user == null ? "" : user.data.getString("wechatImg"));
        author.put("isFollow", viewer == null ? 0 : viewer.id() == userId ? 2 : set(FOLLOWS, viewer.id()).contains(userId) ? 1 : 0);
        return author;
    }

    /** A post as the app reads PostModel, with its counts and the viewer's like. */
    private static JSONObject postView(JSONObject post, Store.User viewer) {
        JSONObject view = new JSONObject(true);
        view.putAll(post);
        int postId = post.getIntValue("postId");
        int comments = 0;
        for (JSONObject comment : COMMENTS) {
            if (comment.getIntValue("postId") == postId) {
                comments++;
            }
        }
        view.put("author", author(post.getIntValue("userId"), viewer));
        view.put("commentCount", comments);
        view.put("praiseCount", set(PRAISES, postId).size());
        view.put("isPraised", viewer != null && set(PRAISES, postId).contains(viewer.id()));
        view.put("stateStr", "审核通过");
        return view;
    }

    /** The posts of one user (or everyone's, userId 0) of one type (or any, -1), newest first. */
    private static List<JSONObject> posts(int userId, int type) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = POSTS.size() - 1; i >= 0; i--) {
            JSONObject post = POSTS.get(i);
            if ((userId == 0 || post.getIntValue("userId") == userId) && (type < 0 || post.getIntValue("type") == type)) {
                list.add(post);
            }
        }
        return list;
    }

    private static List<JSONObject> postViews(List<JSONObject> posts, Store.User viewer) {
        List<JSONObject> views = new ArrayList<>();
        for (JSONObject post : posts) {
            views.add(postView(post, viewer));
        }
        return views;
    }

    private static synchronized Object postList(Store.User viewer, int pageNum, int pageSize) {
        List<JSONObject> all = posts(0, -1);
        JSONObject data = new JSONObject(true);
        data.put("hasNext", pageNum * pageSize < all.size());
        data.put("postList", postViews(page(all, pageNum, pageSize), viewer));
        List<JSONObject> unread = unread(viewer);
        data.put("unReadCount", unread.size());
        if (!unread.isEmpty()) {
            JSONObject msgObj = new JSONObject(true);
            msgObj.put("count", unread.size());
            msgObj.put("headurl", author(unread.get(0).getIntValue("fromUserId"), null).getString("headurl"));
            data.put("msgObj", msgObj);
        }
        return ok(data);
    }

    /** The viewer's unread messages, newest first. */
    private static List<JSONObject> unread(Store.User viewer) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = MESSAGES.size() - 1; viewer != null && i >= 0; i--) {
            JSONObject message = MESSAGES.get(i);
            if (message.getIntValue("toUserId") == viewer.id() && !message.getBooleanValue("read")) {
                list.add(message);
            }
        }
        return list;
    }

    /** The user's messages, newest first; those listed are read. */
    private static synchronized Object messageList(Store.User user, int pageNum, int pageSize) {
        List<JSONObject> all = new ArrayList<>();
        for (int i = MESSAGES.size() - 1; i >= 0; i--) {
            if (MESSAGES.get(i).getIntValue("toUserId") == user.id()) {
                all.add(MESSAGES.get(i));
            }
        }
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject message : page(all, pageNum, pageSize)) {
            message.put("read", true);
            JSONObject post = findPost(message.getIntValue("postId"));
            JSONObject view = new JSONObject(true);
            view.put("postId", message.getIntValue("postId"));
            view.put("content", message.getString("content"));
            view.put("msgTime", message.getLongValue("msgTime"));
            view.put("fromUserObj", author(message.getIntValue("fromUserId"), user));
            view.put("postPic", post == null ? "" : post.getString("postPic"));
            list.add(view);
        }
        JSONObject data = new JSONObject(true);
        data.put("hasNext", pageNum * pageSize < all.size());
        data.put("msgList", list);
        return ok(data);
    }

    private static void message(Store.User from, int toUserId, int postId, String content) {
        if (from.id() == toUserId) {
            return;
        }
        JSONObject message = new JSONObject(true);
        message.put("toUserId", toUserId);
        message.put("fromUserId", from.id());
        message.put("postId", postId);
        message.put("content", content);
        message.put("msgTime", System.currentTimeMillis());
        message.put("read", false);
        MESSAGES.add(message);
    }

    private static Object noPost() {
        return envelope("E00000032", "帖子不存在");
    }

    private static synchronized Object postDesc(Store.User viewer, int postId, int pageSize) {
        JSONObject post = findPost(postId);
        if (post == null) {
            return noPost();
        }
        JSONObject view = postView(post, viewer);
        view.put("commentList", commentViews(postId, viewer, 1, pageSize));
        return ok(view);
    }

    private static synchronized Object deletePost(Store.User user, int postId) {
        JSONObject post = findPost(postId);
        if (post == null) {
            return noPost();
        }
        if (post.getIntValue("userId") != user.id()) {
            return envelope("E00000033", "只能删除自己的帖子");
        }
        POSTS.remove(post);
        PRAISES.remove(postId);
        COMMENTS.removeIf(comment -> comment.getIntValue("postId") == postId);
        MESSAGES.removeIf(message -> message.getIntValue("postId") == postId);
        return ok(null);
    }

    private static synchronized Object praise(Store.User user, int postId, boolean like) {
        JSONObject post = findPost(postId);
        if (post == null) {
            return noPost();
        }
        if (like && set(PRAISES, postId).add(user.id())) {
            message(user, post.getIntValue("userId"), postId, "赞了你的帖子");
        } else if (!like) {
            set(PRAISES, postId).remove(user.id());
        }
        return ok(null);
    }

    private static synchronized Object praiseList(Store.User viewer, int postId, int pageNum, int pageSize) {
        List<Integer> all = new ArrayList<>(set(PRAISES, postId));
        List<JSONObject> list = new ArrayList<>();
        for (int userId : page(all, pageNum, pageSize)) {
            list.add(author(userId, viewer));
        }
        JSONObject data = new JSONObject(true);
        data.put("hasNext", pageNum * pageSize < all.size());
        data.put("praiseList", list);
        return ok(data);
    }

    private static synchronized Object follow(Store.User user, int userId, boolean follow) {
        if (STORE.userById(String.valueOf(userId)) == null || userId == user.id()) {
            return envelope("E00000034", "用户不存在");
        }
        if (follow) {
            set(FOLLOWS, user.id()).add(userId);
        } else {
            set(FOLLOWS, user.id()).remove(userId);
        }
        return ok(null);
    }

    /** A comment (commentId 0) or a reply under the comment or reply commentId, to toUserId. */
    private static synchronized Object comment(Store.User user, int postId, int commentId, int toUserId, String msg) {
        JSONObject post = findPost(postId);
        if (post == null) {
            return noPost();
        }
        JSONObject parent = commentId == 0 ? null : findComment(commentId);
        if (msg.isEmpty() || commentId != 0 && (parent == null || parent.getIntValue("postId") != postId)) {
            return envelope("E00000035", "评论失败");
        }
        JSONObject comment = new JSONObject(true);
        comment.put("commentId", nextId++);
        comment.put("postId", postId);
        comment.put("parentId", parent == null ? 0 : parent.getIntValue("parentId") != 0 ? parent.getIntValue("parentId") : commentId);
        comment.put("fromUserId", user.id());
        comment.put("toUserId", parent == null ? post.getIntValue("userId") : toUserId);
        comment.put("msg", msg);
        comment.put("commentTime", System.currentTimeMillis());
        COMMENTS.add(comment);
        message(user, comment.getIntValue("toUserId"), postId, msg);
        return ok(parent == null ? commentView(comment, user) : null);
    }

    /** A post's comments, newest first, each with its first two replies. */
    private static List<JSONObject> commentViews(int postId, Store.User viewer, int pageNum, int pageSize) {
        List<JSONObject> all = new ArrayList<>();
        for (int i = COMMENTS.size() - 1; i >= 0; i--) {
            JSONObject comment = COMMENTS.get(i);
            if (comment.getIntValue("postId") == postId && comment.getIntValue("parentId") == 0) {
                all.add(comment);
            }
        }
        List<JSONObject> views = new ArrayList<>();
        for (JSONObject comment : page(all, pageNum, pageSize)) {
            JSONObject view = commentView(comment, viewer);
            view.put("replyList", page(replies(comment, viewer), 1, 2));
            views.add(view);
        }
        return views;
    }

    /** A comment as the app reads CommentListModel, without its replies. */
    private static JSONObject commentView(JSONObject comment, Store.User viewer) {
        int commentId = comment.getIntValue("commentId");
        JSONObject view = new JSONObject(true);
        view.put("commentId", commentId);
        view.put("msg", comment.getString("msg"));
        view.put("commentTime", comment.getLongValue("commentTime"));
        view.put("fromUserId", comment.getIntValue("fromUserId"));
        view.put("fromUser", author(comment.getIntValue("fromUserId"), viewer));
        view.put("praiseCount", set(COMMENT_PRAISES, commentId).size());
        view.put("isPraised", viewer != null && set(COMMENT_PRAISES, commentId).contains(viewer.id()) ? 1 : 0);
        int replies = 0;
        for (JSONObject reply : COMMENTS) {
            if (reply.getIntValue("parentId") == commentId) {
                replies++;
            }
        }
        view.put("replyCount", replies);
        return view;
    }

    /** The replies under a comment, oldest first, as the app reads CommentReplyModel. */
    private static List<JSONObject> replies(JSONObject comment, Store.User viewer) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject reply : COMMENTS) {
            if (reply.getIntValue("parentId") == comment.getIntValue("commentId")) {
                JSONObject view = new JSONObject(true);
                view.put("commentId", reply.getIntValue("commentId"));
                view.put("createTime", reply.getLongValue("commentTime"));
                view.put("msg", reply.getString("msg"));
                view.put("fromUser", author(reply.getIntValue("fromUserId"), viewer));
                view.put("toUser", author(reply.getIntValue("toUserId"), viewer));
                list.add(view);
            }
        }
        return list;
    }

    private static synchronized Object commentList(Store.User viewer, int postId, int pageNum, int pageSize) {
        if (findPost(postId) == null) {
            return noPost();
        }
        JSONObject data = new JSONObject(true);
        data.put("commentList", commentViews(postId, viewer, pageNum, pageSize));
        return ok(data);
    }

    /** A comment with one page of its replies. */
    private static synchronized Object commentDesc(Store.User viewer, int commentId, int pageNum, int pageSize) {
        JSONObject comment = findComment(commentId);
        if (comment == null || comment.getIntValue("parentId") != 0) {
            return envelope("E00000036", "评论不存在");
        }
        JSONObject view = commentView(comment, viewer);
        view.put("replyList", page(replies(comment, viewer), pageNum, pageSize));
        return ok(view);
    }

    private static synchronized Object commentPraise(Store.User user, int commentId, boolean like) {
        if (findComment(commentId) == null) {
            return envelope("E00000036", "评论不存在");
        }
        if (like) {
            set(COMMENT_PRAISES, commentId).add(user.id());
        } else {
            set(COMMENT_PRAISES, commentId).remove(user.id());
        }
        return ok(null);
    }

    private static synchronized Object userCenter(Store.User viewer, int userId, int pageNum, int pageSize) {
        if (STORE.userById(String.valueOf(userId)) == null) {
            return envelope("E00000034", "用户不存在");
        }
        JSONObject author = author(userId, viewer);
        List<JSONObject> all = posts(userId, -1);
        JSONObject data = new JSONObject(true);
        data.put("userId", userId);
        data.put("name", author.getString("name"));
        data.put("headurl", author.getString("headurl"));
        data.put("isFollow", author.getIntValue("isFollow"));
        data.put("postCount", all.size());
        data.put("followCount", set(FOLLOWS, userId).size());
        data.put("unReadCount", viewer != null && viewer.id() == userId ? unread(viewer).size() : 0);
        data.put("hasPostListNext", pageNum * pageSize < all.size());
        data.put("postObjList", postViews(page(all, pageNum, pageSize), viewer));
        return ok(data);
    }

    private static synchronized Object userPosts(Store.User viewer, int userId, int pageNum, int pageSize) {
        List<JSONObject> all = posts(userId, -1);
        JSONObject data = new JSONObject(true);
        data.put("postCount", all.size());
        data.put("postList", postViews(page(all, pageNum, pageSize), viewer));
        return ok(data);
    }

    /** The people a user follows, those whose name holds the keyword when one is given. */
    private static synchronized Object followList(Store.User viewer, int userId, String name, int pageNum, int pageSize) {
        List<JSONObject> all = new ArrayList<>();
        for (int followed : set(FOLLOWS, userId)) {
            JSONObject author = author(followed, viewer);
            if (author.getString("name").contains(name)) {
                all.add(author);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("followCount", set(FOLLOWS, userId).size());
        data.put("followList", page(all, pageNum, pageSize));
        return ok(data);
    }

    /** Video posts, everyone's or one user's, newest first. */
    private static synchronized Object videos(Store.User viewer, Store.User owner, int pageNum, int pageSize) {
        JSONObject data = new JSONObject(true);
        data.put("list", postViews(page(posts(owner == null ? 0 : owner.id(), 2), pageNum, pageSize), viewer));
        return ok(data);
    }

    private static synchronized Object viewed(int postId) {
        JSONObject post = findPost(postId);
        if (post == null) {
            return noPost();
        }
        post.put("viewCount", post.getIntValue("viewCount") + 1);
        return ok(null);
    }

    /**
     * One chunk of a file (by fileMd5): chunks come in index order and are appended; a chunk already
     * received answers the state again. The last chunk completes the file (cut to size), which is then
     * stored and served back at viewPath.
     */
    private static synchronized Object append(String fileMd5, int chunk, int chunks, int size, String name, byte[] bytes) {
        if (fileMd5.isEmpty() || bytes == null || chunks <= 0 || chunk >= chunks) {
            return envelope("E00000013", "请选择上传文件");
        }
        ByteArrayOutputStream file = CHUNKS.computeIfAbsent(fileMd5, k -> new ByteArrayOutputStream());
        int received = CHUNK_COUNT.getOrDefault(fileMd5, 0);
        if (chunk > received) {
            return envelope("E00000037", "分片顺序错误");
        }
        JSONObject data = new JSONObject(true);
        data.put("chunkNum", chunks);
        if (chunk == received) {
            file.write(bytes, 0, bytes.length);
            received++;
            CHUNK_COUNT.put(fileMd5, received);
            if (received == chunks) {
                byte[] whole = Arrays.copyOf(file.toByteArray(), Math.min(size, file.size()));
                CHUNKS.remove(fileMd5);
                CHUNK_COUNT.remove(fileMd5);
                data.put("viewPath", FileApi.FILES + STORE.putFile(name, whole));
            }
        }
        data.put("chunkCurr", received);
        return ok(data);
    }
}
