// Stand-in for AndEngine's GenericPool (util.adt.pool), written for this project.
package org.andengine.util.adt.pool;

import java.util.ArrayList;

/** Keeps recycled items for reuse; allocates a new one through onAllocatePoolItem when empty. */
public abstract class GenericPool<T> {
	private final ArrayList<T> mAvailableItems = new ArrayList<T>();

	public GenericPool() {
	}

	protected abstract T onAllocatePoolItem();

	/** Called for each item handed out by obtainPoolItem(). */
	protected void onHandleObtainItem(final T pItem) {
	}

	/** Called for each item given back through recyclePoolItem(). */
	protected void onHandleRecycleItem(final T pItem) {
	}

	public synchronized T obtainPoolItem() {
		final int size = mAvailableItems.size();
		final T item = size > 0 ? mAvailableItems.remove(size - 1) : onAllocatePoolItem();
		onHandleObtainItem(item);
		return item;
	}

	public synchronized void recyclePoolItem(final T pItem) {
		if (pItem == null) {
			throw new IllegalArgumentException("Cannot recycle null item!");
		}
		onHandleRecycleItem(pItem);
		mAvailableItems.add(pItem);
	}
}
