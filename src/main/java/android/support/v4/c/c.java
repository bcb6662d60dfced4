package android.support.v4.c;

/**
 * Maps int keys to objects. The keys are kept sorted in an array and looked up
 * with a binary search; removed entries are only marked and compacted later.
 */
public final class c
{
	/** Marks a removed value until the arrays are compacted. */
	private static final Object a = new Object();

	/** Whether there are removed entries waiting to be compacted. */
	private boolean b;

	/** Keys in ascending order. */
	private int[] c;

	/** Values, at the same positions as their keys. */
	private Object[] d;

	/** Number of used entries, removed ones included until compaction. */
	private int e;

	/** Drops removed entries and moves the remaining ones to the front. */
	private void c()
	{
		// Survivors keep their relative order, so the keys stay sorted for the binary search.
		final int size = e;
		final int[] keys = c;
		final Object[] values = d;
		int dst = 0;

		for (int src = 0; src < size; src++)
		{
			final Object val = values[src];

			if (val != a)
			{
				if (src != dst)
				{
					keys[dst] = keys[src];
					values[dst] = val;
				}

				dst++;
			}
		}

		b = false;
		e = dst;
	}

	/** Returns the number of entries. */
	public final int a()
	{
		if (b)
		{
			c();
		}

		return e;
	}

	/** Returns the key at the given index. */
	public final int a(int index)
	{
		if (b)
		{
			c();
		}

		return c[index];
	}

	/** Returns the value at the given index. */
	public final Object b(int index)
	{
		if (b)
		{
			c();
		}

		return d[index];
	}

	/** Removes all entries. */
	public final void b()
	{
		int size = e;
		Object[] values = d;

		for (int i = 0; i < size; i++)
		{
			values[i] = null;
		}

		e = 0;
		b = false;
	}

	/** Removes the value for the given key, if there is one. */
	public final void delete(int key)
	{
		int[] keys = c;
		int size = e;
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
		if (hi >= 0 && d[hi] != a)
		{
			d[hi] = a;
			b = true;
		}
	}
}
