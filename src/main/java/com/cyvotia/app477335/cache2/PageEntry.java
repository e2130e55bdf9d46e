/*
 * Plain record of a cached page's url, page number and title. Equality and hashing look only at
 * url, so entries with the same url but different titles or page numbers count as equal.
 */
package com.cyvotia.app477335.cache2;

public final class PageEntry {
	
	public String url;
	public int pageNumber;
	public String title;
	
	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null url adds 0, giving 31 (31 * 1 + 0).
		result = prime * result + ((url == null) ? 0 : url.hashCode());
		return result;
	}
	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PageEntry other = (PageEntry) obj;
		if (url == null) {
			if (other.url != null)
				return false;
		} else if (!url.equals(other.url))
			return false;
		return true;
	}

}
