package com.cyvotia.app477335.cache2;

import java.util.Stack;

public final class PageCache {
	
	/** Maximum number of pages in history */
	private int capacity = 10;
	
	/** Empty page entry */
	private final PageEntry empty = new PageEntry();
	
	/** The history of pages */
	private Stack<PageEntry> history = new Stack<PageEntry>();
	
	/** Currently selected page */
	private PageEntry current;
	
	public final PageEntry push(String url, String title, int pageNumber) {
		
		// Remove first entry if capacity was full
		while (history.size() + (current == null ? 0 : 1) >= capacity) {
			history.remove(history.firstElement());
		}
		
		PageEntry entry = new PageEntry();
		entry.url = url;
		entry.pageNumber = pageNumber;
		entry.title = title;
		
		if (current != null)
			history.add(current);
		
		current = entry;
		return entry;
	}
	
	public final PageEntry pop() {
		// Empty history returns null and leaves current unchanged. Otherwise the popped page
		// becomes current and leaves history.
		if (history.size() == 0) return null;
		current = history.pop();
		return current;
	}
	
	
}
