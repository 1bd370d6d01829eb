// Stand-in for the Hyphenate IM SDK's EMMessageBody.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
