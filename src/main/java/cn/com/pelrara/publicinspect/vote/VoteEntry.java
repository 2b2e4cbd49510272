/*
 * Read-only holder for one vote option's text and its count.
 */
package cn.com.pelrara.publicinspect.vote;

public final class VoteEntry {
	public final String getText() {
		return this.text;
	}

	public final int getCount() {
		return this.count;
	}

	private String text;
	private int count;
}
