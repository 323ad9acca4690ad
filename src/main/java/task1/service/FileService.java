package task1.service;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import task1.entity.FileEntry;

/**
 * Reads and writes the "||"-separated line format produced by FileEntry.toString.
 */
public class FileService {
	
	/**
	 * Generates 100 files of one hundred thousand entries in "input files" folder.
	 * If folder already have some files in - delete them
	 * 
	 * @return True if no exceptions occured
	 */
	public static boolean generateFiles() {
		try {
			File inputFilesDirectory = new File("input files");
			
			if (!inputFilesDirectory.exists()) Files.createDirectories(Paths.get("input files"));
			else {
				// Only plain files are deleted; subdirectories are kept.
				for (File file : Objects.requireNonNull(inputFilesDirectory.listFiles())) {
					if (!file.isDirectory()) file.delete();
				}
			}
			
			for (int i = 0; i < 100; i++) {
				String filename = "input files/file-" + (i + 1) + ".txt";
				BufferedWriter writer = new BufferedWriter(new FileWriter(filename));
				
				for (int y = 0; y < 100_000; y++) {
					writer.write(new FileEntry().toString());
					// No line break follows the last of the 100,000 lines.
					if (y != 99_999) writer.newLine();
				}
				writer.close();
			}
		} catch (IOException e) {
			return false;
		}
		return true;
	}

	/**
	 * Merges all files in "input files" folder
	 * 
	 * @param deleteString Symbols that determine which lines should
	 *        be skipped. All string to be included in new file if empty
	 * @return False if cant merge
	 */
	public static boolean mergeFiles(String deleteString) {
		try {
			if (!new File("output files").exists()) Files.createDirectories(Paths.get("output files"));
				
			// Any earlier A-file.txt is overwritten.
			BufferedWriter writer = new BufferedWriter(new FileWriter("output files/A-file.txt"));
			
			// merge
			System.out.println("Reading files...");
			// A newline is written before every entry except the first, so skipped lines and empty
			// files leave no blank lines and the file has no trailing break.
			boolean isFirstComplete = false;
			// The order of listFiles is not specified, so line order in the merged file follows
			// whatever the file system returns.
			for (File file : Objects.requireNonNull(new File("input files").listFiles())) {
				List<FileEntry> fileEntryList = fileToFileEntryList(file, deleteString);
				
				for (FileEntry entry : fileEntryList) {
					if (isFirstComplete) writer.newLine();
					writer.write(entry.toString());
					isFirstComplete = true;
				}
			}
			
			writer.close();
		} catch (IOException e) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Returns list of filtered FileEntry objects from file in collumns format
	 * 
	 * @param file File to read entries from
	 * @param deleteString Strings to look for and delete if encountered. Empty string = delete nothing
	 * @return Entries that passed the filter
	 */
    static List<FileEntry> fileToFileEntryList(File file, String deleteString) {

        List<FileEntry> fileEntryList = new ArrayList<>();

        try {
            BufferedReader reader = new BufferedReader(new FileReader(file));
            String line;

            while ((line = reader.readLine()) != null) {
                String[] fields = line.split("\\|\\|");
                
                // filter
                if (!deleteString.isEmpty()) {
                	// This is a plain substring test on the whole raw line, including date and
                	// numbers, e.g. "2" drops every line containing that digit anywhere.
                	if (line.contains(deleteString)) continue;
                }
                
                // Every kept line must have five fields in FileEntry.toString order. A malformed
                // line throws a runtime exception that is not caught here.
                fileEntryList.add(new FileEntry(
                		Date.valueOf(fields[0]),
                		fields[1],
                		fields[2],
                		Integer.parseInt(fields[3]),
                		Double.parseDouble(fields[4])));
            }
            reader.close();
        } catch (IOException e) {
        	// Any read error ends the program instead of returning to the caller.
        	System.out.println("Error occurred while reading file: " + e.getClass());
        	System.exit(0);
        }
        
        return fileEntryList;
    }
}
