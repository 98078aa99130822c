package com.dorsaza.upos.sdk.action.cardslot;

/**
 * State of one ReadCardAction: START_ACTION while its searches start, START_LISTENER while they
 * run, LISTENED once the first result was delivered (later results are dropped).
 */
public enum ActionState {
    START_ACTION, START_LISTENER, LISTENED
}
