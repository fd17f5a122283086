/*
 * Reads the friends list from a response document and feeds it to a ResponseBuilder. parse finds
 * the single friends_list node and either records an error for the friends-list action or walks
 * the node's element children. Each child is turned into a Player through parseFriendNode. If the
 * list is present but holds no element children, the builder is told there are no friends instead
 * of receiving nothing at all.
 */
package com.peltabex.mediation.api.parser.components;

import com.peltabex.mediation.FuseError;
import com.peltabex.mediation.api.ActionType;
import com.peltabex.mediation.api.ResponseBuilder;
import com.peltabex.mediation.api.parser.ResponseParser;
import com.peltabex.mediation.log.FuseLog;
import com.peltabex.mediation.login.AccountType;
import com.peltabex.mediation.player.Player;

import java.util.HashMap;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parser for adding friends to builder
 *
 */
public class FriendsParser extends ResponseParser.Component {

    private static final String TAG = "ResponseParser.Component." + FriendsParser.class.getSimpleName();

    /**
     * Compiled lookup for the friends_list element; it stays null until compileExpressions runs,
     * so parse relies on that call having happened first.
     */
    private XPathExpression xPathExpression;

    public FriendsParser(final XPath xPath) {
        super(xPath);
    }

    @Override
    protected void compileExpressions() throws XPathExpressionException {
        this.xPathExpression = mXPath.compile("/xml/friends_list");
    }

    @Override
    public void parse(final Document document, final ResponseBuilder builder) {
        try {
            final Node node = (Node)xPathExpression.evaluate(document, XPathConstants.NODE);
            if (node != null) {
                // The error attribute decides the branch: 0 means the list is valid, and any other
                // number is mapped to a FuseError and recorded against GET_FRIENDS_LIST.
                final int error = Integer.parseInt(getAttributes(node).get("error"));
                if (error == 0) {
                    final NodeList childNodes = node.getChildNodes();
                    int friendCount = 0;
                    for (int i = 0; i < childNodes.getLength(); i++) {
                        final Node friendNode = childNodes.item(i);
                        // Only element children count as friends, so whitespace text and comments
                        // between friend tags are skipped and friendCount equals the number of
                        // friend elements.
                        if (friendNode.getNodeType() == Node.ELEMENT_NODE) {
                            parseFriendNode(builder, friendNode);
                            friendCount += 1;
                        }
                    }

                    if (friendCount == 0) {
                        builder.setNoFriends();
                    }

                } else {
                    final FuseError fuseError = FuseError.fromValue(error);
                    builder.addError(ActionType.GET_FRIENDS_LIST, fuseError);
                }
            }
        } catch (XPathExpressionException e) {
            FuseLog.e(TAG, "Could not parse FriendsParser", e);
        }
    }

    private void parseFriendNode(final ResponseBuilder builder, final Node friendNode) {
        final HashMap<String, String> friendNodeAttributes = getAttributes(friendNode);
        final String alias = friendNodeAttributes.get("alias");
        final String fuseId = friendNodeAttributes.get("fuse_id");
        final AccountType accountType = AccountType.fromValue(Integer.parseInt(friendNodeAttributes.get("type")));
        // pending is true only for the exact string "1"; "0", "true" or any other value gives
        // false.
        final boolean isPending = friendNodeAttributes.get("pending").equals("1");
        final String accountId = friendNodeAttributes.get("account_id");

        // All four values must be present, otherwise the attribute map is logged and the friend
        // dropped; parse still counts that element, so setNoFriends is not called for it.
        if (alias != null && fuseId != null && accountType != null && accountId != null) {
            final Player friend = new Player(fuseId, alias, accountType, accountId, 0, isPending);
            builder.addFriend(friend);
        } else {
            FuseLog.w(TAG, "Could not parse friend: "+ friendNodeAttributes);
        }
    }
}
