/*
 * Checks that Account and FriendActionError keep the equals/hashCode contract. Instances that
 * equals treats as the same must land in the same HashSet bucket.
 */
package com.peltabex.mediation.login;

import com.peltabex.mediation.FuseError;
import com.peltabex.mediation.player.Player;

import org.junit.Test;

import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Records that equals takes as one must hash alike, so that hashed sets and maps find them.
 */
public class EqualRecordsTest {

    @Test
    public void accountsWithTheSameFriendsInAnotherOrderAreOneKey() {
        Player ann = new Player("f1", "Ann", AccountType.EMAIL, "ann@mail", 3, false);
        Player bob = new Player("f2", "Bob", AccountType.FACEBOOK, "bob", 5, true);
        Account first = new Account("me@mail", "f0", AccountType.EMAIL, FuseError.NONE);
        first.friends.addAll(List.of(ann, bob));
        Account second = new Account("me@mail", "f0", AccountType.EMAIL, FuseError.NONE);
        second.friends.addAll(List.of(bob, ann));

        // The two accounts differ only in the order of their friends, so contains succeeds only if
        // hashCode ignores that order just as equals does.
        assertTrue(new HashSet<>(List.of(first)).contains(second));
    }

    @Test
    public void equalFriendActionErrorsAreOneKey() {
        // Two equal errors collapse into a single set element.
        assertEquals(1, new HashSet<>(List.of(new FriendActionError("f1", "invite", FuseError.BLOCKED),
                new FriendActionError("f1", "invite", FuseError.BLOCKED))).size());
    }
}
