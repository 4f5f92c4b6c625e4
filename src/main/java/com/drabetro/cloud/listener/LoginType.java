package com.drabetro.cloud.listener;

/**
 * The flow that asked for a login; it comes back in LoginAccountEntity so that flow can go on.
 */
public enum LoginType {
    // write a consult (consult list)
    ADDCONSULT,
    // write a question to a political official account
    ADD_POA_CONSULT,
    // reply to a comment
    REPLYCOMMENT
}
