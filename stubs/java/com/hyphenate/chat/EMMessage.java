// Stand-in for the Hyphenate IM SDK's EMMessage: text messages between two usernames.
package com.hyphenate.chat;

public class EMMessage {
    private final String from;
    private final String to;
    private final EMMessageBody body;

    EMMessage(String from, String to, EMMessageBody body) {
        this.from = from;
        this.to = to;
        this.body = body;
    }

    /** A text message from the logged-in user to username. */
    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(EMClient.getInstance().getCurrentUser(), username, new EMTextMessageBody(content));
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public EMMessageBody getBody() {
        return body;
    }
}
