// Stand-in for the app's backend servers (see Main): writes the small SQLite database files the app
// downloads (fee rates, exam questions, phone-number locations), since the JDK has no SQLite.
// File format 4 with 4096-byte pages, UTF-8; each table is a rowid b-tree of leaf pages under one
// interior page when it needs more than one leaf. No indexes.
package backend;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class SqliteFile {
	static final int PAGE = 4096;

	private final List<String> names = new ArrayList<String>();
	private final List<String> sqls = new ArrayList<String>();
	private final List<List<Object[]>> rows = new ArrayList<List<Object[]>>();
	/** The header's user_version (PRAGMA user_version), which the app reads as the file's version. */
	int userVersion;

	/** columns like "ID INTEGER"; values are Long, Double, String or null. */
	void table(String name, String[] columns, List<Object[]> values) {
		names.add(name);
		sqls.add("CREATE TABLE " + name + " (" + String.join(", ", columns) + ")");
		rows.add(values);
	}

	byte[] bytes() {
		List<byte[]> pages = new ArrayList<byte[]>();
		pages.add(null); // page 1: header and sqlite_master, written last
		List<Object[]> master = new ArrayList<Object[]>();
		for (int t = 0; t < names.size(); t++) {
			long root = tree(pages, rows.get(t));
			master.add(new Object[] { "table", names.get(t), names.get(t), root, sqls.get(t) });
		}
		List<byte[]> cells = new ArrayList<byte[]>();
		for (int i = 0; i < master.size(); i++) cells.add(leafCell(i + 1, master.get(i)));
		byte[] first = page(0x0D, cells, 100, 0);
		if (first == null) throw new IllegalStateException("too many tables for page 1");
		ByteBuffer h = ByteBuffer.wrap(first);
		h.put("SQLite format 3\0".getBytes(StandardCharsets.US_ASCII));
		h.putShort((short) PAGE).put((byte) 1).put((byte) 1).put((byte) 0);
		h.put((byte) 64).put((byte) 32).put((byte) 32);
		h.putInt(1).putInt(pages.size()).putInt(0).putInt(0); // change counter, pages, no freelist
		h.putInt(1).putInt(4).putInt(0).putInt(0); // schema cookie, format 4
		h.putInt(1).putInt(userVersion); // UTF-8, user_version
		h.position(92);
		h.putInt(1).putInt(3040001); // version-valid-for, writer version
		pages.set(0, first);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] p : pages) out.write(p, 0, PAGE);
		return out.toByteArray();
	}

	/** Adds a table's pages; returns its root page number. */
	private static long tree(List<byte[]> pages, List<Object[]> values) {
		List<Long> leaves = new ArrayList<Long>();
		List<Long> lastIds = new ArrayList<Long>();
		List<byte[]> cells = new ArrayList<byte[]>();
		for (int i = 0; i <= values.size(); i++) {
			byte[] cell = i < values.size() ? leafCell(i + 1, values.get(i)) : null;
			if (cell != null) cells.add(cell);
			if (cell == null || page(0x0D, cells, 0, 0) == null) {
				if (cell != null) cells.remove(cells.size() - 1);
				if (!cells.isEmpty() || leaves.isEmpty()) {
					pages.add(page(0x0D, cells, 0, 0));
					leaves.add((long) pages.size());
					lastIds.add((long) i);
				}
				cells = new ArrayList<byte[]>();
				if (cell != null) cells.add(cell);
			}
		}
		if (leaves.size() == 1) return leaves.get(0);
		List<byte[]> pointers = new ArrayList<byte[]>();
		for (int i = 0; i < leaves.size() - 1; i++) {
			ByteArrayOutputStream c = new ByteArrayOutputStream();
			c.write((int) (leaves.get(i) >> 24));
			c.write((int) (leaves.get(i) >> 16));
			c.write((int) (leaves.get(i) >> 8));
			c.write((int) (long) leaves.get(i));
			varint(c, lastIds.get(i));
			pointers.add(c.toByteArray());
		}
		byte[] interior = page(0x05, pointers, 0, leaves.get(leaves.size() - 1));
		if (interior == null) throw new IllegalStateException("table too big");
		pages.add(interior);
		return pages.size();
	}

	/** A b-tree page holding cells after offset start, or null when they do not fit. */
	private static byte[] page(int type, List<byte[]> cells, int start, long rightChild) {
		int header = type == 0x05 ? 12 : 8;
		int end = PAGE;
		byte[] p = new byte[PAGE];
		ByteBuffer b = ByteBuffer.wrap(p);
		b.position(start + header);
		for (byte[] cell : cells) {
			end -= cell.length;
			if (end < b.position() + 2) return null;
			System.arraycopy(cell, 0, p, end, cell.length);
			b.putShort((short) end);
		}
		b.position(start);
		b.put((byte) type).putShort((short) 0).putShort((short) cells.size()).putShort((short) end).put((byte) 0);
		if (type == 0x05) b.putInt((int) rightChild);
		return p;
	}

	private static byte[] leafCell(long rowid, Object[] values) {
		ByteArrayOutputStream head = new ByteArrayOutputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (Object v : values) {
			if (v == null) {
				varint(head, 0);
			} else if (v instanceof Double) {
				varint(head, 7);
				long bits = Double.doubleToLongBits((Double) v);
				for (int s = 56; s >= 0; s -= 8) body.write((int) (bits >> s));
			} else if (v instanceof Long) {
				varint(head, 6);
				for (int s = 56; s >= 0; s -= 8) body.write((int) ((Long) v >> s));
			} else {
				byte[] t = v.toString().getBytes(StandardCharsets.UTF_8);
				varint(head, 13 + 2L * t.length);
				body.write(t, 0, t.length);
			}
		}
		ByteArrayOutputStream record = new ByteArrayOutputStream();
		int size = head.size() + 1;
		if (size > 127) size++;
		varint(record, size);
		record.write(head.toByteArray(), 0, head.size());
		record.write(body.toByteArray(), 0, body.size());
		if (record.size() > PAGE - 35) throw new IllegalStateException("row too long for a page");
		ByteArrayOutputStream cell = new ByteArrayOutputStream();
		varint(cell, record.size());
		varint(cell, rowid);
		cell.write(record.toByteArray(), 0, record.size());
		return cell.toByteArray();
	}

	/** SQLite's big-endian varint, for values below 2^56. */
	private static void varint(ByteArrayOutputStream out, long v) {
		int n = 1;
		while (n < 8 && (v >>> (7 * n)) != 0) n++;
		for (int i = n - 1; i >= 0; i--) out.write((int) ((v >>> (7 * i)) & 0x7f) | (i > 0 ? 0x80 : 0));
	}
}
