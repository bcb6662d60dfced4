package android.support.v4.util;

/**
 * Maps int keys to objects. The keys are kept sorted in an array and looked up
 * with a binary search; removed entries are only marked and compacted later.
 */
public final class SparseArrayCompat
{
	/** Marks a removed value until the arrays are compacted. */
	private static final Object DELETED = new Object();

	/** Whether there are removed entries waiting to be compacted. */
	private boolean mGarbage;

	/** Keys in ascending order. */
	private int[] mKeys;

	/** Values, at the same positions as their keys. */
	private Object[] mValues;

	/** Number of used entries, removed ones included until compaction. */
	private int mSize;

	/** Drops removed entries and moves the remaining ones to the front. */
	private void gc()
	{
		// Survivors keep their relative order, so the keys stay sorted for the binary search.
		final int size = mSize;
		final int[] keys = mKeys;
		final Object[] values = mValues;
		int dst = 0;

		for (int src = 0; src < size; src++)
		{
			final Object val = values[src];

			if (val != DELETED)
			{
				if (src != dst)
				{
					keys[dst] = keys[src];
					values[dst] = val;
				}

				dst++;
			}
		}

		mGarbage = false;
		mSize = dst;
	}

	/** Returns the number of entries. */
	public final int size()
	{
		if (mGarbage)
		{
			gc();
		}

		return mSize;
	}

	/** Returns the key at the given index. */
	public final int keyAt(int index)
	{
		if (mGarbage)
		{
			gc();
		}

		return mKeys[index];
	}

	/** Returns the value at the given index. */
	public final Object valueAt(int index)
	{
		if (mGarbage)
		{
			gc();
		}

		return mValues[index];
	}

	/** Removes all entries. */
	public final void clear()
	{
		int size = mSize;
		Object[] values = mValues;

		for (int i = 0; i < size; i++)
		{
			values[i] = null;
		}

		mSize = 0;
		mGarbage = false;
	}

	/** Removes the value for the given key, if there is one. */
	public final void delete(int key)
	{
		int[] keys = mKeys;
		int size = mSize;
		int lo = -1;
		int hi = size;

		// Binary search leaving hi at the first key not below the searched one; keys {2,5,9} with
		// key 5 end at hi=1.
		while (hi - lo > 1)
		{
			int mid = (lo + hi) / 2;

			if (keys[mid] < key)
			{
				lo = mid;
			}
			else
			{
				hi = mid;
			}
		}

		// A miss becomes negative through ~, so only an exact match passes the hi >= 0 test.
		if (hi == size)
		{
			hi = ~size;
		}
		else if (keys[hi] != key)
		{
			hi = ~hi;
		}

		// Deleting an absent or already removed key leaves the compaction flag unchanged.
		if (hi >= 0 && mValues[hi] != DELETED)
		{
			mValues[hi] = DELETED;
			mGarbage = true;
		}
	}
}
