package com.dorsaza.upos.sdk.action.cardslot;

/**
 * The name under which the swipe listener reads ReadCardAction's state: the same ActionState values.
 */
public final class CardListenerState {
    public static final ActionState START_ACTION = ActionState.START_ACTION;
    public static final ActionState START_LISTENER = ActionState.START_LISTENER;
    public static final ActionState LISTENED = ActionState.LISTENED;

    private CardListenerState() {
    }
}
