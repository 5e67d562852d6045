// Stand-in for the Tencent IM 3.x SDK: the IM service itself, held in memory in the app process
// (users, groups, conversations, messages). Not a network client. The SDK classes call it; the
// server-side entry at the top is what the backend stand-in and the tests call.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.ext.group.TIMGroupAssistantListener;
import com.tencent.imsdk.ext.group.TIMGroupCacheInfo;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;
import com.tencent.imsdk.ext.group.TIMGroupMemberResult;
import com.tencent.imsdk.ext.group.TIMGroupMemberRoleFilter;
import com.tencent.imsdk.ext.group.TIMGroupMemberSucc;
import com.tencent.imsdk.ext.group.TIMGroupSelfInfo;
import com.tencent.imsdk.ext.message.TIMMessageDraft;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class ImServer {
    public static final int NO_PERMISSION = 10007;
    public static final int GROUP_NOT_FOUND = 10010;
    private static final int NAME_TOO_LONG = 10004;
    private static final int OWNER_CANNOT_QUIT = 10009;
    private static final int MUTED = 10017;
    private static final int REVOKE_TIMEOUT = 10031;
    private static final int NOT_LOGGED_IN = 6014;
    private static final int FILE_NOT_FOUND = 6004;
    static final int INVALID_LOGIN = 6017;
    /** Members per page of getGroupMembersByFilter. */
    private static final int PAGE = 50;
    private static final int ADD = 0, UPDATE = 1, DEL = 2;

    private static final Map<String, TIMUserProfile> profiles = new HashMap<>();
    private static final Map<String, Group> groups = new LinkedHashMap<>();
    /** user -> "type/peer" -> that user's copy of the conversation. */
    private static final Map<String, Map<String, Conv>> convs = new HashMap<>();
    private static final Map<String, TIMConversation> handles = new HashMap<>();
    private static long seq;
    private static Handler main;

    private static class Group {
        String id, name, face, intro = "", notice = "";
        long infoTime = now();
        final LinkedHashMap<String, TIMGroupMemberInfo> members = new LinkedHashMap<>();
    }

    private static class Conv {
        final List<TIMMessage> msgs = new ArrayList<>();
        final TIMConversation handle;
        int unread;
        TIMMessageDraft draft;

        Conv(TIMConversation handle) {
            this.handle = handle;
        }

        long lastTime() {
            return msgs.isEmpty() ? (draft == null ? 0 : draft.getTimestamp()) : msgs.get(msgs.size() - 1).time;
        }
    }

    private ImServer() {
    }

    // ---- server-side entry ----

    public static synchronized void setProfile(String user, String nickName, String faceUrl) {
        TIMUserProfile p = profile(user);
        p.nickName = nickName == null ? "" : nickName;
        p.faceUrl = faceUrl == null ? "" : faceUrl;
    }

    /** Creates the group once, with owner as its owner; later calls with the same id do nothing. */
    public static synchronized void createGroup(String groupId, String name, String faceUrl, String owner) {
        if (groups.containsKey(groupId)) return;
        Group g = new Group();
        g.id = groupId;
        g.name = name;
        g.face = faceUrl == null ? "" : faceUrl;
        groups.put(groupId, g);
        join(g, owner, TIMGroupMemberRoleType.Owner);
        groupEvent(g, owner, ADD);
    }

    /** Adds user as a plain member (name card and head picture from the profile) and posts the join tip. */
    public static synchronized void addMember(String groupId, String user) {
        Group g = groups.get(groupId);
        if (g == null || g.members.containsKey(user)) return;
        join(g, user, TIMGroupMemberRoleType.Normal);
        say(g, tip(g, TIMGroupTipsType.Join, user, Collections.singletonList(user)));
        groupEvent(g, user, ADD);
    }

    /** The group's member count (0 for an unknown group), as the backend reads it. */
    public static synchronized int memberCount(String groupId) {
        Group g = groups.get(groupId);
        return g == null ? 0 : g.members.size();
    }

    /** Stores msg as sent by from to a group or a user; the logged-in user is told if it reaches them. */
    public static synchronized void deliver(String from, TIMConversationType type, String to, TIMMessage msg) {
        if (type == TIMConversationType.Group && !groups.containsKey(to)) return;
        msg.sender = from;
        store(type, to, msg);
    }

    // ---- callbacks: the SDK answers on the main thread ----

    static synchronized void post(Runnable r) {
        if (main == null) main = new Handler(Looper.getMainLooper());
        main.post(r);
    }

    public static void succeed(TIMCallBack cb) {
        answer(0, cb);
    }

    public static <T> void succeed(TIMValueCallBack<T> cb, T value) {
        answer(0, cb, value);
    }

    /** Success when code is 0, else the error code with its text. */
    public static void answer(final int code, final TIMCallBack cb) {
        if (cb == null) return;
        post(() -> {
            if (code == 0) cb.onSuccess();
            else cb.onError(code, desc(code));
        });
    }

    public static <T> void answer(final int code, final TIMValueCallBack<T> cb, final T value) {
        if (cb == null) return;
        post(() -> {
            if (code == 0) cb.onSuccess(value);
            else cb.onError(code, desc(code));
        });
    }

    private static String desc(int code) {
        switch (code) {
            case NO_PERMISSION: return "no permission";
            case GROUP_NOT_FOUND: return "group not found";
            case NAME_TOO_LONG: return "group name too long";
            case OWNER_CANNOT_QUIT: return "the owner cannot quit the group";
            case MUTED: return "you are muted in this group";
            case REVOKE_TIMEOUT: return "message can no longer be revoked";
            case NOT_LOGGED_IN: return "not logged in";
            case INVALID_LOGIN: return "invalid identifier or userSig";
            default: return "file not found";
        }
    }

    /**
     * Unlike the Tencent SDK, which fetches the file from its own storage, this copies the local
     * file at the sender's path to dst and replaces any file already there. A null or missing
     * source, or a failed copy, answers FILE_NOT_FOUND (6004) on the main thread.
     */
    static void download(String src, String dst, TIMCallBack cb) {
        try {
            if (src == null || !new File(src).isFile()) throw new IOException(src);
            Files.copy(new File(src).toPath(), new File(dst).toPath(), StandardCopyOption.REPLACE_EXISTING);
            succeed(cb);
        } catch (IOException e) {
            answer(FILE_NOT_FOUND, cb);
        }
    }

    // ---- users and messages ----

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String me() {
        return TIMManager.getInstance().getLoginUser();
    }

    static synchronized TIMUserProfile profile(String user) {
        TIMUserProfile p = profiles.get(user);
        if (p == null) profiles.put(user, p = new TIMUserProfile(user));
        return p;
    }

    static synchronized TIMConversation conversation(TIMConversationType type, String peer) {
        String key = type + "/" + peer;
        TIMConversation c = handles.get(key);
        if (c == null) handles.put(key, c = new TIMConversation(type, peer));
        return c;
    }

    private static Conv conv(String user, TIMConversation handle) {
        Map<String, Conv> mine = convs.get(user);
        if (mine == null) convs.put(user, mine = new HashMap<>());
        String key = handle.getType() + "/" + handle.getPeer();
        Conv c = mine.get(key);
        if (c == null) mine.put(key, c = new Conv(handle));
        return c;
    }

    static void send(final TIMConversation to, final TIMMessage msg, final TIMValueCallBack<TIMMessage> cb) {
        final String from = me();
        msg.sender = from;
        msg.convType = to.getType();
        msg.target = to.getPeer();
        msg.status = TIMMessageStatus.Sending;
        // The message is stored, or marked SendFail, only once this runnable runs on the main
        // looper. The result callback then fires in the same pass, so sending needs no network and
        // has no timeout, unlike the Tencent SDK.
        post(() -> {
            int code = 0;
            synchronized (ImServer.class) {
                Group g = groups.get(to.getPeer());
                if (from.isEmpty()) code = NOT_LOGGED_IN;
                else if (to.getType() == TIMConversationType.Group) {
                    TIMGroupMemberInfo m = g == null ? null : g.members.get(from);
                    code = g == null ? GROUP_NOT_FOUND : m == null ? NO_PERMISSION : m.silenceSeconds > now() ? MUTED : 0;
                }
                if (code == 0) store(to.getType(), to.getPeer(), msg);
                else {
                    msg.status = TIMMessageStatus.SendFail;
                    if (!from.isEmpty()) conv(from, to).msgs.add(msg);
                }
            }
            if (code == 0) cb.onSuccess(msg);
            else cb.onError(code, desc(code));
        });
    }

    private static void store(TIMConversationType type, String target, final TIMMessage msg) {
        msg.convType = type;
        msg.target = target;
        msg.seq = ++seq;
        msg.time = now();
        msg.status = TIMMessageStatus.SendSucc;
        upload(msg);
        Iterable<String> users = type == TIMConversationType.Group ? new ArrayList<>(groups.get(target).members.keySet())
                : new LinkedHashSet<>(Arrays.asList(msg.sender, target));
        for (String user : users) {
            String peer = type == TIMConversationType.C2C && user.equals(target) ? msg.sender : target;
            Conv c = conv(user, conversation(type, peer));
            // Every receiver's conversation list gets the very same TIMMessage object, not a copy.
            // So later changes to it, such as a revoke setting HasRevoked, show at once in every
            // user's conversation.
            c.msgs.add(msg);
            if (user.equals(msg.sender)) continue;
            c.unread++;
            if (user.equals(me())) {
                final List<TIMMessageListener> listeners = new ArrayList<>(TIMManager.getInstance().messageListeners);
                post(() -> {
                    for (TIMMessageListener l : listeners) l.onNewMessages(Collections.singletonList(msg));
                });
            }
        }
    }

    /** Gives the media of a message the ids and sizes the receivers download them by. */
    private static void upload(TIMMessage msg) {
        // No bytes are uploaded anywhere, unlike the Tencent SDK. File sizes are read from the
        // sender's disk. Image and video elements get random uuids whose source is the sender's
        // local path, so a receiver's download copies the sender's file.
        for (TIMElem e : msg.elems) {
            if (e instanceof TIMFileElem && ((TIMFileElem) e).path != null) {
                ((TIMFileElem) e).fileSize = new File(((TIMFileElem) e).path).length();
            } else if (e instanceof TIMImageElem && ((TIMImageElem) e).images.isEmpty()) {
                ((TIMImageElem) e).images.add(new TIMImage(UUID.randomUUID().toString(), ((TIMImageElem) e).path));
            } else if (e instanceof TIMVideoElem) {
                TIMVideoElem v = (TIMVideoElem) e;
                v.video.uuid = UUID.randomUUID().toString();
                v.video.src = v.videoPath;
                v.snapshot.uuid = UUID.randomUUID().toString();
                v.snapshot.src = v.snapshotPath;
            }
        }
    }

    // ---- the logged-in user's conversations (TIMManagerExt, TIMConversationExt) ----

    public static synchronized List<TIMConversation> conversationList() {
        List<Conv> list = new ArrayList<>();
        Map<String, Conv> mine = convs.get(me());
        if (mine != null) {
            for (Conv c : mine.values()) {
                if (!c.msgs.isEmpty() || c.draft != null) list.add(c);
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(b.lastTime(), a.lastTime()));
        List<TIMConversation> result = new ArrayList<>();
        for (Conv c : list) result.add(c.handle);
        return result;
    }

    /** Up to count messages older than last (all when last is null), newest first. */
    public static synchronized List<TIMMessage> messages(TIMConversation c, int count, TIMMessage last) {
        List<TIMMessage> msgs = conv(me(), c).msgs;
        int end = last == null ? msgs.size() : msgs.indexOf(last);
        List<TIMMessage> page = new ArrayList<>();
        for (int i = end - 1; i >= 0 && page.size() < count; i--) page.add(msgs.get(i));
        return page;
    }

    public static synchronized long unread(TIMConversation c) {
        return conv(me(), c).unread;
    }

    public static synchronized void read(TIMConversation c) {
        conv(me(), c).unread = 0;
    }

    public static synchronized TIMMessageDraft draft(TIMConversation c) {
        return conv(me(), c).draft;
    }

    public static synchronized void setDraft(TIMConversation c, TIMMessageDraft draft) {
        conv(me(), c).draft = draft;
    }

    public static synchronized void clear(TIMConversation c) {
        Conv conv = conv(me(), c);
        conv.msgs.clear();
        conv.unread = 0;
    }

    /** Own sent messages can be revoked for two minutes. */
    public static synchronized int revoke(TIMMessage msg) {
        if (!msg.isSelf() || msg.status != TIMMessageStatus.SendSucc) return NO_PERMISSION;
        if (now() - msg.time > 120) return REVOKE_TIMEOUT;
        // Only the status of the shared message object changes. No listener is told, whereas the
        // Tencent SDK notifies the other side of a revoke.
        msg.status = TIMMessageStatus.HasRevoked;
        return 0;
    }

    public static long seq(TIMMessage msg) {
        return msg.seq;
    }

    public static int customInt(TIMMessage msg) {
        return msg.customInt;
    }

    public static void setCustomInt(TIMMessage msg, int value) {
        msg.customInt = value;
    }

    // ---- groups (TIMGroupManagerExt, TIMGroupAssistant) ----

    private static TIMGroupMemberInfo join(Group g, String user, TIMGroupMemberRoleType role) {
        TIMUserProfile p = profile(user);
        TIMGroupMemberInfo m = new TIMGroupMemberInfo(user);
        m.nameCard = p.nickName;
        m.role = role;
        if (!p.faceUrl.isEmpty()) m.customInfo.put("member_head_pic", p.faceUrl.getBytes(StandardCharsets.UTF_8));
        g.members.put(user, m);
        return m;
    }

    /** The member's info, or a stand-in with role NotMember for a user outside the group. */
    static synchronized TIMGroupMemberInfo member(String groupId, String user) {
        Group g = groupId == null ? null : groups.get(groupId);
        TIMGroupMemberInfo m = g == null ? null : g.members.get(user);
        if (m != null) return m;
        m = new TIMGroupMemberInfo(user);
        m.role = TIMGroupMemberRoleType.NotMember;
        return m;
    }

    private static boolean manager(Group g, String user) {
        TIMGroupMemberRoleType r = member(g.id, user).role;
        return r == TIMGroupMemberRoleType.Owner || r == TIMGroupMemberRoleType.Admin;
    }

    private static TIMGroupTipsElem tip(Group g, TIMGroupTipsType type, String op, List<String> users) {
        TIMGroupTipsElem e = new TIMGroupTipsElem();
        e.tipsType = type;
        e.opUser = op;
        e.opGroupMemberInfo = member(g.id, op);
        e.groupName = g.name;
        for (String u : users) {
            e.userList.add(u);
            e.changedGroupMemberInfo.put(u, member(g.id, u));
        }
        return e;
    }

    private static void say(Group g, TIMGroupTipsElem e) {
        TIMMessage msg = new TIMMessage();
        msg.sender = e.opUser;
        msg.addElement(e);
        store(TIMConversationType.Group, g.id, msg);
    }

    private static TIMGroupCacheInfo cache(Group g, String user) {
        TIMGroupMemberInfo m = member(g.id, user);
        return new TIMGroupCacheInfo(new TIMGroupDetailInfo(g.id, g.name, g.face, g.intro, g.notice,
                g.infoTime), new TIMGroupSelfInfo(m.nameCard, m.role, m.recvOpt));
    }

    /** Tells the logged-in user's group assistant listener, when user is the one logged in. */
    private static void groupEvent(final Group g, String user, final int kind) {
        final TIMGroupAssistantListener l = TIMManager.getInstance().userConfig.groupAssistantListener;
        if (l == null || !user.equals(me())) return;
        final TIMGroupCacheInfo info = kind == DEL ? null : cache(g, user);
        post(() -> {
            if (kind == ADD) l.onGroupAdd(info);
            else if (kind == UPDATE) l.onGroupUpdate(info);
            else l.onGroupDelete(g.id);
        });
    }

    /** The groups the logged-in user is in (all of them when ids is null). */
    public static synchronized List<TIMGroupCacheInfo> groups(List<String> ids) {
        List<TIMGroupCacheInfo> list = new ArrayList<>();
        for (Group g : groups.values()) {
            if (g.members.containsKey(me()) && (ids == null || ids.contains(g.id))) list.add(cache(g, me()));
        }
        return list;
    }

    /** Null when a group does not exist. */
    public static synchronized List<TIMGroupDetailInfo> details(List<String> ids) {
        List<TIMGroupDetailInfo> list = new ArrayList<>();
        for (String id : ids) {
            Group g = groups.get(id);
            if (g == null) return null;
            list.add(cache(g, me()).getGroupInfo());
        }
        return list;
    }

    /** Null when the logged-in user is not in the group. */
    public static synchronized TIMGroupSelfInfo selfInfo(String groupId) {
        Group g = groups.get(groupId);
        return g == null || !g.members.containsKey(me()) ? null : cache(g, me()).getSelfInfo();
    }

    /** Null when the logged-in user is not in the group. A page starts at index nextSeq; 0 means no more. */
    public static synchronized TIMGroupMemberSucc members(String groupId, TIMGroupMemberRoleFilter filter, long nextSeq) {
        Group g = groups.get(groupId);
        if (g == null || !g.members.containsKey(me())) return null;
        List<TIMGroupMemberInfo> all = new ArrayList<>();
        for (TIMGroupMemberInfo m : g.members.values()) {
            if (filter == TIMGroupMemberRoleFilter.All || m.role == TIMGroupMemberRoleType.Admin) all.add(m);
        }
        // nextSeq is read as a plain list index here, not as an opaque cursor from the server. For
        // example, with 120 matching members, pages start at 0, 50 and 100, and the next values
        // returned are 50, 100 and then 0.
        int from = (int) nextSeq, to = Math.min(all.size(), from + PAGE);
        return new TIMGroupMemberSucc(new ArrayList<>(all.subList(Math.min(from, to), to)), to < all.size() ? to : 0);
    }

    public static synchronized int invite(String groupId, List<String> users, List<TIMGroupMemberResult> out) {
        Group g = groups.get(groupId);
        if (g == null) return GROUP_NOT_FOUND;
        if (!manager(g, me())) return NO_PERMISSION;
        List<String> added = new ArrayList<>();
        for (String u : users) {
            boolean in = g.members.containsKey(u);
            if (!in) {
                join(g, u, TIMGroupMemberRoleType.Normal);
                added.add(u);
            }
            out.add(new TIMGroupMemberResult(u, in ? 2 : 1));
        }
        if (!added.isEmpty()) say(g, tip(g, TIMGroupTipsType.Join, me(), added));
        return 0;
    }

    public static synchronized int kick(String groupId, List<String> users, List<TIMGroupMemberResult> out) {
        Group g = groups.get(groupId);
        if (g == null) return GROUP_NOT_FOUND;
        if (!manager(g, me())) return NO_PERMISSION;
        List<String> kicked = new ArrayList<>();
        for (String u : users) {
            TIMGroupMemberInfo m = g.members.get(u);
            boolean ok = m != null && m.role != TIMGroupMemberRoleType.Owner
                    && (m.role == TIMGroupMemberRoleType.Normal || member(groupId, me()).role == TIMGroupMemberRoleType.Owner);
            if (ok) kicked.add(u);
            out.add(new TIMGroupMemberResult(u, ok ? 1 : 0));
        }
        if (kicked.isEmpty()) return 0;
        TIMGroupTipsElem e = tip(g, TIMGroupTipsType.Kick, me(), kicked);
        for (String u : kicked) {
            g.members.remove(u);
            groupEvent(g, u, DEL);
        }
        say(g, e);
        return 0;
    }

    public static synchronized int quit(String groupId) {
        Group g = groups.get(groupId);
        if (g == null) return GROUP_NOT_FOUND;
        TIMGroupMemberRoleType role = member(groupId, me()).role;
        if (role == TIMGroupMemberRoleType.NotMember) return NO_PERMISSION;
        if (role == TIMGroupMemberRoleType.Owner) return OWNER_CANNOT_QUIT;
        TIMGroupTipsElem e = tip(g, TIMGroupTipsType.Quit, me(), Collections.singletonList(me()));
        g.members.remove(me());
        groupEvent(g, me(), DEL);
        say(g, e);
        return 0;
    }

    /** Null arguments are left unchanged. */
    public static synchronized int modifyGroup(String groupId, String name, String notice) {
        Group g = groups.get(groupId);
        if (g == null) return GROUP_NOT_FOUND;
        if (!manager(g, me())) return NO_PERMISSION;
        if (name != null && name.getBytes(StandardCharsets.UTF_8).length > 30) return NAME_TOO_LONG;
        TIMGroupTipsElem e = tip(g, TIMGroupTipsType.ModifyGroupInfo, me(), Collections.<String>emptyList());
        if (name != null) {
            g.name = e.groupName = name;
            e.groupInfoList.add(new TIMGroupTipsElemGroupInfo(TIMGroupTipsGroupInfoType.ModifyName, name));
        }
        if (notice != null) {
            g.notice = notice;
            e.groupInfoList.add(new TIMGroupTipsElemGroupInfo(TIMGroupTipsGroupInfoType.ModifyNotification, notice));
        }
        g.infoTime = now();
        say(g, e);
        groupEvent(g, me(), UPDATE);
        return 0;
    }

    public static synchronized int modifyOwner(String groupId, String newOwner) {
        Group g = groups.get(groupId);
        if (g == null) return GROUP_NOT_FOUND;
        TIMGroupMemberInfo m = g.members.get(newOwner);
        if (member(groupId, me()).role != TIMGroupMemberRoleType.Owner || m == null || newOwner.equals(me())) {
            return NO_PERMISSION;
        }
        g.members.get(me()).role = TIMGroupMemberRoleType.Normal;
        m.role = TIMGroupMemberRoleType.Owner;
        TIMGroupTipsElem e = tip(g, TIMGroupTipsType.ModifyGroupInfo, me(), Collections.<String>emptyList());
        e.groupInfoList.add(new TIMGroupTipsElemGroupInfo(TIMGroupTipsGroupInfoType.ModifyOwner, newOwner));
        say(g, e);
        groupEvent(g, me(), UPDATE);
        groupEvent(g, newOwner, UPDATE);
        return 0;
    }

    /**
     * Changes one member; null arguments are left unchanged. silence is a length in seconds, 0
     * lifts a mute. Owners set roles, managers mute and set others' name cards, each member sets
     * their own name card and receive option.
     */
    public static synchronized int modifyMember(String groupId, String user, TIMGroupMemberRoleType role,
                                                String nameCard, Long silence, TIMGroupReceiveMessageOpt opt) {
        Group g = groups.get(groupId);
        if (g == null) return GROUP_NOT_FOUND;
        TIMGroupMemberInfo m = g.members.get(user);
        TIMGroupMemberRoleType myRole = member(groupId, me()).role;
        boolean self = user.equals(me());
        if (m == null || role != null && (myRole != TIMGroupMemberRoleType.Owner || self)
                || nameCard != null && !self && !manager(g, me())
                || silence != null && (!manager(g, me()) || m.role == TIMGroupMemberRoleType.Owner
                || m.role == TIMGroupMemberRoleType.Admin && myRole != TIMGroupMemberRoleType.Owner)
                || opt != null && !self) {
            return NO_PERMISSION;
        }
        if (nameCard != null) m.nameCard = nameCard;
        if (opt != null) m.recvOpt = opt;
        if (role != null && role != m.role) {
            m.role = role;
            say(g, tip(g, role == TIMGroupMemberRoleType.Admin ? TIMGroupTipsType.SetAdmin : TIMGroupTipsType.CancelAdmin,
                    me(), Collections.singletonList(user)));
        }
        if (silence != null) {
            m.silenceSeconds = silence == 0 ? 0 : now() + silence;
            TIMGroupTipsElem e = tip(g, TIMGroupTipsType.ModifyMemberInfo, me(), Collections.singletonList(user));
            e.memberInfoList.add(new TIMGroupTipsElemMemberInfo(user, silence));
            say(g, e);
        }
        groupEvent(g, user, UPDATE);
        return 0;
    }
}
