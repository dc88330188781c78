/*
 * Gives EventBus precomputed subscriber metadata, which it reads from a static map keyed by class.
 * A static initializer registers seven UI classes through putSubscriberInfo. Each entry lists the
 * handler method names, the event type each one takes, and the MAIN thread mode. getSubscriberInfo
 * then answers EventBus queries by exact class. The map is filled once, when the class loads,
 * before any instance exists.
 */
package app.config;

import app.event.GroupChatLogsAddEvent;
import app.event.GroupMemberListUpdateEvent;
import app.event.GroupNameUpdatedEvent;
import app.event.GroupNickNameUpdatedEvent;
import app.event.GroupEvent;
import app.event.RefreshEvent;
import app.event.GroupUserAuthorityEvent;
import app.event.NewMessageConversationEvent;
import app.event.GroupRevokeEvent;
import app.event.MessageEvent;
import app.event.UnreadMessageEvent;
import app.event.UnreadConversationEvent;
import app.event.UsageTimeExceededEvent;
import app.event.UsageTimeReminderEvent;
import app.event.UserUpdateInfoEvent;
import app.event.FriendNicknameEvent;
import app.event.ChatMessageEvent;
import app.event.ConnectionStatusEvent;
import app.event.ConversationClearEvent;
import app.event.ConversationUpdatedEvent;
import app.event.GroupChatHistoryClearedEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import org.greenrobot.eventbus.ThreadMode;

public class SubscriberIndex implements SubscriberInfoIndex {

    /**
     * Keyed by subscriber class. A second put for the same class replaces the earlier entry, so
     * each class must be registered with all of its methods in a single call. The map is public
     * and static, so every instance sees the same entries, including any added later.
     */
    public static final Map<Class<?>, SubscriberInfo> subscriberInfos = new HashMap<>();

    static {

        // The true argument is SimpleSubscriberInfo's shouldCheckSuperclass flag. Method names are
        // resolved by reflection against this class, so renaming a handler means changing its
        // string here too.
        putSubscriberInfo(new SimpleSubscriberInfo(cn.evbetec.app.ui.activity.chat.ChatDetailActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onGroupMemberListUpdate", GroupMemberListUpdateEvent.class,
                    ThreadMode.MAIN),
            new SubscriberMethodInfo("onProfileUpdateNicknameEvent", FriendNicknameEvent.class,
                    ThreadMode.MAIN),
            new SubscriberMethodInfo("onNewMessageConversationEvent", NewMessageConversationEvent.class,
                    ThreadMode.MAIN),
            new SubscriberMethodInfo("onGroupNameUpdated", GroupNameUpdatedEvent.class,
                    ThreadMode.MAIN),
            new SubscriberMethodInfo("onGroupNickNameUpdatedEvent", GroupNickNameUpdatedEvent.class,
                    ThreadMode.MAIN),
            new SubscriberMethodInfo("onGroupSysEvent", GroupEvent.class,
                    ThreadMode.MAIN),
            new SubscriberMethodInfo("onGroupRevokeEvent", GroupRevokeEvent.class,
                    ThreadMode.MAIN),
            new SubscriberMethodInfo("onGroupChatHistoryClearedEvent", GroupChatHistoryClearedEvent.class,
                    ThreadMode.MAIN),
        }));

        // ThreadMode.MAIN on this entry, as on every other, has EventBus call the handler on the
        // Android main thread, where it can touch views.
        putSubscriberInfo(new SimpleSubscriberInfo(cn.evbetec.app.ui.fragment.contact.ContactFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onGroupSysEvent", GroupEvent.class,
                    ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(cn.evbetec.app.ui.activity.group.GroupChatChangeAuthorityActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onGroupUserAuthorityChanged", GroupUserAuthorityEvent.class,
                    ThreadMode.MAIN),
        }));

        // onMessageEvent appears twice, once for each event type. The two overloads differ only in
        // parameter class, so both entries are needed.
        putSubscriberInfo(new SimpleSubscriberInfo(cn.evbetec.app.ui.activity.HomeActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onMessageEvent", ChatMessageEvent.class,
                    ThreadMode.MAIN),
            new SubscriberMethodInfo("onMessageEvent", MessageEvent.class,
                    ThreadMode.MAIN),
            new SubscriberMethodInfo("onGroupUpdateListEvent", RefreshEvent.class,
                    ThreadMode.MAIN),
            new SubscriberMethodInfo("onUserUpdateInfoEvent", UserUpdateInfoEvent.class,
                    ThreadMode.MAIN),
            new SubscriberMethodInfo("onTabRedNoticeEvent", UnreadMessageEvent.class,
                    ThreadMode.MAIN),
            new SubscriberMethodInfo("onConnectionStatusEvent", ConnectionStatusEvent.class,
                    ThreadMode.MAIN),
            new SubscriberMethodInfo("onUsageTimeReminder", UsageTimeReminderEvent.class,
                    ThreadMode.MAIN),
            new SubscriberMethodInfo("onUsageTimeExceeded", UsageTimeExceededEvent.class,
                    ThreadMode.MAIN),
        }));

        // ConnectionStatusEvent, GroupEvent and GroupRevokeEvent are also registered for other
        // classes here. EventBus delivers a posted event to every registered subscriber of its
        // type.
        putSubscriberInfo(new SimpleSubscriberInfo(cn.evbetec.app.ui.fragment.conversation.ConversationFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onConnectionStatusEvent", ConnectionStatusEvent.class,
                    ThreadMode.MAIN),
            new SubscriberMethodInfo("onUnreadMessageConversationEvent", UnreadConversationEvent.class,
                    ThreadMode.MAIN),
            new SubscriberMethodInfo("onUnreadMessageEvent", UnreadMessageEvent.class,
                    ThreadMode.MAIN),
            new SubscriberMethodInfo("onClearMessageConversationEvent", ConversationClearEvent.class,
                    ThreadMode.MAIN),
            new SubscriberMethodInfo("onConversationUpdated", ConversationUpdatedEvent.class,
                    ThreadMode.MAIN),
            new SubscriberMethodInfo("onGroupSysEvent", GroupEvent.class,
                    ThreadMode.MAIN),
            new SubscriberMethodInfo("onGroupRevokeEvent", GroupRevokeEvent.class,
                    ThreadMode.MAIN),
        }));

        // A class registering several event types, such as GroupEvent and GroupUserAuthorityEvent
        // here, needs all of them inside this one SimpleSubscriberInfo.
        putSubscriberInfo(new SimpleSubscriberInfo(cn.evbetec.app.ui.activity.group.GroupProfileActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onGroupSysEvent", GroupEvent.class,
                    ThreadMode.MAIN),
            new SubscriberMethodInfo("onGroupUserAuthorityChanged", GroupUserAuthorityEvent.class,
                    ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(cn.evbetec.app.ui.activity.group.GroupProfileMsgsEditActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onGroupEntryChatLogsAdded", GroupChatLogsAddEvent.class,
                    ThreadMode.MAIN),
        }));
    }

    /**
     * Instances hold no state of their own; each one reads the same static map.
     */
    public SubscriberIndex() {}

    /**
     * Replaces any existing entry for the same subscriber class rather than merging the method
     * lists.
     */
    public static void putSubscriberInfo(SubscriberInfo subscriberInfo) {
        subscriberInfos.put(subscriberInfo.getSubscriberClass(), subscriberInfo);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // HashMap matches the exact Class object, so a subclass of a registered class gets null
        // just like an unregistered class.
        SubscriberInfo info = subscriberInfos.get(subscriberClass);
        // Both branches return the looked-up value as is; null means the class was never
        // registered.
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }

    /**
     * Ignores its int argument and, like the no-argument constructor, sets nothing.
     */
    public SubscriberIndex(int i) {}
}
