/*
 * Carries the invite code of a tapped list row from InviteCodeAdapter to InviteCodeFragment over
 * the event bus.
 */
package com.norvilix.nicestore.loginregister;

public class InviteCodeSelectedEvent {
    public String inviteCode;

    public InviteCodeSelectedEvent(String inviteCode) {
        this.inviteCode = inviteCode;
    }
}
