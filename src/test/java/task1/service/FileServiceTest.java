/*
 * Tests generating and merging files in the "input files" and "output files" folders under the
 * working directory. layOut resets the input folder at the start of each test. line and sorted
 * build expected lines through FileEntry.toString and compare them regardless of order, and
 * DbServiceTest reuses all three.
 */
package task1.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import task1.entity.FileEntry;

class FileServiceTest {

	static final Path INPUT = Path.of("input files");

	/** Empties "input files" and writes each given list of lines as file-1.txt, file-2.txt, ... */
	@SafeVarargs
	static void layOut(List<String>... files) throws IOException {
		Files.createDirectories(INPUT);
		for (File file : INPUT.toFile().listFiles()) file.delete();
		for (int i = 0; i < files.length; i++) Files.write(INPUT.resolve("file-" + (i + 1) + ".txt"), files[i]);
	}

	static String line(String date, String latin, String russian, int integer, double number) {
		return new FileEntry(Date.valueOf(date), latin, russian, integer, number).toString();
	}

	@Test
	void generatesHundredFilesOfHundredThousandLinesThatReadBack() throws IOException {
		// The stale file-1.txt must be overwritten: the count of 100 and its 100,000 lines show
		// generation replaced it.
		layOut(List.of("stale"));

		assertTrue(FileService.generateFiles());

		try (Stream<Path> files = Files.list(INPUT)) {
			assertEquals(100, files.count());
		}
		for (int i = 1; i <= 100; i++) {
			try (Stream<String> lines = Files.lines(INPUT.resolve("file-" + i + ".txt"))) {
				assertEquals(100_000, lines.count());
			}
		}
		File first = INPUT.resolve("file-1.txt").toFile();
		List<String> lines = Files.readAllLines(first.toPath());
		// Parsing back with an empty filter must yield one entry per line with an equal toString.
		List<FileEntry> entries = FileService.fileToFileEntryList(first, "");
		assertEquals(lines.size(), entries.size());
		for (int i = 0; i < lines.size(); i++) {
			assertEquals(lines.get(i), entries.get(i).toString());
			// Each line holds a date, ten Latin letters, ten Cyrillic letters (ё included), a
			// whole number and a decimal, joined by "||".
			assertTrue(lines.get(i).matches("\\d{4}-\\d{2}-\\d{2}\\|\\|[a-zA-Z]{10}\\|\\|[а-яёА-ЯЁ]{10}\\|\\|\\d+\\|\\|\\d+\\.\\d+"));
		}
	}

	@Test
	void mergesEveryLineAndDropsLinesHoldingTheSymbols() throws IOException {
		List<String> first = List.of(line("2021-03-04", "abcdefghij", "абвгдеёжзи", 7, 1.5), line("2022-01-02", "QWERTYUIOP", "ЙЦУКЕНГШЩЗ", 12, 3.25));
		List<String> third = List.of(line("2023-05-06", "zzzABCzzzz", "яяяяяяяяяя", 345, 19.12345678));
		// The empty second file checks that a file with no lines adds nothing.
		layOut(first, List.of(), third);
		List<String> all = new ArrayList<>(first);
		all.addAll(third);

		assertTrue(FileService.mergeFiles(""));
		String merged = Files.readString(Path.of("output files/A-file.txt"));
		assertFalse(merged.endsWith("\n"));
		// A limit of -1 keeps trailing empty strings, so a final newline would show up as an extra
		// element.
		assertEquals(sorted(all), sorted(List.of(merged.split("\n", -1))));

		assertTrue(FileService.mergeFiles("abc"));
		// String.contains is case-sensitive, so only the "abcdefghij" line goes; two lines left
		// also shows the second merge overwrote the output.
		all.removeIf(l -> l.contains("abc"));
		assertEquals(2, all.size());
		assertEquals(sorted(all), sorted(Files.readAllLines(Path.of("output files/A-file.txt"))));
	}

	static List<String> sorted(List<String> lines) {
		return lines.stream().sorted().toList();
	}
}
