// Stand-in for the app's download servers (downloads.example, media.example): the fee-rate
// databases (feeDb.db, and SyfeeDb.db for the fee calculator), the phone-number-location and exam
// databases, zipped as the app unzips them and built from the
// small tables in the data folder (stubs/server/data); the published versions; and any file an
// operator puts under data/files/ (apk/app.apk, apk/app_t.apk, video/<id>.h246).
package backend;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Downloads {
	private final File data;
	private final Map<String, byte[]> zips = new HashMap<String, byte[]>();

	Downloads(File data) {
		this.data = data;
	}

	/** A published version (app = versionCode, feeDb, exam) from data/versions.properties. */
	long version(String name) throws IOException {
		Properties p = new Properties();
		FileInputStream in = new FileInputStream(new File(data, "versions.properties"));
		p.load(in);
		in.close();
		return Long.parseLong(p.getProperty(name, "0").trim());
	}

	/** GET /db/feeDb.zip, /db/TelNumDb.zip, /apk/exam.zip and data/files/... */
	void handle(Call c) throws IOException {
		byte[] zip = zips.get(c.path);
		if (zip == null) {
			if (c.path.equals("/db/feedb.zip")) {
				SqliteFile fee = tables("feeDb");
				fee.userVersion = (int) version("feeDb");
				zip = zip("Db/feeDb.db", fee, "db/SyfeeDb.db", tables("syfeeDb"));
			} else if (c.path.equals("/db/telnumdb.zip")) {
				zip = zip("NumberLocation/number_location.db", tables("numbers"));
			} else if (c.path.equals("/apk/exam.zip")) {
				zip = zip("exam/exam.db", exam());
			}
			if (zip != null) zips.put(c.path, zip);
		}
		if (zip != null) {
			c.send(200, "application/zip", zip);
			return;
		}
		File f = published(c.path);
		if (f == null) {
			c.notFound();
		} else {
			c.send(200, "application/octet-stream", Files.readAllBytes(f.toPath()));
		}
	}

	/** The file under data/files/ whose path matches, ignoring case. */
	private File published(String path) {
		File f = new File(data, "files");
		for (String part : path.substring(1).split("/")) {
			File found = null;
			String[] names = f.list();
			for (int i = 0; names != null && i < names.length; i++) {
				if (names[i].equalsIgnoreCase(part)) found = new File(f, names[i]);
			}
			if (found == null) return null;
			f = found;
		}
		return f.isFile() ? f : null;
	}

	/** entryAndDb: "folder/name.db", its SqliteFile, ... each under its folder entry. */
	private static byte[] zip(Object... entryAndDb) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipOutputStream z = new ZipOutputStream(out);
		for (int i = 0; i < entryAndDb.length; i += 2) {
			String entry = (String) entryAndDb[i];
			z.putNextEntry(new ZipEntry(entry.substring(0, entry.indexOf('/') + 1)));
			z.closeEntry();
			z.putNextEntry(new ZipEntry(entry));
			z.write(((SqliteFile) entryAndDb[i + 1]).bytes());
			z.closeEntry();
		}
		z.close();
		return out.toByteArray();
	}

	/** Every data/<dir>/<table>.tsv as a table; the first line holds the column definitions. */
	private SqliteFile tables(String dir) throws IOException {
		SqliteFile db = new SqliteFile();
		File[] files = new File(data, dir).listFiles();
		java.util.Arrays.sort(files);
		for (File f : files) {
			List<String[]> lines = tsv(f);
			String[] columns = lines.remove(0);
			List<Object[]> rows = new ArrayList<Object[]>();
			for (String[] line : lines) {
				Object[] row = new Object[columns.length];
				for (int i = 0; i < columns.length; i++) {
					String v = i < line.length ? line[i] : "";
					if (columns[i].endsWith(" INTEGER")) row[i] = v.length() == 0 ? null : Long.valueOf(v);
					else if (columns[i].endsWith(" REAL")) row[i] = v.length() == 0 ? null : Double.valueOf(v);
					else row[i] = v;
				}
				rows.add(row);
			}
			db.table(f.getName().replace(".tsv", ""), columns, rows);
		}
		return db;
	}

	/** The rows of data/<name>.tsv, keyed by the header line (server-seeded sync tables). */
	List<Map<String, Object>> table(String name) throws IOException {
		List<String[]> lines = tsv(new File(data, name + ".tsv"));
		String[] keys = lines.remove(0);
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (String[] line : lines) {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			for (int i = 0; i < keys.length && i < line.length; i++) row.put(keys[i], line[i]);
			rows.add(row);
		}
		return rows;
	}

	private static List<String[]> tsv(File f) throws IOException {
		List<String[]> lines = new ArrayList<String[]>();
		java.io.BufferedReader r = new java.io.BufferedReader(new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8));
		String line;
		while ((line = r.readLine()) != null) {
			if (line.trim().length() > 0 && !line.startsWith("#")) lines.add(line.split("\t", -1));
		}
		r.close();
		return lines;
	}

	/**
	 * The exam bank, made from the glossary data/exam/terms.tsv (term, meaning). Each term gives a
	 * four-choice question each way (term to meaning, meaning to term), the wrong choices taken
	 * from the next three terms; in that order the first 10 are level 1, the next 30 level 2, the
	 * rest level 3. The first 10 terms also give level 1's true-or-false questions (type 1).
	 */
	private SqliteFile exam() throws IOException {
		List<String[]> terms = tsv(new File(data, "exam/terms.tsv"));
		int n = terms.size();
		List<Object[]> questions = new ArrayList<Object[]>();
		List<Object[]> options = new ArrayList<Object[]>();
		for (int way = 0; way < 2; way++) {
			for (int k = 0; k < n; k++) {
				long id = questions.size() + 1;
				int right = k % 4 + 1;
				String[] t = terms.get(k);
				String q = way == 0 ? "“" + t[0] + "”是指：" : "下面哪一个是“" + t[1] + "”？";
				int grade = id <= 10 ? 1 : id <= 40 ? 2 : 3;
				questions.add(new Object[] { id, q, (long) grade, (long) right, t[0] + "：" + t[1], 0L });
				for (int i = 1, other = 1; i <= 4; i++) {
					String[] o = i == right ? t : terms.get((k + other++) % n);
					options.add(new Object[] { (long) options.size() + 1, id, way == 0 ? o[1] : o[0], (long) i });
				}
			}
		}
		for (int k = 0; k < 10 && k < n; k++) {
			boolean yes = k % 2 == 0;
			String[] t = terms.get(k);
			String meaning = yes ? t[1] : terms.get((k + 1) % n)[1];
			questions.add(new Object[] { (long) questions.size() + 1, "“" + t[0] + "”是指：" + meaning, 1L, yes ? 1L : 0L,
					t[0] + "：" + t[1], 1L });
		}
		SqliteFile db = new SqliteFile();
		db.table("InsExamination", new String[] { "ID0 INTEGER", "content0 TEXT", "grade0 INTEGER", "resultInd INTEGER", "desc0 TEXT", "type0 INTEGER" }, questions);
		db.table("InsExaminationRet", new String[] { "ID0 INTEGER", "pid INTEGER", "content0 TEXT", "Index0 INTEGER" }, options);
		List<Object[]> ver = new ArrayList<Object[]>();
		ver.add(new Object[] { version("exam") });
		db.table("ExamVer", new String[] { "ver INTEGER" }, ver);
		return db;
	}
}
