/*
 * Checks against a live database that files laid out with FileServiceTest's helpers load into the
 * "file-entries" table, and that a database function and a stored procedure report these rows'
 * integer sum and median. It also checks that both calls return false rather than throw while the
 * shared static connection is null.
 */
package task1.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static task1.service.FileServiceTest.layOut;
import static task1.service.FileServiceTest.line;
import static task1.service.FileServiceTest.sorted;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import task1.entity.FileEntry;

/** Needs the database that setup-db.sh starts and sets up. */
class DbServiceTest {

	/**
	 * The integers sum to 2,500,000,011, above the int maximum, and the doubles 1.5, 2.25, 2.75
	 * and 19.75 have median (2.25 + 2.75) / 2 = 2.5.
	 */
	static final List<String> FIRST = List.of(line("2021-03-04", "abcdefghij", "абвгдеёжзи", 99_999_999, 1.5),
			line("2022-01-02", "QWERTYUIOP", "ЙЦУКЕНГШЩЗ", 12, 19.75));
	static final List<String> SECOND = List.of(line("2023-05-06", "zzzABCzzzz", "яяяяяяяяяя", 2_100_000_000, 2.25),
			line("2020-12-31", "kkkkkkkkkk", "ЖЖЖЖЖЖЖЖЖЖ", 300_000_000, 2.75));

	static List<String> tableLines() throws SQLException {
		List<String> lines = new ArrayList<>();
		// Columns are read by position and rebuilt through FileEntry, so rows print the same way
		// as the file lines and, once sorted, compare regardless of row order.
		try (ResultSet rs = DbService.connection.prepareStatement("SELECT * FROM \"file-entries\"").executeQuery()) {
			while (rs.next())
				lines.add(new FileEntry(rs.getDate(1), rs.getString(2), rs.getString(3), rs.getInt(4), rs.getDouble(5)).toString());
		}
		return sorted(lines);
	}

	@Test
	void importsOneFileInPlaceOfEarlierRowsOrAllFiles() throws Exception {
		layOut(FIRST, SECOND);
		List<String> all = new ArrayList<>(FIRST);
		all.addAll(SECOND);

		// Minus one imports every file; two then leaves only file-2.txt's rows, so earlier rows
		// are replaced, not kept.
		assertTrue(DbService.importFilesToDb(-1));
		assertEquals(sorted(all), tableLines());

		assertTrue(DbService.importFilesToDb(2));
		assertEquals(sorted(SECOND), tableLines());
	}

	@Test
	void functionGivesIntegerSumAndDoubleMedian() throws Exception {
		layOut(FIRST, SECOND);
		assertTrue(DbService.importFilesToDb(-1));

		try (ResultSet rs = DbService.connection.prepareStatement("SELECT integersumanddoublemed()").executeQuery()) {
			rs.next();
			assertEquals("(2500000011,2.5)", rs.getString(1));
		}

		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The procedure's result is checked through its printed text; the finally restores
		// System.out even if the call throws.
		System.setOut(new PrintStream(printed, true));
		try {
			assertTrue(DbService.callStoredProcedure());
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("\"2500000011\" as integer sum and \"2.5\" as double median"));
	}

	@Test
	void callsReportFailureWhenTheConnectionWasNotMade() {
		Connection made = DbService.connection;
		// The connection is restored in finally so later tests still have it whatever the
		// assertions do.
		DbService.connection = null;
		try {
			assertFalse(DbService.importFilesToDb(1));
			assertFalse(DbService.callStoredProcedure());
		} finally {
			DbService.connection = made;
		}
	}
}
