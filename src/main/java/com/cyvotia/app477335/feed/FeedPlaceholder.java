/*
 * Empty final class with no members.
 */
package com.cyvotia.app477335.feed;

public final class FeedPlaceholder {
}
